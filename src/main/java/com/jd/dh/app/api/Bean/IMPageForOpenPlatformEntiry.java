package com.jd.dh.app.api.Bean;

/**
 *
 *开放平台返回组件配置数据
 */

public class IMPageForOpenPlatformEntiry extends BaseBean {

    /**
     * 是否配置问诊单 true 展示
     */
    public boolean imBackGround;


    /**
     * 开处方按钮文案
     * 文案有值 展示
     */
    public String openRxText;

    /**
     * 是否配置处方单 true 展示
     */
    public boolean rx;
}
