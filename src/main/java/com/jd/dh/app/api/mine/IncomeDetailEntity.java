/*
 * One income line (type, description, patient, date, amount) shown as a child row. getItemType
 * always returns 1, which separates it from the month header rows that return 0.
 */
package com.jd.dh.app.api.mine;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.math.BigDecimal;

public class IncomeDetailEntity implements MultiItemEntity {

    public int type;
    public String typeDes; //	类型描述 积分奖励， 守护补贴， 问诊服务
    public String patientName;
    public long patientId;
    public String earningDate;
    public BigDecimal money; //	收入详情对应的钱

    @Override
    public int getItemType() {
        return 1;
    }
}
