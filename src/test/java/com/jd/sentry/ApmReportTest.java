/*
 * Robolectric tests of the app's monitoring setup, driven through its public entry points. The
 * first test starts the SDKs through the application object. It then checks that Sentry and the
 * JdReporter singleton both report themselves started, and that later initialize calls keep the
 * first Application. Two tests feed Strategy server answers as JSON strings, then build a fresh
 * Strategy on the same Application to see what it reads back from storage. The last test opens,
 * through ShooterUrlConnectionInstrumentation, a URL on the shared BackendServer that no handler
 * is expected to serve.
 */
package com.jd.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Crash/APM: the app's SDK start turns monitoring and its reporter on, once per process. */
@RunWith(RobolectricTestRunner.class)
public class ApmReportTest {

    @Test
    public void appStartTurnsMonitoringOnAndLaterConfigsAreIgnored() {
        // initSdks is called directly on the app instance; the asserts after it expect this one
        // call to have started both Sentry and the JdReporter singleton.
        DoctorHelperApplication.getAppInstance().initSdks();
        assertTrue(Sentry.hasInitilize());
        assertTrue(JdReporter.getInstance().isInitialized());
        Application first = Sentry.getApplication();
        assertNotNull(first);

        // Both calls come after the first start, one with a null config and one with a config for
        // another app id; the assertSame below expects neither of them to replace the Application
        // held since the first start.
        Sentry.initialize(null);
        Sentry.initialize(SentryConfig.newBuilder(RuntimeEnvironment.getApplication()).setAppId("other").build());
        assertSame(first, Sentry.getApplication());
    }

    /** The report server's strategy: rates and sizes per network (defaults where a value is missing), rules merged, kept for the next start. */
    @Test
    public void serverStrategySetsRatesSizesAndRulesAndIsKeptForTheNextStart() {
        // No server answer has been handled yet, so the asserts read defaults: 30 for wifi, 1800
        // for 5g, rt off for net/api but on for the pair "1","1".
        Strategy strategy = new Strategy(RuntimeEnvironment.getApplication());
        assertEquals(30, strategy.getRateByNet("wifi"));
        assertEquals(1800, strategy.getRateByNet("5g"));
        assertFalse(strategy.isRtEnabled("net", "api"));
        assertTrue(strategy.isRtEnabled("1", "1"));
        // A one-element array lets the lambda count listener calls, since a lambda can only
        // capture effectively final locals.
        int[] changes = {0};
        strategy.addListener(() -> changes[0]++);

        // The answer mixes string and number values ("60" beside 90) and leaves g3Int empty. The
        // asserts expect the empty one to fall back to 1800. For 5g, a key the answer does not
        // name, they expect the largest rate sent (600 against 60) and the smallest size sent (2
        // against 5).
        String answer = "{\"wifiInt\":\"60\",\"g4Int\":\"600\",\"g3Int\":\"\",\"wifiSz\":\"5\",\"g4Sz\":\"2\",\"reportInt\":90,"
                + "\"strategy\":{\"net\":{\"api\":{\"rt\":\"1\",\"ret\":\"0\"},\"img\":{\"rt\":\"0\",\"ret\":\"1\"}}}}";
        assertTrue(strategy.handleResponse(answer));
        assertEquals(60, strategy.getRateByNet("enterNet"));
        assertEquals(600, strategy.getRateByNet("4g"));
        assertEquals(1800, strategy.getRateByNet("3g"));
        assertEquals("unknown network: the largest rate sent", 600, strategy.getRateByNet("5g"));
        assertEquals("unknown network: the smallest size sent", 2, strategy.getSizeByNet("5g"));
        assertEquals(90, strategy.getReportInterval());
        assertTrue(strategy.isRtEnabled("net", "api"));
        assertFalse(strategy.isRetEnabled("net", "api"));
        assertTrue(strategy.isRetEnabled("net", "img"));
        assertEquals(1, changes[0]);

        // The replace only touches the quoted "60", so wifiInt becomes "120" while the strategy
        // rules stay the same; that is why the counter is expected to stay at 1. An empty answer
        // is then refused.
        assertTrue(strategy.handleResponse(answer.replace("\"60\"", "\"120\"")));
        assertEquals(120, strategy.getRateByNet("wifi"));
        assertEquals("same rules: listeners not told again", 1, changes[0]);
        assertFalse(strategy.handleResponse(""));

        // A second Strategy on the same Application plays the next start. It is expected to keep
        // the rules of the last answer (rt on for net/api, ret-only on) but not the rates, since
        // wifi is back at 30.
        Strategy nextStart = new Strategy(RuntimeEnvironment.getApplication());
        assertTrue(nextStart.isRtEnabled("net", "api"));
        assertTrue(nextStart.isRetOnlyEnabled());
        assertEquals(30, nextStart.getRateByNet("wifi"));
        assertFalse(nextStart.handleResponse("{broken"));
    }

    /** A broken answer of the report server is refused and leaves the kept rules for the next start. */
    @Test
    public void brokenStrategyAnswerKeepsTheRulesOfTheLastGoodOne() {
        Strategy strategy = new Strategy(RuntimeEnvironment.getApplication());
        // A good answer is stored first, so once the HTML error page is refused, the fresh
        // Strategy below must still find ret on for net/api.
        assertTrue(strategy.handleResponse("{\"strategy\":{\"net\":{\"api\":{\"rt\":\"1\",\"ret\":\"1\"}}}}"));
        assertFalse(strategy.handleResponse("<html>502 Bad Gateway</html>"));

        assertTrue(new Strategy(RuntimeEnvironment.getApplication()).isRetEnabled("net", "api"));
    }

    /** A measured open of a page that the server does not have fails as URL.openStream does. */
    @Test
    public void measuredOpenOfAMissingPageThrowsLikeTheUrl() throws Exception {
        // Both the stream and the content call are expected to fail with IOException rather than
        // return anything for the missing path.
        URL missing = new URL(BackendServer.shared().url() + "/no-such-page");
        assertThrows(IOException.class, () -> ShooterUrlConnectionInstrumentation.openStream(missing));
        assertThrows(IOException.class, () -> ShooterUrlConnectionInstrumentation.getContent(missing));
    }
}
