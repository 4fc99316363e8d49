/*
 * Runs LDAP2Enovia twice through LDAPDassaultSystemesAdapter against an in-memory directory loaded
 * from a domino-style sample. It checks that the second run leaves no more files open, and that
 * the people file holds the expected organizations, persons, roles, project and contexts.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LDAPDassaultSystemesAdapter, chosen with the LDAPAdapterFactory property (this class runs in a
 * JVM of its own), on the domino-style sample directory (example/globex-domino.ldif).
 */
public class LDAPDassaultSystemesAdapterTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void dominoEntriesGiveDepartmentOrganizationsRolesAndAContextPerOrganization () throws Exception
  {
    System.setProperty("LDAPAdapterFactory", LDAPDassaultSystemesAdapter.class.getName());
    InMemoryDirectoryServer server = LDAPTestServer.start("o=globex", "example/globex-domino.ldif", false);
    String output = _folder.newFile().getPath();
    try {
      LDAP2Enovia ldap2Enovia = new LDAP2Enovia("127.0.0.1", server.getListenPort(), null, null);
      ldap2Enovia.run("o=globex", null, output, false);
      // A run leaves no connection open behind it.
      long open = LDAPTestServer.openFiles();
      ldap2Enovia.run("o=globex", null, output, false);
      assertEquals(open, LDAPTestServer.openFilesAfterClosing(open));
    } finally {
      server.shutDown(true);
    }

    List<String> lines = Files.readAllLines(new File(output).toPath());
    // Order is not checked. Nested organizations keep their own parents, such as CAD under ENG,
    // and the missing telephone and address of MROSS are written as $.
    assertTrue(lines.toString(), lines.containsAll(Arrays.asList(
      "*ORG GLOBEX,$,$,$,$",
      "*ORG SALES,GLOBEX,$,$,$",
      "*ORG ENG,GLOBEX,$,$,$",
      "*ORG CAD,ENG,$,$,$",
      "*PERSON ALEE,CAD,Ann,Lee,+1 555 0200,Building 1,alee@globex.example",
      "*PERSON RPATEL,ENG,Raj,Patel,+1 555 0201,Building 2,rpatel@globex.example",
      "*PERSON MROSS,ADMIN,Mia,Ross,$,$,mross@globex.example",
      "*ROLE VPMADMIN,$,$,$",
      "*ROLE VPMDESIGNER,$,$,$",
      "*PRJ GLOBEX,$,$")));
    String text = String.join("\n", lines);
    // Each check requires the person line to directly follow its context, giving one VPMADMIN
    // context per organization, each holding that organization's person.
    assertTrue(text, text.contains("*CTX VPMADMIN,CAD,DEFAULT,$\n+PERSON ALEE\n"));
    assertTrue(text, text.contains("*CTX VPMADMIN,ENG,DEFAULT,$\n+PERSON RPATEL\n"));
    assertTrue(text, text.contains("*CTX VPMADMIN,ADMIN,DEFAULT,$\n+PERSON MROSS\n"));
  }
}
