// Stand-in for the framework's trace class (com.lanvebex.catjsystem is not served by any
// registry): only the members the parts call.
package com.lanvebex.catjsystem;

import java.util.HashMap;
import java.util.Map;

/**
 * A named trace, switched on or off; its lines go to standard error.
 */
public class CATTrace
{
    private static final Map<String, CATTrace> _traces = new HashMap<String, CATTrace>();

    private boolean _activated = false;

    private CATTrace()
    {
    }

    /**
     * @return the one trace of that name, created on first use.
     */
    public static synchronized CATTrace getTrace(String iName)
    {
        return _traces.computeIfAbsent(iName, tName -> new CATTrace());
    }

    public boolean isActivated()
    {
        return _activated;
    }

    public void activate(boolean iActivated)
    {
        _activated = iActivated;
    }

    /**
     * Writes the line; callers check isActivated() themselves.
     */
    public void println(String iLine)
    {
        System.err.println(iLine);
    }
}
