package jd.cdyjy.inquire.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireMenuEntity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

/**
 * 问诊筛选菜单
 */
public class InquireMenuAdapter extends BaseQuickAdapter2<InquireMenuEntity, BaseViewHolder2> {

    public InquireMenuAdapter(RecyclerView mRecyclerView, List<InquireMenuEntity> list) {
        super(mRecyclerView, R.layout.item_inquire_menu, list);
    }

    @Override
    protected void bindItem(BaseViewHolder2 helper, InquireMenuEntity item, int position, boolean selected) {
        // The checkbox state is written straight into the entity, which is where the menu's
        // selection lives.
        CheckBox cbx = (CheckBox) helper.getView(R.id.common_cbx);
        cbx.setOnCheckedChangeListener(null);
        cbx.setChecked(item.check);
        cbx.setText(item.diagTypeName);
        // The previous listener is cleared before setChecked, so restoring the state of a recycled row
        // does not fire the previous row's listener and overwrite its entity.
        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.check = isChecked;
            }
        });
    }
}
