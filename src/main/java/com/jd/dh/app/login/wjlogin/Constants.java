/*
 * Integer codes for the two login states: logged off is 0 and logged in is 1.
 */
package com.jd.dh.app.login.wjlogin;

public class Constants {

    public static final int LOG_OFF = 0;
    public static final int LOG_IN = 1;
}
