/*
 * Image message holding the original image's URL, path, dimensions and size, the thumbnail's URL,
 * path, display size and byte size, the image type and an optional sticker, converted to and from
 * an ImageMsgBean.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;

public class ImageMessage extends BaseMessage {


    public String imgUrl; //原图地址
    public String imgPath; //原图本地路径
    /**
     * The original image's dimensions and size are long, while the thumbnail values below are int.
     */
    public long imgWidth; //原图宽度
    public long imgHeight; //原图高度
    public long imgSize;  //原图文件大小
    public String thumbUrl; //缩略图的网络地址
    public String thumbPath; //缩略图本地路径
    public int showWidth; //缩略图的宽度
    public int showHeight; //缩略图的高度
    public int thumbSize; //缩略图的大小
    public String imgType;  //图片类型 eg. jpeg png
    public Sticker sticker; //贴纸信息
    /**
     * Transient, so Java serialization such as deepCopy drops it and it reads back as 0, while
     * doReverse and the bean constructor still copy it directly.
     */
    public transient int uploadProgress; //图片上传百分比


    public ImageMessage() {
    }


    @Override
    public void doReverse(@NonNull BaseMsgBean param) {
        super.doReverse(param);
        // The cast needs an ImageMsgBean.
        ImageMsgBean imageMsgParams = (ImageMsgBean) param;
        imageMsgParams.imgUrl = this.imgUrl;
        imageMsgParams.imgPath = this.imgPath;
        imageMsgParams.imgWidth = this.imgWidth;
        imageMsgParams.imgHeight = this.imgHeight;
        imageMsgParams.imgSize = this.imgSize;
        imageMsgParams.thumbUrl = this.thumbUrl;
        imageMsgParams.thumbPath = this.thumbPath;
        imageMsgParams.showWidth = this.showWidth;
        imageMsgParams.showHeight = this.showHeight;
        imageMsgParams.thumbSize = this.thumbSize;
        imageMsgParams.imgType = this.imgType;
        // Converted through createParams only when present; a null sticker leaves the bean's
        // sticker as it was.
        if (this.sticker != null) {
            imageMsgParams.sticker = this.sticker.createParams();
        }
        imageMsgParams.uploadProgress = this.uploadProgress;
    }

    @Override
    public BaseMsgBean reverse() {
        ImageMsgBean imageMsgParams = new ImageMsgBean();
        this.doReverse(imageMsgParams);
        return imageMsgParams;
    }


    public ImageMessage(@NonNull ImageMsgBean imageMsgParams) {
        super(imageMsgParams);

        this.imgUrl = imageMsgParams.imgUrl;
        this.imgPath = imageMsgParams.imgPath;
        this.imgWidth = imageMsgParams.imgWidth;
        this.imgHeight = imageMsgParams.imgHeight;
        this.imgSize = imageMsgParams.imgSize;
        this.thumbUrl = imageMsgParams.thumbUrl;
        this.thumbPath = imageMsgParams.thumbPath;
        this.showWidth = imageMsgParams.showWidth;
        this.showHeight = imageMsgParams.showHeight;
        this.thumbSize = imageMsgParams.thumbSize;
        this.imgType = imageMsgParams.imgType;
        if (imageMsgParams.sticker != null) {
            // Wraps the bean's sticker in a new Sticker rather than sharing it.
            this.sticker =   new Sticker(imageMsgParams.sticker);
        }
        this.uploadProgress = imageMsgParams.uploadProgress;
    }

}
