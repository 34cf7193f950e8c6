/*
 * Binds the list of sent mass-message records, with one registered item type whose rows are drawn
 * by PatientMassMsgItem. convert fills in the header (receiver count and names), shows one of
 * three content views chosen by msgType, and sets the send status. Clicks are handled by the
 * holder itself: the header opens a dialog listing receivers through PdMsgReceiverAdapter, and the
 * send button starts PdMassMsgActivity for a result with the record's receivers and content. The
 * click path casts the bound context to PdMassMsgListActivity, so the list must be hosted in that
 * activity.
 */
package com.jd.dh.app.ui.massmsg.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jd.dh.app.Bean.PdPatientMsgItemEntity;
import com.jd.dh.app.Bean.PdPatientMsgReceiverEntity;
import com.jd.dh.app.ui.massmsg.activity.PdMassMsgActivity;
import com.jd.dh.app.ui.massmsg.activity.PdMassMsgListActivity;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.ui.util.CustomDialog;

/**
 * 消息发送记录列表Adapter
 */
public class PdPatientMassMsgAdapter extends BaseMultiItemQuickAdapter<PdPatientMsgItemEntity, BaseViewHolder> {

    /**
     * The constructor registers a layout and holder only for this value, and getViewType returns
     * each entity's own getItemType.
     */
    public static final int ITEM_TYPE_MSG = 1;

