/*
 * Binds each inquiry record to one list row and turns taps on that row into navigation or network
 * calls. convert runs a fixed chain of show steps. Each step sets the visibility and text of one
 * region of the row, mostly keyed on the diagnose status and the diag type, and shows or hides the
 * views it touches. initListener stores the bound position as the tag of every clickable view, and
 * onClick reads that tag back to fetch the record from mData. The time-change dialog calls back
 * into this adapter, and updateOrderTime checks the new time, posts it and redraws the list. The
 * dialog field is shared by all the loading spinners the adapter opens.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.SingleSelectBean;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.OpenRxAuthHelper;
import com.jd.dh.app.utils.ToolUtil;
import com.jd.dh.app.widgets.dialog.SingleSelectDialog;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.dh.statistics.Constants;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.widget.PdInquiryDrugPurchaseView;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action0;

/**
 * One instance serves every row: it is the click listener for all row buttons and the listener for
 * the appointment-time dialog.
 */
public class InquireListRecyclerAdapter extends BaseQuickAdapter<InquireBean, BaseViewHolder> implements View.OnClickListener, QuickChangePhoneDiagTimeDialog.OnTimeSelectListener {

    /**
     * Context given at construction. It is used for colors, the countdown strings and the video
     * entry, while most other calls use mContext from the base adapter.
     */
    protected final Context mAdapterContext;
    /**
     * Loading dialog shared by getRxType, getReply and updateOrderTime. Each assigns a new one and
     * closes whatever the field holds in its callbacks.
     */
    private Dialog dialog;
    /**
     * Filled by the inject call in the constructor. getReply still checks it for null and falls
     * back to the permission flow without a lookup.
     */
    @Inject
    InquireRepository inquireRepository;

    /**
     * Used only by getRxType, to fetch the prescription before it is reopened.
     */
    @Inject
    RxRepository rxRepository;

    /**
     * Used only by updateOrderTime, to post a changed appointment time.
     */
    @Inject
    YZInquireRepository yzInquireRepository;

