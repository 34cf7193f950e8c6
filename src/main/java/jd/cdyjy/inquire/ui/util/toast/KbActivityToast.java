/*
 * Shows a toast bar inside the current Activity's content frame rather than in a window of its
 * own. show adds the inherited view at the bottom center, registers the toast with ToastQueue and
 * posts a hide timer of mDuration milliseconds on that view. dismiss is reached from the timer,
 * from a swipe when swipe-to-dismiss was enabled before show, or from a direct call. It cancels
 * the timer, unregisters the toast, detaches the view if it is still attached and then calls the
 * view callback.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 显示在当前Activity内容上方的提示条, duration毫秒后移除, 可以滑动关闭.
 */
public class KbActivityToast extends KbWinowToast {

    private final Activity mActivity;
    private final KbWinowToast.Type mType;
    private ViewGroup mViewGroup;
    private boolean mSwipeToDismiss;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public KbActivityToast(Activity activity, KbWinowToast.Type type) {
        super(activity);
        mActivity = activity;
        mType = type;
    }

    public void setSwipeToDismiss(boolean swipeToDismiss) {
        mSwipeToDismiss = swipeToDismiss;
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    @Override
    public boolean isShowing() {
        // Counts as showing only while the view's parent is the content frame stored by show.
        // Before the first show mViewGroup is null, so this is false.
        return mViewGroup != null && getView().getParent() == mViewGroup;
    }

    @Override
    public void show() {
        // A second show while the view is attached, or a show on a finishing Activity, does
        // nothing.
        if (isShowing() || mActivity.isFinishing()) {
            return;
        }
        mViewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The bar sits 64dp above the bottom edge. This matches the y offset the window variant
        // uses.
        params.bottomMargin = dp(64);
        mViewGroup.addView(getView(), params);
        // The swipe listener is attached only when enabled before show. Enabling it later has no
        // effect until the next show.
        if (mSwipeToDismiss) {
            getView().setOnTouchListener(new SwipeDismissTouchListener(getView(), new SwipeDismissTouchListener.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    dismiss();
                }
            }));
        }
        ToastQueue.getInstance().addActivityToast(this);
        getView().postDelayed(mHideRunnable, mDuration);
    }

    public void dismiss() {
        // Cancels the pending timer first, so a swipe or a manual dismiss is not followed by a
        // second dismiss when the timer fires.
        getView().removeCallbacks(mHideRunnable);
        ToastQueue.getInstance().removeActivityToast(this);
        if (isShowing()) {
            mViewGroup.removeView(getView());
        }
        // Runs on every dismiss call, even when the view had already been removed.
        if (getViewCallback() != null) {
            getViewCallback().onView(getView());
        }
    }
}
