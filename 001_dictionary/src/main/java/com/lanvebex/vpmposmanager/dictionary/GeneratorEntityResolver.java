package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Finds a DTD or other external entity by its system id: the file itself, else the file of that
 * name in the run-time views.
 */
public class GeneratorEntityResolver extends GeneratorURLResolver
implements EntityResolver
{
    /**
     * The resource types searched in each view.
     */
    private static final String[] TYPES = {"dtd", "xml", "xsl", "metadata"};
    /**
     * Constructor.
     * @param iEnvironment
     *   The environment whose CATInstallPath lists the run-time views.
     */
    public GeneratorEntityResolver(CATEnvironment iEnvironment)
    {
        super(iEnvironment);
    }
    /**
     * Resolve an external entity.
     * @return the entity's source, or null so that the parser opens the system id itself.
     */
    public InputSource resolveEntity(String iPublicId, String iSystemId)
    {
        if (Generator.getTrace().isActivated())
        {
            Generator.getTrace().println("GeneratorEntityResolver.resolveEntity(): Public Id = [" + iPublicId + "]");
            Generator.getTrace().println("GeneratorEntityResolver.resolveEntity(): System Id = [" + iSystemId + "]");
        }
        if (iSystemId == null)
        {
            return null;
        }
        // The parser gives the system id made absolute against the document's own place; the
        // file name alone is then looked up in the views.
        InputStream tStream = resolve(iSystemId, TYPES);
        if (tStream == null)
        {
            tStream = resolve(iSystemId.substring(iSystemId.lastIndexOf('/') + 1), TYPES);
        }
        if (tStream == null)
        {
            return null;
        }
        InputSource tSource = new InputSource(tStream);
        tSource.setPublicId(iPublicId);
        tSource.setSystemId(iSystemId);
        return tSource;
    }
}
