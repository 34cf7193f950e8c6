/*
 * Lazy singleton through which UI code reaches AppConfig: each method passes its arguments
 * straight to the matching AppConfig call and returns what that call gives.
 */
package jd.cdyjy.inquire;

import android.content.Intent;

import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * 界面层访问联系人缓存和发本地广播的入口, 数据放在AppConfig的缓存里.
 */
public class InquireHub {

    /**
     * Volatile, so the double-checked getInstance sees a fully built instance.
     */
    private static volatile InquireHub sInstance;

    private InquireHub() {
    }

    /**
     * Checks once without a lock and again inside it, so only one instance is created.
     */
    public static InquireHub getInstance() {
        if (sInstance == null) {
            synchronized (InquireHub.class) {
                if (sInstance == null) {
                    sInstance = new InquireHub();
                }
            }
        }
        return sInstance;
    }

    public void sendBroadcast(Intent intent) {
        AppConfig.getInst().sendExBroadcast(intent);
    }

    public void saveContactInfo(TbContactInfo info) {
        AppConfig.getInst().putContactInfo(info);
    }

    /** 我的联系人 */
    public TbContacts findContact(String uid) {
        return AppConfig.getInst().getMyContacts(uid);
    }

    /** 最近联系人, fromdb为true时缓存里没有就从数据库读 */
    public TbContacts getContact(String uid, boolean fromdb) {
        return AppConfig.getInst().getRecentContact(uid, fromdb);
    }

    public void setPresenceStatus(String pin, String status) {
        AppConfig.getInst().putPresenceState(pin, status);
    }
}
