/*
 * Shows prescription template search results as cards that list the template name and its drugs.
 * Each drug is inflated into a flex row with an optional special-usage label. The adapter
 * registers one layout for item type 2 and keys rows by template id, and RxTemplateItem binds each
 * row. A tap opens the template editor through Navigater. A long press shows a popup above the
 * row, and its delete button posts a DeleteRxTemplateEvent on the default EventBus, so any removal
 * is left to subscribers of that event.
 */
package com.jd.dh.app.ui.rx.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.eventBus.DeleteRxTemplateEvent;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YzSearchRxTemplateAdapter extends BaseMultiItemQuickAdapter<QueryRxTemplatesResponseEntity.ListBean,
        BaseViewHolder> {

    public YzSearchRxTemplateAdapter(RecyclerView recyclerView, List<QueryRxTemplatesResponseEntity.ListBean>
            data) {
        super(recyclerView, data);

        // Registers item type 2 with this layout and RxTemplateItem as its holder class; it is the
        // only type registered here.
        addItemType(2, R.layout.item_search_rx_template,
                RxTemplateItem.class);
    }

    @Override
    protected int getViewType(QueryRxTemplatesResponseEntity.ListBean item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(QueryRxTemplatesResponseEntity.ListBean item) {
        // The key is the template id as text, so entries that share an rxTemplateId also share a
        // key.
        return String.valueOf(item.rxTemplateId);
    }

    public static class RxTemplateItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder,
            QueryRxTemplatesResponseEntity.ListBean> {
        private static final String TAG = "YzSearchRxTemplateAdapter";

        public RxTemplateItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, final QueryRxTemplatesResponseEntity.ListBean data,
                            final int position, boolean isScrolling) {
            TextView title = holder.getView(R.id.rx_template_title);
            ImageView edit = holder.getView(R.id.rx_template_edit);
            // drugs is final because the click listener below reads its Context when it opens the
            // editor.
            final FlexboxLayout drugs = holder.getView(R.id.rx_template_drugs);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The template's id, drugstore id, herbal type and name come straight from the
                    // bound item. The listener is replaced on every bind, so a recycled view
                    // always opens its current template.
                    Navigater.openEditPrescriptionTemplate(drugs.getContext(), data.rxTemplateId, data
                                    .drugstoreId, data.chineseHerbalType,
                            data.templateName);
                }
            });

            // 长按事件设一下
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition is read at press time, not at bind time, so the index
                    // sent with the delete event reflects any inserts or removals that moved this
                    // row since it was bound.
                    popPopupWindow(holder.itemView, data, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the click listener does not
                    // also fire.
                    return true;
                }
            });

            title.setText(data.templateName);
            // Clears drug rows left from an earlier bind of a recycled view. Without this, the
            // previous template's drugs would stay ahead of the new ones.
            drugs.removeAllViews();
            // A null drug list leaves the flex box empty.
            if (data.templateDrugVOS != null) {
                for (QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean drug : data.templateDrugVOS) {
                    View drugItem = View.inflate(drugs.getContext(), R.layout.item_rx_template_drug, null);
                    TextView drugDesc = drugItem.findViewById(R.id.template_drug_name_amount);
                    TextView drugUsage = drugItem.findViewById(R.id.template_drug_special_usage);

                    // Amount and unit are joined with no space: name "A", amount 10 and unit "g"
                    // give "A 10g".
                    drugDesc.setText(drug.drugName + " " + drug.drugAmount + drug.specificationUnit);
                    //是否有特殊用法
                    drugUsage.setVisibility(drug.specialUsage > 0 ? View.VISIBLE : View.GONE);
                    // The text is set even when the label is hidden, so a gone label still holds
                    // this drug's description.
                    drugUsage.setText(drug.specialUsageDesc);
                    drugs.addView(drugItem, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams
                            .WRAP_CONTENT);
                }
            }
        }


        /**
         * 加个弹出框，点击删除按钮
         *
         * @param anchor anchor view
         */
        private void popPopupWindow (View anchor, QueryRxTemplatesResponseEntity.ListBean data, int i) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(anchor.getContext()).inflate(
                    R.layout.popup_rx_template, null);
            TextView deleteView = contentView.findViewById(R.id.popup_rx_template_delete);

            // 创建PopupWindow对象
            final PopupWindow popWindow = new PopupWindow(contentView,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT, true);

            // 计算弹出来的位置
            contentView.measure(0, 0);

            // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size
            // before it is shown. That size centres the popup on the anchor with its bottom edge
            // at the anchor's top: x = left + anchorWidth/2 - popupWitdh/2, for example 0 + 1080/2
            // - 200/2 = 440.
            int popupWitdh = contentView.getMeasuredWidth();
            int popupHeight = contentView.getMeasuredHeight();
            int[] location = new int[2];
            // location receives the anchor's top-left corner in screen coordinates.
            anchor.getLocationOnScreen(location);

            Log.e(TAG, "=======>>>height: "+location[1]);
            int heightLimit = DpiUtils.dpToPx(145.0F);
            Log.e(TAG, "=======>>>height limit: "+heightLimit);
            // The anchor's top is raised to at least 145 dp, so for a row near the screen top the
            // popup is placed lower instead of above the screen edge. For example, a top of 100 px
            // becomes 435 px if dpToPx returns 435.
            if (location[1] < heightLimit) {
                location[1] = heightLimit;
            }

            // 显示PopupWindow
            popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    (location[0] + (anchor.getWidth() / 2) - popupWitdh / 2),
                    (location[1] - popupHeight));

            // 点击删除，发送删除事件
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the item together with the position captured at long-press time, then
                    // dismisses the focusable popup right after posting.
                    EventBus.getDefault().post(new DeleteRxTemplateEvent(data, i));

                    // 消失
                    popWindow.dismiss();
                }
            });
        }
    }
}
