package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import javax.naming.NamingException;

/**
 * Base of the LDAP driver's and adapters' own errors. It is a NamingException, as the context
 * factory builder error is thrown where only NamingException is declared.
 */
public class LDAPException extends NamingException {
    public LDAPException(String aMessage) {
        super(aMessage);
    }
}
