/*
 * Sticker data mirrored with the chat protocol's upload Sticker: createParams goes outward to the
 * protocol object and the constructor comes back in.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

/**
 * 表情
 */
public class Sticker implements Serializable {
    public long id;
    public long tabId;
    public Map<String, String> desc;

    public Sticker() {
    }

    public jd.jszt.chatmodel.protocol.up.common.Sticker createParams() {
        jd.jszt.chatmodel.protocol.up.common.Sticker sticker = new jd.jszt.chatmodel.protocol.up.common.Sticker();
        sticker.id = this.id;
        sticker.tabId = this.tabId;
        // The desc map reference is shared, not copied; when it is null the assignment is skipped,
        // so the target keeps its own initial value.
        if (null != this.desc) {
            sticker.desc = this.desc;
        }
        return sticker;
    }

    public Sticker(@NonNull jd.jszt.chatmodel.protocol.up.common.Sticker sticker) {
        this.id = sticker.id;
        this.tabId = sticker.tabId;
        if (null != sticker.desc) {
            this.desc = sticker.desc;
        }
    }
}
