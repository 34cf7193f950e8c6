/*
 * Lists the quick-reply phrases of one group followed by a single footer row, reporting taps
 * through OnStatementClickListener. Positions 0 to size-1 map to contents and the position equal
 * to size is the footer. getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that
 * split. With no contents set the list is empty, footer included.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.yz.R;

import java.util.List;

/**
 * 快捷回复话术的adapter
 */
public class QuickReplyStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    // adapter view type
    private static final int VIEW_TYPE_DEFAULT = VIEW_TYPE_ITEM;

    private OnStatementClickListener listener;
    private List<QuickReplyGroupContentListResponse> contents;

    /**
     * 话术视图
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        ItemViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    /**
     * 话术列表尾
     */

    static class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 contents, positions 0 to 2 are items and 3 is the footer; a null list reports the
        // default type, though getItemCount is then 0.
        if(contents != null && position >= contents.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the footer gets the item layout.
        if(viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_input_quick_reply_statement_recycler_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            // 如果是普通单元
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item, parent, false);
            return new ItemViewHolder(view);
        }
    }


    /**
     * Refreshing every row also rebinds the footer.
     */
    public void setContents(List<QuickReplyGroupContentListResponse> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; reading contents at this position is in range because only
        // positions below size get an ItemViewHolder.
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            final QuickReplyGroupContentListResponse content = contents.get(position);
            viewHolder.titleView.setText(content.commonContent);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // Hands back the content captured at bind time, so a tap reports the
                        // phrase shown in that row.
                        listener.onStatementClick(content);
                    }
                }
            });
        } else if(holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFooterClick();
                }
            });
        }
    }

    public void setOnQuickReplyStatementClickListener(OnStatementClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list gives 0 rows, so the footer appears only once contents is set; an empty list
     * gives 1 row, the footer alone.
     */
    @Override
    public int getItemCount() {
        // the plus one is the list footer
        return contents != null ? contents.size() + 1 : 0;
    }

    public interface OnStatementClickListener {
        // 点击话术的回调
        void onStatementClick(QuickReplyGroupContentListResponse response);
        // 点击footer的回调
        void onFooterClick();
    }
}
