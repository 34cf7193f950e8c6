/*
 * Builds, in code, a horizontal centered row with a rotating loading icon, an arrow icon and a
 * status text, and moves them through four states with setStatus. Pull and release show the arrow
 * and the text, turning the arrow back down or flipping it up; loading hides both and spins the
 * icon; complete hides the whole footer. currentStatus holds the last state, so a repeated call
 * with the same value does nothing. getFooterHeight gives the parent the 50 dp height in pixels,
 * which the parent also uses as its pull threshold.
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

public class LoadMoreViewFooter extends LinearLayout {

    /**
     * The state values double as indexes into statusTexts, so their order must match that array. A
     * value outside 0 to 3 fails at the text lookup in setStatus.
     */
    public final static int STATE_PULL = 0;
    public final static int STATE_RELEASE = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_COMPLETE = 3; //complete & hidden.

    private final static int ANIMATION_DURATION = 200;

    private float footerHeight = 0;
    private TextView statusText;
    private ImageView loadingIcon;
    private ImageView arrowIcon;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private Animation loadingAnimation;

    private String[] statusTexts = {
            "上拉加载更多消息...",
            "松开加载更多消息...",
            "正在加载...",
            "加载完成",
    };

    /**
     * Because the footer starts at complete, a first setStatus(STATE_COMPLETE) returns early and
     * leaves the footer as it is.
     */
    private int currentStatus = STATE_COMPLETE;

    public LoadMoreViewFooter(Context context) {
        this(context, null);
    }

    public LoadMoreViewFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    /**
     * 获得height
     */
    public float getFooterHeight() {
        return footerHeight;
    }

    /**
     * 初始化View
     */
    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        footerHeight = DensityUtil.dip2px(context, 50);
        // These params are replaced when a parent adds the footer with its own, as
        // PullToTopLoadListView does.
        LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(rootparams);
        setBackgroundColor(Color.TRANSPARENT);

        //添加加载中的进度条
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.ddtl_loading_animate2);
        LinearLayout.LayoutParams loadingIconParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25),
                DensityUtil.dip2px(context, 25));
        loadingIconParam.gravity = Gravity.CENTER;

        addView(loadingIcon, loadingIconParam);
        // The spinner stays hidden until the loading state, so only the arrow and the text show at
        // first.
        loadingIcon.setVisibility(View.GONE);

        // One full turn about the icon's center each second, repeated without end once the loading
        // state starts it.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(1000);

        //添加箭头
        arrowIcon = new ImageView(context);
        arrowIcon.setImageResource(R.drawable.ddtl_refresh_arrow_up);
        LinearLayout.LayoutParams arrowIconParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25),
                DensityUtil.dip2px(context, 25));
        arrowIconParam.gravity = Gravity.CENTER;

        addView(arrowIcon, arrowIconParam);

        statusText = new TextView(context);
        statusText.setText(statusTexts[0]);
        statusText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams item2Param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        item2Param.gravity = Gravity.CENTER;
        item2Param.leftMargin = DensityUtil.dip2px(context, 10);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(Color.parseColor("#b8b8b8"));
        statusText.setTextSize(15);
        addView(statusText, item2Param);

        // The two 200 ms rotations mirror each other between 0 and -180 degrees. Fill-after holds
        // the arrow at the end angle, so release leaves it flipped and pull turns it back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {
        // The parent calls this on every move event, so skipping an unchanged state keeps the
        // arrow animation from restarting on each event.
        if (status == currentStatus)
            return;

        statusText.setText(statusTexts[status]);
        if (status == STATE_RELEASE) {
            setVisibility(VISIBLE);
            // Clearing first drops any rotation still running before the new one starts.
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(VISIBLE);
            arrowIcon.startAnimation(rotateUpAnimation);
            statusText.setVisibility(VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        } else if (status == STATE_PULL) {
            setVisibility(VISIBLE);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(VISIBLE);
            arrowIcon.startAnimation(rotateDownAnimation);
            statusText.setVisibility(VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        } else if (status == STATE_LOADING) {
            setVisibility(VISIBLE);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingAnimation);
        } else if (status == STATE_COMPLETE) {
            // Only the footer itself is hidden. Its children keep the visibility of the previous
            // state until pull, release or loading sets them again.
            setVisibility(View.GONE);
        }

        currentStatus = status;
    }

    public int getCurrentStatus() {
        return this.currentStatus;
    }
}
