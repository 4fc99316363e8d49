// Stand-in for the framework's session (com.lanvebex.catjsystem is not served by any registry):
// only the members the parts call.
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

public class CATSession
{
    private static CATSession _current = null;

    private final CATEnvironment _environment;

    /**
     * @param iUser
     *   not used by this stand-in.
     * @param iLanguage
     *   not used by this stand-in.
     * @param iEnvironment
     *   the name of a saved environment.
     * @param iOptions
     *   not used by this stand-in.
     */
    public CATSession(Object iUser, String iLanguage, String iEnvironment, Object iOptions)
    {
        try
        {
            _environment = new CATEnvironment(iEnvironment);
        }
        catch (CATEnvException iException)
        {
            throw new IllegalStateException(iException.getMessage(), iException);
        }
    }

    public CATEnvironment getEnv()
    {
        return _environment;
    }

    public static synchronized void setCurrentSession(CATSession iSession)
    {
        _current = iSession;
    }

    public static synchronized CATSession getCurrentSession()
    {
        return _current;
    }
}