    /**
     * Injection runs inside the constructor, so all three repositories are set before any row is
     * bound.
     */
    public InquireListRecyclerAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.ddtl_layout_inquire_item, null);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        mAdapterContext = context;

    }


    /**
     * Rows are recycled, so several steps reset their views before setting them: showStatusTip
     * hides both tips and showBottomHandleButtons hides every button first. The order matters at
     * the end, because showBottomHandleButtons runs after showApponintMentTime and can turn
     * llTimeLimit and tvChangeTime back on for status 15.
     */
    @Override
    protected void convert(BaseViewHolder helper, InquireBean item, int position, boolean isScrolling) {
        initListener(helper, position);
        showPatientInfo(helper, item);
        showStatusTip(helper, item);
        showBusinessLabel(helper, item);
        showRegCode(helper, item);
        showDiseaseDesc(helper, item);
        showConvenienceClinic(helper, item);
        showApponintMentTime(helper, item);
        showCompleteReason(helper, item);
        showLastMessage(helper, item);
        showBottomHandleButtons(helper, item);


    }

    /**
     * Status 5, 2 or 4 counts as finished. Any other value, such as 1, 3 or 15, is treated as
     * ongoing by the status tip, the appointment line, the complete reason and the message area.
     */
    public static boolean isInquiryFinished(InquireBean item) {
        int diagStatus = item.getDiagnoseStatus();
        return diagStatus == 5
                || diagStatus == 2
                || diagStatus == 4;
    }

    /**
     * The listener and tag are set again on every bind because a recycled holder moves between
     * positions, and onClick relies on the tag to find the record.
     */
    private void initListener(BaseViewHolder helper, int position) {
        setOnclickListener(helper, position, R.id.handle_btn);
        setOnclickListener(helper, position, R.id.handle_btn_video);
        setOnclickListener(helper, position, R.id.inquire_detail_tv);
        setOnclickListener(helper, position, R.id.inquiry_history_tv);
        setOnclickListener(helper, position, R.id.write_prescription_tv);
        setOnclickListener(helper, position, R.id.prescription_detail_tv);
        setOnclickListener(helper, position, R.id.modify_prescription_tv);
        setOnclickListener(helper, position, R.id.message_layout);
        setOnclickListener(helper, position, R.id.illnessDescription);
        setOnclickListener(helper, position, R.id.call_back_tv);
        setOnclickListener(helper, position, R.id.tvChangeTime);
        setOnclickListener(helper, position, R.id.finish_tv);
        setOnclickListener(helper, position, R.id.handle_btn_continue_prescription);
    }

    /**
     * The tag is a boxed Integer; onClick casts it back to int.
     */
    private void setOnclickListener(BaseViewHolder helper, int position, int id) {
        helper.getView(id).setOnClickListener(this);
        helper.getView(id).setTag(position);
    }


    private void showPatientInfo(BaseViewHolder helper, InquireBean item) {
        helper.setText(R.id.patientName, item.getName());

        helper.setVisible(R.id.patientSex, true);
        helper.setVisible(R.id.genderBadge, true);
        helper.setVisible(R.id.patient_sex_line, true);

        // Gender 1 and 2 pick the male or female text and badge. Any other value hides the label
        // and its divider, while the badge is made INVISIBLE so it keeps its space.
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

        // A null or empty age hides both the age view and its divider; the text is set in either
        // case.
        String ageString = item.getAgeString();
        helper.setVisible(R.id.patientAge, !TextUtils.isEmpty(ageString));
        helper.setVisible(R.id.patient_age_line, !TextUtils.isEmpty(ageString));
        helper.setText(R.id.patientAge, ageString);
    }

    /**
     * At most one tip shows. Finished items get rxStatus. Status 15 phone items get the
     * appointment prompt. Status 1, or status 3 for common or convenience-clinic types, get a
     * countdown only while getTimeout() is positive. A status 3 scan-code item gets neither tip.
     */
    private void showStatusTip(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.timeLimitTip, false);
        helper.setVisible(R.id.rxStatus, false);

        if (isInquiryFinished(item)) {
            // Status 5 keeps the finish text; 2 and 4 switch it to the refused and quit texts.
            int elseStrId = R.string.diag_stu_finish;
            if (item.getDiagnoseStatus() == 2) {
                elseStrId = R.string.diag_stu_refused;
            } else if (item.getDiagnoseStatus() == 4) {
                elseStrId = R.string.diag_stu_quit;
            }


            helper.setVisible(R.id.rxStatus, true);
            helper.setText(R.id.rxStatus, elseStrId);
        } else if (item.getDiagnoseStatus() == 15 && Constants.IS_PHONE_SERVICE(item.getDiagType())) {

            helper.setVisible(R.id.timeLimitTip, true);
            helper.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);

        } else if ((item.getDiagnoseStatus() == 1
                || (item.getDiagnoseStatus() == 3
                && (Constants.IS_COMMON_SERVICE(item.getDiagType())
                || Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())))) && item.getTimeout() > 0) {
            helper.setVisible(R.id.timeLimitTip, true);
            // The template is filled with getOverTime(), which handleOutTime computed from
            // getTimeOut() when the items were set. The theme color is applied only in this
            // branch.
            helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
            ((TextView) helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.yzy_theme_color));
        }
    }

    /**
     * Rebuilds the label row from scratch on each bind. Old children are removed and one freshly
     * inflated label is filled from the diag type and diag name. A null item hides the row.
     */
    private void showBusinessLabel(BaseViewHolder helper, InquireBean item) {
        LinearLayout labelListView = helper.getView(R.id.ll_label_list);
        if (item == null) {
            labelListView.setVisibility(View.GONE);
        } else {
            labelListView.removeAllViews();
            labelListView.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(labelListView.getContext()).inflate(R
                    .layout.list_item_quick_inquiry_label, null, false);
            TextView label = view.findViewById(R.id.tv_label);
            InquiryConstants.setInquiryLabeContent(label, item.getDiagType(), 2, item.getDiagName());
            labelListView.addView(view);
        }
    }

    /**
     * Colors the title darker and the content lighter within one TextView. For the title "AB" and
     * the content "12", span [0,2) gets the first color and [2,4) gets the second.
     */
    private void renderSpannableTv(BaseViewHolder helper, int tvId, String title, String content) {
        SpannableString spannableString = new SpannableString(title + content);


        ForegroundColorSpan foregroundColorSpanTitle = new ForegroundColorSpan(Color.parseColor("#FF2E2D2D"));
        spannableString.setSpan(foregroundColorSpanTitle, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpanContents = new ForegroundColorSpan(Color.parseColor("#FF7D7D7D"));
        spannableString.setSpan(foregroundColorSpanContents, title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(tvId, spannableString);
    }

    /**
     * A regCode of 0 hides the line. Any other value, negative included, is shown as its decimal
     * digits after the title.
     */
    private void showRegCode(BaseViewHolder helper, InquireBean item) {
        long regCode = item.getRegCode();
        if (regCode == 0) {
            helper.setVisible(R.id.regCode, false);
        } else {
            helper.setVisible(R.id.regCode, true);
            renderSpannableTv(helper, R.id.regCode, "挂号单号：", String.valueOf(regCode));
        }
    }

    private void showDiseaseDesc(BaseViewHolder helper, InquireBean item) {
        String diseaseDesc = item.getDiseaseDesc();
        // A null or empty description falls back to a fixed placeholder, so the description line
        // is never blank.
        if (TextUtils.isEmpty(diseaseDesc)) {
            diseaseDesc = "无";
        }
        renderSpannableTv(helper, R.id.illnessDescription, "病情描述：", diseaseDesc);
    }

    private void showConvenienceClinic(BaseViewHolder helper, InquireBean item) {
        // Convenience-clinic rows swap the description block for a drug-purchase view. Other types
        // show the description and hide the container.
        if (Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())) {
            helper.setVisible(R.id.illnessDescription_container, false);
            helper.setVisible(R.id.convenience_clinic, true);

            FrameLayout drugContainer = helper.getView(R.id.convenience_clinic);

            // Clearing first keeps a recycled container from stacking several purchase views,
            // since a new view is inflated on every bind.
            if (drugContainer.getChildCount() != 0) {
                drugContainer.removeAllViews();
            }
            PdInquiryDrugPurchaseView drugPurchaseView = (PdInquiryDrugPurchaseView) LayoutInflater.from(mContext).inflate(R.layout.inquiry_quick_drug_purchase, null);
            drugContainer.addView(drugPurchaseView);
            // These fields are read directly from the item's public members, except the
            // description, which goes through its getter.
            drugPurchaseView.bindData2View(item.rxCategory, item.getDiseaseDesc(),
                    item.prescriptionShowType, item.prescriptionPic, item.drugListVO);
        } else {
            helper.setVisible(R.id.illnessDescription_container, true);
            helper.setVisible(R.id.convenience_clinic, false);
        }
    }

    private void showApponintMentTime(BaseViewHolder helper, InquireBean item) {
        // Only unfinished phone-service items with a positive appointment time show the time line,
        // and the change-time entry is hidden while the status is 3. showBottomHandleButtons may
        // later reopen llTimeLimit for any status 15 item.
        if (!isInquiryFinished(item) && Constants.IS_PHONE_SERVICE(item.getDiagType()) && item.getAppointmentTime() > 0) {

            helper.setVisible(R.id.llTimeLimit, true);
            renderSpannableTv(helper, R.id.timeLimit, "预约时间：",
                    DateUtil.setConfirmTip(item.getAppointmentTime()));

            helper.setVisible(R.id.tvChangeTime, item.getDiagnoseStatus() != 3);
        } else {
            helper.setVisible(R.id.llTimeLimit, false);
        }
    }

    private void showCompleteReason(BaseViewHolder helper, InquireBean item) {
        // The label defaults to the finish reason. Status 2 and 4 swap it for the refused and quit
        // reasons, and a full-width colon is appended before getStatusReason().
        if (isInquiryFinished(item)) {
            helper.setVisible(R.id.completeReason, true);

            int finishReasonStrInt = R.string.finish_reason;
            String finishReason = item.getStatusReason();

            if (item.getDiagnoseStatus() == 2) {
                finishReasonStrInt = R.string.refused_reason;
            } else if (item.getDiagnoseStatus() == 4) {
                finishReasonStrInt = R.string.quit_reason;
            }

            renderSpannableTv(helper, R.id.completeReason, mContext.getString(finishReasonStrInt) + "：", finishReason);

        } else {
            helper.setVisible(R.id.completeReason, false);
        }
    }

    private void showLastMessage(BaseViewHolder helper, InquireBean item) {
        // The preview is hidden for finished items, for status 1 and for any type outside common,
        // phone, scan-code and convenience-clinic. The split line is shown in every branch.
        if (isInquiryFinished(item) || item.getDiagnoseStatus() == 1
                || !(Constants.IS_COMMON_SERVICE(item.getDiagType())
                || Constants.IS_PHONE_SERVICE(item.getDiagType())
                || Constants.IS_SCAN_CODE(item.getDiagType())
                || Constants.IS_CONVENIENCE_CLINIC(item.getDiagType()))) {
            helper.setVisible(R.id.top_split_line_in_bottom_handle, true);
            helper.setVisible(R.id.message_layout, false);
        } else {
            helper.setVisible(R.id.message_layout, true);
            helper.setVisible(R.id.top_split_line_in_bottom_handle, true);

            // A positive count with no preview text is reset to 0 on the item itself, so the badge
            // stays hidden now and in later binds. For example, 3 unread with empty content
            // becomes 0.
            if (item.getUnreadNum() > 0 && TextUtils.isEmpty(item.getUnreadFirstContent())) {
                item.setUnreadNum(0);
            }
            int unreadCount = item.getUnreadNum();
            if (unreadCount > 0) {
                helper.setVisible(R.id.msg_count_tv, true);
                // The count goes through formatMsgCountMore99 before it fills the template.
                helper.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, ToolUtil.formatMsgCountMore99(unreadCount)));
            } else {
                helper.setVisible(R.id.msg_count_tv, false);
            }

            // With no preview text, the message layout is hidden again right after being shown, so
            // an item without content never shows the message area.
            if (TextUtils.isEmpty(item.getUnreadFirstContent())) {
                helper.setVisible(R.id.top_split_line_in_bottom_handle, true);
                helper.setVisible(R.id.message_layout, false);
            } else {

                String lastMessage = item.getUnreadFirstContent();
                // Only the text before the first "prescriptionPay-" marker is shown.
                // "abcprescriptionPay-x" shows "abc". If the marker is at the start, nothing is
                // shown after the prefix.
                if (lastMessage.contains("prescriptionPay-")) {
                    lastMessage = lastMessage.substring(0, lastMessage.indexOf("prescriptionPay-"));
                }
                // getProfix() is put before the message, joined by a full-width colon.
                helper.setText(R.id.lastMessage, item.getProfix() + "：" + lastMessage);

                // The time is taken as epoch milliseconds, wrapped in a Date, formatted to a
                // string, then reformatted for the recent-chat display.
                String datetime = DateTimeUtils.formatDoctorRecentChatDateTime2(
                        DateTimeUtils.date2String(new Date(item.getUnreadFirstTime())));
                helper.setText(R.id.msg_time, datetime);
            }
        }
    }

    /**
     * Protected hook: a subclass can change what counts as already prescribed. That choice
     * switches write_prescription_tv and modify_prescription_tv between their two paths.
     */
    protected boolean isPrescriptionItem(InquireBean item) {
        return item.isHasRxBool();
    }

    /**
     * Hides every button first, then shows the bottom bar and opens only the buttons for the
     * current status. Status 1 gets handle_btn. Status 2 gets only the bar. Status 4 and 5 get the
     * history entry, its unread badge when hasUnread is set, and the prescription detail when one
     * exists. Statuses with no branch keep only the bar.
     */
    private void showBottomHandleButtons(BaseViewHolder helper, InquireBean item) {
        setVisibleAllBottomHandleButtons(helper, false);
        helper.setVisible(R.id.handle_btn, false);
        helper.setVisible(R.id.bottom_handle_view, true);
        if (item.getDiagnoseStatus() == 1) {
            helper.setVisible(R.id.handle_btn, true);
            helper.setVisible(R.id.handle_btn_video, false);
        } else if (item.getDiagnoseStatus() == 15) {
            // Video items get the appointment time and the video button, and other types get the
            // call-back button. The change-time entry keeps the status != 3 test used in
            // showApponintMentTime.
            if (Constants.IS_VIDEO_SERVICE(item.getDiagType())) {
                renderSpannableTv(helper, R.id.timeLimit, "预约时间：",
                        DateUtil.setConfirmTip(item.getAppointmentTime()));
                helper.setVisible(R.id.call_back_tv, false);
                helper.setVisible(R.id.handle_btn_video, true);
                helper.setVisible(R.id.tvChangeTime, item.getDiagnoseStatus() != 3);
            } else {
                helper.setVisible(R.id.call_back_tv, true);
                helper.setVisible(R.id.handle_btn_video, false);
            }
            // llTimeLimit is forced visible for every status 15 item, after showApponintMentTime
            // has already set it.
            helper.setVisible(R.id.llTimeLimit, true);
            helper.setVisible(R.id.inquire_detail_tv, true);
            helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
            ((TextView) helper.getView(R.id.inquire_detail_tv)).setTextColor(mAdapterContext.getResources().getColor(R.color.yzy_theme_color));
        } else if (item.getDiagnoseStatus() == 3) {
            helper.setVisible(R.id.inquire_detail_tv, true);
            // Convenience-clinic items with oneKeyRecipeShow swap finish for continue-prescription
            // and get the blank-style detail button. Scan-code items hide both, and other types
            // show finish.
            if ((Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())) && item.oneKeyRecipeShow) {
                helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
                ((TextView) helper.getView(R.id.inquire_detail_tv)).setTextColor(mAdapterContext.getResources().getColor(R.color.yzy_theme_color));
                helper.setVisible(R.id.finish_tv, false);
                helper.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
            } else if (Constants.IS_SCAN_CODE(item.getDiagType())) {
                helper.setVisible(R.id.finish_tv, false);
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            } else {
                helper.setVisible(R.id.finish_tv, true);
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            }
        } else if (item.getDiagnoseStatus() == 2) {
            // Only the badge is touched here, so the history and other buttons stay hidden from
            // the reset above.
            helper.setVisible(R.id.inquire_history_iv_badge, false);
        } else if (item.getDiagnoseStatus() == 4
                || item.getDiagnoseStatus() == 5) {

            helper.setVisible(R.id.inquiry_history_tv, true);

            // hasUnread drives the badge on its own, separate from the unread count used in the
            // message area.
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

    /**
     * With visible set to false this also hides bottom_handle_view, which the caller shows again
     * next. handle_btn and handle_btn_video are not in this list and are set by the caller.
     */
    protected void setVisibleAllBottomHandleButtons(BaseViewHolder helper, boolean visible) {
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

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the tag is read.
        if (ToolUtil.isFastClick()) {
            return;
        }
        // The tag is the position at bind time and indexes mData directly.
        int position = (int) v.getTag();
        InquireBean item = mData.get(position);
        switch (v.getId()) {
            case R.id.illnessDescription:
            case R.id.handle_btn:
                Navigater.gotoPatientInquiryHistoryDetail(mContext, item, position);
                break;
            case R.id.inquire_detail_tv:
            case R.id.message_layout:
                //聊天室
                ChattingActivity.gotoChattingActivity(mContext, item);

                break;
            case R.id.inquiry_history_tv:
                ChattingActivity.gotoChattingActivity(mContext, item);

                break;
            case R.id.write_prescription_tv: {//写处方
                // Already prescribed items go through getReply, which may open the chat or the
                // permission flow. Other items open a prescription preview with the patient fields
                // and request code 2, which needs mContext to be an Activity.
                boolean beenWritePrescription = isPrescriptionItem(item);
                if (beenWritePrescription) {
                    getReply(item);
                } else {//开方
                    RxDetailEntity params = new RxDetailEntity();
                    params.diagId = (item.getDiagId());
                    params.byDiag = true;
                    params.patientId = (item.getPatientId());
                    params.patientAge = (item.getAgeString());
                    params.patientSex = (item.getGender());
                    params.patientName = (item.getName());
                    Navigater.previewPrescriptionForResult((Activity) mContext, params, 2, "consultSummary");
                }
                break;
            }
            case R.id.prescription_detail_tv:
                //查看历史处方
                Navigater.gotoPatientRxList(mContext, item.getDiagId(), item.getPatientName());
                break;

            case R.id.tvChangeTime:
                // type stays 0 for items that are neither phone nor video. The dialog reports back
                // through onSelectDelay or onSelectDate on this adapter.
                int type = 0;
                if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
                    type = 1;
                } else if (Constants.IS_VIDEO_SERVICE(item.getDiagType())) {
                    type = 2;
                }

                QuickChangePhoneDiagTimeDialog dialog = new QuickChangePhoneDiagTimeDialog(mContext, item);
                dialog.setOnTimeSelectListener(this);
                dialog.setType(type);
                dialog.show();
                break;

            case R.id.finish_tv:
                // Like the preview paths, this casts mContext to Activity.
                Navigater.finishInquire((Activity) mContext, item.getDiagId());
                break;

            case R.id.call_back_tv:
                Navigater.gotoYzPhoneInquireActivity(mContext, item.getDiagId());
                break;
            case R.id.handle_btn_video:
                Navigater.gotoVideo(mAdapterContext, item);
                break;
            case R.id.modify_prescription_tv: {//重新开方
                // Prescribed items first load the prescription through getRxType so its category
                // can be passed to the reopen page. Other items open a preview carrying only
                // diagId and byDiag.
                boolean beenWritePrescription = isPrescriptionItem(item);
                if (beenWritePrescription) {
                    LogUtils.d(TAG, "已完成，重新开方");
                    //需要先查询处方的受控类型，否则跳到处方重开界面将不能判断是否是专科处方
                    if (item != null) {
                        getRxType(item.getDiagId(), item.getRxId());
                    }
                } else {
                    RxDetailEntity params = new RxDetailEntity();
                    params.byDiag = true;
                    params.diagId = (item.getDiagId());
                    Navigater.previewPrescriptionForResult((Activity) mContext, params, 2, "consultSummaryPreview");
                }
                break;
            }

            case R.id.handle_btn_continue_prescription:
                // Passes the item's rx, diag, patient and session identifiers and diag type
                // straight to the quick prescription screen, with false as the second argument.
                Navigater.gotoQuickYzOpenRxActivity((Activity) mContext, item.getRxId(), false, item.getDiagId(), item.getPatientId(), item.getPatientPin(), item.getSid(), item.getDiagType());
                break;
        }


    }

    /**
     * 查询处方受控类型后跳到处方重开页面
     *
     * @param diagId
     * @param rxId
     */
    private void getRxType(long diagId, long rxId) {
        // The loading dialog opens on subscribe. On success, the fetched rxCategory is passed to
        // the reopen page. On error, the page still opens with category 1. Both paths close the
        // dialog first.
        rxRepository.getRx(diagId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                    @Override
                    public void onNext(RxDetailEntity rxDetailEntity) {//rxDetailEntity中保留了处方的受控类型
                        LoadingDialogUtil.close(dialog);
                        //跳到处方重开页面
                        Navigater.showPrescriptionWithDiagId(mContext, diagId, rxId, 0, rxDetailEntity.rxCategory);
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        Navigater.showPrescriptionWithDiagId(mContext, diagId, rxId, 0, 1);
                    }
                });
    }

    /***** reply mode start *****/

    /**
     * 获取常用聊天语状态列表
     */
    private void getReply(final InquireBean item) {
        // A null repository skips the lookup and goes straight to the permission flow.
        if (inquireRepository == null) {
            handleRxAuth(item);
        } else {
            inquireRepository.getReply(item.getDiagId(), "")
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                        }
                    })
                    .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                        @Override
                        public void onNext(DoctorReplyListBean replyList) {
                            LoadingDialogUtil.close(dialog);
                            // A non-empty candidate list opens the chat. A null or empty list
                            // falls through to handleRxAuth, the same as an error does.
                            if (replyList != null && replyList.candidateMsgList != null && replyList.candidateMsgList.size() != 0) {
                                ChattingActivity.gotoChattingActivity(mContext, item);
                            } else {
                                handleRxAuth(item);
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            LoadingDialogUtil.close(dialog);
                            //如果候选聊天语查询失败，跳到开处方单页面
                            handleRxAuth(item);
                        }
                    });
        }
    }

    /**
     * Hands the item's auth type to OpenRxAuthHelper, which calls back one of three paths: write a
     * prescription with the given type, do nothing, or offer a choice of types.
     */
    private void handleRxAuth(@NonNull final InquireBean item) {
        int openRxAuthType = item.getOpenRxAuthType();
        OpenRxAuthHelper.handleRxAuth(openRxAuthType, new OpenRxAuthHelper.RxAuthListener() {
            @Override
            public void navWritePrescription(int type) {
                Navigater.writePrescription(mContext, item, 1, type);
            }

            @Override public void noAuth() {

            }

            @Override public void showMultiAuthSelect() {
                handleMultiPermissionSelect(item);
            }
        });

    }

    /**
     * The chosen selectValue is parsed as the prescription type. An empty value ends the flow
     * quietly, and a non-numeric one makes Integer.parseInt throw NumberFormatException. Showing
     * the dialog needs mContext to be an AppCompatActivity.
     */
    private void handleMultiPermissionSelect(final InquireBean item) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setOnSelectListener(new SingleSelectDialog.OnSelectListener() {
            @Override public void onSelect(SingleSelectBean singleSelectBean) {
                if (!TextUtils.isEmpty(singleSelectBean.selectValue)) {
                    String selectValue = singleSelectBean.selectValue;
                    int value = Integer.parseInt(selectValue);
                    Navigater.writePrescription(mContext, item, 1, value);
                }
            }
        });

        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "SingleSelectDialog");
    }

    /***** reply mode end *****/

    public void setItems(ArrayList<InquireBean> items) {
        // handleOutTime runs before the data is replaced, so the derived time fields exist before
        // any row binds.
        handleOutTime(items);
        clearData();
        addData(items);
    }

    /**
     * Same replacement as setItems but without a notify, so the caller must trigger the redraw
     * itself.
     */
    public void setItemsNotNotify(ArrayList<InquireBean> items) {
        handleOutTime(items);
        clearDataNotNotify();
        this.mData.addAll(items);
    }

    /**
     * New items get their time fields derived before they are appended.
     */
    public void addItems(ArrayList<InquireBean> items) {
        handleOutTime(items);
        addData(items);
    }

    /**
     * Derives the countdown fields from getTimeOut() in milliseconds. timeoutOver is set when the
     * value is 0 or less, and lessThan24Hour when it is under 86,400,000. For example, 7,200,000
     * gives not over, under 24 hours, and leftTime 7,200,000. A null list is skipped.
     */
    protected void handleOutTime(ArrayList<InquireBean> items) {
        if (items != null) {
            for (InquireBean item : items) {
                item.setTimeoutOver(item.getTimeOut() <= 0);
                long interval = item.getTimeOut();
                item.setLessThan24Hour(interval < 24 * 3600000);
                item.setLeftTime(interval);

                item.setOverTime(CommonUtil.getOverTimeString(mAdapterContext, interval));

            }

        }

    }

    /**
     * Adds the chosen delay in minutes to the current appointment time, so 14:00 with a 30-minute
     * delay gives 14:30. It then runs the same checks as a date picked directly.
     */
    @Override public void onSelectDelay(InquireBean inquireBean, @NotNull QuickChangePhoneDiagTimeDialog.DelayTime dt) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(inquireBean.getAppointmentTime()));
        c.add(Calendar.MINUTE, dt.getDelayMinute());
        updateOrderTime(inquireBean, c.getTime());
    }

    /**
     * Refuses the change when now is past the appointment time minus 10 minutes, or when the new
     * time is earlier than now plus 15 minutes. For example, with an appointment at 15:00 and now
     * 14:40, the cutoff 14:50 passes, but a new time of 14:50 is before 14:55 and is refused. Only
     * after both checks is the time posted, formatted to the minute.
     */
    private void updateOrderTime(final InquireBean inquireBean, final Date date) {

        //检查与预约时间的间距关系
        Date appDate = new Date(inquireBean.getAppointmentTime());
        Calendar c = Calendar.getInstance();
        c.setTime(appDate);
        c.add(Calendar.MINUTE, -10);
        Date nowDate = new Date();
        if (nowDate.after(c.getTime())) {
            ToastUtil.show("距离预计通话时间小于10分钟，暂不支持更改");
        } else {

            //检查修改后的时间与当前时间的关系
            c.clear();
            c.setTime(nowDate);
            c.add(Calendar.MINUTE, 15);
            if (date.before(c.getTime())) {
                ToastUtil.show("预计通话时间需设定在15分钟后");
            } else {
                dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                yzInquireRepository
                        .updateOrderTime(DateUtil.formatyyyy_MM_dd_HH_mm(date.getTime()), inquireBean.getDiagId())
                        .subscribe(new YzDefaultErrorHandlerSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                LoadingDialogUtil.close(dialog);
                                // On success, the item keeps the new time locally and the whole
                                // list redraws. On error, only the dialog closes and the old time
                                // stays.
                                inquireBean.setAppointmentTimeLong(date.getTime());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onErrorCompleted() {
                                LoadingDialogUtil.close(dialog);
                            }
                        });
            }

        }
    }


    @Override
    public void onSelectDate(final InquireBean inquireBean, @NotNull final Date date) {
        // A date picked directly in the dialog goes through the same checks as a delay.
        updateOrderTime(inquireBean, date);
    }
}
