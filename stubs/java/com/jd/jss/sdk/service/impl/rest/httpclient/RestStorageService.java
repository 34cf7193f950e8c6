/* Stand-in for the JD JSS storage SDK (not available): the HTTP methods of the REST service. */
package com.jd.jss.sdk.service.impl.rest.httpclient;

public class RestStorageService {

    public enum HTTP_METHOD {
        PUT, POST, HEAD, GET, DELETE
    }
}
