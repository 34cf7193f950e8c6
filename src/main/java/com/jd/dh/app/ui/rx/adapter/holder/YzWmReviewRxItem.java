/*
 * Binds the read-only review row of a recycler list: dosage form and pharmacy are shown as plain
 * text, and the prescription's drugs are split into two groups of item views. convert fetches
 * every child view from the holder on each bind and passes straight to bindData2View. That method
 * clears both containers, refills them, then sets each group's visibility from its child count.
 * Unlike the open-prescription holder, it registers no click handling and binds each drug view
 * with false as the second argument.
 */
package com.jd.dh.app.ui.rx.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxDetailEntity;
import com.jd.dh.app.ui.view.YzRxWmItemView;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.List;

public class YzWmReviewRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxRxDetailEntity> {

    private TextView reviewRxReagentTv;
    private TextView reviewRxPharmacyTv;

    /**
     * 中成药
     */
    private LinearLayout mCMLayout;
    private LinearLayout mCMContainer;
    private TextView mCMType;

    /**
     * 西药或处方
     */
    private LinearLayout mWmLayout;
    private LinearLayout mWmContainer;
    private TextView mWmType;


    public YzWmReviewRxItem(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * item must not be null, since bindData2View reads its fields without a check.
     */
    @Override
    public void convert(BaseViewHolder holder, YzReviewRxRxDetailEntity item, int position, boolean isScrolling) {
        //剂型与药房
        reviewRxReagentTv = (TextView) holder.getView(R.id.review_rx_reagent_tv);
        reviewRxPharmacyTv = (TextView) holder.getView(R.id.review_rx_pharmacy_tv);
        /**中成药*/
        mCMContainer = (LinearLayout) holder.getView(R.id.review_rx_medical_cm_container);
        mCMLayout = (LinearLayout) holder.getView(R.id.review_rx_medical_cm_container_layout);
        mCMType = (TextView) holder.getView(R.id.review_rx_medical_cm_type);
        /**西药*/
        mWmContainer = (LinearLayout) holder.getView(R.id.review_rx_medical_wm_container);
        mWmLayout = (LinearLayout) holder.getView(R.id.review_rx_medical_wm_container_layout);
        mWmType = (TextView) holder.getView(R.id.review_rx_medical_wm_type);

        bindData2View(holder.getContext(), item);
    }

    private void bindData2View(Context context, YzReviewRxRxDetailEntity item) {
        showMedicalStore(item.chineseHerbalTypeDesc, item.drugStoreName);

        List<YzRxDrugEntity> yzRxItemVOS = item.rxItemVOS;

        // Clears views left over from a recycled bind before adding the new ones, also when the
        // new row has no drug list.
        if (mCMContainer != null && mCMContainer.getChildCount() != 0) {
            mCMContainer.removeAllViews();
        }
        if (mWmContainer != null && mWmContainer.getChildCount() != 0) {
            mWmContainer.removeAllViews();
        }
        // With a null list no views are added, so both groups are hidden.
        if (yzRxItemVOS != null) {
            for (YzRxDrugEntity patentItem : yzRxItemVOS) {
                // drugOrderType 2 goes to the first group; any other value lands in the second.
                if (patentItem.drugOrderType == 2) {//中成药
                    addOpenRxItemView(context, mCMContainer, patentItem);
                } else {//西药或处方
                    addOpenRxItemView(context, mWmContainer, patentItem);
                }
            }
        }
        checkVisibleView(mCMLayout, mCMContainer, mCMType);
        checkVisibleView(mWmLayout, mWmContainer, mWmType);
    }

    /**
     * When the container has rows, both the group and its title are shown. Otherwise only the
     * group is hidden and the title keeps its previous visibility.
     */
    private void checkVisibleView(LinearLayout layout, LinearLayout container, TextView textView) {
        if (container != null && container.getChildCount() > 0) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout != null) {

                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a full-width row with a 10 dp bottom margin. Nothing is added when the container or
     * context is null.
     */
    private void addOpenRxItemView(Context context, LinearLayout container, YzRxDrugEntity patentItem) {
        if (container != null && context != null) {
            View itemView = getOpenRxItemView(context, patentItem);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DpiUtils.dpToPx(10f);
            container.addView(itemView, layoutParams);
        }
    }

    /**
     * The two texts are set directly, with no placeholder prompt, so a null or empty value leaves
     * that field blank.
     */
    private void showMedicalStore(String from, String pharmacyName) {
        reviewRxPharmacyTv.setText(pharmacyName);
        reviewRxReagentTv.setText(from);
    }

    /**
     * result stays null when the inflated root is not a YzRxWmItemView. bind gets false here,
     * unlike the open-prescription holder, which passes true.
     */
    private View getOpenRxItemView(Context context, YzRxDrugEntity patentItem) {
        View result = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_western_medical, null);
        if (view instanceof YzRxWmItemView) {
            result = view;
            ((YzRxWmItemView) result).bind(patentItem, false);
        }
        return result;
    }
}
