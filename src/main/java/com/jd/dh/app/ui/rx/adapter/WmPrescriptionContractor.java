/*
 * Drives one RecyclerView that shows either the prescription-writing form or a read-only
 * prescription detail, choosing a layout and a binder for each row from the row entity's item
 * type. The constructor pairs every type constant with a layout and a binder class, and
 * getViewType passes the entity's own type to the base adapter. Review binders only copy entity
 * fields into views; the drug list is split into one- or two-drug rows by measured text width.
 * Form binders turn edits and taps into EventBus posts for amounts, boil choice, diagnosis search,
 * navigation and patient name. Subscribers handle those changes, except the boil choice, which is
 * also written back into the bound entity.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.andcomm.permission.DensityUtil2;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.BoilEntity;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.entity.SearchDiagnosisEntity;
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity;
import com.jd.dh.app.api.yz.event.GoToEvent;
import com.jd.dh.app.api.yz.event.PatientInfoEvent;
import com.jd.dh.app.api.yz.event.RefreshOrBoilEvent;
import com.jd.dh.app.api.yz.event.RefreshOrDoctorAdviceEvent;
import com.jd.dh.app.api.yz.event.RefreshOrRxAmountEvent;
import com.jd.dh.app.api.yz.event.SearchDiagnosisEvent;
import com.jd.dh.app.api.yz.event.SelectPharmacyEvent;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxMoneyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzRxStatusDesEntity;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.widgets.ContainsEmojiEditText;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.event_bus.event.RxIcdRefreshEvent;
import com.jd.dh.icd.adapter.IcdListAdapter;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.inquire.util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 开方与处方详情的多类型列表适配器
 */
public class WmPrescriptionContractor extends ReflectiveMultiTypeAdapter<MultiItemEntity> {

    /**
     * 开方--患者信息
     */
    public static final int TYPE_OPEN_PATIENT = 1;
    /**
     * 开方--疾病诊断
     */
    public static final int TYPE_OPEN_DISEASE_DIAGNOSIS = 2;
    /**
     * 开方--开处方
     */
    public static final int TYPE_OPEN_RX = 3;
    /**
     * 开方--医嘱
     */
    public static final int TYPE_OPEN_DOCTOR_ADVICE = 4;
    /**
     * 查看--查看 患者
     */
    public static final int TYPE_REVIEW_PATIENT = 5;
    /**
     * 查看--查看 诊断
     */
    public static final int TYPE_REVIEW_DISEASE_DIAGNOSIS = 6;
    /**
     * 查看--查看 处方
     */
    public static final int TYPE_REVIEW_RX_DETAIL = 7;
    /**
     * 查看--查看 医嘱
     */
    public static final int TYPE_REVIEW_DOCTOR_ADVICE = 8;
    /**
     * 查看--查看 药价
     */
    public static final int TYPE_RX_MONEY = 9;
    /**
     * 查看--查看 签名
     */
    public static final int TYPE_REVIEW_DOCTOR = 10;
    /**
     * 处方--处方 状态
     */
    public static final int TYPE_RX_STATUS = 11;
    /**
     * 处方--开方 西药
     */
    public static final int TYPE_WESTERN_MEDICAL = 12;
    /**
     * 处方--查看 西药
     */
    public static final int TYPE_REVIEW_WESTERN_MEDICAL = 13;

    /**
     * Each type constant is registered here with one layout and one binder class. An entity whose
     * getItemType returns any other value has no layout or binder paired with it in this
     * constructor.
     */
    public WmPrescriptionContractor(RecyclerView recyclerView, List<MultiItemEntity> dataSet) {
        super(recyclerView, dataSet);
        //开方部分
        registerItemType(TYPE_OPEN_PATIENT, R.layout.item_open_rx_or_patient_item, OpenPatientHolder.class);
        registerItemType(TYPE_OPEN_DISEASE_DIAGNOSIS, R.layout.item_open_rx_or_disease_diagnosis_item, OpenDiagnosisHolder.class);
        registerItemType(TYPE_OPEN_RX, R.layout.item_open_rx_or_open_rx_item, OpenRxDetailHolder.class);
        // The two western-medicine types use classes of the same simple names from the holder
        // package. They are written fully qualified because the bare names would resolve to this
        // file's nested OpenRxDetailHolder and ReviewRxDetailHolder.
        registerItemType(TYPE_WESTERN_MEDICAL, R.layout.item_open_rx_western_medical,
                com.jd.dh.app.ui.rx.adapter.holder.OpenRxDetailHolder.class);
        registerItemType(TYPE_OPEN_DOCTOR_ADVICE, R.layout.item_open_rx_or_docter_advice_item, OpenDoctorAdviceHolder.class);
        //处方详情查看部分
        registerItemType(TYPE_REVIEW_PATIENT, R.layout.item_open_rx_patient_item, ReviewPatientHolder.class);
        registerItemType(TYPE_REVIEW_DISEASE_DIAGNOSIS, R.layout.item_open_rx_disease_diagnosis_item, ReviewDiagnosisHolder.class);
        registerItemType(TYPE_REVIEW_RX_DETAIL, R.layout.item_open_rx_review_rx_item, ReviewRxDetailHolder.class);
        registerItemType(TYPE_REVIEW_WESTERN_MEDICAL, R.layout.item_review_rx_western_medical,
                com.jd.dh.app.ui.rx.adapter.holder.ReviewRxDetailHolder.class);
        registerItemType(TYPE_REVIEW_DOCTOR_ADVICE, R.layout.item_open_rx_docter_advice_item, ReviewDoctorAdviceHolder.class);
        registerItemType(TYPE_RX_MONEY, R.layout.item_open_rx_rx_money_item, ReviewRxMoneyHolder.class);
        registerItemType(TYPE_REVIEW_DOCTOR, R.layout.item_open_rx_rx_docter_item, ReviewDoctorHolder.class);
        //处方状态
        registerItemType(TYPE_RX_STATUS, R.layout.item_open_rx_detail_rx_status_item, RxStatusHolder.class);

    }

    /**
     * The view type comes straight from the entity. Rows are therefore told apart only by
     * getItemType, which must return one of the constants registered in the constructor.
     */
    @Override
    protected int getViewType(MultiItemEntity itemBinderModel) {
        return itemBinderModel.getItemType();
    }

    /**
     * The key is derived from the type alone, so every row of one type shares the same key; for
     * example, type 7 gives "7_".
     */
    @Override
    protected String getViewKey(MultiItemEntity item) {
        return String.valueOf(item.getItemType()) + "_";
    }

    /***********************************/
    /********** 处方状态 ***************/
    /***********************************/
    public static class RxStatusHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzRxStatusDesEntity> {

        private TextView statusTv;
        private TextView statusContentTv;

