package jd.cdyjy.inquire.downloadutils.upload;

import java.util.HashMap;

/**
 * Registry of running uploads keyed by message id. A second put for the same id replaces the
 * earlier entry.
 */
public class UpLoadManager {
    private static UpLoadManager mInstance;
    /**
     * A plain HashMap with no locking, while puts come from callers and removes from network
     * callbacks.
     */
    private HashMap<String, EntityUpLoad> mUploadMgr = new HashMap<String,EntityUpLoad>();

    private UpLoadManager(){

    }
    public static UpLoadManager getInstance(){
        if(mInstance == null){
            synchronized (UpLoadManager.class){
                // The null check is outside the lock and is not repeated inside it.
                mInstance = new UpLoadManager();
            }
        }
        return mInstance;
    }
    public void put(String msgId, EntityUpLoad mEntity){
        mUploadMgr.put(msgId,mEntity);
    }
    public EntityUpLoad get(String msgId){
        return mUploadMgr.get(msgId);
    }
    public void remove(String msgId){
        mUploadMgr.remove(msgId);
    }
}
