/*
 * Shows the doctor's previously sent mass messages as cards, one per PdPatientMsgItemEntity, and
 * lets the user open a receiver list or resend a message. The adapter maps each entity's item type
 * to a view type and a view key, and registers one type with its card layout and the nested binder
 * class. On each bind the binder looks up its views again, shows the content by message type along
 * with the send status, and stores the entity as the tag of the header and the send button.
 * onClick reads the entity back from the tapped view, so each tap acts on the card that was
 * touched, not on the last card bound.
 */
package com.jd.dh.app.ui.massmsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Bean.PdPatientMsgItemEntity;
import com.jd.dh.app.Bean.PdPatientMsgReceiverEntity;
import com.jd.dh.app.ui.massmsg.activity.PdMassMsgActivity;
import com.jd.dh.app.ui.massmsg.activity.PdMassMsgListActivity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class MassMsgItemAdapter extends ReflectiveMultiTypeAdapter{

    /**
     * The only view type registered in the constructor, so every model is expected to report this
     * item type.
     */
    public static final int ITEM_TYPE_MASS_MSG = 1;

    @Override
    protected String getViewKey(Object model) {
        // The cast requires every model in the list to be a PdPatientMsgItemEntity; any other
        // object throws ClassCastException here and in getViewType.
        return resolveItemTag((PdPatientMsgItemEntity) model);
    }

    @Override
    protected int getViewType(Object model) {
        return resolveItemType((PdPatientMsgItemEntity) model);
    }

    public MassMsgItemAdapter(RecyclerView recyclerView, List models) {
        super(recyclerView, models);

        // Ties view type 1 to the card layout and to the binder class that fills it.
        registerItemType(ITEM_TYPE_MASS_MSG, R.layout.item_patient_mass_msg, MassMsgItemViewHolder.class);

    }

    protected int resolveItemType(PdPatientMsgItemEntity model) {
        return model.getItemType();
    }

    protected String resolveItemTag(PdPatientMsgItemEntity model) {
        // The key is the item type plus an underscore, so type 1 gives "1_".
        return model.getItemType() + "_";
    }


    /**
     * Its view fields and context hold whatever the most recent bindItem set, and they are
     * overwritten on every bind. The per-card data travels in view tags instead.
     */
    public static class MassMsgItemViewHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PdPatientMsgItemEntity>
                                        implements View.OnClickListener {

        private LinearLayout headerLayout;
        private TextView headerTitle;
        private TextView receiverNamesView;
        private LinearLayout contentTemplate;
        private TextView contentText;
        private ImageView contentImage;
        private TextView sendButton;
        private TextView statusTip;
        private ImageView statusTipImage;

        private String receiverNameList;
        private Context context;

        public MassMsgItemViewHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, PdPatientMsgItemEntity bean, int position, boolean isLastItem) {
            // Kept for the colour lookup below and for the dialog and Intent built in onClick. It
            // is reassigned on every bind.
            context = holder.getContext();
            headerLayout = holder.getView(R.id.mass_msg_header_layout);
            // The tag is how onClick finds which entity the header belongs to, because the binder
            // fields only hold the last bound card.
            headerLayout.setTag(bean);
            headerLayout.setOnClickListener(this);
            headerTitle = holder.getView(R.id.mass_msg_header_title);
            receiverNamesView = holder.getView(R.id.mass_msg_header_names);
            contentTemplate = holder.getView(R.id.mass_msg_content_template);
            contentText = holder.getView(R.id.mass_msg_content_text);
            contentImage = holder.getView(R.id.mass_msg_content_img);
            sendButton = holder.getView(R.id.mass_msg_btn);
            sendButton.setOnClickListener(this);
            statusTip = holder.getView(R.id.mass_msg_status_tip);
            statusTipImage = holder.getView(R.id.mass_msg_status_tip_img);

            // The count comes from receiverNumber, not from the size of the receiver list; for
            // example, 3 gives "3个收信人:".
            headerTitle.setText(bean.receiverNumber + "个收信人:");
            receiverNameList = joinReceiverNames(bean.receiver);
            receiverNamesView.setText(receiverNameList);

            sendButton.setTag(bean);

            // msgType picks one of three content views. "image" loads bean.data into the image
            // view, "template2" shows the template block with no data bound, and any other value,
            // including null, shows bean.data as text. Each branch sets all three visibilities
            // because a recycled card may still show the previous layout.
            if (TextUtils.equals(bean.msgType, "image")) {
                contentImage.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                contentTemplate.setVisibility(View.GONE);
                ImageLoader.getInstance().displayResized(holder.getContext(), contentImage, bean.data, 10);

            } else if (TextUtils.equals(bean.msgType, "template2")) {
                contentTemplate.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentTemplate.setVisibility(View.GONE);
                contentImage.setVisibility(View.GONE);

                contentText.setText(bean.data);
            }

            // A true sendStatus gives the success text, colour and icon; false gives the failure
            // set.
            if (bean.sendStatus) {
                statusTip.setText("发送成功");
                statusTip.setTextColor(ContextCompat.getColor(context, R.color.mass_msg_success));
                statusTipImage.setImageResource(R.drawable.ic_sendimage_message_success);
            } else {
                statusTip.setText("发送失败");
                statusTip.setTextColor(ContextCompat.getColor(context, R.color.mass_msg_refused));
                statusTipImage.setImageResource(R.drawable.ic_sendimage_message_refused);
            }
        }

        /**
         * Joins receiver names with ", ", so A, B, C becomes "A, B, C". Null entries add no name.
         * The list itself must not be null, because size() is called on it.
         */
        private String joinReceiverNames(List<PdPatientMsgReceiverEntity> list) {
            StringBuilder nameBuilder = new StringBuilder();

            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {

                PdPatientMsgReceiverEntity receiver = list.get(i);

                if (receiver != null) {
                    nameBuilder.append(receiver.receiverName);

                    if (i < listSize - 1) {
                        nameBuilder.append(", ");
                    }
                }
            }
            return nameBuilder.toString();
        }

        /**
         * Keeps the receivers' ids in list order and skips null entries; the result is sent as an
         * integer ArrayList extra when resending.
         */
        private ArrayList<Integer> collectReceiverIds(List<PdPatientMsgReceiverEntity> list) {
            ArrayList<Integer> idList = new ArrayList<>();

            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {

                PdPatientMsgReceiverEntity receiver = list.get(i);

                if (receiver != null) {
                    idList.add(receiver.receiverId);
                }
            }
            return idList;
        }

        /**
         * The dialog layout's root must be a RecyclerView for the cast to succeed. Its rows come
         * from MassMsgReceiverAdapter, the title uses the given count, and the single close button
         * dismisses the dialog.
         */
        private void showReceiverDialog(int receiverCount, List<PdPatientMsgReceiverEntity> receivers) {

            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.mass_msg_receiver_dialog, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MassMsgReceiverAdapter adapter = new MassMsgReceiverAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setReceivers(receivers);
            DialogUtils.showViewDialog(context,
                    receiverCount + "个收件人", recyclerView, R.string.app_close,
                    new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Both clickable views carry their entity as the tag set in bindItem, so the tapped
            // card's data is used.
            PdPatientMsgItemEntity entity = (PdPatientMsgItemEntity) v.getTag();

            if (id == R.id.mass_msg_header_layout) {
                showReceiverDialog(entity.receiverNumber, entity.receiver);
            } else if (id == R.id.mass_msg_btn) {
                // Resending passes the count, the joined names, the data, the type and the ids to
                // the compose screen. It is started through a cast to PdMassMsgListActivity with
                // request code 10000, so the binder's context must be that activity and its result
                // handler must expect this code.
                Intent massMsgIntent = new Intent(context, PdMassMsgActivity.class);
                massMsgIntent.putExtra("ReceiverCount", entity.receiverNumber);
                massMsgIntent.putExtra("ReceiverNames", joinReceiverNames(entity.receiver));
                massMsgIntent.putExtra("MessageData", entity.data);
                massMsgIntent.putExtra("MessageType", entity.msgType);
                massMsgIntent.putIntegerArrayListExtra("ReceiverIds", collectReceiverIds(entity.receiver));

                ((PdMassMsgListActivity)context).startActivityForResult(massMsgIntent, 10000);
            }
        }
    }

}
