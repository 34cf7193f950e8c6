package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * Other encodings of a voice message.
 */
public class VoiceUrls implements Serializable {
    /**
     * Kept fixed so serialized voice URLs keep reading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public String opus;
    public String md5;
}
