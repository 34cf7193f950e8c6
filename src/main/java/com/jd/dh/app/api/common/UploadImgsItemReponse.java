/*
 * Response item for one uploaded image, holding its id and a message.
 */
package com.jd.dh.app.api.common;

public class UploadImgsItemReponse {

    public String id;
    public String msg;
}