    /**
     * The data list is passed raw to the base adapter, and the single item type is registered
     * right away so rows can be created.
     */
    public PdPatientMassMsgAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
        addItemType(ITEM_TYPE_MSG, R.layout.item_patient_mass_msg, PatientMassMsgItem.class);
    }

    @Override
    protected int getViewType(PdPatientMsgItemEntity item) {
        return item.getItemType();
    }

    /**
     * The key depends only on the type, so every record of type 1 gets the same key "1_".
     */
    @Override
    protected String getItemKey(PdPatientMsgItemEntity item) {
        return item.getItemType() + "_";
    }

    /**
     * The view fields are reassigned on every convert call, so they point at the most recently
     * bound row; onClick therefore reads the record from the clicked view's tag instead of from
     * these fields.
     */
    public static class PatientMassMsgItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PdPatientMsgItemEntity>
            implements View.OnClickListener {

        //标头布局,整个标头布局都可点击
        private LinearLayout msgItemHeader;
        //显示标题："＊＊个收信人"
        private TextView msgHeaderTitle;
        //显示姓名
        private TextView msgHeaderNames;
        //消息内容模板
        private LinearLayout msgTemplate;
        //消息内容普通文本
        private TextView msgText;
        //消息内容图片
        private ImageView msgImage;
        //群发按钮，点击事件返回
        private TextView msgBtn;
        //发送状态文字
        private TextView msgStatus;
        //发送状态图片
        private ImageView msgStatusTipImg;
        //管理所有受信人的姓名
        private String receiversStr;
        //定义Context对象，以实现中转响应一些Widget
        private Context mContext;

        public PatientMassMsgItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, PdPatientMsgItemEntity itemEntity, int position, boolean isScrolling) {
            //获取Context对象，以响应一些控件
            mContext = holder.getContext();
            //1. 初始化标头布局控件
            msgItemHeader = holder.getView(R.id.mass_msg_header_layout);
            //1.1 设置Tag以响应Title点击查看
            msgItemHeader.setTag(itemEntity);
            // The holder serves as the listener for both the header and the button, and onClick
            // tells them apart by view id.
            msgItemHeader.setOnClickListener(this);
            //2. 初始化标头显示标题、姓名
            msgHeaderTitle = holder.getView(R.id.mass_msg_header_title);
            // The title shows receiverNumber rather than the size of the receiver list; for
            // example, 3 shows "3个收信人:".
            msgHeaderNames = holder.getView(R.id.mass_msg_header_names);
            //3. 根据消息内容不同来设置显示内容模板、普通文本还是图片
            //3.1 消息内容模板
            msgTemplate = holder.getView(R.id.mass_msg_content_template);
            //3.2 消息内容普通文本
            msgText = holder.getView(R.id.mass_msg_content_text);
            //3.3 消息内容图片
            msgImage = holder.getView(R.id.mass_msg_content_img);
            //4. 发送按钮
            msgBtn = holder.getView(R.id.mass_msg_btn);
            //4.1 设置点击事件
            msgBtn.setOnClickListener(this);
            //5. 发送状态，成功或者失败
            //5.1 发送文字提示
            msgStatus = holder.getView(R.id.mass_msg_status_tip);
            //5.2 发送图片提示
            msgStatusTipImg = holder.getView(R.id.mass_msg_status_tip_img);
            //6. 对初始化完毕的控件进行赋值
            msgHeaderTitle.setText(itemEntity.receiverNumber + "个收信人:");
            //6.1 受信人姓名组合字符串
            receiversStr = getReceiverNames(itemEntity.receiver);
            //6.2 设置发送对象
            msgHeaderNames.setText(receiversStr);
            //6.3 设置群发按钮属性
            msgBtn.setTag(itemEntity);
            //6.4 设置消息内容信息
            if(TextUtils.equals(itemEntity.msgType, "image")){
                // For "image", data is handed to Glide as the image source, centre-cropped and
                // passed through GlideRoundTransform with 10; the other two content views are
                // hidden because a recycled row may have shown them.
                msgImage.setVisibility(View.VISIBLE);
                msgText.setVisibility(View.GONE);
                msgTemplate.setVisibility(View.GONE);
                //6.4.1 图片加载，添加圆角边效果
                Glide.with(holder.getContext())
                        .load(itemEntity.data)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 10)})
                        .into(msgImage);
            } else if (TextUtils.equals(itemEntity.msgType, "template2")) {
                // For "template2", only the visibility is changed and no data is written into the
                // template view.
                msgTemplate.setVisibility(View.VISIBLE);
                msgText.setVisibility(View.GONE);
                msgImage.setVisibility(View.GONE);
            } else {
                // Any other msgType, including null (TextUtils.equals accepts null), falls back to
                // showing data as plain text.
                msgText.setVisibility(View.VISIBLE);
                msgTemplate.setVisibility(View.GONE);
                msgImage.setVisibility(View.GONE);
                msgText.setText(itemEntity.data);
            }
            //6.5 设置发送状态
            if(itemEntity.sendStatus) {
                // A true sendStatus shows the success text, colour and icon; false shows the
                // failure set, so every bind overwrites all three.
                msgStatus.setText("发送成功");
                msgStatus.setTextColor(ContextCompat.getColor(mContext, R.color.mass_msg_success));
                msgStatusTipImg.setImageResource(R.drawable.ic_sendimage_message_success);
            } else {
                msgStatus.setText("发送失败");
                msgStatus.setTextColor(ContextCompat.getColor(mContext, R.color.mass_msg_refused));
                msgStatusTipImg.setImageResource(R.drawable.ic_sendimage_message_refused);
            }
        }

        // 7. 返回受信人姓名组合
        private String getReceiverNames(List<PdPatientMsgReceiverEntity> receivers) {
            // Joins names in list order and skips null entries; for example, receivers A, B and C
            // give "A, B, C", and an empty list gives "".
            StringBuilder stringBuilder = new StringBuilder();
            int size = receivers.size();
            for (int i = 0; i < size; i++) {
                PdPatientMsgReceiverEntity item = receivers.get(i);
                if (item == null) {
                    continue;
                }

                stringBuilder.append(item.receiverName);
                if (i < size - 1){
                    stringBuilder.append(", ");
                }
            }

            return stringBuilder.toString();
        }

        /**
         * Collects receiverId values in list order, skips nulls and boxes each one into an Integer
         * for the intent extra.
         */
        private ArrayList<Integer> getReceiverIds(List<PdPatientMsgReceiverEntity> receivers) {
            ArrayList<Integer> ids = new ArrayList<>();
            int size = receivers.size();
            for (int i = 0; i < size; i++) {
                PdPatientMsgReceiverEntity item = receivers.get(i);
                if (item == null) {
                    continue;
                }
                ids.add(item.receiverId);
            }
            return ids;
        }

        //8. 设置点击Title标头显示收信人列表
        private void showRecevierDlg(int count, List<PdPatientMsgReceiverEntity> receivers) {
            //8.1 实例化一个Dialog view
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.mass_msg_receiver_dialog, null);
            //8.2 包装一个Dialog
            final CustomDialog customDialog = new CustomDialog(mContext, rootView, R.style.MyDialog);
            //8.3 初始化接收者列表
            RecyclerView recyclerView = rootView.findViewById(R.id.msg_receiver_list);
            //8.4 初始化 Layout Manager
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            //8.5 Dialog上关闭按钮
            TextView tvSubmit = rootView.findViewById(R.id.msg_receiver_btn);
            //8.6 Dialog 上显示的 标题
            TextView msgTitle = rootView.findViewById(R.id.msg_receiver_title);
            //8.7 为Dialog标题赋值
            msgTitle.setText(count + "个收件人");
            //8.8 初始化Adapter
            PdMsgReceiverAdapter adapter = new PdMsgReceiverAdapter();
            //8.9 设置RecyclerView Adapter
            recyclerView.setAdapter(adapter);
            //8.10 将接收者数据推入Adapter
            adapter.setNewData(receivers);
            //8.11 点击Dialog中关闭按钮关闭Dialog
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each header click builds a new dialog and adapter, and this button is the
                    // only dismiss action set up here.
                    customDialog.dismiss();
                }
            });
            //8.12 显示Dialog
            customDialog.show();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both clickable views had this record set as their tag in convert, so the cast holds
            // for the two ids handled below.
            PdPatientMsgItemEntity itemEntity = (PdPatientMsgItemEntity) v.getTag();
            if (id == R.id.mass_msg_header_layout) {
                //执行标头点击事件，显示收信人列表
                showRecevierDlg(itemEntity.receiverNumber, itemEntity.receiver);
            } else if(id == R.id.mass_msg_btn) {
                //执行群发事件
                Intent intent = new Intent(mContext, PdMassMsgActivity.class);
                // The extra keys below are the contract with PdMassMsgActivity, so renaming one on
                // either side breaks the hand-off.
                intent.putExtra("ReceiverCount", itemEntity.receiverNumber);
                intent.putExtra("ReceiverNames", getReceiverNames(itemEntity.receiver));
                intent.putExtra("MessageData", itemEntity.data);
                intent.putExtra("MessageType", itemEntity.msgType);
                // The ids travel as an Integer array list; the launch that follows casts mContext
                // to PdMassMsgListActivity and uses request code 10000, so any other host context
                // throws ClassCastException.
                intent.putIntegerArrayListExtra("ReceiverIds", getReceiverIds(itemEntity.receiver));
                ((PdMassMsgListActivity)mContext).startActivityForResult(intent, 10000);
            }
        }
    }
}
