/*
 * Serializable dosage form option with an id, a name, a selection flag and its list of pharmacy
 * entries.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.List;

public class DosageFromEntity implements Serializable {
    public int dosageFormId;
    public String dosageForm;
    public boolean isSelected;

    public List<YzPharmaryEntity> pharmacyBiolSettingVOList;
}
