// Stand-in for the framework's monitor manager (com.lanvebex.catjsystem is not served by any
// registry): only the members the parts call.
package com.lanvebex.catjsystem.catjsymonitor;

import com.lanvebex.catjsystem.CATTrace;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CATMonitorManager
{
    /**
     * Switches on the traces named, one per line, in the file of that name in the working
     * directory. Nothing happens when there is no such file.
     */
    public static void setTraceConfigurationFile(String iName)
    {
        Path tPath = Paths.get(iName);
        if (! Files.isRegularFile(tPath))
        {
            return;
        }
        try
        {
            for (String tLine : Files.readAllLines(tPath))
            {
                if (! tLine.trim().isEmpty())
                {
                    CATTrace.getTrace(tLine.trim()).activate(true);
                }
            }
        }
        catch (IOException iException)
        {
            System.err.println("Warning: couldn't read trace configuration file " + iName + ": " + iException.getMessage());
        }
    }
}
