/*
 * Groups inquiry int codes (prescribing authority, diagnosis progress, whether prescribing is
 * allowed) with static helpers. The helpers turn status, gender and diagnosis-type codes into text
 * or styled TextView labels. The type and label helpers rely on IS_PHONE_SERVICE,
 * IS_COMMON_SERVICE and TAG_STYLE from the statistics Constants.
 */
package com.jd.dh.app.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.ScreenUtil;
import com.jd.yz.R;

import static com.jd.dh.statistics.Constants.IS_COMMON_SERVICE;
import static com.jd.dh.statistics.Constants.IS_PHONE_SERVICE;
import static com.jd.dh.statistics.Constants.TAG_STYLE;

public class InquiryConstants {

    public static class RxEnableType {
        /**
         * 医生无处方权
         */
        public static final int RX_DISABLE = 0;

        /**
         * 医生有处方权
         */
        public static final int rx_enable = 1;
    }

    public static class DiagProgressType {
        /**
         * 待接诊
         */
        public static final int WAIT = 1;
        /**
         * 进行中
         */
        public static final int ING = 2;
        /**
         * 完成
         */
        public static final int FINISH = 3;
    }



    /**
     * 是否可以开方类型
     */
    public static class PrescriptionType {
        /**
         * 不在问诊中不能开处方
         */
        public static final int PRESCRIBE_WITHOUT_INQUIRY = 0;
        /**
         * 问诊中-本次问诊开过处方
         */
        public static final int PRESCRIBE_IN_INQUIRYING = 1;

    }

    public static final int PRESCRIBE_DISABLE = 0;


    public static String getInquiryTypeString(@NonNull Context context, @NonNull InquireBean inquireBean) {
        int diagType = inquireBean.getDiagType();
        // The phone check comes first, so a type matching both checks shows the phone label; a
        // type matching neither returns null.
        return IS_PHONE_SERVICE(diagType)
                ? context.getString(R.string.business_type_phone)
                : IS_COMMON_SERVICE(diagType)
                ? context.getString(R.string.business_type_graphic) : null;
    }

    /**
     * 判断问诊是否是已经结束
     *
     * @param status
     * @return
     */
    public static boolean isInquiryFinished(int status) {
        // Statuses 2, 4 and 5 count as finished; 2 and 4 are also the cancelled set, so a
        // cancelled inquiry is always finished, while 5 is finished without being cancelled.
        return status == 5
                || status == 2
                || status == 4;

    }

    /**
     * 判断问诊是否是取消
     *
     * @param status
     * @return
     */
    public static boolean isInquiryCancelled(int status) {
        return status == 4
                || status == 2;
    }


    public static String getGenderString(@NonNull Context context, int sex) {
        String gender = null;
        // 1 maps to male and 2 to female; 0, negatives and any other code show the privacy string.
        if (sex == 1) {
            gender = context.getString(R.string.app_gender_male);
        } else if (sex == 2) {
            gender = context.getString(R.string.app_gender_female);
        } else {
            gender = context.getString(R.string.app_gender_privacy);
        }

        return gender;
    }

    public static void setInquiryLabeContent(TextView textView, int diagType, float radius, String content) {
        // TAG_STYLE is read as text, background and border colour strings at indexes 0, 1 and 2.
        String styles[] = TAG_STYLE(diagType);
        int textColor = Color.BLACK;
        int backgroundColor = Color.TRANSPARENT;
        int borderColor = Color.BLACK;
        // Colours are parsed in order. If the second entry is bad, the parsed text colour is kept
        // but the background stays transparent and the border black. A short array throws and is
        // caught the same way.
        try {
            textColor = Color.parseColor(styles[0]);
            backgroundColor = Color.parseColor(styles[1]);
            borderColor = Color.parseColor(styles[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radius and the 0.5 dp stroke are converted to pixels so the label keeps its size across
        // screen densities.
        drawable.setCornerRadius(ScreenUtil.dip2px(radius));
        drawable.setStroke(ScreenUtil.dip2px(0.5f), borderColor);
        textView.setTextColor(textColor);
        drawable.setColor(backgroundColor);
        textView.setText(content);
        textView.setBackground(drawable);
    }

    //线下订单标记
    public static void renderSourceFlagLabel(TextView offlineLabel, int sourceFlag) {
        if (offlineLabel == null) {
            return;
        }
        // Only source flag 2 gets the offline-order text and the orange left-to-right gradient;
        // for any other value the view is left as it was.
        if (sourceFlag == 2) {
            //背景
            offlineLabel.setText("线下订单");
            int[] colors = {Color.parseColor("#FFAE3E"), Color.parseColor("#FF791A")};
            GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            mGradientDrawable.setCornerRadius(ScreenUtil.dip2px(4.0f));

            offlineLabel.setBackground(mGradientDrawable);
        }
    }


}
