/*
 * Binds InquireBean records into rows of an inquiry list and routes taps on those rows to chat,
 * detail and prescription screens. convert resets and fills each part of a row from the record's
 * diagnose status, diag type, rx status and cancel code, because holders are reused for other
 * records. Every clickable view gets the adapter as its listener and its row position as its tag,
 * so onClick reads the tag back and looks the record up in mData. The prescription taps call the
 * injected repositories, keep the loading dialog in the shared dialog field, and fall back to the
 * rx-authority flow in handleRxAuth. Lists pass through handleOutTime before they are stored, so
 * the timeout flags and overTime text are ready before any row is bound.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.OpenRxAuthHelper;
import com.jd.dh.app.utils.ToolUtil;
import com.jd.dh.app.widgets.dialog.SingleSelectDialog;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.statistics.Constants;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.core.utils.LogUtils;

import rx.functions.Action0;

/**
 * 问诊历史列表
 */
public class InquireBaseRecyclerAdapter2 extends BaseQuickAdapter<InquireBean, BaseViewHolder>
        implements View.OnClickListener {
    /**
     * Context given by the caller, used for colors and for the overtime text; other string lookups
     * and navigation go through the base class's mContext.
     */
    protected final Context mAdapterContext;
    /**
     * Filled by the injection in the constructor; getReply checks it for null and goes straight to
     * handleRxAuth when it is missing.
     */
    @Inject
    InquireRepository inquireRepository;
    /**
     * Used by getRxType to load a prescription by diag id before the prescription screen opens.
     */
    @Inject
    RxRepository rxRepository;

    /**
     * Loading dialog shared by getRxType and getReply: it is created in doOnSubscribe when a
     * request starts and closed in that request's onNext or onErrorCompleted.
     */
    private Dialog dialog;

    /**
     * Uses the default inquiry row layout; injection runs right after super so the repositories
     * are set before any tap can reach them.
     */
    public InquireBaseRecyclerAdapter2(Context context, RecyclerView recyclerView, List<InquireBean> list) {
        super(recyclerView, R.layout.ddtl_layout_inquire_item, list);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        mAdapterContext = context;
    }

    /**
     * Lets a subclass supply its own row layout, which must contain every view id this class looks
     * up, since the views are used without null checks.
     */
    public InquireBaseRecyclerAdapter2(Context context, int layoutResId, RecyclerView recyclerView, List<InquireBean> list) {
        super(recyclerView, layoutResId, list);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        mAdapterContext = context;
    }

    /**
     * Listeners are set before content, and each show step sets visibility in both directions, so
     * a recycled holder shows nothing from the record it held before; showLastMessage is a hook
     * with an empty body here.
     */
    @Override
    protected void convert(BaseViewHolder helper, InquireBean item, int position, boolean isScrolling) {
        // 设置点击事件
        initListener(helper, position);
        // 初始化患者基本信息
        patientBaseInfo(helper, item);
        // 设置未读消息数目
        showUnReadStatus(helper, item);
        // 设置预约时间
        showPhoneApponintMentTime(helper, item);
        // 设置病情描述
        showDiseaseDesc(helper, item);
        //设置最后一条消息
        showLastMessage(helper, item);

        // 设置业务标签
        showBusinessLabel(helper, item);

        // 设置状态
        showStatusTip(helper, item);
        // 设置底部按钮
        showBottomHandleButtons(helper, item);
    }

    /**
     * 设置预约时间
     *
     * @param helper
     * @param item
     */
    private void showPhoneApponintMentTime(BaseViewHolder helper, InquireBean item) {
        // The appointment time appears only for status 15 with a phone service type; every other
        // record hides timeLimit, so it is cleared on recycled rows.
        if (item.getDiagnoseStatus() == 15
                && Constants.IS_PHONE_SERVICE(item.getDiagType())) {
            helper.setVisible(R.id.timeLimit, true);
            // The template is parsed with Html.fromHtml, so markup in the string resource is shown
            // as styled text around the time from DateUtil.setConfirmTip.
            helper.setText(R.id.timeLimit, Html.fromHtml(mContext.getString(R.string.appointment_time_template,
                    DateUtil.setConfirmTip(item.getAppointmentTime()))));
        } else {
            helper.setVisible(R.id.timeLimit, false);
        }
    }

    /**
     * 设置最后一条消息
     *
     * @param helper
     * @param item
     */
    public void showLastMessage(BaseViewHolder helper, InquireBean item) {
        //子类中实现
    }

    /**
     * Tags are written again on every bind, so after recycling each view's tag holds the position
     * of the record now shown.
     */
    private void initListener(BaseViewHolder helper, int position) {
        initBottomHandleButtonsListener(helper, position);
        setOnclickListener(helper, position, R.id.message_layout);
        setOnclickListener(helper, position, R.id.illnessDescription);
    }

    /**
     * 初始化点击事件
     *
     * @param helper
     * @param position
     */
    protected void initBottomHandleButtonsListener(BaseViewHolder helper, int position) {
        // Ids whose view has no case in onClick, such as handle_btn_continue_prescription and
        // history_rx_input, reach the default branch there and do nothing on tap.
        setOnclickListener(helper, position, R.id.handle_btn);
        setOnclickListener(helper, position, R.id.inquire_detail_tv);
        setOnclickListener(helper, position, R.id.inquiry_history_tv);
        setOnclickListener(helper, position, R.id.reject_tv);
        setOnclickListener(helper, position, R.id.accept_tv);
        setOnclickListener(helper, position, R.id.finish_tv);
        setOnclickListener(helper, position, R.id.call_back_tv);
        setOnclickListener(helper, position, R.id.write_prescription_un_enable_tv);
        setOnclickListener(helper, position, R.id.write_prescription_tv);
        setOnclickListener(helper, position, R.id.prescription_detail_tv);
        setOnclickListener(helper, position, R.id.modify_prescription_tv);
        setOnclickListener(helper, position, R.id.modify_prescription_2_tv);
        setOnclickListener(helper, position, R.id.confirm_appointment_tv);
        setOnclickListener(helper, position, R.id.handle_btn_continue_prescription);
        setOnclickListener(helper, position, R.id.history_rx_input);
    }

    /**
     * 添加点击事件
     *
     * @param helper
     * @param position
     * @param ViewId
     */
    protected void setOnclickListener(BaseViewHolder helper, int position, int ViewId) {
        // The tag holds a boxed int; onClick casts it back with (int), so any other tag type on
        // these views would make that cast fail.
        helper.getView(ViewId).setOnClickListener(this);
        helper.getView(ViewId).setTag(position);
    }

    /**
     * 初始化患者基本信息
     *
     * @param helper
     * @param item
     */
    private void patientBaseInfo(BaseViewHolder helper, InquireBean item) {
        // 姓名
        helper.setText(R.id.patientName, item.getName());
        // 性别
        if (item.getGender() == 1) {
            // Gender 1 maps to the male string and 2 to the female string; any other value leaves
            // patientSex as it was.
            helper.setText(R.id.patientSex, R.string.ddtl_male);
        } else if (item.getGender() == 2) {
            helper.setText(R.id.patientSex, R.string.ddtl_female);
        }
        // 年龄
        helper.setText(R.id.patientAge, item.getAgeString());
    }

    /**
     * 展示未读消息数目提示
     *
     * @param helper
     * @param item
     */
    private void showUnReadStatus(BaseViewHolder helper, InquireBean item) {
        // The unread badge is only shown for status 3; other states hide it so a recycled holder
        // keeps no old count.
        switch (item.getDiagnoseStatus()) {
            // For status 3 the badge shows the formatted count when it is above zero and is hidden
            // at zero or below.
            case 3:
                int unreadCount = item.getUnreadNum();
                item.setUnreadNum(unreadCount);
                if (unreadCount > 0) {
                    helper.setVisible(R.id.msg_count_tv, true);
                    helper.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, ToolUtil.formatMsgCountMore99(unreadCount)));
                } else {
                    helper.setVisible(R.id.msg_count_tv, false);
                }
                break;
            default:
                helper.setVisible(R.id.msg_count_tv, false);
                break;
        }

    }

    /**
     * 展示未读状态数目
     *
     * @param helper
     * @param isUnRead
     */
    private void showUnReadStatus(BaseViewHolder helper, boolean isUnRead) {
        // Shows exactly one of the state marker and the arrow: the marker when unread, the arrow
        // otherwise.
        if (isUnRead) {
            helper.getView(R.id.state).setVisibility(View.VISIBLE);
            helper.getView(R.id.arrow).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.state).setVisibility(View.GONE);
            helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置病情描述
     *
     * @param helper
     * @param item
     */
    private void showDiseaseDesc(BaseViewHolder helper, InquireBean item) {
        // A reg code of 0 hides the field; any other value, for example 12345, is turned into a
        // string and put into reg_code_template.
        long regCode = item.getRegCode();
        if (regCode == 0) {
            helper.setVisible(R.id.regCode, false);
        } else {
            helper.setVisible(R.id.regCode, true);
            helper.setText(R.id.regCode, Html.fromHtml(mContext.getString(R.string.reg_code_template, String.valueOf(regCode))));
        }
        // 病情描述
        String diseaseDesc = item.getDiseaseDesc();
        // A null or empty description becomes "", so the template never shows the word null from a
        // null argument.
        diseaseDesc = TextUtils.isEmpty(diseaseDesc) ? "" : diseaseDesc;
        helper.setText(R.id.illnessDescription, Html.fromHtml(mContext.getString(R.string.disease_desc_template, diseaseDesc)));
    }

    /**
     * 状态显示
     *
     * @param helper
     * @param item
     */
    private void showStatusTip(BaseViewHolder helper, InquireBean item) {
        // All three tip views are hidden first, so each case turns on only the views it needs and
        // a status not in the switch leaves them all hidden.
        helper.setVisible(R.id.timeLimitTip, false);
        helper.setVisible(R.id.rxStatus, false);
        helper.setVisible(R.id.completeReason, false);

        switch (item.getDiagnoseStatus()) {
            case 1:
                // 等待接诊状态
                helper.setVisible(R.id.timeLimitTip, true);
                // Within case 1 the status is 1, so the overtime text is set for both common and
                // phone service types.
                if (Constants.IS_COMMON_SERVICE(item.getDiagType()) || (
                        Constants.IS_PHONE_SERVICE(item.getDiagType()) && item.getDiagnoseStatus() != 15)) {//电话面诊是否需要展示等待接诊
                    helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
                }
                break;
            // Both service types pass isFinish false, so with no audit status showComStatusTip
            // writes the overtime text into timeLimitTip.
            case 3:
                // 进行中状态
                helper.setVisible(R.id.timeLimitTip, true);
                if (Constants.IS_COMMON_SERVICE(item.getDiagType())) {
                    showComStatusTip(helper, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                } else if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
                    showComStatusTip(helper, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                }
                break;

            // A finished record shows its status label and the diagnose end reason.
            case 5:
                // 完成状态
                showFinishStatueTip(helper, item, R.string.diag_stu_finish, R.string.finish_reason,
                        item.getDiagnoseEndReason());
                break;
            case 15:
                // This branch is reached only with status 15, so the check on getDiagnoseStatus()
                // != 15 fails and the tip stays hidden, as reset above.
                if (Constants.IS_PHONE_SERVICE(item.getDiagType()) && item.getDiagnoseStatus() != 15) {
                    helper.setVisible(R.id.timeLimitTip, true);
                    helper.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);
                }
                break;
            case 41:
            case 42:
            case 43:
                // Statuses 41 to 43 share one display: cancel code 12 picks the refused wording,
                // 13 the quit wording, and any other code the cancelled wording, each with the
                // cancel reason.
                if (item.getCancelCode() == 12) {
                    //已拒绝状态
                    showFinishStatueTip(helper, item, R.string.diag_stu_refused, R.string.refused_reason,
                            item.getCancelReason());
                } else if (item.getCancelCode() == 13) {
                    //已脱离状态
                    showFinishStatueTip(helper, item, R.string.diag_stu_quit, R.string.quit_reason,
                            item.getCancelReason());
                } else {
                    //已取消状态
                    showFinishStatueTip(helper, item, R.string.diag_stu_cancle, R.string.cancle_reason,
                            item.getCancelReason());
                }
                break;
        }
    }

    /**
     * 完成状态的展示
     *
     * @param helper
     * @param item
     */
    private void showFinishStatueTip(BaseViewHolder helper, InquireBean item, int statusTipStrInt,
                                     int finishReasonStrInt, String finishReason) {
        // Common and phone service types both call showComStatusTip with isFinish true; other
        // types skip it, so rxStatus and timeLimitTip stay as reset in showStatusTip.
        if (Constants.IS_COMMON_SERVICE(item.getDiagType())) {
            showComStatusTip(helper, item, mContext.getString(statusTipStrInt), true);
        } else if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
            showComStatusTip(helper, item, mContext.getString(statusTipStrInt), true);
        }
        // 展示结束原因
        helper.setVisible(R.id.completeReason, true);
        // An empty reason is shown as blank, and the record's diagDesc is also set to "" on the
        // bean itself, so the data object is changed, not only the view.
        if (TextUtils.isEmpty(finishReason)) {
            item.setDiagDesc("");
            finishReason = "";
        }
        // complete_reason_template gets two arguments: the label string for the kind of end and
        // the reason text.
        helper.setText(R.id.completeReason, Html.fromHtml(mContext.getString(R.string.complete_reason_template,
                mContext.getString(finishReasonStrInt), finishReason)));
    }


    /**
     * 常规服务类以及电话面诊服务类的状态展示
     *
     * @param helper
     * @param item
     * @param totalString
     * @param isFinish
     */
    private void showComStatusTip(BaseViewHolder helper, InquireBean item, String totalString, Boolean isFinish) {
        ((TextView) helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.colorBluePrimary));
        // The text color was set back to the primary color just above, so the warn color from case
        // 4 does not stay on a recycled row; rx statuses 2, 3 and 4 replace totalString with audit
        // wording, picked as the rx_ or cs_ string by whether the record has a prescription.
        switch (item.getRxStu()) {
            /*审核中*/
            case 2:
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_to_be_audited : R.string.cs_stu_to_be_audited);
                helper.setVisible(R.id.timeLimitTip, true);
                break;

            /*已审核*/
            case 3:
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_audited : R.string.cs_stu_audited);
                helper.setVisible(R.id.timeLimitTip, true);
                break;

            /*未通过*/
            case 4:
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_reject : R.string.cs_stu_reject);
                helper.setVisible(R.id.timeLimitTip, true);
                ((TextView) helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.app_color_auxiliary_warn));
                break;

            /*正常*/
            default:
                // For a normal rx status the caller's text goes to rxStatus when the record is
                // finished, or to timeLimitTip otherwise, and the other view is hidden.
                if (isFinish) {
                    helper.setVisible(R.id.rxStatus, true);
                    helper.setVisible(R.id.timeLimitTip, false);
                    helper.setText(R.id.rxStatus, totalString);
                } else {
                    helper.setVisible(R.id.rxStatus, false);
                    helper.setVisible(R.id.timeLimitTip, true);
                    helper.setText(R.id.timeLimitTip, totalString);
                }
                break;
        }
    }


    /**
     * 展示业务类型
     *
     * @param helper
     * @param item
     * @param inquiryTypeTemplateResId
     */
    protected void showBusinessType(BaseViewHolder helper, InquireBean item, @StringRes int inquiryTypeTemplateResId) {
        // A null holder is skipped; the type label is hidden when diagTypeName is empty and
        // otherwise shows that name directly.
        if (helper != null) {
            if (TextUtils.isEmpty(item.diagTypeName)) {
                helper.setVisible(R.id.inquireType, false);
            } else {
                helper.setVisible(R.id.inquireType, true);
                // 业务类型名称取自数据
                helper.setText(R.id.inquireType, item.diagTypeName);
            }
        }
    }


    /**
     * 设置业务标签
     *
     * @param helper
     * @param item
     */
    protected void showBusinessLabel(BaseViewHolder helper, InquireBean item) {
        // A null record hides the label row; otherwise the row is emptied with removeAllViews
        // before one new label is inflated, so rebinding never stacks labels.
        final LinearLayout labelListView = (LinearLayout) helper.getView(R.id.ll_label_list);
        if(item == null) {
            labelListView.setVisibility(View.GONE);
        } else {
            labelListView.removeAllViews();
            labelListView.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(labelListView.getContext()).inflate(R.layout.list_item_quick_inquiry_label, null, false);
            TextView label = (TextView) view.findViewById(R.id.tv_label);
            // InquiryConstants fills the label text and look from the diag type and diagTypeName.
            InquiryConstants.setInquiryLabeContent(label, item.getDiagType(), 2f, item.diagTypeName);
            labelListView.addView(view);
        }
    }

    /**
     * 设置BottomHandleButtons是否全部Visible
     *
     * @param helper
     * @param visible
     */
    protected void setVisibleAllBottomHandleButtons(BaseViewHolder helper, boolean visible) {
        // The container and every listed button are set to the same visibility;
        // showBottomHandleButtons uses this to hide them all before it picks which to show.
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
    }

    /**
     * 底部按钮的展示逻辑
     *
     * @param helper
     * @param item
     */
    private void showBottomHandleButtons(BaseViewHolder helper, InquireBean item) {
        // The checks below are not exclusive: for example a finished record with a prescription
        // shows both the history button and the prescription button, and bottom_handle_view is
        // turned on whenever any button is.
        setVisibleAllBottomHandleButtons(helper, false);
        if (item.getDiagnoseStatus() == 1) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.handle_btn, true);
        }
        if (item.getDiagnoseStatus() == 3 ||
                item.getDiagnoseStatus() == 15) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquire_detail_tv, true);
        }
        // Whether the record counts as finished is decided by the static helper on
        // InquireListRecyclerAdapter.
        if (InquireListRecyclerAdapter.isInquiryFinished(item)) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquiry_history_tv, true);
        }
        if (item.isHasRxBool()) {
            // 处方按钮
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.prescription_detail_tv, true);
            // The prescription button gets a fixed Chinese label here, not a string resource.
            helper.setText(R.id.prescription_detail_tv, "已开处方");
        }
    }

    /**
     * 判断是否存在开处方权限
     *
     * @param item
     * @return
     */
    protected boolean hasPermissionOfRx(InquireBean item) {
        // Only an rxAuth value of 1 counts as having the permission.
        return item.getRxAuth() == 1;
    }

    protected boolean isPrescriptionItem(InquireBean item) {
        // A record counts as a prescription item when it already has a prescription; this picks
        // both the wording of the audit tips and the tap handling.
        return item.isHasRxBool();
    }


    /**
     * update list
     *
     * @param inquireBeans
     */
    public void setItems(ArrayList<InquireBean> inquireBeans) {
        // Timeout fields are computed on the new beans before the old data is cleared and the new
        // data is added, so the rows bound after the update see them.
        handleOutTime(inquireBeans);
        clearData();
        addData(inquireBeans);
    }

    /**
     * update list without notify
     *
     * @param inquireBeans
     */
    public void setItemsNotNotify(ArrayList<InquireBean> inquireBeans) {
        // The data is replaced without any notify call, so the caller must refresh the list itself
        // before the rows show the new data.
        handleOutTime(inquireBeans);
        clearDataNotNotify();
        mData.addAll(inquireBeans);
    }

    /**
     * 继续添加更多历史患者，不用clear
     *
     * @param inquireBeans
     */
    public void addItems(ArrayList<InquireBean> inquireBeans) {
        // Appends a page of records without clearing; only the new beans go through handleOutTime.
        handleOutTime(inquireBeans);
        addData(inquireBeans);
    }


    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any navigation or request starts.
        if (ToolUtil.isFastClick())
            return;
        // The position comes from the tag written in the last bind and indexes mData directly.
        int pos = (int) view.getTag();
        InquireBean inquireBean = mData.get(pos);
        switch (view.getId()) {
            case R.id.message_layout:
                // Go ChattingActivity
                ChattingActivity.gotoChattingActivity(mContext, inquireBean);
                break;
            case R.id.illnessDescription:
                // A tap on the description and a tap on handle_btn both open the inquiry history
                // detail, passing the position along with the record.
                Navigater.gotoPatientInquiryHistoryDetail(mContext, inquireBean, pos);
                break;
            case R.id.handle_btn:
                Navigater.gotoPatientInquiryHistoryDetail(mContext, inquireBean, pos);
                break;
            case R.id.inquire_detail_tv://查看问诊,点击进入聊天页面
            case R.id.inquiry_history_tv://记录
            {
                // 聊天界面
                ChattingActivity.gotoChattingActivity(mContext, inquireBean);
            }
            break;

            case R.id.prescription_detail_tv://点击进入处方详情
                // With a prescription the rx category is loaded first; without one a consult
                // summary preview opens by diag id with request code 2, which needs mContext to be
                // an Activity for the cast.
                if (isPrescriptionItem(inquireBean)) {
                    // 已开处方
                    getRxType(inquireBean.getDiagId(), inquireBean.getRxId());
                } else {// 未开处方
                    StatisticsEngine.trackSimpleEvent(mContext, "Inquiry_ConsultSummaryDetails");
                    RxDetailEntity rxPreviewParams = new RxDetailEntity();
                    rxPreviewParams.byDiag = true;
                    rxPreviewParams.diagId = inquireBean.getDiagId();
                    Navigater.previewPrescriptionForResult((Activity) mContext, rxPreviewParams, 2, "consultSummaryPreview");
                }
                break;
            case R.id.modify_prescription_tv: {//点击进入处方预览
                // Same split as the prescription detail button: load and show the prescription
                // when there is one, otherwise open the consult summary preview.
                if (isPrescriptionItem(inquireBean)) {
                    LogUtils.d(TAG, "已完成，重新开方");
                    if (inquireBean != null) {
                        getRxType(inquireBean.getDiagId(), inquireBean.getRxId());
                    }
                } else {
                    RxDetailEntity rxPreviewParams = new RxDetailEntity();
                    rxPreviewParams.byDiag = true;
                    rxPreviewParams.diagId = inquireBean.getDiagId();
                    Navigater.previewPrescriptionForResult((Activity) mContext, rxPreviewParams, 2, "consultSummaryPreview");
                }

            }
            break;

            case R.id.write_prescription_tv:
                // With a prescription the doctor's candidate replies decide between chat and the
                // rx-authority flow; without one the preview gets the patient's id, age, sex and
                // name and is opened under the id consultSummary.
                if (isPrescriptionItem(inquireBean))
                    getReply(inquireBean);
                else {
                    RxDetailEntity rxPreviewParams = new RxDetailEntity();
                    rxPreviewParams.diagId = inquireBean.getDiagId();
                    rxPreviewParams.byDiag = true;
                    rxPreviewParams.patientId = inquireBean.getPatientId();
                    rxPreviewParams.patientAge = inquireBean.getAgeString();
                    rxPreviewParams.patientSex = inquireBean.getGender();
                    rxPreviewParams.patientName = inquireBean.getName();
                    //弹出writePrescription的时候传入的Id为consultSummary
                    Navigater.previewPrescriptionForResult(
                            (Activity) mContext,
                            rxPreviewParams, 2,
                            "consultSummary");
                }

                break;
            default:
                break;
        }
    }

    /**
     * The prescription screen opens in both outcomes after the dialog is closed: with the
     * rxCategory from the response on success, or with category 1 when the request fails.
     */
    private void getRxType(long diagId, long rxId) {
        rxRepository.getRx(diagId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                    @Override
                    public void onNext(RxDetailEntity response) {
                        LoadingDialogUtil.close(dialog);
                        Navigater.showPrescriptionWithDiagId(mContext, diagId, rxId, 0, response.rxCategory);
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        Navigater.showPrescriptionWithDiagId(mContext, diagId, rxId, 0, 1);
                    }
                });
    }

    /**
     * Opens the chat when the reply list holds at least one candidate message; a null or empty
     * list, a failed request, or a missing repository goes to handleRxAuth instead.
     */
    private void getReply(final InquireBean inquireBean) {
        if (inquireRepository == null) {
            handleRxAuth(inquireBean);
        } else {
            inquireRepository.getReply(inquireBean.getDiagId(), "")
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                        }
                    })
                    .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                        @Override
                        public void onNext(DoctorReplyListBean response) {
                            LoadingDialogUtil.close(dialog);
                            if (response != null && response.candidateMsgList != null && response.candidateMsgList.size() != 0) {
                                ChattingActivity.gotoChattingActivity(mContext, inquireBean);
                            } else {
                                handleRxAuth(inquireBean);
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            LoadingDialogUtil.close(dialog);
                            handleRxAuth(inquireBean);
                        }
                    });
        }
    }

    /**
     * 判断处方类型
     *
     * @param inquireBean
     */
    private void handleRxAuth(@NonNull final InquireBean inquireBean) {
        // OpenRxAuthHelper decides from the rx kind which callback runs: go straight to writing a
        // prescription, ask the doctor to pick among several kinds, or do nothing when there is no
        // authority.
        int rxKind = inquireBean.getOpenRxAuthType();
        OpenRxAuthHelper.handleRxAuth(rxKind, new OpenRxAuthHelper.RxAuthListener() {
            @Override
            public void navWritePrescription(int rxKind) {
                Navigater.writePrescription(mContext, inquireBean,
                        1, rxKind);
            }

            @Override
            public void showMultiAuthSelect() {
                handleMultiPermissionSelect(inquireBean);
            }

            @Override
            public void noAuth() {
            }
        });
    }

    /**
     * The selected value is parsed as an int and used as the rx kind for the prescription screen;
     * an empty value is ignored, and mContext must be an AppCompatActivity for the fragment
     * manager.
     */
    private void handleMultiPermissionSelect(final InquireBean inquireBean) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setOnSelectListener(new SingleSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(SingleSelectBean singleSelectBean) {
                if (!TextUtils.isEmpty(singleSelectBean.selectValue)) {
                    String selectValue = singleSelectBean.selectValue;
                    int value = Integer.parseInt(selectValue);
                    Navigater.writePrescription(mContext, inquireBean,
                            1, value);
                }
            }
        });
        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "SingleSelectDialog");

    }

    /**
     * 处理 timeout的展示逻辑
     *
     * @param inquiryList
     */
    protected void handleOutTime(ArrayList<InquireBean> inquiryList) {
        // A null list is skipped. A timeout of zero or less marks the record as timed out, and
        // values under 86,400,000 ms (24 × 60 × 60 × 1000) set the under-24-hour flag: for example
        // 3,600,000 is not timed out, is under 24 hours, and is stored as the left time and turned
        // into the overTime text that showStatusTip puts into time_limit_template.
        if (inquiryList != null) {
            for (InquireBean inquireBean : inquiryList) {
                inquireBean.setTimeoutOver(inquireBean.getTimeOut() <= 0);
                long interval = inquireBean.getTimeOut();
                inquireBean.setLessThan24Hour(interval < (24 * 60 * 60 * 1000));
                inquireBean.setLeftTime(interval);
                inquireBean.setOverTime(CommonUtil.getOverTimeString(mAdapterContext, interval));
            }
        }
    }


}
