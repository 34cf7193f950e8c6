/*
 * Exposes methods to the page's JavaScript through @JavascriptInterface, letting the page read
 * login, device and user-agent details and ask the app to open native screens. Each call either
 * returns a string to the page or parses a JSON argument and hands the fields to Navigater or a
 * screen's start method, using the activity captured at construction. Several chat calls cast that
 * activity to ChattingActivity and reach the WebFragment at pager position 1. The prescription
 * list call can query the prescription view model first and navigate only once results arrive.
 */
package com.jd.dh.base.web.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.entity.PatientEntity;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.mine.event.EvCancelAccount;
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivity;
import com.jd.dh.app.ui.rx.viewmodel.YzPatientRxListViewModel;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.util.AppInfo;
import com.jd.dh.base.web.WebActivity;
import com.jd.dh.base.web.WebFragment;
import com.jd.dh.model_check.apply.CheckApplyActivity;
import com.jd.dh.model_check.check_open.CheckOpenActivity;
import com.jd.dh.model_check.detail.CheckOpenDetailActivity;
import com.jd.yz.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.inquire.util.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 提供给H5页面调用的JS接口
 */
public class JsBridge {

    /**
     * Context for every screen, result and dialog started from a page call.
     */
    private Activity activity;
    /**
     * Used only by goBackWeb to walk the page history.
     */
    private WebView webView;
    /**
     * Shared parsers for the JSON strings the page passes in; both are built once in the
     * constructor and reused across calls.
     */
    private JsonParser jsonParser;
    private Gson gson;

