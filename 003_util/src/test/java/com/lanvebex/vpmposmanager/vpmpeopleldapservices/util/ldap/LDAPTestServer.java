package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;

/**
 * UnboundID's in-memory directory server on a free loopback port, loaded from an LDIF file.
 */
final class LDAPTestServer
{
  static InMemoryDirectoryServer start (
    String  baseDN,
    String  ldifFile,
    boolean standardSchema) throws Exception
  {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDN);
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback", InetAddress.getLoopbackAddress(), 0, null));
    // Without a schema the server takes entries of any class, such as the domino-style ones.
    if ( ! standardSchema ) config.setSchema(null);
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    server.importFromLDIF(true, ldifFile);
    server.startListening();
    return server;
  }

  /**
   * The file descriptors this JVM holds open, among them both ends of each connection to the
   * in-process server.
   */
  static long openFiles ()
  {
    return ((UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
  }

  /**
   * The descriptors open once they are down to a count, or after five seconds: the server closes
   * its end of a connection a moment after the client closes its own.
   */
  static long openFilesAfterClosing (
    long count) throws InterruptedException
  {
    for ( int i = 0; i < 50  &&  count < openFiles(); i++ ) Thread.sleep(100);
    return openFiles();
  }
}
