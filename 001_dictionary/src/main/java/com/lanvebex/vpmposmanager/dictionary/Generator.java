package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is the main class for generation of metadata dictionary and resources of any product based on People.
 * <br>
 * It performs generation by means of XSLT guided transformation.
 * Input is a custom metadata extension file, to be appended to People standard metadata.
 * Together with default People metadata and dictionary, it's used to feed an XSLT transformation process,
 * which outputs a merged dictionary file, resource file and import file.
 */
public class Generator
{
    /**
     * Default meta-data.
     */
    private static final String DEFAULT_DEFAULT_METADATA = "PEOPLE.metadata";
    /**
     * Default dictionary.
     */
    private static final String DEFAULT_DEFAULT_DICTIONARY = "VPMPeople.xml";
    /**
     * Default custom meta-data.
     */
    private static final String DEFAULT_CUSTOM_METADATA = "CustoPO.metadata";
    /**
     * Default XSLT for dictionary generation.
     */
    private static final String DEFAULT_DICTIONARY_MAPPING = "VPMPeopleCustoMetadata.xsl";
    /**
     * Default custom dictionary.
     */
    private static final String DEFAULT_CUSTOM_DICTIONARY = "VPMPeopleCusto.xml";
    /**
     * Default XSLT for resource generation.
     */
    private static final String DEFAULT_RESOURCES_MAPPING = "VPMPeopleCustoResources.xsl";
    /**
     * Default custom resources.
     */
    private static final String DEFAULT_CUSTOM_RESOURCES = "VPMPeopleCusto.CATNls";
    /**
     * Default XSLT for import generation.
     */
    private static final String DEFAULT_IMPORT_MAPPING = "VPMPeopleCustoImport.xsl";
    /**
     * Default custom import.
     */
    private static final String DEFAULT_CUSTOM_IMPORT = "VPMPeopleCusto.import";
    /**
     * Parameter containing default meta-data file name.
     */
    private static final String DEFAULT_METADATA_PARAMETER = "default_metadata";
    /**
     * Parameter containing default dictionary file name.
     */
    private static final String DEFAULT_DICTIONARY_PARAMETER = "default_dictionary";
    /**
     * The Generator trace assistant.
     */
    private static final CATTrace _trace = CATTrace.getTrace("Generator");
    /**
     * Initialized flag.
     */
    private static int _initialized = 0;
    /**
     * The kernel environment.
     */
    private static CATEnvironment _environment = null;
    /**
     * Constructor.
     */
    public Generator()
    {
        // Repeating initialize here is harmless: only the first call in the process configures the
        // trace.
        initialize();
        if (_trace.isActivated())
        {
            _trace.println("Generator.Generator()");
        }
    }
    //-----------------------------------------------------------------------------
    // Generation
    //-----------------------------------------------------------------------------
    /**
     * Run generation.
     * @param iDefaultMetadata
     *   The default People metadata file name.
     * @param iDefaultDictionary
     *   The default People dictionary file name.
     * @param iCustomMetadata
     *   The custom meta-data file name.
     * @param iDictionaryMapping
     *   The dictionary mapping file name.
     * @param iCustomDictionary
     *   The custom dictionary file name.
     * @param iResourcesMapping
     *   The resources mapping file name.
     * @param iCustomResources
     *   The custom resources file name.
     * @param iImportMapping
     *   The import mapping file name.
     * @param iCustomImport
     *   The custom import file name.
     * @exception GeneratorException
     *   if an error occurs during generation.
     */
    public void run(String iDefaultMetadata,
                    String iDefaultDictionary,
                    String iCustomMetadata,
                    String iDictionaryMapping,
                    String iCustomDictionary,
                    String iResourcesMapping,
                    String iCustomResources,
                    String iImportMapping,
                    String iCustomImport) throws
        GeneratorException
    {
        if (_trace.isActivated())
        {
            _trace.println("Generator.run()");
            _trace.println("Generator.run(): Default meta-data  = [" + iDefaultMetadata + "]");
            _trace.println("Generator.run(): Default dictionary = [" + iDefaultDictionary + "]");
            _trace.println("Generator.run(): Custom meta-data   = [" + iCustomMetadata + "]");
            _trace.println("Generator.run(): Dictionary Mapping = [" + iDictionaryMapping + "]");
            _trace.println("Generator.run(): Custom Mapping     = [" + iCustomDictionary + "]");
            _trace.println("Generator.run(): Resources Mapping  = [" + iResourcesMapping + "]");
            _trace.println("Generator.run(): Custom resources   = [" + iCustomResources + "]");
            _trace.println("Generator.run(): Import Mapping     = [" + iImportMapping + "]");
            _trace.println("Generator.run(): Custom import      = [" + iCustomImport + "]");
        }
        // Each output has its own mapping and output method, and is produced by a separate
        // transformation of the same inputs. A null output name skips that output, which is how
        // the -skip flags take effect. The order is fixed: dictionary, then resources, then
        // import. A GeneratorException from one of them stops the ones after it, so an earlier
        // output may already be written when a later one fails.
        if (iCustomDictionary != null)
        {
            // Run dictionary generation
            run(iDefaultMetadata,
                iDefaultDictionary,
                iCustomMetadata,
                iDictionaryMapping,
                "xml",
                iCustomDictionary);
        }
        // Resources and import use the "text" method. The serializer then writes the string value
        // of the result with no XML declaration and no markup escaping.
        if (iCustomResources != null)
        {
            // Run resource generation
            run(iDefaultMetadata,
                iDefaultDictionary,
                iCustomMetadata,
                iResourcesMapping,
                "text",
                iCustomResources);
        }
        if (iCustomImport != null)
        {
            // Run import generation
            run(iDefaultMetadata,
                iDefaultDictionary,
                iCustomMetadata,
                iImportMapping,
                "text",
                iCustomImport);
        }
    }
    /**
     * Run generation.
     * @param iDefaultMetadata
     *   The default People metadata file name.
     * @param iDefaultDictionary
     *   The default People dictionary file name.
     * @param iCustomMetadata
     *   The custom meta-data file name.
     * @param iMapping
     *   The XSLT mapping.
     * @param iOutputMethod
     *   The output method.
     * @param iOutput
     *   The output file name.
     * @exception GeneratorException
     *   if an error occurs during generation.
     */
    private void run(String iDefaultMetadata,
                     String iDefaultDictionary,
                     String iCustomMetadata,
                     String iMapping,
                     String iOutputMethod,
                     String iOutput) throws
        GeneratorException
    {
        if (_trace.isActivated())
        {
            _trace.println("Generator.run()");
            _trace.println("Generator.run(): Default meta-data  = [" + iDefaultMetadata + "]");
            _trace.println("Generator.run(): Default dictionary = [" + iDefaultDictionary + "]");
            _trace.println("Generator.run(): Custom meta-data   = [" + iCustomMetadata + "]");
            _trace.println("Generator.run(): Mapping            = [" + iMapping + "]");
            _trace.println("Generator.run(): Output method      = [" + iOutputMethod + "]");
            _trace.println("Generator.run(): Output             = [" + iOutput + "]");
        }
        // These three stay null until their own step succeeds, and the catch block below relies on
        // that to tell which step failed.
        File tCustomFile = null;
        File tMappingFile = null;
        FileOutputStream tOutputStream = null;
        try
        {
            // The resolver is built on the cached environment. When started through main, that is
            // the "Default" environment created there.
            GeneratorFileResolver tResolver =
                new GeneratorFileResolver(getEnvironment());
            // Find mapping and custom meta-data files
            tMappingFile = tResolver.resolve(iMapping);
            tCustomFile = tResolver.resolve(iCustomMetadata);
            // The output file is opened last, after both inputs have been resolved. A missing
            // mapping or custom file therefore fails before FileOutputStream creates or truncates
            // an existing output.
            tOutputStream = new FileOutputStream(new File(iOutput));
        }
        catch (IOException iException)
        {
            // The assignments run in a fixed order: mapping, then custom meta-data, then output.
            // The first reference still null names the step that threw, so reordering the
            // assignments above would make these messages blame the wrong file.
            if (tMappingFile == null)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.run(): Error: couldn't find file [" + iMapping + "]");
                }
                System.err.println("Error: couldn't find file " + iMapping);
                throw new GeneratorException("Couldn't find file " + iMapping);
            }
            if (tCustomFile == null)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.run(): Error: couldn't find file [" + iCustomMetadata + "]");
                }
                System.err.println("Error: couldn't find file " + iCustomMetadata);
                throw new GeneratorException("Couldn't find file " + iCustomMetadata);
            }
            if (tOutputStream == null)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.run(): Error: couldn't find file [" + iOutput + "]");
                }
                System.err.println("Error: couldn't create file " + iOutput);
                throw new GeneratorException("Couldn't create file " + iOutput);
            }
            // This is the fallback for an IOException thrown after all three references were set.
            // Its message is passed on unchanged.
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Exception: [" + iException.getMessage() + "]");
            }
            System.err.println("Error: " + iException.getMessage());
            throw new GeneratorException(iException.getMessage());
        }
        // Run, then close the output whether the generation succeeded or failed
        try (FileOutputStream tStream = tOutputStream)
        {
            run(iDefaultMetadata,
                iDefaultDictionary,
                tCustomFile,
                tMappingFile,
                iOutputMethod,
                new StreamResult(tStream));
        }
        catch (IOException iException)
        {
            System.err.println("Error: " + iException.getMessage());
            throw new GeneratorException(iException.getMessage());
        }
    }
    /**
     * Run generation.
     * @param iDefaultMetadata
     *   The default People metadata file name.
     * @param iDefaultDictionary
     *   The default People dictionary file name.
     * @param iCustomMetadata
     *   The custom meta-data file.
     * @param iMapping
     *   The XSLT mapping file.
     * @param iOutputMethod
     *   The output method.
     * @param iOutput
     *   The output result.
     * @exception GeneratorException
     *   if an error occurs during generation.
     */
    private void run(String iDefaultMetadata,
                     String iDefaultDictionary,
                     File iCustomMetadata,
                     File iMapping,
                     String iOutputMethod,
                     Result iOutput) throws
        GeneratorException
    {
        if (_trace.isActivated())
        {
            _trace.println("Generator.run()");
        }
        // First step: creation of transformer factory
        TransformerFactory tTransformerFactory =
            SAXTransformerFactory.newInstance();
        // Second step: creation of uniq XML reader (used throughout all the transformations)
        XMLReader tXMLReader = null;
        SAXParserFactory tParserFactory = null;
        try
        {
            // FactoryConfigurationError is an Error, not an exception. Converting it to
            // GeneratorException makes main return 2 instead of the 3 it returns for other
            // throwables.
            tParserFactory = SAXParserFactory.newInstance();
        }
        catch (FactoryConfigurationError iException)
        {
            System.err.println("Error: couldn't create SAX parser factory: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create SAX parser factory");
        }
        // XSLT is defined over namespaces. A reader that is not namespace aware would not
        // recognise the xsl: elements in the mapping.
        tParserFactory.setNamespaceAware(true);
        SAXParser tParser = null;
        try
        {
            tParser = tParserFactory.newSAXParser();
        }
        catch (ParserConfigurationException iException)
        {
            System.err.println("Error: couldn't create SAX parser factory: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create SAX parser");
        }
        catch (SAXException iException)
        {
            System.err.println("Error: couldn't create SAX parser factory: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create SAX parser");
        }
        try
        {
            // This single reader parses the custom meta-data, parses the mapping, and is handed to
            // the URI resolver. The entity resolver set on it next therefore applies to all three.
            // The mapping is compiled completely in newTransformer before transform starts parsing
            // the custom file, so those two parses do not overlap.
            tXMLReader = tParser.getXMLReader();
        }
        catch (SAXException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Error: SAX exception: [" + iException.getMessage() + "]");
            }
            System.err.println("Error: couldn't create XML reader: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create XML reader");
        }
        // Set entity resolver
        tXMLReader.setEntityResolver(new GeneratorEntityResolver(CATSession.getCurrentSession().getEnv()));
        // First source is custom metadata (the generation will start from this file, which contains
        // custom extensions).
        SAXSource tTemplateSource = null;
        try
        {
            tTemplateSource =
                new SAXSource(tXMLReader,
                              new InputSource(new FileInputStream(iCustomMetadata)));
        }
        catch (FileNotFoundException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Error: file not found exception: ["  + iException.getMessage() + "]");
            }
            System.err.println("Error: couldn't create SAX source for file " + iCustomMetadata.getPath() + ": " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create SAX source for file " + iCustomMetadata.getPath());
        }
        // A stream-based InputSource carries no location. The system id gives relative references
        // (entities, includes, document() calls) a base to resolve against, and it gives error
        // messages a file name.
        tTemplateSource.setSystemId(iCustomMetadata.getPath());
        // Second XSL is the mapping between custom metadata file and the generated output.
        SAXSource tMappingSource = null;
        try
        {
            tMappingSource =
                new SAXSource(tXMLReader,
                              new InputSource(new FileInputStream(iMapping)));
        }
        catch (FileNotFoundException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Error: file not found exception: ["  + iException.getMessage() + "]");
            }
            System.err.println("Error: couldn't create SAX source for file " + iMapping.getPath() + ": " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create SAX source for file " + iMapping.getPath());
        }
        // Same as above: relative references inside the mapping resolve against the mapping's own
        // path.
        tMappingSource.setSystemId(iMapping.getPath());
        // Both input streams are closed however the generation below ends.
        try
        {
        // Create transformer
        Transformer tTransformer = null;
        try
        {
            // The mapping is parsed and compiled here. A malformed stylesheet fails before any
            // transformation output is written.
            tTransformer = tTransformerFactory.newTransformer(tMappingSource);
        }
        catch (TransformerConfigurationException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Error: transformer configuration exception: ["  + iException.getMessage() + "]");
            }
            System.err.println("Error: couldn't create XML transformer: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't create XML transformer");
        }
        if (_trace.isActivated())
        {
            _trace.println("Generator.run(): Transformer = [" + tTransformer + "]");
        }
        // Set output method
        tTransformer.setOutputProperty(OutputKeys.METHOD, iOutputMethod);
        // Set default meta-data and dictionary names in transformer
        tTransformer.setParameter(DEFAULT_METADATA_PARAMETER, iDefaultMetadata);
        // These parameter names must match the xsl:param names declared in the mapping, or the
        // values are silently ignored. Only file names are passed. Any document the stylesheet
        // loads by such a name is resolved through the URI resolver set below. The output method
        // set just above overrides any xsl:output method declared in the mapping.
        tTransformer.setParameter(DEFAULT_DICTIONARY_PARAMETER, iDefaultDictionary);
        // Use a proper URI resolver
        tTransformer.setURIResolver(new GeneratorURIResolver(tXMLReader,
                                                             CATSession.getCurrentSession().getEnv()));
        // Do actual generation
        try
        {
            // The custom meta-data is the source document and the mapping drives what is produced.
            // Generation therefore starts from the custom extensions, not from the default
            // meta-data.
            tTransformer.transform(tTemplateSource, iOutput);
        }
        catch (TransformerException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.run(): Error: transformer exception: ["  + iException.getMessage() + "]");
            }
            System.err.println("Error during transformation: " + iException.getMessage());
            iException.printStackTrace(System.err);
            throw new GeneratorException("Couldn't perform transformation");
        }
        }
        finally
        {
            try
            {
                tTemplateSource.getInputSource().getByteStream().close();
                tMappingSource.getInputSource().getByteStream().close();
            }
            catch (IOException iException)
            {
                // Both were only read: nothing is lost.
            }
        }
    }
    //-----------------------------------------------------------------------------
    // Application entry point
    //-----------------------------------------------------------------------------
    /**
     * Parse arguments and trigger generation.
     * <br>
     * Syntax:
     *   VPMPeopleCusto [-md     <default meta-data>]   [-dic    <default dictionary>]
     *                  [-cmd    <custom meta-data>]    [-xsldic <dictionary mapping>]
     *                  [-cdic   <custom dictionary>]
     *                  [-xslres <resources mapping>]   [-cres   <custom resources>]
     *                  [-xslimp <import mapping>]      [-cimp   <custom import>]
     *                  [-skipdic] [-skipres] [-skipimp] [-h]
     * <br>
     * If no <default meta-data> is specified, defaults to PEOPLE.metadata.
     * <br>
     * If no <dictionary mapping> is specified, defaults to VPMPeopleCustoMetadata.xsl.
     * <br>
     * If no <custom dictionary> is specified, defaults to VPMPeopleCusto.xml.
     * <br>
     * If no <custom meta-data> is specified, defaults to CustoPO.metadata.
     * @param iArgument
     *   The list of command line arguments.
     * @exception GeneratorException
     *   if an error occurs during generation.
     */
    public void run(String[] iArgument) throws
        GeneratorException
    {
        // Every argument is echoed to the trace before parsing, including values that will later
        // be rejected.
        if (_trace.isActivated())
        {
            _trace.println("Generator.run()");
            _trace.println("Generator.run(): Number of argument(s) = [" + iArgument.length + "]");
            for (int tCounter = 0; tCounter < iArgument.length; tCounter++)
            {
                _trace.println("Generator.run(): Argument[" + tCounter + "] = [" + iArgument[tCounter] + "]");
            }
        }
        boolean tBadSyntax = false;
        // default meta-data
        String tDefaultMetadata = null;
        // default dictionary
        String tDefaultDictionary = null;
        // custom meta-data
        String tCustomMetadata = null;
        // dictionary mapping
        String tDictionaryMapping = null;
        // custom dictionary
        String tCustomDictionary = null;
        // resources mapping
        String tResourcesMapping = null;
        // custom resources
        String tCustomResources = null;
        // import mapping
        String tImportMapping = null;
        // custom import
        String tCustomImport = null;
        // Skip dictionary generation
        boolean tSkipDictionary = false;
        // Skip resources generation
        boolean tSkipResources = false;
        // Skip import generation
        boolean tSkipImport = false;
        // Help requested
        boolean tHelp = false;
        // Parse arguments
        if (iArgument != null)
        {
            int tIndex = 0;
            // Parsing stops at the first error, so only that error is printed and later arguments
            // are not examined.
            while (tIndex < iArgument.length &&
                   ! tBadSyntax)
            {
                if (iArgument[tIndex].equals("-md"))
                {
                    // default meta-data
                    if (tDefaultMetadata == null)
                    {
                        // A value option in last position has no value and is a syntax error. The
                        // next argument is taken as the value even if it starts with '-': "-md
                        // -dic" sets the default meta-data to "-dic".
                        if (tIndex < iArgument.length - 1)
                        {
                            // The pre-increment consumes the value. The tIndex++ at the end of the
                            // loop then moves past it.
                            tDefaultMetadata = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        // Each value option may be given only once. A repeat is a syntax error
                        // rather than a silent override.
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-dic"))
                {
                    // default dictionary
                    if (tDefaultDictionary == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tDefaultDictionary = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-cmd"))
                {
                    // custom meta-data
                    if (tCustomMetadata == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tCustomMetadata = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-xsldic"))
                {
                    // dictionary mapping
                    if (tDictionaryMapping == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tDictionaryMapping = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-cdic"))
                {
                    // custom dictionary
                    if (tCustomDictionary == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tCustomDictionary = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-xslres"))
                {
                    // resources mapping
                    if (tResourcesMapping == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tResourcesMapping = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-cres"))
                {
                    // custom resources
                    if (tCustomResources == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tCustomResources = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-xslimp"))
                {
                    // import mapping
                    if (tImportMapping == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tImportMapping  = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-cimp"))
                {
                    // custom import
                    if (tCustomImport == null)
                    {
                        if (tIndex < iArgument.length - 1)
                        {
                            tCustomImport = iArgument[++tIndex];
                        }
                        else
                        {
                            System.err.println("Error: missing value for argument " + iArgument[tIndex]);
                            tBadSyntax = true;
                        }
                    }
                    else
                    {
                        System.err.println("Error: duplicate argument " + iArgument[tIndex]);
                        tBadSyntax = true;
                    }
                }
                else if (iArgument[tIndex].equals("-skipdic"))
                {
                    // Flags may be repeated without error. A repeat has no further effect.
                    tSkipDictionary = true;
                }
                else if (iArgument[tIndex].equals("-skipres"))
                {
                    tSkipResources = true;
                }
                else if (iArgument[tIndex].equals("-skipimp"))
                {
                    tSkipImport = true;
                }
                else if (iArgument[tIndex].equals("-h"))
                {
                    // Help suppresses generation, but a syntax error anywhere else on the line
                    // still takes precedence.
                    tHelp = true;
                }
                else
                {
                    System.err.println("Error: unknown argument " + iArgument[tIndex]);
                    tBadSyntax = true;
                }
                tIndex++;
            }
        }
        // Check arguments
        if (! tBadSyntax &&
            ! tHelp )
        {
            // Set default value for missing parameters
            if (tDefaultMetadata == null)
            {
                tDefaultMetadata = DEFAULT_DEFAULT_METADATA;
            }
            if (tDefaultDictionary == null)
            {
                tDefaultDictionary = DEFAULT_DEFAULT_DICTIONARY;
            }
            if (tCustomMetadata == null)
            {
                tCustomMetadata = DEFAULT_CUSTOM_METADATA;
            }
            // The mapping gets its default even when this generation is skipped. It is then passed
            // along but never used.
            if (tDictionaryMapping == null)
            {
                tDictionaryMapping = DEFAULT_DICTIONARY_MAPPING;
            }
            // Skipping overrides an explicit -cdic value. The null output name is what makes the
            // three-output run skip the dictionary.
            if (! tSkipDictionary)
            {
                if (tCustomDictionary == null)
                {
                    tCustomDictionary = DEFAULT_CUSTOM_DICTIONARY;
                }
            }
            else
            {
                tCustomDictionary = null;
            }
            if (tResourcesMapping == null)
            {
                tResourcesMapping = DEFAULT_RESOURCES_MAPPING;
            }
            // The same rule as for the dictionary: -skipres wins over -cres.
            if (! tSkipResources)
            {
                if (tCustomResources == null)
                {
                    tCustomResources = DEFAULT_CUSTOM_RESOURCES;
                }
            }
            else
            {
                tCustomResources = null;
            }
            if (tImportMapping == null)
            {
                tImportMapping = DEFAULT_IMPORT_MAPPING;
            }
            // The same rule again: -skipimp wins over -cimp.
            if (! tSkipImport)
            {
                if (tCustomImport == null)
                {
                    tCustomImport = DEFAULT_CUSTOM_IMPORT;
                }
            }
            else
            {
                tCustomImport = null;
            }
            // Run generation
            run(tDefaultMetadata,
                tDefaultDictionary,
                tCustomMetadata,
                tDictionaryMapping,
                tCustomDictionary,
                tResourcesMapping,
                tCustomResources,
                tImportMapping,
                tCustomImport);
        }
        else
        {
            // A syntax error is reported as IllegalArgumentException, even when -h was also given.
            // main turns it into the usage text and exit code 1.
            if (tBadSyntax)
            {
                throw new IllegalArgumentException();
            }
            else if (tHelp)
            {
                usage();
            }
        }
    }
    //-----------------------------------------------------------------------------
    // Environment
    //-----------------------------------------------------------------------------
    /**
     * Get the kernel environment.
     */
    private static synchronized CATEnvironment getEnvironment()
    {
        // The environment is cached on the first call. main assigns _environment directly before
        // any call, so after main this returns the "Default" environment rather than the
        // session's.
        if (_environment == null)
        {
            _environment = CATSession.getCurrentSession().getEnv();
        }
        return _environment;
    }
    //-----------------------------------------------------------------------------
    // Trace
    //-----------------------------------------------------------------------------
    /**
     * @return the Generator trace assistant.
     */
    static CATTrace getTrace()
    {
        return _trace;
    }
    //-----------------------------------------------------------------------------
    // Initialization
    //-----------------------------------------------------------------------------
    /**
     * Initialize component.
     */
    private static synchronized void initialize()
    {
        // This runs once per class load, and synchronized guards the check. Later calls, such as
        // the one in the constructor after main, do nothing.
        if (_initialized == 0)
        {
            _initialized = 1;
            // Initialize trace
            CATMonitorManager.setTraceConfigurationFile("_trace");
            // The trace configuration file is named first. The trace is then activated with
            // whatever state it reports.
            _trace.activate(_trace.isActivated());
        }
    }
    //-----------------------------------------------------------------------------
    // Application main entry point
    //-----------------------------------------------------------------------------
    /**
     * Application main entry point.
     * This program accepts the following arguments:
     *   -md      <default meta-data> (defaults to PEOPLE.metadata)
     *   -dic     <default dictionary> (defaults to VPMPeople.xml)
     *   -cmd     <custom meta-data> (defaults to CustoPO.metadata)
     *   -xsldic  <mapping between custom metadata and xml> (defaults to VPMPeopleCustoMetadata.xsl)
     *   -cdic    <custom dictionary> (defaults to VPMPeopleCusto.xml)
     *   -xslres  <mapping between custom metadata and resources> (defaults to VPMPeopleCustoResources.xsl)
     *   -cres    <custom resources> (defaults to VPMPeopleCusto.CATNls)
     *   -xslimp  <mapping between custom metadata and import> (defaults to VPMPeopleCustoImport.xsl)
     *   -cimp    <custom import> (defaults to VPMPeopleCusto.import)
     *   -skipdic, -skipres, -skipimp to skip a generation
     *   -h       for help
     * @return 0 on success, -1 if the environment couldn't be initialized, 1 on syntax error,
     *   2 on generation error, 3 on any other error.
     */
    public static int main(String[] iArgument)
    {
        initialize();
        if (_trace.isActivated())
        {
            _trace.println("Generator.main()");
        }
        int tExit = 0;
        // Create persistency manager instance
        CATPersistencyManager.createInstance("JSystem", null);
        // Create environment
        try
        {
            // The environment is built and saved before the session below is created from its
            // name, and before any file resolution uses it.
            _environment = new CATEnvironment("Default");
            // Set installation path
            String tInstallation = System.getProperty("LIST_RTV");
            // When LIST_RTV is unset, CATInstallPath is left as the environment already has it.
            if (tInstallation != null)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.main(): Run-time views: [" + tInstallation + "]");
                }
                _environment.setValue("CATInstallPath", tInstallation);
            }
            // Save the modifications
            _environment.save();
        }
        catch (CATEnvException iException)
        {
            if (_trace.isActivated())
            {
                _trace.println("Generator.main(): Error: environment exception: ["  + iException.getMessage() + "]");
            }
            System.err.println("Error: could not initialize environment.");
            iException.printStackTrace();
            tExit = -1;
        }
        // An environment failure (-1) skips session creation and generation entirely.
        if (tExit == 0)
        {
            // Set current session (make it artificial)
            CATSession.setCurrentSession(new CATSession(null, "English", getEnvironment().getName(), null));
            // Instanciate generator
            Generator tGenerator = new Generator();
            if (_trace.isActivated())
            {
                _trace.println("Generator.main(): Generator = [" + tGenerator + "]");
            }
            // Run
            try
            {
                // Exit codes: IllegalArgumentException gives 1, GeneratorException gives 2,
                // anything else gives 3. The specific catches must stay ahead of the Throwable
                // catch.
                tGenerator.run(iArgument);
            }
            catch (IllegalArgumentException iException)
            {
                // Any IllegalArgumentException raised during generation itself also lands here. It
                // is reported as a syntax error with exit code 1.
                if (_trace.isActivated())
                {
                    _trace.println("Generator.main(): Error: illegal argument exception: ["  + iException.getMessage() + "]");
                }
                System.err.println("Syntax error");
                System.err.println("");
                usage();
                tExit = 1;
            }
            catch (GeneratorException iException)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.main(): Error: generator exception: ["  + iException.getMessage() + "]");
                }
                // toString() includes the exception class name as well as its message.
                System.err.println("Error during generation: " + iException.toString());
                tExit = 2;
            }
            catch (Throwable iThrowable)
            {
                if (_trace.isActivated())
                {
                    _trace.println("Generator.main(): Error: throwable: ["  + iThrowable.getMessage() + "]");
                }
                System.err.println("Error: the following exception occurred: " + iThrowable.toString());
                iThrowable.printStackTrace(System.err);
                tExit = 3;
            }
        }
        if (_trace.isActivated())
        {
            _trace.println("Generator.main() <-- [" + tExit + "]");
        }
        // This is the result to be used as the process exit status: 0, -1, 1, 2 or 3, as
        // documented above.
        return tExit;
    }
    /**
     * Dump usage string.
     */
    public static void usage()
    {
        // Usage goes to standard output, while the error lines that precede it in main go to
        // standard error.
        System.out.println("usage: VPMPeopleCusto [-md     <default meta-data>="   + DEFAULT_DEFAULT_METADATA   + "]");
        System.out.println("                      [-dic    <default dictionary>="   + DEFAULT_DEFAULT_DICTIONARY + "]");
        System.out.println("                      [-cmd    <custom meta-data>="     + DEFAULT_CUSTOM_METADATA    + "]");
        System.out.println("                      [-xsldic <dictionary mapping>="   + DEFAULT_DICTIONARY_MAPPING + "]");
        System.out.println("                      [-cdic   <custom dictionary>="    + DEFAULT_CUSTOM_DICTIONARY  + "]");
        System.out.println("                      [-xslres <resources mapping>="    + DEFAULT_RESOURCES_MAPPING  + "]");
        System.out.println("                      [-cres   <custom resources>="     + DEFAULT_CUSTOM_RESOURCES   + "]");
        System.out.println("                      [-xslimp <import mapping>="       + DEFAULT_IMPORT_MAPPING     + "]");
        System.out.println("                      [-cimp   <custom import>="        + DEFAULT_CUSTOM_IMPORT      + "]");
    }
}
