/*
 * Shows the logged-in doctor's profile and opens editors for the avatar, expertise and welcome
 * message. Each time the screen resumes it fetches the profile by doctor id and converts it to a
 * DocInfoEntity. It stores that entity in the static docInfo fields of AppConfig and Contants,
 * caches it under the login pin, and then binds it to the views. Because the fetch runs in
 * onResume, values saved in an editor show up when the user returns here.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.common.DoctorInfoCache;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.DateTimeUtils;

public class NewDocInfoActivity extends BaseForResultActivity {

    TextView titleTv;
    TextView tipsTv;
    TextView welcomeTv;
    JdDraweeView avatarView;
    TextView goodAtTv;
    TextView nameTv;
    TextView hospitalTv;
    TextView departmentTv;
    /**
     * One repository per activity instance; loadDoctorInfo uses it for each profile query.
     */
    YZDoctorRepository doctorRepository= new YZDoctorRepository();

    /**
     * Distinct request codes, one for each editable field.
     */
    public static final int REQUEST_CODE_AVATAR = 1;
    public static final int REQUEST_CODE_GOOD_AT = 2;
    public static final int REQUEST_CODE_NAME = 3;
    public static final int REQUEST_CODE_WELCOME = 4;

    /**
     * Caches the views that bindDocInfo writes to. The clickable rows (mine_doc_info_avatar,
     * _goodat, _welcome) are looked up separately from the text views that show the values.
     */
    @Override public void init(@Nullable Bundle savedInstanceState) {
        avatarView = (JdDraweeView)findViewById(R.id.avatar);
        goodAtTv = (TextView)findViewById(R.id.mine_doc_info_goodat_tv);
        nameTv = (TextView)findViewById(R.id.mine_doc_info_name_tv);
        hospitalTv = (TextView)findViewById(R.id.mine_doc_info_hospital_tv);
        departmentTv = (TextView)findViewById(R.id.mine_doc_info_department_tv);
        titleTv = (TextView)findViewById(R.id.mine_doc_info_title_tv);
        tipsTv = (TextView)findViewById(R.id.mine_item_tips);
        welcomeTv = (TextView)findViewById(R.id.mine_doc_info_welcome_tv);

        findViewById(R.id.mine_doc_info_avatar).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onAvatarClick();
            }
        });

        findViewById(R.id.mine_doc_info_goodat).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onGoodAtClick();
            }
        });

        findViewById(R.id.mine_doc_info_welcome).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onWelcomeClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, not only on creation, refreshes the page after any edit
        // screen closes.
        loadDoctorInfo();
    }

    private void loadDoctorInfo() {
        // Queries by the logged-in doctor's id. The subscriber is untyped, so each emitted item is
        // cast to DoctorBaseInfoResponse, and any other type would throw ClassCastException.
        addSubscription(doctorRepository.selectDoctorInfoByDoctorId(LoginManager.getDoctorId())
                .subscribe(new ErrorHandlingSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((DoctorBaseInfoResponse) o);
                    }

                    public void handleResponse(DoctorBaseInfoResponse docResponse) {
                        DocInfoEntity docInfoEntity = DocInfoEntity.convert(docResponse);
                        // Both static fields are assigned before the null check, so a null
                        // conversion also replaces the shared profile with null.
                        AppConfig.docInfo = docInfoEntity;
                        Contants.docInfo = docInfoEntity;
                        if (docInfoEntity != null) {
                            // The practice time is formatted only when it is positive. Zero or a
                            // negative value leaves practiceTimeStr unchanged.
                            if(docInfoEntity.practiceTimeLong > 0) {
                                docInfoEntity.practiceTimeStr = DateTimeUtils.formatData(docInfoEntity.practiceTimeLong);
                            }
                            //缓存到本地
                            DoctorInfoCache.getInstance().save(NewDocInfoActivity.this, LoginManager.getPin(), docInfoEntity);
                        }
                        //跟新UI
                        bindDocInfo(docInfoEntity);
                    }


                    @Override
                    public void onFinish() {
                        // Shows the load-failure toast whenever the subscriber calls onFinish.
                        ToastUtils.showMessage(NewDocInfoActivity.this, "获取医生数据失败，请重试");
                    }
                })
        );
    }

    /**
     * Writes each profile field into its view. The hospital, department and welcome fields turn
     * null or empty values into empty text.
     */
    private void bindDocInfo(DocInfoEntity docInfoEntity) {
        if (docInfoEntity != null) {
            nameTv.setText(docInfoEntity.name);
            // Loads the avatar URL through ImageLoader, resized with the value 50.
            ImageLoader.getInstance().displayResized(this, avatarView,
                    docInfoEntity.img, 50);

            // When adept is empty the text is empty, even if an introduction exists. Otherwise it
            // is adept, a space, then the introduction or nothing. For example, adept "Cardiology"
            // with a null introduction gives "Cardiology " (trailing space).
            goodAtTv.setText(TextUtils.isEmpty(docInfoEntity.adept) ? "" : docInfoEntity.adept+ " "+(docInfoEntity.introduction == null ? "" : docInfoEntity.introduction));
            hospitalTv.setText(TextUtils.isEmpty(docInfoEntity.hospitalName) ? "" : docInfoEntity.hospitalName);
            departmentTv.setText(TextUtils.isEmpty(docInfoEntity.secondDepartmentName) ? "" : docInfoEntity.secondDepartmentName);
            // Unlike the neighbouring fields, name and titleName are set as they are, without an
            // empty check.
            titleTv.setText(docInfoEntity.titleName);
            welcomeTv.setText(TextUtils.isEmpty(docInfoEntity.welcomeMessage) ? "" : docInfoEntity.welcomeMessage);

        }
    }

    public void onAvatarClick() {
        // Debounces taps, so a quick double tap opens only one editor.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Navigater.openAvatarEdit(this);
    }

    public void onGoodAtClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        Navigater.openGoodAtEdit(this);

    }

    public void onWelcomeClick() {
        // Opens the welcome-message editor directly, without the fast-click check used by the
        // other two rows.
        Navigater.openWelcomeMessageEdit(this);

    }



    @Override public int getLayoutContentId() {
        return R.layout.activity_new_doc_info;
    }

    @Override protected boolean isCanGoBack() {
        return true;
    }

    @Override protected int toolbarTitleRes() {
        return R.string.title_doc_info;
    }
}
