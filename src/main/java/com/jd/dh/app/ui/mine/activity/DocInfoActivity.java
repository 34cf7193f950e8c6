/*
 * Shows the current doctor's profile taken from the shared Contants.docInfo: avatar, name, sex,
 * age, hospital, department, title and a combined expertise text. Data is bound only once, in
 * init, so nothing appears when docInfo is null. Later changes to docInfo show only when the
 * activity is created again. Tapping the expertise text opens the edit screen, and tapping the
 * avatar only records an analytics event.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

public class DocInfoActivity extends BaseWhiteToolbarActivity {


    @BindView(R.id.avatar)
    JdDraweeView avatar;
    @BindView(R.id.mine_doc_info_goodat_tv)
    TextView goodatTv;
    @BindView(R.id.mine_doc_info_name_tv)
    TextView name;
    @BindView(R.id.mine_doc_info_sex_tv)
    TextView sex;
    @BindView(R.id.mine_doc_info_age_tv)
    TextView age;
    @BindView(R.id.mine_doc_info_hospital_tv)
    TextView hospital;
    @BindView(R.id.mine_doc_info_department_tv)
    TextView department;
    @BindView(R.id.mine_doc_info_title_tv)
    TextView docTitle;


    @Override
    public int getLayoutContentId() {
        return R.layout.activity_doc_info;
    }

    @Override public void init(@Nullable Bundle savedInstanceState) {
        // Views must be bound before refreshData writes to them.
        ButterKnife.bind(this);
        if (Contants.docInfo != null) {
            refreshData(Contants.docInfo);
        }
    }

    private void refreshData(DocInfoEntity docInfoEntity) {
        Glide.with(this).load(JfsImgUtil.getHttpUrl(docInfoEntity.img))
                .transform(new GlideRoundTransform(this, 50)).into(avatar);
        // The introduction appears only together with adept: adept "A" and introduction "B" give
        // "A B", but an empty adept leaves the field empty even when an introduction exists.
        goodatTv.setText(TextUtils.isEmpty(docInfoEntity.adept) ? ""
                : docInfoEntity.adept + " " + docInfoEntity.introduction);
        name.setText(docInfoEntity.name);
        // Any value other than 1 shows the female label, including an unset or unknown value.
        sex.setText(docInfoEntity.sex == 1 ? "男" : "女");
        // Concatenating with an empty string makes the age text, so it is never passed to the
        // setText overload that takes a resource id.
        age.setText("" + docInfoEntity.age);
        hospital.setText(TextUtils.isEmpty(docInfoEntity.hospitalName) ? "" : docInfoEntity.hospitalName);
        department.setText(
                TextUtils.isEmpty(docInfoEntity.firstDepartmentName) ? "" : docInfoEntity.firstDepartmentName);
        docTitle.setText(TextUtils.isEmpty(docInfoEntity.titleName) ? "" : docInfoEntity.titleName);

        // These events are sent on every refreshData call, whether or not the fields hold values.
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Name");
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Sex");
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Age");
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Hospital");
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Departent");
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Title");
    }


    @OnClick(R.id.avatar)
    public void onAvatarClick(){
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_Avatar");
    }

    @OnClick(R.id.mine_doc_info_goodat_tv)
    public void onGoodAtClick(){
        // The edit screen is opened without waiting for a result, and the profile shown here is
        // not reloaded when it closes.
        Navigater.gotoMineGoodAtEditActivity(this);
        StatisticsEngine.trackSimpleEvent(this,"MineInfo_Get_introduction_adept");

    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_doc_info;
    }

}
