/* Stand-in for the JD JSS storage SDK (not available): constants used to build request URLs. */
package com.jd.jss.sdk.service.constant;

public class CommonConstants {
    public static final String CS_DEFAULT_HOSTNAME = "https://storage.example";
    public static final String FILE_PATH_DELIM = "/";
    public static final String URL_PARAM_QUESTION_MARK = "?";
}
