/*
 * Renders the income-detail list as two row kinds: month header rows (type 0) that show a month
 * number, and entry rows (type 1) that show a title, a date and a signed, colored amount. The
 * constructor registers each type with its layout and holder class. The adapter then takes both
 * the view type and the item key straight from each item's getItemType, so an item reporting type
 * 0 is bound by the holder typed for IncomeDetailMonthWrapperEntity and type 1 by the one typed
 * for IncomeDetailEntity.
 */
package com.jd.dh.app.ui.mine.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.mine.IncomeDetailEntity;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.List;

public class MyIncomeDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
  public static final int TYPE_LEVEL_0 = 0;
  public static final int TYPE_LEVEL_1 = 1;

  public MyIncomeDetailAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
    super(recyclerView, data);
    addItemType(TYPE_LEVEL_0, R.layout.item_myincome_detail_level0, Level0Item.class);
    addItemType(TYPE_LEVEL_1, R.layout.item_myincome_detail_level1, Level1Item.class);
  }

  @Override
  protected int getViewType(MultiItemEntity item) {
    return item.getItemType();
  }

  @Override
  protected String getItemKey(MultiItemEntity item) {
    // The key depends only on the item type, so all rows of one type share a key; for example,
    // every entry row yields "1_".
    return item.getItemType() + "_";
  }

  public static class Level0Item extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, IncomeDetailMonthWrapperEntity> {

    TextView month;

    public Level0Item(BaseQuickAdapter adapter) {
      super(adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, IncomeDetailMonthWrapperEntity data, int position, boolean isRefresh) {
      month = helper.getView(R.id.month);
      month.setText(data.monthNumber);
    }
  }

  public static class Level1Item extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, IncomeDetailEntity> {

    TextView title;
    TextView date;
    TextView money;

    public Level1Item(BaseQuickAdapter adapter) {
      super(adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, IncomeDetailEntity data, int position, boolean isRefresh) {
      title = helper.getView(R.id.title);
      date = helper.getView(R.id.date);
      money = helper.getView(R.id.money);

      // Types 1 and 3 append the patient name to the title. Types 1 and 2 show the amount with a
      // plus sign and type 3 with a minus sign, each in its own color. For any other type the
      // title and money views keep whatever a recycled row last showed, while the date is still
      // set below.
      if (data.type == 1){
        title.setText(data.typeDes + "-" + data.patientName);
        money.setText("+" + data.money.toString());
        money.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_auxiliary_warn));
      }else if (data.type == 2){
        title.setText(data.typeDes);
        money.setText("+" + data.money.toString());
        money.setTextColor(Color.parseColor("#ED2945"));
      }else if (data.type == 3){
        title.setText(data.typeDes + "-" + data.patientName);
        money.setText("-" + data.money.toString());
        money.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_stress_text));
      }
      date.setText(data.earningDate);
    }
  }
}
