// Stand-in for the framework's persistency manager (com.lanvebex.catjsystem is not served by any
// registry): only the members the parts call. Its store lives in memory for the process.
package com.lanvebex.catjsystem.catjsypersistency;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CATPersistencyManager
{
    private static CATPersistencyManager _instance = null;

    private final Map<String, Properties> _store = new HashMap<String, Properties>();

    private CATPersistencyManager()
    {
    }

    /**
     * Creates the store that environments are saved in; a second call keeps the first store.
     * @param iName
     *   not used by this stand-in.
     * @param iLocation
     *   not used by this stand-in.
     */
    public static synchronized void createInstance(String iName, Object iLocation)
    {
        if (_instance == null)
        {
            _instance = new CATPersistencyManager();
        }
    }

    /**
     * @return the store, or null before createInstance.
     */
    public static synchronized CATPersistencyManager getInstance()
    {
        return _instance;
    }

    public synchronized Properties load(String iEnvironment)
    {
        Properties tValues = new Properties();
        Properties tSaved = _store.get(iEnvironment);
        if (tSaved != null)
        {
            tValues.putAll(tSaved);
        }
        return tValues;
    }

    public synchronized void store(String iEnvironment, Properties iValues)
    {
        Properties tCopy = new Properties();
        tCopy.putAll(iValues);
        _store.put(iEnvironment, tCopy);
    }
}
