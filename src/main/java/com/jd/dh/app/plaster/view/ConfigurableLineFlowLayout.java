/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would pass the content width. onMeasure and onLayout each apply the same row-breaking rule. The
 * measure pass sums row heights up to the row limit and reports changes in overflow. The layout
 * pass positions children and gives each child past the limit a zero-size frame. The two setters
 * request a new layout so both passes rerun, and the listener hears onLayoutComplete after every
 * layout.
 */
package com.jd.dh.app.plaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping into rows. With the line limit on, only the first
 * limitLineCount rows are shown, and the listener learns whether more rows were hidden.
 */
public class ConfigurableLineFlowLayout extends ViewGroup {

    public interface OverflowListener {
        void onLayoutComplete();

        void onOverflowChanged(boolean isOverFlow);
    }

    private boolean limitLine;
    /**
     * Integer.MAX_VALUE means no practical row cap even with limitLine on, until a count is set.
     */
    private int limitLineCount = Integer.MAX_VALUE;
    private OverflowListener overflowListener;
    /**
     * Last overflow state reported, so the listener is told only when it flips.
     */
    private boolean overflow;

    public ConfigurableLineFlowLayout(Context context) {
        super(context);
    }

    public ConfigurableLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitLine(boolean limitLine) {
        this.limitLine = limitLine;
        requestLayout();
    }

    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
        requestLayout();
    }

    public void setOverFlowListener(OverflowListener listener) {
        this.overflowListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With no width constraint the spec size means nothing, so rows never wrap.
            maxWidth = Integer.MAX_VALUE;
        }
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child opens a new row when it is the first visible one or would push the row past
            // maxWidth; a child wider than maxWidth still gets a row of its own.
            if (lines == 0 || lineWidth + w > maxWidth) {
                if (lines > 0) {
                    height += lineHeight;
                }
                if (limitLine && lines >= limitLineCount) {
                    hidden = true;
                    lineHeight = 0;
                    break;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (hidden != overflow) {
            overflow = hidden;
            if (overflowListener != null) {
                overflowListener.onOverflowChanged(hidden);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean clipped = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (clipped) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, with x taken relative to the left padding, so laid-out
            // rows match measured ones when the width agrees.
            if (lines == 0 || x - getPaddingLeft() + w > maxWidth) {
                if (lines > 0) {
                    y += lineHeight;
                }
                // Children beyond the row limit get an empty frame at the origin, which hides them
                // without changing their visibility.
                if (limitLine && lines >= limitLineCount) {
                    clipped = true;
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (overflowListener != null) {
            overflowListener.onLayoutComplete();
        }
    }
}
