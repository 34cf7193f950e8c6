/*
 * A single entry row for an icon and a title. The constructor reads both from XML attributes into
 * fields, and initViews then inflates the layout and applies them. The fields must be read before
 * initViews runs, because it uses them.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.config.R2;
import com.jd.yz.R;

public class MineEntranceItem extends ConstraintLayout {

    private int iconRes;
    private String title;

    public MineEntranceItem(Context context) {
        this(context, null);
    }

    public MineEntranceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineEntranceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R2.MineEntranceItem);

        // Index 0 is the icon resource, with ic_mine_information when it is unset. Index 1 is the
        // title, which is null when unset and leaves the text empty.
        iconRes = array.getResourceId(0, R.drawable.ic_mine_information);
        title = array.getString(1);

        array.recycle();

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_mine_entrance_item, this);

        ImageView ivIcon = findViewById(R.id.iv_mine_entrance_icon);
        TextView tvTitle = findViewById(R.id.tv_mine_entrance_title);

        ivIcon.setImageResource(iconRes);
        tvTitle.setText(title);
    }

    /**
     * Looks up the view on every call because no reference is kept. Only the shown text changes,
     * not the title field.
     */
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_mine_entrance_title);
        tvTitle.setText(title);
    }
}
