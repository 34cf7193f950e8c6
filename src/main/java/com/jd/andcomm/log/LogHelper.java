/*
 * Returns the logger Ext picks, chosen anew on each call.
 */
package com.jd.andcomm.log;

import com.jd.andcomm.app.Ext;

/**
 * The shared logger.
 */
public class LogHelper {

    public static ILog getInstance() {
        return Ext.getLogger();
    }
}
