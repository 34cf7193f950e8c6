/*
 * Lists treatment templates for picking one. Each card shows a title, an optional edit icon, a
 * selection marker and a flow layout of acupoint entries limited to two lines, with a toggle to
 * show all. A tap selects the template through static fields on PdSelectAcuPointTemplateActivity,
 * shared with PdPlasterListRecyclerAdapter, and clears the plan choice. A long press opens a popup
 * whose delete action posts a DeleteTreatTemplateEvent. Expand state is kept on the item data, so
 * it survives rebinding, and each state change calls notifyDataSetChanged.
 */
package com.jd.dh.app.plaster.adapter;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;
import com.jd.dh.app.plaster.events.DeleteTreatTemplateEvent;
import com.jd.dh.app.plaster.view.ConfigurableLineFlowLayout;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PdSelectAcuPointTemplateAdapter extends BaseMultiItemQuickAdapter<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate, BaseViewHolder> {
    public PdSelectAcuPointTemplateAdapter(RecyclerView view, List<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> data) {
        super(view, data);
        // Registers view type 2; items whose getItemType returns 2 bind with RxTemplateItem.
        addItemType(2, R.layout.item_select_acu_point_template, RxTemplateItem.class);
    }

    @Override
    protected int getViewType(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate item) {
        // Keys come from the template id, so each template with a distinct id gets its own key.
        return String.valueOf(item.getTemplateId());
    }

    private static class RxTemplateItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate>{
        public RxTemplateItem(BaseQuickAdapter adapter) {
            super(adapter);
        }


        @Override
        public void convert(BaseViewHolder holder, final PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate data, int position, boolean isScrolling) {
            TextView title = (TextView) holder.getView(R.id.rx_template_title);
            final ImageView time = (ImageView) holder.getView(R.id.rx_template_time);
            final View line = holder.getView(R.id.item_select_acu_point_line);
            final TextView showAllTv = (TextView) holder.getView(R.id.item_select_acu_point_show_all);
            final ConfigurableLineFlowLayout drugs = (ConfigurableLineFlowLayout) holder.getView(R.id.rx_template_drugs);
            // changeShowState requests a rebind before setShowAll runs, but the rebind happens on
            // a later layout pass, by which time the flag is flipped and setLimitLine reads the
            // new value.
            showAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeShowState(showAllTv, drugs);
                    data.setShowAll(!data.isShowAll());
                }
            });
            // The entries are cut to two lines unless the item is expanded.
            drugs.setLimitLine(!data.isShowAll());
            drugs.setLimitLineCount(2);
            // The divider and toggle appear only when the layout reports overflow, so short
            // templates show no toggle.
            drugs.setOverFlowListener(new ConfigurableLineFlowLayout.OverFlowListener() {
                @Override
                public void onOverFlow(boolean isOverFlow) {
                    if (isOverFlow) {
                        line.setVisibility(View.VISIBLE);
                        showAllTv.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                        showAllTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCompleteExpand() {

                }
            });


            final ImageView selector = (ImageView) holder.getView(R.id.rx_template_selected);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors plan selection: the template id is stored, the plan id reset to -1,
                    // and all rows rebind so the marker moves.
                    PdSelectAcuPointTemplateActivity.plasterSelectedTemplateId = data.getTemplateId();
                    PdSelectAcuPointTemplateActivity.plasterSelectedTreatPlanId = -1L;
                    getAdapter().notifyDataSetChanged();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup gets the row's adapter position at long-press time; returning
                    // false leaves the long click unconsumed.
                    popPopupWindow(holder.itemView, data, holder.getAdapterPosition());
                    return false;
                }
            });

            title.setText(data.getTemplateName());
            // When editing is off the icon is hidden, but a listener set in an earlier binding
            // stays on it.
            if (data.isShowEdit()){
                time.setVisibility(View.VISIBLE);
                time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoPdPlasterEditTreatTemplateActivity(holder.getContext(), data.getTemplateId(), data.getTemplateName());
                    }
                });

            }else {
                time.setVisibility(View.GONE);
            }
            // Holders are recycled, so old entry views are removed first; otherwise entries from
            // the previous binding would pile up.
            drugs.removeAllViews();
            if(data.getTreatDetailList() != null) {
                for (PdPlasterQueryTreatTemplateEntity.QueryTreatTemplateDetail drug : data.getTreatDetailList()) {
                    TextView drugItem = (TextView) View.inflate(drugs.getContext(), R.layout.item_acu_point_template, null);
                    // Text is name, space, then times and unit joined, e.g. name "X", times 3,
                    // unit "u" gives "X 3u".
                    String acuPoint = drug.getTreatName() + " " + drug.getTimes() + drug.getUnitName();
                    drugItem.setText(acuPoint);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    drugItem.setLayoutParams(layoutParams);
                    drugs.addView(drugItem);
                }
            }
            // Marker and selected state follow the static id, so after any selection change
            // exactly the rows matching it show as selected.
            selector.setVisibility(data.getTemplateId() == PdSelectAcuPointTemplateActivity.plasterSelectedTemplateId ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(data.getTemplateId() == PdSelectAcuPointTemplateActivity.plasterSelectedTemplateId);
        }

        /**
         * The state is read from the label text, not from data.isShowAll, and flips to the other
         * label and arrow. setBounds is needed because setCompoundDrawables draws with the bounds
         * as given.
         */
        private void changeShowState(TextView tv, ConfigurableLineFlowLayout drugs){
            if (TextUtils.equals("查看全部", tv.getText())){
                tv.setText("收起");
                Drawable right = DoctorHelperApplication.context().getResources().getDrawable(R.drawable.follow_up);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tv.setCompoundDrawables(null, null, right, null);
            } else {
                tv.setText("查看全部");
                Drawable right = DoctorHelperApplication.context().getResources().getDrawable(R.drawable.follow_down);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tv.setCompoundDrawables(null, null, right, null);
            }
            getAdapter().notifyDataSetChanged();
        }

        private void popPopupWindow(View anchor, final PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate data, final int index){
            View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_rx_template, null);
            TextView deleteView = (TextView) contentView.findViewById(R.id.popup_rx_template_delete);
            final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            // measure(0, 0) uses unspecified specs, giving the popup's natural size before it is
            // shown so it can be centred.
            contentView.measure(0, 0);
            int popupWidth = contentView.getMeasuredWidth();
            int popupHeight = contentView.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // keep the popup from being placed too close to the top of the screen
            int heightLimit = DpiUtils.dpToPx(145);
            if (location[1] < heightLimit) {
                location[1] = heightLimit;
            }
            popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, (location[0] + anchor.getWidth() / 2) - popupWidth / 2,
                    location[1] - popupHeight);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the template selection, sends the item and its long-press index to
                    // the event subscriber, then closes the popup.
                    PdSelectAcuPointTemplateActivity.plasterSelectedTemplateId = -1L;
                    EventBus.getDefault().post(new DeleteTreatTemplateEvent(data, index));
                    popWindow.dismiss();
                }
            });
        }
    }
}
