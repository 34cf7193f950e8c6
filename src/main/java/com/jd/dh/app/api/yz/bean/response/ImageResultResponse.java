/*
 * Serializable image operation result holding a result string and a URL.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class ImageResultResponse implements Serializable {
    public String result;
    public String url;
}
