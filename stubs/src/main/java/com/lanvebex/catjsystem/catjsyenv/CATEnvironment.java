// Stand-in for the framework's environment (com.lanvebex.catjsystem is not served by any
// registry): only the members the parts call.
package com.lanvebex.catjsystem.catjsyenv;

import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;

import java.util.Properties;

/**
 * A named set of values, saved in the persistency manager's store.
 */
public class CATEnvironment
{
    private final String _name;

    private final Properties _values = new Properties();

    /**
     * Opens the environment of that name with the values saved under it.
     * @exception CATEnvException
     *   when no persistency manager has been created.
     */
    public CATEnvironment(String iName) throws CATEnvException
    {
        CATPersistencyManager tManager = CATPersistencyManager.getInstance();
        if (tManager == null)
        {
            throw new CATEnvException("No persistency manager for environment " + iName);
        }
        _name = iName;
        _values.putAll(tManager.load(iName));
    }

    public String getName()
    {
        return _name;
    }

    public void setValue(String iName, String iValue)
    {
        _values.setProperty(iName, iValue);
    }

    /**
     * @return the value, or null when it is not set.
     */
    public String getValue(String iName)
    {
        return _values.getProperty(iName);
    }

    public void save()
    {
        CATPersistencyManager.getInstance().store(_name, _values);
    }
}
