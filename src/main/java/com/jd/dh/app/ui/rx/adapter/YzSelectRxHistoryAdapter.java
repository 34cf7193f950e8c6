/*
 * Shows past prescriptions to pick from. Each card shows the doctor's avatar, name and department,
 * the creation time, a diagnosis summary and the drugs. Selection lives in static fields of
 * YzSelectRxTemplateActivity that are shared with YzSelectRxTemplateAdapter. A tap stores the
 * card's rxId in selectedHistoryRxId, resets selectedTemplateId to -1 and rebinds the whole list.
 * Each bind checks only the card whose rxId matches. The adapter is typed on MultiItemEntity, but
 * the only registered holder binds YzSelectRxHistroyEntity, so items of type 2 are expected to be
 * of that class.
 */
package com.jd.dh.app.ui.rx.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.ui.rx.adapter.entity.YzSelectRxHistroyEntity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.List;

/**
 * 选择处方历史的adapter
 *
 */

public class YzSelectRxHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Equals the type number that the constructor registers as the literal 2.
     */
    public static final int ITEM_TYPE_RX_TEMPLATE = 2;

    public YzSelectRxHistoryAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);

        addItemType(2, R.layout.item_select_histroy_rx_template, RxTemplateItem.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(MultiItemEntity item) {
        // Every row of one type gets the same key, for example "2_" for all history cards.
        return String.valueOf(item.getItemType()) + "_" ;
    }

    public static class RxTemplateItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder,
            YzSelectRxHistroyEntity> {
        /**
         * These views are held in fields but are reassigned from the holder at the start of each
         * convert, so they point at the row being bound.
         */
        private SimpleDraweeView docLogo;
        private TextView docDesc;
        private TextView time;
        private TextView diseaseDiagnosisDesc;

        public RxTemplateItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, final YzSelectRxHistroyEntity data, int position, boolean isScrolling) {
            docLogo = holder.getView(R.id.doc_logo);
            docDesc = holder.getView(R.id.doc_desc);
            time = holder.getView(R.id.rx_template_time);
            diseaseDiagnosisDesc = holder.getView(R.id.disease_diagnosis_desc);
            FlexboxLayout drugs = holder.getView(R.id.rx_template_drugs);
            ImageView selector = holder.getView(R.id.rx_template_selected);

            // An empty or null avatar URL falls back to the default avatar drawable instead of
            // loading an image.
            if (TextUtils.isEmpty(data.rxEntity.doctorHeadPic)) {
                docLogo.setActualImageResource(R.drawable.certify_default_avatar);
            } else {
                docLogo.setImageURI(data.rxEntity.doctorHeadPic);
            }

            // A missing name or department becomes an empty string, so the two spaces always
            // appear. With only a department the text is "  Dept".
            docDesc.setText((TextUtils.isEmpty(data.rxEntity.doctorName) ? "" : data.rxEntity.doctorName) +
                    "  " +
            (TextUtils.isEmpty(data.rxEntity.secondDepartmentName) ? "" :
                    data.rxEntity.secondDepartmentName));

            // The time view is made visible explicitly on every bind.
            time.setVisibility(View.VISIBLE);
            time.setText(data.rxEntity.rxCreateTimeStr);

            // 显示摘要
            String diagnosis = data.rxEntity.diagnosisDesc;
            // diagnosisIcd holds a JSON array of DiseaseIcdEntity. When it parses to a non-empty
            // list, the first entry's name replaces diagnosisDesc; otherwise diagnosisDesc is
            // kept.
            if(!TextUtils.isEmpty(data.rxEntity.diagnosisIcd)) {
                List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.rxEntity.diagnosisIcd,
                        new TypeReference<List<DiseaseIcdEntity>>()   {});

                if(diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                    diagnosis = diseaseIcdList.get(0).name;
                }
            }
            // A null diagnosis is shown as an empty string.
            diseaseDiagnosisDesc.setText(TextUtils.isEmpty(diagnosis) ? "" : diagnosis);

            // Recycled views keep old drug rows, so these are removed before this prescription's
            // drugs are added. A null drug list leaves the box empty.
            drugs.removeAllViews();
            if (data.rxEntity.rxItemVOS != null) {
                for (YzRxDrugEntity drug : data.rxEntity.rxItemVOS) {
                    View drugItem = View.inflate(drugs.getContext(), R.layout.item_rx_history_template_drug, null);
                    TextView drugDesc = drugItem.findViewById(R.id.template_drug_name_amount);
                    TextView drugUsage = drugItem.findViewById(R.id.template_drug_special_usage);

                    // Here the amount is followed by drugItem rather than by a specification unit.
                    drugDesc.setText(drug.drugName + " " + drug.drugAmount + drug.drugItem);
                    //是否有特殊用法
                    drugUsage.setVisibility(drug.specialUsage > 0 ? View.VISIBLE : View.GONE);
                    drugUsage.setText(drug.specialUsageDesc);
                    drugs.addView(drugItem, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams
                            .WRAP_CONTENT);
                }
            }

            // The check mark and the view's selected state follow the same rxId comparison, so
            // they stay in step.
            selector.setVisibility(data.rxEntity.rxId == YzSelectRxTemplateActivity.selectedHistoryRxId ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(data.rxEntity.rxId == YzSelectRxTemplateActivity.selectedHistoryRxId);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting selectedTemplateId keeps the two kinds of selection exclusive.
                    // notifyDataSetChanged rebinds every card, so the previously checked card
                    // loses its mark.
                    YzSelectRxTemplateActivity.selectedTemplateId = -1L;
                    YzSelectRxTemplateActivity.selectedHistoryRxId = data.rxEntity.rxId;
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
