/*
 * Describes one drug line on a prescription: id, name, amount and optional detail text.
 */
package com.jd.dh.app.ui.grab_task.entity;

import com.jd.dh.app.api.Bean.BaseBean;

public class PdPrescriptionDrugInfo extends BaseBean{
    public long drugId;
    public String drugName;//药品名称
    public int drugAmount;//药的用量
    public String drugItem;//可选详情，展示规格/用法等
}
