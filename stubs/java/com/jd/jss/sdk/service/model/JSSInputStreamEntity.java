/* Stand-in for the JD JSS storage SDK (not available): request body that streams an object's data and reports the bytes sent. */
package com.jd.jss.sdk.service.model;

import com.jd.jss.sdk.service.OnFileUploadListener;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JSSInputStreamEntity extends AbstractHttpEntity {

    private final InputStream content;
    private final long length;
    private final OnFileUploadListener listener;

    public JSSInputStreamEntity(InputStream content, long length, OnFileUploadListener listener) {
        this.content = content;
        this.length = length;
        this.listener = listener;
        setContentType("application/octet-stream");
    }

    public JSSInputStreamEntity(StorageObject object) {
        this(object.getDataInputStream(), object.getContentLength(), null);
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public long getContentLength() {
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        return content;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long sent = 0;
        int n;
        try {
            while ((n = content.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                if (listener != null) {
                    listener.onProgress(sent);
                }
            }
            out.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.onStop();
            }
            throw e;
        } finally {
            content.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
