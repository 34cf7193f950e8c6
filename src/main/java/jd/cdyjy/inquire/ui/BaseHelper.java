/*
 * Helper that an inquiry page creates with its activity and an InquiryEventListener. It can
 * register a local broadcast receiver, manages one progress dialog and reusable toasts, and routes
 * broadcasts back to the page. IM service command broadcasts go to onServiceCommand when the
 * callback also implements BaseHelpInterface; every other broadcast goes to handleBroadcast.
 * release closes the dialog, unregisters the receiver and drops the activity and callback, after
 * which handleIntent ignores late broadcasts.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.dh.app.utils.LogUtils;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;

/**
 * 问诊界面的代理，负责底层事件监听的基础逻辑实现
 */

public class BaseHelper {

    private static final String TAG = "BaseHelper";

    Activity activity;
    InquiryEventListener callback;
    private UIBCLocalLightweight localReceiver;
    /**
     * Checked first in handleIntent, so a broadcast that arrives after release never reaches the
     * now-null callback.
     */
    boolean released = false;

    public BaseHelper(Activity context, InquiryEventListener callback, boolean localRegister) {
        this.activity = context;
        this.callback = callback;

        if (localRegister) {
            registerLocalReceiver();
        }
    }

    public void release() {
        released = true;
        // The dialog is closed and the receiver removed before activity is nulled, because
        // unregisterLocalReceiver needs activity to get the broadcast manager.
        dismissDialog();
        unregisterLocalReceiver();
        this.activity = null;
        this.callback = null;
    }

    private Dialog progressDialog = null;

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the first call creates the dialog and uses the message. Later calls dismiss the same
     * dialog and show it again, so a new message is ignored. Cancelling the dialog asks the page
     * to refresh through onPageRefresh.
     */
    public void showDialog(String message, boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            if (TextUtils.isEmpty(message)) {
                progressDialog = DialogUtil.createRequestDialog(activity, null);
            } else {
                progressDialog = DialogUtil.createRequestDialog(activity, message);
            }

            if (progressDialog != null) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onPageRefresh();
                    }
                });
            }
        }

        if (progressDialog != null) {
            progressDialog.show();
            // Cancelability is applied on every show, so each caller chooses it again.
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * 底部短时间Toast
     *
     * @param prompt
     */
    protected Toast longToast;

    public void showToast(String prompt) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            if (longToast == null) {
                longToast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);
            }

            longToast.setText(prompt);
            longToast.show();
        } catch (Exception e) {
            // After a failure the toast is cleared, so the next call builds a new one.
            longToast = null;
        }
    }

    public void cancelToast() {
        if (longToast != null) {
            longToast.cancel();
        }
    }

    /**
     * 底部长时间Toast
     *
     * @param prompt
     */
    public void showLongToast(String prompt) {
        try {
            if (longToast == null) {
                longToast = Toast.makeText(activity, null, Toast.LENGTH_LONG);
            }

            longToast.setText(prompt);
            longToast.show();
        } catch (Exception e) {
            longToast = null;
        }
    }

    /**
     * 居中Toast
     *
     * @param status
     * @param prompt
     */
    protected Toast customToast;
    private TextView promptView;
    private ImageView iconView;

    /**
     * The custom view is inflated once, and its icon and text views are reused on every call. A
     * true status shows the OK icon; false shows the delete icon.
     */
    public void showCustomToast(boolean status, String prompt) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            if (customToast == null) {
                View toastView = View.inflate(activity,
                        R.layout.ddtl_toast_view, null);
                promptView = (TextView) toastView
                        .findViewById(R.id.toast_prompt);
                iconView = (ImageView) toastView.findViewById(R.id.toast_icon);

                customToast = new Toast(activity);
                customToast.setDuration(Toast.LENGTH_SHORT);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.setView(toastView);
            }

            if (status) {
                iconView.setImageResource(R.drawable.ddtl_icon_ok);
            } else {
                iconView.setImageResource(R.drawable.ddtl_delete_white_light);
            }

            // An empty prompt hides the text, leaving only the icon.
            if (TextUtils.isEmpty(prompt)) {
                promptView.setVisibility(View.GONE);
            } else {
                promptView.setVisibility(View.VISIBLE);
                promptView.setText(prompt);
            }

            customToast.show();
        } catch (Exception e) {
            customToast = null;
        }
    }


    /**
     * 获取设备的top activity
     *
     * @param context
     * @return top activity的类名
     */
    public String getTopActivityName(Context context) {

        // Asks the system for just the top running task and returns the class name of its top
        // activity; returns null only when the task list is null.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;

            return topActivity.getClassName();
        }

        return null;
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return
     */
    public String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 注册本地广播接收器
     */
    public void registerLocalReceiver() {
        // Removing any existing registration first keeps one receiver registered, even when this
        // is called again.
        unregisterLocalReceiver();

        try {
            if (localReceiver == null) {
                localReceiver = new UIBCLocalLightweight(this);
            }
            IntentFilter intentFilter = new IntentFilter();
            androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
            intentFilter.addAction("local.notify");
            // Listens for both the generic "local.notify" action and the IM service command
            // action; handleIntent tells them apart.
            intentFilter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
            lbm.registerReceiver(localReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
    }

    /**
     * 注销本地广播接收器
     */
    public void unregisterLocalReceiver() {
        try {
            if (localReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
                lbm.unregisterReceiver(localReceiver);
                // Detaching the owner makes a broadcast that is already being delivered do nothing
                // once the helper has unregistered.
                localReceiver.detachOwner();
                localReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地广播接收器
     */
    public final class UIBCLocalLightweight extends BroadcastReceiver {

        /**
         * Cleared by detachOwner; onReceive forwards only while it is set.
         */
        BaseHelper owner;

        public UIBCLocalLightweight(BaseHelper owner) {
            this.owner = owner;
        }

        public void detachOwner() {
            owner = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (owner != null) {
                owner.handleIntent(intent);
            }
        }

    }

    /**
     * 处理广播消息
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        if (released) {
            return;
        }
        // the IM service's commands (ExBroadcast) go to a page that takes them
        if (TcpConstant.BROADCAST_SERVICE_COMMAND.equals(intent.getAction())) {
            // Commands go only to callbacks that also implement BaseHelpInterface, with "what" set
            // to -1 when absent; for other callbacks the command is dropped and never reaches
            // handleBroadcast.
            if (callback instanceof BaseHelpInterface) {
                ((BaseHelpInterface) callback).onServiceCommand(intent.getIntExtra("what", -1),
                        intent.getSerializableExtra("obj1"), intent.getSerializableExtra("obj2"));
            }
            return;
        }
        callback.handleBroadcast(intent);
    }

    /**
     * 就绪
     */
    public void onReady() {

    }
}
