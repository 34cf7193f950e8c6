/*
 * Single callback that receives the chosen folder and its list position.
 */
package com.jd.dh.app.ui.imgselector.common;

import com.jd.dh.app.ui.imgselector.bean.Folder;

/**
 * 监听文件列表改变,更新图片adapter
 */
public interface OnFolderChangeListener {
    void onChange(int position, Folder folder);
}
