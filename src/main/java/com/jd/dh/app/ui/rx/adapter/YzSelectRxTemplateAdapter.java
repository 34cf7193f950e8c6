/*
 * Shows prescription templates to pick from, each card showing the template name and its drugs
 * with the time view hidden. It shares selection state with YzSelectRxHistoryAdapter through
 * static fields of YzSelectRxTemplateActivity. A tap stores the template id in selectedTemplateId
 * and rebinds all rows. Each bind then checks only the row whose rxTemplateId equals that field.
 * Rows are keyed by template id, and only item type 2 has a registered layout.
 */
package com.jd.dh.app.ui.rx.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.List;

public class YzSelectRxTemplateAdapter extends BaseMultiItemQuickAdapter<QueryRxTemplatesResponseEntity.ListBean,
        BaseViewHolder> {

    public YzSelectRxTemplateAdapter(RecyclerView recyclerView, List<QueryRxTemplatesResponseEntity.ListBean>
            data) {
        super(recyclerView, data);

        addItemType(2, R.layout.item_select_rx_template,
                RxTemplateItem.class);
    }

    @Override
    protected int getViewType(QueryRxTemplatesResponseEntity.ListBean item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(QueryRxTemplatesResponseEntity.ListBean item) {
        return String.valueOf(item.rxTemplateId) ;
    }

    public static class RxTemplateItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder,
            QueryRxTemplatesResponseEntity.ListBean> {
        public RxTemplateItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, final QueryRxTemplatesResponseEntity.ListBean data, int position, boolean isScrolling) {
            TextView title = holder.getView(R.id.rx_template_title);
            TextView time = holder.getView(R.id.rx_template_time);
            FlexboxLayout drugs = holder.getView(R.id.rx_template_drugs);
            ImageView selector = holder.getView(R.id.rx_template_selected);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the history adapter. Choosing a template clears selectedHistoryRxId to
                    // -1, so only one of the two can be selected at a time.
                    YzSelectRxTemplateActivity.selectedTemplateId = data.rxTemplateId;
                    YzSelectRxTemplateActivity.selectedHistoryRxId = -1L;
                    // Rebinding all rows lets the previously checked card compare itself against
                    // the new selectedTemplateId and drop its check mark.
                    getAdapter().notifyDataSetChanged();
                }
            });

            title.setText(data.templateName);
            // The layout has a time view, but templates show no time, so it is always hidden.
            time.setVisibility(View.GONE);

            // Removes drug rows left from an earlier bind of a recycled view before this
            // template's drugs are added. A null list leaves the box empty.
            drugs.removeAllViews();
            if (data.templateDrugVOS != null) {
                for (QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean drug : data.templateDrugVOS) {
                    View drugItem = View.inflate(drugs.getContext(), R.layout.item_rx_template_drug, null);
                    TextView drugDesc = drugItem.findViewById(R.id.template_drug_name_amount);
                    TextView drugUsage = drugItem.findViewById(R.id.template_drug_special_usage);

                    // Amount and unit are joined with no space: name "A", amount 6 and unit "g"
                    // show "A 6g".
                    drugDesc.setText(drug.drugName + " " + drug.drugAmount + drug.specificationUnit);
                    //是否有特殊用法
                    drugUsage.setVisibility(drug.specialUsage > 0 ? View.VISIBLE : View.GONE);
                    // The description is set even when the label is gone.
                    drugUsage.setText(drug.specialUsageDesc);
                    drugs.addView(drugItem, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams
                            .WRAP_CONTENT);
                }
            }

            // The check mark and the selected state use the same test. While selectedTemplateId is
            // -1, no template row is checked unless some template has id -1.
            selector.setVisibility(data.rxTemplateId == YzSelectRxTemplateActivity.selectedTemplateId ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(data.rxTemplateId == YzSelectRxTemplateActivity.selectedTemplateId);
        }
    }
}
