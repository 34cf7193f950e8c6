/*
 * Builds and signs HTTP requests for an object storage service with Apache HttpClient, on top of
 * the JCSService base class. The request-building paths are object upload, the PUT-based
 * createOutLinkImpl overload, and signed link creation; many other overrides only log their
 * arguments and return null or nothing. An upload runs from putObjectImpl through
 * putObjectWithRequestEntityImpl and createObjectImpl to performRestPut. performRestPut builds a
 * PUT with setupConnection, turns metadata into headers, and sends it through performRequest,
 * which accepts only status 200. A link is made by createOutLinkImpl, which has performnewRestPut
 * build an unsent GET, stamp an Expires header and sign it, then assembles host, path, expiry,
 * access key and signature into a URL.
 */
package com.jd.jss.sdk.service.impl.rest.httpclient;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.service.JCSService;
import com.jd.jss.sdk.service.OnFileUploadListener;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.constant.CommonConstants;
import com.jd.jss.sdk.service.constant.ServicePointEnum;
import com.jd.jss.sdk.service.constant.StatusEnum;
import com.jd.jss.sdk.service.model.JSSInputStreamEntity;
import com.jd.jss.sdk.service.model.Status;
import com.jd.jss.sdk.service.model.StorageBucket;
import com.jd.jss.sdk.service.model.StorageObject;
import com.jd.jss.sdk.service.multiBlock.model.TransferBlock;
import com.jd.jss.sdk.service.utils.DateUtils;
import com.jd.jss.sdk.service.utils.LogUtils;
import com.jd.jss.sdk.service.utils.RestUtils;
import com.jd.jss.sdk.service.utils.ServiceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Supplies the base service with its signature identifier, ports and endpoint, and implements the
 * upload and link operations against a host read from ConfigManager at each call.
 */
public class JCSRestService extends JCSService {

    /**
     * Handed to the base class through getSignatureIdentifier, for use wherever that class
     * composes request authorization.
     */
    private static final String JD_SIGNATURE_IDENTIFIER = "Token";
    private static final String JD_REST_HEADER_PREFIX = "";
    private static final String JD_REST_METADATA_PREFIX = "";
    /**
     * Instance field used as the log tag for every debug line in this class; a few error-level
     * calls pass other arguments instead.
     */
    private final String TAG = "JSS-SDK";

    /**
     * The credentials kept by the base class are read back through getProviderCredentials when a
     * link needs the access key.
     */
    public JCSRestService(JCSCredentials providerCredentials) {
        super(providerCredentials);
        LogUtils.d(TAG, "JCSRestService,JCSRestService(credentials: " + providerCredentials + ")");
    }

    /**
     * Passed, with the metadata prefix, to ServiceUtils.cleanRestMetadataMap at the end of
     * createObjectImpl.
     */
    public String getRestHeaderPrefix() {
        return JD_REST_HEADER_PREFIX;
    }

    public String getRestMetadataPrefix() {
        return JD_REST_METADATA_PREFIX;
    }

    @Override
    protected String getSignatureIdentifier() {
        return JD_SIGNATURE_IDENTIFIER;
    }

    /**
     * Returned to the base class; setupConnection builds its URLs from the ConfigManager host
     * string and does not add this port itself.
     */
    @Override
    protected int getHttpPort() {
        return 8080;
    }

    @Override
    protected int getHttpsPort() {
        // 443 is the standard HTTPS port; like the HTTP port, it is only returned to the base
        // class.
        return 443;
    }

    @Override
    public String getEndpoint() {
        // Request URLs in this class do not use this value; setupConnection and createOutLinkImpl
        // both read ConfigManager.getInstance().getHostName() instead.
        return CommonConstants.CS_DEFAULT_HOSTNAME;
    }

    /**
     * 继续迁移时查询进度
     */
    @Override
    protected Status fetchContinueUploadStatusImplMigration(String bucketName,
                                                            String objectKey, boolean isFiled) {
        LogUtils.d(TAG, "JCSRestService, " + "null implements fetchContinueUploadStatusImplMigration"
                + "(bucketName: " + bucketName + ", objectKey:" + objectKey + ", flag:" + isFiled + ")");
        return null;
    }

    /**
     * Logs its arguments and returns null without building a request, so a caller of this override
     * gets no upload id.
     */
    @Override
    protected String initUploadImpl(String bucketName, String objectName,
                                    long contentLength, String contentMd5,
                                    ServicePointEnum servicePointEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements initUploadImpl" + "(bucketName: " + bucketName
                        + ", objectName:" + objectName + ", " + "fileSize:" + contentLength + ", md5:"
                        + contentMd5 + ", servicePointEnum:" + servicePointEnum + ")");
        return null;
    }

    @Override
    protected StatusEnum putBlockMappedByteBufferImpl(String uploadId,
                                                      TransferBlock block, ServicePointEnum servicePointEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements putBlockMappedByteBufferImpl" + "(uploadId: " + uploadId
                        + ", block:" + block + ", servicePointEnum:" + servicePointEnum + ")");
        return null;
    }

    @Override
    protected StatusEnum putBlockImpl(String uploadId, TransferBlock block,
                                      ServicePointEnum servicePointEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements putBlockImpl" + "(uploadId: " + uploadId
                        + ", block:" + block + ", servicePointEnum:" + servicePointEnum + ")");
        return null;
    }

