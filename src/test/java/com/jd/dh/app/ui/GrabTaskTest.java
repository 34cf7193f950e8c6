package com.jd.dh.app.ui;

import static com.jd.dh.app.ui.InquiryJobsTest.postDiag;
import static com.jd.dh.app.ui.InquiryJobsTest.shows;
import static com.jd.dh.app.ui.InquiryJobsTest.started;
import static com.jd.dh.app.ui.InquiryJobsTest.until;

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
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void grabbingTakesAnOrderFromThePool() throws Exception {
        postDiag("孙七", 10001, false);
        // the pool hands out its oldest order first
        com.google.gson.JsonObject oldest = BackendServer.shared().db.where("diags", "doctorId", 0).get(0);
        Intent intent = started(() -> Navigater.openGrabTask(RuntimeEnvironment.getApplication()));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.grab_task.GrabTaskActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.activity_grab_task_rv);

        screen.findViewById(R.id.activity_grab_task_grab).performClick();
        long me = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        until("the order is mine", () -> oldest.get("doctorId").getAsLong() == me);
        until("the task list shows it", () -> {
            // lay the whole list out, so every grabbed order has its row
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 40000);
            return shows(list, oldest.get("name").getAsString());
        });
    }

    @Test
    public void aSecondTapRightAfterTheFirstGrabsNothingMoreALaterOneDoes() throws Exception {
        postDiag("吴十", 10001, false);
        postDiag("郑十一", 10001, false);
        Intent intent = started(() -> Navigater.openGrabTask(RuntimeEnvironment.getApplication()));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.grab_task.GrabTaskActivity.class, intent).setup().get();
        int pool = BackendServer.shared().db.where("diags", "doctorId", 0).size();

        android.view.View grab = screen.findViewById(R.id.activity_grab_task_grab);
        // the guard reads the wall clock (System.currentTimeMillis)
        Thread.sleep(300);
        grab.performClick();
        Thread.sleep(50);
        grab.performClick();
        until("an order grabbed", () -> BackendServer.shared().db.where("diags", "doctorId", 0).size() < pool);
        for (int i = 0; i < 10; i++) until("idle", () -> true);
        org.junit.Assert.assertEquals(pool - 1, BackendServer.shared().db.where("diags", "doctorId", 0).size());

        Thread.sleep(300);
        grab.performClick();
        until("a later tap grabs the next one", () -> BackendServer.shared().db.where("diags", "doctorId", 0).size() == pool - 2);
    }
}
