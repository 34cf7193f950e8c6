/*
 * Builds a toast bar as a horizontal row: an optional icon and a white message on a rounded,
 * colored background, created once in the constructor. getView returns that same layout for the
 * object's whole lifetime. show fills in a window manager and window layout params, then hands the
 * object to ToastQueue without adding the view itself. The getters for both return null until show
 * has run. Duration, animation choice and the view callback are only stored here, for the queue
 * and for subclasses such as the activity variant.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示在窗口上的提示条: 图标加文字, 由ToastQueue按先后顺序显示duration毫秒.
 */
public class KbWinowToast {

    /** 提示条的种类 */
    public enum Type {
        STANDARD, BUTTON, PROGRESS, PROGRESS_HORIZONTAL
    }

    /** 显示和隐藏的动画 */
    public enum Animations {
        FADE, FLYIN, SCALE, POPUP
    }

    /** 背景颜色 */
    public enum Background {
        /**
         * Each color packs alpha into its top byte. 0xEE is below full opacity, so every
         * background is slightly translucent.
         */
        BLACK(0xEE333333), BLUE(0xEE2D7CF6), GRAY(0xEE757575), GREEN(0xEE4CAF50),
        ORANGE(0xEEFF9800), PURPLE(0xEE9C27B0), RED(0xEEF44336), WHITE(0xEEFFFFFF);

        final int color;

        Background(int color) {
            this.color = color;
        }
    }

    public interface OnClickListener {
        void onClick(View view, Parcelable token);
    }

    public interface StateCallback {
        void onState(View view, Parcelable state);
    }

    /** 提示条被移除时回调 */
    public interface ViewCallback {
        void onView(View view);
    }

    protected final Context mContext;
    protected final LinearLayout mRootLayout;
    protected final TextView mMessageTextView;
    protected final ImageView mIconView;
    /**
     * Display time in milliseconds, 2000 unless setDuration changes it. The activity variant posts
     * its hide timer with this value.
     */
    protected int mDuration = 2000;
    protected Animations mAnimations = Animations.FADE;
    private ViewCallback mViewCallback;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;

    /**
     * The icon starts GONE until setIcon is called. The 12dp padding goes around the whole row,
     * and half of it separates the icon from the text.
     */
    public KbWinowToast(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        mRootLayout.setPadding(padding, padding, padding, padding);
        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        mRootLayout.addView(mIconView);
        mMessageTextView = new TextView(context);
        mMessageTextView.setTextColor(0xFFFFFFFF);
        mMessageTextView.setPadding(padding / 2, 0, 0, 0);
        mRootLayout.addView(mMessageTextView);
        setBackground(Background.BLACK);
    }

    /**
     * Converts dp to pixels with the context's display metrics and truncates. At density 2.0,
     * dp(12) gives 24; at density 1.5, dp(4) gives 6.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        mMessageTextView.setText(text);
    }

    public void setTextSize(int size) {
        mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setIcon(int iconResource) {
        // Nothing in this class hides the icon again once it has been set.
        mIconView.setImageResource(iconResource);
        mIconView.setVisibility(View.VISIBLE);
    }

    public void setBackground(Background background) {
        // Each call builds a new drawable with 4dp corners. Only WHITE changes the text color, to
        // dark gray, so the text stays readable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(background.color);
        drawable.setCornerRadius(dp(4));
        mRootLayout.setBackground(drawable);
        if (background == Background.WHITE) {
            mMessageTextView.setTextColor(0xFF333333);
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setAnimations(Animations animations) {
        mAnimations = animations;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        mViewCallback = viewCallback;
    }

    public ViewCallback getViewCallback() {
        return mViewCallback;
    }

    public View getView() {
        return mRootLayout;
    }

    public boolean isShowing() {
        // True only when the layout and all its ancestors are visible and the layout is attached
        // to a window. The activity variant overrides this with its own parent check.
        return mRootLayout.isShown();
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    /** 交给ToastQueue排队显示 */
    public void show() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The window params are rebuilt on every show, so values set by a previous show do not
        // carry over.
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = android.R.style.Animation_Toast;
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable and not touchable, so the bar takes no input focus and touches pass
        // through to what lies beneath.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With bottom gravity, y is measured up from the bottom edge.
        mWindowParams.y = dp(64);
        ToastQueue.getInstance().enqueue(this);
    }
}
