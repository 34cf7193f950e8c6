/*
 * Builds share QR codes through WeChatShare and overlays a logo onto the centre of an existing
 * code.
 */
package com.jd.dh.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 分享用的二维码：生成二维码，或把头像作为 logo 画到已有二维码的中央
 */
public class ShareUtil {

    public static Bitmap createQRCode(String url, Bitmap avatar) {
        return WeChatShare.createQrCode(url, avatar);
    }

    /**
     * logo 占二维码宽高的五分之一，居中
     */
    public static Bitmap addLogo(Bitmap qrcode, Bitmap logo) {
        int width = qrcode.getWidth();
        int height = qrcode.getHeight();
        // Draws on a mutable copy, so the QR bitmap passed in is left unchanged.
        Bitmap bitmap = qrcode.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        int logoWidth = width / 5;
        int logoHeight = height / 5;
        int left = (width - logoWidth) / 2;
        int top = (height - logoHeight) / 2;
        // The whole logo is stretched into a box one fifth of each side: a 500x500 code gets a
        // 100x100 logo spanning 200..300 on each axis.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return bitmap;
    }
}
