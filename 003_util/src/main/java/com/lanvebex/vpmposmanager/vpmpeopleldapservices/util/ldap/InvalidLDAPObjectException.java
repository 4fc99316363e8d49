package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * A directory object of a type not allowed where it is found.
 */
public class InvalidLDAPObjectException extends LDAPException {
    public InvalidLDAPObjectException(String aMessage) {
        super(aMessage);
    }
}
