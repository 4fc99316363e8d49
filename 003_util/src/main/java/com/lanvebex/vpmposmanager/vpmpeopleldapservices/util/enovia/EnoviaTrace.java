package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The Enovia driver's trace, switched on by the line EnoviaTrace in the trace configuration file
 * _trace of the working directory.
 */
public final class EnoviaTrace {
    public static final CATTrace trace = CATTrace.getTrace("EnoviaTrace");

    private static int _initialized = 0;

    /**
     * Runs once per class load; later calls do nothing.
     */
    public static synchronized void initialize() {
        if(_initialized == 0) {
            _initialized = 1;
            CATMonitorManager.setTraceConfigurationFile("_trace");
        }
    }
}
