package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.ui.home.fragment.KeySection;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The assembly's jobs: the home dashboard from the backend with its function grid, and push routing.
 */
@RunWith(RobolectricTestRunner.class)
public class AssemblyJobsTest {

    @Test
    public void homeDashboardFillsFromTheBackendAndItsFunctionsOpenTheirScreens() throws Exception {
        TestSession.consented();
        TestSession.logIn();
        for (KeySection key : KeySection.values()) {
            JsonObject icon = new JsonObject();
            icon.addProperty("icon", key.ordinal());
            BackendServer.shared().db.table("homeIcons").add(icon);
        }
        DocInfoEntity doctor = DocInfoEntity.convert((DoctorBaseInfoResponse) TestSession.await(
                new YZDoctorRepository().selectDoctorInfoByDoctorId(LoginManager.getDoctorId())));
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        TextView name = main.findViewById(R.id.home_doc_name);
        RecyclerView functions = main.findViewById(R.id.llFuncArea);
        for (int i = 0; i < 300 && (functions.getAdapter() == null || functions.getAdapter().getItemCount() == 0); i++) {
            TestSession.idle();
        }
        assertEquals(doctor.name, name.getText().toString());
        assertEquals(KeySection.values().length, functions.getAdapter().getItemCount());

        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 4000);
        KeySection[] opening = {KeySection.InvitePatient, KeySection.CustomInterrogationOrder, KeySection.RxTemplate,
                KeySection.ServiceOnOrOff, KeySection.Plaster, KeySection.ScanPatient, KeySection.CheckTemplate};
        List<String> opened = new ArrayList<>();
        for (KeySection key : opening) {
            Thread.sleep(600); // the grid drops taps closer than half a second
            functions.findViewHolderForAdapterPosition(key.ordinal()).itemView.performClick();
            TestSession.idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(key.name(), next);
            opened.add(next.getComponent().getClassName());
        }
        assertEquals("com.jd.dh.app.ui.inquiry.activity.InquiryTableActivity", opened.get(1));
        assertEquals("com.jd.dh.app.ui.patient.scan.PatientScanActivity", opened.get(5));
        assertEquals("com.jd.dh.model_check.template.CheckTemplateActivity", opened.get(6));

        Thread.sleep(600);
        ShadowToast.reset();
        functions.findViewHolderForAdapterPosition(KeySection.EditNotice.ordinal()).itemView.performClick();
        TestSession.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());

        Thread.sleep(600);
        functions.findViewHolderForAdapterPosition(KeySection.LaunchFollow.ordinal()).itemView.performClick();
        TestSession.idle();
        assertTrue(main.findViewById(R.id.main_tab_patient_tv).isSelected());
    }

    private static List<Intent> route(String redirectTag) throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("title", "t");
        push.addProperty("redirectTag", redirectTag);
        push.addProperty("diagId", 7);
        push.addProperty("patientId", 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyProxyActivity.class).putExtra("payload", push.toString());
        NotifyProxyActivity proxy = Robolectric.buildActivity(NotifyProxyActivity.class, intent).setup().get();
        assertTrue(proxy.isFinishing());
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(proxy).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    private static Intent last(List<Intent> intents) {
        assertFalse(intents.isEmpty());
        return intents.get(intents.size() - 1);
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        TestSession.consented();
        TestSession.initNet();
        Intent login = last(route("DIAGING_LIST"));
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        TestSession.logIn();
        assertEquals("com.jd.dh.app.ui.mine.activity.NewDocInfoActivity",
                last(route("DOCTOR_INFO_CHG_APPROVE_NOT_PASS")).getComponent().getClassName());
        Intent video = last(route("VIDEO_INQUIRY_APPOINTMENT_BEGIN"));
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", video.getComponent().getClassName());
        assertEquals(7L, video.getLongExtra("diagId", 0));
        assertEquals(9L, video.getLongExtra("patientId", 0));
        assertEquals(NotifyProxyActivity.PUSH_TYPE_VIDEO_CALL, video.getStringExtra("push_type"));
        Intent rx = last(route("RX_VERIFY_FAILED"));
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", rx.getComponent().getClassName());
        assertNull(rx.getStringExtra("push_type"));

        String[] tags = {"DIAG_PAY_FINISHED", "WAIT_2REPLY_DIAG_LIST", "DIAGING_LIST", "CHAT_MSG_TO_DOCTOR", "GRAB_DIAG_LIST", ""};
        int[] tabs = {1, 1, 1, 3, 0, 0};
        int[] pages = {0, 0, 1, -1, -1, -1};
        for (int i = 0; i < tags.length; i++) {
            List<Intent> started = route(tags[i]);
            assertEquals(tags[i], 1, started.size());
            assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
            assertEquals(tags[i], tabs[i], started.get(0).getIntExtra(MainActivity.KEY_TAB_ID, -1));
            assertEquals(tags[i], pages[i], started.get(0).getIntExtra(MainActivity.KEY_TAB_POS, -1));
        }
        assertTrue(route("SOMETHING_ELSE").isEmpty());

        // the main screen opens on the tab the push names
        Intent inquiring = route("DIAGING_LIST").get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, inquiring).setup().get();
        assertTrue(main.findViewById(R.id.main_tab_education_tv).isSelected());
    }
}
