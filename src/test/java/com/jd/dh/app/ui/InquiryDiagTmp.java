package com.jd.dh.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.yz.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InquiryDiagTmp {
    @Test
    public void diag() throws Exception {
        TestSession.logIn();
        Navigater.openAppointmentHistory(RuntimeEnvironment.getApplication(), "AP-x");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity.class, intent).setup().get();
        SmartRefreshLayout srl = screen.findViewById(R.id.recyclerview_ptr);
        System.out.println("DIAG srl=" + srl + " state=" + (srl == null ? null : srl.getState()) + " header=" + (srl == null ? null : srl.getRefreshHeader()));
        for (int i = 0; i < 50; i++) {
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("DIAG after state=" + (srl == null ? null : srl.getState()) + " text=" + ((android.widget.TextView) screen.findViewById(R.id.tvCompleteWriteOff)).getText()
                + " fail=" + screen.findViewById(R.id.llLoadingFail).getVisibility());
    }
}
