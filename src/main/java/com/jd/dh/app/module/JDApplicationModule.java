/*
 * Exposes native app functions to React Native JavaScript, and each @ReactMethod can be called
 * from scripts. Most methods look up the current activity and do nothing when it is null or of the
 * wrong type, so calls made while another screen is in front are silently dropped. Results go back
 * to JavaScript in one of two ways: a Callback, or a device event emitted once a screen opened
 * from here reports back. Other state is read from or written to shared singletons such as the
 * login session, the event bus and the statistics engine.
 */
package com.jd.dh.app.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.jd.dh.app.Bean.LocalChatLog;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.ChattingDataManager;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragment;
import com.jd.dh.app.ui.inquiry.fragment.PatientNoteCallback;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.app.ui.patient.PatientManageOtherPageCallback;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.ui.patient.fragment.PatientManagerFragment;
import com.jd.dh.app.utils.eventBus.UpdateMainTabBadgeStateEvent;
import com.jd.dh.base.utils.DeviceUtil;
import com.jd.dh.statistics.StatisticsEngine;
import com.weltetia.common.jdreactFramework.JDReactHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;

public class JDApplicationModule extends ReactContextBaseJavaModule {

    public JDApplicationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks every call
        // from scripts.
        return "JDApplicationModule";
    }

    @ReactMethod
    public void onBackPressed() {
        // Runs the activity's own back handling, so any override in that activity applies, unlike
        // finishActivity, which closes it directly.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @ReactMethod
    public void finishActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Has the same effect as finishActivity; JavaScript can call it under either name.
     */
    @ReactMethod
    public void finishNativeWindow() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void toastMessage(String message) {
        // Uses the application context from the helper, so a toast can be shown even when no
        // activity is current.
        Toast.makeText(JDReactHelper.newInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    public void showChatViewWithPatientId(String patientId, String sid, String mid) {
        Activity activity = getCurrentActivity();
        // An empty patientId is ignored, and a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        if (activity != null && !TextUtils.isEmpty(patientId)) {
            ChattingActivity.gotoChattingActivityWithPatientId(activity, Long.valueOf(patientId));
        }
    }

    @ReactMethod
    public void searchChatHistoryWithContent(String content, final Callback successCallBack) {
        // Results reach JavaScript only through onNext, and each emitted list produces one
        // callback invocation.
        ChattingDataManager.searchLocalChattingLogs(content, 1, 20).subscribe(new Subscriber<List<LocalChatLog>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<LocalChatLog> logs) {
                WritableNativeArray result = new WritableNativeArray();

                if (logs != null) {
                    for (LocalChatLog log : logs) {
                        // Logs with empty content are skipped, so the returned array can be
                        // shorter than the list, or empty.
                        if (!TextUtils.isEmpty(log.content)) {
                            WritableMap map = new WritableNativeMap();
                            map.putString("content", log.content);
                            // Missing text is replaced: a null or empty dateTime becomes "-" and
                            // other empty strings become "". Numeric fields go through
                            // String.valueOf, so a mid of 42 becomes "42".
                            map.putString("timestamp", TextUtils.isEmpty(log.dateTime) ? "-" : log.dateTime);
                            map.putString("sid", TextUtils.isEmpty(log.sid) ? "" : log.sid);
                            map.putString("mid", String.valueOf(log.mid));
                            map.putString("diagId", TextUtils.isEmpty(log.diagId) ? "" : log.diagId);
                            map.putString("age", TextUtils.isEmpty(log.patientAge) ? "" : log.patientAge);
                            map.putString("gender", String.valueOf(log.patientGender));
                            map.putString("name", TextUtils.isEmpty(log.patitentName) ? "" : log.patitentName);
                            map.putString("patientId", String.valueOf(log.patientId));
                            result.pushMap(map);
                        }
                    }
                }
                // Also invoked when logs is null, in which case it passes an empty array.
                successCallBack.invoke(result);
            }
        });
    }

    @ReactMethod
    public void showTabbar() {
    }

    @ReactMethod
    public void hideTabbar() {
    }

    @ReactMethod
    public void showBottomBadgeIconAtIndex(int index) {
        // The first argument selects the badge state, 1 here and 0 in hideBottomBadgeIconAtIndex,
        // and the index goes into the event unchanged.
        EventBus.getDefault().post(new UpdateMainTabBadgeStateEvent(1, index));
    }

    @ReactMethod
    public void hideBottomBadgeIconAtIndex(int index) {
        EventBus.getDefault().post(new UpdateMainTabBadgeStateEvent(0, index));

    }

    @ReactMethod
    public void getNativeParams(Callback callback) {
        // A fresh map is built on every call from the current session and device values; the other
        // entries are fixed strings.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userPin", LoginSession.getPin());
        writableMap.putString("deviceId", DeviceUtil.getDeviceId());
        writableMap.putString("tenantType", "YOUR_TENANT_TYPE");
        writableMap.putString("protocol", "https");//TODO 是否需要？
        writableMap.putString("token", DeviceUtil.getToken());
        callback.invoke(writableMap);
    }

    @ReactMethod
    public void buryEventTracking(String eventId) {
        // Tracking needs both a non-empty id and a current activity; otherwise the event is
        // dropped without notice.
        if (!TextUtils.isEmpty(eventId)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                StatisticsEngine.trackSimpleEvent(activity, eventId);
            }
        }
    }

    @ReactMethod
    public void buryPageStart(String pageId) {
        // Uses the same guards as buryEventTracking.
        if (!TextUtils.isEmpty(pageId)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                StatisticsEngine.trackPageStart(activity, pageId);
            }
        }
    }

    @ReactMethod
    public void buryPageEnd(String pageId) {
        // Uses the same guards as buryEventTracking.
        if (!TextUtils.isEmpty(pageId)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                StatisticsEngine.trackPageEnd(activity, pageId);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @ReactMethod
    public void IHPatinetPushToPatientNotePage(final String patientNote, final String remarkId) {
        Activity activity = getCurrentActivity();
        // Works only while a ChattingActivity is in front. The first ChattingPatientFileFragment
        // found handles the request and the loop stops, so one call opens at most one remark
        // screen.
        if (activity instanceof ChattingActivity) {
            FragmentManager fragmentManager = ((ChattingActivity) activity).getSupportFragmentManager();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ChattingPatientFileFragment) {
                    ((ChattingPatientFileFragment) fragment).startPatientRemarkActivity(patientNote, remarkId, new PatientNoteCallback() {
                        @Override
                        public void onPatientNoteReturned(String note) {
                            // Runs later, when a note comes back, and pushes it to JavaScript as
                            // the sendPatientNoteToPatientArchivesPage event, so scripts must
                            // listen for that exact name.
                            getReactApplicationContext()
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("sendPatientNoteToPatientArchivesPage", note);
                        }
                    });
                    return;
                }
            }
        }
    }

    @ReactMethod
    public void IHPatientNotePageBackToPreviousPageWithNote(String note) {
        Activity activity = getCurrentActivity();

        // The note is added to the activity's own launch intent, which is returned as the
        // RESULT_OK data, so the caller that started it for a result can read the patientNote
        // extra.
        if (activity instanceof PatientRemarkActivity) {
            Intent data = activity.getIntent();
            data.putExtra("patientNote", note);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @SuppressLint("RestrictedApi")
    @ReactMethod
    public void navigateToPatientManagePageWithFlag(String flag) {
        Activity activity = getCurrentActivity();
        // Works only while a MainActivity is in front, and only the first PatientManagerFragment
        // found is used before returning.
        if (activity instanceof MainActivity) {
            FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof PatientManagerFragment) {
                    ((PatientManagerFragment) fragment).startPatientManageOtherPageActivity(flag, new PatientManageOtherPageCallback() {
                        @Override
                        public void onPatientManageOtherPageReturned() {
                            // The backToPatinetView event carries a null payload, so listeners
                            // only learn that the other page returned.
                            getReactApplicationContext()
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("backToPatinetView", null);
                        }
                    });

                    return;
                }
            }
        }
    }

    @ReactMethod
    public void emitBackToPatientViewEvent() {
        Activity activity = getCurrentActivity();

        // Closes only a PatientManageOtherPageActivity, returning RESULT_OK with its launch intent
        // unchanged; with any other activity in front the call does nothing.
        if (activity instanceof PatientManageOtherPageActivity) {
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }

    @ReactMethod
    public void pushFllowUpH5PageWithPageType(String pageType) {
        Activity activity = getCurrentActivity();

        if (activity != null) {
            String targetPageSubUrl = buildTargetFollowupPageSubUrl(pageType);
            String targetTitle = buildTargetFollowupPageTitle(pageType);

            // Navigation happens only when pageType maps to both a path and a title, and an
            // unknown type yields empty strings so nothing opens. For example, "scale" appends the
            // scale path to the host, while "other" does nothing.
            if (!TextUtils.isEmpty(targetPageSubUrl) && !TextUtils.isEmpty(targetTitle)) {
                Navigater.gotoYzWebActivity(activity, "https://followup-doctor.example" + targetPageSubUrl);
            }
        }
    }

    private String buildTargetFollowupPageSubUrl(String pageType) {
        String result = "";

        // This check runs before the switch, so the articlepage case never reads a null docInfo;
        // for that type with no doctor info, the empty result stops navigation.
        if (("developingTeachingArticle".equals(pageType) && Contants.docInfo == null)) {
            return result;
        }

        switch (pageType) {
            case "interrogationTable":
                result = "/docfollow/interrogationTableAndScale?pageType=interrogationPage&single=false";
                break;
            case "scale":
                result = "/docfollow/interrogationTableAndScale?pageType=scalePage&single=false";
                break;
            case "developingTeachingArticle":
                // Department ids are concatenated as they are, so ids 3 and 17 give
                // "firstDepartmentId=3&secondDepartmentId=17".
                result = "/docfollow/articlepage?firstDepartmentId=" + Contants.docInfo.firstDepartmentId
                        + "&secondDepartmentId=" + Contants.docInfo.secondDepartmentId;
                break;
            case "followUpPlan":
                result = "/docfollow/follow_up_list?single=false";
                break;
        }

        return result;
    }

    /**
     * Matches the path switch case for case, and a type missing here also stops navigation even if
     * it has a path.
     */
    private String buildTargetFollowupPageTitle(String pageType) {
        String result = "";

        switch (pageType) {
            case "interrogationTable":
                result = "问诊单";
                break;
            case "scale":
                result = "量表";
                break;
            case "developingTeachingArticle":
                result = "患教资料";
                break;
            case "followUpPlan":
                result = "随访计划";
                break;
        }

        return result;
    }

    @ReactMethod
    public void getNativeToken(Callback callback) {
        UserInfo userInfo = LoginSession.userInfo();
        WritableMap map = Arguments.createMap();
        // With no logged-in user the callback still fires, but with an empty map, so scripts must
        // check for a missing token.
        if (userInfo == null) {
            callback.invoke(map);
        } else {
            map.putString("token", userInfo.token);
            map.putString("refreshToken", userInfo.refreshToken);
            map.putString("refreshTokenExp", userInfo.refreshTokenExp);
            callback.invoke(map);
        }
    }

    @ReactMethod
    public void refreshTokenToNative(String userinfo) {
        // The JSON keys must match UserInfo's field names. The parsed user is saved first and then
        // set as the current session.
        UserInfo userInfo = new Gson().fromJson(userinfo, UserInfo.class);
        LoginManager.saveUser(userInfo); // the token that native requests carry
        LoginSession.login(userInfo);
    }

    @ReactMethod
    public void goNativeLogin() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Navigater.gotoForceLogoutActivity(activity, null);
        }
    }

    @ReactMethod
    public void gotoNativeCustomInquireTable() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Navigater.gotoInquiryTableActivity(activity, "list", -1, -1);
        }
    }

    @ReactMethod
    public void getNativeURLConfigure(Callback callback) {
        WritableNativeArray writableArray = new WritableNativeArray();
        // base URL without its trailing slash
        String baseUrl = "https://api-service.example/";
        writableArray.pushString(baseUrl.substring(0, baseUrl.length() - 1));
        callback.invoke(writableArray);
    }
}
