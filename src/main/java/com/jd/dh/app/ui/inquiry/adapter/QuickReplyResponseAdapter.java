/*
 * Drives a RecyclerView of quick reply texts followed by one footer row, switching between a read
 * mode and an edit mode that shows checkboxes and drag handles. setData replaces the list and
 * clears the selection, and setEdit flips the mode and rebinds every row. Checkbox taps go through
 * clickCheckBox, which records the item in the isSelected map and reports the all-checked state
 * and the selected count back through ManageQuickReplyInterface. Drag handles start a drag through
 * ItemDragListener, and onItemMove reorders the backing list, which getQuickReplyContentList hands
 * out directly.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.dh.app.widgets.recyclerview.listener.ItemTouchMoveListener;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickReplyResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    /**
     * The footer adds exactly one row after the data, so getItemCount is the data size plus this
     * value and getItemViewType maps every position past the data to the footer.
     */
    private static final int FOOTER_SIZE = 1;

    private List<QuickReplyGroupContentListResponse> quickReplyContentList;
    private boolean editMode;
    private ItemDragListener itemDragListener;
    /**
     * Keyed by String.valueOf(commonContentId), with the same item objects that sit in the list as
     * values, so each item's own isSelected flag is what getSelectedList reads; entries stay until
     * setData clears the map.
     */
    private Map<String, QuickReplyGroupContentListResponse> isSelected = new HashMap<String, QuickReplyGroupContentListResponse>();//多选状态集合
    private ManageQuickReplyInterface replyInterface;

    public QuickReplyResponseAdapter(ItemDragListener itemDragListener, ManageQuickReplyInterface mrInterface) {
        this.replyInterface = mrInterface;
        this.itemDragListener = itemDragListener;
        quickReplyContentList = new ArrayList<QuickReplyGroupContentListResponse>();
    }

    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's list,
     * and drops old selections first so ids from a previous data set are not counted.
     */
    public void setData(List<QuickReplyGroupContentListResponse> quickReplyContentList) {
        isSelected.clear();
        this.quickReplyContentList.clear();
        this.quickReplyContentList.addAll(quickReplyContentList);
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder newViewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_recycler_footer, parent, false);
            newViewHolder = new FooterViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_reply_view, parent, false);
            newViewHolder = new ViewHolder(view);
        }
        return newViewHolder;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(QuickReplyGroupContentListResponse response, View itemView, int position);
    }

    /**
     * Callbacks to the host screen; isCheckAll and getSelectedNum are sent from clickCheckBox
     * after every checkbox tap.
     */
    public interface ManageQuickReplyInterface {
        void manageQuickReplyDataNullHandle(int index);

        void isCheckAll(boolean checkState);

        void getSelectedNum(int selectedNum);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Only reached for positions below the list size, because getItemViewType sends the
            // last position to the footer holder.
            final QuickReplyGroupContentListResponse itemData = quickReplyContentList.get(position);
            viewHolder.tvReplyTitle.setText(TextUtils.isEmpty(itemData.commonContent) ? "--" : itemData.commonContent);
            QuickReplyGroupContentListResponse contentListDTO = isSelected.get(String.valueOf(itemData.commonContentId));
            // Reset first because holders are recycled; without it a checked state left by another
            // row would show for an item that has no map entry.
            viewHolder.cbGroupCheck.setChecked(false);
            if (contentListDTO != null) {
                Boolean isCheck = contentListDTO.isSelected;
                viewHolder.cbGroupCheck.setChecked(isCheck == null ? false : isCheck);
            }
            viewHolder.llSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.viewLine_20.setVisibility(editMode ? View.GONE : View.VISIBLE);
            viewHolder.viewLine_40.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.llMovePosition.setVisibility(editMode ? View.VISIBLE : View.GONE);

            viewHolder.llSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row area is forwarded to the checkbox, which toggles itself and
                    // then runs its own click listener below.
                    viewHolder.cbGroupCheck.performClick();
                }
            });

            viewHolder.cbGroupCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CheckBox) {
                        CheckBox cbSelected = (CheckBox) v;
                        // The checkbox has already toggled when this runs, so clickCheckBox reads
                        // the new state.
                        clickCheckBox(cbSelected, itemData);
                    }
                }
            });

            // Edit mode keeps each row to one line ending in an ellipsis; read mode allows up to
            // ten lines, ellipsized at the start.
            if (editMode) {
                viewHolder.tvReplyTitle.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.tvReplyTitle.setMaxLines(1);
            } else {
                viewHolder.tvReplyTitle.setEllipsize(TextUtils.TruncateAt.START);
                viewHolder.tvReplyTitle.setMaxLines(10);
            }

            viewHolder.tvReplyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position captured at bind time, not one looked up at click
                        // time.
                        listener.onItemClick(itemData, holder.itemView, position);
                    }
                }
            });

            viewHolder.llMovePosition.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (itemDragListener != null) {
                        // Any touch on the handle starts the drag; returning false leaves the
                        // touch event unconsumed.
                        itemDragListener.onStartDrags(holder);
                    }
                    return false;
                }
            });
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.tvFooter.setText("点击常用语可进行修改");
            // The footer hint text is shown only in edit mode.
            footerViewHolder.tvFooter.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Example: three replies give four rows, positions 0 to 2 as replies and position 3 as the
        // footer.
        return quickReplyContentList == null ? 0 : quickReplyContentList.size() + FOOTER_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        //动态给两种item 布局赋值
        if (quickReplyContentList != null && position >= quickReplyContentList.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReplyTitle;
        public LinearLayout llSelected;
        public CheckBox cbGroupCheck;
        public LinearLayout llMovePosition;
        private View viewLine_20;
        private View viewLine_40;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);
            llSelected = itemView.findViewById(R.id.ll_selected);
            cbGroupCheck = itemView.findViewById(R.id.iv_group_check);
            llMovePosition = itemView.findViewById(R.id.ll_move);
            viewLine_20 = itemView.findViewById(R.id.view_line_20);
            viewLine_40 = itemView.findViewById(R.id.view_line_40);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvFooter = itemView.findViewById(R.id.tv_footer_title);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // After this the field refers to a synchronized wrapper around the previous list.
        quickReplyContentList = Collections.synchronizedList(quickReplyContentList);
        // Exchanges the two entries and tells RecyclerView the row moved, so
        // getQuickReplyContentList returns the new order.
        Collections.swap(quickReplyContentList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects drag reordering.
     */
    public List<QuickReplyGroupContentListResponse> getQuickReplyContentList() {
        if (quickReplyContentList == null) {
            quickReplyContentList = new ArrayList<QuickReplyGroupContentListResponse>();
        }
        return quickReplyContentList;
    }

    private void clickCheckBox(CheckBox cbSelected, QuickReplyGroupContentListResponse responseDTO) {
        // Stores the state on the item, records it in the map, then reports: an uncheck always
        // sends isCheckAll(false), and a fully selected list sends true. Example: three replies
        // with two checked; checking the third makes the selected count 3, equal to the list size,
        // so isCheckAll(true) and getSelectedNum(3) are sent before the full rebind.
        boolean isCheck = cbSelected.isChecked();
        responseDTO.isSelected = isCheck;
        if (!TextUtils.isEmpty(String.valueOf(responseDTO.commonContentId))) {
            isSelected.put(String.valueOf(responseDTO.commonContentId), responseDTO);
        }
        if (!isCheck) {
            replyInterface.isCheckAll(false);
        }
        if (compareIsCheckAll()) {
            replyInterface.isCheckAll(compareIsCheckAll());
        }
        int selectedNum = getSelectedList().size();
        replyInterface.getSelectedNum(selectedNum);
        notifyDataSetChanged();
    }

    private boolean compareIsCheckAll() {
        // True only when at least one id is selected and the selected count equals the number of
        // replies, so an empty list gives false.
        if (getSelectedList().size() > 0 && getSelectedList().size() == quickReplyContentList.size()) {
            return true;
        }
        return false;
    }

    /**
     * 获取选中list
     */
    public List<String> getSelectedList() {
        // Walks the whole map and keeps only ids whose item is flagged selected, so unchecked
        // entries left in the map are skipped.
        List<String> selectedList = new ArrayList<String>();
        for (Map.Entry<String, QuickReplyGroupContentListResponse> item : isSelected.entrySet()) {
            String id = item.getKey();
            QuickReplyGroupContentListResponse contentListDTO = item.getValue();
            boolean isChecked = contentListDTO.isSelected;
            if (isChecked) {
                selectedList.add(id);
            }
        }
        return selectedList;
    }

    /**
     * Marks every reply checked or unchecked and records each one in the map, so getSelectedList
     * then returns all ids or none; unlike clickCheckBox it sends no ManageQuickReplyInterface
     * callbacks.
     */
    public void setQuickReplyCheckStatus(boolean isCheckAll) {
        if (isCheckAll) {
            for (QuickReplyGroupContentListResponse responseDTO : quickReplyContentList) {
                responseDTO.isSelected = true;
                isSelected.put(String.valueOf(responseDTO.commonContentId), responseDTO);
            }
        } else {
            for (QuickReplyGroupContentListResponse responseDTO : quickReplyContentList) {
                responseDTO.isSelected = false;
                isSelected.put(String.valueOf(responseDTO.commonContentId), responseDTO);
            }
        }
        notifyDataSetChanged();
    }
}
