package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * The context factory builder class cannot be found, made or reached.
 */
public class LDAPContextFactoryBuilderException extends LDAPException {
    public LDAPContextFactoryBuilderException(String aMessage) {
        super(aMessage);
    }
}
