/*
 * Binds each inquiry row of the list from an InquireBean and sends taps on the row to the matching
 * screens. bindItem calls a fixed chain of binders, and each one sets the visibility, text and
 * styling of the views it owns from the bean's diagnose status and diag type. Every clickable view
 * gets this adapter as its listener and its row position as its tag, and onClick reads that tag
 * back to find the bean in mData. New data comes in through replaceData, appendData or updateData,
 * which first fill in the derived time fields that the tips show. The change-time dialog calls
 * back through onSelectDelay or onSelectDate; these check the new time, send it through the
 * repository and refresh the list on success.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.common.TextStyleHelper;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.base.util.ViewHelper;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.dh.model_check.check_open.CheckOpenActivity;
import com.jd.yz.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jd.cdyjy.inquire.ui.widget.PdInquiryDrugPurchaseView;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.inquire.util.StringUtils;

/**
 * @Description:问诊列表adapter
 */
public class InquireListAdapter extends BaseQuickAdapter2<InquireBean, BaseViewHolder2> implements View.OnClickListener, QuickChangePhoneDiagTimeDialog.OnTimeSelectListener {
    /**
     * Set from the constructor and used for colors, overtime strings and video calls; other calls
     * use the inherited mContext, and the (Activity) casts in onClick need that context to be an
     * Activity.
     */
    protected final Context context;

