/*
 * Holds the process-wide connection and login state as one static int that the setters overwrite
 * and the query methods read. Each named setter logs a timestamped line and then stores its
 * constant without checking the previous state, so callers decide the order of transitions. Values
 * 1 to 6 are the built-in states, and setAction lets codes above AUTHED share the same field.
 */
package jd.cdyjy.jimcore.core.ipc_global;

import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * IPC 全局 进程核心状态
 */

public class CoreState
{
    /**
     * First code for the service's own actions; setAction accepts it because it is greater than
     * AUTHED.
     */
    public static final int BASE_ACTION     = 10;   //自身后台服务业务起点


    public static final int TRACKING        = 1;    //计算最后的定位，提交给服务
    public static final int CONNECTING      = 2;   //正在连接
    public static final int CONN_FAIL       = 3;   //tcp连接失败，状态保持
    public static final int DISCONNECT      = 4;   //连接断开了（不一定网络的事）
    public static final int AUTH_FAIL       = 5;    //权限认证失败了，状态保持
    public static final int AUTHED          = 6;      //权限成功

    private static String TAG = "CoreState";

    public  static boolean mWasScreenOn     = true;
    public  static int mConnectErrorTime    = 0;    //累计连续tcp连接失败次数
    /**
     * Starts as DISCONNECT, so isAuthed returns false until Authenticated or setAction moves the
     * state to 6 or higher.
     */
    public  static int mState               = DISCONNECT;


    /**
     * 设置 状态 变更
     */
    public static void Connecting()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "CONNECTING()"));
        mState = CONNECTING;
    }

    /**
     * 设置 状态 变更
     */
    public static void ConnectFailed()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "CONN_FAIL()"));
        mState = CONN_FAIL;
    }

    /**
     * 设置 状态 变更
     */
    public static void Disconnect()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "DISCONNECT()"));
        mState = DISCONNECT;
    }

    /**
     * 设置 账户认证成功
     */
    public static void Authenticated()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "AUTHED()"));
        mState = AUTHED;
    }
    /**
     * 设置 状态 变更
     */
    public static void AuthenticatedFailed()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "AUTH_FAIL()"));
        mState = AUTH_FAIL;
    }

    /**
     * 设置 状态 变更
     */
    public static void LocationTrackNow()
    {

        LogUtils.d(TAG, String.format("ON %s OP %s", DateTimeUtils.getFullDateTimeEN(), "LocationTrackNow()"));
        mState = TRACKING;
    }


    public static void setAction(int act)
    {
        LogUtils.d(TAG, String.format("ON %s OP %s = %d", DateTimeUtils.getFullDateTimeEN(), "setAction()", act));

        // Only codes strictly above AUTHED are stored. For example, setAction(10) sets mState to
        // 10, while setAction(3) is logged and ignored, so this path can never move the state back
        // into the connection range.
        if(AUTHED < act)
        {
            mState = act;
        }
    }

    /**
     * 判断是否链接 且 认证OK
     */
    public static boolean isAuthed()
    {
        // Any stored action code also counts as authenticated because it is above 6, so after
        // setAction(10) this returns true.
        return (mState >= AUTHED );
    }

    /**
     * 当前 助手状态
     */
    public static int currentState()
    {
        return mState;
    }

}
