/*
 * Shows the home screen's function shortcuts as icon-and-title cells and reports a tapped cell's
 * section back through a listener given at construction. Each call to setData swaps in the whole
 * list, and each bind sets the icon resource and title from the section.
 */
package com.jd.dh.app.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

public class HomeFunctionAdapter extends BaseQuickAdapter2<KeySection, BaseViewHolder2> {

    /**
     * Callback for a tapped cell. It is package-private, so only code in this package can
     * implement it.
     */
    interface ItemClickListener {
        void onItemClick(KeySection section);
    }

    /**
     * This may be null, and clicks are then ignored.
     */
    private ItemClickListener listener;

    public HomeFunctionAdapter(RecyclerView recyclerView, ItemClickListener listener) {
        super(recyclerView, R.layout.banner_icon_item_home, null);
        this.listener = listener;
    }

    /**
     * Each home load hands the whole list of functions: it replaces the grid.
     */
    @Override
    public void setData(List<KeySection> list) {
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder2 holder, KeySection item, int realPosition, boolean isRefresh) {
        ImageView iv = holder.getView(R.id.home_other_patient_iv);
        TextView tv = holder.getView(R.id.home_other_patient_tv);
        iv.setImageResource(item.getIconRes());
        tv.setText(item.getTitle());
        // The listener is attached again on every bind, so a recycled cell reports the section it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }
}
