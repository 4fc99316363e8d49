/*
 * Starts a fresh in-memory directory from the sample LDIF before each test and shuts it down
 * after, so each test sees the same six entries. LDAPDriver and LDAP2Enovia connect to it on its
 * loopback port. Each test then checks either the server's entries directly or the people file the
 * code writes. The TemporaryFolder rule supplies the input and output files.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaDriver;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The default adapter against the sample directory (example/acme.ldif), with the settings of the
 * shipped CATLDAP2Enovia.properties and the test server's port.
 */
public class LDAPDriverTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /**
   * Replaced before each test, so one test's writes never reach the next.
   */
  private InMemoryDirectoryServer _server;

  @Before
  public void start () throws Exception
  {
    _server = LDAPTestServer.start("o=acme", "example/acme.ldif", true);
  }

  @After
  public void stop ()
  {
    // The true argument also drops client connections still open, so a leaked one cannot keep the
    // port busy.
    _server.shutDown(true);
  }

  // Writes the objects of a people file of these lines into the directory.
  private void write (String... lines) throws Exception
  {
    File file = _folder.newFile();
    Files.write(file.toPath(), Arrays.asList(lines));
    // Parses the lines with EnoviaDriver.read(false), then writes the parsed objects through a new
    // driver, so each call opens its own connection.
    new LDAPDriver("127.0.0.1", _server.getListenPort(), null, null).write(null, new EnoviaDriver(file.getPath()).read(false));
  }

  @Test
  public void runWritesTheSubtreeAndTheInputObjectsTheDirectoryLacksAsRemovals () throws Exception
  {
    String output = _folder.newFile().getPath();
    new LDAP2Enovia("127.0.0.1", _server.getListenPort(), null, null).run(null, "example/people.txt", output, false);

    List<String> lines = Files.readAllLines(new File(output).toPath());
    assertTrue(lines.toString(), lines.containsAll(Arrays.asList(
      "!PERSON OLDHAND",
      "*ORG ACME,$,$,Acme head office,1 Main Street",
      "*ORG LABS,ACME,$,Research labs,$",
      "*ORG ENG,ACME,$,Engineering,$",
      "*PERSON JDOE,ACME,John,Doe,+1 555 0100,A1,jdoe@acme.example",
      "*PERSON ASMITH,ENG,Alice,Smith,+1 555 0101,B2,asmith@acme.example",
      "*PERSON BCHAN,LABS,Bo,Chan,+1 555 0102,C3,bchan@acme.example")));
    // The seven objects are the six entries of the o=acme subtree plus the one removal for
    // OLDHAND.
    assertEquals(7, new EnoviaDriver(output).read(false).length);
  }

  @Test
  public void writeCreatesUpdatesAndDeletesOrganizationsAndPersons () throws Exception
  {
    // Mixes a new organization and person, updates to an existing person and unit, and a deletion
    // of each kind.
    write("*ORG QA,ACME,$,Quality",
          "*PERSON KWU,QA,Kim,Wu",
          "*PERSON JDOE,ACME,John,Doe,+1 555 0199,A9,john.doe@acme.example",
          "*ORG ENG,ACME,$,Engineering and tools,$",
          "!PERSON BCHAN",
          "!ORG LABS");

    assertEquals("Quality", _server.getEntry("o=qa,o=acme").getAttributeValue("description"));
    assertEquals("Kim Wu", _server.getEntry("uid=kwu,o=qa,o=acme").getAttributeValue("cn"));
    assertEquals("+1 555 0199", _server.getEntry("uid=jdoe,o=acme").getAttributeValue("telephoneNumber"));
    assertEquals("Engineering and tools", _server.getEntry("ou=eng,o=acme").getAttributeValue("description"));
    assertNull(_server.getEntry("o=labs,o=acme"));
  }

  @Test
  public void readAndWriteCloseTheirConnectionsHoweverTheyEnd () throws Exception
  {
    LDAPDriver driver = new LDAPDriver("127.0.0.1", _server.getListenPort(), null, null);
    // The first read runs before the baseline is taken, so descriptors opened only once on first
    // use are already counted in it.
    driver.read(null);
    long open = LDAPTestServer.openFiles();
    driver.read(null);
    write("*ORG QA,ACME,$,Quality");
    try {
      // The failing write must close its connection too.
      write("*ORG SUB,ENG");
      fail("no error for an organization under a unit");
    } catch (InvalidLDAPObjectException exception) {
    }
    // Polls until the count falls back, because the server closes its end of each connection
    // slightly after the client does.
    assertEquals(open, LDAPTestServer.openFilesAfterClosing(open));
  }

  @Test(expected = NullLDAPObjectException.class)
  public void deletingAnOrganizationTheDirectoryLacksFails () throws Exception
  {
    // NOPE has no entry in the sample directory.
    write("!ORG NOPE");
  }

  @Test(expected = InvalidLDAPObjectException.class)
  public void creatingAnOrganizationUnderAUnitFails () throws Exception
  {
    // ENG is the unit ou=eng, as the DN checked in the write test shows.
    write("*ORG SUB,ENG");
  }

  @Test
  public void buildDNSkipsEmptyNamesAndTruncateDNCutsOnlyAWholeTrailingRoot ()
  {
    // Null and empty names are dropped, so two names give "uid=a,o=b" and an array with no
    // non-empty name gives null.
    assertEquals("uid=a,o=b", LDAPDriver.buildDN(new String[] { "uid=a", null, "", "o=b" }));
    assertNull(LDAPDriver.buildDN(new String[] { null, "" }));
    assertEquals("uid=a,ou=c", LDAPDriver.truncateDN("uid=a,ou=c,o=b", "o=b"));
    assertEquals("", LDAPDriver.truncateDN("o=b", "o=b"));
    // "xo=b" only ends with the root's text and is not the whole root, so nothing is cut.
    assertEquals("uid=a,xo=b", LDAPDriver.truncateDN("uid=a,xo=b", "o=b"));
    assertEquals("uid=a,o=c", LDAPDriver.truncateDN("uid=a,o=c", "o=b"));
  }
}
