/*
 * Renders chat messages whose type field is 2 as a picture item in a delegate-based message list.
 * isForViewType claims the position, and onCreateViewHolder builds a holder on the picture layout
 * through the shared message holder base. onBindViewHolder fills the common message parts and then
 * sets a fixed drawable on the image view. The image view's lookup and styling are done in the
 * holder's initChildView rather than at bind time.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.api.inquiry.JMessageImage;
import com.jd.dh.app.ui.inquiry.viewholder.BaseMsgItemViewHolder;
import com.jd.dh.app.widgets.recyclerview.adapterdelegate.AdapterDelegate;
import com.jd.yz.R;

import java.util.List;

public class JMessageImgAdapterDelegate extends AdapterDelegate<List<JMessage>> {

    public JMessageImgAdapterDelegate(Context context) {
    }

    @Override
    protected boolean isForViewType(@NonNull List<JMessage> items, int position) {
        // Matches on the type field alone, so this must agree with the cast in onBindViewHolder.
        return items.get(position).type == 2;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MsgImgItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<JMessage> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast assumes every message with type 2 is a JMessageImage. Any other class with that
        // type would fail here.
        JMessageImage item = (JMessageImage) items.get(position);
        MsgImgItemViewHolder imgHolder = (MsgImgItemViewHolder) holder;

        // Common message parts are bound before the content image, through the base holder.
        imgHolder.bindCommonView(item);

        imgHolder.contentImg.setImageResource(R.drawable.arrow_right);
    }

    public static class MsgImgItemViewHolder extends BaseMsgItemViewHolder {

        public ImageView contentImg;

        public MsgImgItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.nim_message_item_picture);
        }

        @Override
        protected void initChildView() {

            // Looked up by ID inside the picture layout passed to the base constructor.
            contentImg = (ImageView) getView(R.id.message_item_thumb_thumbnail);

            contentImg.setBackgroundResource(R.drawable.nim_message_item_left_selector);

            // adjust padding
            contentImg.setPadding((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 15),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8));
        }
    }
}
