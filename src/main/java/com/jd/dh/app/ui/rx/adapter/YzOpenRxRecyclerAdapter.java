/*
 * Builds the multi-type prescription list shown in a RecyclerView: the constructor pairs each
 * view-type constant with a layout and a nested holder class, and each holder's convert fills its
 * layout from one entity. The editable holders do not touch the adapter's list. They turn taps and
 * edits into events posted on the default EventBus: amounts, boil choice, advice text, pharmacy
 * choice, diagnosis search, patient info and navigation. A subscriber elsewhere handles those
 * events, and a few holders also write the chosen boil type back into their entity. The read-only
 * holders render patient, diagnosis, drug, fee, signature and status data. Every convert looks its
 * views up again, so holder fields only reflect the latest binding.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.DoctorHelperApplication;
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
import com.jd.dh.app.ui.rx.adapter.holder.YzWmOpenRxItem;
import com.jd.dh.app.ui.rx.adapter.holder.YzWmReviewRxItem;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.widgets.ContainsEmojiEditText;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.dh.base.utils.DpiUtils;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import jd.cdyjy.inquire.util.StringUtils;

/**
 * getViewType hands back each entity's own item type, so every entity placed in the list must
 * report one of the constants registered in the constructor.
 */
public class YzOpenRxRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type ids, all distinct from 1 to 13. The TYPE_OR_ holders shown below take input and
     * post events, while the TYPE_RR_ and TYPE_RD_ holders only display data.
     */
    public static final int TYPE_OR_PATIENT = 1;
    public static final int TYPE_OR_DISEASE_DIAGNOSIS = 2;
    public static final int TYPE_OR_OPEN_RX = 3;
    // 西医开方添加状态展示
    public static final int TYPE_WM_OPEN_RX_STATUS = 12;
    public static final int TYPE_OR_DOCTOR_ADVICE = 4;
    public static final int TYPE_RR_PATIENT = 5;
    public static final int TYPE_RR_DISEASE_DIAGNOSIS = 6;
    public static final int TYPE_RR_OPEN_RX = 7;
    // 西医复方详情
    public static final int TYPE_WM_REVIEW_RX_STATUS = 13;
    public static final int TYPE_RR_DOCTOR_ADVICE = 8;
    public static final int TYPE_RR_RX_MONEY = 9;
    public static final int TYPE_RR_RX_DOCTOR = 10;
    public static final int TYPE_RD_RX_STATUS = 11;

    /**
     * Adding a new row kind takes three things: a constant above, an addItemType call here with
     * its layout and holder class, and an entity whose getItemType returns that constant.
     */
    public YzOpenRxRecyclerAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);
        this.addItemType(TYPE_OR_PATIENT, R.layout.item_open_rx_or_patient_item, OpenRxPatientItem.class);
        this.addItemType(TYPE_OR_DISEASE_DIAGNOSIS, R.layout.item_open_rx_or_disease_diagnosis_item,OpenRxOrDiseaseDiagnosisItem.class);
        this.addItemType(TYPE_OR_OPEN_RX, R.layout.item_open_rx_or_open_rx_item, OpenRxOrRxItem.class);
        this.addItemType(TYPE_WM_OPEN_RX_STATUS, R.layout.item_open_rx_western_medical, YzWmOpenRxItem.class);
        this.addItemType(TYPE_OR_DOCTOR_ADVICE, R.layout.item_open_rx_or_docter_advice_item, OpenRxOrDoctorAdviceItem.class);
        this.addItemType(TYPE_RR_PATIENT, R.layout.item_open_rx_patient_item,ReViewRxPatientItem.class);
        this.addItemType(TYPE_RR_DISEASE_DIAGNOSIS, R.layout.item_open_rx_disease_diagnosis_item,ReViewRxDiseaseDiagnosisItem.class);
        this.addItemType(TYPE_RR_OPEN_RX, R.layout.item_open_rx_review_rx_item, ReViewRxRxItem.class);
        // 西医复方详情
        this.addItemType(TYPE_WM_REVIEW_RX_STATUS, R.layout.item_review_rx_western_medical, YzWmReviewRxItem.class);
        this.addItemType(TYPE_RR_DOCTOR_ADVICE, R.layout.item_open_rx_docter_advice_item, ReViewRxDoctorAdviceItem.class);
        this.addItemType(TYPE_RR_RX_MONEY, R.layout.item_open_rx_rx_money_item,ReViewRxRxMoneyItem.class);
        this.addItemType(TYPE_RR_RX_DOCTOR,R.layout.item_open_rx_rx_docter_item, ReViewRxDoctorItem.class);
        this.addItemType(TYPE_RD_RX_STATUS,R.layout.item_open_rx_detail_rx_status_item, RdStatusDesItem.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    /**
     * The key is the item type followed by an underscore, so all items of one type share a key.
     * For example, two TYPE_RR_PATIENT items both yield "5_".
     */
    @Override
    protected String getItemKey(MultiItemEntity item) {
        return item.getItemType() + "_";
    }

    /**
     * Status banner. patientVerifyStatus 1 takes priority over everything else. Otherwise
     * doctorShowStatus values 1 through 6 each choose a fixed title, a title colour and an
     * explanation line.
     */
    public static class RdStatusDesItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzRxStatusDesEntity> {
        private TextView rxStatusTv;
        private TextView rxStatusContentTv;

        public RdStatusDesItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzRxStatusDesEntity data, int position, boolean payload) {
            rxStatusTv = helper.getView(R.id.rx_status_tv);
            rxStatusContentTv = helper.getView(R.id.rx_status_content_tv);
            // This check runs before doctorShowStatus is read. For example, patientVerifyStatus 1
            // with doctorShowStatus 4 still shows the pending-record text.
            if (data.patientVerifyStatus == 1) {
                rxStatusTv.setText("待建档");
                rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
                rxStatusContentTv.setText("待建档状态处方不可修改，患者需先建档完善信息，并审核通过后可购买~");
            }else {
                if (data.doctorShowStatus == 1) {
                    rxStatusTv.setText("处方审核中");
                    rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
                    rxStatusContentTv.setText("药师正在审核处方，审核通过后患者即可使用该处方~");
                } else if (data.doctorShowStatus == 2) {
                    rxStatusTv.setText("处方审核未通过，可重新修改处方");
                    rxStatusTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                    // This is the only branch that shows server text: the audit opinion is
                    // appended after the fixed prefix. A null opinion would print as "null".
                    rxStatusContentTv.setText("未通过原因：" + data.originAuditOpinion);
                } else if (data.doctorShowStatus == 3) {
                    rxStatusTv.setText("处方待支付");
                    rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
                    rxStatusContentTv.setText("等待患者完成支付~");
                } else if (data.doctorShowStatus == 4) {
                    rxStatusTv.setText("处方已使用");
                    rxStatusTv.setTextColor(Color.parseColor("#FFA0674B"));
                    rxStatusContentTv.setText("已经生成购药单");
                } else if (data.doctorShowStatus == 5) {
                    rxStatusTv.setText("处方已失效");
                    rxStatusTv.setTextColor(Color.parseColor("#FFBABABA"));
                    rxStatusContentTv.setText("失效处方不可使用~");
                } else if (data.doctorShowStatus == 6) {
                    rxStatusTv.setText("处方已撤回");
                    rxStatusTv.setTextColor(Color.parseColor("#FFBABABA"));
                    rxStatusContentTv.setText("撤回处方不可使用~");
                } else {
                    rxStatusTv.setText("");
                    rxStatusContentTv.setText("");
                }
            }
        }
    }

    /**
     * Signature strip with three images. Each image is hidden when its URL is null or empty and
     * otherwise loaded from that URL, so only the signatures present take up space.
     */
    public static class ReViewRxDoctorItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxDoctorEntity> {
        // 医生药师电子签名
        private SimpleDraweeView checkImg;
        private SimpleDraweeView phaImg;
        private SimpleDraweeView docImg;

        public ReViewRxDoctorItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxDoctorEntity data, int position, boolean payload) {
            docImg = helper.getView(R.id.doc_img);
            checkImg = helper.getView(R.id.check_img);
            phaImg = helper.getView(R.id.pha_img);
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

    /**
     * Fee summary. The drug price and the total are always printed with a yuan sign, and the
     * fried-herb fee row appears only when showBoilMoney is true.
     */
    public static class ReViewRxRxMoneyItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxRxMoneyEntity> {
        //中草药费，直接显示
        private TextView drugPriceContentTv;
        // 炒药费：选择代煎后才显示该项目
        private LinearLayout friedPriceLl;
        private TextView friedPriceContentTv;
        // 合计
        private TextView allPriceContentTv;

        public ReViewRxRxMoneyItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxRxMoneyEntity data, int position, boolean payload) {
            drugPriceContentTv = helper.getView(R.id.drug_price_content_tv);
            friedPriceLl = helper.getView(R.id.fried_price_ll);
            friedPriceContentTv = helper.getView(R.id.fried_price_content_tv);
            allPriceContentTv = helper.getView(R.id.all_price_content_tv);
            // %s prints the field's string form after the sign; for example "36.5" becomes
            // "￥36.5", and a null value would become "￥null".
            String drugPrice = String.format(Locale.CHINA, "￥%s", data.drugPrice);
            drugPriceContentTv.setText(drugPrice);
            // GONE rather than INVISIBLE, so the fee row takes no space when there is no boil fee.
            // Visibility is set in both branches because a recycled view may still carry the other
            // state.
            if (data.showBoilMoney) {
                friedPriceLl.setVisibility(View.VISIBLE);
                String friedPrice = String.format(Locale.CHINA, "￥%s", data.friedPrice);
                friedPriceContentTv.setText(friedPrice);
            } else {
                friedPriceLl.setVisibility(View.GONE);
            }

            String allPrice = String.format(Locale.CHINA, "￥%s", data.allPrice);
            allPriceContentTv.setText(allPrice);
        }
    }

    /**
     * Read-only doctor advice: the text is copied straight from the entity with no fallback.
     */
    public static class ReViewRxDoctorAdviceItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxDoctorAdviceEntity> {
        private TextView doctorAdviceContentTv;

        public ReViewRxDoctorAdviceItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxDoctorAdviceEntity data, int position, boolean payload) {
            doctorAdviceContentTv = helper.getView(R.id.doctor_advice_content_tv);
            doctorAdviceContentTv.setText(data.doctorAdvice);
        }
    }

    /**
     * Read-only herbal prescription card. It shows the dosage type and pharmacy, then lays the
     * drugs out two per row when both fit. A hint appears when any drug has excessFlag. It also
     * shows the doctor's signature, an optional boil line and the dosage sentence.
     */
    public static class ReViewRxRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxRxDetailEntity> {
        // 剂型
        private TextView reviewRxReagentTv;
        // 药房选择
        private TextView reviewRxPharmacyTv;
        private LinearLayout reviewRxMedicalListLl;
        // 药房问题内容提示
        private ConstraintLayout reviewRxPharmacyHintCl;
        // 医生电子签名
        private SimpleDraweeView docImg;
        private TextView reviewRxFriedDesTv;
        private TextView reviewRxDosageDesTv;

        public ReViewRxRxItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxRxDetailEntity data, int position, boolean payload) {
            reviewRxReagentTv = helper.getView(R.id.review_rx_reagent_tv);
            reviewRxPharmacyTv = helper.getView(R.id.review_rx_pharmacy_tv);
            reviewRxMedicalListLl = helper.getView(R.id.review_rx_medical_list_ll);
            reviewRxPharmacyHintCl = helper.getView(R.id.review_rx_pharmacy_hint_cl);
            docImg = helper.getView(R.id.doc_img);
            reviewRxFriedDesTv = helper.getView(R.id.review_rx_fried_des_tv);
            reviewRxDosageDesTv = helper.getView(R.id.review_rx_dosage_des_tv);
            reviewRxReagentTv.setText(data.chineseHerbalTypeDesc);
            reviewRxPharmacyTv.setText(data.drugStoreName);
            // A null or empty drug list hides both the list and the pharmacy hint.
            if (data.rxItemVOS != null && !data.rxItemVOS.isEmpty()) {
                boolean isExcessFlag = false;
                reviewRxMedicalListLl.setVisibility(View.VISIBLE);
                // Rows are rebuilt on every bind because a recycled holder may still contain rows
                // from another prescription.
                reviewRxMedicalListLl.removeAllViews();
                // Each pass of this loop builds one row, and the body moves i itself. Drug i goes
                // in the left cell, then i steps to the right-hand drug. That drug either stays,
                // and the for-update moves on past it, or is pushed back so it starts the next
                // row. Trace with three drugs that all fit: row one holds drugs 0 and 1; row two
                // holds drug 2, and because i then reaches 3 its right cell is hidden and the loop
                // breaks.
                for (int i = 0; i < data.rxItemVOS.size(); i++) {
                    // The row is inflated against the list container without attaching, so it gets
                    // that container's layout params; it is added explicitly once its right cell
                    // is decided.
                    View view = LayoutInflater.from(DoctorHelperApplication.context()).inflate(R.layout.open_rx_medicine_item, reviewRxMedicalListLl, false);
                    YzRxDrugEntity leftRxDrugEntity = data.rxItemVOS.get(i);

                    TextView leftFriedNameTv = view.findViewById(R.id.left_fried_name_tv);
                    TextView leftMedicalAmountTv = view.findViewById(R.id.left_medical_amount_tv);
                    TextView leftMedicalNameTv = view.findViewById(R.id.left_medical_name_tv);
                    // The amount text is a leading space, then the amount, then the unit. For
                    // example, amount 10 and unit "g" give " 10g"; the space keeps it apart from
                    // the name when both are joined in one view.
                    String leftAmount = String.format(Locale.CHINA, " %s%s", String.valueOf(leftRxDrugEntity.drugAmount), leftRxDrugEntity.drugItem);
                    String leftDrug = String.format(Locale.CHINA, "%s", leftRxDrugEntity.drugName);
                    // 获取左边各项的长度
                    int leftFriedNameWidth = 0;
                    if (leftRxDrugEntity.specialUsage == 0) {
                        leftFriedNameWidth = 0;
                    } else {
                        leftFriedNameWidth = getContentWidth(leftFriedNameTv, leftRxDrugEntity.specialUsageDesc);
                    }
                    int leftMedicalAmountWidth = getContentWidth(leftMedicalAmountTv, leftAmount);
                    int leftMedicalNameWidth = getContentWidth(leftMedicalNameTv, leftDrug);
                    // Pixel width of the whole left cell. It is kept for the pair check below,
                    // which decides whether a right-hand drug can share this row.
                    int leftTotalWidth = leftFriedNameWidth + leftMedicalAmountWidth + leftMedicalNameWidth;
                    // True when the name alone needs at least as much room as is left beside the
                    // label and the amount.
                    boolean isLeftMore = isMore(leftMedicalNameTv, leftMedicalNameWidth, leftMedicalAmountWidth, leftFriedNameWidth);

                    if (leftRxDrugEntity.specialUsage == 0) {
                        leftFriedNameTv.setVisibility(View.GONE);
                    } else {
                        leftFriedNameTv.setVisibility(View.VISIBLE);
                        leftFriedNameTv.setText(leftRxDrugEntity.specialUsageDesc);
                    }
                    // A long name keeps name and amount in separate views. A short one gets the
                    // amount joined onto its name view and the amount view emptied; for example
                    // "Herb A" and " 10g" become "Herb A 10g".
                    if (isLeftMore) {
                        leftMedicalAmountTv.setText(leftAmount);
                        leftMedicalNameTv.setText(leftDrug);
                    } else {
                        leftMedicalAmountTv.setText("");
                        leftMedicalNameTv.setText(leftDrug + leftAmount);
                    }
                    // Any flagged drug sets isExcessFlag and is drawn in the alert colour;
                    // unflagged drugs get the normal grey. Both colours are set on every bind so
                    // recycled views do not keep an old colour.
                    if (leftRxDrugEntity.excessFlag) {
                        isExcessFlag = true;
                        leftMedicalNameTv.setTextColor(Color.parseColor("#FFDA5856"));
                        leftMedicalAmountTv.setTextColor(Color.parseColor("#FFDA5856"));
                    } else {
                        leftMedicalNameTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                        leftMedicalAmountTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                    }

                    TextView rightFriedNameTv = view.findViewById(R.id.right_fried_name_tv);
                    TextView rightMedicalAmountTv = view.findViewById(R.id.right_medical_amount_tv);
                    TextView rightMedicalNameTv = view.findViewById(R.id.right_medical_name_tv);

                    // Step to the right-hand drug. When there is none, the odd last drug gets a
                    // row with its right cell hidden, and the loop ends.
                    i++;
                    if (i >= data.rxItemVOS.size()) {
                        LinearLayout rightMedicalCl = view.findViewById(R.id.right_medical_cl);
                        rightMedicalCl.setVisibility(View.GONE);
                        reviewRxMedicalListLl.addView(view);
                        break;
                    }
                    YzRxDrugEntity rightRxDrugEntity = data.rxItemVOS.get(i);

                    String rightAmount = String.format(Locale.CHINA, " %s%s", String.valueOf(rightRxDrugEntity.drugAmount), rightRxDrugEntity.drugItem);
                    String rightDrug = String.format(Locale.CHINA, "%s", rightRxDrugEntity.drugName);
                    // 获取右边各项的长度
                    int rightFriedNameWidth = 0;
                    if (rightRxDrugEntity.specialUsage == 0) {
                        rightFriedNameWidth = 0;
                    } else {
                        rightFriedNameWidth = getContentWidth(rightFriedNameTv, rightRxDrugEntity.specialUsageDesc);
                    }
                    int rightMedicalAmountWidth = getContentWidth(rightMedicalAmountTv, rightAmount);
                    int rightMedicalNameWidth = getContentWidth(rightMedicalNameTv, rightDrug);
                    int rightTotalWidth = rightFriedNameWidth + rightMedicalAmountWidth + rightMedicalNameWidth;
                    // 判断是否超过长度
                    if ((leftTotalWidth + rightTotalWidth) > DpiUtils.getWidth(DoctorHelperApplication.context()) - DpiUtils.dpToPx(DoctorHelperApplication.context(), 120)) {
                        LinearLayout rightMedicalCl = view.findViewById(R.id.right_medical_cl);
                        rightMedicalCl.setVisibility(View.GONE);
                        reviewRxMedicalListLl.addView(view);
                        i--;
                    } else {
                        if (rightRxDrugEntity.specialUsage == 0) {
                            rightFriedNameTv.setVisibility(View.GONE);
                        } else {
                            rightFriedNameTv.setVisibility(View.VISIBLE);
                            rightFriedNameTv.setText(rightRxDrugEntity.specialUsageDesc);
                        }
                        rightMedicalAmountTv.setText(rightAmount);
                        rightMedicalNameTv.setText(rightDrug);
                        if (rightRxDrugEntity.excessFlag) {
                            isExcessFlag = true;
                            rightMedicalNameTv.setTextColor(Color.parseColor("#FFDA5856"));
                            rightMedicalAmountTv.setTextColor(Color.parseColor("#FFDA5856"));
                        } else {
                            rightMedicalNameTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                            rightMedicalAmountTv.setTextColor(Color.parseColor("#FF7D7D7D"));
                        }
                        reviewRxMedicalListLl.addView(view);
                    }
                }
                // Every drug ends up in some cell, as left or right, so the hint shows whenever at
                // least one drug in the list has excessFlag.
                if (isExcessFlag) {
                    reviewRxPharmacyHintCl.setVisibility(View.VISIBLE);
                } else {
                    reviewRxPharmacyHintCl.setVisibility(View.GONE);
                }
            } else {
                reviewRxMedicalListLl.setVisibility(View.GONE);
                reviewRxPharmacyHintCl.setVisibility(View.GONE);
            }
            docImg.setImageURI(data.doctorSignature);
            // Only boil values 2 and 3 show the boil line, and the value picks which of two labels
            // follows the prefix; any other value hides the line.
            if (data.boil == 2 || data.boil == 3) {
                reviewRxFriedDesTv.setVisibility(View.VISIBLE);
                String setBoilDes = String.format(Locale.CHINA, "代煎设置：%s", data.boil == 2 ? "代煎" : "浓煎");
                reviewRxFriedDesTv.setText(setBoilDes);
            } else {
                reviewRxFriedDesTv.setVisibility(View.GONE);
            }

            // The three numbers fill the sentence in order. For example, amount 7, dailyDose 1 and
            // preDoseUseTimes 2 read as 7 doses in total, 1 per day, each dose taken in 2 parts.
            String dosageDes = String.format(Locale.CHINA, "共%s剂，每日%s剂，1剂分%s次使用。", String.valueOf(data.amount), String.valueOf(data.dailyDose), String.valueOf(data.preDoseUseTimes));
            reviewRxDosageDesTv.setText(dosageDes);
        }

        /**
         * The row width is the screen width minus 58 dp and a 10 dp margin. A further 20 dp, plus
         * the label and amount widths, is then subtracted to get the room left for the name. For
         * example, if the row width comes to 900 px and 20 dp is 60 px, a 100 px amount with no
         * label leaves 740 px, so a 750 px name returns true and a 700 px name returns false.
         */
        private boolean isMore(TextView medicalNameTv, int medicalNameWidth, int medicalAmountWidth, int friedNameWidth) {
            // 总长度
            int margin = 10;
            int width = DpiUtils.getWidth(DoctorHelperApplication.context()) - DpiUtils.dpToPx(DoctorHelperApplication.context(), 58) - DpiUtils.dpToPx(DoctorHelperApplication.context(), margin);
            int maxNameWidth = width - DpiUtils.dpToPx(DoctorHelperApplication.context(), 20) - friedNameWidth - medicalAmountWidth;
            if (maxNameWidth <= medicalNameWidth) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Measures the text in pixels with the given view's own Paint, so that view's text size
         * and typeface apply. The String argument is the text being measured.
         */
        private int getContentWidth(TextView textView, String context) {
            return (int) textView.getPaint().measureText(context);
        }
    }

    /**
     * Read-only diagnosis card with rows for the western diagnosis, TCM diagnosis and syndrome.
     * Each row shows its description, unless its ICD JSON string parses to a non-empty list; then
     * the name of that list's first entry is shown instead. A row whose two fields are both empty
     * is not written.
     */
    public static class ReViewRxDiseaseDiagnosisItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxDiseaseDiagnosisEntity> {
        // 西医诊断内容
        private TextView wmDiseaseDiagnosisContentTv;
        // 中医诊断内容
        private TextView cmDiseaseDiagnosisContentTv;
        // 中医证型内容
        private TextView cmCardTypeContentTv;

        public ReViewRxDiseaseDiagnosisItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxDiseaseDiagnosisEntity data, int position, boolean payload) {
            wmDiseaseDiagnosisContentTv = helper.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiseaseDiagnosisContentTv = helper.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeContentTv = helper.getView(R.id.cm_card_type_content_tv);
            //西医诊断
            if (!TextUtils.isEmpty(data.diagnosisDesc) || !TextUtils.isEmpty(data.diagnosisIcd)) {
                String diagnosis = data.diagnosisDesc;
                if (!TextUtils.isEmpty(data.diagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.diagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        diagnosis = (diseaseIcdList.get(0)).name;
                    }
                }
                wmDiseaseDiagnosisContentTv.setText(diagnosis);
            }
            //中医诊断
            if (!TextUtils.isEmpty(data.tcmDiagnosisDesc) || !TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                String tcmDiagnosis = data.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.tcmDiagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        tcmDiagnosis = (diseaseIcdList.get(0)).name;
                    }
                }
                cmDiseaseDiagnosisContentTv.setText(tcmDiagnosis);
            }
            // 证型
            if (!TextUtils.isEmpty(data.syndromeType) || !TextUtils.isEmpty(data.syndromeTypeIcd)) {
                String syndrome = data.syndromeType;
                if (!TextUtils.isEmpty(data.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> syndromeIcdList = JSON.parseObject(data.syndromeTypeIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (syndromeIcdList != null && !syndromeIcdList.isEmpty()) {
                        syndrome = (syndromeIcdList.get(0)).name;
                    }
                }
                cmCardTypeContentTv.setText(syndrome);
            }
        }
    }

    /**
     * Patient header for the review screen: a prefixed prescription date, then name, gender, age
     * and department.
     */
    public static class ReViewRxPatientItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxPatientEntity> {
        private TextView openRxTimeTv;
        private TextView rxPatientNameTv;
        private TextView rxPatientSexTv;
        private TextView rxPatientAgeTv;
        private TextView rxPatientDepTv;

        public ReViewRxPatientItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzReviewRxPatientEntity data, int position, boolean payload) {
            openRxTimeTv = helper.getView(R.id.open_rx_time_tv);
            rxPatientNameTv = helper.getView(R.id.rx_patient_name_tv);
            rxPatientSexTv = helper.getView(R.id.rx_patient_sex_tv);
            rxPatientAgeTv = helper.getView(R.id.rx_patient_age_tv);
            rxPatientDepTv = helper.getView(R.id.rx_patient_dep_tv);
            // A null or empty rxtime leaves just the date prefix instead of printing "null".
            String rxtime = String.format(Locale.CHINA, "日期：%s", TextUtils.isEmpty(data.rxtime) ? "" : data.rxtime);
            openRxTimeTv.setText(rxtime);
            rxPatientNameTv.setText(data.patName);
            // Passes "-" to these helpers where OpenRxPatientItem passes an empty string for the
            // same fields.
            rxPatientSexTv.setText(StringUtils.getGenderString(helper.getContext(), data.patSex, "-"));
            rxPatientAgeTv.setText(StringUtils.handleMsgEmptyTip(data.patAge, "-"));
            rxPatientDepTv.setText(data.patDep);
        }
    }

    /**
     * Editable doctor-advice box. It keeps a live character count and posts each change of text as
     * a RefreshOrDoctorAdviceEvent. The box is filled from the entity only after the listener has
     * been attached.
     */
    public static class OpenRxOrDoctorAdviceItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrDoctorAdviceEntity> {
        // 医嘱
        private ContainsEmojiEditText doctorAdviceEditEt;
        private TextView currentSizeTv;

        public OpenRxOrDoctorAdviceItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzOpenOrDoctorAdviceEntity data, int position, boolean payload) {
            doctorAdviceEditEt = helper.getView(R.id.doctor_advice_edit_et);
            currentSizeTv = helper.getView(R.id.current_size_tv);
            doctorAdviceEditEt.addAfterTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
                @Override
                public void onChanged(String content) {
                    // Empty text shows "0" in the placeholder colour. Otherwise the count is
                    // content.length(), which counts UTF-16 units; for example "abc" shows 3.
                    if (content != null) {
                        if (TextUtils.isEmpty(content)) {
                            currentSizeTv.setTextColor(Color.parseColor("#FFBABABA"));
                            currentSizeTv.setText("0");
                        } else {
                            currentSizeTv.setTextColor(Color.parseColor("#FF262626"));
                            currentSizeTv.setText(String.valueOf(content.length()));
                        }
                        // The event carries the whole current text, an empty string included, so
                        // the subscriber can mirror a cleared box as well.
                        RefreshOrDoctorAdviceEvent event = new RefreshOrDoctorAdviceEvent();
                        event.noticeInfo = content;
                        EventBus.getDefault().post(event);
                    }
                }
            });
            // Null or empty advice becomes "", so setText always receives a non-null string.
            doctorAdviceEditEt.setText(!TextUtils.isEmpty(data.doctorAdvice) ? data.doctorAdvice : "");
        }
    }

    /**
     * Editable herbal prescription card. It holds the dosage and pharmacy picker, the drug chips,
     * the boil choice, three numeric fields, and buttons for edit, clear, add drug and add
     * template. Nothing here changes the prescription directly: each edit or tap becomes an
     * EventBus event, and the boil choice is also written into data.boil.
     */
    public static class OpenRxOrRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrRxDetailEntity> {
        private LinearLayout openRxReagentRl;
        private LinearLayout openRxAddLl;
        private FlexboxLayout openRxAddFl;
        private TextView openRxEditTv;
        private TextView openRxClearRpTV;
        private RelativeLayout setBoilRl;
        private TextView openRxOrBoilTv;
        private TextView openRxOrStrongBoilTv;
        private TextView openRxReagentTv;
        private EditText drugAmountEditEt;
        private EditText drugDayEditEt;
        private EditText drugTimeEditEt;
        private RelativeLayout openRxAddDrugRl;
        private RelativeLayout openRxAddTemplateRl;


        public OpenRxOrRxItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzOpenOrRxDetailEntity data, int position, boolean payload) {
            openRxReagentRl = helper.getView(R.id.open_rx_reagent_rl);
            openRxReagentTv = helper.getView(R.id.open_rx_reagent_tv);
            openRxAddLl = helper.getView(R.id.open_rx_add_ll);
            openRxAddFl = helper.getView(R.id.open_rx_add_fl);
            openRxEditTv = helper.getView(R.id.open_rx_edit_tv);
            openRxClearRpTV =helper.getView(R.id.open_rx_tv_clear_rp);
            setBoilRl = helper.getView(R.id.set_boil_rl);
            openRxOrBoilTv = helper.getView(R.id.open_rx_or_boil_tv);
            openRxOrStrongBoilTv = helper.getView(R.id.open_rx_or_strong_boil_tv);
            openRxAddDrugRl = helper.getView(R.id.open_rx_add_drug_rl);
            openRxAddTemplateRl = helper.getView(R.id.open_rx_add_template_rl);
            // 不显示模版添加逻辑
            if (data.dosageId == 4
                    && data.drugstoreId == 5L) {
                openRxAddTemplateRl.setVisibility(View.GONE);
            } else {
                openRxAddTemplateRl.setVisibility(View.VISIBLE);
            }
            drugAmountEditEt = helper.getView(R.id.drug_amount_edit_et);
            drugDayEditEt = helper.getView(R.id.drug_day_edit_et);
            drugTimeEditEt = helper.getView(R.id.drug_time_edit_et);
            // Both the dosage description and the pharmacy name are needed for the "type·pharmacy"
            // label; for example "A" and "B" give "A·B". If either is missing, the prompt is shown
            // in the hint colour.
            if (!TextUtils.isEmpty(data.chineseHerbalTypeDesc) && !TextUtils.isEmpty(data.drugStoreName)) {
                String dosageFromDesc = String.format(Locale.CHINA, "%s·%s", data.chineseHerbalTypeDesc, data.drugStoreName);
                openRxReagentTv.setText(dosageFromDesc);
                openRxReagentTv.setTextColor(Color.parseColor("#FF262626"));
            } else {
                openRxReagentTv.setText("请选择剂型和药房");
                openRxReagentTv.setTextColor(Color.parseColor("#FFCEB894"));
            }
            // With drugs present, the add layout is hidden and the edit button, clear button and
            // chip list are shown. With none, the reverse applies.
            if (data.rxItemVOS != null && !data.rxItemVOS.isEmpty()) {
                // 隐藏添加按钮布局
                openRxAddLl.setVisibility(View.GONE);
                // 显示编辑按钮
                openRxEditTv.setVisibility(View.VISIBLE);
                openRxAddFl.setVisibility(View.VISIBLE);
                openRxClearRpTV.setVisibility(View.VISIBLE);
                // Chips are rebuilt on every bind so a recycled card drops the chips of a
                // previously bound prescription.
                openRxAddFl.removeAllViews();
                for (final YzRxDrugEntity drugEntity : data.rxItemVOS) {
                    View drugItem = View.inflate(openRxAddFl.getContext(), R.layout.item_open_rx_or_drug, null);
                    TextView orDrugDescTv = drugItem.findViewById(R.id.or_drug_desc_tv);
                    TextView orDrugDosageTv = drugItem.findViewById(R.id.or_drug_desc_dosage);
                    TextView orDrugSpecialUsageTv = drugItem.findViewById(R.id.or_drug_special_usage_tv);
                    orDrugDescTv.setText(drugEntity.drugName);
                    // The special-usage label is visible only for a non-zero specialUsage, but its
                    // text is set either way.
                    orDrugSpecialUsageTv.setVisibility(drugEntity.specialUsage == 0 ? View.GONE : View.VISIBLE);
                    orDrugSpecialUsageTv.setText(drugEntity.specialUsageDesc);
                    // The amount and unit are joined without a space, unlike the leading space
                    // used in the review layout.
                    orDrugDosageTv.setText(drugEntity.drugAmount + drugEntity.drugItem);
                    // 将自定的Item添加到FlexboxLayout中
                    openRxAddFl.addView(drugItem,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else {
                // 显示添加按钮布局
                openRxAddLl.setVisibility(View.VISIBLE);
                // 隐藏编辑按钮
                openRxEditTv.setVisibility(View.GONE);
                openRxAddFl.setVisibility(View.GONE);
                openRxClearRpTV.setVisibility(View.GONE);
            }
            // 处理代煎问题
            if (data.boilSetting != null && !data.boilSetting.isEmpty()) {
                BoilEntity boilEntity = data.boilSetting.get(0);

                // 未选择代煎方式时默认选中第一项
                if (data.boil == 0) {
                    data.boil = boilEntity.boilType;
                }
                // Each button is drawn as selected exactly when its entry's boilType equals
                // data.boil.
                if (boilEntity.boilType == data.boil) {
                    setBoilText(openRxOrBoilTv, true, boilEntity.boilName);
                } else {
                    setBoilText(openRxOrBoilTv, false, boilEntity.boilName);
                }
                openRxOrBoilTv.setVisibility(View.VISIBLE);
                // A second entry gets the second button; with only one entry that button is
                // hidden.
                if (data.boilSetting.size() >= 2) {
                    BoilEntity boilStrongEntity = data.boilSetting.get(1);
                    if (boilStrongEntity.boilType == data.boil) {
                        setBoilText(openRxOrStrongBoilTv, true, boilStrongEntity.boilName);
                    } else {
                        setBoilText(openRxOrStrongBoilTv, false, boilStrongEntity.boilName);
                    }
                    openRxOrStrongBoilTv.setVisibility(View.VISIBLE);
                } else {
                    openRxOrStrongBoilTv.setVisibility(View.GONE);
                }
                setBoilRl.setVisibility(View.VISIBLE);
            } else {
                setBoilRl.setVisibility(View.GONE);
            }

            // The old watchers are removed before the fields are refilled. Otherwise this
            // programmatic setText would post RefreshOrRxAmountEvent, and a recycled view would
            // gain one more watcher on every bind. The new watchers are added only after the
            // values are in place.
            removeOldWatcher(drugAmountEditEt);
            removeOldWatcher(drugDayEditEt);
            removeOldWatcher(drugTimeEditEt);
            drugAmountEditEt.setText(String.valueOf(data.amount));
            drugDayEditEt.setText(String.valueOf(data.dailyDose));
            drugTimeEditEt.setText(String.valueOf(data.preDoseUseTimes));
            drugAmountEditEt.clearFocus();
            drugDayEditEt.clearFocus();
            drugTimeEditEt.clearFocus();
            addWatcher(drugAmountEditEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        String content = editable.toString();
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 1;
                                event.value = Integer.valueOf(content);
                                EventBus.getDefault().post(event);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
            // Set on every bind; a view holds one focus listener, so this replaces the previous
            // one. On losing focus, and only when drugstoreId is 2, an empty field or a value
            // under 3 shows a toast and resets the field to "3". That reset runs the amount
            // watcher, which posts type 1 with value 3. For example, typing "2" and leaving the
            // field posts 2 and then 3. Non-numeric text is left as it is.
            drugAmountEditEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Editable text = drugAmountEditEt.getText();
                        if (data.drugstoreId == 2L && text != null) {
                            String value = text.toString();
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    int count = Integer.valueOf(value);
                                    if (count < 3) {
                                        ToastUtil.show("处方开方三付以下不能代煎");
                                        drugAmountEditEt.setText("3");
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                ToastUtil.show("处方开方三付以下不能代煎");
                                drugAmountEditEt.setText("3");
                            }
                        }
                    }
                }
            });
            // Same pattern as the amount watcher, with type 2 for the daily-dose field. Parse
            // failures are printed, and nothing is posted.
            addWatcher(drugDayEditEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        String content = editable.toString();
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 2;
                                event.value = Integer.valueOf(content);
                                EventBus.getDefault().post(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Same pattern, with type 3 for the uses-per-dose field.
            addWatcher(drugTimeEditEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        String content = editable.toString();
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                                event.type = 3;
                                event.value = Integer.valueOf(content);
                                EventBus.getDefault().post(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Edit posts GoToEvent with typeGoto 1, the same value the add-drug button posts. Taps
            // for which KeyBoardUtils.isFastDoubleClick returns true are ignored here and on the
            // other guarded buttons.
            openRxEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KeyBoardUtils.isFastDoubleClick()) {
                        GoToEvent event = new GoToEvent();
                        event.typeGoto = 1;
                        EventBus.getDefault().post(event);
                    }
                }
            });
            // Clear posts GoToEvent with typeGoto 4; the holder does not empty the list itself.
            openRxClearRpTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KeyBoardUtils.isFastDoubleClick()) {
                        GoToEvent event = new GoToEvent();
                        event.typeGoto = 4;
                        EventBus.getDefault().post(event);
                    }
                }
            });

            // The request always carries rxId. The current dosage type, dosage id, pharmacy id and
            // pharmacy name are added only when a dosage description is set, so a first selection
            // sends just the id.
            openRxReagentRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!KeyBoardUtils.isFastDoubleClick()) {
                        SelectPharmacyEvent event = new SelectPharmacyEvent();
                        event.entity = new SelectDosageFromEntity();
                        event.entity.rxId = data.rxId;
                        if (!TextUtils.isEmpty(data.chineseHerbalTypeDesc)) {
                            event.entity.dosageFrom = data.chineseHerbalTypeDesc;
                            event.entity.dosageId = data.dosageId;
                            event.entity.pharmacyId = data.drugstoreId;
                            event.entity.pharmacyName = data.drugStoreName;
                        }
                        EventBus.getDefault().post(event);
                    }
                }
            });
            // Selects the first boil entry, restyles the buttons from the new data.boil, and posts
            // RefreshOrBoilEvent. With a single entry the second button is hidden again. Any
            // exception, for example from a null boilSetting, is printed, and no event is posted.
            openRxOrBoilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BoilEntity newBoilEntity = data.boilSetting.get(0);
                        data.boil = newBoilEntity.boilType;
                        if (data.boilSetting.size() >= 2) {
                            BoilEntity boilEntity = data.boilSetting.get(0);
                            if (boilEntity.boilType == data.boil) {
                                setBoilText(openRxOrBoilTv, true, boilEntity.boilName);
                            } else {
                                setBoilText(openRxOrBoilTv, false, boilEntity.boilName);
                            }
                            BoilEntity boilStrongEntity = data.boilSetting.get(1);
                            if (boilStrongEntity.boilType == data.boil) {
                                setBoilText(openRxOrStrongBoilTv, true, boilStrongEntity.boilName);
                            } else {
                                setBoilText(openRxOrStrongBoilTv, false, boilStrongEntity.boilName);
                            }
                        } else {
                            BoilEntity boilEntity = data.boilSetting.get(0);
                            if (boilEntity.boilType == data.boil) {
                                setBoilText(openRxOrBoilTv, true, boilEntity.boilName);
                            } else {
                                setBoilText(openRxOrBoilTv, false, boilEntity.boilName);
                            }
                            openRxOrStrongBoilTv.setVisibility(View.GONE);
                        }
                        RefreshOrBoilEvent event = new RefreshOrBoilEvent();
                        event.boil = data.boil;
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Selects the second boil entry and restyles both buttons. With fewer than two
            // entries, get(1) throws and the exception is caught, though the button is hidden in
            // that case.
            openRxOrStrongBoilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BoilEntity newBoilEntity = data.boilSetting.get(1);
                        data.boil = newBoilEntity.boilType;
                        BoilEntity boilEntity = data.boilSetting.get(0);
                        if (boilEntity.boilType == data.boil) {
                            setBoilText(openRxOrBoilTv, true, boilEntity.boilName);
                        } else {
                            setBoilText(openRxOrBoilTv, false, boilEntity.boilName);
                        }
                        BoilEntity boilStrongEntity = data.boilSetting.get(1);
                        if (boilStrongEntity.boilType == data.boil) {
                            setBoilText(openRxOrStrongBoilTv, true, boilStrongEntity.boilName);
                        } else {
                            setBoilText(openRxOrStrongBoilTv, false, boilStrongEntity.boilName);
                        }
                        RefreshOrBoilEvent event = new RefreshOrBoilEvent();
                        event.boil = data.boil;
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The prompt appears only when both the dosage description and the pharmacy name are
            // empty. If either one is set, the tap posts typeGoto 1.
            openRxAddDrugRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KeyBoardUtils.isFastDoubleClick()) {
                        if (TextUtils.isEmpty(data.chineseHerbalTypeDesc) && TextUtils.isEmpty(data.drugStoreName)) {
                            ToastUtil.show("请选择剂型和药房");
                        } else {
                            GoToEvent event = new GoToEvent();
                            event.typeGoto = 1;
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            });
            // Same guard as the add-drug button, but the tap posts typeGoto 2.
            openRxAddTemplateRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!KeyBoardUtils.isFastDoubleClick()) {
                        if (TextUtils.isEmpty(data.chineseHerbalTypeDesc) && TextUtils.isEmpty(data.drugStoreName)) {
                            ToastUtil.show("请选择剂型和药房");
                        } else {
                            GoToEvent event = new GoToEvent();
                            event.typeGoto = 2;
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            });
        }

        /**
         * The text is set in both branches. A selected button gets white text on the focus
         * background; an unselected one gets the accent text on the plain background.
         */
        private void setBoilText(TextView textView, boolean isSelected, String content) {
            if (isSelected) {
                textView.setText(content);
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                textView.setBackgroundResource(R.drawable.open_rx_or_set_boil_focus_bg);
            } else {
                textView.setText(content);
                textView.setTextColor(Color.parseColor("#FFA0674B"));
                textView.setBackgroundResource(R.drawable.open_rx_or_set_boil_bg);
            }
        }

        /**
         * The watcher is stored as a tag keyed by the EditText's own id, so each of the three
         * fields keeps its own entry. Anything under that key that is not a TextWatcher is left
         * alone.
         */
        private void removeOldWatcher(EditText editText) {
            Object old = editText.getTag(editText.getId());
            if (old instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) old);
            }
        }

        /**
         * Records the watcher where the next bind's removeOldWatcher looks for it.
         * View.setTag(int, Object) needs an application resource id as its key, and the
         * layout-assigned view id serves as one.
         */
        private void addWatcher(EditText editText, TextWatcher watcher) {
            editText.addTextChangedListener(watcher);
            editText.setTag(editText.getId(), watcher);
        }
    }

    /**
     * Editable diagnosis card. Each of its three rows shows a value, choosing ICD name over
     * description as in the review card, or an input prompt. Tapping a row posts
     * SearchDiagnosisEvent with that row's current description and ICD, and a searchType that
     * identifies the row.
     */
    public static class OpenRxOrDiseaseDiagnosisItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrDiseaseDiagnosisEntity> {
        // 西医诊断内容
        private TextView wmDiseaseDiagnosisContentTv;
        // 中医诊断内容
        private TextView cmDiseaseDiagnosisContentTv;
        // 中医证型内容
        private TextView cmCardTypeContentTv;

        public OpenRxOrDiseaseDiagnosisItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzOpenOrDiseaseDiagnosisEntity data, int position, boolean payload) {
            wmDiseaseDiagnosisContentTv = helper.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiseaseDiagnosisContentTv = helper.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeContentTv = helper.getView(R.id.cm_card_type_content_tv);
            //西医诊断
            if (TextUtils.isEmpty(data.diagnosisDesc) && TextUtils.isEmpty(data.diagnosisIcd)) {
                wmDiseaseDiagnosisContentTv.setText("请输入西医诊断结果");
                wmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String diagnosis = data.diagnosisDesc;
                if (!TextUtils.isEmpty(data.diagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.diagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        diagnosis = (diseaseIcdList.get(0)).name;
                    }
                }
                wmDiseaseDiagnosisContentTv.setText(diagnosis);
                wmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FF262626"));
            }
            //中医诊断
            if (TextUtils.isEmpty(data.tcmDiagnosisDesc) && TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                cmDiseaseDiagnosisContentTv.setText("请输入中医诊断结果");
                cmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String tcmDiagnosis = data.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.tcmDiagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        tcmDiagnosis = (diseaseIcdList.get(0)).name;
                    }
                }
                cmDiseaseDiagnosisContentTv.setText(tcmDiagnosis);
                cmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FF262626"));
            }
            // 证型
            if (TextUtils.isEmpty(data.syndromeType) && TextUtils.isEmpty(data.syndromeTypeIcd)) {
                cmCardTypeContentTv.setText("请输入中医证型结果");
                cmCardTypeContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String syndrome = data.syndromeType;
                if (!TextUtils.isEmpty(data.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> syndromeIcdList = JSON.parseObject(data.syndromeTypeIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (syndromeIcdList != null && !syndromeIcdList.isEmpty()) {
                        syndrome = (syndromeIcdList.get(0)).name;
                    }
                }
                cmCardTypeContentTv.setText(syndrome);
                cmCardTypeContentTv.setTextColor(Color.parseColor("#FF262626"));
            }
            // searchType 1 marks the western diagnosis row. The listener reads data when tapped,
            // so it uses the entity from the latest bind.
            wmDiseaseDiagnosisContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.diagnosisDesc;
                    event.entity.diagnosisIcd = data.diagnosisIcd;
                    event.entity.searchType = 1;
                    EventBus.getDefault().post(event);
                }
            });
            // The TCM diagnosis row uses searchType 3, not 2.
            cmDiseaseDiagnosisContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.tcmDiagnosisDesc;
                    event.entity.diagnosisIcd = data.tcmDiagnosisIcd;
                    event.entity.searchType = 3;
                    EventBus.getDefault().post(event);
                }
            });
            // The syndrome row uses searchType 2.
            cmCardTypeContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.syndromeType;
                    event.entity.diagnosisIcd = data.syndromeTypeIcd;
                    event.entity.searchType = 2;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Editable patient header. It either shows a summary of name, sex, age and department, or a
     * name-input row, depending on patientVerifyStatus.
     */
    public static class OpenRxPatientItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrPatientEntity> {
        private TextView orPatientNameTv;
        private TextView orPatientSexTv;
        private TextView orPatientAgeTv;
        private TextView orPatientDepTv;
        private TextView orPatientNameInputTv;
        private LinearLayout orPatientNameInputLayout;

        private View orPatientNameDivider;
        private View orPatientSexDivider;



        public OpenRxPatientItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder helper, YzOpenOrPatientEntity data, int position, boolean payload) {
            orPatientNameTv = helper.getView(R.id.rx_or_patient_name_tv);
            orPatientNameDivider = helper.getView(R.id.divider01);
            orPatientSexTv = helper.getView(R.id.rx_or_patient_sex_tv);
            orPatientSexDivider = helper.getView(R.id.divider02);
            orPatientAgeTv = helper.getView(R.id.rx_or_patient_age_tv);
            orPatientDepTv = helper.getView(R.id.rx_or_patient_dep_tv);
            orPatientNameInputTv = helper.getView(R.id.rx_or_patient_name_input_tv);
            orPatientNameInputLayout = helper.getView(R.id.rx_or_patient_name_input_layout);
            orPatientNameTv.setText(data.patName);
            // Empty fallback text here, so a missing sex or age leaves a blank rather than "-".
            orPatientSexTv.setText(StringUtils.getGenderString(helper.getContext(), data.patSex, ""));
            orPatientAgeTv.setText(StringUtils.handleMsgEmptyTip(data.patAge, ""));
            orPatientDepTv.setText(data.patDep);
            // The input row shows the patient's name in the normal colour, or a prompt in the hint
            // colour when the name is empty.
            if (!TextUtils.isEmpty(data.patName)) {
                orPatientNameInputTv.setText(data.patName);
                orPatientNameInputTv.setTextColor(Color.parseColor("#FF262626"));
            } else {
                orPatientNameInputTv.setText("请输入姓名");
                orPatientNameInputTv.setTextColor(Color.parseColor("#FFCEB894"));
            }
            // Posts PatientInfoEvent with the current name, which may be null or empty.
            orPatientNameInputTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientInfoEvent event = new PatientInfoEvent();
                    event.patienName = data.patName;
                    EventBus.getDefault().post(event);
                }
            });
            // When patientVerifyStatus is 1, the name, sex, age and their dividers are hidden, the
            // name input is shown and the department is left-aligned. Any other value restores the
            // summary and right-aligns the department. Gravity is set in both branches because the
            // holder is reused.
            if (data.patientVerifyStatus == 1) {
                setBeFieldVisibility(View.GONE);
                orPatientDepTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                orPatientNameInputLayout.setVisibility(View.VISIBLE);
            } else {
                setBeFieldVisibility(View.VISIBLE);
                orPatientDepTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                orPatientNameInputLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the five summary views together. The department view is not among them, so it
         * stays visible in both states.
         */
        private void setBeFieldVisibility(int visible) {
            orPatientNameTv.setVisibility(visible);
            orPatientNameDivider.setVisibility(visible);
            orPatientSexTv.setVisibility(visible);
            orPatientSexDivider.setVisibility(visible);
            orPatientAgeTv.setVisibility(visible);
        }
    }

}
