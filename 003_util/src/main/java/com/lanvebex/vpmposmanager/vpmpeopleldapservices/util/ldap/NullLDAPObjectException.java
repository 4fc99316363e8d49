package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An object to write refers to an object that is missing.
 */
public class NullLDAPObjectException extends LDAPException {
    public NullLDAPObjectException(String aMessage) {
        super(aMessage);
    }
}
