/*
 * Shows a row whose first child fills the width and whose later visible children form a menu laid
 * out past one edge. The menu is revealed by scrolling the whole group, not by moving the
 * children. onMeasure sums the menu widths into menuWidth, which bounds every scroll.
 * onInterceptTouchEvent takes the gesture once a sideways move passes touchSlop. onTouchEvent then
 * follows the finger and snaps the menu open or shut on release.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are a menu (e.g. a delete
 * button) that a horizontal swipe reveals beside it.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * When false, nothing drags and ACTION_DOWN is declined, but the ios branch can still close a
     * menu that is already open.
     */
    private boolean swipeEnable = true;
    /** The menu sits on the right and is revealed by swiping left. */
    private boolean leftSwipe = true;
    /** An open menu blocks the content: a touch on it only closes the menu. */
    private boolean ios = true;
    /**
     * Sum of the visible menu children's widths, rebuilt on each measure; the scroll stays within
     * [0, menuWidth] or [-menuWidth, 0].
     */
    private int menuWidth;
    /**
     * downX anchors the slop test, and lastX is the previous x, so each MOVE scrolls by its own
     * delta.
     */
    private float downX;
    private float lastX;
    /**
     * Set once a gesture has passed the slop or scrolled, so UP snaps only after a real drag.
     */
    private boolean dragging;
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    public void setIos(boolean ios) {
        this.ios = ios;
    }

    /**
     * Any non-zero scroll counts, so a half-dragged menu also reads as open.
     */
    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Only index 0 is content and gets exactly the row width, while menu children keep
            // their natural width. If the first child is GONE, height stays 0 and the menus
            // measure 0 tall.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, i == 0 ? getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            if (i == 0) height = child.getMeasuredHeight();
            else menuWidth += child.getMeasuredWidth();
        }
        // The menu adds no width, so it lies outside the bounds until it is scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (i == 0) {
                child.layout(0, 0, w, child.getMeasuredHeight());
                right = w;
            } else if (leftSwipe) {
                // With content 1080 wide and two 200-wide buttons, the buttons sit at 1080..1280
                // and 1280..1480 and come into view as scrollX grows to 400.
                child.layout(right, 0, right + w, child.getMeasuredHeight());
                right += w;
            } else {
                child.layout(left - w, 0, left, child.getMeasuredHeight());
                left -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // With the menu open, a touch on the content closes it instead of reaching it.
                if (ios && isMenuOpen() && ev.getX() < getWidth() - Math.abs(getScrollX())) {
                    quickClose();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeEnable && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // lastX is still the down point, so the first scroll step in onTouchEvent
                    // includes the slop distance.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return swipeEnable;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnable) break;
                dragging = true;
                // Scroll moves against the finger: going from x 300 to x 280 adds 20, which pulls
                // a right-hand menu in.
                int x = getScrollX() + (int) (lastX - ev.getX());
                lastX = ev.getX();
                scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.min(0, Math.max(-menuWidth, x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past half of the menu it opens fully, else it closes.
                    boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                    // The half is an integer: with menuWidth 200 the menu snaps open at scrollX
                    // 101 and shut at 100.
                    scrollTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0, 0);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
