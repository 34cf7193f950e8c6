/*
 * Serializable request body that pairs a prescription id with a chosen drugstore's id and name.
 */
package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;

public class BindTcmDrugStoreRequestBean implements Serializable {
    public int chineseHerbalType;
    public long drugstoreId;
    public String drugstoreName;
    public long rxId;
}
