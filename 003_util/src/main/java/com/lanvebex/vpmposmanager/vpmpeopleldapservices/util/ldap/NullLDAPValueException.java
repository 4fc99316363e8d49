package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * A directory entry lacks a required value, such as its name or ID.
 */
public class NullLDAPValueException extends LDAPException {
    public NullLDAPValueException(String aMessage) {
        super(aMessage);
    }
}
