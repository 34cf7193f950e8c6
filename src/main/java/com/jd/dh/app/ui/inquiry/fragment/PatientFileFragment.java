/*
 * Fragment that shows a patient's file. The inquiry detail passed to newInstance supplies the
 * patient id, loadPatientFile fetches the file through YZDiagRepository, and the result is written
 * into views found by initViews. The loaded file is kept in patientFile, which launchRemarkEditor
 * needs to open the remark editor; the edited remark comes back through onActivityResult. A
 * follow-up tip layout is shown for revisit patients until its button is tapped, and tipDismissed
 * keeps it hidden on later binds.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PdPatientFileEntity;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.BaseLifecycleFragment;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.StringUtils;

public class PatientFileFragment extends BaseLifecycleFragment implements View.OnClickListener {

    /**
     * Request code that ties the remark editor's result back to onActivityResult.
     */
    private static final int REQUEST_REMARK = 21;

    private TextView tvMedicalHistory;

    private TextView tvCreateTime;

    private LinearLayout layoutTip;

    private TextView btnFile;

    private TextView tvPatientId;

    // 基本信息
    private TextView tvName;

    private ImageView ivPortrait;

    private TextView tvSex;

    private TextView tvAge;

    private TextView tvWeight;

    private TextView tvRemark;

    private ImageView btnModify;

    private TextView tvHeight;

    private TextView tvArea;

    private TextView tvBirth;

    private TextView tvAllergy;

    private TextView tvRevisit;

    // 标记是否点击了"建立档案的tips"
    private boolean tipDismissed;

    /**
     * Null until the first non-null load result arrives; a later load replaces it.
     */
    private PdPatientFileEntity patientFile;

    protected View rootView;

    /**
     * Created with the fragment and used only by loadPatientFile.
     */
    public YZDiagRepository diagRepository = new YZDiagRepository();

    /**
     * Stores the detail in the fragment arguments, so each instance keeps its own patient, also in
     * a saved state.
     */
    public static PatientFileFragment newInstance(@NonNull InquiryDetailEntity detail) {
        Bundle args = new Bundle();
        args.putSerializable("inquiry_detail", detail);
        PatientFileFragment fragment = new PatientFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads patientFile, which is set only after the load succeeds; tapping the modify button
     * before that does nothing.
     */
    private void launchRemarkEditor() {
        if (patientFile == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PatientRemarkNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PatientRemark", patientFile.remark);
        bundle.putLong("PatientId", patientFile.patientId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_REMARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label is updated from the returned extra; patientFile.remark keeps its loaded
        // value, which is what the next launchRemarkEditor call passes to the editor.
        if (requestCode == REQUEST_REMARK && resultCode == Activity.RESULT_OK) {
            String remark = data.getStringExtra("patientNote");
            tvRemark.setText("(" + remark + ")");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadPatientFile, since it reads rootView and the load callback
        // writes into the views it finds.
        rootView = inflater.inflate(R.layout.chatting_patient_file_fragment_new, container, false);
        initViews();
        loadPatientFile();
        return rootView;
    }

    private void loadPatientFile() {
        // The patient id comes from the serialized detail stored by newInstance, so the arguments
        // must be present. Each call of onCreateView starts a new load.
        diagRepository.getPatientFileDetail(((InquiryDetailEntity) getArguments().getSerializable("inquiry_detail")).patientId).subscribe(new ErrorHandlingSubscriber<PdPatientFileEntity>() {
            @Override
            public void onNext(PdPatientFileEntity data) {
                showPatientFile(data);
            }

            private void showPatientFile(PdPatientFileEntity pdPatientFileEntity) {
                // A null result is dropped, leaving the views as laid out and patientFile
                // unchanged.
                if (pdPatientFileEntity == null) {
                    return;
                }

                // The qualified call reaches the fragment's method; an unqualified call would
                // resolve to this subscriber's own method of the same name.
                PatientFileFragment.this.showPatientFile(pdPatientFileEntity);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initViews() {
        tvRemark = (TextView) rootView.findViewById(R.id.patient_info_remark);
        // 名字性别年龄
        tvName = (TextView) rootView.findViewById(R.id.patientName);
        tvSex = (TextView) rootView.findViewById(R.id.patientSex);
        tvAge = (TextView) rootView.findViewById(R.id.patientAge);
        ivPortrait = (ImageView) rootView.findViewById(R.id.portrait_iv);
        // 体重身高
        tvWeight = (TextView) rootView.findViewById(R.id.patientWeight);
        tvHeight = (TextView) rootView.findViewById(R.id.patientHeight);
        // 地区
        tvArea = (TextView) rootView.findViewById(R.id.patient_remark_area);
        // 婚育情况
        tvBirth = (TextView) rootView.findViewById(R.id.patient_remark_birth);
        // 过敏史和既往病史
        tvAllergy = (TextView) rootView.findViewById(R.id.patient_remark_allergy);
        tvRevisit = (TextView) rootView.findViewById(R.id.patient_revisit_flag);
        tvMedicalHistory =
                (TextView) rootView.findViewById(R.id.patient_remark_medical_history);
        // 患者加入档案时间
        tvCreateTime = (TextView) rootView.findViewById(R.id.patient_file_create_time);

        // 患者备注
        btnModify = (ImageView) rootView.findViewById(R.id.patient_remark_modify_btn);
        btnModify.setOnClickListener(this);

        // 复诊提醒区
        layoutTip = (LinearLayout) rootView.findViewById(R.id.patient_file_tip_layout);
        btnFile = (TextView) rootView.findViewById(R.id.patient_file_btn);
        btnFile.setOnClickListener(this);

        tvPatientId = (TextView) rootView.findViewById(R.id.patient_file_patient_id);
    }

    private void showPatientFile(PdPatientFileEntity patientFile) {
        // Stored first so that launchRemarkEditor works as soon as the views show data.
        this.patientFile = patientFile;
        bindPatientInfo(patientFile);
        showRemark(patientFile.remark);
        showRevisitFlag(patientFile.revisitFlag);
    }

    private void bindPatientInfo(PdPatientFileEntity patientFile) {
        String name = patientFile.patientName;
        tvName.setText(StringUtils.handleMsgEmptyTip(name, "-"));

        // 显示年龄
        String age = patientFile.ageString;
        tvAge.setText(StringUtils.handleMsgEmptyTip(age, "-"));

        // 设置性别
        if (patientFile.patientSex == 1) {
            ivPortrait.setImageResource(R.drawable.ic_image_head_portrait_man);
        } else if (patientFile.patientSex == 2) {
            ivPortrait.setImageResource(R.drawable.ic_image_head_portrait_woman);
        }

        tvSex.setText(StringUtils.getGenderString(getContext(), patientFile.patientSex, "-"));

        // 建档时间
        tvCreateTime.setText("加入时间: " + patientFile.joinTime);

        // 设置身高
        if (TextUtils.isEmpty(patientFile.height)) {
            tvHeight.setText("-");
        } else {
            tvHeight.setText(patientFile.height + "cm");
        }

        // 设置体重
        if (TextUtils.isEmpty(patientFile.weight)) {
            tvWeight.setText("-");
        } else {
            tvWeight.setText(patientFile.weight + "kg");
        }

        // 设置地区
        tvArea.setText(joinRegionNames(patientFile.firstRegionName, patientFile.secondRegionName));

        // 婚育情况
        tvBirth.setText(patientFile.marriedHistory);

        // 过敏史和既往病史
        tvAllergy.setText(patientFile.allergyAll);
        tvMedicalHistory.setText(patientFile.ownIllHistoryAll);

        // The label prefix is kept even without an id, so the view never goes blank.
        String hisPatientId = "患者ID: ";
        if (!TextUtils.isEmpty(patientFile.hisPatientId)) {
            hisPatientId = "患者ID: " + patientFile.hisPatientId;
        }
        tvPatientId.setText(hisPatientId);
    }

    /**
     * 地区的显示
     */
    private String joinRegionNames(String regionNames1, String regionNames2) {
        // The dash is added only when both names are present: ("A", "B") gives "A-B", ("", "B")
        // gives "B", and two empty names give an empty string.
        StringBuilder regionNameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(regionNames1)) {
            regionNameBuilder.append(regionNames1);
        }
        if (!TextUtils.isEmpty(regionNames2)) {
            if (!TextUtils.isEmpty(regionNames1)) {
                regionNameBuilder.append("-");
            }
            regionNameBuilder.append(regionNames2);
        }
        return regionNameBuilder.toString();
    }

    /**
     * 显示备注
     */
    private void showRemark(String remark) {
        // An empty or null remark falls back to the placeholder text. Either way the result is
        // wrapped in parentheses, so "diet" becomes "(diet)", matching the format onActivityResult
        // writes.
        String remarkTmp = "未填写";
        if (!TextUtils.isEmpty(remark)) {
            remarkTmp = remark;
        }
        remarkTmp = "(" + remarkTmp + ")";
        tvRemark.setText(remarkTmp);
    }

    /**
     * 显示是否复诊标识
     */
    private void showRevisitFlag(boolean revisitFlag) {
        // The tip appears only for a revisit patient whose tip has not been dismissed in this
        // fragment instance; a non-revisit patient always hides it.
        if (revisitFlag) {
            tvRevisit.setText("是");
            // 显示【建档】
            if (!tipDismissed) {
                layoutTip.setVisibility(View.VISIBLE);
            } else {
                layoutTip.setVisibility(View.GONE);
            }
        } else {
            tvRevisit.setText("否");
            // 隐藏【建档】
            layoutTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.patient_file_btn) {
            // Setting the flag before hiding keeps the tip hidden if showRevisitFlag runs again
            // after a reload.
            tipDismissed = true;
            layoutTip.setVisibility(View.GONE);
        } else if (id == R.id.patient_remark_modify_btn) {
            launchRemarkEditor();
        }
    }
}
