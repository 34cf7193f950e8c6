/* Stand-in for the JD JSS storage SDK (not available): URL helpers. */
package com.jd.jss.sdk.service.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RestUtils {

    /** URL-encodes a bucket name or object key (UTF-8, space as %20, '/' kept). */
    public static String encodeUrlString(String path) {
        try {
            return URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops control characters and backslashes, which may not appear in an object key. */
    public static String stringFilter(String key) {
        if (key == null) {
            return null;
        }
        return key.replaceAll("[\\p{Cntrl}\\\\]", "");
    }
}
