/*
 * Edits one item of a doctor's profile and hands the edited text back to the caller as an activity
 * result; an int request type in the intent picks the item. init injects repositories, registers
 * with EventBus and binds views on both the activity and an EditDoctorInfoItemPanel. It then gives
 * the panel the tip view, the request type and the starting text before setting up the menu, views
 * and listeners. Submitting checks the panel's isE, shows a loading dialog and subscribes to the
 * panel's step-two Observable; a true result returns the item text with RESULT_OK. An
 * OnlineMedicalVerifySuccess event sets the practice status to in-progress and closes the screen.
 */
package com.jd.dh.app.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.utils.eventBus.EventBusType;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 医生信息编辑
 */
public class EditDoctorInfoItemActivity extends BaseForResultActivity {

    /**
     * Intent extra key for the request type; init reads -1 when it is absent.
     */
    public final static String REQUEST_TYPE_KEY = "REQUEST_TYPE_KEY";

    /**
     * Intent extra key used both for the incoming starting text and for the edited text put in the
     * result intent.
     */
    public final static String DATA_EXTRA_NAME = "DATA_EXTRA_NAME";



    @BindView(R.id.ll_top_tips_frame)
    View mTopTipsFrameView;
    @BindView(R.id.tv_top_tips_content)
    TextView tv_top_tips_content;
    @BindView(R.id.layout_practice_demo_area)
    View demoArea;
    @BindView(R.id.layout_large_mask)
    View demoImageMask;



    TextView title;

    Button nextBtn;


    /**
     * Created in init; it supplies the submit Observable and the text returned to the caller.
     */
    EditDoctorInfoItemPanel editDoctorInfoItemPanel;

    private int requestType;


    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;


    private MaterialDialog backDialog;
    private TextView mSubmitTv;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_doc_info_edit_item;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        //事件监听初始化
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // A missing extra gives -1, which is not 4, so the demo area stays hidden.
        requestType = getIntent().getIntExtra(REQUEST_TYPE_KEY, -1);
        String name = getIntent().getStringExtra(DATA_EXTRA_NAME);
        editDoctorInfoItemPanel = new EditDoctorInfoItemPanel(this);
        // Binds the panel's annotated fields to views in this activity's layout, so the panel
        // needs no root view of its own.
        ButterKnife.bind(editDoctorInfoItemPanel, this);
        editDoctorInfoItemPanel.setTipTextView(tv_top_tips_content);
        editDoctorInfoItemPanel.setRequestType(requestType, name);
        // Order matters: initView hands the panel mSubmitTv, which initMenus inside initView sets,
        // and initData starts the panel only after it is configured.
        initView();
        initData();
        initListeners();
    }

    public void initMenus() {
        toolbar.inflateMenu(R.menu.ddtl_menu_submit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_submit);
        // Without the submit item, no submit action is wired and mSubmitTv stays null, which
        // initView still passes to the panel.
        if (item == null) {
            return;
        }
        View view = item.getActionView();

        if (view != null) {
            mSubmitTv = (TextView) view.findViewById(R.id.tv_submit);
            // Clicks on the custom action view are handled here; toSubmit ignores its MenuItem, so
            // null is passed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSubmit(null);
                }
            });
        }

    }

    private void initView() {
        mTopTipsFrameView.setVisibility(View.VISIBLE);
        initMenus();
        initHeader();
        editDoctorInfoItemPanel.setCheckBtn(mSubmitTv);
        // Request type 4 is the only one that shows the practice demo image area.
        if (4 == requestType) {
            demoArea.setVisibility(View.VISIBLE);
        } else {
            demoArea.setVisibility(View.GONE);
        }
    }

    private void initData() {
        editDoctorInfoItemPanel.init(null);
    }

    private void initHeader() {

    }


    private void initListeners() {

        // Tapping the small demo image shows the full-size mask; tapping the mask hides it again.
        findViewById(R.id.practice_demo_image_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demoImageMask.setVisibility(View.VISIBLE);
            }
        });

        demoImageMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demoImageMask.setVisibility(View.GONE);
            }
        });

    }

    public void toSubmit(MenuItem menu) {
        postStep2();
    }

    void postStep2() {
        // When isE is false nothing happens: no loading dialog, no request and no tracking event.
        if (editDoctorInfoItemPanel.isE()) {
            showLoading("图片压缩上传中，请稍候...");
            Subscription subscription = editDoctorInfoItemPanel.getStep2O()
                    .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                        // On error the only cleanup done here is closing the loading dialog; the
                        // screen stays open.
                        @Override
                        public void onErrorCompleted() {
                            dismissLoading();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Only true returns data: the panel's text goes into the original
                            // intent under DATA_EXTRA_NAME and is sent back with RESULT_OK. False
                            // just hides the dialog and leaves the screen open for another try.
                            if (aBoolean) {
                                Intent intent = getIntent().putExtra(DATA_EXTRA_NAME, editDoctorInfoItemPanel.getItemText());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                dismissLoading();
                            } else {
                                dismissLoading();
                            }
                        }
                    });
            managerSubscription(subscription);
            // The save event is tracked when the upload starts, whether or not it later succeeds.
            StatisticsEngine.trackSimpleEvent(this,"Qualification_Save");
        }
    }

    public void onClickAgreement() {
        Navigater.gotoDocAgreement(this);
    }


    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_online_title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * EventBus calls this for posted EventBusType values because of the register in init; all
     * other values are ignored.
     */
    public void onEvent(EventBusType event) {
        if (event == EventBusType.OnlineMedicalVerifySuccess) {
            DocStateHelper.updateDocSingleState(DocStateHelper.POSITION_PRACTICE_STATUS, (short) DocStateHelper.STATE_ING);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init so that a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
