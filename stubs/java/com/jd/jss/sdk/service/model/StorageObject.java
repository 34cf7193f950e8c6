/* Stand-in for the JD JSS storage SDK (not available): an object to upload: its key (file name), bucket, data file, content type and length. */
package com.jd.jss.sdk.service.model;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.service.OnFileUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class StorageObject {

    private String key;
    private String bucketName;
    private String contentType;
    private long contentLength;
    private File dataInputFile;
    private boolean hasReadSource;
    private volatile boolean stop;
    private OnFileUploadListener onFileUploadListener;
    private final Map<String, Object> metadataMap = new HashMap<String, Object>();

    public void setDataInputFile(File file) {
        this.dataInputFile = file;
        this.key = file.getName();
        this.contentLength = file.length();
        this.contentType = URLConnection.guessContentTypeFromName(file.getName());
    }

    public InputStream getDataInputStream() {
        try {
            hasReadSource = true;
            return new FilterInputStream(new FileInputStream(dataInputFile)) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    if (stop) {
                        throw new IOException("upload stopped");
                    }
                    return super.read(b, off, len);
                }
            };
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Map<String, Object> getMetadataMap() {
        return metadataMap;
    }

    public void setHasReadSource(boolean hasReadSource) {
        this.hasReadSource = hasReadSource;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public OnFileUploadListener getOnFileUploadListener() {
        return onFileUploadListener;
    }

    public void setOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
        this.onFileUploadListener = onFileUploadListener;
    }

    @Override
    public String toString() {
        return "StorageObject [key=" + key + ", bucketName=" + bucketName + ", contentType=" + contentType
                + ", contentLength=" + contentLength + "]";
    }
}
