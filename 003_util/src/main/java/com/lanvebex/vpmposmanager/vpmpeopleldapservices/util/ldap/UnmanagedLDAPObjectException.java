package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An object or object class the adapter or driver cannot handle.
 */
public class UnmanagedLDAPObjectException extends LDAPException {
    public UnmanagedLDAPObjectException(String aMessage) {
        super(aMessage);
    }
}
