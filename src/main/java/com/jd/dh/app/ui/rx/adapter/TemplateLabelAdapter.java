/*
 * Lists template labels by name in a RecyclerView and reports each tap to one listener, with the
 * item and the position it was bound at.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.ui.rx.adapter.entity.TemplateLabelEntity;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.yz.R;

public class TemplateLabelAdapter extends BaseQuickAdapter2<TemplateLabelEntity, BaseViewHolder2> {

    private OnItemClickListener onItemClickListener;

    public TemplateLabelAdapter(RecyclerView recyclerView) {
        // Starts with null data and one row layout whose only bound view is tvTemplateName.
        super(recyclerView, R.layout.template_type_bottom_dialog_item, null);
    }

    @Override
    protected void convertItem(BaseViewHolder2 holder, final TemplateLabelEntity item, final int position, boolean isScrolling) {
        TextView textView = (TextView) holder.getView(R.id.tvTemplateName);
        textView.setText(item.templateName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before rows can be tapped.
                onItemClickListener.onItemClick(item, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TemplateLabelEntity item, int position);
    }
}
