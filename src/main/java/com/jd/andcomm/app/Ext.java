package com.jd.andcomm.app;

import com.jd.andcomm.log.ILog;
import com.jd.andcomm.log.LogConfig;
import com.jd.andcomm.log.Logger;
import com.jd.andcomm.log.ReleaseLogger;

/**
 * Shared services of the common library.
 */
public class Ext {

    /**
     * The system logger while logging is on (LogConfig), the silent release logger otherwise.
     */
    public static ILog getLogger() {
        // Chosen on every call, so a caller that keeps the returned logger keeps the choice made
        // then.
        return LogConfig.isEnabled() ? Logger.getInstance() : ReleaseLogger.getInstance();
    }
}
