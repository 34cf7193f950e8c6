/*
 * Shows the doctor's QR business card on top of BaseQrcodeActivity. It supplies the layout,
 * toolbar title, white logo drawable and business type 0. In updateView it lets the base class
 * handle the DocInfoEntity first, then fills its own bound views: the avatar is loaded by Glide
 * through a rounding transform, and the name, title line, introduction and specialty text are set
 * directly.
 */
package com.jd.dh.app.ui.mine.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.yz.R;

/**
 * 二维码名片
 */
public class MyQrcodeActivity extends BaseQrcodeActivity {

    /**
     * MyQrcodeActivity_ViewBinding assigns these package-visible fields and sets them back to null
     * on unbind.
     */
    @BindView(R.id.myqrcode_name) TextView           name;
    @BindView(R.id.myqrcode_department_hospital_title) TextView          titleDepartmentAndHospital;
    @BindView(R.id.avatar_iv)      ImageView   avatarIv;
    @BindView(R.id.intro_tv)       TextView    introTv;
    @BindView(R.id.adepter_tv)     TextView    adepterTv;

    @Override public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override protected int toolbarTitleRes() {
        return R.string.title_myqrcode;
    }

    @Override public int getLogoResId() {
        return R.drawable.qrcode_logo_white;
    }

    @Override public int getBusinessType() {
        // PatientReinquiryActivity returns 1 here for its own QR code.
        return 0;
    }

    @Override public void updateView(DocInfoEntity docInfoEntity) {
        super.updateView(docInfoEntity);
        Glide.with(this)
                .load(JfsImgUtil.getHttpUrl(docInfoEntity.img))
                .transform(new GlideRoundTransform(this,
                        (int) getResources().getDimension(R.dimen.my_qrcode_avatar_width)))
                .into(avatarIv);
        name.setText(docInfoEntity.name);
        // Builds two lines. For example, title "Chief", department "Cardiology" and hospital
        // "City" give "Chief | Cardiology" and then "City" on the next line. A null field shows as
        // the text null through string concatenation.
        titleDepartmentAndHospital.setText(docInfoEntity.titleName + " | "
                + docInfoEntity.secondDepartmentName + '\n'
                + docInfoEntity.hospitalName);

        // An empty or null introduction or specialty is replaced by the shared no-data string, so
        // each HTML template is still filled and rendered.
        if (!TextUtils.isEmpty(docInfoEntity.introduction)) {
            //noinspection deprecation
            introTv.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template,
                    docInfoEntity.introduction)));
        } else {
            //noinspection deprecation
            introTv.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template,
                    getString(R.string.app_current_no_data))));
        }

        if (!TextUtils.isEmpty(docInfoEntity.adept)) {
            //noinspection deprecation
            adepterTv.setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template,
                    docInfoEntity.adept)));
        } else {
            //noinspection deprecation
            adepterTv
                    .setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template,
                            getString(R.string.app_current_no_data))));
        }
    }
}
