/*
 * Holds its own copy of the phrases and appends one footer row after them, so positions 0 to
 * size-1 are phrases and position size is the footer. Selection is kept in each phrase's
 * isSelected flag. Every change reports the selected count and whether all phrases are checked to
 * the QuickReplySelectionListener, and setData reports the new item count. Phrase rows and the
 * footer reuse QuickReplyAdapter's view holders. A drag reorder arrives through
 * onItemRangeChanged, which moves the phrase in the list to match the view.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.widgets.loadmore.listener.ItemRangeListener;
import com.jd.dh.app.widgets.loadmore.listener.ViewHolderListener;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phrases of one quick-reply group, in the rows of the group list (QuickReplyAdapter): in
 * edit mode each row gets a check box and a drag handle; a tap on a phrase opens it for editing.
 */
public class QuickReplyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemRangeListener {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * setData copies the caller's list into this one, and getItems returns this live list, so
     * after drags the caller reads the new order from it.
     */
    private final List<QuickReplyGroupContentListResponse> items = new ArrayList<>();
    private final Context context;
    private final QuickReplySelectionListener selectionListener;
    private QuickReplyItemClickListener itemClickListener;
    private boolean editMode;

    public interface QuickReplySelectionListener {
        void onSelectionCountChanged(int count);

        void onAllCheckedChanged(boolean allChecked);

        void onItemCountChanged(int count);
    }

    public interface QuickReplyItemClickListener {
        void onItemClick(QuickReplyGroupContentListResponse model, View view, int position);
    }

    /**
     * The context is the screen; when it takes drag requests (ViewHolderListener) a touch on a
     * row's handle starts the drag.
     */
    public QuickReplyAdapter2(Context context, QuickReplySelectionListener selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public void setOnItemClickListener(QuickReplyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list leaves only the footer and reports a count of 0.
     */
    public void setData(List<QuickReplyGroupContentListResponse> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectionListener.onItemCountChanged(items.size());
        notifyDataSetChanged();
    }

    public List<QuickReplyGroupContentListResponse> getItems() {
        return items;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    /**
     * All-checked is reported false for an empty list even when checked is true; the count is
     * taken again from the flags, so it is the list size or 0.
     */
    public void setAllChecked(boolean checked) {
        for (QuickReplyGroupContentListResponse item : items) {
            item.isSelected = checked;
        }
        selectionListener.onAllCheckedChanged(checked && !items.isEmpty());
        selectionListener.onSelectionCountChanged(getSelectedIds().size());
        notifyDataSetChanged();
    }

    /**
     * Ids are commonContentId values as strings, in list order.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (QuickReplyGroupContentListResponse item : items) {
            if (item.isSelected) {
                ids.add(String.valueOf(item.commonContentId));
            }
        }
        return ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_recycler_footer, parent, false);
            return new QuickReplyAdapter.FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_reply_view, parent, false);
        return new QuickReplyAdapter.QuickReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a phrase row is the footer; its hint about tapping a phrase to
        // edit it shows only in edit mode.
        if (!(holder instanceof QuickReplyAdapter.QuickReplyViewHolder)) {
            QuickReplyAdapter.FooterViewHolder footer = (QuickReplyAdapter.FooterViewHolder) holder;
            footer.titleText.setText("点击常用语可进行修改");
            footer.titleText.setVisibility(editMode ? View.VISIBLE : View.GONE);
            return;
        }
        final QuickReplyAdapter.QuickReplyViewHolder row = (QuickReplyAdapter.QuickReplyViewHolder) holder;
        final QuickReplyGroupContentListResponse item = items.get(position);
        // A phrase with no text shows "--".
        row.titleText.setText(TextUtils.isEmpty(item.commonContent) ? "--" : item.commonContent);
        row.checkBox.setChecked(item.isSelected);
        row.selectedLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        row.moveLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Tapping the selection area clicks the check box, so both ways of selecting go through
        // the box's listener below.
        row.selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row.checkBox.performClick();
            }
        });
        row.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state;
                // e.g. with 3 phrases and 2 selected, checking the third gives count 3 and
                // all-checked true.
                item.isSelected = ((CheckBox) v).isChecked();
                int count = getSelectedIds().size();
                selectionListener.onAllCheckedChanged(count == items.size());
                selectionListener.onSelectionCountChanged(count);
            }
        });
        row.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open a phrase only outside edit mode; the position passed is the holder's
                // current adapter position, so it follows drags.
                if (itemClickListener != null && !editMode) {
                    itemClickListener.onItemClick(item, row.itemView, row.getAdapterPosition());
                }
            }
        });
        row.moveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the handle, not only a press, hands the row to the screen when
                // the screen implements ViewHolderListener; returning false lets the touch reach
                // other handlers.
                if (context instanceof ViewHolderListener) {
                    ((ViewHolderListener) context).onViewHolder(row);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the phrases for the footer, so an empty group still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 3 phrases, positions 0 to 2 are phrases and position 3 is the footer.
        return position >= items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onItemRangeChanged(int fromPosition, int toPosition) {
        // A drop at or past the footer's position is ignored and the list keeps its order, so the
        // footer stays last.
        if (toPosition >= items.size()) {
            return;
        }
        // Adjacent swaps shift every phrase between the two positions by one; e.g. moving 0 to 2
        // in [A,B,C] gives [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Sent after the list change, so the view and the list show the same order.
        notifyItemMoved(fromPosition, toPosition);
    }
}
