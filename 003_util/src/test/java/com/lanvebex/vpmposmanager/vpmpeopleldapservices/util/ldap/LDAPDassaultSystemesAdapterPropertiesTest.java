/*
 * Runs LDAP2Enovia against an in-memory directory loaded from acme.ldif, then checks the people
 * file it writes. A temporary properties file, named by a system property, supplies the adapter's
 * object classes, the person address attribute, the default organization and the administration
 * role.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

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
 * LDAPDassaultSystemesAdapter reading the classes and attributes named in its properties file
 * (this class runs in a JVM of its own) from the standard entries of example/acme.ldif.
 */
public class LDAPDassaultSystemesAdapterPropertiesTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void classesAttributesAndRolesComeFromThePropertiesFile () throws Exception
  {
    File properties = _folder.newFile();
    Files.write(properties.toPath(), Arrays.asList(
      "ObjectClass.Organization=organization",
      "ObjectClass.OrganizationalUnit=organizationalUnit",
      "ObjectClass.Person=inetOrgPerson",
      "Attribute.Person.Address=roomNumber",
      "DefaultOrganization.ID=acme",
      "AdministrationRole.ID=boss"));
    System.setProperty("CATLDAP2EnoviaDassaultSystemesAdapterProperties", properties.getPath());
    System.setProperty("LDAPAdapterFactory", LDAPDassaultSystemesAdapter.class.getName());
    InMemoryDirectoryServer server = LDAPTestServer.start("o=acme", "example/acme.ldif", true);
    String output = _folder.newFile().getPath();
    try {
      // The server is shut down in finally, so its port is freed even when the run fails; the
      // output is read only after that.
      new LDAP2Enovia("127.0.0.1", server.getListenPort(), null, null).run("o=acme", null, output, false);
    } finally {
      server.shutDown(true);
    }

    List<String> lines = Files.readAllLines(new File(output).toPath());
    // Order is not checked. IDs come out uppercased, the address comes from the attribute the file
    // maps, and boss becomes role BOSS.
    assertTrue(lines.toString(), lines.containsAll(Arrays.asList(
      "*ORG ENG,ACME,$,$,$",
      "*ORG LABS,ACME,$,$,$",
      "*PERSON JDOE,ACME,John,Doe,+1 555 0100,A1,jdoe@acme.example",
      "*ROLE BOSS,$,$,$")));
    String text = String.join("\n", lines);
    // Lines are joined with \n because readAllLines drops separators, so this check requires
    // +PERSON JDOE to directly follow the BOSS context of ACME.
    assertTrue(text, text.contains("*CTX BOSS,ACME,DEFAULT,$\n+PERSON JDOE\n"));
  }
}
