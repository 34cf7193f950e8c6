/* Stand-in for the JD JSS storage SDK (not available): result of a block upload. */
package com.jd.jss.sdk.service.constant;

public enum StatusEnum {
    SUCCESS, FAILED
}
