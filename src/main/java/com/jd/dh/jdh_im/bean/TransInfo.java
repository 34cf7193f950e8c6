/*
 * Application routing info (group, app, entry, vendor, reference and flag strings) copied one to
 * one with the chat model's TransInfo: attachParams builds a new model object and the constructor
 * reads one back.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 应用信息*/
public class TransInfo implements Serializable {
    public String groupId;
    public String appId;
    public String entry;
    public String venderId;
    public String referenceId;
    public String jimiFlag;

    public TransInfo() {
    }

    /**
     * Every call returns a new model object; only the six String references are copied, so later
     * reassignments on this bean do not reach it.
     */
    public jd.jszt.chatmodel.define.TransInfo attachParams() {
        jd.jszt.chatmodel.define.TransInfo transInfo = new jd.jszt.chatmodel.define.TransInfo();
        transInfo.groupId = this.groupId;
        transInfo.appId = this.appId;
        transInfo.entry = this.entry;
        transInfo.venderId = this.venderId;
        transInfo.referenceId = this.referenceId;
        transInfo.jimiFlag = this.jimiFlag;
        return transInfo;
    }

    public TransInfo(@NonNull jd.jszt.chatmodel.define.TransInfo transInfo) {
        this.groupId = transInfo.groupId;
        this.appId = transInfo.appId;
        this.entry = transInfo.entry;
        this.venderId = transInfo.venderId;
        this.referenceId = transInfo.referenceId;
        this.jimiFlag = transInfo.jimiFlag;
    }
}
