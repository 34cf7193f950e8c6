/*
 * Declares how the image selector shows a local or network image in a JdDraweeView, with two
 * variants that also take a target width and height; it extends Serializable.
 */
package com.jd.dh.app.ui.imgselector;

import android.content.Context;

import com.jd.dh.app.widgets.JdDraweeView;

import java.io.Serializable;

public interface ImageLoader extends Serializable{
    /**
     * 输入图片路径
     * @param context 上下文
     * @param path 本地图片路径
     * @param imageView 需要显示的位置
     */
    void displayImage(Context context, String path, JdDraweeView imageView);

    void displayResizeImage(Context context, String localpath, JdDraweeView imageView, int width, int heigth);

    void displayResizeImageFromNet(Context context, String netimagepath, JdDraweeView imageView, int width, int heigth);

}
