/*
 * Shows and hides the soft keyboard for a view, for an activity's focused view or for a
 * MaterialDialog. It also filters rapid repeat clicks through one static timestamp that both
 * isFastDoubleClick overloads share.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 键盘工具类。用来控制各个页面的键盘弹出和退出。
 */
public class KeyBoardUtils {

    //控制显示键盘
    public static void showKeyBorad(Context context,View view){
        final Context mContext=context;
        final View mView=view;
        // Runs 100 ms later on the view's queue; focus is requested first so that the implicit
        // show targets this view.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.requestFocus();
                InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); //显示输入软键
                if (imManager != null)
                    imManager.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100); //此处要延迟显示键盘
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View currentFocus=activity.getCurrentFocus();
        // Nothing happens when no view in the activity has focus.
        if (currentFocus!=null)
        im.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(final Context context, View view,final MaterialDialog dialog) {
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Prefers the token of the dialog's focused view and falls back to its root
                    // view; with no token, the hide is skipped.
                    IBinder windowToken=null;
                    View currentFocus=dialog.getCurrentFocus();
                    if (currentFocus!=null){
                        windowToken=currentFocus.getWindowToken();
                    }else {
                        windowToken=dialog.getView().getWindowToken();
                    }
                    if (windowToken!=null){
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        });
    }

    private static long lastClickTime;
//    以500ms作为指定的快速点击的间隔时间，如果即大于0也小于指定的快速点击的间隔时间，那么肯定是快速点击了。
    public static boolean isFastDoubleClick() {
        // Only an accepted click updates lastClickTime, so rejected clicks do not extend the
        // window. A click accepted at 1000 ms causes one at 1300 to be rejected, while one at 1600
        // is accepted. A zero gap, or a clock that moves backwards, counts as accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 判断是否是快速双击
     * @param duration 判定间隔时间
     * @return
     */
    public static boolean isFastDoubleClick(int duration) {
        // Same rule with a caller-chosen window, sharing lastClickTime with the 500 ms version.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < duration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
