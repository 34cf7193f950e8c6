/* Stand-in for the JD JSS storage SDK (not available): metadata helpers. */
package com.jd.jss.sdk.service.utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceUtils {

    /** Strips the header or metadata prefix from each key (empty prefixes strip nothing). */
    public static Map<String, Object> cleanRestMetadataMap(Map<String, Object> metadata, String headerPrefix,
                                                           String metadataPrefix) {
        Map<String, Object> cleanMap = new HashMap<String, Object>();
        if (metadata == null) {
            return cleanMap;
        }
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }
            if (metadataPrefix != null && metadataPrefix.length() > 0 && key.startsWith(metadataPrefix)) {
                key = key.substring(metadataPrefix.length());
            } else if (headerPrefix != null && headerPrefix.length() > 0 && key.startsWith(headerPrefix)) {
                key = key.substring(headerPrefix.length());
            }
            cleanMap.put(key, entry.getValue());
        }
        return cleanMap;
    }
}