        public RxStatusHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Fills a title and an explanation from two codes on the entity. Each state sets its own
         * text color along with its two strings.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzRxStatusDesEntity data, int position, boolean isPayload) {
            statusTv = holder.getView(R.id.rx_status_tv);
            statusContentTv = holder.getView(R.id.rx_status_content_tv);
            // A patientVerifyStatus of 1 is checked first and wins over doctorShowStatus. Such a
            // prescription shows the pending-file text whatever its review state.
            if (data.patientVerifyStatus == 1) {
                statusTv.setText("待建档");
                statusTv.setTextColor(Color.parseColor("#FFDA5856"));
                statusContentTv.setText("待建档状态处方不可修改，患者需先建档完善信息，并审核通过后可购买~");
            } else {
                // doctorShowStatus values 1 to 6 each pick a title, color and explanation. For
                // example, 2 shows the auditor's originAuditOpinion after the fixed prefix.
                if (data.doctorShowStatus == 1) {
                    statusTv.setText("处方审核中");
                    statusTv.setTextColor(Color.parseColor("#FFDA5856"));
                    statusContentTv.setText("药师正在审核处方，审核通过后患者即可使用该处方~");
                } else if (data.doctorShowStatus == 2) {
                    statusTv.setText("处方审核未通过，可重新修改处方");
                    statusTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                    statusContentTv.setText("未通过原因：" + data.originAuditOpinion);
                } else if (data.doctorShowStatus == 3) {
                    statusTv.setText("处方待支付");
                    statusTv.setTextColor(Color.parseColor("#FFDA5856"));
                    statusContentTv.setText("等待患者完成支付~");
                } else if (data.doctorShowStatus == 4) {
                    statusTv.setText("处方已使用");
                    statusTv.setTextColor(Color.parseColor("#FFA0674B"));
                    statusContentTv.setText("已经生成购药单");
                } else if (data.doctorShowStatus == 5) {
                    statusTv.setText("处方已失效");
                    statusTv.setTextColor(Color.parseColor("#FFBABABA"));
                    statusContentTv.setText("失效处方不可使用~");
                } else if (data.doctorShowStatus == 6) {
                    statusTv.setText("处方已撤回");
                    statusTv.setTextColor(Color.parseColor("#FFBABABA"));
                    statusContentTv.setText("撤回处方不可使用~");
                } else {
                    // Any other code blanks both texts but leaves statusTv's color as the recycled
                    // view last had it.
                    statusTv.setText("");
                    statusContentTv.setText("");
                }
            }
        }
    }

    /***********************************/
    /********** 签名 *******************/
    /***********************************/
    public static class ReviewDoctorHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxDoctorEntity> {

        private SimpleDraweeView docImg;
        private SimpleDraweeView checkImg;
        private SimpleDraweeView phaImg;

        public ReviewDoctorHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Shows up to three signature images, one per URL field, each handled on its own.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxDoctorEntity data, int position, boolean isPayload) {
            docImg = holder.getView(R.id.doc_img);
            checkImg = holder.getView(R.id.check_img);
            phaImg = holder.getView(R.id.pha_img);
            // TextUtils.isEmpty treats null and "" alike, so a missing URL hides its image slot
            // instead of leaving an empty frame; the same rule applies to phaUrl and docUrl below.
            if (TextUtils.isEmpty(data.checkUrl)) {
                checkImg.setVisibility(View.GONE);
            } else {
                checkImg.setVisibility(View.VISIBLE);
                checkImg.setImageURI(data.checkUrl);
            }
            if (TextUtils.isEmpty(data.phaUrl)) {
                phaImg.setVisibility(View.GONE);
            } else {
                phaImg.setVisibility(View.VISIBLE);
                phaImg.setImageURI(data.phaUrl);
            }
            if (TextUtils.isEmpty(data.docUrl)) {
                docImg.setVisibility(View.GONE);
            } else {
                docImg.setVisibility(View.VISIBLE);
                docImg.setImageURI(data.docUrl);
            }
        }

    }

    /********************************/
    /************ 药价 **************/
    /********************************/
    public static class ReviewRxMoneyHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxRxMoneyEntity> {

        private TextView drugPriceTv;
        private LinearLayout friedPriceLl;
        private TextView friedPriceTv;
        private TextView allPriceTv;

        public ReviewRxMoneyHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Formats three money fields into labels and decides whether the boil-fee row appears.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxRxMoneyEntity data, int position, boolean isPayload) {
            drugPriceTv = holder.getView(R.id.drug_price_content_tv);
            friedPriceLl = holder.getView(R.id.fried_price_ll);
            friedPriceTv = holder.getView(R.id.fried_price_content_tv);
            allPriceTv = holder.getView(R.id.all_price_content_tv);

            // Prices are inserted with %s, so they appear in the fields' own string form; for
            // example, a drugPrice of 12.5 reads ￥12.5. No rounding or fixed number of decimals is
            // applied here.
            String drugPrice = String.format(Locale.CHINA, "￥%s", data.drugPrice);
            drugPriceTv.setText(drugPrice);
            // When showBoilMoney is false the boil-fee row is hidden instead of showing a zero.
            // The total is still printed from allPrice as given, not summed from the parts here.
            if (data.showBoilMoney) {
                friedPriceLl.setVisibility(View.VISIBLE);
                String friedPrice = String.format(Locale.CHINA, "￥%s", data.friedPrice);
                friedPriceTv.setText(friedPrice);
            } else {
                friedPriceLl.setVisibility(View.GONE);
            }
            String allPrice = String.format(Locale.CHINA, "￥%s", data.allPrice);
            allPriceTv.setText(allPrice);
        }

    }

    /****************************/
    /************ 医嘱 **********/
    /****************************/
    public static class ReviewDoctorAdviceHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxDoctorAdviceEntity> {

        private TextView doctorAdviceTv;

        public ReviewDoctorAdviceHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Copies the advice text as it comes; no placeholder is shown when it is empty.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxDoctorAdviceEntity data, int position, boolean isPayload) {
            doctorAdviceTv = holder.getView(R.id.doctor_advice_content_tv);
            doctorAdviceTv.setText(data.doctorAdvice);
        }

    }

    /*******************************/
    /************* 处方详情 *************/
    /*******************************/
    public static class ReviewRxDetailHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxRxDetailEntity> {

        private TextView reagentTv;
        private TextView pharmacyTv;
        private LinearLayout medicalListLl;
        private ConstraintLayout pharmacyHintCl;
        private SimpleDraweeView docImg;
        private TextView friedDesTv;
        private TextView dosageDesTv;

        public ReviewRxDetailHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Lays the drug list out as rows of one or two drugs and marks missing or over-limit drugs
         * in red. It shows the pharmacy hint when any such drug exists, then fills the signature,
         * boil line and dosage sentence.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxRxDetailEntity data, int position, boolean isPayload) {
            reagentTv = holder.getView(R.id.review_rx_reagent_tv);
            pharmacyTv = holder.getView(R.id.review_rx_pharmacy_tv);
            medicalListLl = holder.getView(R.id.review_rx_medical_list_ll);
            pharmacyHintCl = holder.getView(R.id.review_rx_pharmacy_hint_cl);
            docImg = holder.getView(R.id.doc_img);
            friedDesTv = holder.getView(R.id.review_rx_fried_des_tv);
            dosageDesTv = holder.getView(R.id.review_rx_dosage_des_tv);

            reagentTv.setText(data.chineseHerbalTypeDesc);
            pharmacyTv.setText(data.drugStoreName);
            // Set by either column whenever a drug is drawn in red, and read after the loop to
            // show or hide pharmacyHintCl.
            boolean pharmacyHasOut = false;
            if (data.rxItemVOS == null || data.rxItemVOS.isEmpty()) {
                medicalListLl.setVisibility(View.GONE);
                pharmacyHintCl.setVisibility(View.GONE);
            } else {
                medicalListLl.setVisibility(View.VISIBLE);
                // Rows are rebuilt from scratch on each bind, so rows from a recycled view never
                // linger.
                medicalListLl.removeAllViews();
                // The index advances by one or two drugs per row. The right column takes i+1
                // through the ++i below, and the loop's own i++ then moves past it. For five drugs
                // that all fit in pairs, the rows hold 0–1, 2–3, and then 4 alone through the
                // break.
                for (int i = 0; i < data.rxItemVOS.size(); i++) {
                    int leftTvWidth = 0, rightTvWidth = 0;
                    // Rows are inflated with the application context and attached only by the
                    // addView calls below, so attachToRoot stays false here.
                    View itemView = LayoutInflater.from(DoctorHelperApplication.getAppInstance()).inflate(R.layout.open_rx_medicine_item, medicalListLl, false);
                    YzRxDrugEntity leftEntity = data.rxItemVOS.get(i);
                    //第一列
                    TextView leftFriedTv = itemView.findViewById(R.id.left_fried_name_tv);
                    TextView leftAmountTv = itemView.findViewById(R.id.left_medical_amount_tv);
                    TextView leftMedicalNameTv = itemView.findViewById(R.id.left_medical_name_tv);

                    // The amount starts with a space so it reads apart from the name when
                    // appended; for example, drugAmount 10 and drugItem g give " 10g".
                    String leftAmountStr = String.format(Locale.CHINA, " %s%s", String.valueOf(leftEntity.drugAmount), leftEntity.drugItem);
                    String leftMedicalName = String.format(Locale.CHINA, "%s", leftEntity.drugName);
                    // A drug with no id or a sellStatus of 0 gets the missing tag. The tag becomes
                    // part of the amount text and so also counts in the measured width below.
                    if (leftEntity.drugId == 0 || leftEntity.sellStatus == 0) {
                        leftAmountStr += " 【缺失】 ";
                    }
                    int leftFriedWidth = 0;
                    // The special-usage width counts only when that label will be shown, matching
                    // the visibility set a few lines down.
                    if (leftEntity.specialUsage != 0) {
                        leftFriedWidth = measureTvWidth(leftFriedTv, leftEntity.specialUsageDesc);
                    }
                    int leftAmountWidth = measureTvWidth(leftAmountTv, leftAmountStr);
                    int leftNameWidth = measureTvWidth(leftMedicalNameTv, leftMedicalName);
                    // Sum of all three left parts. It is compared, together with the right
                    // column's sum, against the row limit to decide whether both drugs share a
                    // row.
                    leftTvWidth = leftFriedWidth + leftAmountWidth + leftNameWidth;
                    // fitsLine is true when the name would not fit in the room left. Example: a
                    // 1080 px screen, 264 px of margins, no special usage and a 120 px amount
                    // leave 696 px. A 700 px name then gives true and the amount keeps its own
                    // TextView; a 500 px name gives false and the amount is appended to the name.
                    boolean firstIn = fitsLine(leftMedicalNameTv, leftNameWidth, leftAmountWidth, leftFriedWidth);
                    if (leftEntity.specialUsage == 0) {
                        leftFriedTv.setVisibility(View.GONE);
                    } else {
                        leftFriedTv.setVisibility(View.VISIBLE);
                        leftFriedTv.setText(leftEntity.specialUsageDesc);
                    }
                    if (firstIn) {//药名占满剩余宽度时剂量单独显示，否则拼在药名后
                        leftAmountTv.setText(leftAmountStr);
                        leftMedicalNameTv.setText(leftMedicalName);
                    } else {
                        leftAmountTv.setText("");
                        leftMedicalNameTv.setText(leftMedicalName + leftAmountStr);
                    }
                    // Red marks either an over-limit amount (excessFlag) or a missing drug, and
                    // both cases raise pharmacyHasOut.
                    if (leftEntity.excessFlag || leftEntity.drugId == 0 || leftEntity.sellStatus == 0) {
                        leftMedicalNameTv.setTextColor(Color.parseColor("#FFDA5856"));
                        leftAmountTv.setTextColor(Color.parseColor("#FFDA5856"));
                        pharmacyHasOut = true;
                    } else {
                        leftMedicalNameTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                        leftAmountTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                    }
                    //第二列
                    TextView rightFriedTv = itemView.findViewById(R.id.right_fried_name_tv);
                    TextView rightAmountTv = itemView.findViewById(R.id.right_medical_amount_tv);
                    TextView rightMedicalNameTv = itemView.findViewById(R.id.right_medical_name_tv);
                    // The pre-increment claims the next drug for the right column. When none is
                    // left, the else branch closes the row with the left drug alone and ends the
                    // loop.
                    if (++i < data.rxItemVOS.size()) {
                        YzRxDrugEntity rightEntity = data.rxItemVOS.get(i);

                        // Unlike the left column, the right column's missing tag carries no
                        // surrounding spaces.
                        String rightAmountStr = String.format(Locale.CHINA, " %s%s", String.valueOf(rightEntity.drugAmount), rightEntity.drugItem);
                        String rightMedicalName = String.format(Locale.CHINA, "%s", rightEntity.drugName);
                        if (rightEntity.drugId == 0 || rightEntity.sellStatus == 0) {
                            rightAmountStr += "【缺失】";
                        }
                        if (rightEntity.specialUsage != 0) {
                            rightTvWidth += measureTvWidth(rightFriedTv, rightEntity.specialUsageDesc);
                        }
                        rightTvWidth += measureTvWidth(rightAmountTv, rightAmountStr) + measureTvWidth(rightMedicalNameTv, rightMedicalName);
                        // The row limit is the screen width less 120 dp. Example: with 1080 px and
                        // 120 dp equal to 360 px, a 400 px left plus a 350 px right is 750 > 720,
                        // so the pair is split.
                        if ((leftTvWidth + rightTvWidth) > DensityUtil2.getScreenWidth(DoctorHelperApplication.getAppInstance()) - DensityUtil2.dip2px(DoctorHelperApplication.getAppInstance(), 120)) {//第一列长度+第二列长度放不下
                            LinearLayout rightLayoutCl = itemView.findViewById(R.id.right_medical_cl);
                            rightLayoutCl.setVisibility(View.GONE);
                            medicalListLl.addView(itemView);
                            // Stepping back lets the loop's i++ return to this drug, which then
                            // starts the next row as its left column instead of being skipped.
                            i--;
                        } else {
                            if (rightEntity.specialUsage == 0) {
                                rightFriedTv.setVisibility(View.GONE);
                            } else {
                                rightFriedTv.setVisibility(View.VISIBLE);
                                rightFriedTv.setText(rightEntity.specialUsageDesc);
                            }
                            // A right drug that fits always keeps its amount in its own TextView;
                            // only the left column can append the amount to the name.
                            rightAmountTv.setText(rightAmountStr);
                            rightMedicalNameTv.setText(rightMedicalName);
                            if (rightEntity.excessFlag || rightEntity.drugId == 0 || rightEntity.sellStatus == 0) {
                                rightMedicalNameTv.setTextColor(Color.parseColor("#FFDA5856"));
                                rightAmountTv.setTextColor(Color.parseColor("#FFDA5856"));
                                pharmacyHasOut = true;
                            } else {
                                rightMedicalNameTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                                rightAmountTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                            }
                            medicalListLl.addView(itemView);
                        }
                    } else {
                        // Last drug of an odd count: the right half is hidden, the row is added
                        // and the loop stops.
                        LinearLayout rightLayoutCl = itemView.findViewById(R.id.right_medical_cl);
                        rightLayoutCl.setVisibility(View.GONE);
                        medicalListLl.addView(itemView);
                        break;
                    }
                }
                // The hint reflects the whole list, so one red drug anywhere is enough to show it.
                if (pharmacyHasOut) {
                    pharmacyHintCl.setVisibility(View.VISIBLE);
                } else {
                    pharmacyHintCl.setVisibility(View.GONE);
                }
            }
            // The doctor signature is loaded without an emptiness check, unlike the slots in
            // ReviewDoctorHolder.
            docImg.setImageURI(data.doctorSignature);
            // Only boil values 2 and 3 produce a line, naming 代煎 for 2 and 浓煎 for 3; any other
            // value hides it.
            if (data.boil == 2 || data.boil == 3) {//代煎或浓煎
                friedDesTv.setVisibility(View.VISIBLE);
                String boilString = String.format(Locale.CHINA, "代煎设置：%s", data.boil == 2 ? "代煎" : "浓煎");
                friedDesTv.setText(boilString);
            } else {
                friedDesTv.setVisibility(View.GONE);
            }
            // amount, dailyDose and preDoseUseTimes are inserted with String.valueOf, so a zero
            // shows as 0. A chineseHerbalType of 2 swaps in the wording that adds the brewing
            // instruction.
            String dosage = String.format(Locale.CHINA, "共%s剂，每日%s剂，1剂分%s次使用。", String.valueOf(data.amount), String.valueOf(data.dailyDose),
                    String.valueOf(data.preDoseUseTimes));
            if (data.chineseHerbalType == 2) {
                dosage = String.format(Locale.CHINA, "共%s剂，每日%s剂，1剂分%s次使用，开水冲服。", String.valueOf(data.amount), String.valueOf(data.dailyDose),
                        String.valueOf(data.preDoseUseTimes));
            }

            dosageDesTv.setText(dosage);
        }

        /**
         * Measures with the TextView's own Paint, so the result follows its text size and
         * typeface, not its current text or layout. The float width is truncated; for example,
         * 123.7 becomes 123.
         */
        private int measureTvWidth(TextView tv, String str) {
            return (int) tv.getPaint().measureText(str);
        }

        /**
         * 屏幕宽度减去固定间距、特殊用法宽度和剂量宽度后，不大于药名宽度时返回 true
         */
        private boolean fitsLine(TextView reviewTv, int medicalTvLength, int amount /* 剂量宽度 */,
                                 int fried /* 特殊用法宽度 */) {
            // The three dip2px terms add up to 88 dp of fixed spacing. The result depends only on
            // the screen width and the three widths passed in.
            int areaWidth = DensityUtil2.getScreenWidth(DoctorHelperApplication.getAppInstance());
            //减去固定间距
            int allowlength = areaWidth
                    - DensityUtil2.dip2px(DoctorHelperApplication.getAppInstance(), 58)
                    - DensityUtil2.dip2px(DoctorHelperApplication.getAppInstance(), 10)
                    - DensityUtil2.dip2px(DoctorHelperApplication.getAppInstance(), 20);
            //减去特殊用法
            allowlength -= fried;
            //再减去剂量
            allowlength -= amount;
            // Equality counts as not fitting, so a name exactly as wide as the room left also gets
            // the amount split off.
            return allowlength <= medicalTvLength;
        }
    }

    /***********************************/
    /********** 疾病诊断（处方详情>查看） *******/
    /***********************************/
    public static class ReviewDiagnosisHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxDiseaseDiagnosisEntity> {

        private TextView wmDiagnosisTv;
        private TextView cmDiagnosisTv;
        private TextView cmCardTypeTv;

        public ReviewDiagnosisHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Fills the western diagnosis, TCM diagnosis and syndrome type, preferring names parsed
         * from ICD JSON over the plain text.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxDiseaseDiagnosisEntity diseaseEntity, int position, boolean isPayload) {
            wmDiagnosisTv = holder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiagnosisTv = holder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeTv = holder.getView(R.id.cm_card_type_content_tv);
            // Each section is filled only when its text or its ICD JSON is non-empty. Otherwise
            // the TextView is left as the recycled view had it.
            if (!TextUtils.isEmpty(diseaseEntity.diagnosisDesc) || !TextUtils.isEmpty(diseaseEntity.diagnosisIcd)) {
                String wmDiagnosisDesc = diseaseEntity.diagnosisDesc;
                if (!TextUtils.isEmpty(diseaseEntity.diagnosisIcd)) {
                    // A non-empty parse replaces diagnosisDesc with the ICD names. A null or empty
                    // parse keeps diagnosisDesc, which may itself be empty.
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(diseaseEntity.diagnosisIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        StringBuilder icdName = new StringBuilder();
                        for (DiseaseIcdEntity icdEntity : icdEntities) {
                            icdName.append(icdEntity.name);
                            icdName.append("，");
                        }
                        // Every name is followed by a full-width comma, so the last comma is
                        // dropped: names A and B build "A，B，" and end as "A，B".
                        icdName.deleteCharAt(icdName.length() - 1);
                        wmDiagnosisDesc = icdName.toString();
                    }
                }

                wmDiagnosisTv.setText(wmDiagnosisDesc);
            }
            if (!TextUtils.isEmpty(diseaseEntity.tcmDiagnosisDesc) || !TextUtils.isEmpty(diseaseEntity.tcmDiagnosisIcd)) {
                String cmDiagnosisDesc = diseaseEntity.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(diseaseEntity.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(diseaseEntity.tcmDiagnosisIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        // Only the first ICD entry is shown for the TCM diagnosis, unlike the
                        // western line, which joins all of them.
                        cmDiagnosisDesc = icdEntities.get(0).name;
                    }
                }
                cmDiagnosisTv.setText(cmDiagnosisDesc);
            }
            if (!TextUtils.isEmpty(diseaseEntity.syndromeType) || !TextUtils.isEmpty(diseaseEntity.syndromeTypeIcd)) {
                String cmType = diseaseEntity.syndromeType;
                if (!TextUtils.isEmpty(diseaseEntity.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(diseaseEntity.syndromeTypeIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        // The syndrome type likewise takes only the first parsed entry's name.
                        cmType = icdEntities.get(0).name;
                    }
                }
                cmCardTypeTv.setText(cmType);
            }
        }
    }

    /***********************************/
    /********** 患者信息（处方详情的查看） *******/
    /***********************************/
    public static class ReviewPatientHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxPatientEntity> {

        private TextView openTimeTv;
        private TextView patientNameTv;
        private TextView patientSexTv;
        private TextView patientAgeTv;
        private TextView patientDepTv;

        public ReviewPatientHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Shows the prescription date and patient details read-only.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzReviewRxPatientEntity patientEntity, int position, boolean isPayload) {
            openTimeTv = holder.getView(R.id.open_rx_time_tv);
            patientNameTv = holder.getView(R.id.rx_patient_name_tv);
            patientSexTv = holder.getView(R.id.rx_patient_sex_tv);
            patientAgeTv = holder.getView(R.id.rx_patient_age_tv);
            patientDepTv = holder.getView(R.id.rx_patient_dep_tv);
            // A null or empty rxtime still prints the 日期： label, with nothing after it.
            String openTm = String.format(Locale.CHINA, "日期：%s", TextUtils.isEmpty(patientEntity.rxtime) ? "" : patientEntity.rxtime);
            openTimeTv.setText(openTm);
            patientNameTv.setText(patientEntity.patName);
            // Gender and age are passed "-" as their placeholder, while the name and department
            // are copied as they come.
            patientSexTv.setText(StringUtils.getGenderString(holder.getContext(), patientEntity.patSex, "-"));
            patientAgeTv.setText(StringUtils.handleMsgEmptyTip(patientEntity.patAge, "-"));
            patientDepTv.setText(patientEntity.patDep);
            // The background image is visible only on the row at adapter position 0, so it appears
            // once at the top of the list.
            holder.getView(R.id.rx_iv_bg).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

    }

    /********************************/
    /********* 医嘱（开方页） *********/
    /********************************/
    public static class OpenDoctorAdviceHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrDoctorAdviceEntity> {

        private ContainsEmojiEditText adviceEt;
        private TextView currentSizeTv;

        public OpenDoctorAdviceHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Keeps the character counter in step with the advice box and reports each change to
         * subscribers.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzOpenOrDoctorAdviceEntity doctorAdviceEntity, int position, boolean isPayload) {
            adviceEt = holder.getView(R.id.doctor_advice_edit_et);
            currentSizeTv = holder.getView(R.id.current_size_tv);
            // Each change updates the counter and posts the full text in a
            // RefreshOrDoctorAdviceEvent. The bound entity's doctorAdvice is not written here.
            adviceEt.addAfterTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
                @Override
                public void onChanged(String noticeInfo) {
                    // A null text is ignored entirely. An empty text shows a grey 0 and is still
                    // posted, so clearing the box also sends the empty advice.
                    if (noticeInfo != null) {
                        if (TextUtils.isEmpty(noticeInfo)) {
                            currentSizeTv.setTextColor(Color.parseColor("#FFBABABA"));
                            currentSizeTv.setText("0");
                        } else {
                            currentSizeTv.setTextColor(Color.parseColor("#FF262626"));
                            // The counter uses String.length; for example, "abc" shows 3 in the
                            // darker color.
                            currentSizeTv.setText(String.valueOf(noticeInfo.length()));
                        }
                        RefreshOrDoctorAdviceEvent event = new RefreshOrDoctorAdviceEvent();
                        event.noticeInfo = noticeInfo;
                        EventBus.getDefault().post(event);
                    }
                }
            });
            // Null advice becomes "". The text is set after the listener is attached.
            adviceEt.setText(!TextUtils.isEmpty(doctorAdviceEntity.doctorAdvice) ? doctorAdviceEntity.doctorAdvice : "");
        }
    }

    /********************************/
    /********* 开处方（开方页） *********/
    /********************************/
    public static class OpenRxDetailHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrRxDetailEntity> {

        private LinearLayout reagentLayout;
        private TextView reagentTv;
        //药品容器
        private FlexboxLayout drugFlexbox;
        //添加药品引导
        private LinearLayout addLl;
        //编辑
        private TextView editTv;
        //清空处方
        private TextView clearTv;
        //代煎设置
        private RelativeLayout setBoilRl;
        //第一个煎药选项
        private TextView boilTv;
        //第二个煎药选项
        private TextView strongBoilTv;
        //添加药品
        private RelativeLayout addDrugRl;
        //从模板插入
        private RelativeLayout addTemplateRl;
        //剂数输入框
        private EditText amountEt;
        //每日输入框
        private EditText dayEt;
        //次数输入框
        private EditText timeEt;
        //备注说明结尾标点
        private TextView remarkEndTv;
        //剂型备注
        private TextView grainRemarkEndTv;

        public OpenRxDetailHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Builds the prescription form: dosage-form and pharmacy label, drug chips, boil options,
         * the three dose boxes, and the tap targets that post navigation events.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzOpenOrRxDetailEntity detailEntity, int position, boolean isPayload) {
            // Views are fetched into fields on every bind. The listeners below read these fields,
            // such as amountEt, boilTv and strongBoilTv, rather than locals, so they act on
            // whatever views the latest bind of this binder fetched.
            reagentLayout = holder.getView(R.id.open_rx_reagent_rl);
            reagentTv = holder.getView(R.id.open_rx_reagent_tv);
            addLl = holder.getView(R.id.open_rx_add_ll);
            drugFlexbox = holder.getView(R.id.open_rx_add_fl);
            editTv = holder.getView(R.id.open_rx_edit_tv);
            clearTv = holder.getView(R.id.open_rx_tv_clear_rp);
            setBoilRl = holder.getView(R.id.set_boil_rl);
            boilTv = holder.getView(R.id.open_rx_or_boil_tv);
            strongBoilTv = holder.getView(R.id.open_rx_or_strong_boil_tv);
            addDrugRl = holder.getView(R.id.open_rx_add_drug_rl);
            addTemplateRl = holder.getView(R.id.open_rx_add_template_rl);
            //隐藏模板插入
            if (detailEntity.dosageId == 4 && detailEntity.drugstoreId == 5L) {
                // Template insertion is hidden only for dosageId 4 combined with drugstoreId 5;
                // every other pair shows it.
                addTemplateRl.setVisibility(View.GONE);
            } else {
                addTemplateRl.setVisibility(View.VISIBLE);
            }
            //输入剂数
            amountEt = holder.getView(R.id.drug_amount_edit_et);
            //输入每日剂数
            dayEt = holder.getView(R.id.drug_day_edit_et);
            //输入次数
            timeEt = holder.getView(R.id.drug_time_edit_et);

            remarkEndTv = holder.getView(R.id.tv_remark_end);
            grainRemarkEndTv = holder.getView(R.id.tv_grain_remark_end);
            //判断是否显示 选中中草药剂型和药房
            if (!TextUtils.isEmpty(detailEntity.chineseHerbalTypeDesc) && !TextUtils.isEmpty(detailEntity.drugStoreName)) {
                // The label needs both the dosage form and the pharmacy; with either missing, the
                // gold prompt is shown instead. For example, form F and store S read "F·S".
                String qipao = String.format(Locale.CHINA, "%s·%s", detailEntity.chineseHerbalTypeDesc, detailEntity.drugStoreName);
                reagentTv.setText(qipao);
                reagentTv.setTextColor(Color.parseColor("#FF262626"));
            } else {
                reagentTv.setText("请选择剂型和药房");
                reagentTv.setTextColor(Color.parseColor("#FFCEB894"));
            }
            //药品列表显示
            if (detailEntity.rxItemVOS == null || detailEntity.rxItemVOS.isEmpty()) {
                // An empty or null drug list shows only the add prompt. Edit, clear and the chip
                // area appear once at least one drug exists.
                addLl.setVisibility(View.VISIBLE);
                editTv.setVisibility(View.GONE);
                drugFlexbox.setVisibility(View.GONE);
                clearTv.setVisibility(View.GONE);
            } else {
                addLl.setVisibility(View.GONE);
                editTv.setVisibility(View.VISIBLE);
                drugFlexbox.setVisibility(View.VISIBLE);
                clearTv.setVisibility(View.VISIBLE);
                // Chips are rebuilt on each bind so a recycled view never keeps the previous list.
                drugFlexbox.removeAllViews();
                for (YzRxDrugEntity medicalEntity : detailEntity.rxItemVOS) {
                    View flexView = View.inflate(drugFlexbox.getContext(), R.layout.item_open_rx_or_drug, null);
                    TextView nameTv = flexView.findViewById(R.id.or_drug_desc_tv);
                    TextView dosageTv = flexView.findViewById(R.id.or_drug_desc_dosage);
                    TextView specialUsageTv = flexView.findViewById(R.id.or_drug_special_usage_tv);

                    nameTv.setText(medicalEntity.drugName);
                    // The usage label is hidden when specialUsage is 0, but its text is set either
                    // way.
                    specialUsageTv.setVisibility(medicalEntity.specialUsage == 0 ? View.GONE : View.VISIBLE);
                    specialUsageTv.setText(medicalEntity.specialUsageDesc);
                    // Amount and unit are joined with no space, unlike the review list's
                    // leading-space form.
                    dosageTv.setText(medicalEntity.drugAmount + medicalEntity.drugItem);
                    drugFlexbox.addView(flexView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }
            //代煎设置显示
            if (detailEntity.boilSetting == null || detailEntity.boilSetting.isEmpty()) {//兜底处理
                // With no boil options the whole boil row is hidden, and the entity's boil value
                // is left as it is.
                setBoilRl.setVisibility(View.GONE);
            } else {
                BoilEntity boilEntity = detailEntity.boilSetting.get(0);
                // A boil of 0 is treated as no choice yet. The first option's type is written into
                // the entity itself, and later reads of detailEntity.boil see that default.
                if (detailEntity.boil == 0) {
                    detailEntity.boil = boilEntity.boilType;
                }
                // The highlighted button is whichever option's boilType equals the entity's boil.
                // If neither matches, both are drawn unselected.
                if (boilEntity.boilType == detailEntity.boil) {
                    setBoilButton(boilTv, true, boilEntity.boilName);
                } else {
                    setBoilButton(boilTv, false, boilEntity.boilName);
                }
                boilTv.setVisibility(View.VISIBLE);
                // At most the first two options are shown; any further entries in boilSetting are
                // not displayed.
                if (detailEntity.boilSetting.size() >= 2) {
                    BoilEntity boilEntity2 = detailEntity.boilSetting.get(1);
                    if (boilEntity2.boilType == detailEntity.boil) {
                        setBoilButton(strongBoilTv, true, boilEntity2.boilName);
                    } else {
                        setBoilButton(strongBoilTv, false, boilEntity2.boilName);
                    }
                    strongBoilTv.setVisibility(View.VISIBLE);
                } else {
                    strongBoilTv.setVisibility(View.GONE);
                }
                setBoilRl.setVisibility(View.VISIBLE);
            }
            // Watchers are detached before the bound numbers are set, so filling the boxes does
            // not post RefreshOrRxAmountEvent for values the entity already holds. They are
            // attached again below.
            replaceWatcher(amountEt, null);
            replaceWatcher(dayEt, null);
            replaceWatcher(timeEt, null);
            // For example, amount 7, dailyDose 1 and preDoseUseTimes 2 fill the three boxes with
            // 7, 1 and 2.
            amountEt.setText(String.valueOf(detailEntity.amount));
            dayEt.setText(String.valueOf(detailEntity.dailyDose));
            timeEt.setText(String.valueOf(detailEntity.preDoseUseTimes));

            amountEt.clearFocus();
            dayEt.clearFocus();
            timeEt.clearFocus();
            replaceWatcher(amountEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Posts type 1 with the parsed amount. An empty box posts nothing, and text
                    // Integer.valueOf cannot parse, such as a value beyond Integer.MAX_VALUE, is
                    // dropped without notice.
                    if (s != null) {
                        String str = s.toString();
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 1;
                                event.value = Integer.valueOf(str);
                                EventBus.getDefault().post(event);
                            } catch (Exception ignore) {

                            }
                        }
                    }
                }
            });
            amountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs only on focus loss and only for drugstoreId 2. An empty box or a value
                    // below 3 shows the toast and resets the box to 3. The reset passes through
                    // the watcher above, which then posts type 1 with value 3.
                    if (!hasFocus) {
                        Editable amountStr = amountEt.getText();
                        if (detailEntity.drugstoreId == 2 && amountStr != null) {
                            String amountStr2 = amountStr.toString();
                            if (!TextUtils.isEmpty(amountStr2)) {
                                try {
                                    int amount = Integer.valueOf(amountStr2);
                                    if (amount < 3) {
                                        ToastUtils.show("处方开方三付以下不能代煎");
                                        amountEt.setText("3");
                                    }
                                } catch (Exception ignore) {
                                }
                            } else {
                                ToastUtils.show("处方开方三付以下不能代煎");
                                amountEt.setText("3");
                            }
                        }
                    }
                }
            });
            // Same pattern as the amount box, with type 2 for the daily dose. Parse failures are
            // printed, not shown to the user.
            replaceWatcher(dayEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        String str = s.toString();
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 2;
                                event.value = Integer.valueOf(str);
                                EventBus.getDefault().post(event);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Type 3 carries the number of uses per dose, under the same empty and parse rules.
            replaceWatcher(timeEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        String str = s.toString();
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 3;
                                event.value = Integer.valueOf(str);
                                EventBus.getDefault().post(event);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // ClickUtils.isFastDoubleClick drops a rapid second tap so that one tap posts one
            // event. typeGoto 1 is the same value the add-drug entry posts below.
            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 1;
                    EventBus.getDefault().post(event);
                }
            });
            // typeGoto 4 is posted for clearing. The drug list is not changed in this class; only
            // the event is sent.
            clearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 4;
                    EventBus.getDefault().post(event);
                }
            });
            //选择剂型和药房
            reagentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The event always carries rxId. The form, dosageId, pharmacy id and pharmacy
                    // name are copied only when a form description exists, so without one they
                    // stay at whatever SelectDosageFromEntity starts with.
                    SelectPharmacyEvent event = new SelectPharmacyEvent();
                    event.entity = new SelectDosageFromEntity();
                    event.entity.rxId = detailEntity.rxId;
                    if (!TextUtils.isEmpty(detailEntity.chineseHerbalTypeDesc)) {
                        event.entity.dosageFrom = detailEntity.chineseHerbalTypeDesc;
                        event.entity.dosageId = detailEntity.dosageId;
                        event.entity.pharmacyId = detailEntity.drugstoreId;
                        event.entity.pharmacyName = detailEntity.drugStoreName;
                    }
                    EventBus.getDefault().post(event);
                }
            });
            //根据剂型显示备注结尾
            if (detailEntity.dosageId == 2) {
                // dosageId 2 ends the remark with a comma and shows the extra form remark after
                // it; any other dosage ends with a full stop.
                remarkEndTv.setText("，");
                grainRemarkEndTv.setVisibility(View.VISIBLE);
            } else {
                remarkEndTv.setText("。");
                grainRemarkEndTv.setVisibility(View.GONE);
            }
            // Tapping the first option stores its boilType in the entity, redraws both buttons so
            // the first is highlighted, and posts RefreshOrBoilEvent. A null or empty boilSetting
            // throws inside the try, and the exception is only printed.
            boilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BoilEntity boilEntity = detailEntity.boilSetting.get(0);
                        detailEntity.boil = boilEntity.boilType;
                        if (detailEntity.boilSetting.size() >= 2) {
                            BoilEntity boilOne = detailEntity.boilSetting.get(0);
                            if (boilOne.boilType == detailEntity.boil) {
                                setBoilButton(boilTv, true, boilOne.boilName);
                            } else {
                                setBoilButton(boilTv, false, boilOne.boilName);
                            }
                            BoilEntity boilEntity2 = detailEntity.boilSetting.get(1);
                            if (boilEntity2.boilType == detailEntity.boil) {
                                setBoilButton(strongBoilTv, true, boilEntity2.boilName);
                            } else {
                                setBoilButton(strongBoilTv, false, boilEntity2.boilName);
                            }
                        } else {
                            BoilEntity boilOne = detailEntity.boilSetting.get(0);
                            if (boilOne.boilType == detailEntity.boil) {
                                setBoilButton(boilTv, true, boilOne.boilName);
                            } else {
                                setBoilButton(boilTv, false, boilOne.boilName);
                            }
                            // With a single option the second button is hidden again, matching the
                            // bind-time layout.
                            strongBoilTv.setVisibility(View.GONE);
                        }
                        RefreshOrBoilEvent event = new RefreshOrBoilEvent();
                        event.boil = detailEntity.boil;
                        EventBus.getDefault().post(event);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The second option works the same way but reads get(1). If boilSetting has fewer than
            // two entries, that call throws and the tap leaves the entity and buttons unchanged.
            strongBoilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BoilEntity boilEntity2 = detailEntity.boilSetting.get(1);
                        detailEntity.boil = boilEntity2.boilType;
                        BoilEntity boilOne = detailEntity.boilSetting.get(0);
                        if (boilOne.boilType == detailEntity.boil) {
                            setBoilButton(boilTv, true, boilOne.boilName);
                        } else {
                            setBoilButton(boilTv, false, boilOne.boilName);
                        }
                        BoilEntity boilEntity22 = detailEntity.boilSetting.get(1);
                        if (boilEntity22.boilType == detailEntity.boil) {
                            setBoilButton(strongBoilTv, true, boilEntity22.boilName);
                        } else {
                            setBoilButton(strongBoilTv, false, boilEntity22.boilName);
                        }
                        RefreshOrBoilEvent event = new RefreshOrBoilEvent();
                        event.boil = detailEntity.boil;
                        EventBus.getDefault().post(event);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addDrugRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The toast blocks only when both the form and the pharmacy name are empty.
                    // With either one set, the GoToEvent with typeGoto 1 is posted.
                    if (TextUtils.isEmpty(detailEntity.chineseHerbalTypeDesc) && TextUtils.isEmpty(detailEntity.drugStoreName)) {
                        ToastUtils.show("请选择剂型和药房");
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 1;
                    EventBus.getDefault().post(event);
                }
            });
            addTemplateRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(detailEntity.chineseHerbalTypeDesc) && TextUtils.isEmpty(detailEntity.drugStoreName)) {
                        ToastUtils.show("请选择剂型和药房");
                        return;
                    }
                    // typeGoto 2 is posted for template insertion, after the same double-tap and
                    // emptiness checks as adding a drug.
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 2;
                    EventBus.getDefault().post(event);
                }
            });
        }

        /**
         * Removes the watcher stored on the field by an earlier bind and attaches the given one,
         * if any.
         */
        private void replaceWatcher(EditText et, TextWatcher watcher) {
            // The watcher is kept as a keyed tag under the EditText's own id, so the next bind of
            // the same view can find and remove it. Passing null clears the tag and leaves no
            // watcher attached. Without this, each bind would add one more watcher and a single
            // edit would post several events.
            Object old = et.getTag(et.getId());
            if (old instanceof TextWatcher) {
                et.removeTextChangedListener((TextWatcher) old);
            }
            et.setTag(et.getId(), watcher);
            if (watcher != null) {
                et.addTextChangedListener(watcher);
            }
        }

        /**
         * Both states set the same text; only the text color and the background drawable mark the
         * chosen option.
         */
        private void setBoilButton(TextView tv, boolean isSelect, String content) {
            if (isSelect) {
                tv.setText(content);
                tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                tv.setBackgroundResource(R.drawable.open_rx_or_set_boil_focus_bg);

            } else {
                tv.setText(content);
                tv.setTextColor(Color.parseColor("#FFA0674B"));
                tv.setBackgroundResource(R.drawable.open_rx_or_set_boil_bg);
            }
        }
    }


    /***********************************/
    /********** 疾病诊断（开方页） *************/
    /***********************************/
    public static class OpenDiagnosisHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrDiseaseDiagnosisEntity> {

        private TextView wmTv;
        private TextView cmTv;
        private TextView cardTypeTv;

        public OpenDiagnosisHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Fills the three diagnosis sections of the form and wires each to post a
         * SearchDiagnosisEvent. In ICD-only mode the western section becomes a removable ICD list.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzOpenOrDiseaseDiagnosisEntity entity, int position, boolean isPayload) {
            wmTv = holder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmTv = holder.getView(R.id.cm_disease_diagnosis_content_tv);
            cardTypeTv = holder.getView(R.id.cm_card_type_content_tv);

            // The ICD list shares the western section with wmTv; which of the two shows depends on
            // onlyIcd and the entry count.
            RecyclerView recyclerView = holder.getView(R.id.wm_disease_diagnosis_rv);

            TextView mTvTip = holder.getView(R.id.wm_disease_diagnosis_tip_tv);
            // onlyIcd 1 switches the western diagnosis to a list of ICD entries capped at
            // mostIcdNum. The tip states the cap; for example, 5 gives （最多可录入5条）.
            if (entity.onlyIcd == 1) {
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText("（最多可录入" + entity.mostIcdNum + "条）");
            } else {
                mTvTip.setVisibility(View.GONE);
            }

            // With neither text nor ICD JSON, the gold prompt is shown and the ICD list is hidden.
            if (TextUtils.isEmpty(entity.diagnosisDesc) && TextUtils.isEmpty(entity.diagnosisIcd)) {
                wmTv.setVisibility(View.VISIBLE);
                wmTv.setText("请输入西医诊断结果");
                wmTv.setTextColor(Color.parseColor("#FFCEB894"));
                recyclerView.setVisibility(View.GONE);
            } else {
                String wmDiagnosisDesc = entity.diagnosisDesc;
                if (!TextUtils.isEmpty(entity.diagnosisIcd)) {
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(entity.diagnosisIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        if (entity.onlyIcd == 1) {
                            // The tap target stays visible while there are fewer entries than
                            // mostIcdNum, for example 2 of 5. At 5 of 5 it is hidden, so no
                            // further entry can be started from here.
                            if (icdEntities.size() < entity.mostIcdNum) {
                                wmTv.setVisibility(View.VISIBLE);
                            } else {
                                wmTv.setVisibility(View.GONE);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            // A new adapter is built on each bind from the parsed list, and the
                            // cast needs parseJson to have returned an ArrayList. The first
                            // callback does nothing; the second turns a removed entry into an
                            // event.
                            IcdListAdapter icdatailAdapter = new IcdListAdapter(recyclerView, (ArrayList<DiseaseIcdEntity>) icdEntities, new Function2<DiseaseIcdEntity, Integer, Unit>() {
                                @Override
                                public Unit invoke(DiseaseIcdEntity diseaseIcdEntity, Integer integer) {
                                    return null;
                                }
                            }, new Function1<DiseaseIcdEntity, Unit>() {
                                @Override
                                public Unit invoke(DiseaseIcdEntity diseaseIcdEntity) {
                                    // The entry is posted as a western disease, diseaseType 1,
                                    // with isDelete set, carrying its ICD code and name.
                                    RxIcdRefreshEvent event = new RxIcdRefreshEvent();
                                    YzDiseaseEntity yzDiseaseEntity = new YzDiseaseEntity();
                                    yzDiseaseEntity.diseaseCode = diseaseIcdEntity.icd;
                                    yzDiseaseEntity.diseaseDesc = diseaseIcdEntity.name;
                                    yzDiseaseEntity.diseaseType = 1;//西医
                                    yzDiseaseEntity.isDelete = true;
                                    event.setYzDiseaseEntity(yzDiseaseEntity);
                                    EventBus.getDefault().post(event);
                                    return null;
                                }
                            });
                            // A fresh LinearLayoutManager is set along with the adapter each time
                            // this branch runs.
                            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
                            recyclerView.setAdapter(icdatailAdapter);
                        } else {
                            // Outside ICD-only mode, only the first parsed name replaces the plain
                            // text.
                            wmDiagnosisDesc = icdEntities.get(0).name;
                        }
                    }
                }
                // The text and dark color are set here only when onlyIcd is 0. In ICD-only mode
                // wmTv keeps the text it already had and serves as the entry for adding more.
                if (entity.onlyIcd == 0) {
                    wmTv.setText(wmDiagnosisDesc);
                    wmTv.setTextColor(Color.parseColor("#FF262626"));
                }
            }
            if (TextUtils.isEmpty(entity.tcmDiagnosisDesc) && TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
                // The TCM diagnosis follows the same rule as the syndrome type below: show the
                // prompt when both text and ICD are empty, else the first ICD name, else the text
                // when parsing yields nothing.
                cmTv.setText("请输入中医诊断结果");
                cmTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String tcmDiagnosisDesc = entity.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(entity.tcmDiagnosisIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        tcmDiagnosisDesc = icdEntities.get(0).name;
                    }
                }
                cmTv.setText(tcmDiagnosisDesc);
                cmTv.setTextColor(Color.parseColor("#FF262626"));
            }
            if (TextUtils.isEmpty(entity.syndromeType) && TextUtils.isEmpty(entity.syndromeTypeIcd)) {
                cardTypeTv.setText("请输入中医证型结果");
                cardTypeTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String syndromeType = entity.syndromeType;
                if (!TextUtils.isEmpty(entity.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> icdEntities = JsonUtils.getInstance().parseJson(entity.syndromeTypeIcd, DiseaseIcdEntity.class);
                    if (icdEntities != null && !icdEntities.isEmpty()) {
                        syndromeType = icdEntities.get(0).name;
                    }
                }
                cardTypeTv.setText(syndromeType);
                cardTypeTv.setTextColor(Color.parseColor("#FF262626"));
            }
            //点击事件
            wmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchType 1 marks the western search. The TCM diagnosis and the syndrome
                    // type use 3 and 2 below.
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    //仅录入icd时不带入已有诊断
                    if (entity.onlyIcd == 0) {
                        event.entity.diagnosisDesc = entity.diagnosisDesc;
                        event.entity.diagnosisIcd = entity.diagnosisIcd;
                    }
                    event.entity.searchType = 1;
                    EventBus.getDefault().post(event);
                }
            });
            cmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    // Unlike the western entry, the current text and ICD are always passed along.
                    event.entity.diagnosisDesc = entity.tcmDiagnosisDesc;
                    event.entity.diagnosisIcd = entity.tcmDiagnosisIcd;
                    event.entity.searchType = 3;
                    EventBus.getDefault().post(event);
                }
            });
            cardTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    // searchType 2 with the current syndrome text and ICD is posted.
                    event.entity.diagnosisDesc = entity.syndromeType;
                    event.entity.diagnosisIcd = entity.syndromeTypeIcd;
                    event.entity.searchType = 2;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }


    /*************************/
    /*********  患者 *********/
    /*************************/
    public static class OpenPatientHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrPatientEntity> {

        //患者姓名
        private TextView nameTv;
        private View divider01;
        //患者性别
        private TextView sexTv;
        private View divider02;
        //患者年龄
        private TextView ageTv;
        //处方科室
        private TextView depTv;

        private TextView nameInputTv;
        private LinearLayout nameInputLl;

        public OpenPatientHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        /**
         * Shows the patient's details, or a name-entry row when the patient's file is pending.
         */
        @Override
        public void bind(BaseViewHolder2 holder, YzOpenOrPatientEntity patientEntity, int position, boolean isPayload) {
            // The fields must be assigned before setContentVisibility runs, because that helper
            // reads them rather than taking views as arguments.
            nameTv = holder.getView(R.id.rx_or_patient_name_tv);
            divider01 = holder.getView(R.id.divider01);
            sexTv = holder.getView(R.id.rx_or_patient_sex_tv);
            divider02 = holder.getView(R.id.divider02);
            ageTv = holder.getView(R.id.rx_or_patient_age_tv);
            depTv = holder.getView(R.id.rx_or_patient_dep_tv);
            nameInputTv = holder.getView(R.id.rx_or_patient_name_input_tv);
            nameInputLl = holder.getView(R.id.rx_or_patient_name_input_layout);

            nameTv.setText(patientEntity.patName);
            // Gender and age are passed "" as their placeholder here, whereas the review row
            // passes "-".
            sexTv.setText(StringUtils.getGenderString(holder.getContext(), patientEntity.patSex, ""));
            ageTv.setText(StringUtils.handleMsgEmptyTip(patientEntity.patAge, ""));
            depTv.setText(patientEntity.patDep);

            //名字编辑入口
            if (!TextUtils.isEmpty(patientEntity.patName)) {
                // The input entry echoes the current name, or shows the gold prompt when none is
                // set.
                nameInputTv.setText(patientEntity.patName);
                nameInputTv.setTextColor(Color.parseColor("#FF262626"));
            } else {
                nameInputTv.setText("请输入姓名");
                nameInputTv.setTextColor(Color.parseColor("#FFCEB894"));
            }
            nameInputTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current name, which may be null or empty, is posted in
                    // PatientInfoEvent.patienName; the entity is not edited here.
                    PatientInfoEvent event = new PatientInfoEvent();
                    event.patienName = patientEntity.patName;
                    EventBus.getDefault().post(event);
                }
            });

            //待建档时显示姓名输入入口
            if (patientEntity.patientVerifyStatus == 1) {
                // Status 1 hides the name, sex and age with their dividers, left-aligns the
                // department and shows the name input. Any other status restores the plain row
                // with the department aligned right and the input hidden.
                setContentVisibility(View.GONE);
                depTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                nameInputLl.setVisibility(View.VISIBLE);
            } else {
                setContentVisibility(View.VISIBLE);
                depTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                nameInputLl.setVisibility(View.GONE);
            }
        }

        /**
         * Applies one visibility to the name, sex, age and both dividers together, so those five
         * never show partly. The department stays visible in both states.
         */
        private void setContentVisibility(int visibility) {
            nameTv.setVisibility(visibility);
            divider01.setVisibility(visibility);
            sexTv.setVisibility(visibility);
            divider02.setVisibility(visibility);
            ageTv.setVisibility(visibility);
        }
    }
}
