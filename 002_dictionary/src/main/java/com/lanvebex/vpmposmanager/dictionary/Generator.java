/*
 * Generates customization files by applying XSLT mappings to a custom meta-data XML file. The
 * default meta-data and the default dictionary are parsed into DOM documents and handed to each
 * stylesheet as parameters. The argument form of run parses command-line options, fills unset ones
 * from the class constants and calls the nine-argument run. That run makes up to three passes: the
 * dictionary as XML, then resources and import as text. Each pass resolves its mapping and the
 * custom meta-data through the file resolver, opens its output file and hands the streams to the
 * innermost run, which builds a Xalan transformer fed by a Xerces SAX reader. main must create the
 * environment and set a current session first, because the resolvers and createDocument read both
 * from static state.
 */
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
import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.trace.PrintTraceListener;
import org.apache.xalan.trace.TraceManager;
import org.apache.xalan.transformer.TransformerImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.utils.DefaultErrorHandler;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class Generator
{
  /**
   * Fallback names used by the argument form of run when an option is absent, and printed by
   * usage. The three output names are opened as plain paths relative to the working directory,
   * while the others go through the file resolver.
   */
  private static final String DEFAULT_DEFAULT_METADATA        = "PEOPLE.metadata";
  private static final String DEFAULT_DEFAULT_DICTIONARY      = "VPMPeople.xml";
  private static final String DEFAULT_CUSTOM_METADATA         = "CustoPO.metadata";
  private static final String DEFAULT_DICTIONARY_MAPPING      = "VPMPeopleCustoMetadata.xsl";
  private static final String DEFAULT_CUSTOM_DICTIONARY       = "VPMPeopleCusto.xml";
  private static final String DEFAULT_RESOURCES_MAPPING       = "VPMPeopleCustoResources.xsl";
  private static final String DEFAULT_CUSTOM_RESOURCES        = "VPMPeopleCusto.CATNls";
  private static final String DEFAULT_IMPORT_MAPPING          = "VPMPeopleCustoImport.xsl";
  private static final String DEFAULT_CUSTOM_IMPORT           = "VPMPeopleCusto.import";

  /**
   * Names of the stylesheet parameters that receive the parsed default meta-data and default
   * dictionary documents; a mapping reads them by declaring parameters with these names.
   */
  private static final String DEFAULT_METADATA_PARAMETER      = "default_metadata";
  private static final String DEFAULT_DICTIONARY_PARAMETER    = "default_dictionary";

  /**
   * Single trace shared by every method and instance; getTrace exposes it to the package.
   */
  private static final CATTrace _trace                        = CATTrace.getTrace("Generator");

  /**
   * 0 until initialize has run, then 1; read and written only under the class lock, so the trace
   * set-up happens once per class load.
   */
  private static       int _initialized                       = 0;
  /**
   * Environment shared by all instances; main assigns it directly, otherwise getEnvironment fills
   * it lazily from the current session.
   */
  private static       CATEnvironment _environment            = null;

  /**
   * Makes sure the one-time trace set-up has happened even when the generator is used without
   * going through main.
   */
  public Generator()
  {
    initialize();

    if (_trace.isActivated())
      _trace.println("Generator.Generator()");
  }

  /**
   * Runs each of the three generations whose output name is non-null, in the order dictionary,
   * resources, import; a null output skips that pass. The first pass that throws stops the rest,
   * so outputs written earlier remain and later ones are not produced.
   */
  public void run(String defaultMetadata, String defaultDictionary, String customMetadata, String dictionaryMapping, String customDictionary, String resourcesMapping, String customResources, String importMapping, String customImport) throws GeneratorException
  {
    if (_trace.isActivated())
    {
      _trace.println("Generator.run()");
      _trace.println("Generator.run(): Default meta-data  = [" + defaultMetadata   + "]");
      _trace.println("Generator.run(): Default dictionary = [" + defaultDictionary + "]");
      _trace.println("Generator.run(): Custom meta-data   = [" + customMetadata    + "]");
      _trace.println("Generator.run(): Dictionary Mapping = [" + dictionaryMapping + "]");
      _trace.println("Generator.run(): Custom Mapping     = [" + customDictionary  + "]");
      _trace.println("Generator.run(): Resources Mapping  = [" + resourcesMapping  + "]");
      _trace.println("Generator.run(): Custom resources   = [" + customResources   + "]");
      _trace.println("Generator.run(): Import Mapping     = [" + importMapping     + "]");
      _trace.println("Generator.run(): Custom import      = [" + customImport      + "]");
    }

    if (customDictionary != null)
      run(
           defaultMetadata,
           defaultDictionary,
           customMetadata,
           dictionaryMapping,
           "xml",
           customDictionary
         );

    // Resources and import reuse the same default and custom meta-data as the dictionary pass;
    // only the mapping, output method and output name differ.
    if (customResources != null)
      run(
           defaultMetadata,
           defaultDictionary,
           customMetadata,
           resourcesMapping,
           "text",
           customResources
         );

    if (customImport != null)
      run(
           defaultMetadata,
           defaultDictionary,
           customMetadata,
           importMapping,
           "text",
           customImport
         );
  }

  /**
   * Resolves the mapping and custom meta-data names to files, opens the output file and delegates
   * the transformation, turning each failure into a GeneratorException that names the file
   * involved.
   */
  private void run(String defaultMetadata, String defaultDictionary, String customMetadata, String mapping, String outputMethod, String output) throws GeneratorException
  {
    if (_trace.isActivated())
    {
      _trace.println("Generator.run()");
      _trace.println("Generator.run(): Default meta-data  = [" + defaultMetadata   + "]");
      _trace.println("Generator.run(): Default dictionary = [" + defaultDictionary + "]");
      _trace.println("Generator.run(): Custom meta-data   = [" + customMetadata    + "]");
      _trace.println("Generator.run(): Mapping            = [" + mapping           + "]");
      _trace.println("Generator.run(): Output method      = [" + outputMethod      + "]");
      _trace.println("Generator.run(): Output             = [" + output            + "]");
    }

    // Kept null until each step succeeds, so the catch below can tell from which variable is still
    // null which step threw.
    File mappingFile        = null;
    File customMetadataFile = null;

    FileOutputStream stream = null;

    try
    {
      GeneratorFileResolver resolver = new GeneratorFileResolver(getEnvironment());

      mappingFile        = resolver.resolve(mapping);
      customMetadataFile = resolver.resolve(customMetadata);
      stream             = new FileOutputStream(new File(output));
    }
    catch (IOException e)
    {
      // Steps run in the order mapping, custom meta-data, output, so the first null variable names
      // the failing step; e.g. an IOException while resolving the custom meta-data leaves
      // mappingFile set and customMetadataFile null, and the second branch reports it.
      if (mappingFile == null)

      {
        if (_trace.isActivated())
          _trace.println("Generator.run(): Error: couldn't find file [" + mapping + "]");

        System.err.println("Error: couldn't find file " + mapping);
        
        throw new GeneratorException("Couldn't find file " + mapping);
      }

      else if (customMetadataFile == null)

      {
        if (_trace.isActivated())
          _trace.println("Generator.run(): Error: couldn't find file [" + customMetadata + "]");

        System.err.println("Error: couldn't find file " + customMetadata);
        
        throw new GeneratorException("Couldn't find file " + customMetadata);
      }

      else if (stream == null)

      {
        if (_trace.isActivated())
          _trace.println("Generator.run(): Error: couldn't find file [" + output + "]");

        System.err.println("Error: couldn't create file " + output);
        
        throw new GeneratorException("Couldn't create file " + output);
      }

      else

      {
        if (_trace.isActivated())
          _trace.println("Generator.run(): Exception: [" + e.getMessage() + "]");

        System.err.println("Error: " + e.getMessage());
        
        throw new GeneratorException(e.getMessage());
      }
    }

    // Reached only when the mapping and custom meta-data were both resolved and the output file
    // was opened. Opening it truncates any existing file, so a failed transformation leaves that
    // file empty or partial. The file is closed however the transformation ends.
    try (FileOutputStream closed = stream)
    {
      run(defaultMetadata, defaultDictionary, customMetadataFile, mappingFile, outputMethod, new StreamResult(stream));
    }
    catch (IOException e)
    {
      // Only closing the output stream can raise an IOException here; a GeneratorException from
      // the transformation passes through unchanged.
      System.err.println("Error: " + e.getMessage());

      throw new GeneratorException(e.getMessage());
    }
  }

  /**
   * Transforms the custom meta-data file with the mapping stylesheet into result, using the given
   * output method. The default meta-data and dictionary names are parsed into DOM documents and
   * passed as stylesheet parameters. Requires a current CATSession, whose environment feeds the
   * entity and URI resolvers.
   */
  private void run(String defaultMetadata, String defaultDictionary, File customMetadataFile, File mappingFile, String outputMethod, Result result) throws GeneratorException
  {
    if (_trace.isActivated())
    {
      _trace.println("Generator.run()");
    }

    // A new factory for each pass, so the error listener set on it affects only the transformer
    // built in this call.
    TransformerFactory factory = TransformerFactory.newInstance();

    // Xalan's own listener only prints an error in the mapping or the custom meta-data and goes
    // on; this one throws it, so that the generation fails.
    factory.setErrorListener(new DefaultErrorHandler(true));

    XMLReader reader = null;

    try
    {
      // The Xerces SAX parser is named explicitly so it is used whatever the platform default is;
      // a SAXException here means that parser could not be created.
      reader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
    }
    catch (SAXException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.run(): Error: SAX exception: [" + e.getMessage() + "]");

      System.err.println("Error: couldn't create XML reader: " + e.getMessage());
      e.printStackTrace(System.err);

      throw new GeneratorException("Couldn't create XML reader");
    }

    // External entities referenced by the custom meta-data go through GeneratorEntityResolver,
    // built on the current session's environment rather than the field read by getEnvironment.
    reader.setEntityResolver(new GeneratorEntityResolver(CATSession.getCurrentSession().getEnv()));

    SAXSource source = null;

    try
    {
      // The input stream opened here stays open until the finally block below closes it.
      source = new SAXSource(
                              reader,
                              new InputSource(
                                               new FileInputStream(customMetadataFile.getPath())
                                             )
                            );
    }
    catch (FileNotFoundException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.run(): Error: file not found exception: [" + e.getMessage() + "]");

      System.err.println("Error: couldn't create SAX source for file " + customMetadataFile.getPath() + ": " + e.getMessage());
      e.printStackTrace(System.err);

      throw new GeneratorException("Couldn't create SAX source for file " + customMetadataFile.getPath());
    }

    // The system id gives relative references inside the custom meta-data, and parser messages,
    // this file's path as their base.
    source.setSystemId(customMetadataFile.getPath());

    // The custom meta-data stream is closed however the generation below ends.
    try
    {
    // Every path that leaves this null throws, so the code after the inner try always has a
    // transformer.
    Transformer transformer = null;

    try
    {
      // Passing the mapping's path as system id lets relative URIs in the stylesheet resolve
      // against the mapping file's location.
      transformer = factory.newTransformer(new StreamSource(new FileInputStream(mappingFile), mappingFile.getPath()));
    }
    catch (FileNotFoundException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.run(): Error: file not found exception: [" + e.getMessage() + "]");

      System.err.println("Error: couldn't find file " + mappingFile + " : " + e.getMessage());
      e.printStackTrace(System.err);

      throw new GeneratorException("Couldn't find file " + mappingFile);
    }
    catch (TransformerConfigurationException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.run(): Error: transformer configuration exception: [" + e.getMessage() + "]");

      System.err.println("Error: couldn't create XML transformer: " + e.getMessage());
      e.printStackTrace(System.err);

      throw new GeneratorException("Couldn't create XML transformer");
    }

    // Only Xalan's own transformer has a trace manager; with another implementation, or with
    // tracing off, no listener is attached.
    if (_trace.isActivated() && (transformer instanceof TransformerImpl))
    {
      _trace.println("Generator.run(): Building Transformer Traces = [" + transformer + "]");

      // Auto-flush on println keeps the Xalan trace lines in step with the other output on
      // System.err.
      PrintWriter writer = new PrintWriter(System.err, true);

      PrintTraceListener listener = new PrintTraceListener(writer);

      // Turns on tracing of templates, result generation, selections and elements, all printed
      // through the writer above.
      listener.m_traceTemplates  = true;
      listener.m_traceGeneration = true;
      listener.m_traceSelection  = true;
      listener.m_traceElements   = true;

      TraceManager traceManager = ((TransformerImpl) transformer).getTraceManager();

      // A failure to attach the listener is only printed; the transformation still runs, just
      // without Xalan traces.
      try
      {
        traceManager.addTraceListener(listener);
      }
      catch (Exception e)
      { e.printStackTrace(); }
    }

    if (_trace.isActivated())
      _trace.println("Generator.run(): Transformer = [" + transformer + "]");

    // Overrides any xsl:output method in the mapping: xml for the dictionary pass, text for
    // resources and import.
    transformer.setOutputProperty(OutputKeys.METHOD, outputMethod);

    // As for the factory: an error in the custom meta-data fails the generation.
    transformer.setErrorListener(new DefaultErrorHandler(true));

    // Both documents are parsed before transforming. A missing or malformed one makes
    // createDocument throw a GeneratorException, and the output file, already opened by the
    // caller, is left empty.
    transformer.setParameter(DEFAULT_METADATA_PARAMETER,   createDocument(defaultMetadata  ));
    transformer.setParameter(DEFAULT_DICTIONARY_PARAMETER, createDocument(defaultDictionary));

    // Set after the stylesheet was compiled, so it serves URIs loaded while the transformation
    // runs, such as document() calls, and not the stylesheet's includes.
    transformer.setURIResolver(new GeneratorURIResolver(CATSession.getCurrentSession().getEnv()));

    try
    {
      // The custom meta-data is actually parsed here, through the SAX reader, so a malformed file
      // also surfaces as a TransformerException.
      transformer.transform(source, result);
    }
    catch (TransformerException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.run(): Error: transformer exception: [" + e.getMessage() + "]");

      System.err.println("Error during transformation: " + e.getMessage());
      e.printStackTrace(System.err);

      throw new GeneratorException("Couldn't perform transformation");
    }
    }
    finally
    {
      try
      {
        // Also runs when the mapping fails to compile or a parameter document fails to parse, so
        // the custom meta-data stream is released on those paths too.
        source.getInputSource().getByteStream().close();
      }
      catch (IOException e)
      {
        // It was only read: nothing is lost.
      }
    }
  }

  /**
   * Parses command-line options, applies defaults and runs the generation, or prints usage when -h
   * was given. A syntax error throws IllegalArgumentException after its message is printed; main
   * turns that into code 1.
   */
  public void run(String[] args) throws GeneratorException
  {
    if (_trace.isActivated())
    {
      _trace.println("Generator.run()");
      _trace.println("Generator.run(): Number of argument(s) = [" + args.length + "]");

      for (int i = 0; i < args.length; i++)
        _trace.println("Generator.run(): Argument[" + i + "] = [" + args[i] + "]");
    }

    // Each value option may appear once; a repeat, a missing value or an unknown option sets
    // error, and the loop stops at its next condition check.
    boolean error      = false;
    String  defaultMetadata      = null; String  defaultDictionary      = null;
    String  customMetadata       = null; String  dictionaryMapping      = null;
    String  customDictionary     = null; String  resourcesMapping       = null;
    String  customResources      = null; String  importMapping          = null;
    String  customImport         = null; boolean skipDictionary         = false;
    boolean skipResources        = false; boolean skipImport             = false;

    boolean help         = false;

    // With null args the loop is skipped and the defaults below apply.
    if (args != null)

      for (int i = 0; i < args.length && !error; i++)

      {
        // Value options consume the next element and advance i past it; e.g. for "-md a.metadata
        // -h", a.metadata becomes the value and -h is then read as an option. A following option
        // name would likewise be taken as a value.
        if (args[i].equals("-md"))

        {
          if (defaultMetadata == null)
          {
            // The element must not be the last one; "-md" at the end of the arguments is a
            // missing-value error.
            if (i < (args.length - 1))
              defaultMetadata = args[++i];
            else
            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-dic"))

        {
          if (defaultDictionary == null)
          {
            if (i < (args.length - 1))
              defaultDictionary = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-cmd"))

        {
          if (customMetadata == null)
          {
            if (i < (args.length - 1))
              customMetadata = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-xsldic"))

        {
          if (dictionaryMapping == null)
          {
            if (i < (args.length - 1))
              dictionaryMapping = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-cdic"))

        {
          if (customDictionary == null)
          {
            if (i < (args.length - 1))
              customDictionary = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-xslres"))

        {
          if (resourcesMapping == null)
          {
            if (i < (args.length - 1))
              resourcesMapping = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-cres"))

        {
          if (customResources == null)
          {
            if (i < (args.length - 1))
              customResources = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-xslimp"))

        {
          if (importMapping == null)
          {
            if (i < (args.length - 1))
              importMapping = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-cimp"))

        {
          if (customImport == null)
          {
            if (i < (args.length - 1))
              customImport = args[++i];
            else

            {
              System.err.println("Error: missing value for argument " + args[i]);

              error = true;
            }
          }

          else

          {
            System.err.println("Error: duplicate argument " + args[i]);

            error = true;
          }
        }

        else if (args[i].equals("-skipdic"))

        {
          // Skip flags may repeat and may be combined with the matching output option, which they
          // override.
          skipDictionary = true;
        }

        else if (args[i].equals("-skipres"))

        {
          skipResources = true;
        }

        else if (args[i].equals("-skipimp"))

        {
          skipImport = true;
        }

        else if (args[i].equals("-h"))

        {
          // -h anywhere means only usage is printed and nothing is generated, unless a syntax
          // error was also found, which takes precedence.
          help = true;
        }

        else

        {
          // Options are matched exactly and case-sensitively, so "-MD" or a stray value is
          // rejected.
          System.err.println("Error: unknown argument " + args[i]);

          error = true;
        }
      }

    if (!error && !help)

    {
      // Inputs and mappings always receive a default; only the three outputs can end up null,
      // through their skip flags.
      if (defaultMetadata      == null)
        defaultMetadata      = DEFAULT_DEFAULT_METADATA;

      if (defaultDictionary    == null)
        defaultDictionary    = DEFAULT_DEFAULT_DICTIONARY;

      if (customMetadata       == null)
        customMetadata       = DEFAULT_CUSTOM_METADATA;

      if (dictionaryMapping    == null)
        dictionaryMapping    = DEFAULT_DICTIONARY_MAPPING;

      // e.g. "-skipdic -cdic out.xml" leaves customDictionary null, so the dictionary pass is not
      // run and out.xml is not touched.
      if (!skipDictionary)
      {
        if (customDictionary   == null)
          customDictionary   = DEFAULT_CUSTOM_DICTIONARY;
      }
      else
        customDictionary     = null;

      if (resourcesMapping     == null)
        resourcesMapping     = DEFAULT_RESOURCES_MAPPING;

      if (!skipResources)
      {
        if (customResources    == null)
          customResources    = DEFAULT_CUSTOM_RESOURCES;
      }
      else
        customResources      = null;

      if (importMapping        == null)
        importMapping        = DEFAULT_IMPORT_MAPPING;

      if (!skipImport)
      {
        if (customImport     == null)
          customImport       = DEFAULT_CUSTOM_IMPORT;
      }
      else
        customImport         = null;

      run(defaultMetadata, defaultDictionary, customMetadata, dictionaryMapping, customDictionary, resourcesMapping, customResources, importMapping, customImport);
    }

    else if (error)

      throw new IllegalArgumentException();

    else

      usage();
  }

  /**
   * Resolves systemId through GeneratorFileResolver and parses that file into a DOM with Xerces,
   * external entities going through GeneratorEntityResolver. Any IOException or SAXException,
   * whether from resolving, opening or parsing, becomes a GeneratorException naming the source.
   */
  private static Document createDocument(String systemId) throws GeneratorException
  {
    if (_trace.isActivated())
    {
      _trace.println("Generator.createDocument()");
      _trace.println("Generator.createDocument(): System Id = [" + systemId + "]");
    }

    DOMParser parser = new DOMParser();

    parser.setEntityResolver(new GeneratorEntityResolver(CATSession.getCurrentSession().getEnv()));

    try
    {
      parser.parse(
                    new InputSource(
                                     new FileInputStream(
                                                          (new GeneratorFileResolver(getEnvironment())).resolve(systemId).getPath()
                                                        )
                                   )
                  );
    }
    catch (IOException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.createDocument(): I/O exception [" + e.getMessage() + "]");

      System.err.println("Error: couldn't create document for source " + systemId);
      
      throw new GeneratorException("Couldn't create document for source " + systemId);
    }
    catch (SAXException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.createDocument(): SAX exception [" + e.getMessage() + "]");

      System.err.println("Error: couldn't create document for source " + systemId);

      throw new GeneratorException("Couldn't create document for source " + systemId);
    }

    if (_trace.isActivated())
      _trace.println("Generator.run(): Document [" + parser.getDocument() + "]");

    return parser.getDocument();
  }

  /**
   * Lazy on first use, and synchronized so concurrent first calls agree on one instance; after
   * main has assigned the field, it returns the environment main built.
   */
  private static synchronized CATEnvironment getEnvironment()
  { if (_environment == null) _environment = CATSession.getCurrentSession().getEnv(); return _environment; }

  /**
   * Gives code in the same package the trace shared by this class.
   */
  static CATTrace getTrace()
  { return _trace; }

  /**
   * Runs its body once per class load: points the monitor at the ".trace" configuration file, then
   * calls activate with the trace's current activation state.
   */
  private static synchronized void initialize()
  {
    if (_initialized == 0)

    {
      _initialized = 1;

      CATMonitorManager.setTraceConfigurationFile(".trace");

      _trace.activate(_trace.isActivated());
    }
  }

  /**
   * Sets up persistency, a "Default" environment and an English session, runs the generator on
   * args and returns a status: 0 on success, -1 when the environment fails, 1 for a syntax error,
   * 2 for a generation failure, 3 for any other throwable.
   */
  public static int main(String[] args)
  {
    initialize();

    if (_trace.isActivated())
      _trace.println("Generator.main()");

    int code = 0;

    CATPersistencyManager.createInstance("JSystem", null);

    try
    {
      _environment = new CATEnvironment("Default");

      // When the LIST_RTV system property is set, its value is stored as CATInstallPath before the
      // environment is saved.
      String value = System.getProperty("LIST_RTV");

      if (value != null)
      {
        if (_trace.isActivated())
          _trace.println("Generator.main(): Run-time views: [" + value + "]");

        _environment.setValue("CATInstallPath", value);
      }

      // Saved before the session below is created from this environment's name.
      _environment.save();
    }
    catch (CATEnvException e)
    {
      if (_trace.isActivated())
        _trace.println("Generator.main(): Error: environment exception: [" + e.getMessage() + "]");

      System.err.println("Error: could not initialize environment.");

      e.printStackTrace();

      code = -1;
    }

    if (code == 0)

    {
      // The session must be current before the generator runs, since createDocument and the
      // resolvers read it through getCurrentSession.
      CATSession.setCurrentSession(new CATSession(null, "English", getEnvironment().getName(), null));

      Generator generator = new Generator();

      if (_trace.isActivated())
        _trace.println("Generator.main(): Generator = [" + generator + "]");

      try
      {
        generator.run(args);
      }
      catch (IllegalArgumentException e)
      {
        if (_trace.isActivated())
          _trace.println("Generator.main(): Error: illegal argument exception: [" + e.getMessage() + "]");

        System.err.println("Syntax error");
        System.err.println("");

        Generator.usage();

        code = 1;
      }
      catch (GeneratorException e)
      {
        if (_trace.isActivated())
          _trace.println("Generator.main(): Error: generator exception: [" + e.getMessage() + "]");

        System.err.println("Error during generation: " + e.toString());

        code = 2;
      }
      catch (Throwable e)
      {
        // Anything else, such as a runtime error from a resolver or from Xalan, is reported with
        // its stack trace and gives code 3.
        if (_trace.isActivated())
          _trace.println("Generator.main(): Error: throwable: [" + e.getMessage() + "]");

        System.err.println("Error: the following exception occurred: " + e.toString());
        e.printStackTrace(System.err);

        code = 3;
      }
    }

    if (_trace.isActivated())
      _trace.println("Generator.main() <-- [" + code + "]");

    return code;
  }

  /**
   * Prints each value option with its default to standard output.
   */
  public static void usage()
  {
    System.out.println("usage: VPMPeopleCusto [-md     <default meta-data>="   + DEFAULT_DEFAULT_METADATA     + "]");
    System.out.println("                      [-dic    <default dictionary>="  + DEFAULT_DEFAULT_DICTIONARY   + "]");
    System.out.println("                      [-cmd    <custom meta-data>="    + DEFAULT_CUSTOM_METADATA      + "]");
    System.out.println("                      [-xsldic <dictionary mapping>="  + DEFAULT_DICTIONARY_MAPPING   + "]");
    System.out.println("                      [-cdic   <custom dictionary>="   + DEFAULT_CUSTOM_DICTIONARY     + "]");
    System.out.println("                      [-xslres <resources mapping>="   + DEFAULT_RESOURCES_MAPPING    + "]");
    System.out.println("                      [-cres   <custom resources>="    + DEFAULT_CUSTOM_RESOURCES     + "]");
    System.out.println("                      [-xslimp <import mapping>="      + DEFAULT_IMPORT_MAPPING       + "]");
    System.out.println("                      [-cimp   <custom import>="       + DEFAULT_CUSTOM_IMPORT        + "]");
  }
}
