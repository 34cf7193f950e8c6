/*
 * Shows a patient record screen by hosting a React Native module inside a fragment. newInstance
 * stores the inquiry detail in the arguments. getReactEntity later reads it back and builds the
 * launch parameters, while getBundlePath locates the module's bundle file in its plugin directory.
 * The React root view may arrive before or after this fragment's layout exists, so initView and
 * onViewCreated each attach it when the other side is ready. startPatientRemarkActivity opens a
 * remark editor and keeps a callback, which onActivityResult calls with the returned note.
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
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.yz.R;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeFragment;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

/**
 * 问诊 - 患者档案
 */
public class ChattingPatientFileFragment extends JDReactNativeFragment {

    //必须同下面串保持一致
    private static final String MODULE_NAME = "JDReactPatientManagement";

    /**
     * Set by initView and kept so that onViewCreated can attach it if it arrived before the layout
     * was inflated.
     */
    ReactRootView reactRootView;
    protected FrameLayout frameRootView;
    private InquiryDetailEntity inquiryDetail;

    /**
     * Replaced on every startPatientRemarkActivity call, so only the latest caller receives the
     * returned note.
     */
    private PatientNoteCallback callback;


    /**
     * The detail goes to the arguments bundle, so each instance keeps its own and it is saved with
     * the fragment state.
     */
    public static ChattingPatientFileFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle args = new Bundle();
        args.putSerializable("inquiry_detail", inquiryDetail);
        ChattingPatientFileFragment fragment = new ChattingPatientFileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The note and the patient id travel as extras under the keys "patiendNote" and "patientId";
     * the result comes back through onActivityResult with request code 21.
     */
    public void startPatientRemarkActivity(String patientNote, String patientId, PatientNoteCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(getActivity(), PatientRemarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("patiendNote", patientNote);
        bundle.putString("patientId", patientId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 21);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 21 reaches the callback; cancelled or other requests are
        // ignored, and so is a result that returns to a recreated fragment (no callback).
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && callback != null) {
            // Read from the "patientNote" extra, so it is null if the remark screen did not set
            // that key.
            String patientNote = data.getStringExtra("patientNote");
            callback.onPatientNoteReturned(patientNote);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without being attached to container; the React view is added into this frame
        // later.
        frameRootView = (FrameLayout) inflater.inflate(R.layout.chatting_patient_file_fragment, container, false);
        return frameRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (reactRootView != null) {
            frameRootView.addView(reactRootView);
        }
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        // Read from the arguments newInstance set when the React entity is built.
        inquiryDetail = (InquiryDetailEntity) getArguments().getSerializable("inquiry_detail");
        // Parameters handed to the React module; when the detail or its patient is null, patientId
        // is sent as "0" rather than left out.
        Bundle paramBundle = new Bundle();
        //1. userPin：标识当前用户  （client 必须）
        paramBundle.putString("userPin", LoginSession.getPin());
        //2. deviceId：标识当前设备  （client 必须）
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        //4. controllerType: 1 标识从app端 （sever 必须服务传参 ）
        paramBundle.putInt("controllerType", 1);
        //5. patientId: 标识当前患者id （sever 可选）
        if (inquiryDetail != null && inquiryDetail.patient != null) {
            paramBundle.putString("patientId", String.valueOf(inquiryDetail.patient.id));
        } else {
            paramBundle.putString("patientId", "0");
        }
        return new JDReactModuleEntity("JDReactPatientManagement", "JDReactPatientManagement", paramBundle);
    }

    @Override
    protected Intent getCreateIntent() {
        // Launch options for the hosting base class: type 4, forceCheckUpdate off and
        // forceLoadAfterUpdateCheck on.
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("forceCheckUpdate", false);
        intent.putExtra("forceLoadAfterUpdateCheck", true);
        return intent;
    }

    @Override
    public void initView(ReactRootView rootView, String reactTitle, boolean reactIsHidden, String reactModule, String reactBundle) {
        reactRootView = rootView;
        // Attaches here only when the module and bundle names are both non-empty and the layout
        // already exists; otherwise the kept view is attached in onViewCreated.
        if (!TextUtils.isEmpty(reactModule) && !TextUtils.isEmpty(reactBundle)
                && frameRootView != null) {
            frameRootView.addView(reactRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        // Returns null when no plugin directory is known; otherwise it returns the plugin
        // directory, a separator and JDReactPatientManagement.jsbundle.
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(DoctorHelperApplication.instance, MODULE_NAME);
        return pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null ? pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle" : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
