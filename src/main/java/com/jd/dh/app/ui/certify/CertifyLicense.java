/*
 * Certification screen for the practice licence photo. init injects the repository, finds the
 * header views and next button, binds a CertifyLicensePanel to this activity, then loads the
 * doctor's certification info to fill the headers and the panel. The next button runs save, which
 * uploads through the panel and, on success, opens certification step 2 and finishes this screen.
 * Both requests are handed to managerSubscription, and each path dismisses the loading dialog.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.yz.R;

import javax.inject.Inject;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * 认证：执业证书照片，擅长之后、第二步之前
 */
public class CertifyLicense extends BaseForResultActivity {

    @Inject
    CertifyRepository certifyRepository;

    CertifyLicensePanel certifyLicensePanel;

    private TextView title;
    private TextView tips;
    private TextView end;
    private Button nextBtn;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_license;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection must come first, because the repository is used further down in init.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        title = (TextView) findViewById(R.id.certify_step1_title);
        tips = (TextView) findViewById(R.id.certify_step1_tips);
        end = (TextView) findViewById(R.id.certify_step1_end);
        nextBtn = (Button) findViewById(R.id.certify_license_next);
        certifyLicensePanel = new CertifyLicensePanel(this);
        // Binds the panel's annotated fields and listeners to views found in this activity.
        ButterKnife.bind(certifyLicensePanel, this);
        certifyLicensePanel.setCheckBtn(nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        showLoading("加载中...");
        Subscription subscription = certifyRepository.getCertifyInfo(LoginSession.getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
            @Override
            public void onErrorCompleted() {
                dismissLoading();
                // On error the panel is still initialised, with null in place of saved data.
                certifyLicensePanel.init(null);
            }

            @Override
            public void onNext(DocCerInfoEntity entity) {
                dismissLoading();
                // qualificationStatus is a reference type, so the null check guards the unboxing
                // in == 3; status 3 shows the failure title, examineContent and the failure
                // footer.
                if (entity != null && entity.qualificationStatus != null && entity.qualificationStatus == 3) {
                    title.setText(R.string.certify_failed_title);
                    // Concatenating with "" turns a null examineContent into the text "null"
                    // instead of throwing.
                    tips.setText("" + entity.examineContent);
                    end.setVisibility(View.VISIBLE);
                    end.setText(R.string.certify_failed_end);
                } else {
                    title.setText(R.string.certify_step_title);
                    tips.setText(R.string.certify_step_tips2);
                }
                // A null entity passes null; otherwise the entity is converted to the licence
                // step's data.
                certifyLicensePanel.init(entity == null ? null : entity.convertToLicenseStep());
            }
        });
        managerSubscription(subscription);
    }

    private void save() {
        // When verify fails, nothing is uploaded and no loading dialog appears.
        if (certifyLicensePanel.verify()) {
            showLoading("图片压缩上传中，请稍候...");
            Subscription subscription = certifyLicensePanel.getStep2O(null).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean success) {
                    dismissLoading();
                    // On false the dialog closes and the user stays on this screen.
                    if (success) {
                        Navigater.gotoCertifyStep2(CertifyLicense.this);
                        finish();
                    }
                }

                @Override
                public void onErrorCompleted() {
                    dismissLoading();
                }
            });
            managerSubscription(subscription);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_title;
    }
}
