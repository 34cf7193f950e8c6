/*
 * Binds acupoint plaster templates as cards. Each card has a title, an optional edit icon, and a
 * flow layout of treatment chips that is cut to two lines until it is expanded. Tapping a card
 * stores its id in PdSelectAcuPointTemplateActivity.selectedTemplateId, clears the history
 * selection and rebinds, so the check mark moves to that card. A long press opens a popup whose
 * delete button posts a TemplateSelectedEvent with the template and its adapter position for a
 * subscriber to act on. The expand state is kept on the item, and the flow layout reports overflow
 * to decide whether the view-all toggle is shown.
 */
package com.jd.dh.app.plaster.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;
import com.jd.dh.app.plaster.event.TemplateSelectedEvent;
import com.jd.dh.app.plaster.view.ConfigurableLineFlowLayout;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class PlasterTemplateAdapter extends ReflectiveMultiTypeAdapter<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> {
    public PlasterTemplateAdapter(RecyclerView recyclerView, List<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> data) {
        super(recyclerView, data);
        // 2 is the only view type registered, so templates must return 2 from getItemType.
        registerItemType(2, R.layout.item_select_acu_point_template, PlasterTemplateViewHolder.class);
    }

    @Override
    protected int getViewType(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate item) {
        return item.getItemType();
    }

    @Override
    protected String getViewKey(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate item) {
        // Keys rows by template id; for example, id 15 gives "15".
        return String.valueOf(item.getTemplateId());
    }

    private static class PlasterTemplateViewHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> {
        public PlasterTemplateViewHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(final BaseViewHolder2 helper,
                final PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate item, int position, boolean isLastItem) {

            TextView titleView = (TextView) helper.getView(R.id.rx_template_title);
            ImageView timeView = (ImageView) helper.getView(R.id.rx_template_time);
            final View lineView = helper.getView(R.id.item_select_acu_point_line);
            final TextView showAllView = (TextView) helper.getView(R.id.item_select_acu_point_show_all);
            final ConfigurableLineFlowLayout drugsLayout = (ConfigurableLineFlowLayout) helper.getView(R.id.rx_template_drugs);

            // Swaps the toggle's label and icon and flips the item's showAll flag. The line limit
            // is applied from that flag on the next bind.
            showAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand(showAllView, drugsLayout);
                    item.setShowAll(!item.isShowAll());
                }
            });

            // Collapsed items are limited to 2 lines; expanded items get no line limit.
            drugsLayout.setLimitLine(!item.isShowAll());
            drugsLayout.setLimitLineCount(2);
            drugsLayout.setOverFlowListener(new ConfigurableLineFlowLayout.OverflowListener() {
                @Override
                public void onLayoutComplete() {

                }

                @Override
                public void onOverflowChanged(boolean isOverFlow) {
                    // The divider and the view-all toggle appear only when the flow layout reports
                    // that its content overflows, and stay hidden otherwise.
                    if (isOverFlow) {
                        lineView.setVisibility(View.VISIBLE);
                        showAllView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.GONE);
                        showAllView.setVisibility(View.GONE);
                    }
                }

            });
            ImageView selectedView = (ImageView) helper.getView(R.id.rx_template_selected);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a template clears any history pick, so only one kind of selection
                    // is active.
                    PdSelectAcuPointTemplateActivity.selectedTemplateId = item.getTemplateId();
                    PdSelectAcuPointTemplateActivity.selectedHistoryId = -1;
                    getAdapter().notifyDataChanged();
                }
            });
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(helper.itemView, item, helper.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also run on release and select this template.
                    return false;
                }
            });

            titleView.setText(item.getTemplateName());

            // The edit icon appears only when the item allows editing; it opens the editor with
            // the template's id and name.
            if (item.isShowEdit()) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.openEditAcuPointTemplate(helper.getContext(), item.getTemplateId(), item.getTemplateName());
                    }
                });
            } else {
                timeView.setVisibility(View.GONE);
            }

            // Rows are recycled, so the chips left from the previous item are removed before this
            // item's chips are added.
            drugsLayout.removeAllViews();
            if (item.getTreatDetailList() != null) {
                for (PdPlasterQueryTreatTemplateEntity.QueryTreatTemplateDetail detail : item.getTreatDetailList()) {
                    TextView textView = (TextView) View.inflate(drugsLayout.getContext(), R.layout.item_acu_point_template, null);
                    // Chip text is the name, a space, then the times joined to the unit; for
                    // example, name A, times 3 and unit u give "A 3u".
                    textView.setText(detail.getTreatName() + " " +  detail.getTimes() + detail.getUnitName());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 0);
                    textView.setLayoutParams(lp);
                    drugsLayout.addView(textView);
                }
            }

            // The check mark and the selected state both come from the static id and update
            // whenever the list rebinds.
            selectedView.setVisibility(item.getTemplateId() == PdSelectAcuPointTemplateActivity.selectedTemplateId ? View.VISIBLE : View.GONE);
            helper.itemView.setSelected(item.getTemplateId() == PdSelectAcuPointTemplateActivity.selectedTemplateId);
        }

        /**
         * The current state is read from the label text rather than from the item: 查看全部 means
         * collapsed, so the text becomes 收起 with the up icon, and the reverse. setBounds is needed
         * because setCompoundDrawables draws with the drawable's own bounds.
         */
        private void toggleExpand(TextView showAllView, ConfigurableLineFlowLayout drugs) {
            if (TextUtils.equals("查看全部", showAllView.getText())) {
                showAllView.setText("收起");
                Drawable temp = DoctorHelperApplication.getAppInstance().getResources().getDrawable(R.drawable.follow_up);
                temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
                showAllView.setCompoundDrawables(null, null, temp, null);
            } else {
                showAllView.setText("查看全部");
                Drawable temp = DoctorHelperApplication.getAppInstance().getResources().getDrawable(R.drawable.follow_down);
                temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
                showAllView.setCompoundDrawables(null, null, temp, null);
            }
            getAdapter().notifyDataChanged();

        }

        /**
         * index is the adapter position at the moment of the long press, and it is passed on in
         * the event.
         */
        private void showPopupMenu(View parent,
                final PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate template, final int index) {
            View popContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_rx_template, null);
            TextView deleteBtn = (TextView) popContent.findViewById(R.id.popup_rx_template_delete);

            final PopupWindow popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // Measuring without constraints gives the popup's size before it is shown, which the
            // placement below needs.
            popContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = popContent.getMeasuredWidth();
            int height = popContent.getMeasuredHeight();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // 弹窗位置不低于最小高度，避免超出顶部
            int limit = DpiUtils.dpToPx(145.0F);
            if (location[1] < limit) {
                location[1] = limit;
            }
            // Centres the popup horizontally over the row and places its bottom at the row's top,
            // clamped to the limit. For example, a row at x 0 that is 1000 wide with a popup 200
            // wide gives x 400.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] +parent.getWidth() / 2 - width / 2, location[1] - height);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is cleared before posting, so the template being deleted is
                    // not left selected.
                    PdSelectAcuPointTemplateActivity.selectedTemplateId = -1;
                    EventBus.getDefault().post(new TemplateSelectedEvent(template, index));
                    popupWindow.dismiss();
                }
            });
        }
    }
}
