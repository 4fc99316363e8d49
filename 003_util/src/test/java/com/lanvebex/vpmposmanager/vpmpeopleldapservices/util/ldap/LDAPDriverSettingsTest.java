package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.junit.Test;

/**
 * LDAPDriver with no properties file: its settings come from system properties (this class runs
 * in a JVM of its own), and no suffix is set.
 */
public class LDAPDriverSettingsTest
{
  @Test
  public void withoutAPropertiesFileSystemPropertiesServeAndASuffixMustBeGiven () throws Exception
  {
    InMemoryDirectoryServer server = LDAPTestServer.start("o=acme", "example/acme.ldif", true);
    try {
      System.setProperty("CATLDAP2EnoviaProperties", "no-such.properties");
      System.setProperty("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
      System.setProperty("HostName", "127.0.0.1");
      System.setProperty("PortNumber", Integer.toString(server.getListenPort()));
      LDAPDriver driver = new LDAPDriver(null, 0, null, null);
      try {
        driver.read(null);
        fail("no suffix");
      } catch (NullPointerException exception) {
        assertEquals("Null LDAP host and/or root DN", exception.getMessage());
      }
      assertEquals(6, driver.read("o=acme").length);
    } finally {
      server.shutDown(true);
    }
  }
}
