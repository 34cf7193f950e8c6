/*
 * Concrete notification service that reacts to intents and handler messages for the TCP
 * connection. onIntent drops message ids from PendingMessageStore and ResendMessageStore, singly,
 * by list or all at once. handleMessage routes codes to incoming-message handling, user-info
 * checks, reconnects, login retries and failure handling. Static counters bound the retries for
 * connection failure, invalid user info and missing user info, and onUserInfoChanged resets all
 * three and posts code 2048 five seconds later. Account events go to an AccountCallback service
 * when one is registered, and setInstance and clearInstance publish or withdraw this object for
 * getInstance.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.content.Intent;
import android.os.Message;

import java.io.Serializable;
import java.util.ArrayList;

import sdk.base.core.app.AppContext;
import sdk.base.utils.log.Logger;
import sdk.base.connect.account.AccountCallback;
import sdk.base.connect.client.tcp.ConnectionManager;
import sdk.base.connect.state.ConnectionFlags;
import sdk.base.service.ServiceManager;
import jd.jszt.jimcommonsdk.utils.TrackerUtils;
import jd.jszt.jimcore.core.tcp.core.MessageDispatcher;
import jd.jszt.jimcore.core.tcp.core.PendingMessageStore;
import jd.jszt.jimcore.core.tcp.core.ResendMessageStore;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.tcp.core.TcpNotificationService;
import jd.jszt.jimcore.core.tracker.TrackerPreference;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.UserInfoHolder;
import jd.jszt.jimcore.core.userInfo.manager.UserInfoManager;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorTracker;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

public class NotificationServiceImpl extends NotificationService {

    private static final String TAG = "NotificationServiceImpl";
    /**
     * Set by setInstance and nulled by clearInstance, so getInstance returns null before the first
     * call and after the second.
     */
    private static TcpNotificationService instance;

    @Override
    protected void onStop() {

    }

    @Override
    protected void onMessageRetry(Message message) {

    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected void onMessageSent(Message message) {

    }

    @Override
    protected void onMessageAck(Message message) {

    }

    @Override
    protected void onMessageFailed(Message message) {

    }

    @Override
    protected void onMessageTimeout(Message message) {

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onPause() {

    }

    /**
     * Ignores a null intent; otherwise every id in the "msgIds" extra is removed from both the
     * pending and the resend store.
     */
    private void handleMsgIds(Intent intent) {
        if (null != intent) {
            ArrayList<String> list = intent.getStringArrayListExtra("msgIds");

            PendingMessageStore.getInstance().removeAll(list);
            ResendMessageStore.getInstance().removeAll(list);
        }
    }

    public static TcpNotificationService getInstance() {
        return instance;
    }

    private void clearAllCaches() {
        PendingMessageStore.getInstance().clear();

        ResendMessageStore.getInstance().clear();
    }

    private void resendTimeoutMsg2() {
        Logger.info(TAG, "resendTimeoutMsg() called");
    }

    /**
     * Static, so the count is shared by all instances and outlives any one of them. It is reset
     * only in onUserInfoChanged.
     */
    private static int failureRetryCount;

    @Override
    public void onIntent(Intent intent, int action) {
        // 700 removes one id from the resend store, 701 removes a list of ids from both stores,
        // and 702 empties both; any other action is ignored.
        switch (action) {
            case 700:
                handleMsgId(intent);
                break;
            case 701:
                handleMsgIds(intent);
                break;
            case 702:
                clearAllCaches();
                break;
        }
    }

    /**
     * Unlike handleMsgIds, this touches only ResendMessageStore, so a pending entry with the same
     * id stays.
     */
    public void handleMsgId(Intent intent) {
        if (null != intent) {
            String msgId = intent.getStringExtra("msgId");
            ResendMessageStore.getInstance().remove(msgId);
        }
    }

    @Override
    protected void initConnection() {
        ConnectionManager.getInstance().release();
    }

    @Override
    protected void setInstance() {
        instance = this;
    }

    @Override
    public void clearInstance() {
        try {
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                handleIncomingMessage(msg);
                break;

            case 111:
                checkUserInfo();
                break;

            case 199:
                // Counts 0 through 30 reconnect and dispatch 1000104, which gives 31 attempts;
                // from 31 on, each failure is only reported to MonitorTracker. The counter rises
                // on every call, so once it passes 30 it stays there until onUserInfoChanged
                // resets it.
                if (failureRetryCount > 30) {
                    try {
                        MonitorTracker.track("", "", "failure", "code = 199 and retry > 30");

                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());

                    }
                } else {
                    reconnect();
                    MessageDispatcher.dispatch(1000104, null, null);
                }
                ++failureRetryCount;
                break;

            // retryLogin
            case 205:
            // The codes 205, 2030004 and 21000010 all lead to the same login retry.
            case 2030004:
            case 21000010:
                retryLogin();
                break;

            case 2048:
                scheduleCome5sOnce2(msg);
                break;

            case 210011:
                scheduleFailureVersion2(msg);
                break;

        }

    }

    private static int userInfoInvalidRetry;

    @Override
    protected void handleUserInfoInvalid(Message msg) {
        // Counts 0 to 4 retry the message and raise the counter, giving five retries. The sixth
        // call, with the counter at 5, resets it to 0 and calls resetRetry. The tracked text shows
        // the counter after the change, so it reads 1 through 5 and then 0.
        if(userInfoInvalidRetry > 4) {
            userInfoInvalidRetry = 0;
            resetRetry();
        } else {
            ++userInfoInvalidRetry;
            retryMessage(msg);
        }
        try {
            MonitorTracker.track("", "", "userinfo", "userinfo is invalid retry:" + userInfoInvalidRetry);

        } catch (Exception e) {
            Logger.error(TAG, e.toString());

        }
    }

    @Override
    protected void handleSyncMessage(Message msg) {
        // Forwards msg.obj under code 5; obj must be Serializable or the cast throws
        // ClassCastException.
        MessageDispatcher.dispatch(5, (Serializable) msg.obj, null);
    }

    protected void scheduleFailureVersion2(Message msg) {
        Logger.info(TAG, "scheduleFailureVersion() called with: msg = [" + msg.toString() + "]");

        // Clears the scheduling flag and records the action, then wipes the request tracker
        // preference and the stored user info. Only after that is the failure body passed on under
        // 210011; msg.obj must be a TcpDownFailure.Body for that cast.
        scheduled = false;
        markAction("scheduleFailureVersion", true);

        TrackerUtils.clearTracker(AppContext.getContext()
            , TrackerPreference.Preferences.TRACKER_ID.getPreference()
            , TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey());
        UserInfoManager.getInstance().clear();
        MessageDispatcher.dispatch(210011, (TcpDownFailure.Body) msg.obj, null);

        try {
            MonitorTracker.track("", "", "failure", "code = 210011");

        } catch (Exception e) {
            Logger.error(TAG, e.toString());

        }

    }

    /**
     * Handles code 2048, which onUserInfoChanged posts with a delay. It clears scheduledOnce and
     * resendPending, then signals a schedule tick to the account callback if one is registered.
     */
    private void scheduleCome5sOnce2(Message msg) {
        Logger.info(TAG, "scheduleCome5sOnce() called with: msg = [" + msg + "]");
        ConnectionFlags.scheduledOnce = false;
        ConnectionFlags.resendPending = false;
        AccountCallback accountCallback = ServiceManager.getService(AccountCallback.class);
        if (null != accountCallback) {
            accountCallback.onScheduleTick();
        }
    }

    @Override
    protected void onUserInfoChanged(UserInfo userInfo) {
        // The new info is stored and all three retry counters are zeroed first, so a fresh user
        // starts every retry budget over.
        UserInfoHolder.userInfo = userInfo;
        failureRetryCount = 0;
        userInfoInvalidRetry = 0;
        userInfoNullRetry = 0;
        ConnectionFlags.userInfoRequested = false;
        // hasUserInfo is checked after the info is stored. When it reports none, scheduledOnce is
        // set and resendPending cleared.
        if(!hasUserInfo()) {
            ConnectionFlags.scheduledOnce = true;
            ConnectionFlags.resendPending = false;
            resendTimeoutMsg2();
        }
        // Code 2048 is posted with a 5 * 1000 = 5000 ms delay in every case, present user info or
        // not; handleMessage maps 2048 to scheduleCome5sOnce2.
        Message message =  Message.obtain();
        message.what = 2048;
        this.sendDelayed(message, 5 * 1000);

        AccountCallback accountCallback = ServiceManager.getService(AccountCallback.class);
        if (null != accountCallback) {
            accountCallback.onUserInfoChanged(userInfo);
        }
    }

    private static int userInfoNullRetry;
    @Override
    protected void handleUserInfoNull(Message msg) {
        // Counts 0 to 9 retry, giving ten retries, twice the budget for invalid user info. The
        // eleventh call resets the counter to 0 and calls resetRetry.
        if(userInfoNullRetry > 9) {
            userInfoNullRetry = 0;
            resetRetry();
        } else {
            ++userInfoNullRetry;
            retryMessage(msg);
        }
        try {
            MonitorTracker.track("", "", "userinfo", "userinfo is null retry:" + userInfoNullRetry);

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public boolean handleBaseMessage(BaseMessage packet) {
        // Delegates to the inherited dispatchBaseMessage and returns its result unchanged.
        return dispatchBaseMessage(packet);
    }

    @Override
    protected void onIntentReceived(Intent intent) {

    }

    @Override
    protected void handleDownFailure(Message msg) {
        // instanceof already rejects a null obj, so only a TcpDownFailure gets through, and its
        // body must be a TcpDownFailure.Body for the casts. User info is cleared and 1000006
        // dispatched before the callback receives the body's code and msg.
        if(null != msg.obj &&  msg.obj instanceof TcpDownFailure) {
            UserInfoManager.getInstance().clear();
            MessageDispatcher.dispatch(1000006, null, null);
            AccountCallback accountCallback = ServiceManager.getService(AccountCallback.class);
            if (null != accountCallback) {
                accountCallback.onFailure(((TcpDownFailure.Body) ((TcpDownFailure)msg.obj).body).code, ((TcpDownFailure.Body) ((TcpDownFailure)msg.obj).body).msg);
            }
        }
    }

}
