package com.jd.dh.app.api.Bean;

/**
 * @Description:流转处方的药品信息项
 *
 */

public class CirculateDrugEntity {

    /**
     * 药品Id
     */
    public String drugCode;

    /**
     * 可用库存
     */
    public long usable;
}
