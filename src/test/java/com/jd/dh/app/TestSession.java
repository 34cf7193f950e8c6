package com.jd.dh.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.andcomm.permission.AppContextHolder;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.base.http.interceptor.HeaderInterceptor;
import com.jd.dh.base.http.interceptor.LogInterceptor;
import com.jd.dh.base.http.interceptor.TokenRefreshInterceptor;
import com.jd.dh.model_common.CommonInitHelper;
import com.facebook.soloader.SoLoader;

import okhttp3.Interceptor;
import rx.Observable;
import standin.backend.BackendServer;

/** Test helper: the stand-in backend, the app's network set up as after consent, and a signed-in doctor. */
public final class TestSession {
    /**
     * Both can be set with system properties and must name an account the backend accepts.
     */
    public static final String PHONE = System.getProperty("standin.phone", "13800000000");
    public static final String PASSWORD = System.getProperty("standin.password", "jd123456");

    private TestSession() {
    }

    /**
     * The host as the start command has it: the backend replacement running, and SoLoader (which Fresco's
     * init calls) in its test mode, since no native library loads on the JVM and Robolectric gives the
     * app no nativeLibraryDir.
     */
    public static void host() throws Exception {
        BackendServer.shared();
        SoLoader.setInTestMode();
    }

    /** host(), then what accepting the privacy consent does (PortalActivity): the app's whole deferred init. */
    public static void consented() throws Exception {
        host();
        // Same order as accepting the consent: the flag first, then the SDKs, then the deferred
        // init.
        AppPrivacy.setPrivacyDialogNeeded(false);
        DoctorHelperApplication.instance.initSdks();
        DoctorHelperApplication.appInit.delayInitPrivacy();
    }

    /** Starts the backend replacement and runs the network part of AppInitImpl.delayInitPrivacy; nobody signed in. */
    public static void initNet() throws Exception {
        BackendServer.shared();
        CommonInitHelper.initNet("https://api.clinic.example", new Interceptor[]{new HeaderInterceptor(), new LogInterceptor(), new TokenRefreshInterceptor()});
        CommonInitHelper.initContext(DoctorHelperApplication.getAppInstance());
        AppContextHolder.init(DoctorHelperApplication.getAppInstance());
        // Ends signed out, so callers either sign in themselves or test the signed-out path.
        LoginManager.clearUser();
    }

    /** initNet, then signs in with the stand-in's doctor through the app's own LoginRepository. */
    public static UserInfo logIn() throws Exception {
        initNet();
        UserInfo user = (UserInfo) await(new LoginRepository().login(PHONE, PASSWORD));
        // login() only returns the user. saveUser is what makes it visible to LoginManager and
        // LoginSession.
        LoginManager.saveUser(user);
        // Re-enables ButterKnife's taps, in case the test runs after one that tapped.
        clickable();
        return user;
    }

    /**
     * ButterKnife takes no tap until the one before it has posted its re-enable; a test that ends
     * before that post runs (the looper is reset between tests) would leave every later tap ignored.
     */
    public static void clickable() throws Exception {
        // The field is static, hence the null target.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Subscribes and runs the main looper until the observable ends; returns its last value or its error. */
    public static Object await(Observable<?> o) throws InterruptedException {
        // out[0] holds the last value or the error. out[1] is set on completion or error, so a
        // null value still counts as an answer.
        final Object[] out = new Object[2];
        o.subscribe(v -> out[0] = v, e -> { out[0] = e; out[1] = true; }, () -> out[1] = true);
        // Gives up after 15 s.
        for (long end = System.currentTimeMillis() + 15000; out[1] == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        // A timeout fails here instead of returning null as if it were a value.
        assertNotNull("no answer", out[1]);
        return out[0];
    }

    /** Lets the main looper run what is posted, and the network answer. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the network threads time to post their answers to the looper.
        Thread.sleep(10);
    }

    /** The list's row that shows this text, or null. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, String name) {
        // Only direct children count as rows; shows() searches inside each one.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View child = list.getChildAt(i);
            if (child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, name)) return child;
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; partial matches
     * don't count.
     */
    public static boolean shows(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.equals(((android.widget.TextView) child).getText().toString())) return true;
            if (child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, text)) return true;
        }
        return false;
    }
}
