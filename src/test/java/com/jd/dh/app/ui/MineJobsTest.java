/*
 * Runs the doctor's own screens end to end in Robolectric against a backend whose records the
 * tests read and change directly through BackendServer.shared().db. Each test logs in first. It
 * opens a screen with the intent InquiryJobsTest.started builds from the app's own Navigater call,
 * then drives it with clicks and typed text. It waits with until for the screen or the doctor's
 * database row to show the change. Screens that read static doctor info get
 * AppConfig.currentDoctorInfo or Contants.docInfo filled from savedDocInfo before they open. Tests
 * that change the password or the binding put it back in finally blocks, so later tests find the
 * account as logIn left it.
 */
package com.jd.dh.app.ui;

import static com.jd.dh.app.ui.InquiryJobsTest.patientPosts;
import static com.jd.dh.app.ui.InquiryJobsTest.shows;
import static com.jd.dh.app.ui.InquiryJobsTest.started;
import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.yz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The doctor's own screens: mine tab, profile edits, card, price, account, scan, feedback, messages, binding. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void logIn() throws Exception {
        TestSession.host();
        // Fresco keeps process-wide static state that outlives one test's Application, so it is
        // initialized only when no earlier test has done it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        TestSession.logIn();
    }

    private static JsonObject doctor() throws Exception {
        // Looks up the row whose phone is TestSession.PHONE. Callers fetch it again at every check
        // instead of keeping it, so each assertion reads the row as it stands then.
        return BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE);
    }

    private static <T extends Activity> T open(Class<T> screen, Runnable navigation) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(screen, started(navigation)).setup().get();
    }

    /** The doctor's info as the app keeps it after loading the profile. */
    private static com.jd.dh.app.api.mine.DocInfoEntity savedDocInfo() throws Exception {
        // Fetches the base info for the logged-in doctor id through the app's own repository,
        // waits for it, and converts it to the entity that the card and QR screens read from
        // static fields.
        return com.jd.dh.app.api.mine.DocInfoEntity.convert(
                (com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse) TestSession.await(
                        new com.jd.dh.app.api.yz.doctor.YZDoctorRepository().selectDoctorInfoByDoctorId(
                                com.jd.dh.app.ui.login.LoginManager.getDoctorId())));
    }

    /** The mine tab as MainActivity hosts it. */
    private static FragmentActivity mineTab() {
        // A bare FragmentActivity stands in for MainActivity; commitNow attaches MineFragment
        // synchronously, so its views can be found as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.jd.dh.app.ui.mine.profile.MineFragment()).commitNow();
        return host;
    }

    @Test
    public void mineTabShowsTheDoctorAndOpensFeedback() throws Exception {
        FragmentActivity host = mineTab();
        TextView name = host.findViewById(R.id.tv_mine_name);
        String expected = doctor().get("name").getAsString();
        // The check uses startsWith, so text shown after the name still passes.
        until("the doctor's name", () -> name.getText().toString().startsWith(expected));

        host.findViewById(R.id.mei_mine_feedback).performClick();
        // The click only records the intent; the feedback list is not launched, and only its class
        // name is compared.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.feedback.activity.FeedbackListActivity", intent.getComponent().getClassName());
    }

    @Test
    public void incomeOpensTheIncomePage() throws Exception {
        FragmentActivity host = mineTab();
        host.findViewById(R.id.mei_mine_financial_detail).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebDesc page = (WebDesc) intent.getSerializableExtra(WebDesc.WEB_DESC);
        // Only the path ending is checked, so the test does not depend on which host the page URL
        // uses.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/doc/income"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void incomeDetailPagesLoadWithTheDoctorsPhone() throws Exception {
        // An earning row for this doctor gives the income detail page at least one month to
        // return.
        JsonObject earning = new JsonObject();
        earning.add("doctorId", doctor().get("doctorId"));
        earning.addProperty("type", 1);
        earning.addProperty("earningDate", "2024-05-01 10:00:00");
        earning.addProperty("money", 30);
        BackendServer.shared().db.insert("earnings", "earningId", earning);
        // DocService is built through the module's generated factories, with the module's own
        // OkHttpClient, instead of through the app's component.
        com.jd.dh.app.internal.di.modules.ControllerModule module = new com.jd.dh.app.internal.di.modules.ControllerModule();
        com.jd.dh.app.api.DocService service = com.jd.dh.app.internal.di.modules.ControllerModule_ProvideDocServiceFactory.create(module,
                com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOkHttpClientFactory.create(module)).get();
        // An empty request and an empty second argument are enough to get the first page.
        Object page = TestSession.await(service.getIncomeDetailPage(new com.jd.dh.app.api.mine.IncomePageRequest(), ""));
        // Unwraps gateway response, then inner response, then the month list. The first month's
        // phoneNumber must be the logged-in phone.
        assertEquals(TestSession.PHONE, ((com.jd.dh.app.api.BaseGatewayResponse<com.jd.dh.app.api.BaseResponse<java.util.List<
                com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity>>>) page).data.data.get(0).phoneNumber);
    }

    @Test
    public void doctorInfoShowsAndItsEditsAreSaved() throws Exception {
        Activity info = open(com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.class,
                () -> Navigater.openNewDocInfo(RuntimeEnvironment.getApplication()));
        TextView name = info.findViewById(R.id.mine_doc_info_name_tv);
        String expected = doctor().get("name").getAsString();
        until("the doctor's name", () -> expected.equals(name.getText().toString()));

        Activity goodAt = open(com.jd.dh.app.ui.mine.activity.GoodAtEditActivity.class,
                () -> Navigater.openGoodAtEdit(RuntimeEnvironment.getApplication()));
        // Pending work runs first, so the fields are typed into a screen that has finished
        // starting.
        TestSession.idle();
        ((TextView) goodAt.findViewById(R.id.doctor_good_edit_et)).setText("擅长头痛眩晕");
        ((TextView) goodAt.findViewById(R.id.doctor_info_edit_et)).setText("从医二十年");
        goodAt.findViewById(R.id.submit_tx).performClick();
        // The has() check keeps the wait from failing on a row that has no adept yet. Introduction
        // is saved by the same submit, so it is asserted once adept matches.
        until("the specialty saved", () -> doctor().has("adept") && "擅长头痛眩晕".equals(doctor().get("adept").getAsString()));
        assertEquals("从医二十年", doctor().get("introduction").getAsString());

        Activity welcome = open(com.jd.dh.app.ui.mine.activity.WelcomeMessageEditActivity.class,
                () -> Navigater.openWelcomeMessageEdit(RuntimeEnvironment.getApplication()));
        TextView count = welcome.findViewById(R.id.welcome_current_size_tv);
        // A non-empty character count means the current welcome message has loaded.
        until("the current message loaded", () -> count.getText().length() > 0);
        Thread.sleep(500); // the app takes no second click within 500 ms of the last one
        ((TextView) welcome.findViewById(R.id.doctor_welcome_edit_et)).setText("您好，请描述您的症状");
        welcome.findViewById(R.id.welcome_message_submit_tx).performClick();
        until("the welcome message saved", () -> doctor().has("welcomeMessage")
                && "您好，请描述您的症状".equals(doctor().get("welcomeMessage").getAsString()));
    }

    @Test
    public void myCardShowsTheDoctorAndQrCodeFromHome() throws Exception {
        // the account's title and department: a certified doctor's, or those certification posted
        String title = doctor().get("titleName").getAsString();
        String department = doctor().get("secondDepartmentName").getAsString();
        // The card screen reads the doctor from AppConfig.currentDoctorInfo, so it is filled
        // before the screen opens.
        com.jd.dh.app.config.AppConfig.currentDoctorInfo = savedDocInfo();
        Activity card = open(com.jd.dh.app.ui.mine.activity.NewMyCardActivity.class,
                () -> Navigater.openMyCard(RuntimeEnvironment.getApplication()));
        assertEquals(doctor().get("name").getAsString(),
                ((TextView) card.findViewById(R.id.new_my_card_doc_name)).getText().toString());
        // With title T and department D the card must read exactly "T  |  D", with two spaces on
        // each side of the bar.
        assertEquals(title + "  |  " + department, ((TextView) card.findViewById(R.id.new_my_card_doc_title)).getText().toString());
        until("the QR code", () -> ((android.widget.ImageView) card.findViewById(R.id.new_my_card_doc_card)).getDrawable() != null);

        // The QR screen reads Contants.docInfo, so the info the card used is copied there.
        com.jd.dh.app.config.Contants.docInfo = com.jd.dh.app.config.AppConfig.currentDoctorInfo;
        Activity qrcode = open(com.jd.dh.app.ui.mine.activity.MyQrcodeActivity.class,
                () -> Navigater.gotoMyQrcodeActivity(RuntimeEnvironment.getApplication()));
        assertEquals(doctor().get("name").getAsString(),
                ((TextView) qrcode.findViewById(R.id.myqrcode_name)).getText().toString());
        // The QR line uses single spaces around the bar, and startsWith lets the hospital follow.
        assertTrue(((TextView) qrcode.findViewById(R.id.myqrcode_department_hospital_title)).getText().toString().startsWith(title + " | " + department));
    }

    @Test
    public void revisitCodeShowsTheDoctor() throws Exception {
        com.jd.dh.app.config.Contants.docInfo = savedDocInfo();
        Activity revisit = open(com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity.class,
                () -> Navigater.gotoPatientReinquiryActivity(RuntimeEnvironment.getApplication()));
        assertEquals(doctor().get("name").getAsString(),
                ((TextView) revisit.findViewById(R.id.myqrcode_name)).getText().toString());
    }

    /** The older profile page (its only openers are the older Mine fragments, which stay out). */
    @Test
    public void olderDoctorInfoShowsTheDoctorAndOpensTheSpecialtyEdit() throws Exception {
        com.jd.dh.app.config.Contants.docInfo = savedDocInfo();
        Activity info = open(com.jd.dh.app.ui.mine.activity.DocInfoActivity.class,
                () -> Navigater.gotoMineDocInfoActivity(RuntimeEnvironment.getApplication()));
        assertEquals(doctor().get("name").getAsString(),
                ((TextView) info.findViewById(R.id.mine_doc_info_name_tv)).getText().toString());
        // The click goes through pending work before the next started activity is read.
        info.findViewById(R.id.mine_doc_info_goodat).performClick();
        TestSession.idle();
        assertEquals("com.jd.dh.app.ui.mine.activity.GoodAtEditActivity",
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consultationPriceIsSaved() throws Exception {
        // With no saved price the screen shows "0", and the wait below relies on that.
        doctor().remove("diagPrice"); // none set yet
        com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity price = open(com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity.class,
                () -> Navigater.gotoSetInquiryPriceActivity(RuntimeEnvironment.getApplication()));
        until("the price loaded", () -> "0".equals(((TextView) price.findViewById(R.id.mine_set_price)).getText().toString()));
        ((TextView) price.findViewById(R.id.mine_set_price)).setText("35");
        // performIdentifierAction runs the save item as a tap on the toolbar's save would.
        price.getToolbar().getMenu().performIdentifierAction(R.id.menu_save, 0);
        until("the price saved", () -> doctor().has("diagPrice") && doctor().get("diagPrice").getAsInt() == 35);
        // The screen closes only after a save goes through.
        until("the screen closes", price::isFinishing);
    }

    @Test
    public void outOfRangePriceAndShortFeedbackAreNotSent() throws Exception {
        com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity price = open(com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity.class,
                () -> Navigater.gotoSetInquiryPriceActivity(RuntimeEnvironment.getApplication()));
        TestSession.idle();
        // "0.99" sits just below 1 and "600.01" just above 600; "." is not a number at all.
        for (String wrong : new String[]{"0.99", "600.01", "."}) {
            ((TextView) price.findViewById(R.id.mine_set_price)).setText(wrong);
            price.getToolbar().getMenu().performIdentifierAction(R.id.menu_save, 0);
            TestSession.idle();
            // Passes if nothing is saved, or if the saved price is not the typed text.
            assertTrue(wrong, !doctor().has("diagPrice") || !wrong.equals(doctor().get("diagPrice").getAsString()));
        }
        // No save succeeded, so the price screen must still be open.
        assertTrue(!price.isFinishing());

        Activity write = open(com.jd.dh.app.ui.feedback.activity.FeedbackActivity.class,
                () -> Navigater.openFeedback(RuntimeEnvironment.getApplication()));
        ((TextView) write.findViewById(R.id.edtCommentFeedback)).setText("  太慢了  ");
        write.findViewById(R.id.tvSubmitFeedback).performClick();
        TestSession.idle();
        assertTrue(BackendServer.shared().db.where("feedback", "doctorOpinion", "太慢了").isEmpty());
        assertTrue(!write.isFinishing());
    }

    @Test
    public void accountShowsThePhoneAndChangesThePassword() throws Exception {
        Activity account = open(com.jd.dh.app.ui.mine.activity.YzAccountManagerActivity.class,
                () -> Navigater.openAccountManager(RuntimeEnvironment.getApplication()));
        assertEquals(TestSession.PHONE, ((TextView) account.findViewById(R.id.tvAccountPhone)).getText().toString());

        account.findViewById(R.id.setpwd_ll).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        // The finally block puts TestSession.PASSWORD back even if the first change fails, so
        // later logins still work.
        try {
            changePassword(intent, TestSession.PASSWORD, "abc12345");
            until("the new password", () -> "abc12345".equals(doctor().get("password").getAsString()));
        } finally {
            changePassword(intent, "abc12345", TestSession.PASSWORD);
            until("the password restored", () -> TestSession.PASSWORD.equals(doctor().get("password").getAsString()));
        }
    }

    /**
     * The same intent can build the password screen more than once. The new value goes into both
     * new-password fields. Nothing is awaited here; callers wait on the database.
     */
    private static void changePassword(Intent intent, String old, String now) {
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.login.ModifyPasswordActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.etOldPassword)).setText(old);
        ((TextView) screen.findViewById(R.id.etNewPassword)).setText(now);
        ((TextView) screen.findViewById(R.id.etNewPasswordAgain)).setText(now);
        screen.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void scanningAnAppointmentCodeOpensItsWriteOff() throws Exception {
        com.jd.dh.app.ui.mine.activity.ScanActivity scan = open(com.jd.dh.app.ui.mine.activity.ScanActivity.class,
                () -> Navigater.openScan(RuntimeEnvironment.getApplication()));
        // A zxing Result with only its text set is handed to handleResult directly, so no camera
        // is involved.
        scan.handleResult(new com.google.zxing.Result("treat-42", null, null, null));
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity", intent.getComponent().getClassName());
        // The scanned text reaches the write-off screen unchanged, and the scanner finishes after
        // passing it on.
        assertEquals("treat-42", intent.getStringExtra("keyQrCodeUrl"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void feedbackIsWrittenListedAndFollowedUp() throws Exception {
        // A customerService setting is posted so the feedback list can show its value, which is
        // checked further down.
        patientPosts("/stand-in/setting", "{\"name\":\"customerService\",\"confValue\":\"客服热线 400-000-0000\"}");
        Activity list = open(com.jd.dh.app.ui.feedback.activity.FeedbackListActivity.class,
                () -> Navigater.openFeedbackList(RuntimeEnvironment.getApplication()));
        list.findViewById(R.id.tv_feedback).performClick();
        Activity write = Robolectric.buildActivity(com.jd.dh.app.ui.feedback.activity.FeedbackActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The storage permission is granted before the image slot is tapped, so the tap runs with
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup images = write.findViewById(R.id.rv_img_feedback);
        // A RecyclerView creates its rows only during layout, so laidOut is needed before child 0
        // exists.
        laidOut(images).getChildAt(0).findViewById(R.id.iv_image_feedback).performClick();
        Intent gallery = shadowOf(write).getNextStartedActivity();
        // The picked picture is fed back under the gallery's own intent, as its result would
        // arrive.
        shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, picked(write));
        // The nanoTime suffix makes the opinion unique, so find matches this run's row and not one
        // left by an earlier run.
        String opinion = "问诊列表刷新太慢了，希望改进 " + System.nanoTime();
        ((TextView) write.findViewById(R.id.edtCommentFeedback)).setText(opinion);
        assertTrue("submit enabled once there is text", write.findViewById(R.id.tvSubmitFeedback).isEnabled());
        write.findViewById(R.id.tvSubmitFeedback).performClick();
        until("the feedback sent", () -> BackendServer.shared().db.find("feedback", "doctorOpinion", opinion) != null);
        // An http URL in imageUrls shows the picture was uploaded and its address stored with the
        // feedback.
        assertTrue(BackendServer.shared().db.find("feedback", "doctorOpinion", opinion).get("imageUrls").getAsString().startsWith("http"));
        until("the screen closes", write::isFinishing);

        Activity listed = open(com.jd.dh.app.ui.feedback.activity.FeedbackListActivity.class,
                () -> Navigater.openFeedbackList(RuntimeEnvironment.getApplication()));
        ViewGroup rows = listed.findViewById(R.id.recyclerview);
        until("the feedback listed", () -> shows(rows, opinion) && shows(rows, "客服热线 400-000-0000"));

        String id = BackendServer.shared().db.find("feedback", "doctorOpinion", opinion).get("id").getAsString();
        Activity detail = open(com.jd.dh.app.ui.feedback.activity.FeedbackDetailActivity.class,
                () -> Navigater.openFeedbackDetail(RuntimeEnvironment.getApplication(), id));
        until("the feedback shown", () -> shows((ViewGroup) detail.getWindow().getDecorView(), opinion));
        ((TextView) detail.findViewById(R.id.edt_input_feedback)).setText("还是很慢");
        detail.findViewById(R.id.tv_send_feedback).performClick();
        until("the follow-up saved", () -> {
            // Exactly one reply must exist, and it must carry the typed follow-up text.
            JsonArray replies = BackendServer.shared().db.find("feedback", "id", id).getAsJsonArray("feedbackReplyList");
            return replies.size() == 1 && "还是很慢".equals(replies.get(0).getAsJsonObject().get("feedbackReply").getAsString());
        });
        until("shown as the doctor's follow-up", () -> shows((ViewGroup) detail.getWindow().getDecorView(), "追加回复："));
    }

    private static ViewGroup laidOut(ViewGroup list) {
        // Width is fixed at 1080 and height may grow to 1920. Layout then uses the measured
        // height, so the children get real sizes.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The gallery's answer: one picture, as ActivityPictureGallery returns it. */
    private static Intent picked(Activity screen) throws Exception {
        // A real 40 by 30 PNG in the cache dir gives the image entry a file that exists.
        java.io.File photo = new java.io.File(screen.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same absolute path fills both path fields, marked TYPE_ORIGINAL.
        java.util.ArrayList<jd.cdyjy.inquire.util.ImageSelectUtils.ImageInfo> images = new java.util.ArrayList<>();
        images.add(new jd.cdyjy.inquire.util.ImageSelectUtils.ImageInfo(photo.getAbsolutePath(), photo.getAbsolutePath(),
                jd.cdyjy.inquire.util.ImageSelectUtils.ImageInfo.TYPE_ORIGINAL));
        return new Intent().putParcelableArrayListExtra(jd.cdyjy.inquire.util.ImageSelectUtils.EXTRA_IMAGES, images);
    }

    /** The camera or crop screen the gallery started: it writes a picture where it was asked to and answers OK. */
    private static Intent takes(Activity gallery) throws Exception {
        // Each call takes the next for-result intent the gallery started. It writes a 40 by 40 PNG
        // to that intent's EXTRA_OUTPUT URI and answers RESULT_OK with no data, so calls must
        // follow the order in which screens were started.
        Intent started = shadowOf(gallery).getNextStartedActivityForResult().intent;
        android.net.Uri out = started.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream stream = gallery.getContentResolver().openOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(gallery).receiveResult(started, Activity.RESULT_OK, null);
        return started;
    }

    /** Taps the toolbar item that shows that title, as a user does. */
    public static void tapMenu(ViewGroup toolbar, String title) {
        // The toolbar is laid out first so its item views exist. The item must be found, or the
        // assertion names the missing title.
        android.view.View item = withText(laidOut(toolbar), title);
        assertTrue(title + " shown in the toolbar", item != null);
        item.performClick();
    }

    private static android.view.View withText(ViewGroup group, String text) {
        // Depth first, in child order, it returns the first TextView whose whole text equals the
        // given text, or null if there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            android.view.View found = child instanceof ViewGroup ? withText((ViewGroup) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void avatarIsChangedFromItsToolbarItem() throws Exception {
        Activity info = open(com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.class,
                () -> Navigater.openNewDocInfo(RuntimeEnvironment.getApplication()));
        // The pause keeps the avatar tap outside the 500 ms window the app sets between clicks.
        Thread.sleep(600);
        info.findViewById(R.id.mine_doc_info_avatar).performClick();
        com.jd.dh.app.ui.mine.activity.AvatarEditActivity avatar = Robolectric.buildActivity(
                com.jd.dh.app.ui.mine.activity.AvatarEditActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSession.idle();
        Thread.sleep(600); // the item takes no second tap within 500 ms of the avatar row's
        tapMenu(avatar.getToolbar(), "修改");
        Intent gallery = shadowOf(avatar).getNextStartedActivity();
        assertEquals(jd.cdyjy.inquire.ui.ActivityPictureGallery.class.getName(), gallery.getComponent().getClassName());
        // the gallery offers the device's camera, and the photo taken is cropped before it comes back
        for (String action : new String[]{android.provider.MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            android.content.ComponentName app = new android.content.ComponentName("com.example.camera", action);
            android.content.IntentFilter filter = new android.content.IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.endsWith("CROP")) filter.addDataType("image/*");
            shadowOf(avatar.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(avatar.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        // FileProvider keeps the roots it read first, but Robolectric gives each test its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is reached by reflection and read with
        // get(null).
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        org.robolectric.android.controller.ActivityController<jd.cdyjy.inquire.ui.ActivityPictureGallery> shown =
                Robolectric.buildActivity(jd.cdyjy.inquire.ui.ActivityPictureGallery.class, gallery).setup();
        // Tapping the gallery's camera item starts the capture for result.
        tapMenu(shown.get().findViewById(R.id.ddtl_base_toolbar), "拍照");
        jd.cdyjy.inquire.ui.ActivityPictureGallery picker = shown.recreate().get(); // as when rotated behind the camera
        // The first takes answers the capture. The second answers the crop the gallery starts
        // after the capture, so this order is required.
        Intent camera = takes(picker);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent crop = takes(picker);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The gallery finishes once the crop comes back.
        assertTrue(picker.isFinishing());

        // String.valueOf turns a missing headPortrait into "null" instead of throwing, so an
        // avatar saved for the first time still counts as a change.
        String before = String.valueOf(doctor().get("headPortrait"));
        // The picker's own result goes back to the avatar screen as the answer to the gallery
        // intent.
        shadowOf(avatar).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        until("the avatar saved", () -> !before.equals(String.valueOf(doctor().get("headPortrait"))));
        // The saved avatar must be an http URL, so the upload completed.
        assertTrue(doctor().get("headPortrait").getAsString().startsWith("http"));
    }

    @Test
    public void messageCenterListsCategoriesAndTheirMessages() throws Exception {
        // One message is posted in a named category so the center has a category row to show.
        patientPosts("/stand-in/message", "{\"msgCategory\":\"7\",\"msgCategoryName\":\"平台公告\",\"title\":\"系统升级通知\",\"content\":\"今晚维护\"}");
        Activity center = Robolectric.buildActivity(com.jd.dh.app.ui.message_center.MessageCenterActivity.class).setup().get();
        ViewGroup categories = center.findViewById(R.id.rv_message_category);
        until("the category", () -> shows(categories, "平台公告"));

        // Every row showing the category name is clicked; only the first started intent is used.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (shows((ViewGroup) categories.getChildAt(i), "平台公告")) categories.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(center).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(com.jd.dh.app.ui.message_list.MessageListActivity.class, intent).setup().get();
        ViewGroup messages = list.findViewById(R.id.rv_message_list);
        until("the message", () -> shows(messages, "系统升级通知"));
    }

    @Test
    public void bindingPageShowsTheBoundDoctor() throws Exception {
        // With no bindPlatform on the row, the page shows the not-bound text.
        Activity unbound = Robolectric.buildActivity(com.jd.dh.app.account.DoctorBindPageActivity.class).setup().get();
        TextView status = unbound.findViewById(R.id.tv_bind_status);
        until("not bound", () -> unbound.getString(R.string.doctor_not_bound).equals(status.getText().toString()));

        // Setting bindPlatform on the doctor's row makes it bound. The finally block removes it,
        // so other tests see an unbound account.
        doctor().addProperty("bindPlatform", "hospital");
        try {
            // A fresh activity is built so the page loads the binding again after the row changed.
            Activity bound = Robolectric.buildActivity(com.jd.dh.app.account.DoctorBindPageActivity.class).setup().get();
            TextView name = bound.findViewById(R.id.tv_bind_doctor_name);
            until("the bound doctor", () -> doctor().get("name").getAsString().equals(name.getText().toString()));
        } finally {
            doctor().remove("bindPlatform");
        }
    }
}
