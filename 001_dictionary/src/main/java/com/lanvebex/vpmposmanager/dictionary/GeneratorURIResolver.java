/*
 * Resolves XSLT references to parseable sources: the href may get a file protocol prefix, the
 * inherited lookup opens a stream for it, and the stream is wrapped in a SAXSource read by the
 * reader given at construction. A missing file yields null rather than an exception.
 */
package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * The class used to resolve an URI.
 */

final class GeneratorURIResolver extends GeneratorURLResolver
implements URIResolver
{
   /**
    * Shared by every SAXSource this resolver returns, so each resolved document is parsed with the
    * same reader.
    */
   private XMLReader reader;

   /*
    * Constructor.
    */

   public GeneratorURIResolver (XMLReader reader,CATEnvironment environment)
   {
      super(environment);
      this.reader = reader;
      if ( Generator.getTrace().isActivated() )
         Generator.getTrace().println("GeneratorURIResolver." +
                                      "GeneratorURIResolver()");
   }

   /*
    * Actual function resolving the URI.
    */

   public Source resolve (String href,String base)
   throws TransformerException
   {
      if ( Generator.getTrace().isActivated() )
      {
         Generator.getTrace().println("GeneratorURIResolver." +
                                      "resolve()");
         Generator.getTrace().println("GeneratorURIResolver." +
                                      "resolve(): HRef = [" + href + "]");
         Generator.getTrace().println("GeneratorURIResolver." +
                                      "resolve(): Base = [" + base + "]");
      }
      SAXSource source = null;

      // Prefix with the file protocol when the reference is long enough and lacks it
      String uri
      = href;
      if ( "file://".length() <= uri.length()
           && ! uri.substring(0, "file://".length()).equals("file://") ) {
        uri = new StringBuffer("file://").append(uri).toString();
      }
      // The inherited lookup is given four candidate extensions along with the URI.
      InputStream stream = resolve(uri,new String[] {"dtd","xml","xsl","metadata"});
      if ( stream != null )
      {
         source = new SAXSource(reader,new InputSource(stream));
         // The system id keeps the unprefixed href, so relative references inside the loaded
         // document resolve against it.
         source.setSystemId(href);  
         if ( Generator.getTrace().isActivated() )
            Generator.getTrace().println("GeneratorURIResolver." +
                                         "resolve(): Source = [" +
                                         source + "]");
      }
      else if ( Generator.getTrace().isActivated() )
         Generator.getTrace().println("GeneratorURIResolver." +
                                      "resolve(): Warning: " +
                                      "file not found");
      // Under JAXP, a null result makes the transformer fall back to its default resolution.
      return source;
   }
}
