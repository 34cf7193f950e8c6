/*
 * Groups one month's income details under an expandable header row. getLevel and getItemType both
 * return 0, while the IncomeDetailEntity rows it holds report type 1. Together the two types let a
 * multi-type list tell headers from details.
 */
package com.jd.dh.app.api.mine;

import com.jd.dh.app.widgets.recyclerview.entity.AbstractExpandableItem;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class IncomeDetailMonthWrapperEntity extends AbstractExpandableItem<IncomeDetailEntity> implements MultiItemEntity {

    public String pin; //	医生账号pin
    public String phoneNumber; //	医生电话
    public long doctorId;
    public String monthNumber; //	月份，比如8月
    public List<IncomeDetailEntity> detailList;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
