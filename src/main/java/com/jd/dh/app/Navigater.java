/*
 * Central launcher for the app's screens. Each public method builds an explicit Intent, fills in
 * the extras that screen reads and hands it to the private start helper; most targets are named by
 * a fully qualified class-name string. start adds FLAG_ACTIVITY_NEW_TASK whenever the caller's
 * Context is not an Activity, so the same methods work from any Context. Methods that need a
 * result call startActivityForResult directly on an Activity or Fragment. Prescription, template
 * and acupoint screens share the Serializable AddDrugToPrescriptionParams under the extra
 * "PARAMS", inquiry actions share builders such as openRxIntent and diagReasonIntent, and the
 * class holds no state.
 */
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
        // The target is a class-name string, not a class literal. A misspelt or renamed class is
        // therefore not caught at compile time; it only fails when startActivity cannot resolve
        // it, with ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.login.LoginActivity");
        // can_back and the flags are the only things that differ between the sign-in entry points.
        // openLoginFromPortal, gotoLogin and gotoLoginWithClearStack all pass false, so only
        // gotoLoginCanBack, or openLogin with true, sends true.
        intent.putExtra("can_back", canBack);
        // With flags 0 the launch mode is left to start(), which still adds NEW_TASK when context
        // is not an Activity.
        intent.addFlags(flags);
        start(context, intent);
    }

    /**
     * From the splash (or after resetting the password): sign-in that goes on to the main tabs.
     */
    public static void openLoginFromPortal(Context context) {
        // Flags 0 and can_back false, so when the caller is an Activity sign-in joins the caller's
        // task instead of replacing it.
        startLogin(context, false, 0);
    }

    /**
     * The session is gone: sign-in replaces every open screen.
     */
    public static void gotoLogin(Context context) {
        // NEW_TASK together with CLEAR_TASK finishes every activity of the task before sign-in
        // starts, so Back from sign-in cannot return to a screen of the ended session. The pair
        // works from any Context, which is why this entry takes a plain Context.
        startLogin(context, false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Same flags as gotoLogin. Taking an Activity changes nothing here, because the flags already
     * include NEW_TASK.
     */
    public static void gotoLoginWithClearStack(Activity activity) {
        startLogin(activity, false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Sign-in that returns to the screen that opened it.
     */
    public static void gotoLoginCanBack(Activity activity) {
        startLogin(activity, true, 0);
    }

    /**
     * The general form: canBack is passed through as given and no flags are added.
     */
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
        // Both values travel as plain String extras under phone_num and verify_code. Renaming a
        // key here without renaming it in the receiving screen leaves that screen reading a
        // missing extra, with no error at launch.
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
        // tabId is passed unchecked; a value outside the four listed tabs still reaches the main
        // screen.
        intent.putExtra("tabId", tab);
        // CLEAR_TOP with SINGLE_TOP: if a main screen is already in the task, every activity above
        // it is finished and the existing instance receives this intent through onNewIntent
        // instead of being recreated. The tab switch must therefore be handled there too. With no
        // main screen in the task, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }


    /**
     * Every launch that does not need a result ends here. Android refuses to start an activity
     * from a non-Activity Context (application, service, receiver) unless FLAG_ACTIVITY_NEW_TASK
     * is set, so the flag is added only in that case; from an Activity the new screen stays in the
     * caller's task. The flag is added to the caller's own intent object.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Class-literal variant: the component is checked at compile time, unlike the string names
     * used everywhere else. Only showFreeWelfareRoleIntro uses it.
     */
    private static void start(Context context, Class<?> screen) {
        start(context, new Intent(context, screen));
    }


    /**
     * Edits an existing herbal prescription template (pharmacy, herbal type and name as saved).
     */
    public static void openEditPrescriptionTemplate(Context context, long rxTpId, long pharmacyId, int herbType, String rxTpName) {
        // Fields not set here keep the class defaults, so the edit screen receives -1 for rxId,
        // historyRxId and patientId, and 0 for requestCode.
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
     * Edits an existing western-medicine prescription template of the pharmacy.
     */
    public static void openWmPrescriptionTemplate(Context context, long pharmacyId, long rxTpId) {
        // Only pharmacy and template id are set; herbType stays 0 and rxTpName stays null.
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.pharmacyId = pharmacyId;
        params.rxTpId = rxTpId;
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.template.activity.WmPrescriptionTemplateActivity");
        intent.putExtra("PARAMS", params);
        start(context, intent);
    }

    /**
     * What the add-drug and template screens are opened with (intent extra "PARAMS").
     */
    public static class AddDrugToPrescriptionParams implements java.io.Serializable {
        /**
         * Defaults: pharmacyId, herbType and requestCode start at 0; rxId, rxTpId, historyRxId and
         * patientId start at -1; diagId, rxTpName and both lists start null. Each launcher sets
         * only the fields its screen needs, and the rest keep these values.
         */
        public long pharmacyId;
        public int herbType;
        /**
         * Set from the caller by openAddDrugForRx, openAddDrugFromHistory and the acupoint
         * launchers; the template editors leave it at -1.
         */
        public long rxId = -1L;
        public long rxTpId = -1L;
        /**
         * Set only by the history launchers (openAddDrugFromHistory, openRxWithAcuPointHistory).
         * Their template counterparts set rxTpId instead, so each of these launchers fills exactly
         * one of the two.
         */
        public long historyRxId = -1L;
        public long patientId = -1L;
        /**
         * Unlike the other ids, this one is a String. The acupoint launchers fill it with
         * String.valueOf of a long, so 57 becomes "57".
         */
        public String diagId;
        public String rxTpName;
        /**
         * Used as the request code by gotoAddDrugToPrescription and gotoAddAcuPointActivity. Left
         * at 0, the result still comes back, carrying request code 0.
         */
        public int requestCode;
        /**
         * The whole object travels as a Serializable extra, so these lists are serialized with it.
         * Every element must be serializable, or the launch fails when the intent is written out.
         */
        public java.util.List<YzRxDrugEntity> existList;
        public java.util.List<String> downDrugList;
    }


    /**
     * A page in the plain web screen (no JS bridge): agreements and policies.
     */
    public static void openNativeWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.NativeWebActivity");
        // The URL is put in as given; no null or empty check is made on this path.
        intent.putExtra("web_url", url);
        start(context, intent);
    }


    public static void openUserAgreement(Context context) {
        // The agreement and policy addresses come from WebUrls.Privacy; this class never builds
        // them itself.
        openNativeWeb(context, WebUrls.Privacy.agreementUrl);
    }

    public static void openPrivacyPolicy(Context context) {
        openNativeWeb(context, WebUrls.Privacy.policyUrl);
    }


    /**
     * Screens of the mine tab, certification and feedback, named by class name like the others.
     */
    private static void startScreen(Context context, String className) {
        // Shared by every screen that needs no extras. It only sets the component and goes through
        // start(), so the NEW_TASK rule applies.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        start(context, intent);
    }

    public static void gotoAboutActivity(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.AboutActivity");
    }

    public static void openAbout(Context context) {
        // Alias: openAbout and gotoAboutActivity open the same screen by the same route.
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
        // Only the switch's starting state travels with the intent; nothing is saved by this call.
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
        // SUBMIT_TYPE_KEY carries an int; values other than the two listed are passed through
        // unchecked.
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
    public static void openHotfix(Context context) {
        // The code starts the class HotfixActivity. The DebugActivity screen is a separate entry,
        // openDebug, just below.
        startScreen(context, "com.jd.dh.app.hotfix.HotfixActivity");
    }

    public static void openDebug(Context context) {
        startScreen(context, "com.jd.dh.app.debug.DebugActivity");
    }

    public static void openFeedbackDetail(Context context, String feedbackId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.feedback.activity.FeedbackDetailActivity");
        // The feedback id stays a String throughout and is not parsed here, so whatever the caller
        // gives, null included, reaches the detail screen.
        intent.putExtra("yz_feedback_id", feedbackId);
        start(context, intent);
    }


    /**
     * 开具处方（中药 / 西药）：问诊开方、续方（reduce）与修改处方都进 YzOpenRxActivity
     */
    public static void gotoQuickYzOpenRxActivity(Activity activity, long rxId, boolean reduce, long diagId, long patientId,
                                                 String patientPin, String sid, int diagType) {
        // openRxIntent sets the target and the five shared extras: rx id, reduce flag, diag id,
        // patient id and sid. This entry adds the patient pin and diag type on top, which the
        // other open-prescription entries leave out.
        Intent intent = openRxIntent(activity, rxId, reduce, diagId, patientId, sid);
        intent.putExtra("yz_or_patient_pin", patientPin);
        intent.putExtra("yz_rx_diag_type", diagType);
        start(activity, intent);
    }

    public static void openOpenRx(Activity activity, long rxId, boolean reduce, long diagId, long patientId, String sid) {
        // The minimal entry: only the five shared extras from openRxIntent.
        start(activity, openRxIntent(activity, rxId, reduce, diagId, patientId, sid));
    }

    public static void openOpenRxFull(Activity activity, long rxId, boolean reduce, long diagId, long patientId, String sid,
                                      boolean isSameDoctor, long currentDiagId, int diagnoseStatus) {
        Intent intent = openRxIntent(activity, rxId, reduce, diagId, patientId, sid);
        intent.putExtra("yz_or_is_same_doctor", isSameDoctor);
        // The long currentDiagId is stored under the key yz_or_current_diag_type, and the
        // receiving screen must read it with that exact key, as a long.
        intent.putExtra("yz_or_current_diag_type", currentDiagId);
        intent.putExtra("yz_or_diagnose_Status", diagnoseStatus);
        start(activity, intent);
    }

    /**
     * Builds the intent but does not start it, so callers can add extras and then launch it their
     * own way: start(), or Fragment.startActivity in the fragment writePrescription.
     * writePrescription passes -1 for rxId, and sid may be null (openOpenRxH5 and the fragment
     * path pass null).
     */
    private static Intent openRxIntent(Context context, long rxId, boolean reduce, long diagId, long patientId, String sid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.rx.activity.YzOpenRxActivity");
        intent.putExtra("yz_rx_id", rxId);
        intent.putExtra("yz_reduce_rx", reduce);
        intent.putExtra("yz_rx_diagid", diagId);
        intent.putExtra("yz_or_patientid", patientId);
        intent.putExtra("yz_rx_sid", sid);
        return intent;
    }

    /**
     * 处方详情
     */
    public static void gotoYzRxDetailActivity(Context context, long rxId) {
        // Sends the two defaults: patient id -1 and ignore-pin false.
        openRxDetail(context, rxId, -1L, false);
    }

    public static void openRxDetailWithPatient(Context context, long rxId, long patientId) {
        openRxDetail(context, rxId, patientId, false);
    }

    public static void openRxDetailIgnorePin(Context context, long rxId, boolean ignoreDoctorPin) {
        openRxDetail(context, rxId, -1L, ignoreDoctorPin);
    }

    /**
     * All three public detail entries funnel here and always set all three extras. Beware the
     * overload: openRxDetail(Context, long, long, boolean) opens this prescription screen, while
     * the public openRxDetail(Context, long, boolean, boolean) further down opens the plaster
     * detail. The type of the third argument alone picks the screen, so passing a boolean where
     * -1L stands changes the destination.
     */
    private static void openRxDetail(Context context, long rxId, long patientId, boolean ignoreDoctorPin) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.rx.activity.YzRxDetailActivity");
        intent.putExtra("yz_rx_id", rxId);
        intent.putExtra("yz_or_patientid", patientId);
        intent.putExtra("yz_rx_ignore_doctorpin", ignoreDoctorPin);
        start(context, intent);
    }

    /**
     * 开方时从处方模板 / 历史处方选药（中药）
     */
    public static void gotoRxTemplateActivityForOpenRx(Activity activity, int herbType, long drugStoreId, long patientId, long rxId) {
        // Same screen and keys as openSelectRxTemplate, plus keyFromRx true. That one extra is all
        // that separates choosing for an open prescription from the plain template picker.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity");
        intent.putExtra("chineseHerbalType", herbType);
        intent.putExtra("drugStoreId", drugStoreId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("rxId", rxId);
        intent.putExtra("keyFromRx", true);
        start(activity, intent);
    }

    /**
     * 给处方添加中药（药品编辑页，结果以 params.requestCode 返回）
     */
    public static void gotoAddDrugToPrescription(Activity activity, AddDrugToPrescriptionParams params) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.prescription.template.activity.AddDrugToPrescriptionActivity");
        intent.putExtra("PARAMS", params);
        // Started for a result directly on the Activity, bypassing start(); the caller's
        // onActivityResult receives params.requestCode. Android only reports results for request
        // codes of 0 or more, so a negative requestCode turns this into a plain launch.
        activity.startActivityForResult(intent, params.requestCode);
    }

    /**
     * 选中的处方模板 / 历史处方的药品带进药品编辑页，编辑后存入处方 rxId
     */
    public static void openAddDrugForRx(Activity activity, long rxId, int herbType, long pharmacyId, long patientId, long rxTpId) {
        // Template path: rxTpId is set and historyRxId stays -1. openAddDrugFromHistory below is
        // the mirror image.
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.rxId = rxId;
        params.herbType = herbType;
        params.pharmacyId = pharmacyId;
        params.patientId = patientId;
        params.rxTpId = rxTpId;
        openAddDrug(activity, params);
    }

    public static void openAddDrugFromHistory(Activity activity, long rxId, int herbType, long pharmacyId, long patientId, long historyRxId) {
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.rxId = rxId;
        params.herbType = herbType;
        params.pharmacyId = pharmacyId;
        params.patientId = patientId;
        params.historyRxId = historyRxId;
        openAddDrug(activity, params);
    }

    /**
     * Opens the same editor as gotoAddDrugToPrescription, but without a result: params.requestCode
     * is ignored here, and no onActivityResult reaches the caller from this launch.
     */
    private static void openAddDrug(Context context, AddDrugToPrescriptionParams params) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.template.activity.AddDrugToPrescriptionActivity");
        intent.putExtra("PARAMS", params);
        start(context, intent);
    }

    /**
     * 搜索处方模板（herbType 小于 0 时不限剂型）
     */
    public static void openSearchRxTemplate(Activity activity, int herbType, long drugStoreId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.rx.activity.YzSearchRxTemplateActivity");
        // herbType is passed through as is, negative values included. chineseHerbalType is the
        // same key the template pickers use.
        intent.putExtra("chineseHerbalType", herbType);
        intent.putExtra("drugStoreId", drugStoreId);
        start(activity, intent);
    }

    /**
     * 给处方添加西药：先搜索药品，再填用法用量
     */
    public static void gotoAddDrugToWestern(Activity activity, AddDrugToPrescriptionParams params) {
        Intent intent = new Intent();
        // The params go to the drug search screen under the same PARAMS key the herbal editor
        // reads; openSearchMedical is an alias of this method.
        intent.setClassName(activity, "com.jd.dh.app.ui.rx.activity.YzSearchMedicalActivity");
        intent.putExtra("PARAMS", params);
        start(activity, intent);
    }

    public static void showFreeWelfareRoleIntro(Context context) {
        // The only launch by class literal, via the Class overload of start.
        start(context, WelfareRoleIntroActivity.class);
    }

    /**
     * An H5 page in the web screen with the JS bridge (login/web/WebViewActivity, "mWebDesc").
     */
    /**
     * Income detail: the H5 page the income page's top-right menu opens too.
     */
    public static void gotoMyIncomeDetail(Context context) {
        // The address and title are fixed in this method. The third WebDesc argument is true here,
        // as it is for every WebDesc this class builds.
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc("https://app.doctor.example/my/income/detail", "收入明细", true));
    }

    public static void gotoSetInquiryPriceActivity(Context context) {
        // The class name keeps its spelling SetInquriyPriceActivity; gotoMedicalService opens the
        // same screen.
        startScreen(context, "com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity");
    }

    /**
     * The chat of an inquiry, through the IM proxy screen (extras diagId and patientId, as the
     * push routes give them).
     */
    public static void gotoInquireItemTab(Context context, com.jd.dh.app.api.Bean.InquireBean inquireBean) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.inquiry.activity.IMProxyActivity");
        // Only diagId and patientId travel. Both getters are called at launch, so a null
        // inquireBean throws NullPointerException before anything starts.
        intent.putExtra("diagId", inquireBean.getDiagId());
        intent.putExtra("patientId", inquireBean.getPatientId());
        start(context, intent);
    }

    /**
     * The reason screen that moves a diag to a status (5 finished, 4 refunded, 2 refused); it
     * answers 1 (BaseActivityHandleWithReason.RESULT_SUBMITTED) once the server took it.
     */
    private static Intent diagReasonIntent(Context context, long diagId, int diagStatus) {
        // Builds without starting, so each caller chooses how to launch: the fragment callers use
        // startActivityForResult to learn the outcome, and the Activity list entry uses start().
        // setClassName with the context resolves the class within the app's own package, even
        // though the class sits outside the app's Java package.
        Intent intent = new Intent();
        intent.setClassName(context, "jd.cdyjy.inquire.ui.BaseActivityHandleWithReason");
        intent.putExtra("inquiry_id", diagId);
        // inquiry_status carries the target status, and the callers pass 5, 4 or 2. For example,
        // refundInquire(fragment, 42, rc) yields inquiry_id 42 and inquiry_status 4.
        intent.putExtra("inquiry_status", diagStatus);
        return intent;
    }

    /**
     * Finishing the inquiry from its chat, with a reason.
     */
    public static void finishInquire(androidx.fragment.app.Fragment fragment, long diagId, int from, int requestCode) {
        // fragment.getContext() is null for a fragment that is not attached, and setClassName
        // needs a context, so call this only while the fragment is attached. Launching through the
        // Fragment routes the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(diagReasonIntent(fragment.getContext(), diagId, 5), requestCode);
    }

    /**
     * Finishing an inquiry from the inquiry list, with a reason.
     */
    public static void finishInquire(Activity activity, long diagId) {
        // Launched with start(), not for a result, so this caller never sees the submitted result
        // code.
        start(activity, diagReasonIntent(activity, diagId, 5));
    }

    /**
     * Finishing an inquiry from the patient's inquiry history, with a reason; the result comes back with the request code.
     */
    public static void finishInquire(androidx.fragment.app.Fragment fragment, com.jd.dh.app.api.Bean.InquireBean item, int requestCode) {
        // Same launch as the chat version, but the diag id is read from the list item; a null item
        // throws before launch.
        fragment.startActivityForResult(diagReasonIntent(fragment.getContext(), item.getDiagId(), 5), requestCode);
    }

    /**
     * Refusing a waiting inquiry from the patient's inquiry history, with a reason.
     */
    public static void chooseRejectReason(androidx.fragment.app.Fragment fragment, com.jd.dh.app.api.Bean.InquireBean item, int requestCode) {
        // Status 2 here, against 5 for finishing. The same attachment rule applies to the
        // fragment's context.
        fragment.startActivityForResult(diagReasonIntent(fragment.getContext(), item.getDiagId(), 2), requestCode);
    }

    /**
     * The patient's inquiries (the current one first, then the history), where a waiting inquiry
     * is accepted or refused; position is the row of the list it was opened from (-1: none).
     */
    public static void gotoPatientInquiryHistoryDetail(Context context, com.jd.dh.app.api.Bean.InquireBean inquireBean, int position) {
        // The inquiry goes into a fragment-arguments bundle, not the activity's extras.
        // SingleFragmentActivity is told which fragment to show by fragment_class_name and is
        // given this bundle under fragment_args.
        android.os.Bundle args = new android.os.Bundle();
        // putSerializable compiles only because InquireBean is Serializable, and the whole bean
        // travels, not just its ids.
        args.putSerializable("INQUIRE_KEY", inquireBean);
        args.putInt("POSITION_KEY", position);
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.SingleFragmentActivity");
        intent.putExtra("fragment_class_name", "jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail");
        // act_name is a string resource id (an int), passed as the id rather than as resolved
        // text.
        intent.putExtra("act_name", com.jd.yz.R.string.inquiry_history_detail_title);
        intent.putExtra("fragment_args", args);
        start(context, intent);
    }

    /**
     * The patient's inquiries from the chat of one of them.
     */
    public static void gotoPatientInquiryHistoryDetail(Context context, com.jd.dh.app.Bean.InquiryDetailEntity detail) {
        // Only diag id, patient id and name are copied into a fresh bean; every other field keeps
        // its default. Position -1 means no list row opened the screen.
        com.jd.dh.app.api.Bean.InquireBean inquireBean = new com.jd.dh.app.api.Bean.InquireBean();
        inquireBean.setDiagId(detail.diagId);
        inquireBean.setPatientId(detail.patientId);
        inquireBean.setName(detail.patientName);
        gotoPatientInquiryHistoryDetail(context, inquireBean, -1);
    }

    /**
     * The prescriptions written in an inquiry.
     */
    public static void gotoPatientRxList(Context context, long diagId, String patientName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.inquiry.activity.PatientRxListActivity");
        // yz_rx_diagid is the same key openRxIntent and phoneInquireIntent use for the diag id.
        intent.putExtra("yz_rx_diagid", diagId);
        intent.putExtra("yz_or_patientname", patientName);
        start(context, intent);
    }

    /**
     * The quick-drug (grab) prescriptions of a patient.
     */
    public static void gotoGrabRxListActivity(Activity activity, long patientId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.grab_task.PatientGrabRxListActivity");
        intent.putExtra("yz_or_patientid", patientId);
        start(activity, intent);
    }

    /**
     * A new prescription for an inquiry of the list or the history (rxType: the kind the doctor may write).
     */
    public static void writePrescription(Context context, com.jd.dh.app.api.Bean.InquireBean item, int from, int rxType) {
        // The int literal -1 widens to long for the rx id. sid is read from the item and passed on
        // as is, null included.
        Intent intent = openRxIntent(context, -1, false, item.getDiagId(), item.getPatientId(), item.getSid());
        intent.putExtra("yz_rx_type", rxType);
        start(context, intent);
    }

    /**
     * The prescription of an inquiry, to write it again (rxCategory: its controlled kind, 1 when unknown).
     */
    public static void showPrescriptionWithDiagId(Context context, long diagId, long rxId, int launchType, int rxCategory) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity");
        // Route "prescription" in the prescription host. showPrescriptionWithRxId uses the same
        // route but leaves out diag_id and rx_category.
        intent.putExtra("routeName", "prescription");
        intent.putExtra("rx_id", rxId);
        intent.putExtra("diag_id", diagId);
        intent.putExtra("launch_type", launchType);
        intent.putExtra("rx_category", rxCategory);
        start(context, intent);
    }

    /**
     * Refunding the inquiry from its chat, with a reason.
     */
    public static void refundInquire(androidx.fragment.app.Fragment fragment, long diagId, int requestCode) {
        fragment.startActivityForResult(diagReasonIntent(fragment.getContext(), diagId, 4), requestCode);
    }

    /**
     * A prescription for the patient of the chat's inquiry (rxType: the kind the doctor may write).
     */
    public static void writePrescription(androidx.fragment.app.Fragment fragment, long diagId, com.jd.dh.app.Bean.Patient patient, int from, int rxType) {
        // A null patient sends -1 as the patient id instead of failing, and sid is null on this
        // path. fragment.startActivity launches from the fragment's activity and bypasses start(),
        // so no NEW_TASK flag is added; the attachment rule for getContext applies here too.
        Intent intent = openRxIntent(fragment.getContext(), -1, false, diagId, patient != null ? patient.id : -1, null);
        intent.putExtra("yz_rx_type", rxType);
        fragment.startActivity(intent);
    }

    /**
     * Grab orders: the doctor's grab tasks and the grab button.
     */
    public static void openGrabTask(Context context) {
        startScreen(context, "com.jd.dh.app.ui.grab_task.GrabTaskActivity");
    }

    /**
     * A patient's inquiry: its chat with file, dialogue and cases, through the IM proxy screen.
     */
    public static void openPatientInquiryHistory(Context context, com.jd.dh.app.api.Bean.InquireBean inquireBean) {
        // Alias of gotoInquireItemTab: same proxy screen, same two extras.
        gotoInquireItemTab(context, inquireBean);
    }

    /**
     * The appointments of the patient whose QR code was scanned, to write them off.
     */
    public static void openAppointmentHistory(Context context, String qrCodeContent) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity");
        // The raw scanned text goes under keyQrCodeUrl unparsed.
        intent.putExtra("keyQrCodeUrl", qrCodeContent);
        start(context, intent);
    }

    /**
     * The treatment written off: the appointment's detail with its treatment plan.
     */
    public static void openConsult(Context context, String treatServiceAppointmentNo) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.appointment.activity.AppointmentDetailActivity");
        // The appointment number stays a String, passed through unchecked.
        intent.putExtra("treatServiceAppointmentNo", treatServiceAppointmentNo);
        start(context, intent);
    }

    /**
     * Phone inquiry of a diag ("yz_rx_diagid"); the screen returns RESULT_OK when it closes.
     */
    private static Intent phoneInquireIntent(Context context, long diagId) {
        // Shared by the Context entries and the Fragment entry, but only the Fragment one (with a
        // request code) can receive the screen's result.
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.phone.YzPhoneInquireActivity");
        intent.putExtra("yz_rx_diagid", diagId);
        return intent;
    }

    /**
     * Video call with the patient of a diag (read back by VideoCallUtils.retrieveCallingConfig):
     * the doctor calls as his pin, the patient is called by patient id.
     */
    private static void startVideoCall(Context context, long diagId, String doctorPin, long patientId, String patientName, int patientGender) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.video_inquire.VideoCallActivity");
        // The ids are sent as decimal strings (diagId 1001 becomes "1001"), so the reader must use
        // getStringExtra for diag_id and patient_id, while patient_gender stays an int.
        intent.putExtra("diag_id", String.valueOf(diagId));
        // The doctor's pin comes from the bean or the entity and is passed through unchecked, null
        // included.
        intent.putExtra("from_user_id", doctorPin);
        intent.putExtra("patient_id", String.valueOf(patientId));
        intent.putExtra("patient_name", patientName);
        intent.putExtra("patient_gender", patientGender);
        start(context, intent);
    }

    public static void gotoVideo(Context context, com.jd.dh.app.api.Bean.InquireBean bean) {
        // Bean path: diag id, pin, patient id, name and gender are all read from the bean through
        // its getters.
        startVideoCall(context, bean.getDiagId(), bean.getDoctorPin(), bean.getPatientId(), bean.getName(), bean.getGender());
    }

    public static void gotoVideo(Context context, com.jd.dh.app.Bean.InquiryDetailEntity detail) {
        // Entity path: the diag id is read from the entity itself; the three-argument overload
        // lets a caller supply another one.
        gotoVideo(context, detail.diagId, detail);
    }

    public static void gotoVideo(Context context, long diagId, com.jd.dh.app.Bean.InquiryDetailEntity detail) {
        // The entity's patientSex fills the same patient_gender extra that the bean path fills
        // from getGender.
        startVideoCall(context, diagId, detail.doctorPin, detail.patientId, detail.patientName, detail.patientSex);
    }

    public static void openVideoCall(Context context, com.jd.dh.app.api.Bean.InquireBean bean) {
        gotoVideo(context, bean);
    }

    public static void openVideoCallForEntity(Activity activity, com.jd.dh.app.Bean.InquiryDetailEntity detail) {
        // Forwards the Activity as a Context; because it is an Activity, start() adds no NEW_TASK.
        gotoVideo(activity, detail);
    }

    /**
     * openPhoneInquire and gotoYzPhoneInquireActivity(Context) start the screen without asking for
     * a result.
     */
    public static void openPhoneInquire(Context context, long diagId) {
        start(context, phoneInquireIntent(context, diagId));
    }

    public static void gotoYzPhoneInquireActivity(Context context, long diagId) {
        openPhoneInquire(context, diagId);
    }

    public static void gotoYzPhoneInquireActivity(androidx.fragment.app.Fragment fragment, long diagId, int requestCode) {
        // Started from the fragment, so its onActivityResult receives requestCode; the fragment
        // must be attached for getContext.
        fragment.startActivityForResult(phoneInquireIntent(fragment.getContext(), diagId), requestCode);
    }

    /**
     * An H5 page by its URL in the web screen (the page gives its own title).
     */
    public static void openWeb(Context context, String url) {
        // The title is the empty string here and null in gotoYzWebActivity; both go through
        // gotoWebViewActivity to the same screen.
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(url, "", true));
    }

    /**
     * Modify password (old password, new password twice), from the account screen.
     */
    public static void openModifyPasswordInit(Context context) {
        startScreen(context, "com.jd.dh.app.ui.login.ModifyPasswordActivity");
    }

    /**
     * A scanned code that is not an appointment: the page it names.
     */
    public static void openScanResult(Context context, String content) {
        // Forwards the scanned content to openWeb unchanged, as the URL.
        openWeb(context, content);
    }

    /**
     * Prescription templates (rx-b): choosing a template or an earlier prescription for the drug
     * editor (the choice comes back as SelectRxTpEvent / SelectRxEvent), new herbal templates.
     */
    public static void openSelectRxTemplate(Activity activity, int herbType, long drugStoreId, long patientId, long rxId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity");
        intent.putExtra("chineseHerbalType", herbType);
        intent.putExtra("drugStoreId", drugStoreId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("rxId", rxId);
        // No keyFromRx extra on this path, unlike gotoRxTemplateActivityForOpenRx.
        start(activity, intent);
    }

    public static void openSelectRxTemplateNoPatient(Activity activity, int herbType, long drugStoreId) {
        // Fills patientId with -1 and rxId with 0. The 0 differs from the -1 that
        // AddDrugToPrescriptionParams uses as its rx default.
        openSelectRxTemplate(activity, herbType, drugStoreId, -1L, 0L);
    }

    public static void openSearchMedical(Activity activity, AddDrugToPrescriptionParams params) {
        gotoAddDrugToWestern(activity, params);
    }

    public static void gotoCreatePrescriptionTemplate(Context context, long pharmacyId, int herbType) {
        // Only pharmacy and herbal type are set for a new template, so rxTpId stays -1 and
        // rxTpName null; openEditPrescriptionTemplate sets both.
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.pharmacyId = pharmacyId;
        params.herbType = herbType;
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.template.activity.CreatePrescriptionTemplateActivity");
        intent.putExtra("PARAMS", params);
        start(context, intent);
    }

    /**
     * Certification: the practice licence step, after the adept step.
     */
    public static void gotoCertifyLicense(Context context) {
        startScreen(context, "com.jd.dh.app.ui.certify.CertifyLicense");
    }

    /**
     * Certification step 2: the ID card, qualification and title photos and the agreement.
     */
    public static void gotoCertifyStep2(Context context) {
        startScreen(context, "com.jd.dh.app.ui.certify.CertifyStep2");
    }

    /**
     * The online (practice) certification form.
     */
    public static void gotoOnlineCert(Context context) {
        startScreen(context, "com.jd.dh.app.ui.certify.CertifyOnline");
    }

    /**
     * Where the certification banner or dialog leads for its state (DocStateCustomRelativeLayout
     * codes): fill in or resubmit the qualification, or the online certification; in-review and
     * finished states only close.
     */
    public static void gotoByDocState(Context context, int stateIndex, boolean isMine) {
        // Only four codes lead anywhere. 1 opens CertifyStep1, 3 opens the resubmit screen, and 7
        // falls through to share the 4 branch, gotoOnlineCert. Every other value, 0 and negatives
        // included, starts no screen.
        switch (stateIndex) {
            case 1: // NOT
                startScreen(context, "com.jd.dh.app.ui.certify.CertifyStep1");
                break;
            case 3: // FAIlED_NOT
                startScreen(context, "com.jd.dh.app.ui.certify.CertifyFailedRepostActivity");
                break;
            case 4: // DONE_NOT_DONE
            case 7: // _FAIlED_DONE
                gotoOnlineCert(context);
                break;
            default:
                break;
        }
    }

    /**
     * A page in the web screen with the JS bridge.
     */
    public static void gotoWebViewActivity(Context context, com.jd.dh.app.login.web.WebDesc webDesc) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.login.web.WebViewActivity");
        // The WebDesc is put whole under its own WEB_DESC constant, so sender and reader share one
        // key.
        intent.putExtra(com.jd.dh.app.login.web.WebDesc.WEB_DESC, webDesc);
        start(context, intent);
    }

    public static void gotoWebViewActivityForResult(Activity activity, com.jd.dh.app.login.web.WebDesc webDesc, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.login.web.WebViewActivity");
        intent.putExtra(com.jd.dh.app.login.web.WebDesc.WEB_DESC, webDesc);
        // Result variant: needs an Activity and bypasses start().
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An H5 page of the app (follow-up, income, records ...) in the web screen with the JS bridge and its toolbar.
     */
    public static void gotoYzWebActivity(Context context, String url) {
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(url, null, true));
    }

    public static void gotoForceLogoutActivity(Context context, String msg) {
        // Delegates to ForceLogoutActivity.startForceLogout. start() is not used, so the NEW_TASK
        // handling in this class does not apply on this path.
        com.jd.dh.app.login.ForceLogoutActivity.startForceLogout(context, msg);
    }

    public static void gotoOnlineH5Cert(Context context) {
        // The online and practice certification pages, the learn page and the bank card page all
        // take their addresses from WebUrls.Certify and pass a null title.
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(WebUrls.Certify.onlineCertUrl, null, true));
    }

    public static void goToPracticeCertH5(Context context) {
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(WebUrls.Certify.practiceCertUrl, null, true));
    }

    /**
     * The doctor's agreement of the internet hospital, shown from the certification forms.
     */
    public static void gotoDocAgreement(Context context) {
        // Opened in the plain web screen, like the privacy pages, not in the screen with the JS
        // bridge.
        openNativeWeb(context, WebUrls.Certify.doctorAgreementUrl);
    }

    /**
     * The medical service: the consultation price setting.
     */
    public static void gotoMedicalService(Context context) {
        // Same screen as gotoSetInquiryPriceActivity.
        startScreen(context, "com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity");
    }

    public static void gotoJdLearn(Context context) {
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(WebUrls.Certify.learnUrl, null, true));
    }

    /**
     * The bank card page, with its header, after certification passed.
     */
    public static void gotoMyBankCardWithHead(Context context) {
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(WebUrls.Certify.bankCardUrl, null, true));
    }

    /**
     * The scanner (from the home page): an appointment code opens its write-off, other codes their page.
     */
    public static void openScan(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.ScanActivity");
    }

    /**
     * The doctor's card with the QR code that invites patients (from the home page).
     */
    public static void openMyCard(Context context) {
        startScreen(context, "com.jd.dh.app.ui.mine.activity.NewMyCardActivity");
    }

    /**
     * The older prescription module (rx-b): prescriptions searched by patient, a drug of a
     * prescription (its amount and usage), the drug search of a prescription, a drug's introduction.
     */
    public static void gotoRxSearch(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.prescription.activity.SearchRxActivity");
        // No extras on this screen.
        start(activity, intent);
    }

    public static void gotoRpDetailActivityForResult(Activity activity, com.jd.dh.app.api.prescription.RpEntity rpEntity, long rxId, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.prescription.activity.RpDetailActivity");
        intent.putExtra("rpEntity", rpEntity);
        // rxId is sent as a String ("" + 42 gives "42"), unlike the long rx ids elsewhere, so the
        // detail screen must read it with getStringExtra.
        intent.putExtra("rxId", "" + rxId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void searchRp(Activity activity, long rxId, String diagnosis, long doctorTitleId, java.util.List<Long> filterRpList) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.prescription.activity.SearchRpActivity");
        intent.putExtra("REQ_KEY_RX_ID", rxId);
        intent.putExtra("REQ_KEY_DIAGNOSIS", diagnosis);
        intent.putExtra("REQ_KEY_DOC_TITLE_ID", doctorTitleId);
        // A null filter list leaves the extra out entirely, rather than sending an empty array.
        if (filterRpList != null) {
            // The boxed ids are copied into a primitive long[]: [3, 7] becomes {3, 7}. A null
            // element in the list throws NullPointerException when it is unboxed.
            long[] ids = new long[filterRpList.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = filterRpList.get(i);
            }
            intent.putExtra("REQ_KEY_FILTER_RP_LIST", ids);
        }
        // The request code is always 1, so the caller's onActivityResult must match 1 for this
        // screen.
        activity.startActivityForResult(intent, 1);
    }

    public static void toRxIntroduce(Activity activity, String url) {
        // Opened with a fixed title for the page, whatever the page's own title is.
        gotoWebViewActivity(activity, new com.jd.dh.app.login.web.WebDesc(url, "药品说明", true));
    }

    /**
     * A prescription by its id in the prescription page (launchType 1: preview).
     */
    public static void showPrescriptionWithRxId(Context context, long rxId, int launchType) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity");
        intent.putExtra("routeName", "prescription");
        intent.putExtra("rx_id", rxId);
        // Only rx_id, launch_type and the route are set; diag_id and rx_category are not.
        intent.putExtra("launch_type", launchType);
        start(context, intent);
    }

    /**
     * Plaster treatment (rx-b): the acupoints of a treatment filled from a template or an earlier
     * treatment, the template / history picker of a treatment, a treatment's detail.
     */
    public static void openRxWithAcuPointTemplate(Activity activity, long rxId, long patientId, long templateId, long diagId) {
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.rxId = rxId;
        params.patientId = patientId;
        params.rxTpId = templateId;
        // The long diagId is converted to the String field of the params.
        params.diagId = String.valueOf(diagId);
        openAddAcuPoint(activity, params);
    }

    public static void openRxWithAcuPointHistory(Activity activity, long rxId, long patientId, long historyId, long diagId) {
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        params.rxId = rxId;
        params.patientId = patientId;
        params.historyRxId = historyId;
        params.diagId = String.valueOf(diagId);
        openAddAcuPoint(activity, params);
    }

    /**
     * Both acupoint fill-in entries share this launch, which asks for no result.
     * gotoAddAcuPointActivity below opens the same screen for a result, with params.requestCode.
     */
    private static void openAddAcuPoint(Activity activity, AddDrugToPrescriptionParams params) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.plaster.activity.PdPlasterAddAcuPointActivity");
        intent.putExtra("PARAMS", params);
        start(activity, intent);
    }

    /**
     * The acupoints of the treatment the params name (from the open-plaster screen, for its request code).
     */
    public static void gotoAddAcuPointActivity(Activity activity, AddDrugToPrescriptionParams params) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.plaster.activity.PdPlasterAddAcuPointActivity");
        intent.putExtra("PARAMS", params);
        activity.startActivityForResult(intent, params.requestCode);
    }

    /**
     * Opens a plaster treatment for the inquiry (rxId -1: its draft; reduce: from the given one).
     */
    public static void gotoYzOpenPlasterActivity(Activity activity, long rxId, boolean reduce, long diagId, long patientId, String sid) {
        Intent intent = new Intent();
        // Same five extras and keys as openRxIntent, but for the plaster screen; a key changed in
        // one builder does not carry over to the other.
        intent.setClassName(activity, "com.jd.dh.app.plaster.activity.PdOpenPlasterActivity");
        intent.putExtra("yz_rx_id", rxId);
        intent.putExtra("yz_reduce_rx", reduce);
        intent.putExtra("yz_rx_diagid", diagId);
        intent.putExtra("yz_or_patientid", patientId);
        intent.putExtra("yz_rx_sid", sid);
        start(activity, intent);
    }

    public static void gotoAcuPointTemplateActivity(Activity activity, long patientId, long treatPlanId, boolean fromRx, long diagId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity");
        intent.putExtra("patientId", patientId);
        // treatPlanId goes under the key rxId, the key the herbal template picker uses for the
        // prescription id.
        intent.putExtra("rxId", treatPlanId);
        intent.putExtra("keyFromRx", fromRx);
        // key_diag_id is set only on this path. openAcuPointTemplateNew sends key_show_edit false
        // instead, and none of these ids.
        intent.putExtra("key_diag_id", diagId);
        start(activity, intent);
    }

    /**
     * Public four-argument overload: the two booleans resolve calls here, to the plaster detail,
     * never to the private prescription-detail overload above.
     */
    public static void openRxDetail(Context context, long rxId, boolean reduce, boolean exceptDoctor) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.plaster.activity.PdPlasterDetailActivity");
        intent.putExtra("yz_rx_id", rxId);
        intent.putExtra("yz_reduce_rx", reduce);
        intent.putExtra("pd_plaster_except_doctor", exceptDoctor);
        start(context, intent);
    }

    /**
     * The tip page about follow-up visits, from the revisit QR code screen's menu.
     */
    public static void gotoPostDiagnosisTip(Context context) {
        // The address is AppConfig.doctorBaseUrl with a fixed path appended, opened through
        // openWeb with an empty title.
        openWeb(context, com.jd.dh.app.config.AppConfig.doctorBaseUrl + "/doc/postDiagnosisTip");
    }

    /**
     * Quick-reply groups: add, rename, delete and reorder them; emptyData opens the add dialog at once.
     */
    public static void openQuickReplyGroupManage(Context context, boolean emptyData) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity");
        // The three group-manage entries differ only in this flag; openManageReplyGroups always
        // passes false.
        intent.putExtra("empty_data", emptyData);
        start(context, intent);
    }

    public static void gotoManageQuickReplyActivity(Context context, boolean emptyData) {
        openQuickReplyGroupManage(context, emptyData);
    }

    public static void openManageReplyGroups(Context context) {
        openQuickReplyGroupManage(context, false);
    }

    /**
     * The phrases of one quick-reply group; emptyEdit opens the phrase editor at once.
     */
    public static void openQuickReplyStatementManage(Context context, boolean emptyEdit, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity");
        // The whole group response object goes under quick_reply_title, so it must be storable as
        // an intent extra.
        intent.putExtra("quick_reply_title", group);
        intent.putExtra("empty_edit_data_tag", emptyEdit);
        start(context, intent);
    }

    public static void gotoEditResponseActivity(Context context, boolean emptyEdit, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group) {
        openQuickReplyStatementManage(context, emptyEdit, group);
    }

    public static void gotoEditResponseActivity(Context context, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group) {
        openQuickReplyStatementManage(context, false, group);
    }

    /**
     * openQuickReplyGroup, openResponseSpeech and the two-argument gotoEditResponseActivity all
     * open the phrase screen with emptyEdit false.
     */
    public static void openQuickReplyGroup(Context context, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group) {
        openQuickReplyStatementManage(context, false, group);
    }

    public static void openResponseSpeech(Context context, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group) {
        openQuickReplyStatementManage(context, false, group);
    }

    /**
     * Writes a phrase of a quick-reply group: mode 1 adds one, 2 edits the given phrase.
     */
    public static void openEditCommonUse(Context context, String groupId, com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse content, int mode) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity");
        intent.putExtra("group_id", groupId);
        intent.putExtra("common_content", content);
        // mode is passed unchecked as the int edit_type; values other than 1 and 2 reach the
        // screen as they are.
        intent.putExtra("edit_type", mode);
        start(context, intent);
    }

    /**
     * Home dashboard: scan a patient's code to add the patient.
     */
    public static void openPatientScan(Context context) {
        startScreen(context, "com.jd.dh.app.ui.patient.scan.PatientScanActivity");
    }

    /**
     * Home dashboard: the doctor's plaster treatment plans.
     */
    public static void openPlasterList(Context context) {
        startScreen(context, "com.jd.dh.app.plaster.activity.PdPlasterListActivity");
    }

    /**
     * The inquiry table (问诊单) web page: "list" (the doctor's tables, from home and RN pages) or "im" (one patient's, from the chat).
     */
    public static void gotoInquiryTableActivity(Context context, String from, long patientId, long doctorId) {
        // When from is "im", single=true and the patient id are added, so patient 88 gives
        // ...&single=true&patientId=88. Any other from, null included ("im".equals is null-safe),
        // gives single=false and leaves out the patient id. The page opens through
        // gotoYzWebActivity with a null title.
        gotoYzWebActivity(context, com.jd.dh.app.config.AppConfig.h5Host + "/docfollow/interrogationTableAndScale?pageType=interrogationPage"
                + ("im".equals(from) ? "&single=true&patientId=" + patientId : "&single=false"));
    }

    public static void openInquiryTable(Context context, String from, long patientId, long doctorId) {
        gotoInquiryTableActivity(context, from, patientId, doctorId);
    }

    /**
     * The prescription page on the given route ("prescriptionPreview", "consultSummary",
     * "medicationManage" ...) for the prescription the params describe (none for the list route);
     * its result comes back with the request code.
     */
    public static void previewPrescriptionForResult(Activity activity, com.jd.dh.app.api.prescription.RxDetailEntity params, int requestCode, String routeName) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity");
        intent.putExtra("routeName", routeName);
        // Null params send only routeName. Otherwise nine fields are copied one by one, so a field
        // added to RxDetailEntity does not travel until it is added here too.
        if (params != null) {
            intent.putExtra("rx_id", params.rxId);
            intent.putExtra("diag_id", params.diagId);
            intent.putExtra("byDiag", params.byDiag);
            intent.putExtra("patientId", params.patientId);
            intent.putExtra("patientName", params.patientName);
            intent.putExtra("patientSex", params.patientSex);
            intent.putExtra("patientAge", params.patientAge);
            intent.putExtra("rx_diagnosis", params.diagnosisName);
            intent.putExtra("rx_remarks", params.rxRemarks);
        }
        // Started for a result on the Activity, bypassing start().
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An H5 page under a title of its own.
     */
    public static void goToWebViewActivityWithFixedTitle(Context context, String url, String title) {
        // URL and title are passed through unchecked.
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc(url, title, true));
    }

    /**
     * Plaster treatment templates (rx-b): editing one, picking one for a new treatment template.
     */
    public static void openEditAcuPointTemplate(Context context, long templateId, String templateName) {
        AddDrugToPrescriptionParams params = new AddDrugToPrescriptionParams();
        // templateId is stored in rxTpId, the same field the herbal template editor uses.
        params.rxTpId = templateId;
        params.rxTpName = templateName;
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.plaster.activity.PdPlasterEditTreatTemplateActivity");
        intent.putExtra("PARAMS", params);
        start(context, intent);
    }

    public static void gotoPdPlasterEditTreatTemplateActivity(Context context, long templateId, String templateName) {
        openEditAcuPointTemplate(context, templateId, templateName);
    }

    public static void openAcuPointTemplateNew(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity");
        // Same picker as gotoAcuPointTemplateActivity, but with key_show_edit false and no
        // patient, rx or diag id.
        intent.putExtra("key_show_edit", false);
        start(activity, intent);
    }

    /**
     * A plaster treatment plan in its detail screen.
     */
    public static void openPlasterDetail(Context context, long treatPlanId, boolean reduce, boolean exceptDoctor) {
        // Both plaster detail entries call the public openRxDetail overload; its boolean third
        // argument makes it the plaster screen.
        openRxDetail(context, treatPlanId, reduce, exceptDoctor);
    }

    public static void gotoPlasterDetailActivity(Context context, long treatPlanId, boolean reduce, boolean exceptDoctor) {
        openRxDetail(context, treatPlanId, reduce, exceptDoctor);
    }

    /**
     * The e-prescription for a plaster treatment's patient (reduce: from the given rx).
     */
    public static void openYzRxActivity(Activity activity, long rxId, boolean reduce, long diagId, long patientId, String sid) {
        // Builds exactly the same intent as openOpenRx.
        start(activity, openRxIntent(activity, rxId, reduce, diagId, patientId, sid));
    }

    /**
     * The prescriptions of a patient's visit (web pages: visitSn of the visit).
     */
    public static void openPatientRxListWithName(Activity activity, long patientId, String visitSn) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.inquiry.activity.PatientRxListActivity");
        // This path sends the patient id and visitSn. gotoPatientRxList opens the same screen with
        // a diag id and patient name instead.
        intent.putExtra("yz_or_patientid", patientId);
        intent.putExtra("yz_or_visitsn", visitSn);
        start(activity, intent);
    }

    /**
     * Opening a prescription of the given type from a web page (reduce: from the given rx).
     */
    public static void openOpenRxH5(Activity activity, long rxId, boolean reduce, long patientId, long diagId, int rxType) {
        Intent intent = openRxIntent(activity, rxId, reduce, diagId, patientId, null);
        // yz_reduce_h5 is always true here and sid is null; together they separate the web-page
        // entry from openOpenRx.
        intent.putExtra("yz_reduce_h5", true);
        intent.putExtra("yz_rx_type", rxType);
        start(activity, intent);
    }

    /**
     * Opening a prescription from the chat's web page, with the inquiry's type and state.
     */
    public static void openOpenRxWithStatus(Activity activity, long rxId, boolean reduce, long diagId, long patientId,
                                            String patientPin, String sid, int diagType, int diagnoseStatus) {
        Intent intent = openRxIntent(activity, rxId, reduce, diagId, patientId, sid);
        intent.putExtra("yz_or_patient_pin", patientPin);
        intent.putExtra("yz_rx_diag_type", diagType);
        // The status key here is yz_diagnose_status_rx, which is not the yz_or_diagnose_Status key
        // used in openOpenRxFull; the two entries do not share it.
        intent.putExtra("yz_diagnose_status_rx", diagnoseStatus);
        start(activity, intent);
    }

    /**
     * A prescription's detail from the chat's web page, with its inquiry, state and doctor.
     */
    public static void openRxDetailByString(Activity activity, long diagId, int diagnoseStatus, int doctorId, String rxId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jd.dh.app.ui.rx.activity.YzRxDetailActivity");
        // The rx id arrives as a String and is parsed before launch: "12" becomes 12L, while null
        // or non-numeric text throws NumberFormatException and nothing starts.
        intent.putExtra("yz_rx_id", Long.parseLong(rxId));
        intent.putExtra("yz_rx_diagid", diagId);
        intent.putExtra("yz_rx_diagnose_Status", diagnoseStatus);
        // doctorId is sent as an int extra, unlike the long ids around it.
        intent.putExtra("yz_inquiry_doctorid", doctorId);
        start(activity, intent);
    }

    /**
     * Help and customer service: the feedback screen.
     */
    public static void gotoDongdong(Context context) {
        // Forwards to openFeedback.
        openFeedback(context);
    }

    /**
     * The income page's help, an H5 page in the web screen.
     */
    public static void gotoIncomeHelp(Context context) {
        gotoWebViewActivity(context, new com.jd.dh.app.login.web.WebDesc("https://app.doctor.example/my/income/help", "收入说明", true));
    }

    /**
     * After a web page closes: the screen its caller named as the next one (WebViewActivity's
     * extra GOTO_TARGET), if any.
     */
    public static void startNextTargetActivity(Activity activity, android.os.Bundle extras) {
        // The target is read from the intent that launched this activity; the extras argument only
        // adds data for the next screen.
        String target = activity.getIntent().getStringExtra("GOTO_TARGET");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one; in either case
        // nothing starts.
        if (!android.text.TextUtils.isEmpty(target)) {
            Intent intent = new Intent();
            intent.setClassName(activity, target);
            if (extras != null) {
                // All given extras are copied onto the new intent; null extras leave it with none.
                intent.putExtras(extras);
            }
            // Goes through start() like the other launches.
            start(activity, intent);
        }
    }

    /**
     * An ad's page (its url) in the web screen.
     */
    public static void gotoAdDetail(Activity activity, com.jd.dh.app.api.Bean.AdBean adBean) {
        // A null adBean throws NullPointerException on getUrl; the url itself is passed to openWeb
        // unchecked.
        openWeb(activity, adBean.getUrl());
    }
}
