/*
 * Logger for release builds whose every ILog method has an empty body, so messages and exceptions
 * passed to it are dropped. The private constructor leaves the Singleton field's create override
 * as the only place an instance is built, and getInstance hands out what that helper returns.
 */
package com.jd.andcomm.log;

import com.jd.andcomm.ext.Singleton;

public class ReleaseLogger implements ILog {

    private static final String TAG = "andcomm";

    private ReleaseLogger() {}

    /**
     * Factory handed to the Singleton helper; the Void argument is unused, matching the null that
     * getInstance passes.
     */
    private static Singleton<ReleaseLogger, Void> sSingleton = new Singleton<ReleaseLogger, Void>() {
        @Override
        protected ReleaseLogger create(Void aVoid) {
            return new ReleaseLogger();
        }
    };

    public static ILog getInstance() {
        return sSingleton.get(null);
    }

    
    /**
     * Each overload, tagged or untagged, is empty, so no output is produced.
     */
    @Override
    public void v(String tag, String msg) {

    }


    @Override
    public void v(String msg) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void d(String msg) {

    }

    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void i(String msg) {
    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void w(String msg) {

    }

    @Override
    public void e(String tag, String msg) {
    }

    @Override
    public void e(Exception e) {

    }

    @Override
    public void e(String msg) {
    }
}
