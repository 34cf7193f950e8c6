/*
 * Tests sign-in and sign-out against the shared test backend, with initNet run before each test.
 * One test sends an SMS code, reads it back from the backend's sms endpoint, and checks that a
 * wrong code is refused and the right one returns the user. Another makes a request with no
 * session and waits for the app to open LoginActivity. The last logs in, waits for the home page
 * to cache the doctor, logs out from the mine tab and checks that LoginManager, LoginSession and
 * the cache are cleared before logging in again.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.app.utils.CacheKeys;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.StatusCodeParser;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import standin.backend.BackendServer;

/** Log in through the app's own repository against the stand-in backend, then use the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = TestSession.PHONE;

    @Before
    public void initNet() throws Exception {
        TestSession.initNet();
    }

    static Object await(Observable<?> o) throws InterruptedException {
        return TestSession.await(o);
    }

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefused() throws Exception {
        LoginRepository repository = new LoginRepository();
        // On success sendValidCode answers with a response that has no data.
        assertTrue(await(repository.sendValidCode(PHONE)) instanceof BaseNoDataResponse);
        // what the phone received, read from the stand-in's side
        String answer = new String(new URL(BackendServer.shared().url() + "/stand-in/sms?phone=" + PHONE).openStream().readAllBytes(), "UTF-8");
        // The answer's data member is the code itself, as a string.
        String code = JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();

        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it cannot
        // match by chance; a real 000000 gives 111111.
        Object error = await(repository.loginWithValidCode(PHONE, code.equals("000000") ? "111111" : "000000"));
        // await returns a failure as its result rather than throwing, so the error is checked by
        // type, with its text as the message.
        assertTrue(String.valueOf(error), error instanceof BusinessException);
        // A refused code maps to USER_CAPTCHA_SEND_ERROR through the business code.
        assertEquals(StatusCode.USER_CAPTCHA_SEND_ERROR, StatusCodeParser.fromCode(((BusinessException) error).mBusinessCode));
        // The right code signs in and yields the UserInfo for the same phone.
        assertEquals(PHONE, ((UserInfo) await(repository.loginWithValidCode(PHONE, code))).phone);
    }

    @Test
    public void requestWithoutSessionOpensLogin() throws Exception {
        // A one-element array lets the anonymous subscriber set a flag that the test's loop reads.
        final boolean[] finished = {false};
        new YZInquireRepository().getGroupList().subscribe(new ErrorHandlingSubscriber<List<QuickReplyGroupListResponse>>() {
            @Override
            public void onNext(List<QuickReplyGroupListResponse> groups) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // Idles the main looper with 10 ms sleeps until onFinish has run or 15 s have passed.
        for (long end = System.currentTimeMillis() + 15000; !finished[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(finished[0]);
        // No activity exists here, so the login screen's intent is taken from the application's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("login not opened", next);
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", next.getComponent().getClassName());
    }

    /** Screens read the doctor from LoginSession, the sign-in writes LoginManager: both follow a log-out and the next sign-in. */
    @Test
    public void loggingOutFromMineEndsTheSessionThatScreensRead() throws Exception {
        TestSession.consented();
        UserInfo first = TestSession.logIn();
        assertEquals(first.token, LoginSession.getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // the home page keeps the doctor it showed (DoctorInfoCache), under the pin's key
        SharedPreferences cache = main.getSharedPreferences("cacheDoctorInfo", 0);
        // Entries are keyed by CacheKeys.encode of the pin, not the raw pin.
        String key = CacheKeys.encode(first.pin);
        // Idles at most 300 rounds until the cached entry contains the doctor's name.
        for (int i = 0; i < 300 && !cache.getString(key, "").contains(first.name); i++) {
            TestSession.idle();
        }
        assertTrue(cache.getString(key, "").contains(first.name));
        main.findViewById(R.id.main_tab_mine_ll).performClick();
        TestSession.idle();
        main.findViewById(R.id.mei_mine_logout).performClick();
        // Logging out asks for confirmation; the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_tvDialogRight).performClick();
        for (int i = 0; i < 300 && LoginManager.isLoggedIn(); i++) {
            TestSession.idle();
        }
        assertFalse(LoginManager.isLoggedIn());
        assertFalse(LoginSession.isLogin());
        // After log-out LoginSession hands back an empty pin.
        assertEquals("", LoginSession.getPin());
        // The cached doctor is overwritten with an empty string rather than removed, since a
        // removed key would give the null default.
        assertEquals("", cache.getString(key, null));
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A fresh sign-in right after sets LoginSession's token again, so the log-out left the
        // session usable.
        UserInfo second = TestSession.logIn();
        assertEquals(second.token, LoginSession.getToken());
    }
}
