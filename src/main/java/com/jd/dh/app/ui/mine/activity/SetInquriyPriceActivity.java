/*
 * Lets the doctor view and change the consultation price. init inflates the save menu, binds
 * views, injects docRepository and then loads the stored extended info into the price field.
 * toSave checks the typed text as a decimal from 1 to 600 and sends it with updateExtendPrice for
 * the logged-in pin, closing the screen when the answer is true. Both requests go to
 * managerSubscription.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Subscription;

public class SetInquriyPriceActivity extends BaseWhiteToolbarActivity {

    @BindView(R.id.mine_set_price)
    EditText priceEt;

    @Inject
    DocRepository docRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_set_inquriy_price;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        getToolbar().inflateMenu(R.menu.save_topright);
        ButterKnife.bind(this);
        // Injection must come before initData, which uses docRepository right away.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        initData();
    }

    public void toSave(MenuItem item) {
        String priceStr = priceEt.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtils.show(this, "请填写价格");
        } else {
            BigDecimal price;
            try {
                // BigDecimal rejects text such as "1.2.3" or "abc" with NumberFormatException,
                // which gets the same range message.
                price = new BigDecimal(priceEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "问诊价格范围需在¥1.00 - ¥600.00之内");
                return;
            }
            // The bounds are inclusive: 1 and 600 pass, while 0.99 and 600.01 are refused. The
            // comparison uses the BigDecimal's floatValue.
            if (price.floatValue() < 1 || price.floatValue() > 600) {
                ToastUtils.show(this, "问诊价格范围需在¥1.00 - ¥600.00之内");
            } else {
                Subscription subscription = docRepository.updateExtendPrice(LoginSession.getPin(), price).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

                    @Override
                    public void onErrorCompleted() {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result leaves the screen open with no message; errors are left
                        // to DefaultErrorHandlerSubscriber.
                        if (aBoolean) {
                            ToastUtils.show(SetInquriyPriceActivity.this, "保存成功");
                            finish();
                        }
                    }
                });
                managerSubscription(subscription);
                // The save event is tracked when the request is sent, not when it succeeds.
                StatisticsEngine.trackSimpleEvent(this, "TUWen_Save_Price");
            }

        }
    }

    private void initData() {
        Subscription subscription = docRepository.getExtendInfo(LoginSession.getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {

            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                rendererView(docSaveExtendInfo);
            }
        });
        managerSubscription(subscription);
    }

    private void rendererView(DocSaveExtendInfo docSaveExtendInfo) {
        // The entry event is tracked only when a price string is shown in the field.
        if (!TextUtils.isEmpty(docSaveExtendInfo.diagPrice.toString())) {
            priceEt.setText(docSaveExtendInfo.diagPrice.toString());
            StatisticsEngine.trackSimpleEvent(this, "TuWen_Price_enter");
        }


    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_inquiry_price;
    }
}
