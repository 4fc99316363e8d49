package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An attribute the adapter cannot handle.
 */
public class UnmanagedLDAPAttributeException extends LDAPException {
    public UnmanagedLDAPAttributeException(String aMessage) {
        super(aMessage);
    }
}
