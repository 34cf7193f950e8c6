/*
 * Lists quick-reply groups as tappable titles and highlights one selected group with a lighter
 * background. selectedPosition is shared by binding and clicks. A tap tells the listener first,
 * then records the position and refreshes every row, and all of this happens only when a listener
 * is set. setSelectedPosition and setGroups clamp the index to the list's range before refreshing.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.yz.R;

import java.util.List;

/**
 * 快捷回复分组adapter
 */
public class QuickReplyGroupAdapter extends RecyclerView.Adapter {
    private OnGroupClickListener listener;
    /**
     * Index of the highlighted row; starts at 0 and is only checked against the list size in
     * setSelectedPosition.
     */
    private int selectedPosition = 0;

    List<QuickReplyGroupListResponse> groups;

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        GroupViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder)holder, position);
    }

    public QuickReplyGroupAdapter(List<QuickReplyGroupListResponse> groups) {
        this.groups = groups;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View targetView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatting_input_function_quick_reply_group_item,
                parent, false);
        return new GroupViewHolder(targetView);
    }

    public void bindGroup(GroupViewHolder holder, final int position) {
        final QuickReplyGroupListResponse group = groups.get(position);
        holder.titleView.setText(group.groupName);
        // The selected row gets #F8F8F8 and others #E6E6E6; setting it on every bind clears an old
        // highlight from a recycled row.
        int color = Color.parseColor(position == selectedPosition ? "#F8F8F8" : "#E6E6E6");
        holder.titleView.setBackgroundColor(color);
        // Captures the bound position and group; because the listener runs before selection moves,
        // selectedPosition still holds the previous row during the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing, not even moving the highlight.
                if(listener != null) {
                    listener.onGroupClick(QuickReplyGroupAdapter.this, group);

                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnQuickReplyGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    public interface OnGroupClickListener {
        void onGroupClick(QuickReplyGroupAdapter adapter, QuickReplyGroupListResponse group);
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int position) {
        // With 5 groups, -2 becomes 0 and 9 becomes 4; with an empty or null list, any value of 0
        // or more becomes -1, and neither result matches a row.
        if(position < 0) {
            selectedPosition = 0;
        } else if(position >= getItemCount()) {
            selectedPosition = getItemCount() - 1;
        } else {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置列表及选中位置
     */
    public void setGroups(List<QuickReplyGroupListResponse> groups, int selectedPosition) {
        // Assigned before clamping so the range check uses the new list's size.
        this.groups = groups;
        setSelectedPosition(selectedPosition);
    }
}
