/*
 * Runs the certification screens under Robolectric against BackendServer and checks what each one
 * saves and which screen it starts next. Before a test, logIn logs in and keeps the doctor's
 * record in the field doctor. Tests set up the record's qualification or practice state with
 * addProperty and remove, then drive the screen. waitFor lets pending work run until the app has
 * saved or finished. routed opens screens the way the state dialog does, and savedQualification
 * fills in a complete earlier submission for the resubmit paths.
 */
package com.jd.dh.app.ui.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.yz.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.CheckBox;
import com.jd.dh.app.Navigater;
import standin.backend.BackendServer;

/**
 * Certification screens against the stand-in backend: what they save and where they lead.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifyJobsTest {

    /**
     * The stored record for the logged-in phone, fetched again before each test. Tests edit it
     * directly and read it after the app saves, so edits and saves meet in the same object.
     */
    private JsonObject doctor;

    @Before
    public void logIn() throws Exception {
        TestSession.host();
        TestSession.logIn();
        doctor = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE);
        // as AppInitImpl does after consent: the photo views and messages need Fresco and toasts
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // ToastHelper is set up here because step one reports a bad practice code with a toast
        // that the test reads through ShadowToast.
        com.jd.dh.base.util.ToastHelper.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets pending work run until the condition holds or 10 seconds pass, then asserts the
     * condition once more, so a success on the last check still passes. If the condition is
     * already true, nothing runs.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Lays the list out at 1080 px wide and up to 1920 px tall, so its rows exist. It then returns
     * the first row whose R.id.title text matches, or null. Rows that fall beyond the laid-out
     * height are never checked.
     */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.title);
            if (title != null && text.equals(title.getText().toString())) return child;
        }
        return null;
    }

    @Test
    public void departmentChoiceReturnsBothLevels() throws Exception {
        // An explicit Intent for the screen, so it starts the way another activity would start it.
        DepartmentChooseActivity screen = Robolectric.buildActivity(DepartmentChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepartmentChooseActivity.class)).setup().get();
        RecyclerView first = screen.findViewById(R.id.dept_first_list);
        RecyclerView second = screen.findViewById(R.id.dept_second_list);
        // Waits for the first-level list to load before any row is compared.
        waitFor(() -> row(first, "外科") != null);
        // the first department is open at the start; another one shows its own departments
        assertTrue(row(second, "心血管内科") != null);
        row(first, "外科").performClick();
        assertNull(row(second, "心血管内科"));
        // Picking a second-level row ends the choice: the screen finishes and returns both levels.
        row(second, "骨科").performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("外科", ((DepartmentHitDTOEntity) result.getSerializableExtra("picked_level_1")).thirdDepartName);
        assertEquals("骨科", ((DepartmentHitDTOEntity) result.getSerializableExtra("picked_level_2")).thirdDepartName);
    }

    @Test
    public void adeptStepSavesGoodAtAndGoesToTheLicence() throws Exception {
        CertifyAdept screen = Robolectric.buildActivity(CertifyAdept.class).setup().get();
        TestSession.idle();
        // The % 1000 suffix adds 0 to 999 to the text, so the saved value differs from one already
        // on the record.
        String goodAt = "高血压、冠心病的诊断与长期管理" + System.nanoTime() % 1000;
        ((EditText) screen.findViewById(R.id.mine_edit_goodat_goodat)).setText(goodAt);
        ((EditText) screen.findViewById(R.id.mine_edit_goodat_des)).setText("从事心内科临床工作二十年，擅长慢病随访");
        screen.findViewById(R.id.certify_step2_next).performClick();

        // The step saves, starts the licence screen and closes; waiting for it to close means the
        // save has already landed.
        waitFor(screen::isFinishing);
        assertEquals(goodAt, doctor.get("adept").getAsString());
        assertEquals(CertifyLicense.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successPopSavesThePriceInRangeThenOpensTheBankCard() throws Exception {
        CertifySuccessPopActivity screen = Robolectric.buildActivity(CertifySuccessPopActivity.class).setup().get();
        TestSession.idle();
        ((EditText) screen.findViewById(R.id.mine_edit_goodat_goodat)).setText("儿童哮喘与过敏性鼻炎的诊治");
        ((EditText) screen.findViewById(R.id.mine_edit_goodat_des)).setText("儿科主治医师，从业十二年，熟悉儿童呼吸疾病");

        // out of the allowed range (1 to 600), or no number: nothing is saved
        for (String wrong : new String[]{"800", "."}) {
            ((EditText) screen.findViewById(R.id.mine_set_price)).setText(wrong);
            screen.findViewById(R.id.certify_success_pop_btn).performClick();
            TestSession.idle();
            // Nothing is started, so the bank-card page is not reached for a refused price.
            assertNull(wrong, shadowOf(screen).getNextStartedActivity());
        }

        ((EditText) screen.findViewById(R.id.mine_set_price)).setText("38");
        screen.findViewById(R.id.certify_success_pop_btn).performClick();
        // peek leaves the Intent in place, so getNextStartedActivity below can still take it after
        // the price is checked.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(38, doctor.get("diagPrice").getAsInt());
        Intent bankCard = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.login.web.WebViewActivity", bankCard.getComponent().getClassName());
        assertTrue(((WebDesc) bankCard.getSerializableExtra(WebDesc.WEB_DESC)).getUrl().contains("bankcard"));
    }

    @Test
    public void licenceStepUploadsThePickedPhotoAndGoesToStepTwo() throws Exception {
        // With no licence photo on the record, the next button has to start out disabled.
        doctor.remove("practiceImgs");
        CertifyLicense screen = Robolectric.buildActivity(CertifyLicense.class).setup().get();
        TestSession.idle();
        View next = screen.findViewById(R.id.certify_license_next);
        ViewGroup photos = screen.findViewById(R.id.certify_step2_2_container);
        // no licence photo saved yet: nothing to go on with
        waitFor(() -> !next.isEnabled());

        ((com.jd.dh.app.widgets.ImageViewWithMark) photos.getChildAt(0)).getImg().performClick();
        // Tapping the first photo cell opens the image picker, which answers with a list of paths
        // under "result".
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.jd.dh.app.ui.imgselector.ImgSelActivity.class.getName(), pick.getComponent().getClassName());
        java.io.File photo = new java.io.File(screen.getCacheDir(), "licence.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // One picked photo is enough to enable the next button again.
        assertTrue(next.isEnabled());

        next.performClick();
        waitFor(screen::isFinishing);
        // The record holds the uploaded photo, not an empty string.
        assertFalse(doctor.get("practiceImgs").getAsString().isEmpty());
        assertEquals(CertifyStep2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoAddedToTheSavedLicenceKeepsTheSavedOne() throws Exception {
        // The saved photo's URL is under BackendServer's own address, so the screen can load it
        // like any other saved picture.
        String saved = BackendServer.shared().url() + "/stand-in/none/practice.png";
        doctor.addProperty("practiceImgs", saved);
        doctor.addProperty("practiceCode", "11011010101010101");
        CertifyLicense screen = Robolectric.buildActivity(CertifyLicense.class).setup().get();
        ViewGroup photos = screen.findViewById(R.id.certify_step2_2_container);
        // Waits until the saved photo has been shown, which makes two cells in the container.
        waitFor(() -> photos.getChildCount() == 2);
        ((com.jd.dh.app.widgets.ImageViewWithMark) photos.getChildAt(1)).getImg().performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        java.io.File photo = new java.io.File(screen.getCacheDir(), "licence2.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker answers with the whole choice: the saved photo, still chosen, and the new one
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.List.of(saved, photo.getAbsolutePath()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));

        screen.findViewById(R.id.certify_license_next).performClick();
        waitFor(screen::isFinishing);
        // Photos are saved as one comma-joined string: two entries, with the earlier saved one
        // still first.
        String[] images = doctor.get("practiceImgs").getAsString().split(",");
        assertEquals(2, images.length);
        assertEquals(saved, images[0]);
    }

    @Test
    public void hospitalSearchReturnsThePickedHospital() throws Exception {
        SearchHospitalActivity screen = Robolectric.buildActivity(SearchHospitalActivity.class).setup().get();
        ((androidx.appcompat.widget.SearchView) screen.findViewById(R.id.searchView)).setQuery("协和", false);
        RecyclerView list = screen.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertTrue(((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString().startsWith("北京协和医院"));
        list.getChildAt(0).performClick();

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("北京协和医院", result.getStringExtra("name"));
        // The id returned is the hospital's id in the database, so the choice is kept by key and
        // not by name alone.
        assertEquals(BackendServer.shared().db.find("hospitals", "hospitalName", "北京协和医院").get("hospitalId").getAsLong(), result.getLongExtra("id", 0));
    }

    /** The Intent the state dialog's button starts for a state (DocStateCustomRelativeLayout dialog codes). */
    private static Intent routed(int dialogState) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Navigater.gotoByDocState(app, dialogState, false);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The qualification the doctor saved before (status 0 new, 3 rejected), with a licence date of 2015-06-01. */
    private long savedQualification(int status) throws Exception {
        doctor.addProperty("qualificationStatus", status);
        doctor.addProperty("examineContent", "执业证书照片不清晰");
        doctor.addProperty("idCard", "11010519491231002X");
        doctor.addProperty("sex", 1);
        doctor.addProperty("practiceCode", "11011010101010101");
        doctor.addProperty("hospitalName", "北京协和医院");
        doctor.addProperty("secondDepartmentName", "心血管内科");
        doctor.addProperty("titleName", "主治医师");
        doctor.addProperty("adept", "高血压、冠心病的诊断与治疗");
        doctor.addProperty("introduction", "心内科主治医师，从医十五年，擅长慢病管理");
        String images = BackendServer.shared().url() + "/stand-in/none/";
        if (!doctor.has("img")) doctor.addProperty("img", images + "avatar.png");
        for (String kind : new String[]{"qualificationsImgs", "practiceImgs", "titleImgs"}) {
            doctor.addProperty(kind, images + kind + ".png");
        }
        // Both ID card pictures are kept in one comma-joined string.
        doctor.addProperty("idCardImgs", images + "front.png," + images + "back.png");
        long date = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2015-06-01").getTime();
        doctor.addProperty("practiceTime", String.valueOf(date));
        return date;
    }

    @Test
    public void stepOneChecksTheCodeThenSavesAndGoesToTheSpecialty() throws Exception {
        // a new doctor: nothing saved, so nothing shows as filled in
        doctor.addProperty("qualificationStatus", 0);
        doctor.remove("practiceCode");
        CertifyStep1 blank = Robolectric.buildActivity(CertifyStep1.class, routed(1)).setup().get();
        // Thirty idle passes run instead of waitFor, because the check is that the button stays
        // disabled, and there is no condition to wait for.
        for (int i = 0; i < 30; i++) TestSession.idle();
        assertFalse(blank.findViewById(R.id.next_btn).isEnabled());

        savedQualification(0);
        // Without idCardImgs the account is still in the middle of certification, so the save
        // below must not change its status.
        doctor.remove("idCardImgs"); // the pictures of step two not sent yet
        CertifyStep1 screen = Robolectric.buildActivity(CertifyStep1.class, routed(1)).setup().get();
        EditText code = screen.findViewById(R.id.et_bianhao);
        waitFor(() -> "11011010101010101".equals(code.getText().toString()));
        // a practice code under 14 characters is refused
        code.setText("1101101010101");
        screen.findViewById(R.id.next_btn).performClick();
        TestSession.idle();
        assertEquals("医师职业证书编号字数为14~17位", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("11011010101010101", doctor.get("practiceCode").getAsString());

        // 15 characters, inside the allowed 14 to 17, so this code is accepted.
        code.setText("110110101010102");
        // Choosing woman saves sex as 2, as checked below.
        screen.findViewById(R.id.rb_gender_woman).performClick();
        // another department picked: the posted one replaces the account's
        screen.findViewById(R.id.certify_step1_hospital_department).performClick();
        // Returns the department picker's answer directly, with both levels, as the picker would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("picked_level_1", DepartmentHitDTOEntity.createDepartmentEntity("外科", "1", 1))
                .putExtra("picked_level_2", DepartmentHitDTOEntity.createDepartmentEntity("骨科", "2", 2)));
        TestSession.idle();
        screen.findViewById(R.id.next_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("110110101010102", doctor.get("practiceCode").getAsString());
        assertEquals(2, doctor.get("sex").getAsInt());
        assertEquals("外科 骨科", doctor.get("firstDepartmentName").getAsString() + " " + doctor.get("secondDepartmentName").getAsString());
        assertEquals("not certified before the pictures", 0, doctor.get("qualificationStatus").getAsInt());
        assertEquals(CertifyAdept.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepTwoResendsThePhotosWithTheLicenceDate() throws Exception {
        // Status 3 means a rejected qualification, so the screen shows the review reason.
        long date = savedQualification(3);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Navigater.gotoCertifyStep2(app);
        CertifyStep2 screen = Robolectric.buildActivity(CertifyStep2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView licenceDate = screen.findViewById(R.id.tv_license_date_content);
        waitFor(() -> "2015-06-01".equals(licenceDate.getText().toString()));
        assertEquals("执业证书照片不清晰", ((TextView) screen.findViewById(R.id.certify_step1_tips)).getText().toString());
        // practiceTime is cleared on the record after the date is shown. The check that it comes
        // back to the original value then proves the screen sent the date it displayed.
        doctor.addProperty("practiceTime", "0");

        screen.findViewById(R.id.certify_step2_next).performClick();
        waitFor(screen::isFinishing);
        // Resending the photos makes the qualification status 1.
        assertEquals(1, doctor.get("qualificationStatus").getAsInt());
        assertEquals(String.valueOf(date), doctor.get("practiceTime").getAsString());
        assertEquals(CertifyPostSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectedQualificationIsResubmittedInOneForm() throws Exception {
        savedQualification(3);
        // State 3 opens the resubmit form, which shows the reason from the review.
        CertifyFailedRepostActivity screen = Robolectric.buildActivity(CertifyFailedRepostActivity.class, routed(3)).setup().get();
        TextView tips = screen.findViewById(R.id.certify_step1_tips);
        waitFor(() -> "执业证书照片不清晰".equals(tips.getText().toString()));
        String goodAt = "糖尿病与甲状腺疾病的诊治" + System.nanoTime() % 1000;
        ((EditText) screen.findViewById(R.id.mine_edit_goodat_goodat)).setText(goodAt);

        // A single button saves the whole form, the specialty included, and moves on to the
        // success page.
        screen.findViewById(R.id.certify_failde_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(goodAt, doctor.get("adept").getAsString());
        assertEquals(1, doctor.get("qualificationStatus").getAsInt());
        // This Intent is read from the application, as the one that matters here is the success
        // page it records.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertifyPostSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The online (practice) certification, opened as the state dialog opens it (Navigater.gotoByDocState). */
    @Test
    public void rejectedPracticeShowsTheReasonAndSubmittedGoesToSuccess() throws Exception {
        // qualification done, practice not started: the dialog leads to the online certification
        Intent intent = routed(4);
        assertEquals(CertifyOnline.class.getName(), intent.getComponent().getClassName());
        // qualification failed: it leads to the resubmit screen instead
        assertEquals(CertifyFailedRepostActivity.class.getName(), routed(3).getComponent().getClassName());

        // Practice status 3 with a reason and a saved signature path puts the screen into its
        // rejected state.
        doctor.addProperty("practiceStatus", 3);
        doctor.addProperty("examineContent", "签名不清晰，请重新签名");
        doctor.addProperty("handWrittenSignature", "sign/doc-1.png");
        CertifyOnline screen = Robolectric.buildActivity(CertifyOnline.class, intent).setup().get();
        TextView tips = screen.findViewById(R.id.certify_step1_tips);
        waitFor(() -> "签名不清晰，请重新签名".equals(tips.getText().toString()));
        assertEquals(screen.getString(R.string.certify_online_failed_title),
                ((TextView) screen.findViewById(R.id.certify_step1_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.certify_step1_end).getVisibility());
        // the earlier signature is kept: its image shows and the agreement stays accepted
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_signature_img).getVisibility());
        assertTrue(((CheckBox) screen.findViewById(R.id.certify_step2_accept_cb)).isChecked());

        // a submission already in review: the screen hands over to the success page and closes
        doctor.addProperty("practiceStatus", 2);
        CertifyOnline again = Robolectric.buildActivity(CertifyOnline.class, intent).setup().get();
        waitFor(again::isFinishing);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(CertifyPostSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success page is told the submission was a practice one; -1 would mean the extra was
        // missing.
        assertEquals(CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE, next.getIntExtra("SUBMIT_TYPE_KEY", -1));
    }
}
