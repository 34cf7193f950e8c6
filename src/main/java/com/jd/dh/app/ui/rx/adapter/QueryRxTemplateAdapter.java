/*
 * Shows search results of prescription templates as cards, with one binder class for all rows.
 * Each card shows the name, a kind label and the drugs. Western templates show full-width rows
 * that collapse to two lines behind a show-all toggle; other templates show a wrapping flow of
 * name-and-amount chips. Tapping a card opens the matching template editor. Long-pressing shows a
 * popup above the card whose delete asks for confirmation, then posts an RxTemplateDeleteEvent
 * carrying the item and its adapter position.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.plaster.view.ConfigurableLineFlowLayout;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.eventBus.RxTemplateDeleteEvent;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QueryRxTemplateAdapter extends ReflectiveMultiTypeAdapter<QueryRxTemplatesResponseEntity.ListBean>{

    private static final String TAG = "QueryRxTemplateAdapter";

    //处方模板
    private static final int TYPE_RX_TEMPLATE = 2;


    public QueryRxTemplateAdapter(RecyclerView recyclerView,List<QueryRxTemplatesResponseEntity.ListBean> data) {
        super(recyclerView, data);
        registerItemType(TYPE_RX_TEMPLATE, R.layout.item_search_rx_template, RxTemplateViewHolder.class);
    }

    @Override
    protected String getViewKey(QueryRxTemplatesResponseEntity.ListBean listBean) {
        // Key built from the template id, so two items with the same id give the same key.
        return String.valueOf(listBean.rxTemplateId);
    }

    @Override
    protected int getViewType(QueryRxTemplatesResponseEntity.ListBean data) {
        return data.getItemType();
    }

    public static class RxTemplateViewHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, QueryRxTemplatesResponseEntity.ListBean> {

        public RxTemplateViewHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(final BaseViewHolder2 viewHolder, final QueryRxTemplatesResponseEntity.ListBean item, final int position, boolean isScrolling) {
            TextView title = (TextView) viewHolder.getView(R.id.rx_template_title);
            TextView drugType = (TextView) viewHolder.getView(R.id.rx_template_type);
            final ImageView edit = (ImageView) viewHolder.getView(R.id.rx_template_edit);
            final FlexboxLayout lytDrugs = (FlexboxLayout) viewHolder.getView(R.id.rx_template_drugs);
            final LinearLayout wmContainer = (LinearLayout) viewHolder.getView(R.id.rx_template_wm_container);
            View line = viewHolder.getView(R.id.item_select_acu_point_line);
            TextView showAll = (TextView) viewHolder.getView(R.id.item_select_acu_point_show_all);
            ConfigurableLineFlowLayout lytWmDrugs = (ConfigurableLineFlowLayout) viewHolder.getView(R.id.rx_template_wm_drugs);
            showAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded state lives on the item, not the holder, so it survives
                    // recycling; toggleExpand then refreshes this row.
                    item.isShowAll = !item.isShowAll;
                    getAdapter().toggleExpand(position);
                }
            });
            // Collapsed items are capped at two lines; expanded ones have no cap.
            lytWmDrugs.setLimitLine(!item.isShowAll);
            lytWmDrugs.setLimitLineCount(2);
            updateExpandButton(showAll, item.isShowAll);
            //编辑点击
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category 2 is Western medicine; any other category opens the Chinese editor,
                    // which also gets the herbal type and name.
                    if (item.templateCategory == 2){//西药
                        Navigater.openWmPrescriptionTemplate(lytDrugs.getContext(), item.drugstoreId, item.rxTemplateId);
                    } else {
                        Navigater.openEditPrescriptionTemplate(lytDrugs.getContext(), item.rxTemplateId, item.drugstoreId, item.chineseHerbalType,item.templateName);
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition gives the row's position at long-press time, not the
                    // position captured at bind.
                    showPopupMenu(viewHolder.itemView, item, viewHolder.getAdapterPosition());
                    return true;
                }
            });
            title.setText(item.templateName);
            // Example: category 2 shows "西药" (Western). Otherwise herbal type 1 shows "饮片"
            // (decoction pieces) and any other value shows "颗粒" (granules).
            drugType.setText(item.templateCategory == 2 ? "西药" : item.chineseHerbalType == 1 ? "饮片" : "颗粒");
            //药品
            lytDrugs.removeAllViews();
            lytWmDrugs.removeAllViews();
            if(item.templateDrugVOS != null){
                if(item.templateCategory == 2){
                    int len = item.templateDrugVOS.size();
                    // More than two drugs can overflow the two-line limit, so the divider and
                    // show-all toggle appear; with two or fewer they are hidden.
                    if(len > 2){
                        line.setVisibility(View.VISIBLE);
                        showAll.setVisibility(View.VISIBLE);
                    }else{
                        line.setVisibility(View.GONE);
                        showAll.setVisibility(View.GONE);
                    }
                    wmContainer.setVisibility(View.VISIBLE);
                    lytDrugs.setVisibility(View.GONE);

                    for (int i = 0 ; i < len ; i++){
                        QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean bean = item.templateDrugVOS.get(i);
                        View drugItem = View.inflate(lytWmDrugs.getContext(), R.layout.item_rx_template_wm_drug,null);
                        TextView drugNameAmount = (TextView) drugItem.findViewById(R.id.template_wm_drug_name_amount);
                        TextView drugUsage = (TextView) drugItem.findViewById(R.id.template_wm_drug_usage);
                        View lineView = drugItem.findViewById(R.id.line);
                        // Name and specification go in as they are; amount and packageUnit are
                        // joined into one string with no space.
                        drugNameAmount.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_special_tip,
                                bean.drugName,
                                bean.specification,
                                bean.drugAmount +bean.packageUnit));
                        drugUsage.setText(viewHolder.getContext().getString(R.string.wm_tp_drug_use_tip, bean.usageDosage));
                        // Example: with three drugs, rows 0 and 1 keep their divider and row 2
                        // hides it, so no line sits under the last drug.
                        if(i == len -1){
                            lineView.setVisibility(View.GONE);
                        }else{
                            lineView.setVisibility(View.VISIBLE);
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        drugItem.setLayoutParams(layoutParams);
                        lytWmDrugs.addView(drugItem);
                    }

                }else{
                    wmContainer.setVisibility(View.GONE);
                    lytDrugs.setVisibility(View.VISIBLE);
                    for (QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean drug : item.templateDrugVOS) {
                        View drugItem = View.inflate(lytDrugs.getContext(), R.layout.item_rx_template_drug,null);
                        TextView drugNameAmount = (TextView) drugItem.findViewById(R.id.template_drug_name_amount);
                        TextView drugSpecialUsage = (TextView) drugItem.findViewById(R.id.template_drug_special_usage);
                        drugNameAmount.setText(drug.drugName +" "+ drug.drugAmount+ drug.specificationUnit);
                        // Special-usage text shows only when specialUsage is above 0.
                        drugSpecialUsage.setVisibility(drug.specialUsage >0 ? View.VISIBLE : View.GONE);
                        drugSpecialUsage.setText(drug.specialUsageDesc);
                        lytDrugs.addView(drugItem,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
            }

        }

        /**
         * setCompoundDrawables draws nothing without bounds, so each drawable is first sized to
         * its minimum width and height. Expanded shows "收起" (collapse) with follow_up; collapsed
         * shows "查看全部" (view all) with follow_down.
         */
        private void updateExpandButton(TextView showAll, boolean isShowAll) {
            if (isShowAll) {
                showAll.setText("收起");
                Drawable drawable = DoctorHelperApplication.getAppInstance().getResources().getDrawable(R.drawable.follow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                showAll.setCompoundDrawables(null, null, drawable, null);
            } else {
                showAll.setText("查看全部");
                Drawable drawable = DoctorHelperApplication.getAppInstance().getResources().getDrawable(R.drawable.follow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                showAll.setCompoundDrawables(null, null, drawable, null);
            }
        }

        private void showPopupMenu(final View anchor, final QueryRxTemplatesResponseEntity.ListBean item, final int position) {
            View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_rx_template, null);
            TextView delete = (TextView) view.findViewById(R.id.popup_rx_template_delete);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup is not laid out yet, so it is measured unconstrained to learn its width
            // and height for placement.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int pWidth = view.getMeasuredWidth();
            int pHeight = view.getMeasuredHeight();
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Log.e(QueryRxTemplateAdapter.TAG, "=======>>>height: " + location[1]);
            // 弹窗位置不高于 145dp
            int heightLimitPx = DpiUtils.dpToPx(145f);
            Log.e(QueryRxTemplateAdapter.TAG, "=======>>>height limit: " + heightLimitPx);
            // Keeps the popup from sitting too high: an anchor whose top is above 145dp is treated
            // as sitting at 145dp. Example: if 145dp converts to 290px and the anchor top is at
            // 100px, the popup top goes to 290 minus its height.
            if (location[1] < heightLimitPx) {
                location[1] = heightLimitPx;
            }
            // Centers the popup horizontally on the anchor and puts its bottom at the clamped
            // anchor top.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - pWidth / 2, location[1] - pHeight);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog uses the anchor's context and is opened before the popup
                    // is dismissed.
                    confirmDelete(anchor.getContext(), new RxTemplateDeleteEvent(item, position));
                    popupWindow.dismiss();
                }
            });
        }

        private void confirmDelete(Context context, final RxTemplateDeleteEvent event) {
            // The event is posted only through the second listener, which also dismisses the
            // dialog; the first listener is null.
            DialogUtils.showDialog(context,
                    R.string.delete_rxtp_dialog_title,
                    R.string.cancel,
                    R.string.delete_medical_dialog_btn_right, null, new BaseSimpleDialog.ButtonListener() {
                @Override
                public void onClick(BaseSimpleDialog baseSimpleDialog) {
                    EventBus.getDefault().post(event);
                    baseSimpleDialog.dismiss();
                }
            });
        }
    }
}
