/*
 * Binds the read-only prescription-detail row of the review list. convert looks up the views, then
 * bindEntity writes the dosage form and pharmacy into two separate labels, clears and rebuilds the
 * two drug containers from rxItemVOS by drugOrderType, and shows only the sections that received
 * rows. There is no click handling, and drug rows are bound with false where OpenRxDetailHolder
 * passes true.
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
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

/**
 * 处方详情
 */
public class ReviewRxDetailHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxRxDetailEntity> {

    //剂型、药房
    private TextView reagentTv, pharmacyTv;
    //处方西药
    private LinearLayout cmContainer, cmContainerLayout;
    /**
     * Label for the section whose rows come from drugOrderType 2 drugs in cmContainer.
     */
    private TextView cmTypeTv;
    /**
     * wmContainer receives the rows for drugOrderType 1, and wmContainerLayout is the section
     * wrapping it.
     */
    private LinearLayout wmContainer, wmContainerLayout;
    private TextView wmTypeTv;

    /**
     * The adapter is passed straight to BaseItemBinder.
     */
    public ReviewRxDetailHolder(BaseQuickAdapter2 adapter) {
        super(adapter);
    }

    /**
     * Views are fetched on every call because the holder may be recycled. The item must be
     * non-null, since bindEntity reads its fields without a check.
     */
    @Override
    public void convert(BaseViewHolder2 holder, YzReviewRxRxDetailEntity item, int position, boolean selected) {
        reagentTv = (TextView) holder.getView(R.id.review_rx_reagent_tv);
        pharmacyTv = (TextView) holder.getView(R.id.review_rx_pharmacy_tv);
        cmContainer = (LinearLayout) holder.getView(R.id.review_rx_medical_cm_container);
        cmContainerLayout = (LinearLayout) holder.getView(R.id.review_rx_medical_cm_container_layout);
        cmTypeTv = (TextView) holder.getView(R.id.review_rx_medical_cm_type);
        wmContainer = (LinearLayout) holder.getView(R.id.review_rx_medical_wm_container);
        wmContainerLayout = (LinearLayout) holder.getView(R.id.review_rx_medical_wm_container_layout);
        wmTypeTv = (TextView) holder.getView(R.id.review_rx_medical_wm_type);

        bindEntity(holder.getContext(), item);
    }

    private void bindEntity(Context context, YzReviewRxRxDetailEntity entity) {
        // Unlike the open screen, no placeholder is shown here; each value is written as-is, and a
        // null shows as empty text.
        setReagentAndPharmacy(entity.chineseHerbalTypeDesc,entity.drugStoreName);

        List<YzRxDrugEntity> list = entity.rxItemVOS;
        // Clearing first prevents rows from a recycled holder being added twice, or staying under
        // a prescription with no drug list.
        if (cmContainer != null && cmContainer.getChildCount() != 0) {
            cmContainer.removeAllViews();
        }

        if (wmContainer != null && wmContainer.getChildCount() != 0) {
            wmContainer.removeAllViews();
        }

        // A null drug list adds no rows, so both sections are hidden.
        if (list != null) {
            // drugOrderType 2 rows go to cmContainer and 1 to wmContainer. Other values are
            // skipped, so a list holding only such drugs leaves both sections hidden.
            for (int i = 0; i < list.size(); i++) {
                YzRxDrugEntity drugEntity = list.get(i);
                if (drugEntity.drugOrderType == 2) {
                    addDrugView(context, cmContainer, drugEntity);
                } else if (drugEntity.drugOrderType == 1) {
                    addDrugView(context, wmContainer, drugEntity);
                }
            }
        }

        // Runs after all rows are added, because each section's visibility follows its container's
        // child count.
        updateContainerVisibility(cmContainerLayout, cmContainer, cmTypeTv);
        updateContainerVisibility(wmContainerLayout, wmContainer, wmTypeTv);
    }

    /**
     * Shows the section and its label when the container has any child. Otherwise only the section
     * is hidden and the label's visibility is left unchanged.
     */
    private void updateContainerVisibility(LinearLayout parent, LinearLayout container, TextView tv) {
        if (container != null && container.getChildCount() > 0) {
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipped when the parent or context is null. Each row is full width with a 10dp bottom margin
     * in pixels.
     */
    private void addDrugView(Context context, LinearLayout parent, YzRxDrugEntity drugEntity) {
        if (parent != null && context != null) {
            View itemView = createDrugItemView(context, drugEntity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.bottomMargin = DpiUtils.dpToPx(10.0F);
            parent.addView(itemView, layoutParams);
        }
    }

    /**
     * Writes the two values into separate labels, where the open screen joins them into one string
     * with a middle dot.
     */
    private void setReagentAndPharmacy(String reagent,String pharmacy){
        pharmacyTv.setText(pharmacy);
        reagentTv.setText(reagent);
    }

    /**
     * Inflates item_western_medical with no parent and binds the drug with false. Returns null if
     * the inflated root is not a YzRxWmItemView.
     */
    private View createDrugItemView(Context context, YzRxDrugEntity drug) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_western_medical, null);
        if (view instanceof YzRxWmItemView) {
            YzRxWmItemView itemView = (YzRxWmItemView) view;
            itemView.bind(drug, false);
            return itemView;
        }
        return null;
    }

}
