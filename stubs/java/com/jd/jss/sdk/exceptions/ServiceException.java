/* Stand-in for the JD JSS storage SDK (not available): error of a storage request; the error body is JSON whose "code" field is the error code. */
package com.jd.jss.sdk.exceptions;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServiceException extends RuntimeException {

    private String errorJson;
    private String errorCode;
    private String requestHost;
    private String requestPath;
    private String requestVerb;
    private String responseDate;
    private String responseStatus;
    private int responseCode = -1;
    private Header[] responseHeaders;

    public ServiceException(String message, String errorJson) {
        super(message);
        this.errorJson = errorJson;
        try {
            errorCode = new JSONObject(errorJson).optString("code", null);
        } catch (Exception e) {
            errorCode = null;
        }
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public String getErrorJson() {
        return errorJson;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setRequestHost(String requestHost) {
        this.requestHost = requestHost;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setRequestVerb(String requestVerb) {
        this.requestVerb = requestVerb;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseHeaders(Header[] responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
