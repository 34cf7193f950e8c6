/*
 * Binds each inquiry record in a RecyclerView list to a row showing patient details, an unread
 * badge, appointment time, registration code, a type label, a status tip and bottom buttons.
 * bindItem runs the bind steps in a fixed order. bindStatusTip comes near the end and often routes
 * through bindCompleteReason into bindRxStatus, which picks the tip text and colour from the
 * prescription audit state. Every clickable view gets this adapter as its listener, with the row
 * position stored in its tag, and onClick looks the bean up in data by that tag before navigating.
 * The three loading methods fill each bean's timeout fields through computeTimeout before handing
 * the list over, so the overtime text is ready when rows bind.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.as;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.common.TextStyleHelper;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.StringUtils;

/**
 * Row adapter for inquiry beans; it is also the single click listener for every action view in
 * every row.
 */
public class InquireItemAdapter extends BaseQuickAdapter2<InquireBean, BaseViewHolder2> implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Kept alongside the base class's mContext; bindRxStatus reads colours through it and
     * computeTimeout passes it to CommonUtil for the overtime text.
     */
    protected final Context context;

    public InquireItemAdapter(Context context, RecyclerView recyclerView, List<InquireBean> data) {
        // Uses the default inquiry row layout; subclasses can pass another layout through the
        // four-argument constructor, as long as it contains every view id bound here.
        this(context, R.layout.ddtl_layout_inquire_item, recyclerView, data);
    }

    public InquireItemAdapter(Context context, int layoutResId, RecyclerView recyclerView, List<InquireBean> data) {
        super(recyclerView, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void bindItem(BaseViewHolder2 helper, InquireBean item, int position, boolean isExpand) {
        // Tags are refreshed first on every bind, so a recycled row's click views carry the
        // current position rather than the one they were last bound to.
        bindPositionViews(helper, position);
        bindPatientInfo(helper, item);
        bindUnreadCount(helper, item);
        bindTimeLimit(helper, item);
        bindRegCodeAndDesc(helper, item);
        // Subclass hook. It runs after the core fields are filled and before labels, status and
        // buttons are set, so those later steps overwrite any of the same views it touches.
        onBindItemExtra(helper, item);
        //设置标签
        bindLabelList(helper, item);
        //计算状态和更新状态
        bindStatusTip(helper, item);
        //设置按钮状态
        bindBottomButtons(helper, item);
    }

    private void bindTimeLimit(BaseViewHolder2 holder, InquireBean item) {
        // The appointment time is shown only for status 15 on an appointment-type inquiry; every
        // other case hides the view, so a recycled row does not keep an old time.
        if (item.getDiagnoseStatus() == 15 && DoctorTypeUtil.isAppointmentType(item.getDiagType())) {
            holder.setVisible(R.id.timeLimit, true);
            // The template goes through Html.fromHtml so it can carry markup;
            // DateUtil.setConfirmTip formats the appointment time that is inserted into it.
            holder.setText(R.id.timeLimit, Html.fromHtml(mContext.getString(R.string.appointment_time_template, DateUtil.setConfirmTip(item.getAppointmentTime()))));
        } else {
            holder.setVisible(R.id.timeLimit, false);
        }
    }

    private void bindPositionViews(BaseViewHolder2 holder, int position) {
        bindClickViews(holder, position);
        bindClickListener(holder, position, R.id.message_layout);
        bindClickListener(holder, position, R.id.illnessDescription);
    }

    /**
     * 为各操作按钮设置点击监听，并把条目位置存入 tag
     */
    protected void bindClickViews(BaseViewHolder2 holder, int position) {
        bindClickListener(holder, position, R.id.handle_btn);
        bindClickListener(holder, position, R.id.inquire_detail_tv);
        bindClickListener(holder, position, R.id.inquiry_history_tv);
        bindClickListener(holder, position, R.id.reject_tv);
        bindClickListener(holder, position, R.id.accept_tv);
        bindClickListener(holder, position, R.id.finish_tv);
        bindClickListener(holder, position, R.id.call_back_tv);
        bindClickListener(holder, position, R.id.write_prescription_un_enable_tv);
        bindClickListener(holder, position, R.id.write_prescription_tv);
        bindClickListener(holder, position, R.id.prescription_detail_tv);
        bindClickListener(holder, position, R.id.modify_prescription_tv);
        bindClickListener(holder, position, R.id.modify_prescription_2_tv);
        bindClickListener(holder, position, R.id.confirm_appointment_tv);
        bindClickListener(holder, position, R.id.handle_btn_continue_prescription);
        bindClickListener(holder, position, R.id.history_rx_input);
    }

    /**
     * The position is stored as a boxed Integer tag, and onClick unboxes it and range-checks it
     * against data before use.
     */
    protected void bindClickListener(BaseViewHolder2 holder, int position, int resId) {
        holder.getView(resId).setOnClickListener(this);
        holder.getView(resId).setTag(position);
    }

    private void bindPatientInfo(BaseViewHolder2 holder, InquireBean item) {
        holder.setText(R.id.patientName, item.getName());
        // Gender 1 and 2 select the male and female strings; any other value leaves patientSex
        // with whatever text it already had.
        if (item.getGender() == 1) {
            holder.setText(R.id.patientSex, R.string.ddtl_male);
        } else if (item.getGender() == 2) {
            holder.setText(R.id.patientSex, R.string.ddtl_female);
        }
        holder.setText(R.id.patientAge, item.getAgeString());
    }

    /**
     * 未读消息处理
     */
    private void bindUnreadCount(BaseViewHolder2 holder, InquireBean item) {
        // Only status 3 shows the unread badge. Other statuses hide it, so a reused row does not
        // keep an earlier patient's count.
        if (item.getDiagnoseStatus() == 3) {
            int unreadCount = item.getUnreadNum();
            item.setUnreadNum(unreadCount);
            if (unreadCount > 0) {
                holder.setVisible(R.id.msg_count_tv, true);
                // The count is formatted by StringUtils before it is placed into the unread
                // template, and the badge is shown only when that count is above zero.
                holder.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, StringUtils.formatMsgCountMore99(unreadCount)));
            } else {
                holder.setVisible(R.id.msg_count_tv, false);
            }
        } else {
            holder.setVisible(R.id.msg_count_tv, false);
        }
    }

    /**
     * When expanded, the state view is shown and the arrow hidden; when collapsed, the reverse.
     */
    private void setArrowState(BaseViewHolder2 holder, boolean isExpand) {
        if (isExpand) {
            holder.getView(R.id.state).setVisibility(View.VISIBLE);
            holder.getView(R.id.arrow).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.state).setVisibility(View.GONE);
            holder.getView(R.id.arrow).setVisibility(View.VISIBLE);
        }
    }

    private void bindRegCodeAndDesc(BaseViewHolder2 holder, InquireBean item) {
        long regCode = item.getRegCode();
        //无挂号码不展示
        if (regCode == 0) {
            holder.setVisible(R.id.regCode, false);
        } else {
            holder.setVisible(R.id.regCode, true);
            holder.setText(R.id.regCode, Html.fromHtml(mContext.getString(R.string.reg_code_template, String.valueOf(regCode))));
        }
        String desc = item.getDiseaseDesc();
        // A null or empty description becomes "", so the template always receives a string.
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        holder.setText(R.id.illnessDescription, Html.fromHtml(mContext.getString(R.string.disease_desc_template, desc)));
    }

    /**
     * 状态判断
     */
    private void bindStatusTip(BaseViewHolder2 holder, InquireBean item) {
        // All three status views are hidden before any branch runs, so a recycled row shows only
        // the tip the current status turns on.
        holder.setVisible(R.id.timeLimitTip, false);
        holder.setVisible(R.id.rxStatus, false);
        holder.setVisible(R.id.completeReason, false);
        // Statuses 41, 42 and 43 all take the terminated path. The cancel code picks the wording:
        // for example, status 42 with cancelCode 13 binds diag_stu_quit with quit_reason and the
        // bean's cancelReason, and any code other than 12 or 13 falls back to the cancel strings.
        if (item.getDiagnoseStatus() == 41
                || item.getDiagnoseStatus() == 42
                || item.getDiagnoseStatus() == 43) {
            if (item.getCancelCode() == 12) {
                bindCompleteReason(holder, item, R.string.diag_stu_refused, R.string.refused_reason, item.getCancelReason());
            } else if (item.getCancelCode() == 13) {
                bindCompleteReason(holder, item, R.string.diag_stu_quit, R.string.quit_reason, item.getCancelReason());
            } else {
                bindCompleteReason(holder, item, R.string.diag_stu_cancle, R.string.cancle_reason, item.getCancelReason());
            }
        } else {
            switch (item.getDiagnoseStatus()) {
                case 5:
                    // A finished inquiry shows the finish wording, with the diagnose end reason as
                    // its explanation.
                    bindCompleteReason(holder, item, R.string.diag_stu_finish, R.string.finish_reason, item.getDiagnoseEndReason());
                    break;
                case 3://展示超时
                    holder.setVisible(R.id.timeLimitTip, true);
                    if (DoctorTypeUtil.isRegularType(item.getDiagType())) {
                        // Passing false places the time-limit text in timeLimitTip rather than
                        // rxStatus, unless an audit state in bindRxStatus replaces it; overTime
                        // was filled earlier by computeTimeout.
                        bindRxStatus(holder, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                    } else if (DoctorTypeUtil.isAppointmentType(item.getDiagType())) {
                        bindRxStatus(holder, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                    }
                    break;
                case 1:
                    holder.setVisible(R.id.timeLimitTip, true);
                    if (DoctorTypeUtil.isRegularType(item.getDiagType()) ||
                            (DoctorTypeUtil.isAppointmentType(item.getDiagType()) && item.getDiagnoseStatus() != 15)) {
                        // Unlike status 3, this text is set directly, so no prescription audit
                        // state can replace it.
                        holder.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
                    }
                    break;
                case 15:
                    //预约问诊
                    if (DoctorTypeUtil.isAppointmentType(item.getDiagType()) && item.getDiagnoseStatus() != 15) {
                        holder.setVisible(R.id.timeLimitTip, true);
                        holder.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);
                    }
                    break;
            }
        }
    }

    /**
     * Only regular and appointment types get a status label through bindRxStatus with showRxStatus
     * true; for any other type, only the reason line is shown.
     */
    private void bindCompleteReason(BaseViewHolder2 holder, InquireBean item, int diagnoseText, int reasonText, String completeReason) {
        if (DoctorTypeUtil.isRegularType(item.getDiagType())) {
            bindRxStatus(holder, item, mContext.getString(diagnoseText), true);
        } else if (DoctorTypeUtil.isAppointmentType(item.getDiagType())) {
            bindRxStatus(holder, item, mContext.getString(diagnoseText), true);
        }
        holder.setVisible(R.id.completeReason, true);
        // A missing reason becomes "", and the bean's diagDesc is cleared as well, so the item
        // itself is changed during binding.
        completeReason = TextUtils.isEmpty(completeReason) ? "" : completeReason;
        if (TextUtils.isEmpty(completeReason)) {
            item.setDiagDesc("");
        }
        // The template receives two values, the reason label resolved from reasonText and the
        // reason text itself.
        holder.setText(R.id.completeReason, Html.fromHtml(mContext.getString(R.string.complete_reason_template, mContext.getString(reasonText), completeReason)));
    }

    /**
     * @param text         类型text
     * @param showRxStatus 是否展示处方提示标签
     */
    private void bindRxStatus(BaseViewHolder2 holder, InquireBean item, String text, Boolean showRxStatus) {
        ((TextView) holder.getView(R.id.timeLimitTip)).setTextColor(context.getResources().getColor(R.color.colorBluePrimary));
        //处方审核提示
        switch (item.getRxStu()) {
            // Audit states 2, 3 and 4 override the caller's text and always show timeLimitTip;
            // hasRx chooses between the rx_ and cs_ wording. Only state 4 switches the colour to
            // the warning colour, and the colour is reset to blue above for every other case.
            case 2:
                holder.setText(R.id.timeLimitTip, hasRx(item) ? R.string.rx_stu_to_be_audited : R.string.cs_stu_to_be_audited);
                holder.setVisible(R.id.timeLimitTip, true);
                break;
            case 3:
                holder.setText(R.id.timeLimitTip, hasRx(item) ? R.string.rx_stu_audited : R.string.cs_stu_audited);
                holder.setVisible(R.id.timeLimitTip, true);
                break;
            case 4:
                holder.setText(R.id.timeLimitTip, hasRx(item) ? R.string.rx_stu_reject : R.string.cs_stu_reject);
                holder.setVisible(R.id.timeLimitTip, true);
                ((TextView) holder.getView(R.id.timeLimitTip)).setTextColor(context.getResources().getColor(R.color.app_color_auxiliary_warn));
                break;
            // With no audit state, the caller's text goes to rxStatus when showRxStatus is true
            // and to timeLimitTip otherwise. For example, a regular status-5 item with rxStu 0
            // shows the finish label in rxStatus and hides the tip.
            default:
                if (showRxStatus) {
                    holder.setVisible(R.id.rxStatus, true);
                    holder.setVisible(R.id.timeLimitTip, false);
                    holder.setText(R.id.rxStatus, text);
                } else {
                    holder.setVisible(R.id.rxStatus, false);
                    holder.setVisible(R.id.timeLimitTip, true);
                    holder.setText(R.id.timeLimitTip, text);
                }
                break;
        }
    }

    /**
     * 设置问诊类型文字
     */
    protected void bindInquireType(BaseViewHolder2 holder, InquireBean inquiry, @as int name) {
        // A null holder is ignored. The type text comes from diagTypeName, and the view is hidden
        // when that is empty.
        if (holder != null) {
            if (TextUtils.isEmpty(inquiry.diagTypeName)) {
                holder.setVisible(R.id.inquireType, false);
            } else {
                holder.setVisible(R.id.inquireType, true);
                holder.setText(R.id.inquireType, inquiry.diagTypeName);
            }
        }
    }

    /**
     * 绑定标签信息
     */
    protected void bindLabelList(BaseViewHolder2 helper, InquireBean item) {
        // A null item hides the label container; otherwise any labels from a previous bind are
        // removed before exactly one label is added.
        LinearLayout layout = helper.getView(R.id.ll_label_list);
        if (item == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);

        View labelView = LayoutInflater.from(layout.getContext()).inflate(R.layout.list_item_quick_inquiry_label, null, false);
        TextView textView = labelView.findViewById(R.id.tv_label);
        // The label's text and style come from the diag type and diagTypeName through
        // TextStyleHelper.
        TextStyleHelper.applyStyle(textView, item.getDiagType(), 2.0F, item.diagTypeName);
        layout.addView(labelView);
    }

    /**
     * 设置底部按钮显示状态
     */
    protected void setBottomButtonsVisible(BaseViewHolder2 helper, boolean showButton) {

        // Covers the container and thirteen action views. handle_btn_continue_prescription and
        // history_rx_input get click listeners but are not touched here.
        helper.setVisible(R.id.bottom_handle_view, showButton);
        helper.setVisible(R.id.handle_btn, showButton);
        helper.setVisible(R.id.inquire_detail_tv, showButton);
        helper.setVisible(R.id.inquiry_history_tv, showButton);
        helper.setVisible(R.id.reject_tv, showButton);
        helper.setVisible(R.id.accept_tv, showButton);
        helper.setVisible(R.id.finish_tv, showButton);
        helper.setVisible(R.id.call_back_tv, showButton);
        helper.setVisible(R.id.write_prescription_un_enable_tv, showButton);
        helper.setVisible(R.id.write_prescription_tv, showButton);
        helper.setVisible(R.id.prescription_detail_tv, showButton);
        helper.setVisible(R.id.modify_prescription_tv, showButton);
        helper.setVisible(R.id.modify_prescription_2_tv, showButton);
        helper.setVisible(R.id.confirm_appointment_tv, showButton);
    }

    /**
     * 底部按钮处理
     */
    private void bindBottomButtons(BaseViewHolder2 helper, InquireBean item) {
        // Everything is hidden first, then each rule re-enables its own button. The rules do not
        // exclude each other, so status 3 with a prescription shows both inquire_detail_tv and
        // prescription_detail_tv.
        setBottomButtonsVisible(helper, false);

        //待接诊
        if (item.getDiagnoseStatus() == 1) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.handle_btn, true);
        }
        //正式问诊
        if (item.getDiagnoseStatus() == 3 || item.getDiagnoseStatus() == 15) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquire_detail_tv, true);
        }
        // Whether an inquiry counts as finished is decided by InquireListAdapter's static check,
        // not by this class.
        if (InquireListAdapter.isDiagnoseFinished(item)) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquiry_history_tv, true);
        }

        if (item.isHasRxBool()) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.prescription_detail_tv, true);
            // The prescription button's label is a fixed string that replaces the layout's text
            // whenever a prescription exists.
            helper.setText(R.id.prescription_detail_tv, "已开处方");
        }
    }

    /**
     * 判断处方权
     */
    protected boolean isRxAuthorized(InquireBean item) {
        // Only the value 1 counts as having prescribing rights; every other value, including 0,
        // returns false.
        return item.getRxAuth() == 1;
    }

    protected boolean hasRx(InquireBean item) {
        return item.isHasRxBool();
    }

    /**
     * A full refresh computes the timeouts, resets the load-more state and then replaces the list.
     */
    public void replaceData(ArrayList<InquireBean> inquireBeans) {
        computeTimeout(inquireBeans);
        resetLoadState();
        setNewData(inquireBeans);
    }

    public void addData(ArrayList<InquireBean> inquireBeans) {
        // Timeouts are computed before the load-more indicator is closed and the rows are
        // appended.
        computeTimeout(inquireBeans);
        finishLoadMore();
        // Beans are appended after their timeouts are computed, the same way as in replaceData,
        // and the new rows are announced to the list.
        addAllData(inquireBeans);
    }

    /**
     * Replaces the list like replaceData but leaves the load-more state as it is, which suits
     * in-place refreshes.
     */
    public void updateData(ArrayList<InquireBean> inquireBeans) {
        computeTimeout(inquireBeans);
        setNewData(inquireBeans);
    }

    //子条目的统一点击处理
    @Override
    public void onClick(View view) {
        // Repeated taps within ClickUtils' fast-click window are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Every view routed here must have been registered through bindClickListener, because the
        // tag is unboxed straight to int.
        int position = (int) view.getTag();
        // A tag that no longer fits the current list, such as one left over after data shrank, is
        // ignored rather than read.
        if (data == null || data.size() <= position || position < 0) {
            return;
        }
        InquireBean item = data.get(position);
        // Accept, reject, prescription and the other registered buttons reach the default branch
        // and do nothing in this class.
        switch (view.getId()) {
            case R.id.handle_btn:
                //接诊
                Navigater.openPatientInquiryHistoryAt(mContext, item, position);
                break;
            case R.id.illnessDescription:
                //病情描述
                Navigater.openPatientInquiryHistoryAt(mContext, item, position);
                break;
            case R.id.inquire_detail_tv:
            case R.id.inquiry_history_tv:
            case R.id.message_layout:
                ChattingActivity.start(mContext, item);
                break;
            default:
                break;
        }
    }

    /**
     * 计算问诊时长
     */
    protected void computeTimeout(ArrayList<InquireBean> inquireBeans) {
        // A null list is skipped. For each bean, a timeout of 3,600,000 gives timeoutOver false
        // and lessThan24Hour true (threshold 86,400,000); a timeout of 0 or less sets both to
        // true.
        if (inquireBeans != null) {
            for (InquireBean item : inquireBeans) {
                long timeout = item.getTimeOut();
                item.setTimeoutOver(timeout <= 0);
                item.setLessThan24Hour(timeout < 24 * 60 * 60 * 1000);
                item.setLeftTime(timeout);
                // This string is what bindStatusTip inserts into the time-limit template for
                // statuses 1 and 3.
                item.setOverTime(CommonUtil.getOverTimeString(context, timeout));
            }
        }
    }

    //扩展绑定方法
    public
    @SuppressWarnings({"unused"})
    void onBindItemExtra(BaseViewHolder2 helper, InquireBean item) {
    }
}
