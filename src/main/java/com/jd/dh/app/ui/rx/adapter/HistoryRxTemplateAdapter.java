/*
 * Shows a doctor's past prescriptions as selectable RecyclerView rows, with one layout registered
 * under type 2 and filled by the nested binder. For each entry the binder fills the avatar, doctor
 * and department, creation time, the diagnosis and the drug list. The diagnosis comes from the
 * first parsed ICD entry when there is one. The drug list is either a two-line-limited column with
 * a show-all toggle (category 2) or wrapped chips in a flexbox. Selection lives in static fields
 * of YzSelectRxTemplateActivity that this binder and the template list's binder both write, so a
 * click here clears any chosen template and asks the adapter to refresh.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.plaster.view.ConfigurableLineFlowLayout;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.ui.rx.adapter.entity.YzSelectRxHistroyEntity;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.inquire.util.StringUtils;

public class HistoryRxTemplateAdapter
    extends ReflectiveMultiTypeAdapter {

    /**
     * Type registered in the constructor; getViewType returns each item's own getItemType, so only
     * items reporting 2 are bound with the history layout.
     */
    public static final int HISTORY_TYPE = 2;

    @Override
    protected String getViewKey(Object item) {
        // Items must be MultiItemEntity instances; anything else fails with a ClassCastException
        // here and in getViewType.
        return getHistoryItemKey((MultiItemEntity) item);
    }

    @Override
    protected int getViewType(Object item) {
        return getHistoryItemType((MultiItemEntity) item);
    }

    public HistoryRxTemplateAdapter(RecyclerView recyclerView, List mData) {
        super(recyclerView, mData);
        // Maps type 2 to the history row layout and to the binder class, which the reflective base
        // adapter receives as a Class rather than as an instance.
        registerItemType(HISTORY_TYPE, R.layout.item_select_histroy_rx_template, HistoryRxTemplateViewHolder.class);
    }

    protected int getHistoryItemType(MultiItemEntity item) {
        return item.getItemType();
    }

    protected String getHistoryItemKey(MultiItemEntity item) {
        // The key is the item type plus an underscore, so a type-2 item yields "2_"; the
        // prescription id is not part of it.
        return String.valueOf(item.getItemType()) + "_";
    }

    public static class HistoryRxTemplateViewHolder extends
            BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzSelectRxHistroyEntity> {

        /**
         * The view fields are looked up again on every bind, so they refer to the row currently
         * being bound and are read only inside bind.
         */
        private SimpleDraweeView logoView;

        private TextView descView;

        private TextView timeView;

        private TextView diagnosisView;

        // 处方来源
        private TextView offlineTypeView;

        public HistoryRxTemplateViewHolder(BaseQuickAdapter2 baseQuickAdapter) {
            super(baseQuickAdapter);
        }

        /**
         * Rebinds a row from scratch on each call: views are looked up, both drug containers are
         * emptied and refilled from entity.rxEntity, and the selection state is recomputed from
         * the activity's static ids.
         */
        @Override
        public void bind(BaseViewHolder2 viewHolder, YzSelectRxHistroyEntity entity,
                                        int position, boolean isItemClicked) {
            this.logoView = (SimpleDraweeView) viewHolder.findViewById(R.id.doc_logo);
            this.descView = (TextView) viewHolder.findViewById(R.id.doc_desc);
            this.timeView = (TextView) viewHolder.findViewById(R.id.rx_template_time);
            this.diagnosisView = (TextView) viewHolder.findViewById(R.id.disease_diagnosis_desc);
            this.offlineTypeView = (TextView) viewHolder.findViewById(R.id.tv_rx_offline_type);
            FlexboxLayout drugsLayout = (FlexboxLayout) viewHolder.findViewById(R.id.rx_template_drugs);
            ImageView selectedIcon = (ImageView) viewHolder.findViewById(R.id.rx_template_selected);

            LinearLayout wmDrugContainer = (LinearLayout) viewHolder.findViewById(R.id.rx_template_wm_container);
            View acuPointLine = viewHolder.findViewById(R.id.item_select_acu_point_line);
            TextView acuPointShowAll = (TextView) viewHolder.findViewById(R.id.item_select_acu_point_show_all);
            ConfigurableLineFlowLayout wmDrugsLayout = (ConfigurableLineFlowLayout) viewHolder.findViewById(R.id.rx_template_wm_drugs);
            // Without a head picture URL the default avatar resource is shown; otherwise the
            // SimpleDraweeView loads the URL.
            if (TextUtils.isEmpty(entity.rxEntity.doctorHeadPic)) {
                logoView.setActualImageResource(R.drawable.check_apply_default_avatar);
            } else {
                logoView.setImageURI(entity.rxEntity.doctorHeadPic);
            }
            // A missing name or department becomes an empty string, and the two parts are joined
            // by two spaces, so a null name with department "Surgery" prints "  Surgery".
            descView.setText((TextUtils.isEmpty(entity.rxEntity.doctorName) ? "" : entity.rxEntity.doctorName) + "  "
                + (TextUtils.isEmpty(entity.rxEntity.secondDepartmentName) ? "" : entity.rxEntity.secondDepartmentName));
            this.timeView.setVisibility(View.VISIBLE);
            this.timeView.setText(entity.rxEntity.rxCreateTimeStr);
            //icd编码
            String icdName = entity.rxEntity.diagnosisDesc;
            // diagnosisDesc is the fallback; when diagnosisIcd parses to a non-empty list, the
            // name of its first entry replaces it even if that name is empty, and then the view
            // ends up blank.
            if (!TextUtils.isEmpty(entity.rxEntity.diagnosisIcd)) {
                List<DiseaseIcdEntity> icdDiseases = JsonUtils.getInstance().parseJson(entity.rxEntity.diagnosisIcd, DiseaseIcdEntity.class);
                if (icdDiseases != null && !icdDiseases.isEmpty()) {
                    DiseaseIcdEntity disease = icdDiseases.get(0);
                    icdName = disease.name;
                }
            }
            diagnosisView.setText(TextUtils.isEmpty(icdName) ? "" : icdName);
            // 处方来源
            if (entity.rxEntity.sourcePlat == 3) {
                offlineTypeView.setVisibility(View.VISIBLE);
            } else {
                offlineTypeView.setVisibility(View.GONE);
            }
            // The toggle flips isShowAll on the entity itself, so the next bind of this row reads
            // it back for setLimitLine and setExpandButton; toggleExpand is then called with the
            // position captured at bind time.
            acuPointShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entity.isShowAll = entity.isShowAll ? false : true;
                    getAdapter().toggleExpand(position);
                }
            });

            // When not showing all, the flow layout is limited to two lines; with isShowAll true
            // the limit is off and every drug row can show.
            wmDrugsLayout.setLimitLine(!entity.isShowAll);
            wmDrugsLayout.setLimitLineCount(2);
            setExpandButton(acuPointShowAll, entity.isShowAll);
            // A recycled row still holds the drug views of the entry it showed before, so both
            // containers are cleared before new children are added.
            drugsLayout.removeAllViews();
            wmDrugsLayout.removeAllViews();
            // With a null drug list both containers stay empty and none of the visibility changes
            // below are made.
            if (entity.rxEntity.rxItemVOS != null) {
                if (entity.rxEntity.rxCategory == 2) {
                    // 西药
                    int drugSize = entity.rxEntity.rxItemVOS.size();
                    // The toggle and its divider appear only with more than two drugs, matching
                    // the two-line limit: 3 drugs shows them, 2 hides them.
                    if (drugSize > 2) {
                        acuPointShowAll.setVisibility(View.VISIBLE);
                        acuPointLine.setVisibility(View.VISIBLE);
                    } else {
                        acuPointShowAll.setVisibility(View.GONE);
                        acuPointLine.setVisibility(View.GONE);
                    }
                    // Category 2 shows the line-limited container and hides the flexbox; the else
                    // branch does the opposite.
                    wmDrugContainer.setVisibility(View.VISIBLE);
                    drugsLayout.setVisibility(View.GONE);

                    for (int i = 0; i < drugSize; i++) {
                        YzRxDrugEntity rxItem = entity.rxEntity.rxItemVOS.get(i);
                        View itemView = View.inflate(wmDrugsLayout.getContext(), R.layout.item_select_rx_history_wm_drug, null);
                        TextView nameAmount = (TextView) itemView.findViewById(R.id.template_wm_drug_name_amount);
                        TextView usage = (TextView) itemView.findViewById(R.id.template_wm_drug_usage);
                        View line = itemView.findViewById(R.id.line);
                        // Name, specification and amount followed by unit fill the
                        // wm_tp_drug_special_tip format; usageDosage goes through
                        // StringUtils.handleMsgEmptyTip with "" as the second argument before
                        // filling wm_tp_drug_use_tip.
                        nameAmount.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_special_tip,
                            rxItem.drugName, rxItem.specification, rxItem.drugAmount + rxItem.drugItem));
                        usage.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_use_tip,
                            StringUtils.handleMsgEmptyTip(rxItem.usageDosage, "")));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first row gets a 1dp top margin and later rows 8dp, converted to
                        // pixels with DpiUtils.
                        if (i == 0) {
                            layoutParams.topMargin = DpiUtils.dpToPx(1.0F);
                        } else {
                            layoutParams.topMargin = DpiUtils.dpToPx(8.0F);
                        }
                        // A divider sits under every row but the last; with 3 drugs, rows 0 and 1
                        // show it and row 2 hides it.
                        if (i == drugSize - 1) {
                            line.setVisibility(View.GONE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                        itemView.setLayoutParams(layoutParams);
                        wmDrugsLayout.addView(itemView);
                    }
                } else {
                    wmDrugContainer.setVisibility(View.GONE);
                    drugsLayout.setVisibility(View.VISIBLE);
                    // Other categories render each drug as a wrap-content chip in the flexbox,
                    // with text of name, a space, then amount and unit; the special-usage label
                    // shows only when specialUsage is above zero.
                    for (YzRxDrugEntity rxItem : entity.rxEntity.rxItemVOS) {
                        View itemView = View.inflate(drugsLayout.getContext(), R.layout.item_rx_history_template_drug, null);
                        TextView nameAmount = (TextView) itemView.findViewById(R.id.template_drug_name_amount);
                        TextView specialUsage = (TextView) itemView.findViewById(R.id.template_drug_special_usage);
                        nameAmount.setText(rxItem.drugName + " " + rxItem.drugAmount + rxItem.drugItem);
                        specialUsage.setVisibility(rxItem.specialUsage > 0 ? View.VISIBLE : View.GONE);
                        specialUsage.setText(rxItem.specialUsageDesc);
                        drugsLayout.addView(itemView, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
            // The check mark and the selected state both come from comparing rxId with the
            // activity's static selectedHistoryRxId, so they follow that shared field as of this
            // bind.
            selectedIcon.setVisibility(entity.rxEntity.rxId == YzSelectRxTemplateActivity.selectedHistoryRxId
                ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setSelected(entity.rxEntity.rxId == YzSelectRxTemplateActivity.selectedHistoryRxId);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a history prescription sets selectedTemplateId to -1, the value
                    // RxTemplateAdapter compares rxTemplateId against, so a previous template pick
                    // loses its mark; it then stores this rxId and calls refreshList.
                    YzSelectRxTemplateActivity.selectedTemplateId = -1L;
                    YzSelectRxTemplateActivity.selectedHistoryRxId = entity.rxEntity.rxId;
                    getAdapter().refreshList();
                }
            });
        }

        /**
         * Sets the toggle's label and right-hand arrow: true gives "收起" with follow_up, false
         * gives "查看全部" with follow_down. setBounds is needed because setCompoundDrawables draws
         * with the drawable's own bounds rather than its intrinsic size.
         */
        private void setExpandButton(TextView textView, boolean expand) {
            if (expand) {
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
