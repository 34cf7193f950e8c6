/*
 * Replaces the toolbar's built-in title with a single-line, end-ellipsized TextView that it
 * creates on demand and adds as a child with centered gravity. setTitle, getTitle and
 * isTitleTruncated all work on that view and the title field instead of the base class title, so
 * these overrides never fill the base title view. Appearance and color are first stored in fields,
 * so a title view created later picks them up, and they are pushed to an existing view at once.
 * Each constructor runs the base setup first and then re-reads the style, routing the values
 * through the same setters.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.yz.R;

/**
 * 标题居中的toolbar
 */
public class CenterTitleToolbar extends Toolbar {

    /**
     * Last value passed to setTitle, returned by getTitle even when it is empty and the view is
     * detached.
     */
    private CharSequence title;
    /**
     * Style resource id for the title; 0 means none, so no appearance is applied when the view is
     * built.
     */
    private int  titleTextAppearance;
    /**
     * Title color; 0 is read as unset, so a fully transparent color falls back to white when the
     * view is created.
     */
    private int  titleTextColor;
    /**
     * Created lazily on the first non-empty title and kept for reuse after being detached.
     */
    private TextView titleView;

    public CenterTitleToolbar(Context context) {
        super(context);
        readStyleAttributes(context, null, R.attr.toolbarStyle);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs, R.attr.toolbarStyle);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads only the title text appearance and title color from the Toolbar style, then routes
     * them through setTitleTextAppearance and setTitleTextColor so the centered title view picks them up.
     */
    private void readStyleAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        Context viewContext = getContext();
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(viewContext, attrs, androidx.appcompat.R.styleable.Toolbar,
                defStyleAttr, 0);
        try {
            // A missing value gives 0, which leaves the current appearance untouched.
            int resId = typedArray.getResourceId(28, 0);
            if (resId != 0) {
                setTitleTextAppearance(viewContext, resId);
            }
            if (typedArray.hasValue(29)) {
                // Applied only when the style defines it, so an unset color stays 0 and later
                // falls back to white.
                setTitleTextColor(typedArray.getColor(29, -1));
            }
        } finally {
            // Recycled in finally so the array is released even if a setter throws.
            typedArray.recycle();
        }
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public void setTitleRes(int resId) {
        // Resolves the string through the application helper and then goes through setTitle like
        // any other title.
        setTitle(DoctorHelperApplication.getStringRes(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null and empty titles both take the removal branch; the view is detached but kept.
        if (!TextUtils.isEmpty(title)) {
            if (titleView == null) {
                final Context context = getContext();
                titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // Appearance is applied before the color, so an explicit color overrides the one
                // from the appearance.
                if (titleTextAppearance != 0) {
                    titleView.setTextAppearance(context, titleTextAppearance);
                }
                if (titleTextColor != 0) {
                    titleView.setTextColor(titleTextColor);
                } else {
                    titleView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Guards against adding the view twice, and re-attaches it after removeView or
            // removeAllViews.
            if (titleView.getParent() != this) {
                addTitleView(titleView);
            }
        } else if (titleView != null && titleView.getParent() == this) {
            removeView(titleView);
        }
        // Runs for empty titles too, so a detached view is cleared rather than keeping stale text.
        if (titleView != null) {
            titleView.setText(title);
        }
        this.title = title;
    }

    private void addTitleView(View v) {
        final LayoutParams titleLp;
        final ViewGroup.LayoutParams vlp = v.getLayoutParams();
        // Reuses the view's params when they are already toolbar params; otherwise it converts
        // them or creates defaults.
        if (vlp == null) {
            titleLp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            titleLp = generateLayoutParams(vlp);
        } else {
            titleLp = (LayoutParams) vlp;
        }
        // Whichever params were chosen, gravity is forced to centered.
        titleLp.gravity = Gravity.CENTER;
        addView(v, titleLp);
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        titleTextAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
    }

    /**
     * Set the color of the title text used by this Toolbar.
     *
     * @param color The new text color in 0xAARRGGBB format
     */
    @Override
    public void setTitleTextColor(@ColorInt int color) {
        titleTextColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public boolean isTitleTruncated() {
        if (titleView == null) {
            return false;
        }

        // The layout is null until the view has been laid out, so a title that is set but not yet
        // measured reports not truncated.
        final Layout titleLayout = titleView.getLayout();
        if (titleLayout == null) {
            return false;
        }

        final int lineCount = titleLayout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (titleLayout.getEllipsisCount(i) > 0) {
                return true;
            }
        }

        return false;
    }

    public void setCustomView(View view) {
        // Clears the title field and detaches the title view first; removeAllViews then drops
        // every other child too, and a later non-empty setTitle adds the title view back beside
        // the custom view.
        setTitle(null);
        removeAllViews();
        addView(view);
    }
}
