/*
 * One drug row in a prescription. It has two states: the empty "add drug" placeholder it starts
 * in, and the drug content that updateView switches to. isComplete decides whether the content
 * shows the usage line or the warning. Listeners for content, edit, delete and the placeholder are
 * attached separately by the caller.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.yz.R;

import butterknife.ButterKnife;

/**
 * 处方中的一味药：有药品时显示名称、规格、数量与用法，用法不全时显示提醒；
 * 没有药品时显示“添加药品”的空条目。
 */
public class RpItemCustomRelativeLayout extends RelativeLayout {

    TextView name;
    TextView type;
    TextView tips;
    TextView num;
    TextView warn;
    ImageView editBtn;
    ImageView delBtn;
    View content;
    View empty;

    /**
     * Stays null until updateView runs, so getRpEntity returns null for an empty row.
     */
    private RpEntity rpEntity;

    public RpItemCustomRelativeLayout(Context context) {
        this(context, null);
    }

    public RpItemCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this as parent and attaches the layout, so its views exist as children
        // before the lines below.
        inflate(context, R.layout.view_rp_item, this);
        ButterKnife.bind(this);
        // A new row starts as the empty placeholder; nothing here switches a row back after
        // updateView.
        content.setVisibility(GONE);
        empty.setVisibility(VISIBLE);
    }

    /**
     * 数量、天数与用法（频次、每次用量、用药方式）都已填写
     */
    public static boolean isComplete(RpEntity rp) {
        // A null rp gives false. Amount and days must both be positive and the three texts
        // non-empty. For example, amount 2, days 7 and all three texts filled give true; days 0
        // gives false.
        return rp != null && rp.drugAmount > 0 && rp.days > 0
                && !TextUtils.isEmpty(rp.frequency)
                && !TextUtils.isEmpty(rp.perDosage)
                && !TextUtils.isEmpty(rp.usageMethod);
    }

    public RpEntity getRpEntity() {
        return rpEntity;
    }

    public void updateView(RpEntity entity) {
        // entity is read without a null check, so callers must pass a real drug.
        this.rpEntity = entity;
        content.setVisibility(VISIBLE);
        empty.setVisibility(GONE);
        name.setText(entity.drugName);
        type.setText(entity.specification);
        // A null unit prints as an empty string rather than "null" after the amount.
        num.setText(getContext().getString(R.string.rp_item_num, entity.drugAmount,
                entity.drugUnit == null ? "" : entity.drugUnit));
        if (isComplete(entity)) {
            tips.setVisibility(VISIBLE);
            // The use unit is appended to the dosage, and a null unit adds nothing, so "0.5" never
            // becomes "0.5null".
            tips.setText(getContext().getString(R.string.rp_item_usage, entity.frequency,
                    entity.perDosage + (entity.useUnit == null ? "" : entity.useUnit), entity.usageMethod, entity.days));
            warn.setVisibility(GONE);
        } else {
            // Incomplete usage hides the usage line and shows the warning instead.
            tips.setVisibility(GONE);
            warn.setVisibility(VISIBLE);
        }
    }

    /**
     * Content and placeholder take separate listeners, so each click handler fires only in its own
     * state.
     */
    public void setContentClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    public void setEditItemListener(OnClickListener listener) {
        editBtn.setOnClickListener(listener);
    }

    public void setDeleteItemListener(OnClickListener listener) {
        delBtn.setOnClickListener(listener);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        empty.setOnClickListener(listener);
    }
}
