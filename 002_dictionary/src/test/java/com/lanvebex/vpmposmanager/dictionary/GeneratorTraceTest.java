package com.lanvebex.vpmposmanager.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The .trace file in the working directory naming Generator switches its trace on, and with it
 * Xalan's trace of templates, selection, generation and elements. Runs in a JVM of its own (see
 * pom.xml), since Generator reads the file once per class load.
 */
public class GeneratorTraceTest
{
    @Test
    public void traceFileNamingGeneratorSwitchesTheGeneratorAndXsltTracesOn() throws Exception
    {
        File tTrace = new File(".trace");
        Files.write(tTrace.toPath(), "Generator\n".getBytes(StandardCharsets.UTF_8));
        PrintStream tErr = System.err;
        ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(tBytes, true));
        int tExit;
        try
        {
            tExit = Generator.main(new String[] {"-skipdic", "-skipres", "-cimp", "trace.import"});
        }
        finally
        {
            System.setErr(tErr);
            tTrace.delete();
        }
        String tText = tBytes.toString();
        assertEquals(tText, 0, tExit);
        assertTrue(tText, tText.contains("Generator.main()\n"));
        assertTrue(tText, tText.contains("Generator.createDocument(): System Id = [PEOPLE.metadata]"));
        assertTrue(tText, tText.contains("Generator.run(): Building Transformer Traces = [org.apache.xalan.transformer.TransformerImpl@"));
        assertTrue(tText, tText.contains("VPMPeopleCustoImport.xsl Line #12, Column #27: template match='/'"));
        assertTrue(tText, tText.contains("VPMPeopleCustoImport.xsl Line #13, Column #84: for-each\n"));
        assertTrue(tText, tText.contains("Selected source node 'attribute', at file "));
        assertTrue(tText, tText.contains("CHARACTERS: *ATTR Person,Badge,String\n"));
        assertTrue(tText, tText.contains("Generator.main() <-- [0]"));
    }
}
