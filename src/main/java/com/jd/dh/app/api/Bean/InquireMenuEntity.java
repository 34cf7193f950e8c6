package com.jd.dh.app.api.Bean;

/**
 * One selectable inquiry type in a menu. The check field holds the local selection state.
 */
public class InquireMenuEntity extends BaseBean {

    public int code; //问诊方式
    public String diagTypeName; //问诊方式名称
    public boolean check; //是否选中
}
