package jd.cdyjy.inquire.downloadutils.upload;

import java.util.HashMap;

/**
 * Registry of running uploads keyed by message id. A second put for the same id replaces the
 * earlier entry.
 */
public class UpLoadManager {
    private static volatile UpLoadManager mInstance;
    /**
     * A plain HashMap guarded by this manager's lock, while puts come from callers and removes
     * from network callbacks.
     */
    private HashMap<String, EntityUpLoad> mUploadMgr = new HashMap<String,EntityUpLoad>();

    private UpLoadManager(){

    }
    public static UpLoadManager getInstance(){
        if(mInstance == null){
            synchronized (UpLoadManager.class){
                // The null check is repeated inside the lock.
                if(mInstance == null){
                    mInstance = new UpLoadManager();
                }
            }
        }
        return mInstance;
    }
    public synchronized void put(String msgId, EntityUpLoad mEntity){
        mUploadMgr.put(msgId,mEntity);
    }
    public synchronized EntityUpLoad get(String msgId){
        return mUploadMgr.get(msgId);
    }
    public synchronized void remove(String msgId){
        mUploadMgr.remove(msgId);
    }
}
