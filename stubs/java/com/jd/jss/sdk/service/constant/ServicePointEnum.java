/* Stand-in for the JD JSS storage SDK (not available): which service point a request goes to. */
package com.jd.jss.sdk.service.constant;

public enum ServicePointEnum {
    DEFAULT
}
