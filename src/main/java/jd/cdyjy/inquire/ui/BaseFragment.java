/*
 * Fragment base class that registers a local broadcast receiver for "local.notify" in onCreate,
 * removes it in onDestroy, and passes each received Intent to onLocalNotify for subclasses to
 * override. It also holds a loading dialog, and a UI-thread runner that skips the work when the
 * host activity is missing or finishing. The other hooks here are empty, and the alias methods
 * just forward to these.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jd.cdyjy.inquire.util.DialogUtil;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {

    /**
     * Static, so all fragments share one value: each onCreate overwrites it, and it names
     * whichever fragment was created last.
     */
    public static String TAG;
    /**
     * Set to true before registration is attempted, so it stays true even when the registration
     * inside the try fails.
     */
    public boolean receiverRegistered = false;

    private LocalLightweight localReceiver;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = getClass().getSimpleName();

        registerReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver();
    }

    public void registerReceiver() {
        // Unregistering first means a second call cannot leave two live registrations of the
        // receiver.
        unregisterReceiver();
        receiverRegistered = true;
        try {
            if (localReceiver == null) {
                localReceiver = new LocalLightweight();
            }
            IntentFilter intentFilter = new IntentFilter();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
            intentFilter.addAction("local.notify");
            lbm.registerReceiver(localReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void unregisterReceiver() {
        receiverRegistered = false;
        try {
            if (localReceiver != null) {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
                lbm.unregisterReceiver(localReceiver);
                // The reference is dropped so the next registerReceiver call builds a new
                // receiver.
                localReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    public void onLocalNotify(Intent intent) {

    }

    /**
     * 切换到主线程运行
     *
     * @param action
     */
    public void runOnUiThreadSafely(Runnable action) {

        Activity activity = getActivity();
        // The action is silently dropped when there is no activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    public void showLoading() {

        // Each call builds a new dialog and replaces the stored one, and dismissLoading and
        // isLoading look only at the latest dialog.
        loadingDialog = DialogUtil.createRequestDialogNoBackground(getActivity());

        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void runOnMainThread(Runnable action) {
        runOnUiThreadSafely(action);
    }

    /** A packet from the IM service; lists that show messages override it. */
    public void serviceReceivedPacket(jd.cdyjy.jimcore.tcp.protocol.BaseMessage packet) {
    }

    public boolean isLoading() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }

        return false;
    }


    /**
     * 通知的操作编码
     *
     * @param code
     */
    public void onNotifyCode(int code) {

    }


    /**
     * An inner class, so it holds its fragment and can call that fragment's onLocalNotify
     * directly.
     */
    public final class LocalLightweight extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLocalNotify(intent);
        }
    }
}
