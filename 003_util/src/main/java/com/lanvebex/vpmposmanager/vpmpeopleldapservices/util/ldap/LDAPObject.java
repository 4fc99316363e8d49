package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An Enovia object read from the directory.
 */
public interface LDAPObject {
}
