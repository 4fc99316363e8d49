package com.lanvebex.vpmposmanager.dictionary;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Finds a file by its URL: the file itself, else in the run-time views.
 * <br>
 * The run-time views are the directories of the environment's CATInstallPath (a path-separator
 * list); a name is looked up there as &lt;view&gt;/resources/&lt;type&gt;/&lt;name&gt;.
 */
public class GeneratorURLResolver
{
    /**
     * The file protocol prefix, taken off before the look-up.
     */
    private static final String FILE_PROTOCOL = "file://";
    /**
     * The environment variable holding the run-time views.
     */
    private static final String INSTALL_PATH = "CATInstallPath";
    /**
     * The kernel environment.
     */
    private CATEnvironment _environment = null;
    /**
     * Constructor.
     * @param iEnvironment
     *   The environment whose CATInstallPath lists the run-time views.
     */
    public GeneratorURLResolver(CATEnvironment iEnvironment)
    {
        _environment = iEnvironment;
    }
    /**
     * Open the file an URL names.
     * @param iURL
     *   The file name, with or without the "file://" prefix, relative or absolute.
     * @param iTypes
     *   The resource types (sub-directories of resources) searched in each view, in order.
     * @return the file's stream, or null when no such file exists.
     */
    public InputStream resolve(String iURL, String[] iTypes)
    {
        File tFile = find(iURL, iTypes);
        if (tFile == null)
        {
            return null;
        }
        try
        {
            return new FileInputStream(tFile);
        }
        catch (FileNotFoundException iException)
        {
            if (Generator.getTrace().isActivated())
            {
                Generator.getTrace().println("GeneratorURLResolver.resolve(): Error: [" + iException.getMessage() + "]");
            }
            return null;
        }
    }
    /**
     * Find the file an URL names.
     * @param iURL
     *   The file name, with or without the "file://" prefix, relative or absolute.
     * @param iTypes
     *   The resource types searched in each view, in order.
     * @return the file, or null when none exists.
     */
    File find(String iURL, String[] iTypes)
    {
        if (Generator.getTrace().isActivated())
        {
            Generator.getTrace().println("GeneratorURLResolver.find(): URL = [" + iURL + "]");
        }
        String tName = iURL;
        if (tName.startsWith(FILE_PROTOCOL))
        {
            tName = tName.substring(FILE_PROTOCOL.length());
        }
        File tFile = new File(tName);
        if (tFile.isFile())
        {
            return tFile;
        }
        String tViews = _environment.getValue(INSTALL_PATH);
        if (tViews != null)
        {
            for (String tView : tViews.split(File.pathSeparator))
            {
                for (int tType = 0; tType < iTypes.length; tType++)
                {
                    tFile = new File(tView + File.separator + "resources" + File.separator + iTypes[tType], tName);
                    if (! tView.isEmpty() && tFile.isFile())
                    {
                        if (Generator.getTrace().isActivated())
                        {
                            Generator.getTrace().println("GeneratorURLResolver.find(): File = [" + tFile.getPath() + "]");
                        }
                        return tFile;
                    }
                }
            }
        }
        if (Generator.getTrace().isActivated())
        {
            Generator.getTrace().println("GeneratorURLResolver.find(): Warning: file not found");
        }
        return null;
    }
}
