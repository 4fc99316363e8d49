/*
 * Resolves references met during XML transformation by normalising the href to a file URL and
 * looking it up through the inherited resolver. A hit becomes a stream source; a miss returns
 * null, which tells the transformer to fall back to its own resolution.
 */
package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

final class GeneratorURIResolver extends GeneratorURLResolver implements URIResolver {
	public GeneratorURIResolver(CATEnvironment iEnv) {
		super(iEnv);
		if (Generator.getTrace().isActivated())
			Generator.getTrace().println("GeneratorURIResolver.GeneratorURIResolver()");
	}

	public Source resolve(String iHRef, String iBase) throws TransformerException {
		if (Generator.getTrace().isActivated()) {
			Generator.getTrace().println("GeneratorURIResolver.resolve()");
			Generator.getTrace().println("GeneratorURIResolver.resolve(): HRef = [" + iHRef + "]");
			Generator.getTrace().println("GeneratorURIResolver.resolve(): Base = [" + iBase + "]");
		}

		Source ret = null;

		String href = iHRef;
		if (("file://".length() <= href.length()) && (!href.substring(0, "file://".length()).equals("file://"))) {
			href = "file://" + href;
		}

		InputStream inStream = resolve(href, new String[] {"dtd", "xml", "xsl", "metadata"});
		if (inStream != null) {
			ret = new StreamSource(inStream);
			// The system id keeps the caller's href, not the prefixed form, so later relative
			// references resolve against it.
			ret.setSystemId(iHRef);
			if (Generator.getTrace().isActivated())
				Generator.getTrace().println("GeneratorURIResolver.resolve(): Source = [" + ret + "]");
		}
		else if (Generator.getTrace().isActivated())
			Generator.getTrace().println("GeneratorURIResolver.resolve(): Warning: file not found");

		return ret; 		
	}
}
