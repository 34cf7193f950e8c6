/*
 * Holds the in-flight DownloadCall for each download id in a map shared through a lazily created
 * instance.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.text.TextUtils;

import java.util.HashMap;

public class DownloadRegistry {

    private HashMap<String, DownloadCall> callMap = new HashMap<String, DownloadCall>();

    private static DownloadRegistry instance;

    private DownloadRegistry() {}

    public static DownloadRegistry getInstance() {
        if (instance == null) {
            synchronized (DownloadRegistry.class) {
                instance = new DownloadRegistry();
            }
        }
        return instance;
    }


    public void register(String key, DownloadCall value) {
        if (TextUtils.isEmpty(key)) return;
        // put replaces any earlier call under the same id, so only the latest one can be looked
        // up.
        callMap.put(key, value);
    }

    public DownloadCall getCall(String key) {
        // An empty key and an unknown id both give null.
        if (TextUtils.isEmpty(key)) return null;
        return callMap.get(key);
    }


    public void unregister(String key) {
        callMap.remove(key);
    }

    public void clear() {
        callMap.clear();
    }

}
