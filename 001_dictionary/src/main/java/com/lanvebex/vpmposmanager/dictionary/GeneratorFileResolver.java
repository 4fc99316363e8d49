package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Finds an input file by its name: the file itself, else in the run-time views.
 */
public class GeneratorFileResolver extends GeneratorURLResolver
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
    public GeneratorFileResolver(CATEnvironment iEnvironment)
    {
        super(iEnvironment);
    }
    /**
     * Find a file.
     * @param iName
     *   The file name.
     * @return the file.
     * @exception IOException
     *   (FileNotFoundException) when no such file exists.
     */
    public File resolve(String iName) throws
        IOException
    {
        File tFile = find(iName, TYPES);
        if (tFile == null)
        {
            throw new FileNotFoundException(iName);
        }
        return tFile;
    }
}
