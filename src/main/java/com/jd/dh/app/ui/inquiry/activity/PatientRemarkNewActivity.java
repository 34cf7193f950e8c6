/*
 * Edits one patient's remark. The patient id and current remark come from the intent, and the text
 * field shows a live length counter and enables saving only when it is non-empty. Saving calls
 * savePatientRemark: on a true reply the saved text goes back to the caller under patientNote with
 * RESULT_OK and the screen finishes, and on false a failure toast is shown and the screen stays
 * open.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.widgets.ContainsEmojiEditText;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.base.widget.TitleBar;
import com.jd.yz.R;

public class PatientRemarkNewActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout titleBar;
    private ContainsEmojiEditText remarkEdit;
    private TextView countText;
    private TextView saveButton;
    private long patientId;
    private String originalRemark;
    public YZDiagRepository remarkRepository = new YZDiagRepository();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initRemarkEdit runs once here and again from loadIntentData. The second call, made after
        // originalRemark is read, fills the field with the remark from the intent.
        initTitleBar();
        remarkEdit = (ContainsEmojiEditText) findViewById(R.id.patient_remark_edit);
        countText = (TextView) findViewById(R.id.patient_remark_text_count);
        saveButton = (TextView) findViewById(R.id.patient_file_remark_btn);
        saveButton.setOnClickListener(this);
        initRemarkEdit();
        loadIntentData();
    }

    public void loadIntentData() {
        Intent intent = getIntent();
        // patientId defaults to 0 when the caller passes no PatientId.
        patientId = intent.getLongExtra("PatientId", 0);
        originalRemark = intent.getStringExtra("PatientRemark");
        initRemarkEdit();
    }

    private void initTitleBar() {
        StatusBarUtils.setStatusBarColor(this, 0, null);
        titleBar = findViewById(R.id.rl_titlebar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        // useStatusBar returns false and the status bar colour is set to 0, so the title bar's top
        // margin is set to the status bar height to keep it below the status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication
                .getAppInstance());
        titleBar.setLayoutParams(layoutParams);
        TitleBar latestTitleBar = new TitleBar(this);
        latestTitleBar.setTitle("患者").setTitleTextColor(this, R.color.white).setBarBackgroundColor
                (getResources().getColor(R.color.transparent))
                .setLeftIcon(R.drawable.common_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initRemarkEdit() {
        remarkEdit.addAfterTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
            @Override
            public void onChanged(String after) {
                if (countText != null) {
                    // The counter shows the current length against 30, e.g. 12 characters gives
                    // 12/30.
                    int count = after.length();
                    countText.setText(count + "/30");
                }

                if (saveButton != null) {
                    // Saving is allowed only while the text is non-empty.
                    saveButton.setEnabled(!TextUtils.isEmpty(after));
                }
            }
        });
        remarkEdit.setText(originalRemark);
    }

    private void saveRemark(final String text) {
        remarkRepository.savePatientRemark(patientId, text).subscribe(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                onResult(aBoolean);
            }

            public void onResult(Boolean status) {
                if (status) {
                    ToastUtils.showToast("保存成功");
                    // The result is set and the screen finished only if it is not already
                    // finishing.
                    if (!isFinishing()) {
                        Intent intent = new Intent();
                        intent.putExtra("patientNote", text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.showToast("保存失败");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patient_file_remark_btn) {
            saveRemark(remarkEdit.getText().toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_file_remark;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }
}
