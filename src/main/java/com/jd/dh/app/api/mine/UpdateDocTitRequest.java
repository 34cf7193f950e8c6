/*
 * Update request setting the professional title by numeric id and name, plus the inherited pin and
 * attachment image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocTitRequest extends UpdateDocInfoRequest {

    public long titleId;
    public String titleName;
}
