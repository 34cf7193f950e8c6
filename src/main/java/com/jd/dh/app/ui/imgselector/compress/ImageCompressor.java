/*
 * Compresses every TImage in the list on the calling thread, one after another, writing each
 * result to a new JPEG in the app cache and storing its path on the TImage. The listener hears
 * once: success with the whole list, or failure with the message of the first error, after which
 * the remaining images are skipped.
 */
package com.jd.dh.app.ui.imgselector.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jd.dh.app.ui.imgselector.bean.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 按 CompressConfig 压缩图片：先按长边缩小，再降低 JPEG 质量直到不超过大小上限，结果写入缓存目录
 */
public class ImageCompressor implements CompressTask {

    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressTask.CompressListener listener;

    private ImageCompressor(Context context, CompressConfig config, ArrayList<TImage> images,
                            CompressTask.CompressListener listener) {
        this.context = context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static ImageCompressor compress(Context context, CompressConfig config, ArrayList<TImage> images,
                                           CompressTask.CompressListener listener) {
        return new ImageCompressor(context, config, images, listener);
    }

    public void start() {
        compress();
    }

    @Override
    public void compress() {
        // A null or empty list is reported as a failure, not a success.
        if (images == null || images.isEmpty()) {
            listener.onCompressFailed(images, "images is empty");
            return;
        }
        for (TImage image : images) {
            try {
                image.setCompressPath(compressFile(image.getOriginalPath()));
                image.setCompressed(true);
            } catch (IOException e) {
                // Images before the failing one keep their compressPath and compressed flag.
                listener.onCompressFailed(images, e.getMessage());
                return;
            }
        }
        listener.onCompressSuccess(images);
    }

    private String compressFile(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            throw new IOException("file not found: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size until the scaled long side fits, e.g. 4000 px with maxPixel
        // 1200: 4000, 2000, then 1000, so sampleSize is 4.
        while (longSide / sampleSize > config.getMaxPixel()) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap, for a file that is not a decodable image, ends as an IOException and so
        // as onCompressFailed.
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality down by 10 from 100 while the output is over maxSize, stopping at 10 even
        // if it is still too large.
        while (out.size() > config.getMaxSize() && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // The timestamp prefix keeps compressions of the same source made at different times in
        // separate files.
        File target = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_"
                + new File(path).getName());
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target.getAbsolutePath();
    }
}
