/*
 * Exposes native actions to JavaScript running in a WebView: each annotated method can be called
 * from page script and acts on the owning WebViewActivity. The calls finish the page, return
 * results, navigate to other screens, read and write shared preferences, or change the native
 * toolbar. JSON strings from the page are parsed with Gson into the entity types that Navigater
 * expects. WebView runs these methods off the UI thread, so methods that touch views or page
 * navigation first move to the main thread with
 * Observable.just(1).observeOn(AndroidSchedulers.mainThread()). currPageTag on the activity is
 * state shared by showNativeNavBar and hideNativeNavBar.
 */
package com.jd.dh.app.login.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.login.web.dto.NavBarStyle;
import com.jd.dh.app.login.web.dto.PrescriptionEditParam;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.patient.activity.ChoosePatientActivity;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.EventBusType;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * JS bridge
 */
public class DHJSBridge {

    protected WebView mWebView;

    /**
     * Every bridge call finishes, navigates from or changes this activity, so it must be the
     * activity hosting the WebView.
     */
    private WebViewActivity webViewActivity;

    public DHJSBridge(WebViewActivity webViewActivity, WebView webView) {
        this.webViewActivity = webViewActivity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void toClose(String params) {
        webViewActivity.finish();
    }

    @JavascriptInterface
    public String getDoctorInfo() {
        // When docInfo is set, that shared object itself gets the pin written into it. When it is
        // null, a blank entity is used, so the page still gets a JSON object holding the pin.
        DocInfoEntity info = Contants.docInfo;
        if (info == null) {
            info = new DocInfoEntity();
        }
        info.pin = LoginSession.getPin();
        return new Gson().toJson(info);
    }

    @JavascriptInterface
    public void toHome() {
        Navigater.gotoMainTab(webViewActivity, 0);
    }

    @JavascriptInterface
    public void toHelp() {
        Navigater.gotoDongdong(webViewActivity);
    }

    @JavascriptInterface
    public void toOnlineMedicalVerifySuccess() {
        // The event is posted before finish() so subscribers learn of the verification even though
        // this page closes.
        EventBus.getDefault().post(EventBusType.OnlineMedicalVerifySuccess);
        webViewActivity.finish();
    }

    @JavascriptInterface
    public void toOnlineMedicalVerify() {
        // Loading a URL needs the UI thread, so the call is posted there rather than run on the
        // bridge thread.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                webViewActivity.pushUrl("https://app.example/cert/pc?source=1");
            }
        });
    }

    @JavascriptInterface
    public void setKeyValue(String key, String value) {
        // apply() writes asynchronously, but an immediate getValueFromKey still sees the value in
        // memory.
        SharePreferenceUtil.getSharePreference(webViewActivity).edit().putString(key, value).apply();
    }

    @JavascriptInterface
    public String getValueFromKey(String key) {
        // A key that was never set gives the empty string rather than null, so the page cannot
        // tell a missing key from one stored as empty.
        return SharePreferenceUtil.getSharePreference(webViewActivity).getString(key, "");
    }

    @JavascriptInterface
    public void toPatientDetail(String patientId) {
        // An empty or null id does nothing. A non-numeric id such as "abc" throws, is logged and
        // returns without navigating.
        if (!TextUtils.isEmpty(patientId)) {
            Long patientIdLong = 0L;
            try {
                patientIdLong = Long.valueOf(patientId);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            InquireBean inquireBean = new InquireBean();
            inquireBean.setPatientId(patientIdLong);
            Navigater.gotoPatientInquiryHistoryDetail(webViewActivity, inquireBean, -1);
        }
    }

    @JavascriptInterface
    public void onReportDiagSuccess() {
        // RESULT_OK tells the activity that started this page that the report succeeded.
        webViewActivity.setResult(Activity.RESULT_OK);
        webViewActivity.finish();
    }


    @JavascriptInterface
    public void shareDoctorAnnualReport() {
        webViewActivity.shareScreenshot();
    }

    @JavascriptInterface
    public void upLoadSignatureSuccess(String signatureUrl) {
        // The launching intent is reused as the result, so its original extras go back to the
        // caller together with signature_url.
        Intent intent = webViewActivity.getIntent();
        intent.putExtra("signature_url", signatureUrl);
        webViewActivity.setResult(Activity.RESULT_OK, intent);
        webViewActivity.finish();
    }

    @JavascriptInterface
    public void followUpPlanMassMessage(String fllowUpRequestParaFromNative) {
        Intent intent = new Intent(webViewActivity, ChoosePatientActivity.class);
        Bundle mBundle = new Bundle();
        // The raw string from the page is handed unparsed to ChoosePatientActivity under this key.
        mBundle.putString("fllowUpRequestParaFromNative", fllowUpRequestParaFromNative);
        intent.putExtras(mBundle);
        webViewActivity.startActivity(intent);
    }

    /**
     * 跳转聊天
     *
     * @param patientId 患者Id
     */
    @JavascriptInterface
    public void gotoIMToContactPatient(String patientId) {
        try {
            // A non-numeric or null id fails parseLong, and the catch shows a toast instead of
            // opening the chat.
            long patientIdLong = Long.parseLong(patientId);

            Intent intent = new Intent(webViewActivity, IMProxyActivity.class);
            intent.putExtra("patientId", patientIdLong);
            webViewActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(webViewActivity, "患者信息获取失败");
        }
    }


    @JavascriptInterface
    public void pop2IM() {
        webViewActivity.finish();
    }


    /**
     * 选择好药组后调用特定方法
     *
     * @desc param rpEntityJson rpEntity json格式
     */
    @JavascriptInterface
    public void prescriptionEditorDurg(String rpEntityJson) {
        // rxId is taken from the parsed entity and passed separately with request code 1.
        RpEntity rpEntity = new Gson().fromJson(rpEntityJson, RpEntity.class);
        Navigater.gotoRpDetailActivityForResult(webViewActivity, rpEntity,
                rpEntity.rxId, 1);
    }

    /**
     * 添加药品
     *
     * @desc param paramJson PrescriptionEditParam json格式
     */
    @JavascriptInterface
    public void prescriptionAddDurg(String paramJson) {
        PrescriptionEditParam params = new Gson().fromJson(paramJson, PrescriptionEditParam.class);
        // Only rxId and selectedDrugIds are used from the parameters; the other two arguments are
        // fixed as null and -1L.
        Navigater.searchRp(webViewActivity, params.rxId, null, -1L, params.selectedDrugIds);
    }


    /**
     * 确认开药后，跳转到处方预览
     *
     * @desc param Prescription数据 Object
     */
    @JavascriptInterface
    public void comfirmThePrescribing(String rxDetailEntityParamJson) {
        RxDetailEntity rxDetailEntity = new Gson().fromJson(rxDetailEntityParamJson, RxDetailEntity.class);
        // The flag is set before navigation so the next screen opens the prescription as a
        // preview; request code 2 lets the caller pick out this result.
        rxDetailEntity.isPreview = true;

        Navigater.previewPrescriptionForResult(webViewActivity, rxDetailEntity,
                2, "prescriptionPreview");
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void goBackFromCertPage(String from) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                // onBackPressed goes through the activity's normal back handling rather than
                // closing it directly.
                webViewActivity.onBackPressed();
            }
        });

    }


    /**
     * 显示原生的导航条
     */
    @JavascriptInterface
    public void showNativeNavBar(final String params) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                // Clearing the tag pairs with hideNativeNavBar: a null tag means no page is hiding
                // the toolbar.
                webViewActivity.currPageTag = null;
                webViewActivity.getToolbar().setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * 隐藏原生的导航条，并记录当前页面标记
     *
     * @param title 当前页面标记
     */
    @JavascriptInterface
    public void hideNativeNavBar(final String title) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                // The tag is stored before the toolbar is hidden, so the activity can later tell
                // which page hid it.
                webViewActivity.currPageTag = title;
                webViewActivity.getToolbar().setVisibility(View.GONE);
            }
        });

    }


    @JavascriptInterface
    public void setNavBarStyle(final String navBarStyleStr) {
        // Parsing runs on the bridge thread. Only applying the style needs the main thread, and
        // input that Gson turns into null, such as an empty string, is ignored.
        final NavBarStyle style = new Gson().fromJson(navBarStyleStr, NavBarStyle.class);
        if (style != null) {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer num) {
                    webViewActivity.setNavBarStyle(style);
                }
            });
        }
    }
}
