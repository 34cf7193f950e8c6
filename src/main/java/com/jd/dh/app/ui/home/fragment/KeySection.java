package com.jd.dh.app.ui.home.fragment;

import com.jd.yz.R;

/**
 * The function icons of the home page. The server lists the icons to show by their ordinal, so
 * the order of the constants is part of the protocol.
 */
public enum KeySection {
    /**
     * Append new icons at the end and never reorder or remove a constant. The server names icons
     * by ordinal, so any shift makes it show the wrong icon for every later constant.
     */
    InvitePatient(R.drawable.home_func_invite_patient, "邀请患者"),
    CustomInterrogationOrder(R.drawable.home_func_custom_inquiry, "问诊单"),
    RxTemplate(R.drawable.home_func_rx_template, "处方模板"),
    LaunchFollow(R.drawable.home_func_follow, "发起随访"),
    EditNotice(R.drawable.home_func_notice, "出诊公告"),
    ServiceOnOrOff(R.drawable.home_func_service, "停诊设置"),
    RemoteInterrogation(R.drawable.home_func_remote, "远程问诊"),
    Science(R.drawable.home_func_science, "患教科普"),
    Plaster(R.drawable.home_func_plaster, "穴位贴敷"),
    ScanPatient(R.drawable.home_func_scan, "扫码加患者"),
    CheckTemplate(R.drawable.home_func_check, "检查模板");

    private final int iconRes;
    private final String title;

    KeySection(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
