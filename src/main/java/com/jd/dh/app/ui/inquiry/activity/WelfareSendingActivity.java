/*
 * Shows a prompt to send a patient a free package and, on confirm, asks InquireRepository to send
 * it for the stored patient pin and id. A fragment starts it through sendWelfare with a request
 * code. onCreate injects dependencies, binds views, reads the extras and renders the title. A true
 * reply sets RESULT_OK and finishes; a false one shows a retry toast and keeps the screen open.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.Locale;

import javax.inject.Inject;

/**
 * @描述：  发放免费享受福利包
 */
public class WelfareSendingActivity extends BaseAppCompatActivity {

    /**
     * These extra keys are shared by sendWelfare and onCreate. free-times is read but sendWelfare
     * never puts it, so launches through sendWelfare use the default count.
     */
    private static final String REQ_PARAM_PATIENT_ID = "patient-id";
    private static final String REQ_PARAM_PATIENT_PIN = "patient-pin";
    private static final String REQ_PARAM_FREE_TIMES = "free-times";

    @Inject
    InquireRepository inquireRepository;

    @BindView(R.id.tv_title)
    TextView titleView;

    /**
     * Read once in onCreate. When an extra is absent, patientId falls back to -1, patientPin to
     * null and freeTimes to 5.
     */
    private long patientId;
    private String patientPin;
    private int freeTimes;

    public static void sendWelfare(@NonNull Fragment fragment, @NonNull InquiryDetailEntity inquiryDetail,
                                   int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WelfareSendingActivity.class);
        intent.putExtra(REQ_PARAM_PATIENT_ID, inquiryDetail.patient.id);
        // An empty or null pin is not put at all, so onCreate then reads patientPin as null.
        if(!TextUtils.isEmpty(inquiryDetail.patient.pin))
            intent.putExtra(REQ_PARAM_PATIENT_PIN, inquiryDetail.patient.pin);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of the repository, and ButterKnife.bind must follow
        // setContentView so that the ids it looks up exist.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule())
                .inject(this);
        setContentView(R.layout.chatting_dialogue_welfare_sending_activity);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            patientId = intent.getLongExtra(REQ_PARAM_PATIENT_ID, -1);
            patientPin = intent.getStringExtra(REQ_PARAM_PATIENT_PIN);
            freeTimes = intent.getIntExtra(REQ_PARAM_FREE_TIMES, 5);
        }
        initViews();
    }

    private void initViews() {
        // The span covers index 5 only. For freeTimes 5 the text is 免费追问 5 次: indices 0 to 3 are
        // the four characters, 4 is the space and 5 is the digit, so only that digit is coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(Locale.CHINA, "免费追问 %d 次", freeTimes));
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#549AE2"));
        builder.setSpan(span, 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the window transition animation when the activity pauses,
        // including when it finishes.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @OnClick(R.id.iv_close)
    protected void onCloseViewClicked() {
        // There is no setResult call here, so the caller gets Activity's default cancelled result.
        finish();
    }

    @OnClick(R.id.iv_confirm)
    protected void onConfirmActionClicked() {
        onSendWelfareActionClicked();
    }

    private void onSendWelfareActionClicked() {
        inquireRepository.sendWelfarePackage(patientPin, patientId)
                .subscribe(
                        new DefaultErrorHandlerSubscriber<Boolean>() {

                            private Dialog dialog;

                            // The loading dialog is created when the subscription starts and is
                            // closed in onNext or in onErrorCompleted.
                            @Override
                            public void onStart() {
                                dialog = LoadingDialogUtil.createLoadingDialog(
                                        WelfareSendingActivity.this, null);
                            }

                            @Override
                            public void onNext(Boolean success) {
                                LoadingDialogUtil.close(dialog);
                                // On false the screen stays open with a toast, so the user can tap
                                // confirm again.
                                if (success) {
                                    setResult(RESULT_OK);
                                    finish();
                                    return;
                                }

                                ToastUtils.showShort(WelfareSendingActivity.this,
                                                    "发送免费问诊包失败，请重试");
                            }

                            @Override
                            public void onErrorCompleted() {
                                LoadingDialogUtil.close(dialog);
                            }
                        }
                );
    }

}
