/*
 * Robolectric tests of uploading a chat attachment to file storage, and of how JSSConfigUtils
 * keeps the storage keys handed over at an IM sign-in. The upload test signs in through
 * TestSession and ImTestSession and writes a small file to the app cache. It hands UpLoadUtils a
 * TbChatMessages pointing at that file, then pumps TestSession.idle until the listener fills a
 * one-slot result or 15 seconds pass, and finally downloads the returned link with OkHttp to
 * compare the bytes. The other two tests call initJSSConfig directly and inspect the
 * JSSConfigUtils singleton and its SharedPreferences file. There, clear() followed by getInst()
 * plays a restart that reads the keys back from storage.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jd.dh.app.TestSession;
import com.jd.jss.sdk.service.impl.rest.httpclient.JCSRestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import jd.cdyjy.inquire.util.jss.JSSConfigUtils;
import jd.cdyjy.inquire.util.jss.JSSObjectEntity;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.ImTestSession;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A chat attachment goes to the file storage (JSS) through UpLoadUtils, and its link gives the bytes back. */
@RunWith(RobolectricTestRunner.class)
public class JssUploadTest {

    @Test
    public void uploadsAChatFileAndLinksIt() throws Exception {
        TestSession.logIn();
        // the storage keys come with the IM sign-in
        ImTestSession im = new ImTestSession();
        im.logIn();
        byte[] data = "voice bytes of a chat message".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note-1.amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // msgid is the key the upload is registered under (looked up again below), and localPath
        // points at the file just written.
        TbChatMessages message = new TbChatMessages();
        message.msgid = "msg-upload-1";
        message.localPath = file.getPath();
        message.type = "voice";
        // The one slot receives either the JSSObjectEntity passed to onSuccess or the exception
        // passed to onFail. It stays null until a callback runs, which is what the wait loop
        // tests.
        final Object[] result = new Object[1];
        UpLoadUtils.getInstance().uploadJssFile(message, new UIJssUpLoadProgressListener() {
            @Override
            public void onSuccess(Object r) {
                super.onSuccess(r);
                result[0] = r;
            }

            @Override
            public void onFail(String messageId, Exception e, Object r) {
                super.onFail(messageId, e, r);
                result[0] = e;
            }
        });
        // Checked right after uploadJssFile returns and before any idling, so the manager must
        // already hold the entry under the message id.
        assertNotNull("registered while it runs", UpLoadManager.getInstance().get("msg-upload-1"));
        // The loop stops at the first callback or after 15000 ms. On timeout result[0] stays null,
        // and the instanceof assert below fails with the message "null"; after a failure its
        // message is the exception's text.
        for (long end = System.currentTimeMillis() + 15000; result[0] == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue(String.valueOf(result[0]), result[0] instanceof JSSObjectEntity);
        String link = ((JSSObjectEntity) result[0]).jssOutLink;
        assertNotNull(link);
        // try-with-resources closes the OkHttp Response, which releases its body and connection.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(data, response.body().bytes());
        }
        im.stop();
    }

    /** The storage settings from a sign-in: kept (and read back after a restart) when they change, left alone when not. */
    @Test
    public void signInSettingsReplaceTheStoredOnesOnlyWhenChanged() {
        // The first sign-in carries access key ak-1 and secret sk-1.
        auth_result.Body body = new auth_result.Body();
        body.jssAccessKey = "ak-1";
        body.jssSecretKey = "sk-1";
        JSSConfigUtils.initJSSConfig(RuntimeEnvironment.getApplication(), body);
        JCSRestService first = JSSConfigUtils.getInst().service;
        assertEquals("ak-1", first.getProviderCredentials().getAccessKey());

        // The same body again keeps the very same service object. A body whose access key is null
        // is also expected to leave it in place rather than clear it.
        JSSConfigUtils.initJSSConfig(RuntimeEnvironment.getApplication(), body);
        assertSame(first, JSSConfigUtils.getInst().service);
        body.jssAccessKey = null;
        JSSConfigUtils.initJSSConfig(RuntimeEnvironment.getApplication(), body);
        assertSame(first, JSSConfigUtils.getInst().service);

        // Only a changed access key is expected to build a new service.
        body.jssAccessKey = "ak-2";
        JSSConfigUtils.initJSSConfig(RuntimeEnvironment.getApplication(), body);
        assertNotSame(first, JSSConfigUtils.getInst().service);

        // After clear(), getInst() must rebuild from storage. The expected keys are ak-2 from the
        // last change and sk-1, which never changed, and the rebuilt service must carry sk-1 too.
        JSSConfigUtils.clear();
        assertEquals("ak-2", JSSConfigUtils.getInst().jssAccessKey);
        assertEquals("sk-1", JSSConfigUtils.getInst().jssSercretkey);
        assertEquals("sk-1", JSSConfigUtils.getInst().service.getProviderCredentials().getSecretKey());
    }

    /** The stored keys don't show which of them are equal: the same key kept twice is stored as two texts. */
    @Test
    public void theSameKeyIsStoredAsTwoTexts() {
        // Both keys get the same text, so equal stored strings would show that they match.
        auth_result.Body body = new auth_result.Body();
        body.jssAccessKey = "key-1";
        body.jssSecretKey = "key-1";
        JSSConfigUtils.initJSSConfig(RuntimeEnvironment.getApplication(), body);
        // The preference file is opened by its name so the test sees the raw strings
        // JSSConfigUtils wrote.
        android.content.SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("__jss_sdk_config__", android.content.Context.MODE_PRIVATE);
        // The two stored texts must differ although both keys were "key-1". Yet after clear(), the
        // secret read back below must again be key-1.
        assertNotEquals(stored.getString(JSSConfigUtils.PK_JSSACCESSKEY, null), stored.getString(JSSConfigUtils.PK_JSSSERCRETKEY, null));
        JSSConfigUtils.clear();
        assertEquals("key-1", JSSConfigUtils.getInst().jssSercretkey);
    }
}
