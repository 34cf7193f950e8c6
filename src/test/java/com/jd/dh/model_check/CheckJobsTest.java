/*
 * Robolectric tests of the check-order screens against BackendServer. Tests read and write its db
 * tables (checkOrders, checkTemplates, diags, diseases) directly, both to set up data and to check
 * what a screen saved. Setup signs in and records doctorId, prepares toast helpers, the refresh
 * header and footer creators and the image loader, and empties the shared CheckSelProjectHelper
 * selection. A test starts a screen from a plain host Activity, builds the next started Intent,
 * taps its views, and waits with the imported until for backend rows or view text to change.
 * pickTheFirstItemWithItsDepartmentAndSave, confirmItemDialog and diagnose are reused across tests
 * to pick projects and diagnoses as a user would.
 */
package com.jd.dh.model_check;

import static com.jd.dh.app.plaster.PlasterJobsTest.postDiag;
import static com.jd.dh.app.ui.prescription.TemplateJobsTest.until;
import static com.jd.dh.app.ui.rx.RxJobsTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp;
import com.jd.dh.model_check.apply.CheckApplyActivity;
import com.jd.dh.model_check.check_open.CheckOpenActivity;
import com.jd.dh.model_check.detail.CheckOpenDetailActivity;
import com.jd.dh.model_check.helper.CheckSelProjectHelper;
import com.jd.dh.model_check.project.CheckProjectActivity;
import com.jd.dh.model_check.search.CheckSearchActivity;
import com.jd.dh.model_check.template.CheckTemplateActivity;
import com.jd.dh.model_check.template.use.CheckTemplateUseActivity;
import com.jd.dh.model_common_ui.toast.ModelToast;
import com.jd.yz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * Check orders: opened for an inquiry (the web page's call), its projects picked from the categories
 * or a search, the patient's application, the order's detail, check templates saved and used.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {

    /**
     * Set from each test's login, then used to open orders and as the owner of inserted templates.
     */
    private long doctorId;

    @Before
    public void logIn() throws Exception {
        doctorId = TestSession.logIn().doctorId;
        ModelToast.init(RuntimeEnvironment.getApplication());
        com.jd.dh.base.util.ToastHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The refresh layout's default header and footer creators are static, so they are set
        // before any screen that holds such a layout is built.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> new com.scwang.smart.refresh.footer.ClassicsFooter(context));
        // CheckSelProjectHelper.INSTANCE is one selection shared by all screens and tests.
        // Emptying it lets checks such as size() == 1 count only the current test's picks.
        CheckSelProjectHelper.INSTANCE.clearData();
        // the image loader the app's start (AppInitImpl.initImageLoader) sets, which the order's detail uses
        com.jd.dh.model_util.image_load.ImageLoaderManager.init(RuntimeEnvironment.getApplication(), new com.jd.dh.model_util.image_load.ImageLoaderImpl());
    }

    @Test
    public void anInquiryOpensACheckOrderAndAProjectPickedWithItsDepartmentIsSavedToIt() throws Exception {
        // postDiag creates an inquiry at the backend for a patient with this name and returns its
        // id.
        long diagId = postDiag("李二");
        CheckOpenActivity open = openOrder(diagId);
        until("the patient shown", () -> shows(open.getWindow().getDecorView(), "李二"));
        assertEquals("the title bar's back control", View.VISIBLE, open.findViewById(R.id.title_back_iv).getVisibility());
        // Opening the screen creates an order row keyed by the inquiry's id, owned by the
        // signed-in doctor, with status 0.
        JsonObject order = BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId);
        assertEquals(doctorId, order.get("doctorId").getAsLong());
        assertEquals(0, order.get("orderStatus").getAsInt());
        open.findViewById(R.id.check_activity_open_add_project_ll).performClick();
        // The add-project control starts CheckProjectActivity, which is taken from the open
        // screen's queue.
        CheckProjectActivity projects = pickTheFirstItemWithItsDepartmentAndSave(shadowOf(open).getNextStartedActivity());
        until("saved and closed", projects::isFinishing);

        // One project is saved, with its code "LAB001" and its department id "301" stored as
        // strings.
        JsonArray saved = BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId).getAsJsonArray("arcimInfoList");
        assertEquals(1, saved.size());
        assertEquals("LAB001", saved.get(0).getAsJsonObject().get("arcimCode").getAsString());
        assertEquals("301", saved.get(0).getAsJsonObject().get("execDepartmentId").getAsString());
    }

    @Test
    public void aSearchedProjectJoinsTheSelectionAndACountTakenToZeroLeavesIt() throws Exception {
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the start call, so the search screen is built from the Intent
        // that start() makes.
        CheckSearchActivity.start(projects, CheckProjectActivity.REQUEST_CODE_SEARCH);
        Intent intent = shadowOf(projects).getNextStartedActivity();
        CheckSearchActivity screen = Robolectric.buildActivity(CheckSearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.check_project_search_et)).setText("腹部");
        RecyclerView found = screen.findViewById(R.id.check_project_search_rv);
        // The search answers after a round trip to the backend, so the list is polled until a
        // matching row is drawn.
        until("the search answered", () -> found.getChildCount() > 0 && shows(found, "腹部B超"));
        assertTrue("an imaging item is a 检查", shows(found, "类型：检查"));
        Thread.sleep(600);
        // Tapping the select control of row 0 opens the item dialog. confirmItemDialog then
        // accepts its department.
        childClick(found, 0, R.id.check_adapter_project_search_sel_tv);
        confirmItemDialog();
        until("the item selected", () -> CheckSelProjectHelper.INSTANCE.getData().size() == 1);
        // The selected item carries the code "RIS002" and its department name from the search
        // result.
        assertEquals("RIS002", CheckSelProjectHelper.INSTANCE.getData().get(0).getArcimCode());
        assertEquals("放射科", CheckSelProjectHelper.INSTANCE.getData().get(0).getExecDepartment());

        Thread.sleep(600);
        // The delete icon of the same row takes its count to zero, which removes the item from the
        // shared selection.
        childClick(found, 0, R.id.check_adapter_project_search_del_iv);
        assertTrue(CheckSelProjectHelper.INSTANCE.getData().isEmpty());
    }

    @Test
    public void thePatientsApplicationOpensAnOrderForIt() throws Exception {
        long diagId = postDiag("周三");
        JsonObject apply = new JsonObject();
        // nextId gives the application an id from the backend's own sequence, so it cannot clash
        // with other rows.
        long applyId = BackendServer.shared().db.nextId();
        apply.addProperty("inspectApplyId", applyId);
        apply.addProperty("applyItemDesc", "想查血常规");
        apply.addProperty("height", "172");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("arcimCode", "LAB001");
        item.addProperty("arcimDesc", "血常规");
        items.add(item);
        // The items go under "applyAcrimList", the field name the application screen reads.
        apply.add("applyAcrimList", items);
        // The application is attached to the inquiry row found by diagId, and the screen later
        // loads it by applyId.
        BackendServer.shared().db.find("diags", "diagId", diagId).add("inspectApplyInfo", apply);

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        CheckApplyActivity.start(web, applyId);
        CheckApplyActivity screen = Robolectric.buildActivity(CheckApplyActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        until("the application shown", () -> shows(screen.getWindow().getDecorView(), "周三"));
        assertTrue(shows(screen.findViewById(R.id.check_apply_project_rv), "血常规"));
        // The stored height "172" is shown with a unit, as "172cm".
        assertTrue(shows(screen.getWindow().getDecorView(), "172cm"));
        assertTrue("no base title bar above the screen's own", !screen.findViewById(R.id.flTitleBar).isShown());

        // The open-inspect button starts CheckOpenActivity. That screen creates an order carrying
        // the application's id, so the order is awaited at the backend.
        screen.findViewById(R.id.check_apply_handle_btn_open_inspect).performClick();
        CheckOpenActivity open = Robolectric.buildActivity(CheckOpenActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        until("the order for the application", () -> BackendServer.shared().db.find("checkOrders", "inspectApplyId", applyId) != null);
        JsonObject order = BackendServer.shared().db.find("checkOrders", "inspectApplyId", applyId);
        // The order is tied to the same inquiry and starts with the applied item, "LAB001".
        assertEquals(diagId, order.get("diagOrderId").getAsLong());
        assertEquals("the applied item is in the order", "LAB001", order.getAsJsonArray("arcimInfoList").get(0).getAsJsonObject().get("arcimCode").getAsString());
        until("the patient shown", () -> shows(open.getWindow().getDecorView(), "周三"));
    }

    @Test
    public void anApplicationOfAPatientWithoutAPhoneIsShown() throws Exception {
        long diagId = postDiag("孙六");
        JsonObject diag = BackendServer.shared().db.find("diags", "diagId", diagId);
        // The patient's phone field is removed from the stored row before the screen loads it.
        diag.getAsJsonObject("patient").remove("phone");
        JsonObject apply = new JsonObject();
        long applyId = BackendServer.shared().db.nextId();
        apply.addProperty("inspectApplyId", applyId);
        apply.addProperty("applyItemDesc", "想查肝功能");
        diag.add("inspectApplyInfo", apply);

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        CheckApplyActivity.start(web, applyId);
        CheckApplyActivity screen = Robolectric.buildActivity(CheckApplyActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // Both the name and the requested item must appear, so the screen renders the rest of the
        // application without a phone.
        until("the application shown", () -> shows(screen.getWindow().getDecorView(), "孙六")
                && shows(screen.getWindow().getDecorView(), "想查肝功能"));
    }

    @Test
    public void aTemplateFillsTheOrdersProjects() throws Exception {
        JsonObject template = new JsonObject();
        // The template belongs to the signed-in doctor, so it appears in that doctor's list.
        template.addProperty("doctorId", doctorId);
        template.addProperty("templateName", "体检套餐");
        JsonArray details = new JsonArray();
        JsonObject detail = new JsonObject();
        detail.addProperty("arcimCode", "LAB002");
        detail.addProperty("arcimDesc", "肝功能");
        detail.addProperty("oltQty", "1");
        details.add(detail);
        template.add("inspectionTemplateDetails", details);
        // insert gives the row a fresh "inspectionTemplateId".
        BackendServer.shared().db.insert("checkTemplates", "inspectionTemplateId", template);

        long diagId = postDiag("郑五");
        CheckOpenActivity open = openOrder(diagId);
        until("the order loaded", () -> shows(open.getWindow().getDecorView(), "郑五"));
        open.findViewById(R.id.check_activity_open_use_template_ll).performClick();
        CheckTemplateUseActivity use = Robolectric.buildActivity(CheckTemplateUseActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
        RecyclerView templates = use.findViewById(R.id.check_fragment_template_use_rv);
        until("the template listed", () -> templates.getChildCount() > 0 && shows(templates, "体检套餐"));
        // Every visible row that shows the template name gets its select-all control tapped. Rows
        // not yet laid out are not reached.
        for (int i = 0; i < templates.getChildCount(); i++) {
            if (shows(templates.getChildAt(i), "体检套餐")) templates.getChildAt(i).findViewById(R.id.check_adapter_use_template_all_iv).performClick();
        }
        // Confirming applies the template and closes the screen, and the order then holds the
        // template's single item, "LAB002".
        use.findViewById(R.id.check_template_use_ok_tv).performClick();
        until("used and closed", use::isFinishing);

        JsonArray filled = BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId).getAsJsonArray("arcimInfoList");
        assertEquals(1, filled.size());
        assertEquals("LAB002", filled.get(0).getAsJsonObject().get("arcimCode").getAsString());
    }

    @Test
    public void theHomeListsTheDoctorsCheckTemplatesAndOneIsEdited() throws Exception {
        // System.nanoTime makes the name unique, so rowShowing finds this test's template and no
        // other.
        String name = "术前检查" + System.nanoTime();
        JsonObject template = new JsonObject();
        template.addProperty("doctorId", doctorId);
        template.addProperty("templateName", name);
        template.add("inspectionTemplateDetails", new JsonArray());
        long templateId = BackendServer.shared().db.insert("checkTemplates", "inspectionTemplateId", template).get("inspectionTemplateId").getAsLong();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CheckTemplateActivity.launch(home);
        // The controller is kept so the screen can be paused and resumed after the edit.
        org.robolectric.android.controller.ActivityController<CheckTemplateActivity> shown = Robolectric.buildActivity(CheckTemplateActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CheckTemplateActivity screen = shown.get();
        RecyclerView list = screen.findViewById(R.id.check_template_rv);
        until("the template listed", () -> rowShowing(list, name) != null);
        // The edit control of the template's row opens the project screen for that template.
        rowShowing(list, name).findViewById(R.id.check_template_item_edit_ll).performClick();

        CheckProjectActivity projects = pickTheFirstItemWithItsDepartmentAndSave(shadowOf(screen).getNextStartedActivity());
        // The template is saved asynchronously, so the test polls until its details list holds one
        // item.
        until("the template saved", () -> BackendServer.shared().db.find("checkTemplates", "inspectionTemplateId", templateId)
                .getAsJsonArray("inspectionTemplateDetails").size() == 1);
        JsonObject saved = BackendServer.shared().db.find("checkTemplates", "inspectionTemplateId", templateId);
        assertEquals(name, saved.get("templateName").getAsString());
        assertEquals("LAB001", saved.getAsJsonArray("inspectionTemplateDetails").get(0).getAsJsonObject().get("arcimCode").getAsString());
        // back on the list: the item with its count and billing unit
        shown.pause().resume();
        // After the resume the row shows the item with its count and billing unit, e.g. "血常规
        // 1（次）".
        until("the item in its unit", () -> rowShowing(list, name) != null && shows(rowShowing(list, name), "血常规 1（次）"));
    }

    @Test
    public void aWithdrawnOrderIsOpenedAgainReviewedAndSubmitted() throws Exception {
        long diagId = postDiag("褚八");
        // a withdrawn order (status 5) of the inquiry: complaint, the three diagnoses, a project with its department
        JsonObject order = new JsonObject();
        order.addProperty("diagOrderId", diagId);
        order.addProperty("doctorId", doctorId);
        order.addProperty("patientName", "褚八");
        // Status 5 marks the order as withdrawn. The detail screen's back control reopens such an
        // order.
        order.addProperty("orderStatus", 5);
        order.addProperty("diseaseDesc", "头痛三天");
        order.addProperty("diagnosisDesc", "偏头痛");
        order.addProperty("tcmDiagnosisDesc", "头风");
        order.addProperty("syndromeType", "肝阳上亢");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("arcimCode", "LAB001");
        item.addProperty("arcimDesc", "血常规");
        item.addProperty("arcimPrice", "20.00");
        item.addProperty("oltQty", 1);
        item.addProperty("execDepartmentId", "301");
        item.addProperty("execDepartment", "检验科");
        items.add(item);
        order.add("arcimInfoList", items);
        // insert gives the row a fresh "inspectOrderId", which the detail screen is opened with.
        long withdrawnId = BackendServer.shared().db.insert("checkOrders", "inspectOrderId", order).get("inspectOrderId").getAsLong();

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        CheckOpenDetailActivity.start(web, null, false, 0, withdrawnId);
        CheckOpenDetailActivity withdrawn = Robolectric.buildActivity(CheckOpenDetailActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        until("the withdrawn order shown", () -> shows(withdrawn.getWindow().getDecorView(), "偏头痛"));
        assertEquals(1, ((RecyclerView) withdrawn.findViewById(R.id.check_open_detail_arcim_rv)).getAdapter().getItemCount());
        // The total is the item price with a currency sign: one item of "20.00" shows as "￥20.00".
        assertEquals("￥20.00", ((android.widget.TextView) withdrawn.findViewById(R.id.check_open_detail_price_tv)).getText().toString());
        // The back control starts CheckOpenActivity on the withdrawn order, which reloads its
        // complaint, diagnoses and syndrome.
        withdrawn.findViewById(R.id.check_open_detail_back_ll).performClick();
        CheckOpenActivity open = Robolectric.buildActivity(CheckOpenActivity.class, shadowOf(withdrawn).getNextStartedActivity()).setup().get();
        until("the order opened again", () -> shows(open.getWindow().getDecorView(), "肝阳上亢"));
        // The review control starts CheckOpenDetailActivity, because the reopened order already
        // has its diagnoses and a project.
        open.findViewById(R.id.check_activity_open_review_fl).performClick();
        Intent review = shadowOf(open).getNextStartedActivity();
        assertEquals(CheckOpenDetailActivity.class.getName(), review.getComponent().getClassName());

        CheckOpenDetailActivity detail = Robolectric.buildActivity(CheckOpenDetailActivity.class, review).setup().get();
        until("the order to review", () -> shows(detail.getWindow().getDecorView(), "偏头痛"));
        // Submitting writes a new order for the inquiry while the withdrawn row stays, so the loop
        // below picks the row whose id differs.
        detail.findViewById(R.id.check_open_detail_submit_tv).performClick();
        until("submitted", detail::isFinishing);
        JsonObject submitted = null;
        for (JsonObject o : BackendServer.shared().db.where("checkOrders", "diagOrderId", diagId)) {
            if (o.get("inspectOrderId").getAsLong() != withdrawnId) submitted = o;
        }
        assertEquals(1, submitted.get("orderStatus").getAsInt());
        assertEquals("LAB001", submitted.getAsJsonArray("arcimInfoList").get(0).getAsJsonObject().get("arcimCode").getAsString());
        // Robolectric does not pass the detail's result to the open screen by itself, so it is
        // delivered with receiveResult under the review Intent. On that result the open screen
        // finishes.
        shadowOf(open).receiveResult(review, shadowOf(detail).getResultCode(), null);
        assertTrue("the open screen closes after the submit", open.isFinishing());
    }

    @Test
    public void theDiagnosesPickedForAnOrderAreSubmittedWithIt() throws Exception {
        long diagId = postDiag("韩四");
        org.robolectric.android.controller.ActivityController<CheckOpenActivity> opened = Robolectric.buildActivity(CheckOpenActivity.class,
                openIntent(diagId)).setup();
        CheckOpenActivity open = opened.get();
        until("the order loaded", () -> shows(open.getWindow().getDecorView(), "韩四"));
        // Each field takes a keyword and the exact disease row to tap: Western diagnosis, then TCM
        // diagnosis, then syndrome.
        diagnose(open, R.id.check_activity_open_wm_tv, "急性", "急性上呼吸道感染");
        diagnose(open, R.id.check_activity_open_tcm_tv, "风寒", "风寒证");
        diagnose(open, R.id.check_activity_open_tcm_synd_tv, "感冒", "感冒");
        open.findViewById(R.id.check_activity_open_add_project_ll).performClick();
        until("saved and closed", pickTheFirstItemWithItsDepartmentAndSave(shadowOf(open).getNextStartedActivity())::isFinishing);
        // Pausing and resuming the open screen makes it show the project saved on the other screen
        // before the list is checked.
        opened.pause().resume();
        until("the project on the order", () -> shows(open.findViewById(R.id.check_activity_open_project_rv), "血常规"));

        // the complaint the doctor types is the one submitted
        ((EditText) open.findViewById(R.id.check_activity_open_main_input)).setText("咳嗽两天，夜间加重");
        // Review opens the detail screen, where submit sets the order's status to 1.
        open.findViewById(R.id.check_activity_open_review_fl).performClick();
        CheckOpenDetailActivity detail = Robolectric.buildActivity(CheckOpenDetailActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.check_open_detail_submit_tv).performClick();
        until("submitted", detail::isFinishing);
        JsonObject order = BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId);
        assertEquals(1, order.get("orderStatus").getAsInt());
        // The TCM diagnosis picked is stored in the order's "tcmDiagnosisIcd" field.
        assertTrue(order.get("tcmDiagnosisIcd").getAsString().contains("风寒证"));
        assertEquals("咳嗽两天，夜间加重", order.get("diseaseDesc").getAsString());

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the submitted order by its id shows that the saved diagnoses, age and patient id
        // come back from the backend.
        CheckOpenDetailActivity.start(web, null, false, 0, order.get("inspectOrderId").getAsLong());
        CheckOpenDetailActivity submitted = Robolectric.buildActivity(CheckOpenDetailActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        until("the submitted order's diagnoses", () -> shows(submitted.getWindow().getDecorView(), "急性上呼吸道感染")
                && shows(submitted.getWindow().getDecorView(), "感冒"));
        assertEquals("30岁", ((android.widget.TextView) submitted.findViewById(R.id.check_open_detail_patient_age_tv)).getText().toString());
        assertTrue(shows(submitted.getWindow().getDecorView(), "患者ID：" + order.get("patientId").getAsLong()));
    }

    @Test
    public void aFoundDiagnosisWithoutACodeLeavesTheCodedOnesOnTheOrder() throws Exception {
        JsonObject uncoded = new JsonObject();
        // The disease row has a description and a type but no code, and it is added straight to
        // the "diseases" table.
        uncoded.addProperty("diseaseDesc", "咽部不适待查");
        uncoded.addProperty("diseaseType", 1);
        BackendServer.shared().db.table("diseases").add(uncoded);
        long diagId = postDiag("冯十");
        CheckOpenActivity open = openOrder(diagId);
        until("the order loaded", () -> shows(open.getWindow().getDecorView(), "冯十"));
        diagnose(open, R.id.check_activity_open_wm_tv, "急性", "急性上呼吸道感染");
        diagnose(open, R.id.check_activity_open_wm_tv, "咽部", "咽部不适待查");
        // Back on an order with changes opens a dialog. Its button is found by the text "保存" and
        // tapped to save.
        open.onBackPressed();
        com.jd.dh.app.ui.inquiry.ChatJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        until("saved and closed", open::isFinishing);
        // The coded diagnosis picked first keeps its code in "diagnosisIcd" after the uncoded one
        // is added.
        assertTrue(BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId).get("diagnosisIcd").getAsString().contains("J06.9"));
    }

    /** Taps a diagnosis field, types into the search panel and taps the disease found. */
    private static void diagnose(Activity open, int field, String keyword, String disease) throws Exception {
        // Tapping the field opens the diagnosis search panel inside the same activity.
        open.findViewById(field).performClick();
        ((EditText) open.findViewById(R.id.business_diagnosis_search_et)).setText(keyword);
        RecyclerView found = open.findViewById(R.id.business_diagnosis_search_rv);
        // The search result comes from the backend, so the row is polled for before it is tapped.
        until("the disease found", () -> rowShowing(found, disease) != null);
        rowShowing(found, disease).performClick();
    }

    @Test
    public void reviewWaitsForTheComplaintDiagnosesAndProjectsAndProjectsWithoutADepartmentAreNotSaved() throws Exception {
        long diagId = postDiag("陈七");
        CheckOpenActivity open = openOrder(diagId);
        until("the order loaded", () -> shows(open.getWindow().getDecorView(), "陈七"));
        // The order has no complaint, diagnoses or projects yet, so review must start no detail
        // screen.
        open.findViewById(R.id.check_activity_open_review_fl).performClick();
        // Drains every queued Intent, so any Intent other than the detail screen is allowed.
        for (Intent started; (started = shadowOf(open).getNextStartedActivity()) != null; ) {
            assertTrue("an order without diagnoses and projects goes to no review",
                    !CheckOpenDetailActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        long orderId = BackendServer.shared().db.find("checkOrders", "diagOrderId", diagId).get("inspectOrderId").getAsLong();
        // The item has a code, name and count but no department.
        CheckOpenOrderDetailResp.InspectOrderArcimDto item = new CheckOpenOrderDetailResp.InspectOrderArcimDto();
        item.setArcimCode("LAB002");
        item.setArcimDesc("肝功能");
        item.setOltQty("1");
        java.util.List<CheckOpenOrderDetailResp.InspectOrderArcimDto> chosen = new java.util.ArrayList<>();
        chosen.add(item);

        // The project screen opens with this one item already chosen for the order. The remaining
        // arguments are null or zero.
        CheckProjectActivity.start(open, chosen, orderId, null, null, 0, 0L);
        CheckProjectActivity projects = Robolectric.buildActivity(CheckProjectActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
        // OK with an item lacking a department leaves the screen open and saves nothing, so the
        // order's list stays empty.
        projects.findViewById(R.id.check_activity_project_bottom_ok_tv).performClick();
        TestSession.idle();
        assertTrue(!projects.isFinishing());
        assertEquals(0, BackendServer.shared().db.find("checkOrders", "inspectOrderId", orderId).getAsJsonArray("arcimInfoList").size());
    }

    /** The web page's way to a check order for the inquiry. */
    private CheckOpenActivity openOrder(long diagId) {
        // setup() runs the screen to resume, where it loads or creates the order for the inquiry.
        return Robolectric.buildActivity(CheckOpenActivity.class, openIntent(diagId)).setup().get();
    }

    private Intent openIntent(long diagId) {
        // A plain Activity plays the caller's part, so start() builds the Intent that the screen
        // is then made from.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        CheckOpenActivity.start(web, diagId, doctorId);
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The projects screen: the first item of the first category, with its department, picked and saved. */
    private static CheckProjectActivity pickTheFirstItemWithItsDepartmentAndSave(Intent intent) throws Exception {
        // The items belong to the first category, which the screen selects on opening.
        CheckProjectActivity projects = Robolectric.buildActivity(CheckProjectActivity.class, intent).setup().get();
        RecyclerView items = projects.findViewById(R.id.check_fragment_project_right_bottom_rv);
        until("the items of the first category", () -> items.getChildCount() > 0 && shows(items, "血常规"));
        // Tapping the department control of row 0 opens the item dialog for that item.
        childClick(items, 0, R.id.check_project_item_right_bottom_dep_tv);
        confirmItemDialog();
        until("the item selected", () -> CheckSelProjectHelper.INSTANCE.getData().size() == 1);
        // The bottom OK control saves the selection and, on success, closes the screen.
        projects.findViewById(R.id.check_activity_project_bottom_ok_tv).performClick();
        return projects;
    }

    /** Confirms the item dialog once its (single) department is loaded and chosen. */
    static void confirmItemDialog() throws Exception {
        // Uses the dialog shown last, which must be the item dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.RadioGroup departments = dialog.findViewById(R.id.check_item_dialog_dep_rg);
        // The departments arrive after the dialog shows, so the test polls until a radio button is
        // checked (no longer View.NO_ID).
        until("the department chosen", () -> departments.getCheckedRadioButtonId() != View.NO_ID);
        dialog.findViewById(R.id.check_item_dialog_ok_tv).performClick();
    }

    /** A tap on a child view of a list row, as a user taps it. */
    private static void childClick(RecyclerView list, int position, int viewId) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns no holder.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static boolean shows(View view, String text) {
        // Delegates to the text search shared with PlasterJobsTest.
        return com.jd.dh.app.plaster.PlasterJobsTest.shows(view, text);
    }
}
