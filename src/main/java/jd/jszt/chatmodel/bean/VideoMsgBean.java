/*
 * A video message: the base message fields plus the video's URL, local path, format, size, md5 and
 * duration, and its thumbnail with its size.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * A video message.
 */
public class VideoMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String url;
    public String path;
    public String format;
    public long size;
    public String md5;
    public long duration;
    public String thumbUrl;
    public String thumbPath;
    public int thumbWidth;
    public int thumbHeight;
}
