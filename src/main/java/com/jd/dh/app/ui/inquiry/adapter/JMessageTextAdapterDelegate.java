/*
 * Renders chat messages whose type field is 1 as a text item in a delegate-based message list.
 * isForViewType claims the position, and onCreateViewHolder builds a holder on the text layout
 * through the shared message holder base. onBindViewHolder binds the common message parts and then
 * the message's text. The text view's colour, background and padding are applied in the holder's
 * initChildView, so binding only changes its text.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.api.inquiry.JMessageText;
import com.jd.dh.app.ui.inquiry.viewholder.BaseMsgItemViewHolder;
import com.jd.dh.app.widgets.recyclerview.adapterdelegate.AdapterDelegate;
import com.jd.yz.R;

import java.util.List;

public class JMessageTextAdapterDelegate extends AdapterDelegate<List<JMessage>> {

    public JMessageTextAdapterDelegate(Context context) {
    }

    @Override
    protected boolean isForViewType(@NonNull List<JMessage> items, int position) {
        // Matches on the type field alone, so this must agree with the cast in onBindViewHolder.
        return items.get(position).type == 1;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MsgTextItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<JMessage> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast assumes every message with type 1 is a JMessageText. Any other class with that
        // type would fail here.
        JMessageText item = (JMessageText) items.get(position);
        MsgTextItemViewHolder textHolder = (MsgTextItemViewHolder) holder;

        textHolder.bindCommonView(item);

        // Only the text changes per bind; styling was applied once in initChildView.
        textHolder.contentText.setText(item.text);
    }

    public static class MsgTextItemViewHolder extends BaseMsgItemViewHolder {

        public TextView contentText;

        public MsgTextItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.nim_message_item_text);
        }

        @Override
        protected void initChildView() {

            // Looked up by ID inside the text layout passed to the base constructor.
            contentText = (TextView) getView(R.id.nim_message_item_text_body);

            // Opaque white as a packed ARGB int.
            contentText.setTextColor(0xFFFFFFFF);
            contentText.setBackgroundResource(R.drawable.nim_message_item_right_selector);

            // adjust padding
            contentText.setPadding((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 15),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8));
        }
    }
}
