/*
 * Lists drug search results, each row showing manufacturer, name, specification and a price
 * string, and forwards row taps to one OnItemClickListener. The listener sits in a static field
 * shared by every instance of this adapter. Calling setOnItemClickListener on any instance
 * replaces it for all instances, and destroy clears it for all. WmResultItem stores the bound
 * TpSearchDrug as the row view's tag and handles the click itself, reading the drug back from that
 * tag.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.List;

/**
 * 输入搜索的关键字，展示列表结果
 */

public class YzSearchWmResultAdapter extends BaseMultiItemQuickAdapter<TpSearchDrug, BaseViewHolder> {
    private static OnItemClickListener mListener;

    public YzSearchWmResultAdapter(RecyclerView recyclerView, List<TpSearchDrug> data) {
        super(recyclerView, data);
        // Only item type 1 has a layout and holder registered here.
        addItemType(1
                , R.layout.wm_search_reslut_item
                , WmResultItem.class);
    }

    @Override
    protected int getViewType(TpSearchDrug item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(TpSearchDrug item) {
        return String.valueOf(item.getItemType());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void destroy() {
        if (mListener != null) {
            mListener = null;
        }
    }

    public static class WmResultItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, TpSearchDrug>
            implements View.OnClickListener {

        public WmResultItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, TpSearchDrug data, int position, boolean isScrolling) {
            Context context = holder.convertView.getContext();
            TextView title = holder.getView(R.id.wm_search_item_name);
            TextView spec = holder.getView(R.id.wm_search_item_spec);
            TextView price = holder.getView(R.id.wm_search_item_price);
            TextView manufacturer = holder.getView(R.id.wm_search_item_manufacturer);
            manufacturer.setText(data.manufacturer);
            title.setText(data.drugName);
            // The specification is placed into a formatted string resource rather than shown as
            // raw text.
            spec.setText(context.getString(R.string.wm_search_result_spec, data.specification));

            String mUnit = "";
            // The unit suffix is added only when the package unit name is non-empty. Price "12.5"
            // with unit "box" gives "12.5元/box", and with no unit the result is "12.5元".
            if (!TextUtils.isEmpty(data.packageUnitName)) {
                mUnit = "/" + data.packageUnitName;
            }
            String priceData = data.sellPriceStr + "元" + mUnit;
            // 单价
            price.setText(context.getString(R.string.wm_search_result_price, priceData));

            // The holder itself is the click listener for every row it binds, so the drug travels
            // on the view's tag for onClick to know which row was tapped.
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // A view without a TpSearchDrug tag, or a tap while no listener is set, does nothing.
            if (obj instanceof TpSearchDrug) {
                TpSearchDrug drug = (TpSearchDrug) obj;
                if (mListener != null) {
                    mListener.onItemClick(drug);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TpSearchDrug drug);
    }
}
