/*
 * Manages quick-reply groups in a list with a browse mode and an edit mode that allows
 * multi-select and drag reordering. setData replaces the groups and forgets the selection, and
 * setEdit switches mode and rebinds every row so that controls appear or hide. Selection is kept
 * both in each group's isSelected flag and in the isSelected map keyed by group id text. Each
 * checkbox tap reports the selected count and the all-selected state through
 * ManageQuickReplyInterface. Drag handles start a drag through ItemDragListener, and the resulting
 * moves come back through onItemMove to reorder the backing list.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.dh.app.widgets.recyclerview.listener.ItemTouchMoveListener;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷回复组 列表 Adapter
 */

public class QuickReplyManageGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {

    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * One footer row is always appended, even when there are no groups.
     */
    private static final int FOOTER_SIZE = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private Context context;
    private OnItemClickListener listener;
    private List<QuickReplyGroupListResponse> quickReplyGroupList;
    /**
     * Holds the same group objects as the list, keyed by String.valueOf(groupId); only entries
     * whose flag is true count as selected, so unchecked groups can remain in the map.
     */
    private Map<String, QuickReplyGroupListResponse> isSelected = new HashMap<>();//所有数据的选中状态  <commonId,quickReplyGroupDTO>

    private boolean editMode;//是否是编辑模式

    private ManageQuickReplyInterface replyInterface;

    private ItemDragListener itemDragListener;


    public QuickReplyManageGroupAdapter(Context context, ItemDragListener itemDragListener, ManageQuickReplyInterface replyInterface) {
        this.context = context;
        this.replyInterface = replyInterface;
        this.itemDragListener = itemDragListener;
        // Created once here and afterwards only cleared and refilled, so setData copies the
        // caller's items into it rather than keeping the caller's list.
        this.quickReplyGroupList = new ArrayList<>();
    }

    public void setData(List<QuickReplyGroupListResponse> quickReplyGroupList) {
        this.quickReplyGroupList.clear();
        // Selection is reset together with the data, so old group ids cannot count toward the new
        // list's selection.
        this.isSelected.clear();
        this.quickReplyGroupList.addAll(quickReplyGroupList);
        notifyDataSetChanged();
    }

