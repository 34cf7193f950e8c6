package com.jd.dh.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.jd.dh.app.ui.inquiry.activity.WelfareRoleIntroActivity;
import com.jd.base.web.config.WebUrls;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;

/**
 * Opens the app's screens: every screen-to-screen jump goes through here.
 */
public class Navigater {

    /**
     * The sign-in screen, named by class name like the main screen: sign-in and the screens it
     * opens (find and set password) lead back to each other.
     */
    private static void startLogin(Context context, boolean canBack, int flags) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.login.LoginActivity");
        intent.putExtra("can_back", canBack);
        intent.addFlags(flags);
        start(context, intent);
    }

    /**
     * From the splash (or after resetting the password): sign-in that goes on to the main tabs.
     */
    public static void openLoginFromPortal(Context context) {
        startLogin(context, false, 0);
    }

    /**
     * The session is gone: sign-in replaces every open screen.
     */
    public static void gotoLogin(Context context) {
        startLogin(context, false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void gotoLoginWithClearStack(Activity activity) {
        startLogin(activity, false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Sign-in that returns to the screen that opened it.
     */
    public static void gotoLoginCanBack(Activity activity) {
        startLogin(activity, true, 0);
    }

    public static void openLogin(Activity activity, boolean canBack) {
        startLogin(activity, canBack, 0);
    }

    /**
     * Forgot password: the phone number and its verify code first.
     */
    public static void openFindPassword(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.login.FindPasswordActivity");
        start(context, intent);
    }

    /**
     * A new password for the phone number whose verify code was checked.
     */
    public static void openSettingPassword(Context context, String phoneNum, String verifyCode) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.login.SettingPasswordActivity");
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("verify_code", verifyCode);
        start(context, intent);
    }


    /**
     * The main screen on the given tab (0 home, 1 inquiries, 2 mine, 3 patients); an open main
     * screen is brought back. Named by class name, like the push receivers do, since the main
     * screen holds most of the app.
     */
    public static void gotoMainTab(Context context, int tab) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.MainActivity");
        intent.putExtra("tabId", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }


    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void start(Context context, Class<?> screen) {
        start(context, new Intent(context, screen));
    }


    /**
     * Edits an existing herbal prescription template (pharmacy, herbal type and name as saved).
     */
    public static void openEditPrescriptionTemplate(Context context, long rxTpId, long pharmacyId, int herbType, String rxTpName) {
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.rxTpId = rxTpId;
        params.pharmacyId = pharmacyId;
        params.herbType = herbType;
        params.rxTpName = rxTpName;
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.template.activity.EditPrescriptionTemplateActivity");
        intent.putExtra("PARAMS", params);
        start(context, intent);
    }

    /**
     * What the add-drug and template screens are opened with (intent extra "PARAMS").
     */
    public static class AddDrugToPrescriptionParams implements java.io.Serializable {
        public long pharmacyId;
        public int herbType;
        public long rxId = -1L;
        public long rxTpId = -1L;
        public long historyRxId = -1L;
        public long patientId = -1L;
        public String diagId;
        public String rxTpName;
        public int requestCode;
        public java.util.List<YzRxDrugEntity> existList;
        public java.util.List<String> downDrugList;
    }


    /**
     * A page in the plain web screen (no JS bridge): agreements and policies.
     */
    public static void openNativeWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.NativeWebActivity");
        intent.putExtra("web_url", url);
        start(context, intent);
    }


    public static void openUserAgreement(Context context) {
        openNativeWeb(context, WebUrls.Privacy.agreementUrl);
    }

    public static void openPrivacyPolicy(Context context) {
        openNativeWeb(context, WebUrls.Privacy.policyUrl);
    }


    /**
     * Screens of the mine tab, certification and feedback, named by class name like the others.
     */
    private static void startScreen(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        start(context, intent);
    }

    public static void gotoAboutActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.AboutActivity");
    }

    public static void openAbout(Context context) {
        gotoAboutActivity(context);
    }

    public static void gotoSettingsActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.SettingsActivity");
    }

    /**
     * Settings with the quick-buy drug push switch shown as given.
     */
    public static void gotoYzSettingsActivity(Context context, boolean drugNotifyCheck) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.mine.activity.YzSettingActivity");
        intent.putExtra("drugNotifyCheck", drugNotifyCheck);
        start(context, intent);
    }

    public static void openYzSetting(Context context, boolean drugNotifyCheck) {
        gotoYzSettingsActivity(context, drugNotifyCheck);
    }

    public static void openAccountManager(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.YzAccountManagerActivity");
    }

    public static void gotoMineDocInfoActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.DocInfoActivity");
    }

    public static void openNewDocInfo(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.NewDocInfoActivity");
    }

    public static void gotoMineAvatarEditActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.AvatarEditActivity");
    }

    public static void openAvatarEdit(Context context) {
        gotoMineAvatarEditActivity(context);
    }

    public static void gotoMineGoodAtEditActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.GoodAtEditActivity");
    }

    public static void openGoodAtEdit(Context context) {
        gotoMineGoodAtEditActivity(context);
    }

    public static void openWelcomeMessageEdit(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.WelcomeMessageEditActivity");
    }

    public static void gotoMyQrcodeActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.MyQrcodeActivity");
    }

    public static void gotoPatientReinquiryActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity");
    }

    public static void gotoPatientsEvaluationActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.PatientsEvaluationActivity");
    }

    public static void gotoCertifyPersonInfo(Context context) {
        startScreen(context, "com.jd.dh.app.ui.certify.CertifyAdept");
    }

    public static void gotoCertifySuccessPop(Context context) {
        startScreen(context, "com.jd.dh.app.ui.certify.CertifySuccessPopActivity");
    }

    /**
     * The "submitted" screen; submitType 0 for certification, 1 for practice filing.
     */
    public static void gotoCertifyPostSuccess(Context context, int submitType) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.certify.CertifyPostSuccessActivity");
        intent.putExtra("SUBMIT_TYPE_KEY", submitType);
        start(context, intent);
    }

    public static void openFeedback(Context context) {
        startScreen(context, "com.jd.dh.app.ui.feedback.activity.FeedbackActivity");
    }

    public static void openFeedbackList(Context context) {
        startScreen(context, "com.jd.dh.app.ui.feedback.activity.FeedbackListActivity");
    }

    /**
     * The debug screen (server addresses and switches), reached from About.
     */
    public static void openDebug(Context context) {
        startScreen(context, "com.jd.dh.app.debug.DebugActivity");
    }

    public static void openFeedbackDetail(Context context, String feedbackId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.feedback.activity.FeedbackDetailActivity");
        intent.putExtra("yz_feedback_id", feedbackId);
        start(context, intent);
    }


    public static void showFreeWelfareRoleIntro(Context context) {
        start(context, WelfareRoleIntroActivity.class);
    }
}
