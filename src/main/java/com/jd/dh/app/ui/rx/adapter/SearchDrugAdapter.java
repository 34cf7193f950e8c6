/*
 * Binds TpSearchDrug results into rows and passes a tapped result to a listener. Each row,
 * registered under type 1, shows the manufacturer, name, specification and a price with an
 * optional unit. bind stores the TpSearchDrug on the row as its tag, and the binder's own onClick
 * reads it back. The listener lives in a static field, so every instance of this adapter shares
 * it, and it stays set until clearClickListener or another setOnItemClickListener call replaces
 * it.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

/**
 * 文件名： SearchDrugAdapter
 * 描述： 在线开方搜索适配器
 */
public class SearchDrugAdapter extends ReflectiveMultiTypeAdapter {

  /**
   * Static, so one listener serves all instances of this adapter, and the static nested binder
   * reads it directly.
   */
  private static DrugItemClickListener clickListener;

  public SearchDrugAdapter(RecyclerView recyclerView, List mData) {
    super(recyclerView, mData);
    // Only type 1 is registered; items must report getItemType 1 to get the result row.
    registerItemType(1, R.layout.wm_search_reslut_item, SearchDrugViewHolder.class);
  }

  @Override protected String getViewKey(Object item) {
    return getDrugItemKey((TpSearchDrug) item);
  }

  @Override protected int getViewType(Object item) {
    return getDrugItemType((TpSearchDrug) item);
  }

  protected int getDrugItemType(TpSearchDrug item) {
    return item.getItemType();
  }

  protected String getDrugItemKey(TpSearchDrug item) {
    // The key is just the item type, so every type-1 item yields "1".
    return String.valueOf(item.getItemType());
  }

  /**
   * 设置监听器
   *
   * @param onItemClickListener
   */
  public void setOnItemClickListener(SearchDrugAdapter.DrugItemClickListener onItemClickListener) {
    clickListener = onItemClickListener;
  }

  /**
   * Nulls the shared listener; after this, taps on any instance's rows do nothing.
   */
  public void clearClickListener() {
    if (clickListener != null) {
      clickListener = null;
    }
  }

  public interface DrugItemClickListener {
    void onDrugClick(TpSearchDrug tpSearchDrug);
  }

  public static class SearchDrugViewHolder extends
      BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, TpSearchDrug> implements View.OnClickListener {

    public SearchDrugViewHolder(BaseQuickAdapter2 baseQuickAdapter) {
      super(baseQuickAdapter);
    }

    @Override public void bind(BaseViewHolder2 viewHolder, TpSearchDrug item,
        int position, boolean isItemClicked) {
      Context mContext = viewHolder.convertView.getContext();
      TextView itemName = (TextView) viewHolder.findViewById(R.id.wm_search_item_name);
      TextView spec = (TextView) viewHolder.findViewById(R.id.wm_search_item_spec);
      TextView price = (TextView) viewHolder.findViewById(R.id.wm_search_item_price);
      TextView manufacturer = (TextView) viewHolder.findViewById(R.id.wm_search_item_manufacturer);
      manufacturer.setText(item.manufacturer);
      itemName.setText(item.drugName);
      spec.setText(mContext.getString(R.string.wm_search_result_spec,
          item.specification));
      // The unit suffix is added only when packageUnitName is non-empty: sellPriceStr "12.5" with
      // unit "U" gives "12.5元/U", and without a unit gives "12.5元", before this goes into
      // wm_search_result_price.
      String priceStr = !TextUtils.isEmpty(item.packageUnitName) ? "/" + item.packageUnitName : "";
      price.setText(mContext.getString(R.string.wm_search_result_price,
          item.sellPriceStr + "元" + priceStr));
      // The item rides on the row as its tag so that this one binder can act as every row's click
      // listener.
      viewHolder.itemView.setTag(item);
      viewHolder.itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      Object tag = v.getTag();
      // Views without a TpSearchDrug tag are ignored, and a tap with no listener set does nothing.
      if (tag instanceof TpSearchDrug) {
        TpSearchDrug item = (TpSearchDrug) tag;
        if (clickListener != null) clickListener.onDrugClick(item);
      }
    }
  }
}
