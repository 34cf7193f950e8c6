/*
 * Captures a view as a bitmap and writes it as a JPEG into the DCIM image collection through
 * MediaStore. saveViewToGallery checks external storage first, then runs capture and save in order
 * inside an Rx Observable. Results are delivered on the main thread, where the optional controls
 * view is made visible again and a toast or log entry reports the outcome. notifyMediaScanner is
 * called only after the bitmap has been written.
 */
package com.jd.dh.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.jd.andcomm.log.LogHelper;
import com.jd.andcomm.rx.android.AppSchedulers;
import com.jd.dh.app.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jd.cdyjy.inquire.util.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 将视图截图保存到系统相册
 */
public class QrCodeSaver {

    /**
     * 将指定视图截图保存到系统相册。
     *
     * @param context  上下文
     * @param view     被截图的视图
     * @param controls 完成后恢复可见的视图，可传 null
     */
    public static void saveViewToGallery(final Context context, final View view, final View controls) {
        // Without external storage nothing is captured, and controls are restored here because the
        // Rx callbacks below, which would otherwise restore them, never run.
        if (!FileUtils.isExternalStorageAvailable()) {
            if (controls != null) {
                controls.setVisibility(View.VISIBLE);
            }
            ToastUtils.showToast(context, "找不到可用的存储设备");
            return;
        }

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // A null bitmap skips the save and onNext, so the observable only completes.
                    // Neither the success action nor the error action runs, and controls keep
                    // their current visibility.
                    Bitmap bitmap = captureViewBitmap(view);
                    if (bitmap != null) {
                        saveBitmapToGallery(context, bitmap);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                        }
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Exceptions from capture or save arrive in the error action below, which
                    // restores controls and logs the message without showing a toast.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AppSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Runs on the main thread because of observeOn, which this action needs since it
                // changes view visibility and shows a toast.
                if (controls != null) {
                    controls.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(context, "个人名片已保存到系统相册");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (controls != null) {
                    controls.setVisibility(View.VISIBLE);
                }
                // getMessage() may be null, and appending an empty string turns that into the text
                // null rather than passing null to the logger.
                LogHelper.getInstance().e("名片", throwable.getMessage() + "");
            }
        });
    }

    /**
     * 截取视图为 Bitmap，并通过 JPEG 压缩尝试控制在约 100 KB 以内。
     */
    private static Bitmap captureViewBitmap(View view) {
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        int maxKB = 100;
        int quality = 100;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        drawingCache.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        // Each pass resets the stream and recompresses 5 points lower until the JPEG fits in
        // 102400 bytes or quality reaches 5. Starting from 100, that is at most 19 passes: 95, 90,
        // and so on down to 5.
        while (stream.toByteArray().length > maxKB * 1024) {
            stream.reset();
            quality -= 5;
            // The clamp holds quality at the floor of 5, and the check below ends the loop there
            // even if the output is still too large.
            if (quality <= 5) {
                quality = 5;
            }
            drawingCache.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            if (quality == 5) {
                break;
            }
        }
        // Returns the drawing cache bitmap itself, which the caller compresses again when writing
        // it out.
        return drawingCache;
    }

    /**
     * 将 Bitmap 保存到相册 DCIM 目录，并通知媒体库刷新。
     */
    private static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();

        // 准备ContentValues
        ContentValues values = new ContentValues();
        // 设置文件名
        String fileName = "share_qrcode_image_" + System.currentTimeMillis() + ".jpg";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // 设置MIME类型
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 设置保存位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File file = new File(path, fileName);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        }
        // 插入记录到MediaStore
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // If insert returns null, nothing is written, no scan is requested and no exception
        // reaches the caller.
        if (uri != null) {
            // 将bitmap写入到输出流中
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    // 确保数据完全写入
                    outputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 通知媒体扫描
            notifyMediaScanner(context, uri);
        }
    }

    /**
     * API 29 以下通过广播通知媒体扫描器更新索引
     */
    private static void notifyMediaScanner(Context context, Uri uri) {
        // The broadcast is sent only below Q (API 29), so on Q and later this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);
        }
    }
}
