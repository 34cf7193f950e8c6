/*
 * Holds the opus audio address and its MD5, converted to a new chat-model VoiceUrls by
 * createParams and back by the constructor.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 音频url信息 */
public class VoiceUrls implements Serializable {
    public String opus;
    
    /** 音频的MD5 */
    public String md5;

    public VoiceUrls() {
    }

    /**
     * Each call yields a separate model object holding the same two strings.
     */
    public jd.jszt.chatmodel.define.VoiceUrls createParams() {
        jd.jszt.chatmodel.define.VoiceUrls voiceUrls = new jd.jszt.chatmodel.define.VoiceUrls();
        voiceUrls.opus = this.opus;
        voiceUrls.md5 = this.md5;
        return voiceUrls;
    }

    public VoiceUrls(@NonNull jd.jszt.chatmodel.define.VoiceUrls voiceUrls) {
        this. opus = voiceUrls.opus;
        this.md5 = voiceUrls.md5;
    }
}
