package com.jd.dh.app.api.mine;

/**
 * Asks for the change record of a single item, using the codes above.
 */
public class QualificationDTOGetRequest extends UpdateDocInfoRequest {
    public int modifiedItem;//1医院 2科室 3职称 4照片 5执业时间 6签名
}
