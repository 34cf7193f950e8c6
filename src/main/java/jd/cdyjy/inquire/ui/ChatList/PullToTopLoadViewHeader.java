/*
 * A horizontal strip shown above a list while the user pulls down to load older messages. It
 * builds a spinner, an arrow and a status label in code and switches between them by status. The
 * owner drives it by calling setStatus with one of the four STATUS constants, which also index
 * statusTexts. The current status is kept, so repeated calls with the same value do nothing. The
 * arrow flips up or back with 200 ms rotations, the spinner turns once per second while loading,
 * and the complete status hides the whole header.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yz.R;

import jd.cdyjy.inquire.util.DensityUtil;

public class PullToTopLoadViewHeader extends LinearLayout {
    /**
     * The values run 0 to 3 so they can index statusTexts directly; a new status needs its text in
     * the same slot.
     */
    public static final int STATUS_PULL = 0;
    public static final int STATUS_RELEASE = STATUS_PULL  + 1;
    public static final int STATUS_LOADING = STATUS_RELEASE + 1;
    public static final int STATUS_COMPLETE = STATUS_LOADING + 1;

    private static final int ANIMATION_DURATION = 200;

    private ImageView loadingIcon;
    private ImageView arrowIcon;
    private TextView statusText;
    private Animation rotateUp;
    private Animation rotateDown;
    private Animation loadingRotation;

    /**
     * Set once in init to 50dp converted to pixels; nothing here ties it to the measured height of
     * the view.
     */
    private float headerHeight = 0;
    private String[] statusTexts = {
      "下拉查看历史消息...", "松开加载历史消息...", "正在加载...", "加载完成"
    };
    /**
     * Starts at STATUS_COMPLETE, so a first setStatus with any other status passes the same-status
     * check, while a first setStatus(STATUS_COMPLETE) returns early and leaves the header at its
     * default visibility.
     */
    private int currentStatus = STATUS_COMPLETE;

    public float getHeaderHeight() {
        return headerHeight;
    }

    public PullToTopLoadViewHeader(Context context) {
        this(context, null);
    }

    public PullToTopLoadViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToTopLoadViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // 设置默认高度为 50dp
        headerHeight = DensityUtil.dip2px(context, 50);
        // Asks to fill the parent both ways, with children placed in one row and centred
        // horizontally.
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setOrientation(LinearLayout.HORIZONTAL);

        // 居中显示
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(fill);

        // 设置背景色
        setBackgroundColor(Color.TRANSPARENT);

        // loading view
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.ddtl_loading_animate2);
        // Spinner and arrow are both 25dp squares centred in the row; the spinner starts GONE so
        // the arrow and label fill the row until loading.
        LayoutParams fillParent = new LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        fillParent.gravity = Gravity.CENTER;
        addView(loadingIcon, fillParent);
        loadingIcon.setVisibility(View.GONE);
        // Pivots at the icon's own centre (0.5, 0.5) so it spins in place; the infinite repeat
        // lasts until the pull or release branch clears it.
        loadingRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingRotation.setRepeatCount(Animation.INFINITE);
        loadingRotation.setDuration(1000);

        // refresh image
        arrowIcon = new ImageView(context);
        arrowIcon.setImageResource(R.drawable.ddtl_down_circle_arrow);
        fillParent = new LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        fillParent.gravity = Gravity.CENTER;
        addView(arrowIcon, fillParent);

        // 头部 text
        statusText = new TextView(context);
        // The label starts with the pull text even though currentStatus starts as complete.
        statusText.setText(statusTexts[STATUS_PULL]);
        statusText.setTextColor(0xFFFFFFFF);
        LayoutParams wrap = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrap.gravity = Gravity.CENTER;
        wrap.leftMargin = DensityUtil.dip2px(context, 10);
        statusText.setGravity(Gravity.CENTER);
        // This colour replaces the white set a few lines above, so the label shows grey.
        statusText.setTextColor(Color.parseColor("#b8b8b8"));
        statusText.setTextSize(15);
        addView(statusText, wrap);

        // 初始化动画
        rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // rotateUp turns the arrow from 0 to -180 degrees and rotateDown turns it back; fillAfter
        // keeps the end angle after the 200 ms run, so the arrow stays flipped while in release.
        rotateUp.setDuration(ANIMATION_DURATION);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(ANIMATION_DURATION);
        rotateDown.setFillAfter(true);
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {
        // Without this check, every repeated call would clear and restart the arrow rotation.
        if (status == currentStatus) {
            return;
        }

        // A status outside 0..3 throws ArrayIndexOutOfBoundsException here, before any view
        // changes.
        statusText.setText(statusTexts[status]);

        // 显示箭头图片
        if (status == STATUS_RELEASE) {
            // Release: going from pull to release plays the 0 to -180 turn and hides the spinner.
            this.setVisibility(VISIBLE);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.startAnimation(rotateUp);
            statusText.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        } else if (status == STATUS_PULL) {
            // Pull always plays -180 to 0, even when arriving from loading or complete, so the
            // arrow swings into place from upside down.
            this.setVisibility(VISIBLE);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.startAnimation(rotateDown);
            statusText.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        } else if (status == STATUS_LOADING) {
            // Loading leaves only the spinner; clearing the arrow animation drops its kept angle.
            this.setVisibility(VISIBLE);
            // 显示 loading 动画
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingRotation);
        } else if (status == STATUS_COMPLETE) {
            // Complete only hides the header; the child views and the running spinner keep their
            // state until the next pull or release resets them.
            this.setVisibility(View.GONE);
        }

        // Stored after the view changes so getCurrentStatus reports the status last applied.
        currentStatus = status;
    }

    /**
     * 获取当前状态
     */
    public int getCurrentStatus() {
        return currentStatus;
    }
}
