/*
 * Holds downloads in one process-wide map from a key (the msgId in DownLoadUtils) to the
 * EntityDownLoad with its call and listener. Other code can look a download up there to cancel it
 * or rebind it.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.text.TextUtils;

import java.util.HashMap;

public class DownLoadManager {

    private static DownLoadManager mInstance;

    private HashMap<String,EntityDownLoad> mDownLoadMap = new HashMap<>();

    private DownLoadManager(){}

    public static DownLoadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownLoadManager.class) {
                mInstance = new DownLoadManager();
            }
        }

        return mInstance;
    }

    /**
     * Empty keys are ignored, and a repeated key replaces the earlier entry.
     */
    public void putDownLoad (String url ,EntityDownLoad entity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mDownLoadMap.put(url, entity);
    }

    public EntityDownLoad getDownLoad (String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return mDownLoadMap.get(url);
    }

    public void removeDownLoad(String url) {
        mDownLoadMap.remove(url);
    }

    public void clear() {
        mDownLoadMap.clear();
    }
}
