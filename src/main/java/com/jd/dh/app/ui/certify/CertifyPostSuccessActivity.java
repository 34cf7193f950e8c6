/*
 * Confirmation screen shown after a submission, laid out by the submit type passed in the intent:
 * certify (the default) or practice. It reads the doctor state array once in init, and the same
 * entries drive both the layout and where the buttons lead: index 2 is tested for STATE_NOT, and
 * index 1 for STATE_NOT or STATE_FAILED. Each of the three click handlers navigates and then
 * finishes this screen.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.yz.R;

/**
 * desc: 提交成功页面
 */

public class CertifyPostSuccessActivity extends BaseWhiteToolbarActivity {
    /**
     * Intent key for the submit type; if the extra is missing, SUBMIT_TYPE_CERTIFY is used.
     */
    public static final String SUBMIT_TYPE_KEY = "SUBMIT_TYPE_KEY";
    public static final int SUBMIT_TYPE_CERTIFY = 0;
    public static final int SUBMIT_TYPE_PRACTICE = 1;

    @BindView(R.id.certify_success_pop_header)
    View headerView;

    @BindView(R.id.certify_post_success_tip_tv)
    TextView certifyPostSuccessTipTv;

    @BindView(R.id.certify_post_success_online_certify)
    Button certifyPostSuccessOnlineBtn;

    @BindView(R.id.bottom_text)
    TextView bottomTv;

    @BindView(R.id.bottom_subText_2)
    TextView bottomSubText2;

    @BindView(R.id.bottom_text_2)
    TextView bottomTv2;

    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;

    private int submitType = SUBMIT_TYPE_CERTIFY;
    /**
     * Read once in init; the layout and both button handlers index into it at positions 1 and 2.
     */
    private int[] docStateIntArray;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_post_success;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);
        submitType = getIntent().getIntExtra(SUBMIT_TYPE_KEY, SUBMIT_TYPE_CERTIFY);
        docStateIntArray = DocStateHelper.getDocStateIntArray();
        initView();
    }

    private void initView() {
        // A submit type other than the two constants matches no case and leaves the views as
        // inflated.
        switch (submitType) {
            case SUBMIT_TYPE_CERTIFY:
                headerView.setVisibility(View.VISIBLE);
                certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                bottomTv2.setVisibility(View.GONE);

                bottomTv.setText(R.string.app_back_to_home);

                initHeader();

                // The index-2 check comes first, so it takes priority even when index 1 is also
                // not done.
                if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {// 没有服务认证
                    certifyPostSuccessTipTv.setText(R.string.app_certify_post_success_no_service_tip);
                    certifyPostSuccessOnlineBtn.setText(R.string.app_online_start_server_bt_text);
                    certifyPostSuccessTipTv.setVisibility(View.VISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                } else if (docStateIntArray[1] == DocStateHelper.STATE_NOT ||
                        docStateIntArray[1] == DocStateHelper.STATE_FAILED) {// 没有上线或者上线失败
                    certifyPostSuccessTipTv.setText(R.string.app_certify_post_success_no_online_tip);
                    certifyPostSuccessOnlineBtn.setText(R.string.app_online_cartify_bt_text);
                    certifyPostSuccessTipTv.setVisibility(View.VISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                } else {
                    // With both states past the checked values, the tip is hidden but keeps its
                    // space, and the button is removed from the layout.
                    certifyPostSuccessTipTv.setVisibility(View.INVISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.GONE);
                }
                break;
            case SUBMIT_TYPE_PRACTICE:
                // The header and online button are hidden but keep their space, and the second
                // bottom text takes the place of the first.
                headerView.setVisibility(View.INVISIBLE);
                certifyPostSuccessOnlineBtn.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.GONE);
                bottomTv2.setVisibility(View.VISIBLE);

                certifyPostSuccessTipTv.setText(Html.fromHtml(getString(R.string.app_certify_post_success_practice_tip)));

                // onClickHandleBottomText2 uses the same test, so the label shown and its
                // destination always match.
                if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {// 没有服务认证
                    bottomSubText2.setVisibility(View.GONE);
                    bottomTv2.setText(R.string.app_certify_post_success_practice_bottom_text);
                } else {
                    bottomSubText2.setVisibility(View.VISIBLE);
                    bottomSubText2.setText(R.string.app_certify_post_success_practice_to_college_sub_tip);
                    bottomTv2.setText(Html.fromHtml(getString(R.string.app_certify_post_success_practice_to_college_tip)));
                }
                break;
        }
    }

    private void initHeader() {
        title.setText(R.string.certify_post_success_title);
        tips.setText(R.string.certify_post_success_tips);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_certify_post_success;
    }

    @OnClick(R.id.bottom_text)
    public void returnToHome() {
        Navigater.gotoMainTab(this, 0);
        finish();
    }

    @OnClick(R.id.bottom_text_2)
    public void onClickHandleBottomText2() {
        if (docStateIntArray[2] == DocStateHelper.STATE_NOT) { // 没有服务认证
            Navigater.gotoMedicalService(this);
        } else {
            Navigater.gotoJdLearn(this);
        }
        finish();
    }

    @OnClick(R.id.certify_post_success_online_certify)
    public void gotoOnlineCertify() {
        // Mirrors the branches in the certify layout. In the case where the button was hidden,
        // nothing is opened, but the screen still closes.
        if (docStateIntArray[2] == DocStateHelper.STATE_NOT) { // 没有服务认证
            Navigater.gotoMedicalService(this);
        } else if (docStateIntArray[1] == DocStateHelper.STATE_NOT ||
                docStateIntArray[1] == DocStateHelper.STATE_FAILED) { // 没有上线或者上线失败
            Navigater.gotoOnlineCert(this);
        }
        finish();
    }
}
