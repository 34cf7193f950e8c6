/*
 * Base request for profile updates; each UpdateDoc subclass adds the field it changes to this pin
 * and attachment image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocInfoRequest {
    public String pin;
    public String attachmentImg;
}
