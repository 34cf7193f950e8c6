/*
 * Saves a snapshot of a view into the public DCIM folder, then asks the media scanner to index it
 * so it shows in the gallery. A toast reports success and the logger records failure. The work
 * runs inside an Rx Observable composed with TransformUtils.defaultSchedulers(). Before writing,
 * the snapshot is recompressed as JPEG at falling quality until it fits in 100 KB or quality
 * reaches its floor.
 */
package com.jd.dh.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.ui.imgselector.util.FileUtils;
import com.jd.dh.app.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class QrcodeUtils {

    public static void createQrcode(final Context ctx, final View view) {

        if (FileUtils.isSdCardAvailable()) {
            // The millisecond timestamp in the name gives each save its own file, so earlier
            // snapshots are not replaced.
            final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/share_qrcode_image_" +
                    System.currentTimeMillis() + ".png";

            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber subscriber) {
                    try {
                        createBitmapFromView(view, imgPath);
                        // The broadcast follows the write, so the scanner finds the finished file.
                        ctx.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + imgPath)));
                        // Each emission is guarded, so a subscriber that has already unsubscribed
                        // receives nothing.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Object());
                        }

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }

                    } catch (Exception e) {
                        // Any failure, including the RuntimeException from a failed write, goes to
                        // onError, where it is logged and no toast appears.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            }).compose(TransformUtils.<Void>defaultSchedulers()).subscribe(
                    new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            ToastUtils.show(ctx, "个人名片已保存到系统相册");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ext.getLogger().e("名片", "" + throwable.getMessage());
                        }
                    });

        } else {
            ToastUtils.show(ctx, "找不到可用的存储设备");
        }
    }

    /**
     * 将视图的绘制缓存压缩为JPEG并写入指定路径
     *
     * @param view
     * @param imgPath
     */
    private static void createBitmapFromView(View view, String imgPath) {
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap; for
        // a view that has not been laid out it can be null, and the compress call then fails into
        // the caller's error path.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap createBitmap = view.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression starts at full quality, and that first result is kept if it is already 100
        // KB or less.
        int quality = 100;
        createBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length > 100 * 1024) {
            baos.reset();// 重置baos即清空baos
            quality -= 5;// 每次都减少5
            // Quality drops 100, 95, 90 and so on and is clamped at 5; the loop stops at 5 even if
            // the data is still above 100 KB, so at most 19 recompressions run.
            quality = quality <= 5 ? 5 : quality;
            createBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
            if (quality == 5) {
                break;
            }
        }

        try {
            // Any existing file at the path is deleted first, then the same path is written afresh
            // with the compressed bytes.
            File thumbnailFile = getThumbnailFile(new File(imgPath));
            FileOutputStream fos = new FileOutputStream(thumbnailFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Wrapping in RuntimeException lets a write failure leave this void method and reach
            // the subscriber's onError.
            throw new RuntimeException(e);
        }
    }


    private static File getThumbnailFile(File file) {
        File tmpFile = file;
        if (tmpFile != null && tmpFile.exists()) {
            // Only deletes; the File returned is the same object that was passed in.
            tmpFile.delete();
        }
        return tmpFile;
    }
}
