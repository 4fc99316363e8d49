/*
 * Checks EnoviaDriver by writing people files into a temporary folder, reading them back and
 * comparing the objects as text lines built by show. The reading tests cover $ as null, uppercased
 * IDs, managers, person additions and removals, settings lines, the old role schema and bad lines.
 * The writing tests cover a round trip, dropped duplicates, the order of removals and objects of
 * unknown classes.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPOrganization;
import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * People files through EnoviaDriver: read() and write().
 */
public class EnoviaDriverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String... aLines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(aLines));
        return file;
    }

    /**
     * Reads the given lines through a new driver and returns them as show lines, in the order read
     * returns the objects.
     */
    private List<String> read(boolean skipErrors, String... aLines) throws Exception {
        return show(new EnoviaDriver(file(aLines).getPath()).read(skipErrors));
    }

    /** The file descriptors this JVM holds open. */
    private static long openFiles() {
        // The cast succeeds only on a Unix-like JVM, where the platform bean implements
        // UnixOperatingSystemMXBean; elsewhere it throws ClassCastException.
        return ((UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    /** One line per object: status, kind and every field the file carries. */
    private static List<String> show(EnoviaObject[] aObjects) {
        List<String> shown = new ArrayList<String>();
        for (EnoviaObject object : aObjects) {
            // Status comes first, then the kind and the fields joined by |. A null field prints as
            // null through string concatenation. Person IDs are joined by spaces, so an empty list
            // leaves nothing after the last |.
            String s = object.getStatus() + " ";
            if (object instanceof EnoviaOrganization) {
                EnoviaOrganization o = (EnoviaOrganization)object;
                s += "ORG " + o.getID() + "|" + o.getParentID() + "|" + o.getName() + "|" + o.getDescription() + "|" + o.getAddress() + "|" + o.getManagerID();
            } else if (object instanceof EnoviaPerson) {
                EnoviaPerson p = (EnoviaPerson)object;
                s += "PERSON " + p.getID() + "|" + p.getParentID() + "|" + p.getFirstName() + "|" + p.getLastName() + "|" + p.getTelephoneNumber() + "|" + p.getAddress() + "|" + p.getEmail();
            } else if (object instanceof EnoviaProject) {
                EnoviaProject p = (EnoviaProject)object;
                s += "PRJ " + p.getID() + "|" + p.getParentID() + "|" + p.getDescription();
            } else if (object instanceof EnoviaRole) {
                EnoviaRole r = (EnoviaRole)object;
                s += "ROLE " + r.getID() + "|" + r.getParentID() + "|" + r.getDescription() + "|" + String.join(" ", r.getPersonIDs());
            } else {
                // Any object that is none of the four other kinds is cast to EnoviaContext, so an
                // object of another class would throw ClassCastException here.
                EnoviaContext c = (EnoviaContext)object;
                s += "CTX " + c.getRoleID() + "|" + c.getOrganizationID() + "|" + c.getProjectID() + "|" + c.getDescription() + "|" + String.join(" ", c.getPersonIDs());
            }
            shown.add(s);
        }
        return shown;
    }

    @Test
    public void readTakesObjectsManagersPersonsAndRemovals() throws Exception {
        // Comment, blank, *MODE, *DDL and *ATTR lines yield no object. The + and - lines change
        // objects already read instead of making new ones.
        List<String> objects = read(false,
            "// a comment, then a blank line",
            "",
            "*MODE CHECK REPLACE",
            "*DDL GENERATE",
            "*ORG ORGA,$,Org A,Top,1 Main St",
            "*ORG ORGB,ORGA,Sales",
            "*PERSON P1,ORGA,Ann,Lee,555,Room 1,ann@x.org",
            "+MANAGER orgb",
            "*PERSON P2,ORGB",
            "*PRJ PRJ1,$,First",
            "*ROLE R1,$,R0,Lead",
            "*CTX R1,ORGA,PRJ1,$",
            "+PERSON p1",
            "+PERSON P2",
            "+PERSON P3",
            "-PERSON p3",
            "*ATTR not managed",
            "*CTX R1,ORGB,PRJ1,Helpers",
            "+PERSON P1",
            "-ALL",
            "!PERSON OLD1",
            "!ORG OLDORG",
            "!PRJ OLDPRJ",
            "!ROLE OLDROLE",
            "!CTX R9,ORGA,PRJ1");
        // Traced: $ reads as null and missing trailing values stay null. +MANAGER orgb after P1
        // makes P1 the manager of ORGB. In the role line, the second value reaches no field. p1
        // and p3 are uppercased, so -PERSON p3 removes P3. -ALL empties the second context, and a
        // context's $ description shows as empty. Each ! line gives a status 2 object holding only
        // its IDs.
        assertEquals(Arrays.asList(
            "1 ORG ORGA|null|Org A|Top|1 Main St|null",
            "1 ORG ORGB|ORGA|Sales|null|null|P1",
            "1 PERSON P1|ORGA|Ann|Lee|555|Room 1|ann@x.org",
            "1 PERSON P2|ORGB|null|null|null|null|null",
            "1 PRJ PRJ1|null|First",
            "1 ROLE R1|R0|Lead|",
            "1 CTX R1|ORGA|PRJ1||P1 P2",
            "1 CTX R1|ORGB|PRJ1|Helpers|",
            "2 PERSON OLD1|null|null|null|null|null|null",
            "2 ORG OLDORG|null|null|null|null|null",
            "2 PRJ OLDPRJ|null|null",
            "2 ROLE OLDROLE|null|null|",
            "2 CTX R9|ORGA|PRJ1||"), objects);
    }

    @Test
    public void settingCommandsApplyFromTheNextLine() throws Exception {
        // *SEPARATOR and *NULL apply from the next line. ORGB is split by semicolons with # as
        // null, so $ stays a literal name and B,C stays one description. After *NULL %, the # of
        // ORGC is kept as its name.
        List<String> objects = read(false,
            "*ORG ORGA,$",
            "*SEPARATOR ;",
            "*NULL #",
            "*ORG ORGB;#;$;B,C",
            "*NULL %",
            "*ORG ORGC;ORGA;#",
            "*VERSION 13",
            "*ROLE R1;#;R0");
        // Under *VERSION 13, the role's second value (the literal #) reaches no field, R0 becomes
        // the parent and the missing description is null.
        assertEquals(Arrays.asList(
            "1 ORG ORGA|null|null|null|null|null",
            "1 ORG ORGB|null|$|B,C|null|null",
            "1 ORG ORGC|ORGA|#|null|null|null",
            "1 ROLE R1|R0|null|"), objects);
    }

    @Test
    public void oldSchemaRolesTakePersonsAndYieldContexts() throws Exception {
        // Under *VERSION 10, a role's second value is its parent, the third reaches no field and
        // the fourth is the description. The + and - lines apply to the preceding role.
        List<String> objects = read(false,
            "*VERSION 10",
            "*ROLE R1,ORGA",
            "+PERSON p1",
            "+PERSON P2",
            "-PERSON P2",
            "*ROLE R2,ORGB,x,Second",
            "+PERSON P3",
            "-ALL");
        // After the roles, the read adds one context per role. Each context takes the role's
        // parent as its organization and DEFAULT as its project, and holds no person IDs; P1 stays
        // on role R1.
        assertEquals(Arrays.asList(
            "1 ROLE R1|ORGA|null|P1",
            "1 ROLE R2|ORGB|Second|",
            "1 CTX R1|ORGA|DEFAULT||",
            "1 CTX R2|ORGB|DEFAULT||"), objects);
    }

    @Test
    public void badLinesStopTheReadUnlessErrorsAreSkipped() throws Exception {
        String[] bad = {
            "*FOO x",              // unknown command
            "*VERSION abc",        // bad value
            "*ORG ORGB,ORGA,",     // trailing separator
            "*PERSON P9",          // too few values
            "+MANAGER ORGA",       // not after a person
            "+PERSON P1"           // not after a context
        };
        // One read runs before the baseline is taken, so the final count changes only with files
        // that the later reads leave open.
        read(true, "*ORG ORGA,$");
        long open = openFiles();
        for (String line : bad) {
            try {
                read(false, "*ORG ORGA,$", line, "*ORG ORGC,ORGA");
                fail("No error for " + line);
            } catch (EnoviaException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("line 2"));
            }
        }
        List<String> lines = new ArrayList<String>(Arrays.asList(bad));
        lines.add(0, "*ORG ORGA,$");
        lines.add("*ORG ORGC,ORGA");
        // With skipping, the six bad lines are passed over in one file: the trailing-separator
        // line makes no ORGB, while ORGA and ORGC are still read.
        assertEquals(Arrays.asList(
            "1 ORG ORGA|null|null|null|null|null",
            "1 ORG ORGC|ORGA|null|null|null|null"), read(true, lines.toArray(new String[0])));
        // Every read closed its file, whether it ended at the end of the file or on an error.
        assertEquals(open, openFiles());
    }

    @Test
    public void writtenFileReadsBackAsTheSameObjects() throws Exception {
        EnoviaOrganization orga = new EnoviaOrganization("ORGA", null, "Org A", "Top", "1 Main St");
        EnoviaOrganization orgb = new EnoviaOrganization("ORGB", "ORGA", null, null, null);
        orgb.setManagerID("P1");
        EnoviaContext context = new EnoviaContext("R1", "ORGA", "PRJ1", null);
        context.addPersonID("P1");
        context.addPersonID("P2");
        EnoviaPerson gone = new EnoviaPerson("OLD1", null, null, null, null, null, null);
        gone.setStatus(2);
        EnoviaObject[] objects = {
            context, orga, orgb, gone,
            new EnoviaPerson("P1", "ORGA", "Ann", "Lee", "555", "Room 1", "ann@x.org"),
            new EnoviaPerson("P2", "ORGB", null, null, null, null, null),
            new EnoviaProject("PRJ1", null, "First"),
            new EnoviaRole("R1", "R0", "Lead"),
            new EnoviaRole("R2", null, null)
        };
        File file = folder.newFile();
        new EnoviaDriver(file.getPath()).write(objects, false);
        EnoviaObject[] back = new EnoviaDriver(file.getPath()).read(false);

        // Both lists are sorted because the written order need not match the array's order, since
        // removals go first.
        List<String> expected = show(objects);
        List<String> actual = show(back);
        Collections.sort(expected);
        Collections.sort(actual);
        assertEquals(expected, actual);
        // Each object read back must also equal an original with the same status, as decided by
        // the objects' own equals.
        for (EnoviaObject object : back) {
            boolean found = false;
            for (EnoviaObject original : objects)
                found |= original.equals(object) && original.getStatus() == object.getStatus();
            assertTrue(object.toString(), found);
        }
    }

    @Test
    public void writeDropsDuplicatesAndWritesRemovalsFirst() throws Exception {
        // The two P1 persons differ only in status, so both reach the file: one as !PERSON P1 and
        // one as *PERSON.
        EnoviaPerson added = new EnoviaPerson("P1", "ORGA", null, null, null, null, null);
        EnoviaPerson removed = new EnoviaPerson("P1", "ORGA", null, null, null, null, null);
        removed.setStatus(2);
        EnoviaOrganization removedOrganization = new EnoviaOrganization("ORGB", null, null, null, null);
        removedOrganization.setStatus(2);
        // ORGA and orga, and P1 and p1, differ only in letter case, so each pair yields one line.
        // The two contexts differ in organization, so both are kept.
        EnoviaObject[] objects = {
            new EnoviaOrganization("ORGA", null, null, null, null),
            new LDAPOrganization("orga", null, "", null, null),
            added,
            new EnoviaPerson("p1", "ORGA", null, null, null, null, null),
            new EnoviaContext("R1", "ORGA", "PRJ1", null),
            new EnoviaContext("R1", "ORGB", "PRJ1", null),
            removed,
            removedOrganization
        };
        File file = folder.newFile();
        new EnoviaDriver(file.getPath()).write(objects, false);
        List<String> lines = Files.readAllLines(file.toPath());
        // The first five lines are the header, and blank lines are dropped so that only object
        // lines are compared.
        lines = new ArrayList<String>(lines.subList(5, lines.size())); // after the header
        lines.removeIf(String::isEmpty);
        // Removals come first in array order. Null fields are written as $, giving four after ORGA
        // on the organization line and five after ORGA on the person line.
        assertEquals(Arrays.asList(
            "!PERSON P1",
            "!ORG ORGB",
            "*ORG ORGA,$,$,$,$",
            "*PERSON P1,ORGA,$,$,$,$,$",
            "*CTX R1,ORGA,PRJ1,$",
            "*CTX R1,ORGB,PRJ1,$"), lines);
    }

    @Test
    public void writeRejectsObjectsOfOtherClasses() throws Exception {
        EnoviaObject[] objects = {
            new EnoviaProject("PRJ1", null, null),
            new EnoviaObject() {
                public String getUID() {
                    return "X";
                }
            }
        };
        File file = folder.newFile();
        try {
            new EnoviaDriver(file.getPath()).write(objects, false);
            fail("No error for an unknown class");
        } catch (UnmanagedEnoviaObjectException e) {
        }
        // With true, the write ends without the exception, and the file then reads back as no
        // objects, PRJ1 included.
        new EnoviaDriver(file.getPath()).write(objects, true);
        assertEquals(0, new EnoviaDriver(file.getPath()).read(false).length);
    }
}
