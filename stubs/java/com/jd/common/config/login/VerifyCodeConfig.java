/* Stand-in for JD's common config library (not available): the login verify-code settings. */
package com.jd.common.config.login;

/**
 * How long a sent verify code blocks asking for the next one.
 */
public class VerifyCodeConfig {

    public static int countDownSeconds() {
        return 60;
    }
}
