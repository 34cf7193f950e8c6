/*
 * Logs in, calls UploadLogUtils.uploadDdLog, and polls the backend's logs table for up to 10
 * seconds until a row is added. It then checks the row's type and the text, pin and time in its
 * nested log object.
 */
package com.jd.dh.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Log upload: the record (time, pin, device, text) reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {

    @Test
    public void uploadedLogReachesTheBackendWithPinAndText() throws Exception {
        TestSession.logIn();
        List<JsonObject> logs = BackendServer.shared().db.table("logs");
        // The new row is expected at index before, after any rows already there.
        int before = logs.size();

        UploadLogUtils.uploadDdLog("IM连接断开");
        // logs is read again on each pass, so the loop ends on a new row or after 10 seconds; a
        // timeout shows up in the size assertion below.
        for (long end = System.currentTimeMillis() + 10000; logs.size() == before && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }

        assertEquals(before + 1, logs.size());
        JsonObject record = logs.get(before);
        assertEquals("dd", record.get("type").getAsString());
        JsonObject log = record.getAsJsonObject("log");
        assertEquals("IM连接断开", log.get("logStr").getAsString());
        assertTrue(log.get("userPin").getAsString().length() > 0);
        // logTime must have the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(log.get("logTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
