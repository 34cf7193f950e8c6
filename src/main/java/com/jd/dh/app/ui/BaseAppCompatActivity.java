package com.jd.dh.app.ui;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.dh.app.dialog.LoadingDialogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: a loading dialog, and the subscriptions of the screen, which end
 * with it.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final String TAG = "BaseAppCompatActivity";

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private Dialog loadingDialog;

    /**
     * Anything added here is unsubscribed in onDestroy; once that has happened,
     * CompositeSubscription unsubscribes anything added later at once.
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void managerSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Shows the loading dialog with the message (a default text when empty).
     */
    public void showLoading(String message) {
        // Any earlier dialog is dismissed first, so only one is shown and none is left without a
        // reference.
        dismissLoading();
        loadingDialog = LoadingDialogUtil.createLoadingDialog(this, message);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes, and subscriptions end so no callback
        // reaches a destroyed screen.
        dismissLoading();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
