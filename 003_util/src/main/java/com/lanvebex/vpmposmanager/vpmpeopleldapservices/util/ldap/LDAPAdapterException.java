package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * The adapter class named by the LDAPAdapterFactory property cannot be found, made or reached.
 */
public class LDAPAdapterException extends LDAPException {
    public LDAPAdapterException(String aMessage) {
        super(aMessage);
    }
}
