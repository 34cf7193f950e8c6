/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): HttpURLConnection wrapper that forwards every call and logs the request time. */
package com.jd.sentry.performance.network.instrumentation.urlconnection;

import com.jd.sentry.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class ShooterHttpURLConnection extends HttpURLConnection {

    private static final String TAG = "ShooterHttpURLConnection";
    private final HttpURLConnection impl;
    private long startTime;
    private boolean reported;

    public ShooterHttpURLConnection(HttpURLConnection impl) {
        super(impl.getURL());
        this.impl = impl;
    }

    private void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    private void end(int code) {
        if (!reported) {
            reported = true;
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.d(TAG, impl.getURL() + " " + code + " " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }
    }

    @Override
    public void connect() throws IOException {
        start();
        impl.connect();
    }

    @Override
    public void disconnect() {
        impl.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return impl.usingProxy();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        start();
        InputStream in = impl.getInputStream();
        end(impl.getResponseCode());
        return in;
    }

    @Override
    public InputStream getErrorStream() {
        return impl.getErrorStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        start();
        return impl.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        start();
        int code = impl.getResponseCode();
        end(code);
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        return impl.getResponseMessage();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        impl.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return impl.getRequestMethod();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        impl.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return impl.getInstanceFollowRedirects();
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        impl.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        impl.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return impl.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        impl.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return impl.getReadTimeout();
    }

    @Override
    public URL getURL() {
        return impl.getURL();
    }

    @Override
    public void setDoInput(boolean doinput) {
        impl.setDoInput(doinput);
    }

    @Override
    public boolean getDoInput() {
        return impl.getDoInput();
    }

    @Override
    public void setDoOutput(boolean dooutput) {
        impl.setDoOutput(dooutput);
    }

    @Override
    public boolean getDoOutput() {
        return impl.getDoOutput();
    }

    @Override
    public void setUseCaches(boolean usecaches) {
        impl.setUseCaches(usecaches);
    }

    @Override
    public boolean getUseCaches() {
        return impl.getUseCaches();
    }

    @Override
    public void setIfModifiedSince(long ifmodifiedsince) {
        impl.setIfModifiedSince(ifmodifiedsince);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        impl.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        impl.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return impl.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return impl.getRequestProperties();
    }

    @Override
    public String getHeaderField(String name) {
        return impl.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return impl.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return impl.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return impl.getHeaderFields();
    }

    @Override
    public String getContentType() {
        return impl.getContentType();
    }

    @Override
    public int getContentLength() {
        return impl.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return impl.getContentLengthLong();
    }

    @Override
    public String getContentEncoding() {
        return impl.getContentEncoding();
    }

    @Override
    public Object getContent() throws IOException {
        return impl.getContent();
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        return impl.getContent(classes);
    }

    @Override
    public Permission getPermission() throws IOException {
        return impl.getPermission();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
