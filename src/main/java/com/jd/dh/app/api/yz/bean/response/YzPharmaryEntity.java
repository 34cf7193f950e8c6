/*
 * Serializable pharmacy option with an id, a name and a selection flag, plus its list of
 * BoilEntity settings.
 */
package com.jd.dh.app.api.yz.bean.response;

import com.jd.dh.app.api.yz.entity.BoilEntity;

import java.io.Serializable;
import java.util.List;

public class YzPharmaryEntity implements Serializable {

    public long pharmacyId;
    public String pharmacyName;
    public boolean isSelected;

    public List<BoilEntity> boilSetting;
}
