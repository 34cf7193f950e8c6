/*
 * Prescription-detail item for the review screen, bound by ReviewRxDetailHolder: dosage form text
 * and type, drug store, signature, dosing counts and the drug list.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class YzReviewRxRxDetailEntity implements MultiItemEntity {
    //中草药
    public String chineseHerbalTypeDesc;
    public String drugStoreName;
    public String doctorSignature;
    public int chineseHerbalType;
    public int boil;
    public int dailyDose;
    public int preDoseUseTimes;
    public int amount;
    public int rxCategory;
    public List<YzRxDrugEntity> rxItemVOS;

    /**
     * Only rxCategory 2 gives item type 13, and every other value, including 0, gives 7. The
     * open-screen entity maps 0 to 12 instead.
     */
    @Override
    public int getItemType() {

        return rxCategory==2? 13 :7;
    }
}
