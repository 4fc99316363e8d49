/*
 * Uses the same run, read and write harness as 001's test, but asserts the dictionary text
 * exactly: the XML declaration followed directly by the root element, and four-space indentation.
 * It also checks the GeneratorException class name and message in each "Error during generation"
 * line. The failing cases cover a default meta-data or dictionary that cannot be parsed, a
 * stylesheet with an unknown instruction, and a malformed custom file. One mapping test checks
 * that xsl:include and document() are resolved against the mapping's own folder and then the
 * views.
 */
package com.lanvebex.vpmposmanager.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * This build's Generator.main as the VPMPeopleCusto program runs it, in target/test-run with its
 * own run-time view, then 001_dictionary's (defaults and sample), as LIST_RTV (see pom.xml). Its
 * mappings take the defaults as parsed documents, so none of these passes with 001's Generator.
 */
public class GeneratorTest
{
    /**
     * A new folder is created for each test and deleted after it, so out.xml and out.import from
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Replaced by every run() call; read it only after the call it describes.
     */
    private String _out;

    private String _err;

    /**
     * The streams are restored in finally, so output is captured and JUnit's streams come back
     * even when Generator.main throws.
     */
    private int run(String... iArgument)
    {
        PrintStream tOut = System.out;
        PrintStream tErr = System.err;
        ByteArrayOutputStream tOutBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream tErrBytes = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer straight away, so toString() below misses
        // nothing.
        System.setOut(new PrintStream(tOutBytes, true));
        System.setErr(new PrintStream(tErrBytes, true));
        try
        {
            return Generator.main(iArgument);
        }
        finally
        {
            System.setOut(tOut);
            System.setErr(tErr);
            _out = tOutBytes.toString();
            _err = tErrBytes.toString();
        }
    }

    private static String read(File iFile) throws IOException
    {
        return new String(Files.readAllBytes(iFile.toPath()), StandardCharsets.UTF_8);
    }

    private File write(String iName, String iText) throws IOException
    {
        File tFile = new File(_folder.getRoot(), iName);
        Files.write(tFile.toPath(), iText.getBytes(StandardCharsets.UTF_8));
        return tFile;
    }

