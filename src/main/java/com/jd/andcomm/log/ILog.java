package com.jd.andcomm.log;

/**
 * A logger: verbose, debug, info, warning and error lines, with or without a tag.
 */
public interface ILog {

    /**
     * Forms without a tag log under the implementation's own default tag.
     */
    void v(String tag, String msg);

    void v(String msg);

    void d(String tag, String msg);

    void d(String msg);

    void i(String tag, String msg);

    void i(String msg);

    void w(String tag, String msg);

    void w(String msg);

    void e(String tag, String msg);

    /**
     * The only form that takes an exception, so its stack trace can go with it.
     */
    void e(Exception e);

    void e(String msg);
}
