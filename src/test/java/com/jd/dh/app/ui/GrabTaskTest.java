package com.jd.dh.app.ui;

import static com.jd.dh.app.ui.InquiryJobsTest.postDiag;
import static com.jd.dh.app.ui.InquiryJobsTest.shows;
import static com.jd.dh.app.ui.InquiryJobsTest.started;
import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.yz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Grabbing an order from the pool, from the screen the home page opens for it. */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskTest {

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        // Lists need a default refresh header, which the app's start sets and tests don't run.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void grabbingTakesAnOrderFromThePool() throws Exception {
        // No doctorPhone is given, so this order goes to the pool unassigned.
        postDiag("孙七", 10001, false);
        // the orders in the pool before the grab (other tests of the run may have left some)
        java.util.List<com.google.gson.JsonObject> pool = BackendServer.shared().db.where("diags", "doctorId", 0);
        Intent intent = started(() -> Navigater.openGrabTask(RuntimeEnvironment.getApplication()));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.grab_task.GrabTaskActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.activity_grab_task_rv);

        Thread.sleep(300); // the grab button ignores a tap within 200 ms (wall clock) of the last one
        screen.findViewById(R.id.activity_grab_task_grab).performClick();
        long me = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        // An array so the lambda below can set it.
        com.google.gson.JsonObject[] grabbed = new com.google.gson.JsonObject[1];
        until("an order is mine", () -> {
            // Any pool order may be the one grabbed, not only the one just posted. The last match
            // wins.
            for (com.google.gson.JsonObject diag : pool) {
                if (diag.get("doctorId").getAsLong() == me) grabbed[0] = diag;
            }
            return grabbed[0] != null;
        });
        until("the task list shows it", () -> {
            // lay the whole list out, so every grabbed order has its row
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 40000);
            return shows(list, grabbed[0].get("name").getAsString());
        });
        // The age is shown with a suffix, so an age of 30 reads "30岁".
        assertTrue(shows(list, grabbed[0].get("age").getAsInt() + "岁"));
    }
}
