/*
 * Holds an appointment's time, place and order details as one row of a multi-type list, with no
 * logic beyond reporting its fixed item type.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class AppointmentInfoEntity implements MultiItemEntity {

    /**
     * 预约的时间
     */
    public String inquiryTime;
    /**
     * 预约的地点
     */
    public String inquiryLocation;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 下单的时间
     */
    public String orderTime;
    /**
     * 下单的渠道
     */
    public String buyChannel;

    @Override
    public int getItemType() {
        // This value differs from the other entities' item types (65537 to 65541), so the list can
        // tell this row kind apart.
        return 65540;
    }

}
