/* Stand-in for the JD JSS storage SDK (not available): base of the storage service: public calls, HTTP client, request signing
   (Authorization: <identifier> <accessKey>:<Base64 HmacSHA1(secretKey, METHOD\nContent-MD5\nContent-Type\nDate|Expires\n/bucket/key)>). */
package com.jd.jss.sdk.service;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.constant.ServicePointEnum;
import com.jd.jss.sdk.service.constant.StatusEnum;
import com.jd.jss.sdk.service.model.Status;
import com.jd.jss.sdk.service.model.StorageBucket;
import com.jd.jss.sdk.service.model.StorageObject;
import com.jd.jss.sdk.service.multiBlock.model.TransferBlock;

import android.util.Base64;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class JCSService {

    private final JCSCredentials providerCredentials;
    protected final HttpClient httpClient;

    public JCSService(JCSCredentials providerCredentials) {
        this.providerCredentials = providerCredentials;
        RegistryBuilder<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        try {
            registry.register("https", SSLConnectionSocketFactory.getSocketFactory());
        } catch (Throwable e) {
            // the platform's own org.apache.http classes can shadow the TLS factory: plain HTTP only
        }
        Registry<ConnectionSocketFactory> socketFactories = registry.build();
        int timeout = ConfigManager.getInstance().getTimeout();
        this.httpClient = HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(socketFactories))
                .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout)
                        .setSocketTimeout(timeout).build())
                .build();
    }

    public JCSCredentials getProviderCredentials() {
        return providerCredentials;
    }

    // ---------------------------------------------------------------- public calls

    /** Uploads the object into the bucket; progress goes to the object's upload listener. */
    public StorageObject putObject(String bucketName, StorageObject object) {
        object.setBucketName(bucketName);
        if (object.getOnFileUploadListener() != null) {
            return putObjectImpl(bucketName, object, ServicePointEnum.DEFAULT, false, true,
                    object.getOnFileUploadListener());
        }
        return putObjectImpl(bucketName, object, ServicePointEnum.DEFAULT, false, true);
    }

    /** Returns a signed download link of an object; invalidTime 0 means it does not expire. */
    public String createOutLink(String bucketName, String objectName, int invalidTime) {
        return createOutLinkImpl(bucketName, objectName, invalidTime, false, ServicePointEnum.DEFAULT);
    }

    // ---------------------------------------------------------------- signing

    protected void authorizeHttpRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName)
            throws IOException {
        authorizeHttpRequest(httpMethod, serviceEnum, bucketName, null);
    }

    protected void authorizeHttpRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName,
                                        String objectKey) throws IOException {
        if (httpMethod.getFirstHeader("Date") == null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            httpMethod.setHeader("Date", format.format(new Date()));
        }
        httpMethod.setHeader("Authorization", getSignatureIdentifier() + " " + providerCredentials.getAccessKey()
                + ":" + sign(httpMethod, bucketName, objectKey));
    }

    /** URL-encoded signature of the request, for a download link. */
    protected String concatsignature(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName)
            throws IOException {
        return concatsignature(httpMethod, serviceEnum, bucketName, null);
    }

    protected String concatsignature(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName,
                                     String objectKey) throws IOException {
        return URLEncoder.encode(sign(httpMethod, bucketName, objectKey), "UTF-8");
    }

    private String sign(HttpRequestBase httpMethod, String bucketName, String objectKey) throws IOException {
        StringBuilder resource = new StringBuilder("/");
        if (bucketName != null && bucketName.length() > 0) {
            resource.append(bucketName);
            if (objectKey != null) {
                resource.append('/').append(objectKey);
            }
        }
        Header expires = httpMethod.getFirstHeader("Expires");
        String stringToSign = httpMethod.getMethod() + "\n"
                + headerValue(httpMethod, "Content-MD5") + "\n"
                + headerValue(httpMethod, "Content-Type") + "\n"
                + (expires != null ? expires.getValue() : headerValue(httpMethod, "Date")) + "\n"
                + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String secret = providerCredentials.getSecretKey() == null ? "" : providerCredentials.getSecretKey();
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String headerValue(HttpRequestBase httpMethod, String name) {
        Header header = httpMethod.getFirstHeader(name);
        return header == null ? "" : header.getValue();
    }

    protected Map<String, Object> renameMetadataKeys(Map<String, Object> metadata) {
        Map<String, Object> renamed = new HashMap<String, Object>();
        if (metadata != null) {
            renamed.putAll(metadata);
        }
        return renamed;
    }

    /** Content-Length is left to the client, which takes it from the request body. */
    protected void addMetadataToHeaders(HttpRequestBase httpMethod, Map<String, Object> metadata) {
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if (entry.getValue() != null && !"Content-Length".equalsIgnoreCase(entry.getKey())) {
                httpMethod.setHeader(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    // ---------------------------------------------------------------- implemented by the REST service

    protected abstract String getSignatureIdentifier();

    protected abstract int getHttpPort();

    protected abstract int getHttpsPort();

    public abstract String getEndpoint();

    protected abstract Status fetchContinueUploadStatusImplMigration(String bucketName, String objectKey,
                                                                     boolean isFiled);

    protected abstract String initUploadImpl(String bucketName, String objectName, long contentLength,
                                             String contentMd5, ServicePointEnum servicePointEnum);

    protected abstract StatusEnum putBlockMappedByteBufferImpl(String uploadId, TransferBlock block,
                                                               ServicePointEnum servicePointEnum);

    protected abstract StatusEnum putBlockImpl(String uploadId, TransferBlock block,
                                               ServicePointEnum servicePointEnum);

    protected abstract StatusEnum putBlockImpl(String uploadId, int blockId, long blockSize, InputStream is,
                                               ServicePointEnum servicePointEnum);

    protected abstract StorageBucket createBucketImpl(String bucketName, String location,
                                                      ServicePointEnum serviceEnum);

    protected abstract StorageBucket createBucketImplForMigration(String bucketName, String location,
                                                                  ServicePointEnum serviceEnum, boolean create2new);

    protected abstract void cancelSecretOutLinkImpl(String bucketName);

    protected abstract StorageBucket[] listAllBucketsImpl(ServicePointEnum serviceEnum);

    protected abstract StorageObject[] listAllObjectsImplPageSize(String bucketName, ServicePointEnum serviceEnum,
                                                                  long startIndex, long requestPageSize);

    protected abstract StorageObject[] listAllObjectsImpl(String bucketName, ServicePointEnum serviceEnum);

    protected abstract void deleteBucketImpl(String bucketName, ServicePointEnum serviceEnum);

    protected abstract String createOutLinkImpl(String bucketName, String objectName, int invalidTime,
                                                boolean isSecret, ServicePointEnum servicePoint);

    protected abstract StorageObject putObjectImpl(String bucketName, StorageObject object,
                                                   ServicePointEnum serviceEnum, boolean sendExpectContinue,
                                                   boolean writeMetadata, OnFileUploadListener listener);

    protected abstract StorageObject putObjectImpl(String bucketName, StorageObject object,
                                                   ServicePointEnum serviceEnum, boolean sendExpectContinue,
                                                   boolean writeMetadata);

    protected abstract StorageObject putObjectImplMigration(String bucketName, StorageObject object,
                                                            ServicePointEnum servicePointEnum,
                                                            boolean sendExpectContinue, boolean writeMetadata,
                                                            boolean clearMetaDataCache);

    protected abstract Map<String, Object> copyObjectImpl(String souceBucketName, String srcKey,
                                                          String destinationBucketName, String destKey,
                                                          Map<String, Object> newObjectMetadata,
                                                          String[] srcEtagCondition);

    protected abstract void deleteObjectImpl(String bucketName, String objectKey, ServicePointEnum servicePoint);

    protected abstract void deleteOutLinkImpl(String bucketName, String objectKey, ServicePointEnum servicePoint);

    protected abstract StorageObject headObjectImpl(String bucketName, String objectKey);

    protected abstract StorageObject getObjectImpl(String bucketName, String objectKey, Long byteRangeStart,
                                                   Long byteRangeEnd, ServicePointEnum servicePoint);

    protected abstract void mergeBlocksImpl(String bucketName, String objectKey, String contentMd5,
                                            ServicePointEnum servicePoint);
}
