/*
 * Static mutable state shared across the selector: screen width, chosen image paths, the clicked
 * index and the current ImgSelConfig.
 */
package com.jd.dh.app.ui.imgselector.common;

import com.jd.dh.app.ui.imgselector.ImgSelConfig;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static int screenWidth = 0;// 屏幕宽度
    public static List<String> imageList = new ArrayList<>();// 预览用户已选择图片列表,此处保存的是图片的绝对路径地址
    public static int currentClickImg = 0;
    public static ImgSelConfig config;
}
