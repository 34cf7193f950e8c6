/*
 * Two callbacks for each grid image, both given its position and Image; the checkbox callback
 * returns an int.
 */
package com.jd.dh.app.ui.imgselector.common;

import com.jd.dh.app.ui.imgselector.bean.Image;

/**
 * 监听图片选中
 */
public interface OnItemClickListener {
    // 因为onImageClick事件和onCheckedClick事件一个在item和一个在item的checkbox说以分开了
    void onImageClick(int position, Image image);

    int onCheckedClick(int position, Image image);
}
