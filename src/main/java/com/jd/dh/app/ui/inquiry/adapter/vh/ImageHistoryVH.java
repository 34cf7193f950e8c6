/*
 * Shows one image message from chat history: a circular default avatar, a doctor or patient label,
 * a formatted time and the picture itself. bindViewHolder stores the image url, and the click
 * listener set once in createViewHolder reads that field, so a tap opens whichever url was bound
 * last in the picture viewer activity.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.util.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageHistoryVH extends HistoryViewHolder {

    private ImageView avatar;
    private TextView name;
    private TextView time;
    private ImageView content;
    /**
     * Set on each bind and read by the click listener, which does nothing while it is null or
     * empty.
     */
    private String imageUrl;

    public ImageHistoryVH(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.iv_avatar);
        name = itemView.findViewById(R.id.tv_name);
        time = itemView.findViewById(R.id.tv_time);
        content = itemView.findViewById(R.id.iv_content);
    }

    @Override
    public HistoryViewHolder createViewHolder(final Context context) {

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open image
                if (!TextUtils.isEmpty(imageUrl)) {
                    Intent intent = new Intent(context, ActivityInquirePicturesView.class);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(imageUrl);
                    // The viewer receives a one-element list under the "pictures" key.
                    intent.putExtra("pictures", list);
                    context.startActivity(intent);
                }
            }
        });
        return this;
    }

    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity historyItem) {

        imageUrl = historyItem.body.url;

        // 头像
        boolean isDoctor = "YOUR_DOCTOR_APP_ID".equals(historyItem.from.app);
        // The sender counts as doctor when its app equals the doctor app id constant; doctors and
        // patients with patientSex 1 get the male default avatar, any other patient the female
        // one. Only this local drawable is loaded, cropped to a circle.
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

        // The timestamp is shown as year-month-day hour:minute.
        time.setText(DateTimeUtils.timeStampToString(historyItem.timestamp, "yyyy-MM-dd HH:mm"));

        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default)
                .into(content);
    }
}
