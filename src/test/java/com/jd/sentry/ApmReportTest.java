package com.jd.sentry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.dh.app.DoctorHelperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash/APM: the app's SDK start turns monitoring and its reporter on, once per process. */
@RunWith(RobolectricTestRunner.class)
public class ApmReportTest {

    @Test
    public void appStartTurnsMonitoringOnAndLaterConfigsAreIgnored() {
        DoctorHelperApplication.getAppInstance().initSdks();
        assertTrue(Sentry.hasInitilize());
        assertTrue(JdReporter.getInstance().isInitialized());
        Application first = Sentry.getApplication();
        assertNotNull(first);

        Sentry.initialize(null);
        Sentry.initialize(SentryConfig.newBuilder(RuntimeEnvironment.getApplication()).setAppId("other").build());
        assertSame(first, Sentry.getApplication());
    }
}
