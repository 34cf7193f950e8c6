/*
 * Holds relative endpoint paths as compile-time string constants, which Retrofit annotations such
 * as those in YZCommonService require.
 */
package com.jd.dh.app.api.yz;

public class YZCommonHttpAddress {

    public static final String D_UPLOAD_IMAGE = "/d/upload/image";
    public static final String D_UPLOAD_FILE = "/d/upload/file";

    public static final String D_USER_LOGIN = "/d/user/login";


    public static final String d_upload_log = "/d/upload/log";


}