    @Override
    protected StatusEnum putBlockImpl(String uploadId, int blockId,
                                      long blockSize, InputStream is, ServicePointEnum servicePointEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements putBlockImpl" + "(uploadId: " + uploadId
                        + ", blockSeqNum:" + blockId + ", blockSize:" + blockSize + ", is:" + is
                        + ", servicePointEnum:" + servicePointEnum + ")");
        return null;
    }

    /**
     * Logs and returns null; no bucket request is built here.
     */
    @Override
    protected StorageBucket createBucketImpl(String bucketName, String location,
                                             ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements createBucketImpl" + "(bucketName: " + bucketName
                        + ", location:" + location + ", serviceEnum:" + serviceEnum + ")");
        return null;
    }

    @Override
    protected StorageBucket createBucketImplForMigration(String bucketName,
                                                         String location, ServicePointEnum serviceEnum, boolean create2new) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements createBucketImplForMigration" + "(bucketName: " + bucketName
                        + ", location:" + location + ", serviceEnum:" + serviceEnum + ", flag:" + create2new + ")");
        return null;
    }

    @Override
    protected void cancelSecretOutLinkImpl(String bucketName) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements cancelSecretOutLinkImpl" + "(url:" + bucketName + ")");
        return;
    }

    /**
     * Logs and returns null; no listing request is built here.
     */
    @Override
    protected StorageBucket[] listAllBucketsImpl(ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements listAllBucketsImpl" + "(serviceEnum:" + serviceEnum + ")");
        return null;
    }

    @Override
    protected StorageObject[] listAllObjectsImplPageSize(
            String bucketName, ServicePointEnum serviceEnum, long startIndex,
            long requestPageSize) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements listAllObjectsImplPageSize" + "(bucketName: " + bucketName
                        + ", serviceEnum:" + serviceEnum + ", startIndex:" + startIndex + ", lastIndex:"
                        + requestPageSize + ")");
        return null;
    }

    @Override
    protected StorageObject[] listAllObjectsImpl(String bucketName,
                                                 ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements deleteObjectImpl" + "(bucketName: " + bucketName
                        + ", serviceEnum:" + serviceEnum + ")");
        return null;
    }

    @Override
    protected void deleteBucketImpl(String bucketName,
                                    ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService, " + "null implements deleteObjectImpl" + "(bucketName: " + bucketName
                        + ", serviceEnum:" + serviceEnum + ")");
    }

    /**
     * Produces a signed download link in two steps: createnewOutLinkImpl signs a GET for the
     * object without sending it, then this method joins host, optional bucket, encoded key and the
     * query string Expires, AccessKey and Signature. invalidTime and isSecret reach only the
     * signed request, not the returned link.
     */
    @Override
    protected String createOutLinkImpl(String bucketName, String objectName,
                                       int invalidTime, boolean isSecret, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ",createOutLinkImpl" + "(bucketName: " + bucketName + ", objectName:"
                        + objectName + ", invalidTime:" + invalidTime + ", isSecret:" + isSecret
                        + ", serviceEnum:" + servicePoint + ")");
        // Starts empty, so the only header createnewOutLinkImpl adds is Content-Type, defaulted to
        // application/octet-stream because no content type is passed.
        Map<String, Object> metadata = new HashMap<String, Object>();
        Map<String, String> requestParameters = new HashMap<String, String>();
        // These become query parameters on the signed request's URL through setupConnection; the
        // link built below carries none of them.
        requestParameters.put("invalidTime", String.valueOf(invalidTime));
        requestParameters.put("isSecret", Boolean.toString(isSecret));

        // The signed GET carries no body, so null is passed through to performnewRestPut.
        HttpEntity requestEntity = null;
        // Receives the raw key; setupConnection encodes it when building the URL that gets signed.
        String signature = createnewOutLinkImpl(bucketName, objectName, null, requestEntity, metadata,
                requestParameters, servicePoint);

        // Subtracts the value DateUtils returns for a fixed reference time from the current
        // millisecond clock and divides by 1000. The result is a whole-second count written into
        // the link as Expires; it is computed separately from the Expires header set in
        // performnewRequest.
        long stampTime = (System.currentTimeMillis() - DateUtils.convertDateTime2Msec("1900-01-01 00:00:00")) / 1000;
        // 对象key做编码处理
        objectName = RestUtils.encodeUrlString(objectName);
        String outLink = null;
        String hostname = ConfigManager.getInstance().getHostName();
        // Read once here; setupConnection reads the same setting again while building the URL that
        // is signed.
        final int APP_TYPE_VALUE = ConfigManager.getInstance().getAppType();
        LogUtils.d(TAG,
                "JCSRestService" + ", createOutLinkImpl(" + "APP_TYPE_VALUE: " + APP_TYPE_VALUE + ")");
        // App types 1 and 2 leave the bucket out of the link path.
        // Types 3, 4 and any value not listed put the bucket between host and key. This must stay in step with the same
        // switch in setupConnection, or the link path will not match the signed path.
        switch (APP_TYPE_VALUE) {
            case 1:
            case 2:
                // With host h, key k, expiry 100, access key AK and signature S this yields h, the
                // path delimiter, k, the question-mark constant, then
                // Expires=100&AccessKey=AK&Signature=S.
                outLink = hostname + CommonConstants.FILE_PATH_DELIM + objectName
                        + CommonConstants.URL_PARAM_QUESTION_MARK + "Expires=" + Long.toString(stampTime)
                        + "&AccessKey=" + getProviderCredentials().getAccessKey() + "&Signature="
                        + signature;
                break;
            case 3:
                // Same as the case above with the bucket and a second delimiter inserted, for
                // example h, delimiter, b, delimiter, k, then the same query string.
                outLink = hostname + CommonConstants.FILE_PATH_DELIM + bucketName
                        + CommonConstants.FILE_PATH_DELIM + objectName + CommonConstants.URL_PARAM_QUESTION_MARK
                        + "Expires=" + Long.toString(stampTime) + "&AccessKey="
                        + getProviderCredentials().getAccessKey() + "&Signature=" + signature;
                break;
            case 4:
                outLink = hostname + CommonConstants.FILE_PATH_DELIM + bucketName
                        + CommonConstants.FILE_PATH_DELIM + objectName + CommonConstants.URL_PARAM_QUESTION_MARK
                        + "Expires=" + Long.toString(stampTime) + "&AccessKey="
                        + getProviderCredentials().getAccessKey() + "&Signature=" + signature;
                break;
            default:
                // Any app type other than 1 to 4 falls here and builds the same bucket-and-key
                // layout as types 3 and 4.
                outLink = hostname + CommonConstants.FILE_PATH_DELIM + bucketName
                        + CommonConstants.FILE_PATH_DELIM + objectName
                        + CommonConstants.URL_PARAM_QUESTION_MARK + "Expires=" + Long.toString(stampTime)
                        + "&AccessKey=" + getProviderCredentials().getAccessKey() + "&Signature="
                        + signature;
                break;
        }
        LogUtils.e("=============================outLink = " + outLink);
        return outLink;
    }

    /**
     * Returns only a signature string; the request it signs is never executed. It copies and
     * completes the metadata, then hands it to performnewRestPut to become headers on the GET
     * being signed.
     */
    protected String createnewOutLinkImpl(String bucketName, String objectKey, String contentType,
                                          HttpEntity requestEntity, Map<String, Object> metadata,
                                          Map<String, String> requestParameters, ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService" + ", createnewOutLinkImpl" + "(bucketName: " + bucketName + ", objectKey:"
                        + objectKey + ", contentType: " + contentType + ", " + "requestEntity:" + requestEntity
                        + ", metadata:" + metadata + ", requestParams:" + requestParameters
                        + ", serviceEnum:" + serviceEnum + ")");
        Map<String, Object> metadata2 = null;
        // A null map becomes an empty one, and a non-null map is copied into a new HashMap, so
        // adding Content-Type never changes the caller's map.
        if (null == metadata) {
            metadata2 = new HashMap<String, Object>();
        } else {
            metadata2 = new HashMap<String, Object>(metadata);
        }

        // Content-Type is always present afterwards: the given value, or application/octet-stream
        // when contentType is null.
        if (contentType != null) {
            metadata2.put("Content-Type", contentType);
        } else {
            metadata2.put("Content-Type", "application/octet-stream");
        }

        String signature = performnewRestPut(bucketName, objectKey, metadata2, requestParameters,
                requestEntity, true, serviceEnum);
        LogUtils.d(TAG, "signature:" + signature);
        return signature;
    }

    /**
     * Unlike the five-argument overload, this one sends a real PUT with the metadata as headers
     * and returns the response body as a string. The Content-Type defaulting matches
     * createnewOutLinkImpl. A status other than 200 surfaces as the ServiceException thrown by
     * performRequest.
     */
    protected String createOutLinkImpl(String bucketName, String objectKey, String contentType,
                                       HttpEntity requestEntity, Map<String, Object> metadata,
                                       Map<String, String> requestParameters, ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService" + ", copyObjectImpl" + "(bucketName: " + bucketName + ", objectKey:"
                        + objectKey + ", contentType: " + contentType + ", " + "requestEntity:" + requestEntity
                        + ", metadata:" + metadata + ", requestParams:" + requestParameters
                        + ", serviceEnum:" + serviceEnum + ")");
        Map<String, Object> metadata2 = null;
        if (null == metadata) {
            metadata2 = new HashMap<String, Object>();
        } else {
            metadata2 = new HashMap<String, Object>(metadata);
        }

        if (contentType != null) {
            metadata2.put("Content-Type", contentType);
        } else {
            metadata2.put("Content-Type", "application/octet-stream");
        }
        // autoRelease is true, and the request entity's content is closed inside performRestPut
        // after the response arrives.
        HttpResponse httpResponse = performRestPut(bucketName, objectKey, metadata2, requestParameters,
                requestEntity, true, serviceEnum);
        // The lines are joined with the line breaks dropped, so a body of "a" then "b" on two
        // lines comes back as "ab".
        StringBuilder responseBuilder = new StringBuilder();
        try {
            // A response with no entity returns an empty string.
            if (httpResponse.getEntity() != null) {
                try {
                    // Bytes are decoded with InputStreamReader's platform default charset, since
                    // none is given.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
                            .getContent()));
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        responseBuilder.append(inputLine);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Throwable e) {
            throw e;
        }
        return responseBuilder.toString();
    }

    /**
     * Wraps the object's data stream, its declared content length and the listener in a
     * JSSInputStreamEntity and uploads it. sendExpectContinue and writeMetadata appear only in the
     * log line.
     */
    @Override
    protected StorageObject putObjectImpl(String bucketName, StorageObject object, ServicePointEnum serviceEnum,
                                          boolean sendExpectContinue, boolean writeMetadata, OnFileUploadListener listener) {
        LogUtils.d(TAG,
                "JCSRestService" + ", putObjectImpl" + "(bucketName: " + bucketName + ", object:" + object
                        + ", serviceEnum: " + serviceEnum + ", explicitContinue:" + sendExpectContinue
                        + ", isCheckContent:" + writeMetadata + ")");
        HttpEntity requestEntity = new JSSInputStreamEntity(object.getDataInputStream(),
                object.getContentLength(), listener);
        // The metadata map built by createObjectImpl from the response is not copied back; the
        // same object instance is returned.
        this.putObjectWithRequestEntityImpl(bucketName, object, requestEntity, null, serviceEnum);
        // Runs only after the upload call returns; if performRestPut throws, the flag is left
        // unchanged.
        object.setHasReadSource(false);
        return object;
    }

    @Override
    protected StorageObject putObjectImpl(String bucketName, StorageObject object, ServicePointEnum serviceEnum,
                                          boolean sendExpectContinue, boolean writeMetadata) {
        LogUtils.d(TAG,
                "JCSRestService" + ", putObjectImpl" + "(bucketName: " + bucketName + ", object:" + object
                        + ", serviceEnum: " + serviceEnum + ", explicitContinue:" + sendExpectContinue
                        + ", isCheckContent:" + writeMetadata + ")");
        // Same flow as the listener overload, except the entity is built from the whole
        // StorageObject rather than from its stream and length.
        HttpEntity requestEntity = new JSSInputStreamEntity(object);
        this.putObjectWithRequestEntityImpl(bucketName, object, requestEntity, null, serviceEnum);
        object.setHasReadSource(false);
        return object;
    }

    /**
     * Logs and returns null; no migration request is built here.
     */
    @Override
    protected StorageObject putObjectImplMigration(String bucketName,
                                                   StorageObject object, ServicePointEnum servicePointEnum,
                                                   boolean sendExpectContinue, boolean writeMetadata, boolean clearMetaDataCache) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements putObjectImplMigration" + "(bucketName: " + bucketName
                        + ", object:" + object + ", serviceEnum: " + servicePointEnum + ", explicitContinue:"
                        + sendExpectContinue + ", isCheckContent:" + writeMetadata + ", " + "flag:"
                        + clearMetaDataCache + ")");
        return null;
    }

    /**
     * Logs and returns null; no copy request is built here.
     */
    @Override
    protected Map<String, Object> copyObjectImpl(String souceBucketName, String srcKey,
                                                 String destinationBucketName, String destKey, Map<String, Object> newObjectMetadata,
                                                 String[] srcEtagCondition) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements copyObjectImpl" + "(sourceBucketName: "
                        + souceBucketName + ", sourceObjectKey:" + srcKey + ", destinationBucketName: "
                        + destinationBucketName + ", destinationObjectKey:" + destKey + ", "
                        + "destinationMetadata:" + newObjectMetadata + ", ifMatchTags:" + srcEtagCondition + ")");
        return null;
    }

    @Override
    protected void deleteObjectImpl(String bucketName, String objectKey, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements deleteObjectImpl" + "(bucketName: " + bucketName
                        + ", objectKey:" + objectKey + ", serviceEnum: " + servicePoint + ")");

    }

    @Override
    protected void deleteOutLinkImpl(String bucketName, String objectKey, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements deleteObjectImpl" + "(bucketName: " + bucketName
                        + ", objectKey:" + objectKey + ", serviceEnum: " + servicePoint + ")");
    }

    @Override
    protected StorageObject headObjectImpl(String bucketName, String objectKey) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements deleteObjectImpl" + "(bucketName: " + bucketName
                        + ", objectKey:" + objectKey + ")");
        return null;
    }

    @Override
    protected StorageObject getObjectImpl(String bucketName, String objectKey, Long byteRangeStart,
                                          Long byteRangeEnd, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ", null " + "implements getObjectImpl" + "(bucketName: " + bucketName
                        + ", objectKey:" + objectKey + ", byteRangeStart: " + byteRangeStart + ", "
                        + "byteRangeEnd:" + byteRangeEnd + ", serviceEnum:" + servicePoint + ") ");
        return null;
    }

    @Override
    protected void mergeBlocksImpl(String bucketName, String objectKey, String contentMd5, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ",null implements mergeBlocksImpl" + "(bucketName: " + bucketName + ", objectName:"
                        + objectKey + ", " + "uploadId: " + contentMd5 + ", serviceEnum:" + servicePoint + ")");
    }

    /**
     * Unpacks key, content type and metadata map from the object and forwards them; the map
     * returned by createObjectImpl is discarded here.
     */
    protected void putObjectWithRequestEntityImpl(String bucketName, StorageObject storageObject,
                                                  HttpEntity requestEntity, Map<String, String> requestParameters, ServicePointEnum servicePoint) {
        LogUtils.d(TAG,
                "JCSRestService" + ", putObjectWithRequestEntityImpl" + "(bucketName: " + bucketName + ", "
                        + "object:" + storageObject + ", requestEntity: " + requestEntity + ", requestParams:"
                        + requestParameters + ", serviceEnum:" + servicePoint + ")");
        createObjectImpl(bucketName, storageObject.getKey(),
                storageObject.getContentType(), requestEntity, storageObject.getMetadataMap(),
                requestParameters, servicePoint);
    }

    /**
     * Sends the PUT, then merges what was sent with what came back into one map. Later puts win,
     * so a response header overrides a request metadata entry of the same name, and Content-Length
     * from the entity overrides both. The combined map is finally passed through
     * ServiceUtils.cleanRestMetadataMap with this class's header and metadata prefixes.
     */
    protected Map<String, Object> createObjectImpl(String bucketName, String objectKey, String contentType,
                                                   HttpEntity requestEntity, Map<String, Object> metadata, Map<String, String> requestParameters,
                                                   ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService" + ", createObjectImpl" + "(bucketName: " + bucketName + ", objectKey:"
                        + objectKey + ", contentType: " + contentType + ", " + "requestEntity:" + requestEntity
                        + ", metadata:" + metadata + ", requestParams:" + requestParameters
                        + ", serviceEnum:" + serviceEnum + ")");
        Map<String, Object> metadata2 = null;
        // Copying into a new HashMap keeps the caller's metadata map, often the object's own,
        // unchanged when Content-Type is added.
        if (null == metadata) {
            metadata2 = new HashMap<String, Object>();
        } else {
            metadata2 = new HashMap<String, Object>(metadata);
        }

        if (contentType != null) {
            metadata2.put("Content-Type", contentType);
            LogUtils.d(TAG, "http header,Content-Type:  " + contentType);
        } else {
            metadata2.put("Content-Type", "application/octet-stream");
            LogUtils.d(TAG, "http header,Content-Type:  " + "application/octet-stream");
        }
        // The key is run through RestUtils.stringFilter before setupConnection encodes it, so the
        // path sent is built from the filtered form of the key.
        HttpResponse httpResponse = performRestPut(bucketName, RestUtils.stringFilter(objectKey), metadata2,
                requestParameters, requestEntity, true, serviceEnum);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(metadata2);
        // Response header names are used as keys exactly as the server sent them.
        map.putAll(convertHeadersToMap(httpResponse.getAllHeaders()));
        // Closing the response content releases that stream once the headers have been copied out;
        // the body is never read.
        closeEntity(httpResponse.getEntity());

        // HttpEntity reports a negative length when the size is unknown, so this entry can be "-1"
        // for a streaming entity of unknown size.
        if (requestEntity != null) {
            map.put("Content-Length", String.valueOf(requestEntity.getContentLength()));
        }

        return ServiceUtils.cleanRestMetadataMap(map, getRestHeaderPrefix(), getRestMetadataPrefix());
    }

    /**
     * Flattens response headers into a name-to-value map. A null array gives an empty map, and
     * when a name repeats, the last header with that name wins.
     */
    private Map<String, Object> convertHeadersToMap(Header[] headers) {
        LogUtils.d(TAG, "JCSRestService" + ", convertHeadersToMap" + "(headers: " + headers + ")");
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; headers != null && i < headers.length; i++) {
            map.put(headers[i].getName(), headers[i].getValue());
        }
        return map;
    }

    /**
     * Closes the entity's content stream and ignores failures. getContent can throw
     * IllegalStateException for a one-shot entity whose stream was already taken, and that case is
     * swallowed along with IOException.
     */
    private void closeEntity(HttpEntity entity) {
        LogUtils.d(TAG, "JCSRestService" + ", closeEntity" + "(requestEntity: " + entity + ")");
        if (entity != null) {
            InputStream releaseInstream;
            try {
                releaseInstream = entity.getContent();
                releaseInstream.close();
            } catch (IllegalStateException e1) {

            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a PUT with setupConnection, turns the renamed metadata into headers, attaches the
     * entity and sends it through the objectKey-aware performRequest. It returns the live
     * response, so the caller is responsible for the response entity. The many log lines before
     * and after the request only report state.
     */
    protected HttpResponse performRestPut(String bucketName, String objectKey,
                                          Map<String, Object> metadata, Map<String, String> requestParameters,
                                          HttpEntity requestEntity, boolean autoRelease, ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService" + ", performRestPut" + "(bucketName: " + bucketName + ", objectKey:"
                        + objectKey + ", metadata: " + metadata + ", requestParameters:" + requestParameters
                        + ", " + "requestEntity:" + requestEntity + ", autoRelease:" + autoRelease + ", "
                        + "serviceEnum:" + serviceEnum + ") ----" + ">");
        if (metadata != null)
            LogUtils.d(TAG, "JCSRestService" + ", metadata: " + metadata.toString() + ")  ");
        else
            LogUtils.d(TAG, "JCSRestService" + ", null == metadata:  ");

        if (requestParameters != null)
            LogUtils.d(TAG,
                    "JCSRestService" + ", requestParameters: " + requestParameters.toString() + ")  ");
        else
            LogUtils.d(TAG, "JCSRestService" + ", null == requestParameters  ");
        if (requestEntity != null) {
            LogUtils.d(TAG, "JCSRestService" + ", requestEntity: " + requestEntity.toString() + ")  ");
            try {
                LogUtils.d(TAG, "JCSRestService" + ", requestEntity.getContent(): "
                        + requestEntity.getContent().toString() + ")  ");
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else
            LogUtils.d(TAG, "JCSRestService" + ", null == requestEntit  ");

        // Passing PUT makes setupConnection return an HttpPut, which is what makes the casts to
        // HttpPut below hold.
        HttpRequestBase httpMethod = setupConnection(RestStorageService.HTTP_METHOD.PUT, bucketName, objectKey,
                requestParameters, serviceEnum);

        // renameMetadataKeys and addMetadataToHeaders are inherited; the map passed in is not
        // modified here.
        Map<String, Object> renamedMetadata = renameMetadataKeys(metadata);
        // Add all metadata items as request headers
        addMetadataToHeaders(httpMethod, renamedMetadata);
        ((HttpPut) httpMethod).setEntity(requestEntity);

        if (((HttpPut) httpMethod).getEntity() != null)
            LogUtils.d(TAG, "JCSRestService" + ", (((HttpPut) httpMethod).getEntity()): "
                    + ((HttpPut) httpMethod).getEntity().toString() + ")  ");
        else
            LogUtils.d(TAG, "JCSRestService" + ", null == ((HttpPut) httpMethod).getEntity())  ");
        if (((HttpPut) httpMethod).getParams() != null)
            LogUtils.d(TAG, "JCSRestService" + ", (((HttpPut) httpMethod).getParams()): "
                    + ((HttpPut) httpMethod).getParams().toString() + ")  ");
        else
            LogUtils.d(TAG, "JCSRestService" + ", null == ((HttpPut) httpMethod).getParams())  ");
        if (httpMethod.getURI() != null)
            LogUtils.d(TAG,
                    "JCSRestService" + ", (((HttpPut) httpMethod).getURI()): " + httpMethod.getURI().toString()
                            + ")  ");
        else
            LogUtils.d(TAG, "JCSRestService" + ", null == httpMethod.getURI()  ");

        // Only 200 is accepted: a 201 or 204, for example, takes the error path and is thrown as
        // ServiceException. A new array is passed each time, because performRequest sorts it in
        // place.
        HttpResponse httpResponse = performRequest(httpMethod, new int[]{HttpStatus.SC_OK}, serviceEnum,
                bucketName, objectKey);

        // Runs only when performRequest returns normally; on a ServiceException the request entity
        // is not closed here.
        closeEntity(requestEntity);

        return httpResponse;
    }

    /**
     * Despite the name, this builds a GET, not a PUT, and never executes it. It adds the metadata
     * as headers and returns the signature that performnewRequest computes for that request.
     */
    protected String performnewRestPut(String bucketName, String objectKey,
                                       Map<String, Object> metadata, Map<String, String> requestParameters,
                                       HttpEntity requestEntity, boolean autoRelease, ServicePointEnum serviceEnum) {
        LogUtils.d(TAG,
                "JCSRestService" + ", performnewRestPut" + "(bucketName: " + bucketName + ", objectKey:"
                        + objectKey + ", metadata: " + metadata + ", requestParameters:" + requestParameters
                        + ", " + "requestEntity:" + requestEntity + ", autoRelease:" + autoRelease + ", "
                        + "serviceEnum:" + serviceEnum + ") ----" + ">");
        HttpRequestBase httpMethod = setupConnection(RestStorageService.HTTP_METHOD.GET, bucketName, objectKey,
                requestParameters, serviceEnum);

        Map<String, Object> renamedMetadata = renameMetadataKeys(metadata);
        // Add all metadata items as request headers
        addMetadataToHeaders(httpMethod, renamedMetadata);
        // 生成外链使用的关键参数

        return performnewRequest(httpMethod, serviceEnum, bucketName, objectKey);

    }

    /**
     * Authorizes the request with bucket only, executes it and returns the response when the
     * status is expected. Otherwise it builds a detailed ServiceException from the status line,
     * headers and body. It differs from the next overload only in not passing an object key to
     * authorizeHttpRequest.
     */
    private HttpResponse performRequest(HttpRequestBase httpMethod, int[] expectedResponseCodes,
                                        ServicePointEnum serviceEnum, String bucketName) {
        LogUtils.d(TAG,
                "JCSRestService" + ", performRequest" + "(httpMethod: " + httpMethod + ", expectedResponseCodes:"
                        + expectedResponseCodes + ") ----" + ">");
        try {
            authorizeHttpRequest(httpMethod, serviceEnum, bucketName);
            HttpResponse response = httpClient.execute(httpMethod);

            int responseCode = response.getStatusLine().getStatusCode();
            // binarySearch needs sorted input; the sort happens in place on the caller's array.
            Arrays.sort(expectedResponseCodes);
            // With expected {200} and a 404 reply, binarySearch returns a negative index and the
            // error path runs.
            if (Arrays.binarySearch(expectedResponseCodes, responseCode) < 0) {
                StringBuilder responseBuilder = new StringBuilder();
                if (response.getEntity() != null) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                                .getContent()));
                        String inputLine;
                        while ((inputLine = reader.readLine()) != null) {
                            responseBuilder.append(inputLine);
                        }
                    } catch (Exception e) {
                        // the error body is optional for the message
                    } finally {
                        // The response content is closed whether reading succeeded or not, before
                        // the exception is built.
                        closeEntity(response.getEntity());
                    }
                }

                // The message reads as the prefix, method, path, status code, reason phrase and
                // body, space-separated, for example CS Error Message: PUT /b/k 403 Forbidden
                // followed by the body text.
                StringBuilder errorMessageBuilder = new StringBuilder();
                errorMessageBuilder.append("CS Error Message:").append(" ");
                errorMessageBuilder.append(httpMethod.getMethod()).append(" ");
                errorMessageBuilder.append(httpMethod.getURI().getPath()).append(" ");
                errorMessageBuilder.append(responseCode).append(" ");
                errorMessageBuilder.append(response.getStatusLine().getReasonPhrase()).append(" ");
                errorMessageBuilder.append(responseBuilder.toString());
                ServiceException exception = new ServiceException(errorMessageBuilder.toString(),
                        responseBuilder.toString());
                exception.setRequestHost(httpMethod.getURI().getHost());
                exception.setRequestPath(httpMethod.getURI().getPath());
                // Falls back to the local clock's Date.toString() when the server sent no Date
                // header.
                exception
                        .setResponseDate(response.getFirstHeader("Date") != null ? response
                                .getFirstHeader("Date").getValue() : new Date().toString());
                exception.setResponseHeaders(response.getAllHeaders());
                exception.setRequestVerb(httpMethod.getMethod());
                exception.setResponseCode(responseCode);
                exception.setResponseStatus(response.getStatusLine().getReasonPhrase());
                LogUtils.e(TAG, "JCSRestService" + ", performRequest" + ", Exception:", exception);
                throw exception;
            }
            return response;
        } catch (IOException e) {
            httpMethod.abort();
            LogUtils.e(TAG, "JCSRestService" + ", performRequest" + ", Exception:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * Same status check and error building as the overload above, but the object key is also
     * passed to authorizeHttpRequest; performRestPut uses this overload.
     */
    private HttpResponse performRequest(HttpRequestBase httpMethod, int[] expectedResponseCodes,
                                        ServicePointEnum serviceEnum, String bucketName, String objectKey) {
        LogUtils.d(TAG,
                "JCSRestService" + ", performRequest" + "(httpMethod: " + httpMethod + ", expectedResponseCodes:"
                        + expectedResponseCodes + ") ----" + ">");
        try {
            authorizeHttpRequest(httpMethod, serviceEnum, bucketName, objectKey);
            HttpResponse response = httpClient.execute(httpMethod);

            int responseCode = response.getStatusLine().getStatusCode();
            Arrays.sort(expectedResponseCodes);
            if (Arrays.binarySearch(expectedResponseCodes, responseCode) < 0) {
                StringBuilder responseBuilder = new StringBuilder();
                if (response.getEntity() != null) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                                .getContent()));
                        String inputLine;
                        while ((inputLine = reader.readLine()) != null) {
                            responseBuilder.append(inputLine);
                        }
                    } catch (Exception e) {
                        // the error body is optional for the message
                    } finally {
                        closeEntity(response.getEntity());
                    }
                }

                StringBuilder errorMessageBuilder = new StringBuilder();
                errorMessageBuilder.append("CS Error Message:").append(" ");
                errorMessageBuilder.append(httpMethod.getMethod()).append(" ");
                errorMessageBuilder.append(httpMethod.getURI().getPath()).append(" ");
                errorMessageBuilder.append(responseCode).append(" ");
                errorMessageBuilder.append(response.getStatusLine().getReasonPhrase()).append(" ");
                errorMessageBuilder.append(responseBuilder.toString());
                ServiceException exception = new ServiceException(errorMessageBuilder.toString(),
                        responseBuilder.toString());
                exception.setRequestHost(httpMethod.getURI().getHost());
                exception.setRequestPath(httpMethod.getURI().getPath());
                exception
                        .setResponseDate(response.getFirstHeader("Date") != null ? response
                                .getFirstHeader("Date").getValue() : new Date().toString());
                exception.setResponseHeaders(response.getAllHeaders());
                exception.setRequestVerb(httpMethod.getMethod());
                exception.setResponseCode(responseCode);
                exception.setResponseStatus(response.getStatusLine().getReasonPhrase());
                LogUtils.e(TAG, "JCSRestService" + ", performRequest" + ", Exception:", exception);
                throw exception;
            }
            return response;
        } catch (IOException e) {
            httpMethod.abort();
            LogUtils.e(TAG, "JCSRestService" + ", performRequest" + ", Exception:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * Does not send anything: it stamps an Expires header and returns the string from
     * concatsignature for the prepared request.
     */
    private String performnewRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName) {
        LogUtils
                .d(TAG,
                        "JCSRestService" + ", performnewRequest" + "(httpMethod: " + httpMethod + ", " + "serviceEnum:"
                                + serviceEnum + ") ----" + ">");
        // Same whole-second count as in createOutLinkImpl, written as the Expires header value.
        long stampTime = (System.currentTimeMillis() - DateUtils.convertDateTime2Msec("1900-01-01 00:00:00")) / 1000;
        try {
            String stampTimeString = Long.toString(stampTime);
            // Set before concatsignature runs, so the header is already on the request when the
            // signature is computed.
            httpMethod.addHeader("Expires", stampTimeString);

            LogUtils.d(TAG, "http header,Expires:  " + stampTimeString);
            return concatsignature(httpMethod, serviceEnum, bucketName);
        } catch (IOException e) {
            httpMethod.abort();
            throw new ServiceException(e);
        }
    }

    /**
     * Same as the overload above, but the object key is also passed to concatsignature;
     * performnewRestPut uses this overload.
     */
    private String performnewRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName, String objectKey) {
        LogUtils
                .d(TAG,
                        "JCSRestService" + ", performnewRequest" + "(httpMethod: " + httpMethod + ", " + "serviceEnum:"
                                + serviceEnum + ") ----" + ">");
        long stampTime = (System.currentTimeMillis() - DateUtils.convertDateTime2Msec("1900-01-01 00:00:00")) / 1000;
        try {
            String stampTimeString = Long.toString(stampTime);
            httpMethod.addHeader("Expires", stampTimeString);

            LogUtils.d(TAG, "http header,Expires:  " + stampTimeString);
            return concatsignature(httpMethod, serviceEnum, bucketName, objectKey);
        } catch (IOException e) {
            httpMethod.abort();
            throw new ServiceException(e);
        }
    }


    /**
     * Turns the method, bucket, key and parameters into an HttpClient request on the ConfigManager
     * host. It picks one of three path shapes, appends query parameters, then creates the matching
     * request type.
     */
    private HttpRequestBase setupConnection(RestStorageService.HTTP_METHOD method, String bucketName, String objectKey,
                                            Map<String, String> requestParameters, ServicePointEnum serviceEnum) {
        LogUtils
                .d(TAG,
                        "JCSRestService" + ", setupConnection" + "(method: " + method + ", bucketName:" + bucketName
                                + ", objectKey: " + objectKey + ", requestParameters:" + requestParameters + ", "
                                + "serviceEnum:" + serviceEnum + ")" + "----" + ">");

        String fileServerUrl = ConfigManager.getInstance().getHostName();
        String fullUrl = "";
        // An empty bucket name gives the host, the delimiter and '/'; any object key is ignored in
        // this case.
        if ((bucketName != null) && (bucketName.equals(""))) {
            LogUtils.e(TAG, "===============url1");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(fileServerUrl).append(CommonConstants.FILE_PATH_DELIM);
            fullUrl = urlBuilder.toString() + '/';
        } else if ((bucketName != null) && (objectKey == null)) {
            LogUtils.e(TAG, "===============url2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(fileServerUrl).append(CommonConstants.FILE_PATH_DELIM);
            urlBuilder.append(RestUtils.encodeUrlString(bucketName));
            fullUrl = urlBuilder.toString();
        } else {
            LogUtils.e(TAG, "===============url3");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(fileServerUrl).append(CommonConstants.FILE_PATH_DELIM);
            final int APP_TYPE_VALUE = ConfigManager.getInstance().getAppType();
            LogUtils.d(TAG,
                    "JCSRestService" + ", setupConnection(" + "APP_TYPE_VALUE: " + APP_TYPE_VALUE + ")");
            // With a null bucket the app type is not consulted and the path is just the host, the
            // delimiter and the encoded key.
            if (bucketName != null) {
                switch (APP_TYPE_VALUE) {
                    case 1:
                    case 2:
                        break;
                    case 3:
                        urlBuilder.append(RestUtils.encodeUrlString(bucketName)).append(
                                CommonConstants.FILE_PATH_DELIM);
                        break;
                    case 4:
                        urlBuilder.append(RestUtils.encodeUrlString(bucketName)).append(
                                CommonConstants.FILE_PATH_DELIM);
                        break;
                    default:
                        urlBuilder.append(RestUtils.encodeUrlString(bucketName)).append(
                                CommonConstants.FILE_PATH_DELIM);
                        break;
                }
            } else
                urlBuilder.append("");
            // A null key adds nothing, so a null bucket and a null key give just the host and the
            // delimiter.
            if (objectKey != null)
                urlBuilder.append(RestUtils.encodeUrlString(objectKey));
            else
                urlBuilder.append("");
            fullUrl = urlBuilder.toString();
        }
        LogUtils.e(TAG, "===============url = " + fullUrl);
        // Parameters are appended without encoding, in HashMap iteration order. With
        // invalidTime=60 and isSecret=true, the first entry follows the question-mark constant and
        // the next one follows "&", giving for example invalidTime=60&isSecret=true.
        if ((requestParameters != null) && (requestParameters.size() != 0)) {
            Iterator<Map.Entry<String, String>> ittr = requestParameters.entrySet().iterator();
            while (ittr.hasNext()) {
                String temp = fullUrl;
                // Checks for a literal "?" on each pass, so a URL that already contains one gets
                // "&" before every parameter.
                if (temp.indexOf("?") != -1)
                    fullUrl = fullUrl + "&";
                else
                    fullUrl = fullUrl + CommonConstants.URL_PARAM_QUESTION_MARK;
                Map.Entry<String, String> entry = ittr.next();
                fullUrl = fullUrl + entry.getKey() + "=" + entry.getValue();
            }
        }

        // Only HEAD, PUT, GET and DELETE are handled; any other method value throws
        // IllegalArgumentException before a request object exists.
        HttpRequestBase httpMethod = null;
        if (RestStorageService.HTTP_METHOD.HEAD.equals(method)) {
            httpMethod = new HttpHead(fullUrl);
        } else if (RestStorageService.HTTP_METHOD.PUT.equals(method)) {
            httpMethod = new HttpPut(fullUrl);
        } else if (RestStorageService.HTTP_METHOD.GET.equals(method)) {
            httpMethod = new HttpGet(fullUrl);
        } else if (RestStorageService.HTTP_METHOD.DELETE.equals(method)) {
            httpMethod = new HttpDelete(fullUrl);
        } else {
            throw new IllegalArgumentException("Unrecognised HTTP method name: " + method);
        }

        LogUtils.d(TAG, "JCSRestService" + ", setupConnection(" + "url: " + fullUrl + ")");
        return httpMethod;
    }
}
