/*
 * Runs Generator.main inside the test JVM and checks three things: its exit code (0 on success, 1
 * on a syntax error, 2 on a failed generation, as the asserts show), its standard output and error
 * text, and the files it writes. Each test calls run(), which sends System.out and System.err to
 * byte buffers and leaves the captured text in _out and _err for the asserts. write() puts input
 * files in a fresh temporary folder, and read() reads the outputs back as UTF-8.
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
 * Generator.main as the VPMPeopleCusto program runs it, in target/test-run with the shipped
 * run-time view as LIST_RTV (see pom.xml).
 */
public class GeneratorTest
{
    /**
     * The view's resources directory with a trailing slash, so a test only appends "xml/..." or
     * "xsl/..."; if LIST_RTV is unset, string concatenation makes this start with "null".
     */
    private static final String VIEW = System.getProperty("LIST_RTV") + "/resources/";

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so the out.* files of
     * one test can never satisfy another test's asserts.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Overwritten by every run() call, so each assert on it checks only the call just before it.
     */
    private String _out;

    private String _err;

    /**
     * The current streams are saved before the swap and put back in finally, so an exception
     * thrown by Generator.main does not leave later tests writing into a dead buffer; the buffers
     * are still read into _out and _err in that case.
     */
    private int run(String... iArgument)
    {
        PrintStream tOut = System.out;
        PrintStream tErr = System.err;
        ByteArrayOutputStream tOutBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream tErrBytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so toString() below sees all the
        // output.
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
    public void sampleWithNoOptionsGivesTheThreeOutputs() throws IOException
    {
        // _err is the failure message, so a non-zero exit shows Generator's own error text.
        assertEquals(_err, 0, run());
        // Each run of whitespace becomes one space, so the asserts do not depend on the
        // dictionary's indentation; for example ">\n    <attribute" becomes "> <attribute".
        String tDictionary = read(new File("VPMPeopleCusto.xml")).replaceAll("\\s+", " ");
        assertTrue(tDictionary, tDictionary.contains("<attribute name=\"Email\" type=\"String\"/> <attribute name=\"Badge\" type=\"String\"/> </entity>"));
        assertTrue(tDictionary, tDictionary.contains("<attribute name=\"Description\" type=\"String\"/> <attribute name=\"Budget\" type=\"Integer\"/> </entity>"));
        assertTrue(tDictionary, tDictionary.contains("<entity name=\"Context\">"));
        // The resource and import outputs are compared exactly: one line for each attribute the
        // sample adds, Badge to Person and Budget to Project.
        assertEquals("Person.Badge = \"Badge number\";\nProject.Budget = \"Budget\";\n", read(new File("VPMPeopleCusto.CATNls")));
        assertEquals("*ATTR Person,Badge,String\n*ATTR Project,Budget,Integer\n", read(new File("VPMPeopleCusto.import")));
    }

    @Test
    public void optionsNameEveryInputAndSkipWinsOverAnOutputName() throws IOException
    {
        // A default meta-data of its own: Person already has Badge, Organization is unknown.
        File tDefault = write("default.metadata",
            "<metadata><class name=\"Person\"><attribute name=\"Id\" type=\"String\"/>"
            + "<attribute name=\"Badge\" type=\"String\"/></class></metadata>");
        File tCustom = write("custom.metadata",
            "<metadata><class name=\"Person\"><attribute name=\"Badge\" type=\"String\"/>"
            + "<attribute name=\"Phone\" type=\"String\"/></class>"
            + "<class name=\"Organization\"><attribute name=\"Code\" type=\"String\"/></class></metadata>");
        File tDictionary = new File(_folder.getRoot(), "out.xml");
        File tResources = new File(_folder.getRoot(), "out.CATNls");
        File tImport = new File(_folder.getRoot(), "out.import");
        // The two nosuch.xsl mappings are never opened, because -skipres and -skipimp win over
        // -xslres, -cres, -xslimp and -cimp; the exit code 0 and the absent out files show this.
        assertEquals(_err, 0, run("-md", tDefault.getPath(),
                                  "-dic", VIEW + "xml/VPMPeople.xml",
                                  "-cmd", tCustom.getPath(),
                                  "-xsldic", VIEW + "xsl/VPMPeopleCustoMetadata.xsl",
                                  "-cdic", tDictionary.getPath(),
                                  "-xslres", "nosuch.xsl", "-cres", tResources.getPath(), "-skipres",
                                  "-xslimp", "nosuch.xsl", "-cimp", tImport.getPath(), "-skipimp"));
        String tText = read(tDictionary).replaceAll("\\s+", " ");
        // Phone is added after Person's existing Email attribute.
        assertTrue(tText, tText.contains("<attribute name=\"Email\" type=\"String\"/> <attribute name=\"Phone\" type=\"String\"/> </entity>"));
        // Badge is left out because the given default meta-data already has it.
        assertFalse(tText, tText.contains("Badge"));
        // Code is left out because the default meta-data has no Organization class.
        assertFalse(tText, tText.contains("Code"));
        assertFalse(tResources.exists());
        assertFalse(tImport.exists());
    }

    @Test
    public void helpAndSyntaxErrors()
    {
        // Help goes to standard output with exit code 0 and nothing on standard error.
        assertEquals(0, run("-h"));
        assertTrue(_out, _out.startsWith("usage: VPMPeopleCusto [-md "));
        assertEquals("", _err);
        // An unknown argument makes the run a syntax error even with -h: exit code 1, with usage
        // still printed.
        assertEquals(1, run("-h", "-x"));
        assertTrue(_err, _err.contains("Error: unknown argument -x\nSyntax error"));
        assertTrue(_out, _out.startsWith("usage: VPMPeopleCusto"));
        // Repeating a value option is an error, not a case where the last value wins.
        assertEquals(1, run("-cmd", "a.metadata", "-cmd", "b.metadata"));
        assertTrue(_err, _err.contains("Error: duplicate argument -cmd"));
        // -cimp comes last with nothing after it, so it has no value.
        assertEquals(1, run("-skipdic", "-cimp"));
        assertTrue(_err, _err.contains("Error: missing value for argument -cimp"));
    }

    @Test
    public void missingInputsAndAnUncreatableOutputFailTheGeneration() throws IOException
    {
        File tOutput = new File(_folder.getRoot(), "out.xml");
        // The mapping lookup fails before the output is opened, so no empty out.xml is left
        // behind.
        assertEquals(2, run("-xsldic", "nosuch.xsl", "-cdic", tOutput.getPath()));
        assertTrue(_err, _err.contains("Error: couldn't find file nosuch.xsl"));
        assertTrue(_err, _err.contains("Error during generation: "));
        assertFalse(tOutput.exists());
        assertEquals(2, run("-cmd", "nosuch.metadata", "-cdic", tOutput.getPath()));
        assertTrue(_err, _err.contains("Error: couldn't find file nosuch.metadata"));
        assertFalse(tOutput.exists());
        // The parent directory "no" does not exist, so the output file cannot be opened.
        assertEquals(2, run("-skipdic", "-skipimp", "-cres", new File(_folder.getRoot(), "no/out.CATNls").getPath()));
        assertTrue(_err, _err.contains("Error: couldn't create file "));
        // A missing default reaches the mapping's document() call.
        assertEquals(2, run("-md", "nosuch.metadata", "-skipdic", "-skipres", "-cimp", tOutput.getPath()));
        assertTrue(_err, _err.contains("Error during generation: "));
    }

    @Test
    public void customMetadataWithADoctypeFindsTheDtdInTheView() throws IOException
    {
        // The DOCTYPE names metadata.dtd by a relative system id, so the parse and the exit code 0
        // depend on the entity resolver finding that DTD in the view.
        File tCustom = write("doctype.metadata",
            "<?xml version=\"1.0\"?>\n<!DOCTYPE metadata SYSTEM \"metadata.dtd\">\n"
            + "<metadata><class name=\"Role\"><attribute name=\"Level\" type=\"Integer\"/></class></metadata>");
        File tImport = new File(_folder.getRoot(), "out.import");
        assertEquals(_err, 0, run("-cmd", tCustom.getPath(), "-skipdic", "-skipres", "-cimp", tImport.getPath()));
        // Role and Level come only from the custom file, so the import holds that single line.
        assertEquals("*ATTR Role,Level,Integer\n", read(tImport));
    }
}
