/*
 * Shows a patient's record with native views. onCreateView injects the repository, finds the views
 * and starts loading the record for the patientId carried in the arguments. When the record
 * arrives, bindData2View stores it in mPatientInfo, fills in the personal and history fields and
 * the remark, and shows the follow-up tip for revisit patients. The remark edit button opens an
 * editor only after the record has loaded, and the note returned by the editor replaces the remark
 * text. The tip's dismiss button hides the tip and sets isClickKnow, so later binds keep it
 * hidden.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PdPatientFileEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.yz.R;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.StringUtils;

/**
 * 问诊 - 患者档案
 */
public class ChattingPatientFileFragmentNew extends BaseFragment implements View.OnClickListener{
    /**
     * Links startActivityForResult to the check in onActivityResult, so both places must use this
     * same value.
     */
    private final static int REQUEST_CODE = 21;
    protected LinearLayout frameRootView;
    private PdPatientFileEntity mPatientInfo;
    /**
     * Set once the tip is dismissed; showPatientFollowUpInfo reads it, so a revisit tip stays
     * hidden for the rest of this instance.
     */
    private boolean isClickKnow;

    // 患者信息控件
    private TextView mPatientName;
    private TextView mPatientSex;
    private ImageView mPatientHead;
    private TextView mPatientAge;
    private TextView mPatientHeight;
    private TextView mPatientWeight;
    private TextView mPatientArea;
    private TextView mPatientBirth;
    private TextView mPatientAllergy;
    private TextView mPatientMedicalHistory;
    private TextView mPatientFileCreateTime;

    private ImageView mChangePatientRemark;
    private TextView mPatientRemarkContent; // 患者备注
    private LinearLayout mPatientFileTipLayout; // 弹窗提示改版
    private TextView mPatientFileTipBtn; // 弹窗提示改版

    /**
     * Filled by the component injection at the start of onCreateView; initData calls it, so the
     * injection must run first.
     */
    @Inject
    public
    YZDiagRepository mRepository;

