/*
 * Compound view showing a titled bag-count option whose background image and check mark both
 * follow one checked state. The constructors read the initial checked flag and title from XML
 * attributes, inflate the layout into this view, and then apply the state through setChecked,
 * which later callers also use to toggle it.
 */
package com.jd.dh.app.ui.inquiry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.config.R2;
import com.jd.yz.R;

public class FreeInquireBagCountView extends RelativeLayout {

    private String title;

    private ImageView bagCountBg;
    private ImageView bagCountChecker;

    /**
     * Writing this public field directly leaves the images unchanged; only setChecked keeps the
     * field and the visuals in step.
     */
    public boolean checked;

    public FreeInquireBagCountView(Context context) {
        this(context, null);
    }

    public FreeInquireBagCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeInquireBagCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of the styleable supplies the checked flag and index 1 the title, so the
        // styleable's attribute order must match these reads; a missing title gives null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleables.FreeInquireBagCountView, defStyle, 0);
        checked = typedArray.getBoolean(0, false);
        title = typedArray.getString(1);
        typedArray.recycle();

        // Must come after the attribute reads, because initViews shows the title and applies the
        // checked flag.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_free_inquire_bag_count, this);
        bagCountBg = (ImageView) findViewById(R.id.bag_count_bg);
        bagCountChecker = (ImageView) findViewById(R.id.bag_count_checker);

        TextView titleTv = (TextView) findViewById(R.id.bag_count_title);
        titleTv.setText(title);

        setChecked(checked);
    }

    public void setChecked(boolean isChecked) {
        if(isChecked) {
            bagCountBg.setImageResource(R.drawable.img_free_inquire_bag_item_selected_bg);
            bagCountChecker.setVisibility(VISIBLE);
        } else {
            bagCountBg.setImageResource(R.drawable.img_free_inquire_bag_item_normal_bg);
            bagCountChecker.setVisibility(GONE);
        }

        this.checked = isChecked;
    }
}
