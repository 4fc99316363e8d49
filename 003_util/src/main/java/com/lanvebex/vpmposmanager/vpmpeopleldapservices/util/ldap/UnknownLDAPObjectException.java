package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An object named by another one is not found in the directory.
 */
public class UnknownLDAPObjectException extends LDAPException {
    public UnknownLDAPObjectException(String aMessage) {
        super(aMessage);
    }
}
