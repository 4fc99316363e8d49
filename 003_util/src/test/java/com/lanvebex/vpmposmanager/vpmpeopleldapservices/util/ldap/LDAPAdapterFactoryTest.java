package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * An LDAPAdapterFactory naming no class (this class runs in a JVM of its own).
 */
public class LDAPAdapterFactoryTest
{
  @Test
  public void anAdapterClassThatCannotBeFoundIsReported () throws Exception
  {
    System.setProperty("LDAPAdapterFactory", "no.such.Adapter");
    try {
      new LDAPDriver("127.0.0.1", 0, null, null);
      fail("no adapter");
    } catch (LDAPAdapterException exception) {
      assertEquals("LDAP adapter class no.such.Adapter cannot be found.", exception.getMessage());
    }
  }
}
