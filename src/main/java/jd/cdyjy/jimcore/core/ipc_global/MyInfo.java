/*
 * Caches the signed-in user, their settings and the currently open chat session in static fields
 * shared across the process. loadMyInfo and loadMySetting refresh the cache from the database, and
 * saveMySetting writes mConfig back. The chat-session methods set, read and clear the key and type
 * together.
 */
package jd.cdyjy.jimcore.core.ipc_global;

import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;

/**
 * 本地用户信息缓存
 */

public class MyInfo
{
    public static final String TAG = "MyInfo";

    public static volatile UserInfo mMy;
    public static volatile String   mRuleATME;
    /**
     * Holds default values until loadMySetting replaces it with the stored settings.
     */
    public static TbMySetting mConfig = new TbMySetting();

    private static volatile String mChattingSessionKey;
    private static volatile String mChattingSessionType;


    /**
     * 在角标 和 通知栏时候 是否显示用
     */
    public static volatile boolean mMainUiShowing = false;


    public static void loadMyInfo()
    {
        mMy = MyAccountInfo.get();
    }

    public static void loadMySetting()
    {
        mConfig = DbHelper.getMySetting();
    }

    public static void saveMySetting()
    {
        DbHelper.updateMySetting(mConfig);
    }

    public static boolean isChatting(String sessionKey)
    {
        // sessionKey must be non-null or equals throws; when no session is set, this returns false
        // for every key.
        if (sessionKey.equals(mChattingSessionKey))
            return true;
        else
            return false;
    }

    public static void setChattingSession(String sessionKey, String sessionType)
    {
        MyInfo.mChattingSessionKey = sessionKey;
        MyInfo.mChattingSessionType = sessionType;
    }

    public static String getChattingSessionKey()
    {
        return mChattingSessionKey;
    }

    public static String getChattingSessionType()
    {
        return mChattingSessionType;
    }

    public static void clearChattingSession()
    {
        MyInfo.mChattingSessionKey = null;
        MyInfo.mChattingSessionType = null;
    }
}
