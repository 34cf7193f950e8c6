/*
 * An image message: the base message fields plus the full image's URL, path, size and type, its
 * thumbnail, the shown size and an optional sticker.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import jd.jszt.chatmodel.protocol.up.common.Sticker;

/**
 * An image message: the original and its thumbnail.
 */
public class ImageMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String imgUrl;
    public String imgPath;
    public long imgWidth;
    public long imgHeight;
    public long imgSize;
    public String thumbUrl;
    public String thumbPath;
    public int showWidth;
    public int showHeight;
    public int thumbSize;
    public String imgType;
    public Sticker sticker;
    /**
     * Transient, so Java serialization skips it and a deserialized copy starts at 0.
     */
    public transient int uploadProgress;
}