    public List<QuickReplyGroupListResponse> getQuickReplyGroupList() {
        if (quickReplyGroupList == null) {
            quickReplyGroupList = new ArrayList<>();
        }
        return quickReplyGroupList;
    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_recycler_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_quick_reply_view, parent, false);
            holder = new ViewItemHolder(view);
        }
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(QuickReplyGroupListResponse itemData, View view, int pos);
    }


    public interface ManageQuickReplyInterface {

        void isCheckAll(boolean isCheckALl);

        void getSelectedNum(int number);

        void manageQuickReplyDataNullHandle(int type);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewItemHolder) {
            final ViewItemHolder viewHolder = (ViewItemHolder) holder;
            final QuickReplyGroupListResponse itemData = quickReplyGroupList.get(position);

            viewHolder.tvReplyTitle.setText(TextUtils.isEmpty(itemData.groupName) ? "--" : itemData.groupName);
            viewHolder.tvReplyNum.setText(itemData.quickReplyContentList == null ? "0" : String.valueOf(itemData.quickReplyContentList.size()));

            QuickReplyGroupListResponse quickReplyGroupDTO = isSelected.get(String.valueOf(itemData.groupId));
            // Reset before the map state is applied because recycled holders keep the previous
            // row's check; a group that is absent from the map or has a null flag shows unchecked.
            viewHolder.cbGroupCheck.setChecked(false);
            if (quickReplyGroupDTO != null) {
                Boolean isCheck = quickReplyGroupDTO.isSelected;
                viewHolder.cbGroupCheck.setChecked(isCheck == null ? false : isCheck);
            }
            // In edit mode the select area, drag handle and viewLine_40 show while the reply count
            // and viewLine_20 hide; browse mode is the reverse.
            viewHolder.llSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.viewLine_20.setVisibility(editMode ? View.GONE : View.VISIBLE);
            viewHolder.viewLine_40.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.llMovePosition.setVisibility(editMode ? View.VISIBLE : View.GONE);

            viewHolder.tvReplyNum.setVisibility(editMode ? View.GONE : View.VISIBLE);

            viewHolder.llSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the select area toggles the checkbox through performClick, which
                    // runs the checkbox listener below, so both paths end in clickCheckBox.
                    viewHolder.cbGroupCheck.performClick();
                }
            });

            //选择/取消
            viewHolder.cbGroupCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CheckBox) {
                        CheckBox check = (CheckBox) v;
                        clickCheckBox(check, itemData);
                    }
                }
            });


            viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the group's replies is limited to browse mode, so taps in edit mode
                    // only select.
                    if (!editMode) {
                        //跳转到快捷回复内容
                        Navigater.gotoEditResponseActivity(context, itemData);
                    }
                }
            });

            viewHolder.tvReplyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑快捷回复组
                    if (listener != null && editMode) {
                        // position is the value captured when this row was bound.
                        listener.onItemClick(itemData, viewHolder.itemView, position);
                    }
                }
            });

            //拖拽操作
            viewHolder.llMovePosition.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the handle starts a drag; returning false leaves the event
                    // unconsumed.
                    itemDragListener.onStartDrags(viewHolder);
                    return false;
                }
            });

        } else {
            final QuickReplyManageGroupAdapter.FooterViewHolder footerViewHolder = (QuickReplyManageGroupAdapter.FooterViewHolder) holder;
            // The footer carries a rename hint that shows only in edit mode.
            footerViewHolder.tvFooter.setText("点击组名可进行修改");
            footerViewHolder.tvFooter.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 groups the count is 4: positions 0 to 2 are groups and position 3 is the footer.
        return quickReplyGroupList == null ? 0 : quickReplyGroupList.size() + FOOTER_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the group count is treated as the footer.
        if ((quickReplyGroupList != null) && (position >= quickReplyGroupList.size())) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    /**
     * 数据交换
     *
     * @param fromPosition 起始位置
     * @param toPosition 目标位置
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 交换位置
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the items in between. For [a,b,c,d] moving from 1 to 3,
            // swapping 1 with 2 and then 2 with 3 gives [a,c,d,b], so b lands at 3.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(quickReplyGroupList, i, i + 1);
            }
        } else {
            // The downward case mirrors this, carrying the group from fromPosition back to
            // toPosition one step at a time.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(quickReplyGroupList, i, i - 1);
            }
        }
        // 刷新移动 从 fromPosition to toPosition
        notifyItemMoved(fromPosition, toPosition);
    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFooter;

        /**
         * Footer holder with one text view for the hint.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            tvFooter = (TextView) itemView.findViewById(R.id.tv_footer_title);
        }
    }

    public static class ViewItemHolder extends RecyclerView.ViewHolder {

        private TextView tvReplyNum;//快捷回复数量
        public TextView tvReplyTitle;//快捷回复组名
        public LinearLayout llSelected;//是否被选中(用于批量操作) llSelected
        public LinearLayout llItem;//条目布局
        public CheckBox cbGroupCheck;
        public LinearLayout llMovePosition; //拖拽图标
        private View viewLine_20;
        private View viewLine_40;

        /**
         * Looks up each child by id once; the views are reused on every rebind.
         */
        public ViewItemHolder(View itemView) {
            super(itemView);
            tvReplyNum = (TextView) itemView.findViewById(R.id.tv_reply);
            tvReplyTitle = (TextView) itemView.findViewById(R.id.tv_reply_title);
            llSelected = (LinearLayout) itemView.findViewById(R.id.ll_selected);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            cbGroupCheck = (CheckBox) itemView.findViewById(R.id.iv_group_check);
            llMovePosition = (LinearLayout) itemView.findViewById(R.id.ll_move);
            viewLine_20 = itemView.findViewById(R.id.view_line_20);
            viewLine_40 = itemView.findViewById(R.id.view_line_40);
        }

    }

    /**
     * 点击选中按钮
     */
    private void clickCheckBox(CheckBox check, QuickReplyGroupListResponse itemData) {

        //设置选择状态 获取控件被点击的当前状态
        boolean checked = check.isChecked();
        // The checkbox has already toggled when its listener runs, so checked is the new state,
        // and it is written onto the group itself.
        itemData.isSelected = checked;
        if (!TextUtils.isEmpty(String.valueOf(itemData.groupId))) {
            //改变点击后Item的状态
            isSelected.put(String.valueOf(itemData.groupId), itemData);
        }
        //全选和所有的item进行分别的进行选中状态挂钩
        if (!checked) {
            // Any uncheck clears the select-all state, while a check reports select-all only once
            // every group is selected, for example 3 of 3.
            replyInterface.isCheckAll(false);
        }
        if (compareIsCheckAll()) {//全部选中
            replyInterface.isCheckAll(compareIsCheckAll());
        }

        // The count comes from the map and includes only groups whose flag is currently true.
        replyInterface.getSelectedNum(getSelectedList().size());

        // A full refresh redraws every row's checkbox from the map.
        notifyDataSetChanged();
    }

    /**
     * 是否全部选中
     */
    private boolean compareIsCheckAll() {
        // True only when at least one group is selected and the selected count equals the group
        // count, so an empty list is never all-selected.
        return getSelectedList().size() > 0 && getSelectedList().size() == quickReplyGroupList.size();
    }

    //获取所有被选中项
    public List<String> getSelectedList() {
        List<String> selectedList = new ArrayList<String>();
        // Returns group id strings, not group objects, in the map's iteration order.
        for (Map.Entry<String, QuickReplyGroupListResponse> entry : isSelected.entrySet()) {
            String commonId = entry.getKey();
            QuickReplyGroupListResponse quickReplyGroupDTO = entry.getValue();
            if (quickReplyGroupDTO.isSelected) {
                selectedList.add(commonId);
            }
        }
        return selectedList;
    }


    /**
     * 全选，显示选中状态
     *
     * @param isCheckALl 是否全选
     */
    public void setQuickReplyCheckStatus(boolean isCheckALl) {
        // Every group is flagged and put into the map. After deselecting all, the map still holds
        // each group with a false flag and getSelectedList returns none; no interface callbacks
        // are made here.
        if (isCheckALl) {
            for (QuickReplyGroupListResponse quickReplyGroupDTO : quickReplyGroupList) {
                quickReplyGroupDTO.isSelected = true;
                isSelected.put(String.valueOf(quickReplyGroupDTO.groupId), quickReplyGroupDTO);
            }

        } else {
            for (QuickReplyGroupListResponse quickReplyGroupDTO : quickReplyGroupList) {
                quickReplyGroupDTO.isSelected = false;
                isSelected.put(String.valueOf(quickReplyGroupDTO.groupId), quickReplyGroupDTO);
            }
        }

        notifyDataSetChanged();
    }

}
