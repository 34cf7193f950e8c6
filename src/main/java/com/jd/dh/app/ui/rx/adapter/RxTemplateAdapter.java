/*
 * Lists saved prescription templates as selectable rows, registering one layout under type 2 and
 * keying each row by rxTemplateId. The nested binder fills the name, a type label and the drug
 * list. As in the history list, the drug list is a two-line-limited column with a show-all toggle
 * for category 2, or a flexbox of chips otherwise. A click stores the template id in
 * YzSelectRxTemplateActivity's static selectedTemplateId, sets selectedHistoryRxId to -1, and
 * calls this adapter's refreshList.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.plaster.view.ConfigurableLineFlowLayout;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

public class RxTemplateAdapter extends ReflectiveMultiTypeAdapter {

    @Override
    protected String getViewKey(Object item) {
        // Items must be QueryRxTemplatesResponseEntity.ListBean instances; other types fail the
        // cast here and in getViewType.
        return getTemplateItemKey((QueryRxTemplatesResponseEntity.ListBean) item);
    }

    @Override
    protected int getViewType(Object item) {
        return getTemplateItemType((QueryRxTemplatesResponseEntity.ListBean) item);
    }

    public RxTemplateAdapter(RecyclerView recyclerView, List mData) {
        super(recyclerView, mData);
        // Type 2 is the only registered layout, so only beans whose getItemType returns 2 have a
        // binder here.
        registerItemType(2, R.layout.item_select_rx_template, RxTemplateViewHolder.class);
    }

    protected int getTemplateItemType(QueryRxTemplatesResponseEntity.ListBean entity) {
        return entity.getItemType();
    }

    protected String getTemplateItemKey(QueryRxTemplatesResponseEntity.ListBean entity) {
        // The key is the template id alone, so id 1024 gives "1024".
        return String.valueOf(entity.rxTemplateId);
    }

    public static class RxTemplateViewHolder extends
            BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, QueryRxTemplatesResponseEntity.ListBean> {

        public RxTemplateViewHolder(BaseQuickAdapter2 baseQuickAdapter) {
            super(baseQuickAdapter);
        }

        /**
         * Rebinds all row content on each call; listeners are installed before the views are
         * filled, and nothing is kept in fields between calls.
         */
        @Override
        public void bind(BaseViewHolder2 viewHolder, QueryRxTemplatesResponseEntity.ListBean bean,
                                 int position, boolean isItemClicked) {
            TextView title = (TextView) viewHolder.findViewById(R.id.rx_template_title);
            TextView type = (TextView) viewHolder.findViewById(R.id.rx_template_type);
            TextView time = (TextView) viewHolder.findViewById(R.id.rx_template_time);
            FlexboxLayout drugsLayout = (FlexboxLayout) viewHolder.findViewById(R.id.rx_template_drugs);
            ImageView selectedIcon = (ImageView) viewHolder.findViewById(R.id.rx_template_selected);
            LinearLayout wmDrugContainer = (LinearLayout) viewHolder.findViewById(R.id.rx_template_wm_container);
            View acuPointLine = viewHolder.findViewById(R.id.item_select_acu_point_line);
            TextView acuPointShowAll = (TextView) viewHolder.findViewById(R.id.item_select_acu_point_show_all);
            ConfigurableLineFlowLayout wmDrugsLayout = (ConfigurableLineFlowLayout) viewHolder.findViewById(R.id.rx_template_wm_drugs);
            // Flips isShowAll on the bean so the next bind reads it for the line limit and the
            // button label, then calls toggleExpand with the position captured at bind time.
            acuPointShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.isShowAll = bean.isShowAll ? false : true;
                    getAdapter().toggleExpand(position);
                }
            });
            // Limits the list to two lines unless isShowAll is set; the button below is shown only
            // when there are more than two drugs.
            wmDrugsLayout.setLimitLine(!bean.isShowAll);
            wmDrugsLayout.setLimitLineCount(2);
            setExpandButton(acuPointShowAll, bean.isShowAll);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a template stores its id and sets selectedHistoryRxId to -1, the
                    // value HistoryRxTemplateAdapter compares rxId against, so a previous history
                    // pick loses its mark.
                    YzSelectRxTemplateActivity.selectedTemplateId = bean.rxTemplateId;
                    YzSelectRxTemplateActivity.selectedHistoryRxId = -1L;
                    getAdapter().refreshList();
                }
            });
            title.setText(bean.templateName);
            // Category 2 is labeled "西药"; any other category is labeled by chineseHerbalType,
            // where 1 gives "饮片" and any other value gives "颗粒". For example, category 1 with
            // herbal type 2 shows "颗粒".
            type.setText(bean.templateCategory == 2 ? "西药" : (bean.chineseHerbalType == 1 ? "饮片" : "颗粒"));
            // Template rows show no creation time, so the time view in the layout is hidden.
            time.setVisibility(View.GONE);
            // Clearing both containers first keeps drug views left from a recycled row's previous
            // bean from piling up.
            drugsLayout.removeAllViews();
            wmDrugsLayout.removeAllViews();

            // A null drug list leaves both containers empty and skips all the visibility changes
            // below.
            if (bean.templateDrugVOS != null) {
                if (bean.templateCategory == 2) {
                    int drugSize = bean.templateDrugVOS.size();
                    // With more than two drugs the toggle and divider appear; two or fewer fit
                    // within the limit, so both are hidden.
                    if (drugSize > 2) {
                        acuPointShowAll.setVisibility(View.VISIBLE);
                        acuPointLine.setVisibility(View.VISIBLE);
                    } else {
                        acuPointLine.setVisibility(View.GONE);
                        acuPointShowAll.setVisibility(View.GONE);
                    }
                    wmDrugContainer.setVisibility(View.VISIBLE);
                    drugsLayout.setVisibility(View.GONE);
                    for (int i = 0; i < drugSize; i++) {
                        QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean rxItem = bean.templateDrugVOS.get(i);
                        View itemView = View.inflate(wmDrugsLayout.getContext(), R.layout.item_rx_template_wm_drug, null);
                        TextView nameAmount = (TextView) itemView.findViewById(R.id.template_wm_drug_name_amount);
                        TextView usage = (TextView) itemView.findViewById(R.id.template_wm_drug_usage);
                        View line = itemView.findViewById(R.id.line);
                        // Category 2 rows put packageUnit after the amount and pass usageDosage
                        // straight into the format; the herbal branch below uses specificationUnit
                        // instead.
                        nameAmount.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_special_tip,
                            rxItem.drugName, rxItem.specification, rxItem.drugAmount + rxItem.packageUnit));
                        usage.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_use_tip, rxItem.usageDosage));
                        // A divider sits under each row except the last; rows here keep default
                        // margins, unlike the history list.
                        if (i == drugSize - 1) {
                            line.setVisibility(View.GONE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                        itemView.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        wmDrugsLayout.addView(itemView);
                    }
                } else {
                    wmDrugContainer.setVisibility(View.GONE);
                    drugsLayout.setVisibility(View.VISIBLE);
                    // Herbal drugs become wrap-content chips in the flexbox; the special-usage
                    // note appears only when specialUsage is above zero.
                    for (QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean rxItem : bean.templateDrugVOS) {
                        View itemView = View.inflate(drugsLayout.getContext(), R.layout.item_rx_template_drug, null);
                        TextView nameAmount = (TextView) itemView.findViewById(R.id.template_drug_name_amount);
                        TextView specialUsage = (TextView) itemView.findViewById(R.id.template_drug_special_usage);
                        nameAmount.setText(rxItem.drugName + " " + rxItem.drugAmount + rxItem.specificationUnit);
                        specialUsage.setVisibility(rxItem.specialUsage > 0 ? View.VISIBLE : View.GONE);
                        specialUsage.setText(rxItem.specialUsageDesc);
                        drugsLayout.addView(itemView, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
            // Selection is derived on each bind from the static selectedTemplateId, so the check
            // mark and the selected state reflect that field as of this bind.
            selectedIcon.setVisibility(bean.rxTemplateId == YzSelectRxTemplateActivity.selectedTemplateId
                                               ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setSelected(bean.rxTemplateId == YzSelectRxTemplateActivity.selectedTemplateId);
        }

        /**
         * Uses the same label and arrow logic as the history binder: true shows "收起" with the up
         * icon and false shows "查看全部" with the down icon, each icon sized by setBounds to its
         * minimum width and height before setCompoundDrawables.
         */
        private void setExpandButton(TextView textView, boolean isShowAll) {
            if (isShowAll) {
                textView.setText("收起");
                Drawable drawable = DoctorHelperApplication.getAppInstance().getResources()
                    .getDrawable(R.drawable.follow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setText("查看全部");
                Drawable drawable = DoctorHelperApplication.getAppInstance().getResources()
                    .getDrawable(R.drawable.follow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }
}
