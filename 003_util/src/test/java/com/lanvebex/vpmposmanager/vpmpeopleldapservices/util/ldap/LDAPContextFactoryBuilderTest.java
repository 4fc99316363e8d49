package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import static org.junit.Assert.assertEquals;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.InitialContextFactoryBuilder;
import javax.naming.spi.NamingManager;

import org.junit.Test;

/**
 * LDAPDriver with a context factory builder in its settings. The builder is installed once per
 * JVM, and this class runs in a JVM of its own.
 */
public class LDAPContextFactoryBuilderTest
{
  /** Opens the provider URL through the JDK's ldap URL context. */
  public static class Builder implements InitialContextFactoryBuilder
  {
    public InitialContextFactory createInitialContextFactory (Hashtable<?,?> environment)
    {
      return env -> (Context)NamingManager.getURLContext("ldap", env).lookup((String)env.get(Context.PROVIDER_URL));
    }
  }

  @Test
  public void theBuilderServesEveryReadNotOnlyTheFirst () throws Exception
  {
    InMemoryDirectoryServer server = LDAPTestServer.start("o=acme", "example/acme.ldif", true);
    try {
      System.setProperty("java.naming.factory.initial.builder", Builder.class.getName());
      System.setProperty("PortNumber", Integer.toString(server.getListenPort()));
      LDAPDriver driver = new LDAPDriver(null, 0, null, null);
      assertEquals(6, driver.read(null).length);
      assertEquals(6, driver.read(null).length);
    } finally {
      server.shutDown(true);
    }
  }
}