    /**
     * The base adapter starts with a null list, so mData can be null until replaceData or
     * updateData runs, and onClick checks for this.
     */
    public InquireListAdapter(Context context, RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.ddtl_layout_inquire_item, null);
        this.context = context;
    }

    /**
     * Order matters: bindBottomHandle runs after bindAppointmentTime and can overwrite
     * llTimeLimit, timeLimit and tvChangeTime for status 15. bindConvenienceClinic runs after
     * bindIllnessDesc and may hide the description it just filled.
     */
    @Override
    protected void bindItem(BaseViewHolder2 helper, InquireBean item, int position, boolean selected) {
        bindActionButtons(helper, position);
        bindPatientInfo(helper, item);
        bindTimeLimitTip(helper, item);
        bindLabels(helper, item);
        bindRegCode(helper, item);
        bindIllnessDesc(helper, item);
        bindConvenienceClinic(helper, item);
        bindAppointmentTime(helper, item);
        bindCompleteReason(helper, item);
        bindMessageInfo(helper, item);
        bindBottomHandle(helper, item);
    }

    /**
     * 已完成、已拒绝或已退诊
     */
    public static boolean isDiagnoseFinished(InquireBean item) {
        // The same three statuses decide things in bindTimeLimitTip, bindAppointmentTime,
        // bindCompleteReason and bindMessageInfo, so a change here changes all four.
        return item.getDiagnoseStatus() == 5
                || item.getDiagnoseStatus() == 2
                || item.getDiagnoseStatus() == 4;
    }

    /**
     * Listeners and tags are set again on every bind, so a recycled row's tag always follows the
     * position it now shows.
     */
    private void bindActionButtons(BaseViewHolder2 helper, int position) {
        bindClickListener(helper, position, R.id.handle_btn);
        bindClickListener(helper, position, R.id.handle_btn_video);
        bindClickListener(helper, position, R.id.inquire_detail_tv);
        bindClickListener(helper, position, R.id.inquiry_history_tv);
        bindClickListener(helper, position, R.id.write_prescription_tv);
        bindClickListener(helper, position, R.id.prescription_detail_tv);
        bindClickListener(helper, position, R.id.modify_prescription_tv);
        bindClickListener(helper, position, R.id.message_layout);
        bindClickListener(helper, position, R.id.illnessDescription);
        bindClickListener(helper, position, R.id.call_back_tv);
        bindClickListener(helper, position, R.id.tvChangeTime);
        bindClickListener(helper, position, R.id.finish_tv);
        bindClickListener(helper, position, R.id.handle_btn_continue_prescription);
        bindClickListener(helper, position, R.id.convenience_clinic);
    }

    /**
     * The position is stored as an autoboxed Integer, which matches the Integer cast in onClick.
     */
    private void bindClickListener(BaseViewHolder2 helper, int position, int id) {
        helper.getView(id).setOnClickListener(this);
        helper.getView(id).setTag(position);
    }

    /**
     * Used only by updateAppointmentTime to send the new order time.
     */
    YZInquireRepository repository = new YZInquireRepository();

    /**
     * All three gender views are made visible first, because a recycled row may have hidden them
     * for an earlier item.
     */
    private void bindPatientInfo(BaseViewHolder2 helper, InquireBean item) {
        helper.setText(R.id.patientName, item.getName());
        helper.setVisible(R.id.patientSex, true);
        helper.setVisible(R.id.genderBadge, true);
        helper.setVisible(R.id.patient_sex_line, true);
        // Only gender values 1 and 2 get text and a badge. With any other value the text and line
        // are hidden, and the badge becomes INVISIBLE, not GONE, so it still takes up its space in
        // the layout.
        if (item.getGender() == 1) {
            helper.setText(R.id.patientSex, R.string.ddtl_male);
            helper.setBackgroundRes(R.id.genderBadge, R.drawable.shape_gender_badge_male);
        } else if (item.getGender() == 2) {
            helper.setText(R.id.patientSex, R.string.ddtl_female);
            helper.setBackgroundRes(R.id.genderBadge, R.drawable.shape_gender_badge_female);
        } else {
            helper.setVisible(R.id.patientSex, false);
            helper.getView(R.id.genderBadge).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.patient_sex_line, false);
        }

        String age = item.getAgeString();
        // A null or empty age hides both the age text and its separator line.
        helper.setVisible(R.id.patientAge, !TextUtils.isEmpty(age));
        helper.setVisible(R.id.patient_age_line, !TextUtils.isEmpty(age));
        helper.setText(R.id.patientAge, age);
        helper.setVisible(R.id.account_cancel_flag_tv, item.isAnnulmentFlag());
    }

    private void bindTimeLimitTip(BaseViewHolder2 helper, InquireBean item) {
        // Both tips are hidden first and the first matching branch turns one of them on. For
        // example, status 3 with diag type 10009 matches no branch and both tips stay hidden.
        helper.setVisible(R.id.timeLimitTip, false);
        helper.setVisible(R.id.rxStatus, false);
        if (isDiagnoseFinished(item)) {
            // Status 5 keeps the default finish text; statuses 2 and 4 replace it with the refused
            // or quit text.
            int text = R.string.diag_stu_finish;
            if (item.getDiagnoseStatus() == 2)
                text = R.string.diag_stu_refused;
            else if (item.getDiagnoseStatus() == 4)
                text = R.string.diag_stu_quit;
            helper.setVisible(R.id.rxStatus, true);
            helper.setText(R.id.rxStatus, text);
        } else if (item.getDiagnoseStatus() == 15
                && DoctorTypeUtil.isTypeGroupA(item.getDiagType())) {
            helper.setVisible(R.id.timeLimitTip, true);
            helper.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);
        } else if (item.getDiagnoseStatus() == 1
                || (item.getDiagnoseStatus() == 3 &&
                (DoctorTypeUtil.isTypeGroupD(item.getDiagType())
                        || DoctorTypeUtil.isType10006(item.getDiagType())
                        || DoctorTypeUtil.isType10014(item.getDiagType())
                        || DoctorTypeUtil.isType10013(item.getDiagType())))) {
            // The text comes from getOverTime, the string that computeTimeFields stored when the
            // data was loaded, so it shows the timeout at load time, not at bind time.
            if (item.getTimeout() > 0) {
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
                TextView tvWaitReply = (TextView) helper.getView(R.id.timeLimitTip);
                tvWaitReply.setTextColor(context.getResources().getColor(R.color.yzy_theme_color));
            }
        }
    }

    private void bindLabels(BaseViewHolder2 helper, InquireBean item) {
        // Old label views are removed before exactly one new label is added, so binding a recycled
        // row again never piles up labels.
        LinearLayout labelLayout = (LinearLayout) helper.getView(R.id.ll_label_list);
        if (item == null) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.removeAllViews();
        labelLayout.setVisibility(View.VISIBLE);
        View labelView = LayoutInflater.from(labelLayout.getContext()).inflate(R.layout.list_item_quick_inquiry_label, null, false);
        TextView tvLabel = labelView.findViewById(R.id.tv_label);

        // The label's look is left to TextStyleHelper, chosen by diag type and diag name.
        TextStyleHelper.applyStyle(tvLabel, item.getDiagType(), 2.0f, item.getDiagName());

        labelLayout.addView(labelView);
    }

    /**
     * The first span covers [0, title length) and the second covers the rest. For example, the
     * title "病情描述：" (5 chars) plus "无" gives a 6-char string with spans 0–5 and 5–6. A null
     * contentStr is added as the text "null" by string concatenation, and a null titledStr throws
     * at titledStr.length().
     */
    private void setColoredText(BaseViewHolder2 helper, int id, String titledStr, String contentStr) {
        String origin = titledStr + contentStr;
        SpannableString ss = new SpannableString(origin);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2E2D2D")), 0, titledStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7D7D7D")), titledStr.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(id, ss);
    }

    /**
     * 挂号单号
     */
    private void bindRegCode(BaseViewHolder2 helper, InquireBean item) {
        long regCode = item.getRegCode();
        // A zero registration code hides the line. Any other value is shown, negative ones
        // included.
        if (regCode == 0) {
            helper.setVisible(R.id.regCode, false);
        } else {
            helper.setVisible(R.id.regCode, true);
            setColoredText(helper, R.id.regCode, "挂号单号：", String.valueOf(regCode));
        }
    }

    private void bindIllnessDesc(BaseViewHolder2 helper, InquireBean item) {
        String desc = item.getDiseaseDesc();
        // A null or empty description is replaced by "无", so the title never stands alone.
        setColoredText(helper, R.id.illnessDescription, "病情描述：", TextUtils.isEmpty(desc) ? "无" : desc);
    }

    private void bindConvenienceClinic(BaseViewHolder2 holder, InquireBean item) {
        // For these three diag types the frame gets a fresh PdInquiryDrugPurchaseView on every
        // bind. Any old child is removed first, so the frame holds exactly one.
        if (DoctorTypeUtil.isType10006(item.getDiagType())
                || DoctorTypeUtil.isType10014(item.getDiagType())
                || DoctorTypeUtil.isType10013(item.getDiagType())) {
            holder.setVisible(R.id.illnessDescription_container, false); //快速问诊：不显示病情描述
            holder.setVisible(R.id.convenience_clinic, true);//快速问诊：显示购药和诊室二合一视图

            FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.convenience_clinic);
            if (frameLayout.getChildCount() != 0) {
                frameLayout.removeAllViews();
            }
            // Inflated without a parent, so layout attributes on the XML root are ignored and the
            // FrameLayout's default parameters apply. The root of the layout must be a
            // PdInquiryDrugPurchaseView, or the cast fails.
            PdInquiryDrugPurchaseView view = (PdInquiryDrugPurchaseView) LayoutInflater.from(mContext).inflate(R.layout.inquiry_quick_drug_purchase,null);
            frameLayout.addView(view);
            view.bindInquire(item);
        } else {
            holder.setVisible(R.id.illnessDescription_container, true);//其他类型：显示病情描述
            holder.setVisible(R.id.convenience_clinic, false);//隐藏购药和诊室二合一视图
        }
    }

    private void bindAppointmentTime(BaseViewHolder2 helper, InquireBean item) {
        // The appointment row is shown only for unfinished group A items that have a positive
        // time, and the change-time button is hidden when the status is 3.
        if (!isDiagnoseFinished(item)
                && DoctorTypeUtil.isTypeGroupA(item.getDiagType())
                && item.getAppointmentTime() > 0) {
            helper.setVisible(R.id.llTimeLimit, true);
            setColoredText(helper, R.id.timeLimit, "预约时间：", DateUtil.setConfirmTip(item.getAppointmentTime()));
            helper.setVisible(R.id.tvChangeTime, item.getDiagnoseStatus() != 3);
        } else {
            helper.setVisible(R.id.llTimeLimit, false);
        }
    }

    private void bindCompleteReason(BaseViewHolder2 helper, InquireBean item) {
        // The title is picked by status: 5 gives finish_reason, 2 gives refused_reason and 4 gives
        // quit_reason. A full-width colon is then added, and the content is getStatusReason as
        // returned.
        if (isDiagnoseFinished(item)) {
            helper.setVisible(R.id.completeReason, true);
            int title = R.string.finish_reason;
            String content = item.getStatusReason();
            if (item.getDiagnoseStatus() == 2) {
                title = R.string.refused_reason;

            } else if (item.getDiagnoseStatus() == 4) {
                title = R.string.quit_reason;
            }
            String str = mContext.getString(title) + "：";
            setColoredText(helper, R.id.completeReason, str, content);
        } else {
            helper.setVisible(R.id.completeReason, false);
        }
    }

    private void bindMessageInfo(BaseViewHolder2 helper, InquireBean item) {
        // Finished items and status 1 never show the message block. All other statuses show it,
        // unless they have no first unread content.
        if (isDiagnoseFinished(item) || (item.getDiagnoseStatus() == 1)) {
            helper.setVisible(R.id.top_split_line_in_bottom_handle, true);
            helper.setVisible(R.id.message_layout, false);
        } else {
            helper.setVisible(R.id.message_layout, true);
            helper.setVisible(R.id.top_split_line_in_bottom_handle, true);
            // 未读内容为空时不显示未读数
            if (item.getUnreadNum() > 0 && TextUtils.isEmpty(item.getUnreadFirstContent())) {
                // This writes to the bean itself, so later binds and any other reader of
                // getUnreadNum also see 0 for an item that has a count but no content.
                item.setUnreadNum(0);
            }
            int count = item.getUnreadNum();
            if (count > 0) {
                helper.setVisible(R.id.msg_count_tv, true);
                helper.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, StringUtils.formatMsgCountMore99(count)));
            } else {
                helper.setVisible(R.id.msg_count_tv, false);
            }

            // An empty first content hides the whole message block, even though the count text
            // above was just set.
            if (TextUtils.isEmpty(item.getUnreadFirstContent())) {
                helper.setVisible(R.id.top_split_line_in_bottom_handle, true);
                helper.setVisible(R.id.message_layout, false);
            } else {
                String content = item.getUnreadFirstContent();
                // Only the text before the first "prescriptionPay-" marker is kept. For example,
                // "Paid prescriptionPay-12" becomes "Paid ". If the marker is at index 0, the line
                // shows just the prefix and the colon.
                if (content.contains("prescriptionPay-")) {
                    content = content.substring(0, content.indexOf("prescriptionPay-"));
                }
                helper.setText(R.id.lastMessage, item.getProfix() + "：" + content);

                // The millisecond time goes to a Date, then to a string with date2String, and that
                // string is reformatted by formatDoctorRecentChatDateTime2 for display.
                long time = item.getUnreadFirstTime();
                String date = DateTimeUtils.date2String(new Date(time));
                date = DateTimeUtils.formatDoctorRecentChatDateTime2(date);

                helper.setText(R.id.msg_time, date);
            }
        }
    }

    /**
     * 是否已写处方
     */
    protected boolean hasRxPrescription(InquireBean item) {
        // Subclasses may override this, but bindBottomHandle reads isHasRxBool directly, not
        // through this method.
        return item.isHasRxBool();
    }

    private void bindBottomHandle(BaseViewHolder2 helper, InquireBean item) {
        // Every bottom button is reset to hidden, and then the container is shown again, so each
        // status branch only has to turn on what it needs.
        setBottomButtonsVisible(helper, false);
        helper.setVisible(R.id.handle_btn, false);
        helper.setVisible(R.id.bottom_handle_view, true);
        if (item.getDiagnoseStatus() == 1) {
            // Status 1 shows only the main handle button.
            helper.setVisible(R.id.handle_btn, true);
            helper.setVisible(R.id.handle_btn_video, false);
        } else if (item.getDiagnoseStatus() == 15) {
            // Inside this branch the status is always 15, so the != 3 test below always makes
            // tvChangeTime visible. The branch also forces llTimeLimit visible for every status-15
            // item, even if bindAppointmentTime hid it.
            if (DoctorTypeUtil.isTypeGroupC(item.getDiagType())) {
                // 预约咨询
                setColoredText(helper, R.id.timeLimit, "预约时间：", DateUtil.setConfirmTip(item.getAppointmentTime()));
                helper.setVisible(R.id.call_back_tv, false);
                helper.setVisible(R.id.handle_btn_video, true);
                helper.setVisible(R.id.tvChangeTime, item.getDiagnoseStatus() != 3);
            } else {
                helper.setVisible(R.id.call_back_tv, true);
                helper.setVisible(R.id.handle_btn_video, false);
            }
            helper.setVisible(R.id.llTimeLimit, true);
            helper.setVisible(R.id.inquire_detail_tv, true);
            helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
            TextView tvWaitReply = (TextView) helper.getView(R.id.inquire_detail_tv);
            tvWaitReply.setTextColor(context.getResources().getColor(R.color.yzy_theme_color));
        } else if (item.getDiagnoseStatus() == 3) {
            // For status 3 the buttons depend on type. 10006 shows finish plus the continue
            // button, gated by oneKeyRecipeShow. 10013 shows both, with a label that depends on
            // the apply list. 10009 shows neither. Every other type shows finish only.
            helper.setVisible(R.id.inquire_detail_tv, true);
            if (DoctorTypeUtil.isType10006(item.getDiagType())) {
                helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
                TextView tvWaitReply = (TextView) helper.getView(R.id.inquire_detail_tv);
                tvWaitReply.setTextColor(context.getResources().getColor(R.color.yzy_theme_color));

                helper.setVisible(R.id.finish_tv, true);
                helper.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
                // When oneKeyRecipeUse is false the button is disabled and drawn at half opacity
                // (0.5f); when it is true it is enabled at full opacity.
                ViewHelper.instance.enableAndAlpha(helper.getView(R.id.handle_btn_continue_prescription), item.oneKeyRecipeUse,
                        item.oneKeyRecipeUse ? 1.0f : 0.5f);
            } else if (DoctorTypeUtil.isType10013(item.getDiagType())) {
                helper.setVisible(R.id.handle_btn_continue_prescription, true);
                helper.setVisible(R.id.finish_tv, true);
                // If inspectApplyInfo or its list is null, or the list is empty, the label is
                // "开单". onClick runs the same test to set needInspectCheck, so the label and the
                // flag always agree.
                if ((item.inspectApplyInfo != null && item.inspectApplyInfo.applyAcrimList != null)
                        && item.inspectApplyInfo.applyAcrimList.size() > 0) {
                    helper.setText(R.id.handle_btn_continue_prescription, "一键开单");
                } else {
                    helper.setText(R.id.handle_btn_continue_prescription, "开单");
                }
            } else if (DoctorTypeUtil.isType10009(item.getDiagType())) {
                helper.setVisible(R.id.finish_tv, false);
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            } else {
                helper.setVisible(R.id.finish_tv, true);
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            }
        } else if (item.getDiagnoseStatus() == 2) {
            // Status 2 leaves every button hidden after the reset; only the container stays
            // visible.
            helper.setVisible(R.id.inquire_history_iv_badge, false);
        } else if (item.getDiagnoseStatus() == 5
                || item.getDiagnoseStatus() == 4) {
            // 讨论历史显示有处方或者有未读消息的红点
            helper.setVisible(R.id.inquiry_history_tv, true);
            // The badge follows hasUnread. The prescription detail button appears only when the
            // item has a prescription, and otherwise stays hidden from the reset.
            if (item.hasUnread) {
                helper.setVisible(R.id.inquire_history_iv_badge, true);
            } else {
                helper.setVisible(R.id.inquire_history_iv_badge, false);
            }
            if (item.isHasRxBool()) {
                helper.setVisible(R.id.prescription_detail_tv, true);
            }
        }
    }

    protected void setBottomButtonsVisible(BaseViewHolder2 helper, boolean visible) {
        // handle_btn, handle_btn_video and tvChangeTime are not in this list; bindBottomHandle and
        // the other binders set those separately.
        helper.setVisible(R.id.bottom_handle_view, visible);
        helper.setVisible(R.id.inquire_detail_tv, visible);
        helper.setVisible(R.id.inquiry_history_tv, visible);
        helper.setVisible(R.id.reject_tv, visible);
        helper.setVisible(R.id.accept_tv, visible);
        helper.setVisible(R.id.finish_tv, visible);
        helper.setVisible(R.id.call_back_tv, visible);
        helper.setVisible(R.id.write_prescription_un_enable_tv, visible);
        helper.setVisible(R.id.write_prescription_tv, visible);
        helper.setVisible(R.id.prescription_detail_tv, visible);
        helper.setVisible(R.id.modify_prescription_tv, visible);
        helper.setVisible(R.id.modify_prescription_2_tv, visible);
        helper.setVisible(R.id.confirm_appointment_tv, visible);
        helper.setVisible(R.id.handle_btn_continue_prescription, visible);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // 快速双击
        if (ClickUtils.isFastClick()) {
            // Repeated fast taps are dropped before any navigation happens.
            return;
        }
        // Only views tagged by bindClickListener may use this listener. A null tag would throw
        // when it is unboxed in the bounds check below.
        Integer index = (Integer) (v.getTag());
        // Ignores tags that point past the current data. For example, a stale tag 5 after the list
        // shrinks to 3 items does nothing.
        if (mData == null || mData.size() <= index || index < 0) {
            return;
        }
        InquireBean item = mData.get(index);
        // Ids that were registered but have no case here do nothing when tapped.
        switch (v.getId()) {
            // 接诊
            case R.id.convenience_clinic:
            case R.id.handle_btn:
            case R.id.illnessDescription:
                // The row index is passed along together with the bean.
                Navigater.toHandleInquire(mContext, item, index);
                break;
            case R.id.handle_btn_video:
                Navigater.toVideoCall(context, item);
                break;
            case R.id.message_layout:
            case R.id.inquire_detail_tv:
            case R.id.inquiry_history_tv:
                ChattingActivity.start(mContext, item);
                break;
            case R.id.prescription_detail_tv:
                Navigater.toPrescriptionDetail(mContext, item.getDiagId(), item.getPatientName());
                break;
            case R.id.call_back_tv:
                Navigater.toCallBack(mContext, item.getDiagId());
                break;

            // 更改预约推迟功能
            case R.id.tvChangeTime:
                // delayType is 1 for group A, 2 for group C and 0 otherwise. The dialog reports
                // the chosen time back through onSelectDelay or onSelectDate on this adapter.
                int delayType = 0;
                if (DoctorTypeUtil.isTypeGroupA(item.getDiagType())) {
                    delayType = 1;
                } else if (DoctorTypeUtil.isTypeGroupC(item.getDiagType())) {
                    delayType = 2;
                }
                QuickChangePhoneDiagTimeDialog dlg = new QuickChangePhoneDiagTimeDialog(mContext, item);
                dlg.setOnTimeSelectListener(this);
                dlg.setDelayType(delayType);
                dlg.show();
                break;
            case R.id.finish_tv:
                // Throws a ClassCastException if the adapter's context is not an Activity.
                Navigater.toFinishInquire((Activity) mContext, item.getDiagId());
                break;
            case R.id.handle_btn_continue_prescription:
                // Only type 10013 opens the check page; every other type opens the prescription
                // writer.
                if (DoctorTypeUtil.isType10013(item.getDiagType())) {
                    boolean needInspectCheck = (item.inspectApplyInfo != null && item.inspectApplyInfo.applyAcrimList != null)
                            && item.inspectApplyInfo.applyAcrimList.size() > 0;
                    // Without inspectApplyInfo the check page opens with no apply id (0), as its default.
                    CheckOpenActivity.start(mContext, item.getDiagId(), item.getDoctorId(), needInspectCheck,
                            item.inspectApplyInfo == null ? 0 : item.inspectApplyInfo.inspectApplyId);
                } else {
                    Navigater.toWritePrescription((Activity) mContext, item.getRxId(), false, item.getDiagId(), item.getPatientId(),
                            item.getPatientPin(), item.getSid(), item.getDiagType());
                }
                break;
        }
    }

    /**
     * 更新列表
     */
    public void replaceData(ArrayList<InquireBean> result) {
        // Time fields are computed before setNewData, so the first bind already sees them;
        // load-more is reset for a fresh list.
        computeTimeFields(result);
        resetLoadMore();
        setNewData((List<InquireBean>) result);
    }

    /**
     * 添加
     */
    public void appendData(ArrayList<InquireBean> result) {
        // Adds straight to mData, so mData must already exist, meaning replaceData or updateData
        // has run before.
        computeTimeFields(result);
        loadMoreComplete();
        mData.addAll(result);
    }

    public void updateData(ArrayList<InquireBean> result) {
        // Same as replaceData, but the load-more state is left unchanged.
        computeTimeFields(result);
        setNewData((List<InquireBean>) result);
    }

    protected void computeTimeFields(ArrayList<InquireBean> result) {
        // A null list is skipped. Each item gets its fields from getTimeOut once, so they do not
        // change as time passes until the data is loaded again.
        if (result == null) {
            return;
        }
        for (InquireBean item : result) {
            // For example, a timeout of 3,600,000 gives timeoutOver false and lessThan24Hour true;
            // a timeout of 0 or less makes both true.
            item.setTimeoutOver(item.getTimeOut() <= 0);
            long timeout = item.getTimeOut();
            // 24*60*60*1000 is 86,400,000, which fits in an int and is widened for the long
            // comparison.
            item.setLessThan24Hour(timeout < 24 * 60 * 60 * 1000);
            item.setLeftTime(timeout);
            item.setOverTime(CommonUtil.getOverTimeString(context, timeout));
        }
    }


    @Override
    public void onSelectDelay(InquireBean bean, @NotNull QuickChangePhoneDiagTimeDialog.DelayTime delayTime) {
        // The delay is added to the current appointment time. For example, 14:00 plus a 30-minute
        // delay gives 14:30, which then goes through the same checks as a picked date.
        Calendar calendar = Calendar.getInstance();
        Date oldTime = new Date(bean.getAppointmentTime());
        calendar.setTime(oldTime);
        calendar.add(Calendar.MINUTE, delayTime.getDelayMinute());
        Date newTime = calendar.getTime();

        updateAppointmentTime(bean, newTime);
    }

    @Override
    public void onSelectDate(InquireBean bean, @NotNull Date date) {
        // A picked date is used as it is, with no change.
        updateAppointmentTime(bean, date);
    }

    private void updateAppointmentTime(InquireBean bean, Date newTime) {
        // Rule 1: no change is allowed once now is later than the appointment minus 10 minutes.
        // For example, with a 14:00 appointment and now at 13:52, the cutoff of 13:50 has passed,
        // so a toast is shown and nothing is sent.
        Date date = new Date(bean.getAppointmentTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -10);
        Date now = new Date();
        if (now.after(calendar.getTime())) {
            ToastUtils.showToast("距离预计通话时间小于10分钟，暂不支持更改");
            return;
        }

        // Rule 2: the new time must not be earlier than now plus 15 minutes. With now at 13:00,
        // 13:10 is rejected, and exactly 13:15 is accepted because it is not before the limit.
        calendar.clear();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 15);
        if (newTime.before(calendar.getTime())) {
            ToastUtils.showToast("预计通话时间需设定在15分钟后");
            return;
        }

        // The dialog is kept in a field that the subscriber below closes; starting another request
        // replaces this reference.
        loadingDialog = DialogHelper.createLoadingDialog(mContext, "加载中...");
        // The formatted new time and the diag id are sent; the bean is changed only after the call
        // returns a value.
        repository.updateOrderTime(DateUtil.formatyyyy_MM_dd_HH_mm(newTime.getTime()), bean.getDiagId())
                .subscribe(new ErrorHandlingSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Boolean is passed on but not checked, so any value that arrives
                        // updates the bean.
                        onSuccess((Boolean) o);
                    }

                    public void onSuccess(Boolean result) {
                        DialogHelper.dismissDialog(loadingDialog);
                        // The bean is updated locally and the list rebinds, so the new appointment
                        // text shows without reloading the data.
                        bean.setAppointmentTimeLong(newTime.getTime());
                        InquireListAdapter.this.notifyDataChanged();
                    }

                    @Override
                    public void onFinish() {
                        // Also closes the dialog when the request ends, including when no value
                        // arrives.
                        DialogHelper.dismissDialog(loadingDialog);
                    }
                });

    }

    /**
     * Holds the latest loading dialog, shared by updateAppointmentTime and its subscriber.
     */
    private Dialog loadingDialog;
}
