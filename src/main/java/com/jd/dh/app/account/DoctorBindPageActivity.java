/*
 * init sends one getDoctorBindInfo request and passes the subscription to the base activity's
 * addSubscription. showBindInfo then sets the status text and shows the doctor block only when
 * bindStatus is 1 and bindData is present; otherwise it hides the block.
 */
package com.jd.dh.app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.app.Bean.DoctorBindInfoEntity;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.yz.R;

import javax.inject.Inject;

/**
 * 医生账号绑定：显示当前账号是否已绑定医生，已绑定时显示所绑医生的信息
 */
public class DoctorBindPageActivity extends BaseWhiteToolbarActivity {

    /**
     * The field starts with a repository built here, so requests can run even if nothing injects
     * this screen; an injection would replace it.
     */
    @Inject
    CommonRepository commonRepository = new CommonRepository();

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_doctor_bind_page;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        addSubscription(commonRepository.getDoctorBindInfo()
                .subscribe(new DefaultErrorHandlerSubscriber<DoctorBindInfoEntity>() {
                    @Override
                    public void onNext(DoctorBindInfoEntity entity) {
                        showBindInfo(entity);
                    }

                    // An error leaves the views as the layout defines them.
                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    /**
     * A null entity and any bindStatus other than 1, such as 0 or 2, both show the not-bound text
     * and hide the doctor block.
     */
    private void showBindInfo(DoctorBindInfoEntity entity) {
        // 只有 bindStatus 为 1 才算已绑定
        boolean bound = entity != null && entity.bindStatus == 1;
        ((TextView) findViewById(R.id.tv_bind_status)).setText(bound ? R.string.doctor_bound : R.string.doctor_not_bound);
        View infoView = findViewById(R.id.ll_bind_doctor);
        // A bound entity with null bindData still shows the bound status but hides the block, so
        // no doctor field is read from null.
        DocInfoEntity doctor = bound ? entity.bindData : null;
        infoView.setVisibility(doctor == null ? View.GONE : View.VISIBLE);
        if (doctor != null) {
            ((TextView) findViewById(R.id.tv_bind_doctor_name)).setText(doctor.name);
            ((TextView) findViewById(R.id.tv_bind_doctor_hospital)).setText(doctor.hospitalName);
            ((TextView) findViewById(R.id.tv_bind_doctor_department)).setText(doctor.secondDepartmentName);
            ((TextView) findViewById(R.id.tv_bind_doctor_title)).setText(doctor.titleName);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_doctor_bind;
    }
}