    /**
     * Created directly with new rather than through a ViewModelProvider; used only by
     * queryAndOpenRxList.
     */
    private YzPatientRxListViewModel rxViewModel;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        jsonParser = new JsonParser();
        gson = new Gson();
        rxViewModel = new YzPatientRxListViewModel();
    }

    /**
     * Lets the page ask for the login screen; it does nothing when there is no activity.
     */
    @JavascriptInterface
    public void userLogin() {
        if (activity != null) {
            Navigater.openLogin(activity, true);
        }
    }


    /**
     * Returns the stored login bean as a JSON string straight to the page.
     */
    @JavascriptInterface
    public String getUserInfo() {
        return LoginManager.getLoginBeanJson();
    }

    /**
     * Sets RESULT_OK before finishing so the launching screen can tell the page closed itself.
     */
    @JavascriptInterface
    public void finishWeb() {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Calls from the page arrive off the UI thread, so the WebView history access is posted with
     * runOnUiThread; it is skipped if the activity is already finishing.
     */
    @JavascriptInterface
    public void goBackWeb() {
        if (webView != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no page history left, going back closes the whole screen instead.
                    if(webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if(activity != null) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands the page-supplied URL to Navigater to open in a web screen.
     */
    @JavascriptInterface
    public void gotoNewWeb(String url){
        if (activity != null) {
            Navigater.openWeb(activity, url);
        }
    }


    /**
     * Ignored for empty titles and when the host is not a WebActivity.
     */
    @JavascriptInterface
    public void setTitleStyle(String title) {
        if(!TextUtils.isEmpty(title)) {
            if (activity instanceof WebActivity) {
                ((WebActivity) activity).setTitleStyle(title);
            }
        }
    }

    @JavascriptInterface
    public String getDeviceId() {
        return AppInfo.getDeviceId();
    }

    /**
     * Concatenates app name, version, device model and OS version with no separator, e.g. parts
     * "App", "1.0", "X", "10" give "App1.0X10".
     */
    @JavascriptInterface
    public String getUA() {
        return AppInfo.getAppName() + AppInfo.getVersionName() + AppInfo.getDeviceModel() + AppInfo.getOsVersion();
    }

    //随访群发跳转添加患者页面
    @JavascriptInterface
    public void followUpPlanMassMessage(String requestPara) {
        // Passes the page's raw request string unchanged, under a bundle key, to the add-patient
        // screen.
        if (activity != null) {
            Log.e("devlog","data:"+requestPara);
            Intent intent = new Intent(activity,AddPatientActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fllowUpRequestParaFromNative",requestPara);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Takes a numeric prescription id from the page and opens its detail screen.
     */
    @JavascriptInterface
    public void gotoYzRxDetail(long rxId) {
        if (activity != null) {
            Navigater.gotoYzRxDetailActivity(activity, rxId);
        }
    }
    /**
     * 跳转查看患者诊断
     *  入参      {"diagId":1231233,"patientId":1234321,"diagnoseStatus":2}
     */
    @JavascriptInterface
    public void gotoPatientDetail(String data){
        // Any parse or navigation failure is caught and swallowed, so malformed JSON does nothing;
        // e.g. {"diagId":1,"patientId":2,"diagnoseStatus":2} opens the history with those three
        // values copied into an InquireBean.
        try {
            if (activity != null && !TextUtils.isEmpty(data)) {
                PatientEntity patientEntity = JsonUtils.getInstance().fromJson(data, PatientEntity.class);
                if(patientEntity != null){
                    InquireBean inquireBean = new InquireBean();
                    inquireBean.setDiagId(patientEntity.diagId);
                    inquireBean.setPatientId(patientEntity.patientId);
                    inquireBean.setDiagnoseStatus(patientEntity.diagnoseStatus);
                    Navigater.openPatientInquiryHistory(activity,inquireBean);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到针灸处置详情
     * @param prescribeId	针灸处置id
     */
    @JavascriptInterface
    public void gotoAcupunctureTreatmentDetail(long prescribeId) {
        // The two false flags are passed to openPlasterDetail as they are, the same as in
        // imGotoPlasterDetailPage.
        if (activity != null) {
            Navigater.openPlasterDetail(activity,prescribeId,false,false);
        }
    }

    /**
     * 分享文章
     */
    @JavascriptInterface
    public void shareArticle(String articleInfo) {
        // Only a WebActivity host can share; on any other host the call is dropped.
        if(activity instanceof WebActivity) {
            ((WebActivity)activity).shareArticle(articleInfo);
        }
    }

    /**
     * 跳转处方列表
     *
     * @param infoString 入参：
     * {"patientId":2334223,"visitSn":"10008282"}
     *
     */
    @JavascriptInterface
    public void gotoPrescriptionList(final String infoString) {
        // Empty input is ignored; missing keys fall back to 0 from optLong and an empty string
        // from optString.
        if (!TextUtils.isEmpty(infoString)) {
            try {
                JSONObject jsonObject = new JSONObject(infoString);
                long patientId = jsonObject.optLong("patientId");
                String visitSn = jsonObject.optString("visitSn");
                // With a visit number, the list opens only after a query finds prescriptions;
                // without one it opens at once with the parsed patientId, which may be 0.
                if(!TextUtils.isEmpty(visitSn)){
                    queryAndOpenRxList(patientId, visitSn);
                }else{
                    Navigater.openPatientRxListWithName(activity, patientId, visitSn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 1 with 10 rows of offline prescriptions for this patient and visit; the result
     * is handled in the subscriber callbacks.
     */
    private void queryAndOpenRxList(Long patientId, String visitSn) {
        rxViewModel.queryOfflineRxInfoByPage(patientId,visitSn,1,10).subscribe(new ErrorHandlingSubscriber<QueryRxInfoByPageResponse>() {
            @Override
            public void onNext(QueryRxInfoByPageResponse queryRxInfoByPageResponse) {
                // A null response, a null list and an empty list all count as no data and show a
                // toast instead of navigating.
                if (queryRxInfoByPageResponse != null && queryRxInfoByPageResponse.list != null && !queryRxInfoByPageResponse.list.isEmpty()) {
                    Navigater.openPatientRxListWithName(activity, patientId, visitSn);
                }else {
                    ToastUtils.showToast(activity,"未查询到处方数据");
                }
            }

            @Override
            public void onFinish() {
                ToastUtils.showToast(activity,"未查询到处方数据");
            }
        });
    }

    //跳转中药处方
    @JavascriptInterface
    public void gotoPrescribePage(String info){
        // Missing keys become 0 through optLong and optInt, so e.g. {"rxId":5} opens with
        // patientId 0, diagId 0 and rxType 0.
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                long rxId = jsonObject.optLong("rxId");
                long patientId = jsonObject.optLong("patientId");
                long diagId = jsonObject.optLong("diagId");
                int rxType = jsonObject.optInt("rxType");
                if (activity != null){
                    Navigater.openOpenRxH5(activity,rxId,true,patientId,diagId,rxType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * H5上报前端异常日志
     */
    @JavascriptInterface
    public void collectErrorLog(String errString) {
        Log.i("h5log","=======collectErrorLog========"+errString);
        // The page's error text becomes the message of a new Exception reported to the
        // crash-report service as a caught exception, so it does not crash the app.
        CrashReport.postCatchedException(new Exception(errString));
    }

    //问诊界面支持传参
    @JavascriptInterface
    public String getInitParam() {
        // Casts the host to ChattingActivity and reads the initial parameter from the WebFragment
        // at pager index 1.
        ChattingActivity chattingActivity = (ChattingActivity) activity;
        WebFragment webFragment = (WebFragment) chattingActivity.getPagerAdapter().getItem(1);
        return webFragment.getInitParam();
    }

    //开药
    @JavascriptInterface
    public void imOpenRx(String json) {
        // Each key is required: JsonObject.get returns null for a missing key and the following
        // getAs call throws; -1 and false are passed to Navigater as fixed arguments.
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();
        String userPin = jsonParser.parse(json).getAsJsonObject().get("userPin").getAsString();
        String sid = jsonParser.parse(json).getAsJsonObject().get("sid").getAsString();
        int diagType =  jsonParser.parse(json).getAsJsonObject().get("diagType").getAsInt();
        int diagnoseStatus =  jsonParser.parse(json).getAsJsonObject().get("diagnoseStatus").getAsInt();
        Navigater.openOpenRxWithStatus(activity, -1, false, diagId, patientId, userPin, sid,diagType,diagnoseStatus);
    }

    //挂号 or 完成接诊
    @JavascriptInterface
    public void imFinishInquire(String json) {
        // Same index-1 WebFragment lookup as getInitParam; the fragment goes to Navigater with the
        // diagnosis id and the literal arguments 0 and 1.
        ChattingActivity chattingActivity = (ChattingActivity) activity;
        WebFragment webFragment = (WebFragment) chattingActivity.getPagerAdapter().getItem(1);
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        Navigater.finishInquire(webFragment,diagId,0,1);
    }

    //检验单申请
    @JavascriptInterface
    public void imCheck(String json) {
        // Opens check ordering with the diagnosis and doctor ids read from the JSON.
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        long doctorId = jsonParser.parse(json).getAsJsonObject().get("doctorId").getAsLong();
        CheckOpenActivity.start(activity,diagId,doctorId);
    }

    //进入问诊单
    @JavascriptInterface
    public void imInquiryTable(String json) {
        // The literal "im" is passed as the first string argument along with the two ids.
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();
        long doctorId = jsonParser.parse(json).getAsJsonObject().get("doctorId").getAsLong();
        Navigater.openInquiryTable(activity,"im",patientId,doctorId);
    }

    //进入评分单
    @JavascriptInterface
    public void imInterrogationTableAndScale(String json) {
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();

        // Builds the URL on AppConfig.h5Host; e.g. patientId 42 gives h5Host +
        // "/docfollow/interrogationTableAndScale?pageType=scalePage&single=true&patientId=42".
        Navigater.openWeb(activity, AppConfig.h5Host + "/docfollow/interrogationTableAndScale?pageType=" + "scalePage" +"&single=" + true + "&patientId=" + patientId);
    }
    //退号
    @JavascriptInterface
    public void imRefundInquire(String json) {
        // Uses the same pager WebFragment as imFinishInquire; diagId and the literal 1 go to
        // refundInquire.
        ChattingActivity chattingActivity = (ChattingActivity) activity;
        WebFragment webFragment = (WebFragment) chattingActivity.getPagerAdapter().getItem(1);
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        String type =  jsonParser.parse(json).getAsJsonObject().get("diagType").getAsString();
        Navigater.refundInquire(webFragment,diagId,1);
    }

    /**
     * 随访计划列表
     * @param json
     */
    @JavascriptInterface
    public void imFollowUpList(String json) {
        // For example, patientId 42 opens h5Host + "/docfollow/follow_up_list?patientId=42".
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();
        Navigater.openWeb(activity, AppConfig.h5Host + "/docfollow/follow_up_list?patientId=" + patientId);
    }

    /**
     * 宣教文章
     * @param json
     */
    @JavascriptInterface
    public void imDevelopingTeachingMaterials(String json) {
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();
        // Department ids come from the doctor info held in AppConfig; if either is 0 or negative,
        // nothing opens.
        long firstDepartmentId = AppConfig.doctorInfo.firstDepartmentId;
        long secondDepartmentId = AppConfig.doctorInfo.secondDepartmentId;
        if(firstDepartmentId > 0 && secondDepartmentId > 0) {
            Navigater.openWeb(activity, AppConfig.h5Host + "/docfollow/articlepage?firstDepartmentId=" + firstDepartmentId + "&secondDepartmentId=" + secondDepartmentId + "&patientId=" + patientId);
        }
    }

    //视频接诊
    @JavascriptInterface
    public void imVideoInquire(String json) {
        // Gson maps the whole JSON onto InquiryDetailEntity by field name; unknown keys are
        // ignored and missing ones keep their defaults.
        InquiryDetailEntity inquiryDetailEntity = gson.fromJson(json, InquiryDetailEntity.class);
        Navigater.openVideoCallForEntity(activity, inquiryDetailEntity);
    }

    //语音接诊
    @JavascriptInterface
    public void imPhoneInquire(String json) {
        // Opens a voice consultation for the diagnosis id read from the JSON.
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        Navigater.openPhoneInquire(activity, diagId);
    }

    /**
     * 申请麦克风权限
     */
    @JavascriptInterface
    public void requestMicrophonePermission() {
        // Prompts only when RECORD_AUDIO is not granted; the disagree button does nothing, and the
        // agree button requests whichever permissions are still missing.
        if(!PermissionUtils.checkPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            DialogUtils.showDialog(activity, "提示", R.string.permission_record_msg, R.string.disagree,
                    R.string.agree, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                        }
                    }, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            List<String> permissions = PermissionUtils.checkPermissions(activity, Manifest.permission.RECORD_AUDIO);
                            if(permissions != null && !permissions.isEmpty()) {
                                String[] array = permissions.toArray(new String[0]);
                                // 70 is passed as the request code for this permission request.
                                PermissionUtils.requestPermissions(activity, array, 70);
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void imRxDetail(String rxId) {
        // rxId arrives as a string and is parsed; a non-numeric value throws
        // NumberFormatException.
        Navigater.gotoYzRxDetailActivity(activity, Long.parseLong(rxId));
    }

    @JavascriptInterface
    public void imReRxDetail(String json) {
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        // The diagnoseStatus value is passed as the rx type argument, and doctorId is read as an
        // int.
        int rxType = jsonParser.parse(json).getAsJsonObject().get("diagnoseStatus").getAsInt();
        int doctorId = jsonParser.parse(json).getAsJsonObject().get("doctorId").getAsInt();
        String rxId = jsonParser.parse(json).getAsJsonObject().get("rxId").getAsString();
        Navigater.openRxDetailByString(activity,diagId, rxType,doctorId,rxId);
    }

    @JavascriptInterface
    public void imGotoYzWeb(String url) {
        Navigater.openWeb(activity, url);
    }

    @JavascriptInterface
    public void imGotoYzRxDetail(long rxId) {
        // Opens the check detail screen with rxId, passing null, false and 0 for the other
        // arguments.
        CheckOpenDetailActivity.start(activity, null, false, 0, rxId);
    }

    @JavascriptInterface
    public void imGotoYzRxApplyDetail(long rxId) {
        // Opens the check application screen for the given id.
        CheckApplyActivity.start(activity, rxId);
    }

    @JavascriptInterface
    public void imGotoQuickReplyGroup() {
        Navigater.openManageReplyGroups(activity);
    }

    @JavascriptInterface
    public void imGotoQuickReplyGroupDetail(String json) {
        // Gson maps the JSON onto the reply group response, which is passed straight to Navigater.
        QuickReplyGroupListResponse response = gson.fromJson(json, QuickReplyGroupListResponse.class);
        Navigater.openResponseSpeech(activity, response);
    }

    /**
     * 跳转穴位贴
     * @param json
     */
    @JavascriptInterface
    public void imGotoPlasterPage(String json) {
        long treatPlanId = jsonParser.parse(json).getAsJsonObject().get("treatPlanId").getAsLong();
        boolean isReduce = jsonParser.parse(json).getAsJsonObject().get("isReduce").getAsBoolean();
        long diagId = jsonParser.parse(json).getAsJsonObject().get("diagId").getAsLong();
        long patientId = jsonParser.parse(json).getAsJsonObject().get("patientId").getAsLong();
        // sid is optional: a missing key makes get return null, getAsString then throws, and the
        // catch leaves sid null.
        String sid = null;
        try{
            sid = jsonParser.parse(json).getAsJsonObject().get("sid").getAsString();
        }catch (Exception e){

        }
        Navigater.gotoYzOpenPlasterActivity(activity, treatPlanId, isReduce, diagId, patientId, sid);
    }

    /**
     * 跳转穴位贴详情
     * @param json
     */
    @JavascriptInterface
    public void imGotoPlasterDetailPage(String json) {
        // Only treatPlanId is read; the two false flags are fixed.
        long treatPlanId = jsonParser.parse(json).getAsJsonObject().get("treatPlanId").getAsLong();
        Navigater.openPlasterDetail(activity, treatPlanId, false, false);
    }

    @JavascriptInterface
    public void unregisterUser(){
        // Closes the page first, then posts EvCancelAccount to every subscriber registered on the
        // default EventBus.
        finishWeb();
        EventBus.getDefault().post(new EvCancelAccount());
    }



    @JavascriptInterface
    public void openMap(){

    }
}
