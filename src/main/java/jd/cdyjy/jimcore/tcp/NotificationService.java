/*
 * A background service that keeps the messaging session running. On creation it restores any
 * stored account, logs in automatically and starts a cleanup thread that runs at most once a day.
 * It overrides hooks of AbstractNotificationService that fill in user state before start,
 * initialize clock, storage, contacts and hosts after authentication, react to connect or auth
 * failures, and clear account data on forced or normal logout. Each hook updates shared MyInfo,
 * GlobalUtils, CoreState and account storage, and some hooks broadcast the change to the UI.
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Context;
import android.os.IBinder;
import android.os.Message;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.AbstractNotificationService;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.inquire.util.jss.JSSConfigUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tools.BinderProxyService;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.CorePrefUtils;
import jd.cdyjy.jimcore.tools.ErpInfoGet;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class NotificationService extends AbstractNotificationService {
	public static final String TAG = "NotificationService";
	
	public BinderProxyService mBinderProxyService;
	
	@Override
	public void onCreate() {
		LogUtils.i(TAG, "NotificationService->onCreate()");
		super.onCreate();
		// asBinder returns this object's binder, so the field must be set here; onDestroy releases
		// it.
		mBinderProxyService = new BinderProxyService(this);
		
		// MyInfo.mMy is filled only when a saved account exists; otherwise it is left as is.
		if(MyAccountInfo.hasMyInfo()) {
			MyInfo.mMy = MyAccountInfo.get();
		}
		
		autoLogin();
		
		submitTracerRun();
		
		//at most once a day, drop chat messages older than 30 days
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The preference key stores the last run time, and 86400 * 1000 ms is 24 hours.
				// The delete runs on its own thread so that it does not block onCreate.
				if (CorePrefUtils.checkExpiredAndRememberTime("do_db_expire", 86400 * 1000)) {
					LogUtils.i(TAG, "NotificationService->clear the database");
					DbHelper.clearDbForChatMesageTable(DateTimeUtils.format30DayBeforeDate());
				}
			}
		}).start();

	}

	@Override
	public void onDestroy() {
		LogUtils.i(TAG, "NotificationService->onDestroy()");
		super.onDestroy();
		mBinderProxyService.destory();
	}

	/**
	 * 客户端被杀时，清除正在聊天的会话
	 */
	@Override
	public void onClientDied() {
		MyInfo.clearChattingSession();
	}

	@Override
	protected AbstractCoreModel createModel() {
		return new CoreModelTimline(this);
	}

	@Override
	public IBinder asBinder() {
		return mBinderProxyService.binder();
	}

	@Override
	public Context context() {
		return this;
	}

	@Override
	protected void forceLogout(Object body) {
		LogUtils.i(TAG, "NotificationService->forceLogout");
		LogUtils.e("TTT", "forceLogout");
		// The service is marked uninitialized, stored account data except the pin is cleared, and
		// the service stops. body must be a failure.Body or null, or the cast in the broadcast
		// throws.
		mInitialized = false;
		MyAccountInfo.clearWithoutPin();
		stopAndQuitSelf();
		
		/* 通知图形界面 */
		ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1040, (failure.Body) body, null);	
	}
	
	@Override
	protected void stopAndQuitSelf() {
		super.stopAndQuitSelf();
		// User info is reloaded through the proxy after the base class has stopped the service.
		BinderProxyService.proxyReLoadUserInfo();
	}

	@Override
	protected void onStartBefore(UserInfo user) {
		
		/* 填充用户基本信息 */
		MyInfo.mMy = user;
		// Settings are loaded only after mMy is set to this user. The @-rule on the next statement
		// reads mMy.pin, so user must not be null.
		MyInfo.loadMySetting();

        /* 规则@我 */
        MyInfo.mRuleATME = String.format(CoreCommonUtils.REGEX_CHAT_MSG_LABLE, MyInfo.mMy.pin);
    }

	@Override
	protected void doActionAuthenticatedInitialize(Object msg) {

		/* 开始确认心跳 */
		GlobalUtils.rememberHeartbeatAck();
		
		// msg must be an auth_result whose body is an auth_result.Body, or a cast fails. The
		// body's datetime, storage fields and server host fields feed the steps below.
		auth_result.Body body = (auth_result.Body) ((auth_result) msg).mBody;
		mCoreMode.resetStartTimeStamp();

		/* 自身时钟与服务器同步 */
		ServerTime.syncServerTime(body.datetime);

		/* 文件存储(JSS)的密钥、网关与空间 */
		JSSConfigUtils.initJSSConfig(App.getAppContext(), body);

		CoreState.setAction(11);
		
		/* 拉取tab页数据 */
        GlobalUtils.taskGetRecentContact();
		CoreState.Authenticated();
		ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1182, null, null);


		/* 如果本地数库中没有ERP信息，则需要从网络上拉取 */
		if (-1 == GlobalUtils.cacheMgr().cacheExistErpInfo(MyInfo.mMy.pin)) {
			ErpInfoGet.iep_erp_get(MyInfo.mMy.pin, true, null, false, true);
		}

        // The access host is taken from netCertServer when App.isMixProduct() is true, and from
        // netCertService otherwise.
        if (App.isMixProduct()) {
            GlobalUtils.mAccessServerHost = body.netCertServer;
        } else {
		    GlobalUtils.mAccessServerHost = body.netCertService;
        }

		/* PC在线状态 */
		GlobalUtils.mIsPcOnline = false;

		// On the first authentication this opens the single-alert window. NotifyUtils.isRule then
		// lets only one notification through until doActionAfter5SecondFirstLogin clears
		// mMsg5SOnceFlag.
		if (!isInitialized()) {
			GlobalUtils.mMsg5SOnceFlag = true;
			GlobalUtils.mMsg5SInformed = false;
		}

		ServiceManager.getInstance().sendPushUnread(); //进行未读消息的前置获取
		// Message.obtain takes a pooled Message. It goes to the base handler with what = 1090
		// after 5000 ms.
		Message delayMsg = Message.obtain();
		delayMsg.what = 1090;
		sendHandlerMessageDelayed(delayMsg, 5000);
	}

	@Override
	protected void doActionConnectOrAuthError(int type, Object msg) {
		// A null or non-failure msg is ignored. For a failure, the message and code become the
		// user tip. Type 1025 clears account data except the pin, and type 1149 with code 109
		// calls the full MyAccountInfo.clear().
		BaseMessage bm = (BaseMessage) msg;
		if (bm != null && bm instanceof failure) {
			failure f = (failure) bm;
			int code = ((failure.Body) f.mBody).code;
			String errmsg = ((failure.Body) f.mBody).msg;
			LogUtils.d(TAG, "errorCode=" + code + "  #  errorMsg=" + errmsg);

			/* Update user tips */
			GlobalUtils.putTip(errmsg, code);

			/* 处理用户账号清除 */
			if (1025 == type) {
                MyAccountInfo.clearWithoutPin();
			} else {
				if(1149 == type) {
					if (109 == code) {
						MyAccountInfo.clear();
					}
				}
			}
		}
	}

	@Override
	protected void doActionAfter5SecondFirstLogin() {
		// Closes the single-alert window opened after login, so later messages go through the
		// normal isRule checks.
		GlobalUtils.mMsg5SOnceFlag = false;
		GlobalUtils.mMsg5SInformed = false;
	}

	@Override
	protected void doActionLogout() {
		// The account is cleared and reloaded only when TcpConstant.IS_TIMLINE_MODE is false.
		// Otherwise logout leaves stored account data untouched here.
		if(!TcpConstant.IS_TIMLINE_MODE) {
			MyAccountInfo.clearWithoutPin();
			BinderProxyService.proxyReLoadUserInfo();
		}
	}
}