    /**
     * Passes the detail in the arguments, so each instance keeps its own patient and gets it back
     * when the system recreates it; initData reads patientId from it.
     */
    public static ChattingPatientFileFragmentNew newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle args = new Bundle();
        args.putSerializable("inquiry_detail", inquiryDetail);
        ChattingPatientFileFragmentNew fragment = new ChattingPatientFileFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses mPatientInfo, which is set only after the load succeeds; tapping the edit button before
     * that does nothing.
     */
    private void startPatientRemarkActivity() {
        if (mPatientInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PatientRemarkNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PatientRemark", mPatientInfo.remark);
        bundle.putLong("PatientId", mPatientInfo.patientId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String patientNote = data.getStringExtra("patientNote");
            // Wraps the note in parentheses, the same way showPatientRemark does; for example, the
            // note "allergic" shows as "(allergic)".
            mPatientRemarkContent.setText("(" + patientNote + ")");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection runs before initViews and initData because initData needs mRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        frameRootView = (LinearLayout) inflater.inflate(R.layout.chatting_patient_file_fragment_new, container, false);
        // Views must be found before initData, because a response is bound directly into them.
        initViews();
        initData();
        return frameRootView;
    }

    private void initData() {
        // Requests the record by the patientId of the inquiry detail in the arguments; a null
        // result is skipped, and errors go to the default error handler, which leaves the views as
        // inflated.
        mRepository.getPatientFileDetail(((InquiryDetailEntity) getArguments().getSerializable("inquiry_detail")).patientId).subscribe(new YzDefaultErrorHandlerSubscriber<PdPatientFileEntity>() {
            @Override
            public void onNext(PdPatientFileEntity patientFileEntity) {
                if (patientFileEntity != null) {
                    bindData2View(patientFileEntity);
                }
            }

            @Override
            public void onErrorCompleted() {
            }
        });
    }

    private void initViews() {
        mPatientRemarkContent = (TextView) frameRootView.findViewById(R.id.patient_info_remark);
        mPatientName = (TextView) frameRootView.findViewById(R.id.patientName);
        mPatientSex = (TextView) frameRootView.findViewById(R.id.patientSex);
        mPatientAge = (TextView) frameRootView.findViewById(R.id.patientAge);
        mPatientHead = (ImageView) frameRootView.findViewById(R.id.portrait_iv);
        mPatientWeight = (TextView) frameRootView.findViewById(R.id.patientWeight);
        mPatientHeight = (TextView) frameRootView.findViewById(R.id.patientHeight);
        mPatientArea = (TextView) frameRootView.findViewById(R.id.patient_remark_area);
        mPatientBirth = (TextView) frameRootView.findViewById(R.id.patient_remark_birth);
        mPatientAllergy = (TextView) frameRootView.findViewById(R.id.patient_remark_allergy);
        mPatientMedicalHistory = (TextView) frameRootView.findViewById(R.id.patient_remark_medical_history);
        mPatientFileCreateTime = (TextView) frameRootView.findViewById(R.id.patient_file_create_time);

        mChangePatientRemark = (ImageView) frameRootView.findViewById(R.id.patient_remark_modify_btn);
        // This fragment handles both clicks itself; onClick tells them apart by view id.
        mChangePatientRemark.setOnClickListener(this);


        // 复诊相关
        mPatientFileTipLayout = (LinearLayout) frameRootView.findViewById(R.id.patient_file_tip_layout);
        mPatientFileTipBtn = (TextView) frameRootView.findViewById(R.id.patient_file_btn);
        mPatientFileTipBtn.setOnClickListener(this);
    }

    private void bindData2View(PdPatientFileEntity patientEntity) {
        // Stored first, because startPatientRemarkActivity returns early until a record has been
        // bound.
        mPatientInfo = patientEntity;
        showPatientInfo(patientEntity);
        showPatientRemark(patientEntity.remark);
        showPatientFollowUpInfo(patientEntity.revisitFlag); // 复诊弹窗相关
    }

    private void showPatientInfo(PdPatientFileEntity patientEntity) {
        String patientName = patientEntity.patientName;
        mPatientName.setText(StringUtils.handleMsgEmptyTip(patientName, "-"));

        String ageString = patientEntity.ageString;
        mPatientAge.setText(StringUtils.handleMsgEmptyTip(ageString, "-"));

        // Sex 1 selects the man portrait and sex 2 the woman portrait; any other value keeps the
        // layout's default image.
        if (patientEntity.patientSex == 1) {
            mPatientHead.setImageResource(R.drawable.ic_image_head_portrait_man);
        } else if (patientEntity.patientSex == 2) {
            mPatientHead.setImageResource(R.drawable.ic_image_head_portrait_woman);
        }

        mPatientSex.setText(StringUtils.getGenderString(getContext(), patientEntity.patientSex, "-"));
        mPatientFileCreateTime.setText("加入时间: " + patientEntity.joinTime); // 加入时间

        // Units are added only to non-empty values; for example, height "175" shows "175cm", while
        // an empty or null value shows "-".
        if (TextUtils.isEmpty(patientEntity.height)) {
            mPatientHeight.setText("-");
        } else {
            mPatientHeight.setText(patientEntity.height + "cm");
        }

        if (TextUtils.isEmpty(patientEntity.weight)) {
            mPatientWeight.setText("-");
        } else {
            mPatientWeight.setText(patientEntity.weight + "kg");
        }

        // 所在地区
        mPatientArea.setText(getArea(patientEntity.firstRegionName, patientEntity.secondRegionName));

        mPatientBirth.setText(patientEntity.marriedHistory); // 婚育史

        mPatientAllergy.setText(patientEntity.allergyAll); // 过敏史

        mPatientMedicalHistory.setText(patientEntity.ownIllHistoryAll); // 病史
    }


    /**
     * Adds the dash only when both names are present: ("A","B") gives "A-B", ("A","") gives "A",
     * ("","B") gives "B", and two empty names give an empty string.
     */
    private String getArea(String firstArea, String secondArea) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(firstArea)) {
            result.append(firstArea);
        }
        if (!TextUtils.isEmpty(secondArea)) {
            if (!TextUtils.isEmpty(firstArea)) {
                result.append("-");
            }
            result.append(secondArea);
        }
        return result.toString();
    }

    private void showPatientRemark(String remark) {
        // An empty or null remark shows the 未填写 placeholder, and the text is always wrapped in
        // parentheses.
        String temp = "未填写";
        if (!TextUtils.isEmpty(remark)) {
            temp = remark;
        }
        mPatientRemarkContent.setText("(" + temp + ")");
    }

    /**
     * The tip is visible only for a revisit patient whose tip has not yet been dismissed; every
     * other case hides it.
     */
    private void showPatientFollowUpInfo(boolean revisitFlg) {
        if (revisitFlg) { // 复诊
            if (!isClickKnow) {
                mPatientFileTipLayout.setVisibility(View.VISIBLE);
            } else {
                mPatientFileTipLayout.setVisibility(View.GONE);
            }
        } else {
            mPatientFileTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.patient_file_btn) { // 知道了按钮
            isClickKnow = true;
            mPatientFileTipLayout.setVisibility(View.GONE);

        } else if (id == R.id.patient_remark_modify_btn) { // 修改备注
            startPatientRemarkActivity();
        }
    }
}
