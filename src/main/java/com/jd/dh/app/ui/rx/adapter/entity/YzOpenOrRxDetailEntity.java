/*
 * Prescription-detail list item for the open-prescription screen: dosage form, drug store,
 * signature, the drug list, dosing counts, boil settings and plaster plan details.
 * OpenRxDetailHolder binds it, hides the drug area when rxCategory is 0, and sends rxId,
 * drugstoreId and dosageId when the pharmacy selector is tapped.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.BoilEntity;
import com.jd.dh.app.plaster.entity.PdPlasterDetailEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class YzOpenOrRxDetailEntity implements MultiItemEntity {
    //中草药
    public String chineseHerbalTypeDesc;
    public long drugstoreId;
    public int dosageId;
    public String drugStoreName;
    public String doctorSignature;

    public int rxCategory;
    public List<YzRxDrugEntity> rxItemVOS;
    public int amount;
    public int dailyDose;
    public int preDoseUseTimes;
    public int boil;
    public int totalTimes;
    public String boilDesc;
    public List<BoilEntity> boilSetting;
    // 穴位贴
    public List<PdPlasterDetailEntity> treatPlanDetailVOList;

    public long rxId;

    /**
     * Item type depends on rxCategory: 0 or 2 give 12, and any other value gives 3. For example,
     * rxCategory 1 gives 3.
     */
    @Override
    public int getItemType() {

        if (rxCategory != 2 && rxCategory != 0) {
            return 3;
        }
        return 12;
    }
}
