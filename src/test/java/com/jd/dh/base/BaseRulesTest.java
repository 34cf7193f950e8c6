/*
 * Pins down shared helpers under Robolectric: the date helpers in DateUtilsKtKt, the phone,
 * password and integer checks, MaxLengthInputFilter on a real EditText, the two error-handling
 * subscribers, and DiskCacheHelper. The error tests share one pattern: a Recorder subclass of
 * ErrorHandlingSubscriber counts onFinish calls and keeps the StatusCode passed to handleStatus,
 * and latestToastText reads back the toast that was shown. Dates are built by at in the default
 * time zone and formatted in that same zone. The disk cache tests sleep in real time, because
 * expiry follows the clock.
 */
package com.jd.dh.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.andcomm.permission.AppContextHolder;
import com.jd.andcomm.ui.MaxLengthInputFilter;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.dh.base.util.DateUtilsKtKt;
import com.jd.dh.base.util.ValidatorKtKt;
import com.jd.dh.base.utils.StringxKt;
import com.jd.dh.cache.CacheEntry;
import com.jd.dh.cache.DiskCacheHelper;
import com.jd.yz.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/** The base part's rules that screens and jobs rest on: date labels, text checks, input filter, error handler, disk cache. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    private static Date at(int year, int month, int day, int hour, int minute) {
        // clear() resets every field first, so seconds and milliseconds are zero. The month
        // argument is 1-based while Calendar's is 0-based, hence month - 1.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    // ---- date and text formatting ----

    /** DateAdapter's row: addDays from the picker's centre date, labelled "MM月dd日" plus the weekday. */
    @Test
    public void dateRowsCrossYearAndLeapDayWithRightWeekday() {
        // Adding one day to the last day of a year must roll both the month and the year. 周三 is
        // the weekday of that next first day, which checks that weekStr reads the rolled date.
        Date newYear = DateUtilsKtKt.addDays(at(2024, 12, 31, 10, 0), 1);
        assertEquals("01月01日", DateUtilsKtKt.format2(newYear, "MM月dd日"));
        assertEquals("周三", DateUtilsKtKt.weekStr(newYear));

        // One day back from the first of March in a leap year must land on the 29th of February,
        // not the 28th.
        Date leapDay = DateUtilsKtKt.addDays(at(2024, 3, 1, 10, 0), -1);
        assertEquals("02月29日", DateUtilsKtKt.format2(leapDay, "MM月dd日"));
        assertEquals("周四", DateUtilsKtKt.weekStr(leapDay));

        // A null date gives an empty string from both helpers rather than throwing.
        assertEquals("", DateUtilsKtKt.format2(null, "MM月dd日"));
        assertEquals("", DateUtilsKtKt.weekStr(null));
    }

    /** HourAdapter / MinuteAdapter: the per-pattern formatter cache must not hand one pattern's formatter to another. */
    @Test
    public void hourAndMinuteRowsRollOverMidnightWithTheirOwnPattern() {
        Date late = at(2024, 12, 31, 23, 55);
        assertEquals("12月31日", DateUtilsKtKt.format2(late, "MM月dd日"));
        // One hour after 23:55 crosses midnight into the next year. Formatting that same Date with
        // an hour pattern and then a month-day pattern shows that each pattern gets its own
        // formatter.
        Date nextHour = DateUtilsKtKt.addHours(late, 1);
        assertEquals("00时", DateUtilsKtKt.format2(nextHour, "HH时"));
        assertEquals("01月01日", DateUtilsKtKt.format2(nextHour, "MM月dd日"));
        // Five minutes after 23:55 is exactly midnight, and the seconds read 00 because at cleared
        // them.
        assertEquals("2025-01-01 00:00:00", DateUtilsKtKt.format2(DateUtilsKtKt.addMinutes(late, 5), "yyyy-MM-dd HH:mm:ss"));
    }

    /** LoginContractor's phone check and ModifyPasswordContractor's new-password rule (com.jd.dh.base.utils). */
    @Test
    public void phoneAndNewPasswordChecks() {
        // Of these inputs, only the 11-digit number starting with 1 passes; ten digits, a +86
        // prefix, a leading 2 and null are all rejected.
        assertTrue(StringxKt.isMobile("13800000000"));
        assertFalse(StringxKt.isMobile("1380000000"));
        assertFalse(StringxKt.isMobile("+8613800000000"));
        assertFalse(StringxKt.isMobile("23800000000"));
        assertFalse(StringxKt.isMobile(null));

        // These cases show that 6 and 20 characters pass while 5 and 21 fail, that one kind alone
        // (letters, digits or symbols) fails, and that a space or null fails.
        assertTrue(StringxKt.isPwdCorrect("abc123"));
        assertTrue(StringxKt.isPwdCorrect("a1!b2@c3#d4$e5%f6^g7"));   // 20 chars
        assertFalse(StringxKt.isPwdCorrect("a1!b2@c3#d4$e5%f6^g7h")); // 21 chars
        assertFalse(StringxKt.isPwdCorrect("abc12"));
        assertFalse(StringxKt.isPwdCorrect("abcdef"));
        assertFalse(StringxKt.isPwdCorrect("123456"));
        assertFalse(StringxKt.isPwdCorrect("!@#$%^"));
        assertFalse(StringxKt.isPwdCorrect("(((())"));  // brackets are symbols too
        assertFalse(StringxKt.isPwdCorrect("abc 123"));
        assertFalse(StringxKt.isPwdCorrect(null));
    }

    /** PrescriptionDrugAdapter reads the drug weight with TextView.getInt(): only plain digits count, else 0. */
    @Test
    public void weightFieldReadsPlainDigitsOnly() {
        // Each case is {text, expected}, and the text is the assert message, so a failure names
        // its input. 99999999999 is above Integer.MAX_VALUE (2147483647), so it reads as 0 rather
        // than overflowing.
        TextView field = new TextView(RuntimeEnvironment.getApplication());
        String[][] cases = {{"12", "12"}, {"  ", "0"}, {"-5", "0"}, {"99999999999", "0"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), ValidatorKtKt.getInt(field));
        }
    }

    // ---- input filter ----

    /** MaxLengthInputFilter: chars above 128 weigh 2, the insertion is cut to what fits, deletions pass. */
    @Test
    public void maxLengthFilterWeighsWideCharsAsTwo() {
        // With limit 6 and each Chinese char weighing 2, four of them (weight 8) are cut to three
        // (6), and "a" cannot be added to a full field. Deleting index 2 frees 2, so of "ab中"
        // (weight 4) only "ab" fits.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new MaxLengthInputFilter(6)});
        field.setText("中文字段");
        assertEquals("中文字", field.getText().toString());
        field.append("a");
        assertEquals("中文字", field.getText().toString());
        field.getText().delete(2, 3);
        assertEquals("中文", field.getText().toString());
        field.append("ab中");
        assertEquals("中文ab", field.getText().toString());
        // replacing a wide char by two narrow ones keeps the weight at 6
        field.getText().replace(0, 1, "xy");
        assertEquals("xy文ab", field.getText().toString());
    }

    // ---- network error handler ----

    static class Recorder<T> extends ErrorHandlingSubscriber<T> {
        /**
         * Counts onFinish calls; the tests expect exactly one per onError.
         */
        int finished;
        /**
         * The last StatusCode given to handleStatus; it stays null when an error never reaches
         * handleStatus, as with transport failures or a claimed code.
         */
        StatusCode handled;
        /**
         * Returned by shouldIgnoreError for every code, so setting it true claims all business
         * errors.
         */
        boolean ignore;

        @Override
        public void onNext(T t) {
        }

        @Override
        public boolean shouldIgnoreError(String code, String msg) {
            return ignore;
        }

        @Override
        public void handleStatus(StatusCode code, String msg) {
            // Records the code, then calls super, so the base handling that the tests assert on
            // (toast, login screen) still runs.
            handled = code;
            super.handleStatus(code, msg);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    }

    private static String latestToastText() {
        // Returns null when no toast was shown. A toast with its own view has its text read from
        // R.id.message; any other toast's text comes from ShadowToast.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {   // ToastUtil's own layout
            return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** ErrorHandlingSubscriber: each transport failure gets its own toast, and onFinish always runs once. */
    @Test
    public void transportErrorsShowTheirToastAndFinish() {
        // Each case pairs a failure with the toast it must produce; a 502 HttpException and an
        // unrelated IllegalStateException share the busy text.
        Object[][] cases = {
                {new ConnectException("refused"), "网络好像有点问题~"},
                {new SocketTimeoutException("slow"), "网络超时~"},
                {new HttpException(Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), "bad gateway"))), "系统有点繁忙~"},
                {new IllegalStateException("parse"), "系统有点繁忙~"},
        };
        for (Object[] c : cases) {
            // The toast is reset and a new Recorder made for each case, so a toast or finish count
            // left by the previous case cannot satisfy this one.
            ShadowToast.reset();
            Recorder<Object> s = new Recorder<>();
            s.onError((Throwable) c[0]);
            assertEquals(String.valueOf(c[0]), c[1], latestToastText());
            assertEquals(1, s.finished);
            assertNull(s.handled);
        }
    }

    /** Business errors: the parsed code reaches handleStatus; the server text wins, the code's own text fills in, unknown codes are FAILED. */
    @Test
    public void businessErrorsShowServerTextElseCodeText() {
        // One Recorder takes three errors in a row, so finished reaches 3 and handled holds only
        // the latest code. No reset is needed between them, since each assert reads the latest
        // toast.
        Recorder<Object> s = new Recorder<>();
        s.onError(new BusinessException("10325", "分组名不能为空哦"));
        assertEquals(StatusCode.GROUP_NAME_IS_BLANK, s.handled);
        assertEquals("分组名不能为空哦", latestToastText());

        s.onError(new BusinessException("10325", ""));
        assertEquals("请填写分组名称", latestToastText());

        // A null message falls back to the code's text just as the empty one does, here FAILED's
        // own msg.
        s.onError(new BusinessException("77777", null));
        assertEquals(StatusCode.FAILED, s.handled);
        assertEquals(StatusCode.FAILED.msg, latestToastText());
        assertEquals(3, s.finished);
        // getNextStartedActivity gives null when nothing was started, so none of these codes
        // opened the login screen.
        assertNull("no login for a plain business error",
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A subscriber that claims a code (shouldIgnoreError / onErrorHandler) gets no toast and no common handling, yet still finishes. */
    @Test
    public void claimedBusinessErrorIsSilentButStillFinishes() {
        ShadowToast.reset();
        Recorder<Object> s = new Recorder<>();
        // With ignore set, even 10303, which the token test shows opens the login screen, gets no
        // handleStatus call yet still one onFinish.
        s.ignore = true;
        s.onError(new BusinessException("10303", "登录已过期"));
        assertNull(s.handled);
        assertEquals(1, s.finished);

        final int[] completed = {0};
        final StatusCode[] common = {null};
        // This subscriber splits the work in another way: onErrorHandler returning true claims a
        // code, unclaimed codes reach onCommonErrorHandler as a StatusCode, and onErrorCompleted
        // is its end hook.
        YzDefaultErrorHandlerSubscriber<Object> yz = new YzDefaultErrorHandlerSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public boolean onErrorHandler(String statusCode, String msg) {
                return "10310".equals(statusCode);
            }

            @Override
            public void onCommonErrorHandler(StatusCode code, String errorMsg) {
                common[0] = code;
            }

            @Override
            public void onErrorCompleted() {
                completed[0]++;
            }
        };
        // 10310 is claimed, so onCommonErrorHandler is not called; 10309 is not, so it arrives as
        // USER_NOT_EXIST. Both count as completed, and neither shows a toast.
        yz.onError(new BusinessException("10310", "用户已存在"));
        assertNull(common[0]);
        yz.onError(new BusinessException("10309", "用户不存在"));
        assertEquals(StatusCode.USER_NOT_EXIST, common[0]);
        assertEquals(2, completed[0]);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A token failure (expired, missing, refresh failed, invalid: one case of both handlers) opens the login screen with the expiry toast. */
    @Test
    public void tokenFailuresOpenLoginInBothHandlers() {
        // Both handlers get 10303 with a server text, yet the asserted toast is the fixed expiry
        // text, so the server text is not what is shown for this code.
        String code = "10303";
        new Recorder<Object>().onError(new BusinessException(code, "服务端文案"));
        assertLoginOpened(code);
        new YzDefaultErrorHandlerSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onErrorCompleted() {
            }
        }.onError(new BusinessException(code, "服务端文案"));
        assertLoginOpened(code);
    }

    private static void assertLoginOpened(String code) {
        // Takes the next started activity, which must be LoginActivity, and checks the toast; the
        // code serves as the assert message for both.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(code, "com.jd.dh.app.ui.login.LoginActivity", next.getComponent().getClassName());
        assertEquals(code, "登录已过期", latestToastText());
    }

    // ---- disk cache ----

    /** DiskCacheHelper: the latest put wins, objects are stored as JSON, missing keys give null. */
    @Test
    public void diskCacheKeepsLatestValueAndJson() throws Exception {
        // AppContextHolder gets the application before DiskCacheHelper.init, the order both cache
        // tests keep.
        AppContextHolder.init(DoctorHelperApplication.getAppInstance());
        DiskCacheHelper.init();
        // Two puts under one key, and the later value is read back. putObject stores the map as
        // JSON text, and ttl 0 means it never expires.
        DiskCacheHelper.put("doctor/info", "old", 60);
        DiskCacheHelper.put("doctor/info", "new", 60);
        DiskCacheHelper.putObject("groups", Collections.singletonMap("name", "常用回复"), 0);
        // A short real-time pause before the reads; a 60 s ttl must not count as expired after it.
        Thread.sleep(5);

        CacheEntry entry = DiskCacheHelper.get("doctor/info");
        assertEquals("new", entry.value);
        assertFalse(entry.expired);
        assertEquals("{\"name\":\"常用回复\"}", DiskCacheHelper.get("groups").value);
        assertNull(DiskCacheHelper.get("never-put"));
    }

    /** ttl is in seconds: past it the entry is expired but still returned; ttl 0 never expires. */
    @Test
    public void diskCacheExpiresAfterTtlSecondsButStillReturnsValue() throws Exception {
        AppContextHolder.init(DoctorHelperApplication.getAppInstance());
        DiskCacheHelper.init();
        // Checked twice against a 1 s ttl: at about 300 ms the entry must still be fresh, and at
        // about 1200 ms it must be expired yet still hold v1.
        DiskCacheHelper.put("short", "v1", 1);
        DiskCacheHelper.put("forever", "v2", 0);
        Thread.sleep(300);
        assertFalse("1 s ttl read as milliseconds", DiskCacheHelper.get("short").expired);
        Thread.sleep(900);

        CacheEntry stale = DiskCacheHelper.get("short");
        assertTrue(stale.expired);
        assertEquals("v1", stale.value);
        // The ttl 0 entry is still fresh after the same 1.2 s.
        assertFalse(DiskCacheHelper.get("forever").expired);
    }
}
