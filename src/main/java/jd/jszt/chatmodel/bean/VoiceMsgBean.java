/*
 * A voice message: the base message fields plus the audio URL, the other encodings in urls, local
 * path, duration, size, md5, format, media state and progress.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import jd.jszt.chatmodel.define.VoiceUrls;

/**
 * A voice message.
 */
public class VoiceMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String url;
    public VoiceUrls urls;
    public String path;
    public long duration;
    public long size;
    public String md5;
    public String format;
    public int mediaState;
    public int progress;
}
