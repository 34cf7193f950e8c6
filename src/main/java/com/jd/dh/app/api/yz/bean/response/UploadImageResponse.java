/*
 * Serializable response that holds a single url string.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class UploadImageResponse implements Serializable {
    public String url;
}
