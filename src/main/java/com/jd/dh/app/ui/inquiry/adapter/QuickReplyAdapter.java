/*
 * Lists quick-reply groups in a RecyclerView with one extra footer row, and offers an edit mode
 * with per-group checkboxes, drag handles and rename clicks. Selection lives in selectedGroups,
 * keyed by the group id as a string, together with each group's isSelected flag. onItemChecked and
 * selectAll write that state, onBindViewHolder reads it back and getSelectedIds reports it.
 * Checkbox changes go to selectionListener and touches on a drag handle go to dragListener. Drag
 * moves arrive through onItemRangeChanged, which reorders groups, and setGroups replaces the rows
 * and clears the selection.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.widgets.loadmore.listener.ItemRangeListener;
import com.jd.dh.app.widgets.loadmore.listener.ViewHolderListener;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemRangeListener {
    /**
     * Group rows in display order; the footer row follows the last group and has no entry here.
     */
    private List<QuickReplyGroupListResponse> groups;

    private OnItemClickListener itemClickListener;
    /**
     * Unchecked groups stay in the map with isSelected false, so the flag decides whether a group
     * is selected, not its presence in the map.
     */
    private Map<String, QuickReplyGroupListResponse> selectedGroups = new HashMap<>();

    private boolean editMode;

    private Context context;
    private static final int TYPE_ITEM = 1;//条目
    private static final int TYPE_FOOTER = 2;//底部
    private SelectionListener selectionListener;
    private ViewHolderListener dragListener;

    /**
     * The list object itself is kept and refilled, so a reference obtained earlier from getGroups
     * sees the new rows.
     */
    public void setGroups(List<QuickReplyGroupListResponse> groups) {
        this.groups.clear();
        selectedGroups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public List<QuickReplyGroupListResponse> getGroups() {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        return groups;
    }

    /**
     * Rebinding every row is what switches checkboxes, drag handles, counts, dividers and the
     * footer hint between the two modes.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    public QuickReplyAdapter(Context context, ViewHolderListener dragListener, SelectionListener selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
        this.dragListener = dragListener;
        this.groups = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_recycler_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_reply_view, parent, false);
            return new QuickReplyViewHolder(view);
        }
    }

    /**
     * 刷新单个item勾选状态
     */
    public interface SelectionListener {
        void onAllSelectedChanged(boolean isAllSelected);

        void onSelectedCountChanged(int selectedCount);

        void onItemSelected(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuickReplyViewHolder) {
            final QuickReplyViewHolder itemViewHolder = (QuickReplyViewHolder) holder;
            final QuickReplyGroupListResponse groupResponse = groups.get(position);
            itemViewHolder.titleText.setText(TextUtils.isEmpty(groupResponse.groupName) ? "--" : groupResponse.groupName);
            itemViewHolder.countText.setText(groupResponse.quickReplyContentList == null ? "0" : String.valueOf(groupResponse.quickReplyContentList.size()));

            //加载选中状态
            QuickReplyGroupListResponse g = selectedGroups.get(String.valueOf(groupResponse.groupId));
            // Rows are recycled, so the box is cleared first; otherwise a holder last bound to a
            // checked group would show that check for a group that is not in the map.
            itemViewHolder.checkBox.setChecked(false);
            if (g != null) {
                itemViewHolder.checkBox.setChecked(g.isSelected);
            }

            itemViewHolder.selectedLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            itemViewHolder.dividerLine20.setVisibility(editMode ? View.GONE : View.VISIBLE);
            itemViewHolder.dividerLine40.setVisibility(editMode ? View.VISIBLE : View.GONE);
            itemViewHolder.moveLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            itemViewHolder.countText.setVisibility(editMode ? View.GONE : View.VISIBLE);

            //选择
            itemViewHolder.selectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box and then runs its click listener, so a tap on
                    // the row's selection area goes through onItemChecked just like a tap on the
                    // box.
                    itemViewHolder.checkBox.performClick();
                }
            });

            itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CheckBox) {
                        onItemChecked((CheckBox) v, groupResponse);
                    }
                }
            });


            itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap on the row does nothing, which leaves selection to the
                    // checkbox area.
                    if (!editMode) {
                        Navigater.openQuickReplyGroup(context, groupResponse);
                    }
                }
            });

            itemViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rename clicks are forwarded only in edit mode. Outside edit mode the title
                    // opens the group, as the rest of the row does.
                    if (itemClickListener != null && editMode) {
                        itemClickListener.onItemClick(groupResponse, itemViewHolder.itemView, position);
                    } else if (!editMode) {
                        itemViewHolder.itemLayout.performClick();
                    }
                }
            });

            itemViewHolder.moveLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch event on the handle, not only the first, hands the holder to
                    // dragListener; returning false leaves the event unconsumed.
                    dragListener.onViewHolder(itemViewHolder);
                    return false;
                }
            });

        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            //底部固定文字
            footerViewHolder.titleText.setText("点击组名可进行修改");
            // The rename hint shows only in edit mode, the only mode in which a tap on a title is
            // forwarded as a rename click.
            footerViewHolder.titleText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // TYPE_CONTENT adds one row for the footer: 4 groups give 5 rows, with positions 0 to 3
        // for the groups and position 4 for the footer.
        return groups == null ? 0 : groups.size() + TYPE_CONTENT;
    }

    private static final int TYPE_CONTENT = 1;

    @Override
    public int getItemViewType(int position) {
        // A position equal to or past the group count is the footer; with 4 groups only position 4
        // qualifies.
        if (groups != null && position >= groups.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onItemRangeChanged(int fromPosition, int toPosition) {
        // Adjacent swaps carry the moved group to its target and shift the others by one: moving
        // from 1 to 3 swaps (1,2) and then (2,3), so the group at 1 ends at 3 and the groups at 2
        // and 3 move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(groups, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(groups, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface OnItemClickListener {
        //点击事件
        void onItemClick(QuickReplyGroupListResponse item, View view,
                         int position);
    }

    private void onItemChecked(CheckBox checkBox, QuickReplyGroupListResponse item) {
        // The box has already toggled when this runs, so isChecked gives the new state.
        item.isSelected = checkBox.isChecked();
        if (!TextUtils.isEmpty(String.valueOf(item.groupId))) {
            selectedGroups.put(String.valueOf(item.groupId), item);
        }
        // Unchecking always clears the all-selected state; checking reports true only once every
        // group is selected, for example when the third of three groups is checked.
        if (!checkBox.isChecked()) {
            selectionListener.onAllSelectedChanged(false);
        }
        if (isAllSelected()) {
            selectionListener.onAllSelectedChanged(isAllSelected());
        }
        selectionListener.onSelectedCountChanged(getSelectedIds().size());
        notifyDataSetChanged();
    }

    private boolean isAllSelected() {
        // With 3 groups, 3 selected ids give true; with 0 groups, 0 selected ids give false
        // because of the first check.
        return getSelectedIds().size() > 0 && getSelectedIds().size() == groups.size();
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, QuickReplyGroupListResponse> g : selectedGroups.entrySet()) {
            String id = g.getKey();
            if (g.getValue().isSelected) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Writes every current group into the map with the same flag, so getSelectedIds afterwards
     * returns all ids or none; selectionListener is not called here.
     */
    public void selectAll(boolean isSelected) {
        if (isSelected) {
            for (QuickReplyGroupListResponse group : groups) {
                group.isSelected = true;
                selectedGroups.put(String.valueOf(group.groupId), group);
            }
        } else {
            for (QuickReplyGroupListResponse group : groups) {
                group.isSelected = false;
                selectedGroups.put(String.valueOf(group.groupId), group);
            }
        }
        notifyDataSetChanged();
    }

    public static class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        private TextView countText;

        public LinearLayout selectedLayout;

        public LinearLayout itemLayout;
        public CheckBox checkBox;
        public LinearLayout moveLayout;
        private View dividerLine20;
        private View dividerLine40;

        public QuickReplyViewHolder(View rootView) {
            super(rootView);
            countText = rootView.findViewById(R.id.tv_reply);
            titleText = rootView.findViewById(R.id.tv_reply_title);
            selectedLayout = rootView.findViewById(R.id.ll_selected);
            itemLayout = (LinearLayout) rootView.findViewById(R.id.ll_item);
            checkBox = (CheckBox) rootView.findViewById(R.id.iv_group_check);
            moveLayout = rootView.findViewById(R.id.ll_move);
            dividerLine20 = rootView.findViewById(R.id.view_line_20);
            dividerLine40 = rootView.findViewById(R.id.view_line_40);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public FooterViewHolder(View rootView) {
            super(rootView);
            titleText = rootView.findViewById(R.id.tv_footer_title);
        }
    }

}
