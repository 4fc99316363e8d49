// Stand-in for the framework's utilities (com.lanvebex.catjsystem is not served by any
// registry): only the members the parts call.
package com.lanvebex.catjsystem;

import java.io.File;

public class CATUtilities
{
    /**
     * @param iPathList
     *   directories in java.class.path form.
     * @return the file itself when that path exists, else the first directory of the list holding
     *   it, else null.
     */
    public static File searchFile(String iPathList, String iFileName)
    {
        File tFile = new File(iFileName);
        if (tFile.exists())
        {
            return tFile;
        }
        if (iPathList != null)
        {
            for (String tDirectory : iPathList.split(File.pathSeparator))
            {
                tFile = new File(tDirectory, iFileName);
                if (! tDirectory.isEmpty() && tFile.exists())
                {
                    return tFile;
                }
            }
        }
        return null;
    }
}
