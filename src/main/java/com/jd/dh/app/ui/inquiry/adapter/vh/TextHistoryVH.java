/*
 * Shows one text message from chat history with a circular default avatar, a doctor or patient
 * label, a formatted time and the message body. No click handling is needed, so createViewHolder
 * only returns the holder itself.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TextHistoryVH extends HistoryViewHolder {

    private ImageView avatar;
    private TextView name;
    private TextView time;
    private TextView content;

    public TextHistoryVH(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_avatar);
        name = itemView.findViewById(R.id.tv_name);
        time = itemView.findViewById(R.id.tv_time);
        content = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public HistoryViewHolder createViewHolder(Context context) {
        // Nothing to wire up here, unlike the image and voice holders.
        return this;
    }

    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity historyItem) {

        // 头像
        boolean isDoctor = "YOUR_DOCTOR_APP_ID".equals(historyItem.from.app);
        // The sender counts as doctor when its app equals the doctor app id constant; doctors and
        // patients with patientSex 1 get the male default avatar, any other patient the female
        // one, loaded as a local drawable and cropped to a circle.
        int defaultRes;
        if (isDoctor) {
            defaultRes = R.drawable.ic_default_avatar_male;
        } else if (historyItem.body.chatinfo.patientSex == 1) {
            defaultRes = R.drawable.ic_default_avatar_male;
        } else {
            defaultRes = R.drawable.ic_default_avatar_female;
        }
        Glide.with(context)
                .load(defaultRes)
                .placeholder(R.drawable.ic_default_avatar_male)
                .error(R.drawable.ic_default_avatar_male)
                .transform(new CropCircleTransformation())
                .into(avatar);

        // 姓名
        name.setText(isDoctor ? "医生" : "患者");

        //Timer
        time.setText(DateTimeUtils.timeStampToString(historyItem.timestamp, "yyyy-MM-dd HH:mm"));
        // 内容
        content.setText(historyItem.body.content);
    }
}