    @Test
    public void sampleWithNoOptionsGivesThe001Outputs() throws IOException
    {
        // _err is used as the message, so a failure prints Generator's error lines.
        assertEquals(_err, 0, run());
        String tDictionary = read(new File("VPMPeopleCusto.xml"));
        // No newline follows the XML declaration, while the entities are indented four spaces and
        // their attributes eight.
        assertTrue(tDictionary, tDictionary.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dictionary name=\"VPMPeople\">\n    <entity name=\"Person\">\n"));
        assertTrue(tDictionary, tDictionary.contains("        <attribute name=\"Email\" type=\"String\"/>\n        <attribute name=\"Badge\" type=\"String\"/>\n    </entity>\n"));
        assertTrue(tDictionary, tDictionary.contains("        <attribute name=\"Description\" type=\"String\"/>\n        <attribute name=\"Budget\" type=\"Integer\"/>\n    </entity>\n"));
        // Context's last attribute, Project, closes the file, with a final newline after
        // </dictionary>.
        assertTrue(tDictionary, tDictionary.endsWith("        <attribute name=\"Project\" type=\"String\"/>\n    </entity>\n</dictionary>\n"));
        // The text outputs match 001's sample exactly: one line for each added attribute.
        assertEquals("Person.Badge = \"Badge number\";\nProject.Budget = \"Budget\";\n", read(new File("VPMPeopleCusto.CATNls")));
        assertEquals("*ATTR Person,Badge,String\n*ATTR Project,Budget,Integer\n", read(new File("VPMPeopleCusto.import")));
    }

    @Test
    public void optionsNameEveryInputAndSkipWinsOverAnOutputName() throws IOException
    {
        // Defaults of its own: Person already has Badge, Organization is unknown; the DTD named
        // by the default meta-data is found in the views.
        File tDefault = write("default.metadata",
            "<?xml version=\"1.0\"?>\n<!DOCTYPE metadata SYSTEM \"metadata.dtd\">\n"
            + "<metadata><class name=\"Person\"><attribute name=\"Id\" type=\"String\"/>"
            + "<attribute name=\"Badge\" type=\"String\"/></class></metadata>");
        // A default dictionary with two-space indentation and the root name D, used to show that
        // the output takes both its root name and its content from this file.
        File tDefaultDictionary = write("default.xml",
            "<dictionary name=\"D\">\n  <entity name=\"Person\">\n    <attribute name=\"Id\" type=\"String\"/>\n  </entity>\n</dictionary>\n");
        File tCustom = write("custom.metadata",
            "<metadata><class name=\"Person\"><attribute name=\"Badge\" type=\"String\"/>"
            + "<attribute name=\"Phone\" type=\"String\"/></class>"
            + "<class name=\"Organization\"><attribute name=\"Code\" type=\"String\"/></class></metadata>");
        File tDictionary = new File(_folder.getRoot(), "out.xml");
        File tResources = new File(_folder.getRoot(), "out.CATNls");
        File tImport = new File(_folder.getRoot(), "out.import");
        // -xsldic is given a bare file name, so the mapping is found through the views rather than
        // the working directory.
        assertEquals(_err, 0, run("-md", tDefault.getPath(),
                                  "-dic", tDefaultDictionary.getPath(),
                                  "-cmd", tCustom.getPath(),
                                  "-xsldic", "VPMPeopleCustoMetadata.xsl",
                                  "-cdic", tDictionary.getPath(),
                                  "-xslres", "nosuch.xsl", "-cres", tResources.getPath(), "-skipres",
                                  "-xslimp", "nosuch.xsl", "-cimp", tImport.getPath(), "-skipimp"));
        // Id is kept from the default, Phone is added, Badge is dropped because the default has
        // it, and Organization is dropped because the default lacks it; the two-space input comes
        // out with four-space indentation.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dictionary name=\"D\">\n"
                     + "    <entity name=\"Person\">\n"
                     + "        <attribute name=\"Id\" type=\"String\"/>\n"
                     + "        <attribute name=\"Phone\" type=\"String\"/>\n"
                     + "    </entity>\n</dictionary>\n", read(tDictionary));
        // -skipres and -skipimp win over the output names, so neither file is created.
        assertFalse(tResources.exists());
        assertFalse(tImport.exists());
    }

    @Test
    public void helpSyntaxErrorAndAMissingDefault() throws IOException
    {
        assertEquals(0, run("-h"));
        assertTrue(_out, _out.startsWith("usage: VPMPeopleCusto [-md "));
        assertEquals("", _err);
        assertEquals(1, run("-skipdic", "-cimp"));
        // The error line is followed by a "Syntax error" line, and usage still goes to standard
        // output.
        assertTrue(_err, _err.contains("Error: missing value for argument -cimp\nSyntax error"));
        assertTrue(_out, _out.startsWith("usage: VPMPeopleCusto"));
        // A missing default meta-data now fails with exit code 2 because it cannot be parsed into
        // a document.
        assertEquals(2, run("-md", "nosuch.metadata", "-skipdic", "-skipres", "-cimp", new File(_folder.getRoot(), "out.import").getPath()));
        assertTrue(_err, _err.contains("Error during generation: " + GeneratorException.class.getName() + ": Couldn't create document for source nosuch.metadata"));
    }

    @Test
    public void aDefaultDictionaryThatCannotBeParsedFailsTheGeneration() throws IOException
    {
        // The file is cut off inside a start tag, so it is not well-formed XML.
        File tBroken = write("broken.xml", "<dictionary><entity");
        assertEquals(2, run("-dic", tBroken.getPath(), "-skipres", "-skipimp", "-cdic", new File(_folder.getRoot(), "out.xml").getPath()));
        // The first line is the lowercase error report; the line below repeats the message,
        // capitalised, inside the exception's text.
        assertTrue(_err, _err.contains("Error: couldn't create document for source " + tBroken.getPath()));
        assertTrue(_err, _err.contains("Error during generation: " + GeneratorException.class.getName() + ": Couldn't create document for source " + tBroken.getPath()));
    }

    @Test
    public void anErrorInTheMappingOrTheCustomMetadataFailsTheGeneration() throws IOException
    {
        // xsl:bogus is not an XSLT 1.0 instruction, so the stylesheet fails when the transformer
        // is built, not during the transformation.
        File tMapping = write("bad.xsl",
            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:bogus/></xsl:stylesheet>");
        // The elements are never closed, so the well-formed mapping fails only when it reads this
        // input.
        File tCustom = write("broken.metadata", "<metadata><class name=\"Person\">");
        String tDictionary = new File(_folder.getRoot(), "out.xml").getPath();
        assertEquals(2, run("-xsldic", tMapping.getPath(), "-cdic", tDictionary, "-skipres", "-skipimp"));
        assertTrue(_err, _err.contains("Error during generation: " + GeneratorException.class.getName() + ": Couldn't create XML transformer"));
        assertEquals(2, run("-cmd", tCustom.getPath(), "-cdic", tDictionary, "-skipres", "-skipimp"));
        assertTrue(_err, _err.contains("Error during generation: " + GeneratorException.class.getName() + ": Couldn't perform transformation"));
    }

    @Test
    public void aMappingIncludesItsSiblingAndLoadsAViewFileThroughTheUriResolver() throws IOException
    {
        // common.xsl is never given on the command line; it is reached only through mine.xsl's
        // relative include, so that href must resolve against mine.xsl's folder.
        write("common.xsl",
            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:template name=\"entities\"><xsl:for-each select=\"document('VPMPeople.xml')/dictionary/entity\">"
            + "<xsl:value-of select=\"concat(@name, ' ')\"/></xsl:for-each></xsl:template></xsl:stylesheet>");
        File tMapping = write("mine.xsl",
            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:include href=\"common.xsl\"/><xsl:output method=\"text\"/>"
            + "<xsl:template match=\"/\"><xsl:call-template name=\"entities\"/></xsl:template></xsl:stylesheet>");
        File tImport = new File(_folder.getRoot(), "out.import");
        assertEquals(_err, 0, run("-skipdic", "-skipres", "-xslimp", tMapping.getPath(), "-cimp", tImport.getPath()));
        // Each entity name comes from the view's VPMPeople.xml, read through document() because
        // the temporary folder holds no such file, and is followed by one space, in document
        // order.
        assertEquals("Person Organization Project Role Context ", read(tImport));
    }
}
