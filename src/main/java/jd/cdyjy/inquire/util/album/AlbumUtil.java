/*
 * Reads the device's images from the MediaStore, groups them into albums keyed by bucket id, and
 * returns those albums behind an extra first album holding every image. getImageBucketList builds
 * on the first call or on refresh, then reuses the cached maps. A build fills the thumbnail map
 * before the photo pass, because each photo looks up its thumbnail by image id; swapping the order
 * would leave thumbnail paths from the previous build or null. A positive count selects the capped
 * query loops, and the combined album is sorted newest first by DateComparator.
 */
package jd.cdyjy.inquire.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.util.FileUtils;

public class AlbumUtil {

    public static final int COUNT = 80;

    /**
     * Image id to thumbnail file path, holding only thumbnails whose file exists; filled before
     * the photo pass reads it.
     */
    private HashMap<String, String> mThumbnailsList = null;

    /**
     * Bucket id to album; being a HashMap, the order of albums in the returned list is not
     * defined.
     */
    private HashMap<String, ImageBucket> mBucketList = null;

    /**
     * Set after the first build so later calls with refresh false reuse the cached maps instead of
     * querying again.
     */
    private boolean mHasBuildImagesBucketList = false;

    private DateComparator mDateComparator = new DateComparator();

    private ContentResolver mContentResolver;

    /**
     * Only stores the resolver; no query runs until getImageBucketList is called.
     */
    public AlbumUtil(Context ctx) {
        this.mContentResolver = ctx.getContentResolver();
        mThumbnailsList = new HashMap<>();
        mBucketList = new HashMap<>();
    }

    /**
     * Returns a new list on each call, with the aggregate album first and then every cached album.
     * Example: albums of 3 and 2 images give a list of three albums whose first holds 5 images.
     * With refresh false after a build, count is ignored and the cached data is reused.
     */
    public List<ImageBucket> getImageBucketList(boolean refresh, int count) {
        // Same as refresh || !mHasBuildImagesBucketList.
        if (refresh || (!refresh && !mHasBuildImagesBucketList)) {
            buildImageBucketList(count);
        }

        List<ImageBucket> tmpList = new ArrayList<>();
        Iterator<Map.Entry<String, ImageBucket>> itr = mBucketList.entrySet().iterator();
        // Built fresh on each call so repeated calls do not pile images into one aggregate.
        ImageBucket all = new ImageBucket();
        all.setBucketName("所有图片");
        tmpList.add(all);
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> entry = itr.next();
            ImageBucket bucket = entry.getValue();
            tmpList.add(bucket);
            // Adds the same Image objects, so a selection flag set in the aggregate also shows in
            // the image's own album.
            all.addImageList(bucket.getImageList());
        }

        // Only the aggregate is sorted here; each album keeps the query's date-modified descending
        // order.
        sort(all.getImageList());

        return tmpList;
    }

    /**
     * A count of zero or below reads all rows. Thumbnails are loaded first because the photo pass
     * reads mThumbnailsList.
     */
    private void buildImageBucketList(int count) {
        if (count > 0) {
            getThumbnailLimit(count);
            getPhotoLimit(count);
        } else {
            getThumbnail();
            getPhoto();
        }
        mHasBuildImagesBucketList = true;
    }

    /**
     * 得到缩略图
     */
    private void getThumbnail() {
        // Cleared so entries from an earlier build do not survive a refresh.
        mThumbnailsList.clear();

        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};

        // No selection and no sort order, so rows come in the provider's default order.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int path = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

            do {
                String image_id = cursor.getString(imageId);
                String image_path = cursor.getString(path);

                File file = new File(image_path);
                // Rows whose thumbnail file is gone are dropped, leaving those images without a
                // thumbnail path; a repeated image id keeps the last row's path.
                if (file.exists()) {
                    mThumbnailsList.put(image_id, image_path);
                }

            } while (cursor.moveToNext());

            cursor.close();
        }
    }

    /**
     * Same as getThumbnail but stops early. Each row counts toward the cap whether or not its file
     * exists.
     */
    private void getThumbnailLimit(int count) {
        mThumbnailsList.clear();

        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};

        Cursor cursor = mContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int path = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

            int i = 0;
            do {
                String image_id = cursor.getString(imageId);
                String image_path = cursor.getString(path);

                File file = new File(image_path);
                if (file.exists()) {
                    mThumbnailsList.put(image_id, image_path);
                }

                i++;
                // The check runs after the increment, so count + 1 rows are read: with count 2,
                // the third row makes i 3 and ends the loop.
                if (i > count) {
                    break;
                }

            } while (cursor.moveToNext());

            cursor.close();
        }
    }

    /**
     * 得到原图
     */
    private void getPhoto() {
        // Sorted by DATE_MODIFIED descending, so each album fills with its newest images first.
        mBucketList.clear();

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE,};

        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " " + "desc");

        if (cursor != null && cursor.moveToFirst()) {
            int imgId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int buketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int bktName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int imageSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

            do {
                String image_id = cursor.getString(imgId);
                String bucket_id = cursor.getString(buketId);
                String size = cursor.getString(imageSize);
                String image_path = cursor.getString(path);

                // Rows pass three filters before grouping; this check runs first, so it also sees
                // null or empty paths.
                if (FileUtils.isDirThumbnail(image_path)) {
                    continue;
                }
                if (TextUtils.isEmpty(image_path)) {
                    continue;
                }
                File file = new File(image_path);
                // Drops provider rows whose file has been deleted from storage.
                if (!file.exists()) {
                    continue;
                }

                String disName = cursor.getString(displayName);
                String bktDisName = cursor.getString(bktName);
                // Albums are created on first sight of a bucket id and named from that first row.
                ImageBucket imageBucket = mBucketList.get(bucket_id);

                if (imageBucket == null) {
                    imageBucket = new ImageBucket();
                    imageBucket.setBucketName(bktDisName);
                    mBucketList.put(bucket_id, imageBucket);
                }

                Image imageItem = new Image();
                imageItem.setSize(size);
                imageItem.setDisplayName(disName);
                imageItem.setImagePath(image_path);
                // Null when no existing thumbnail was found for this id, including ids past the
                // thumbnail cap.
                imageItem.setThumbnailPath(mThumbnailsList.get(image_id));

                imageBucket.addImage(imageItem);

            } while (cursor.moveToNext());
            cursor.close();
        }
    }

    /**
     * Capped variant of getPhoto that counts provider rows, not images added.
     */
    private void getPhotoLimit(int count) {
        mBucketList.clear();

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE,};

        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " " + "desc");

        if (cursor != null && cursor.getCount() > 0) {
            int imgId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int buketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int bktName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int imageSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // Incremented before the filters, so skipped rows still count; a continue
                    // inside do-while jumps to the loop condition, which advances the cursor and
                    // tests the cap. With count 2, rows 1 to 3 are examined and the test 3 <= 2
                    // ends the loop.
                    i++;
                    String image_id = cursor.getString(imgId);
                    String bucket_id = cursor.getString(buketId);
                    String size = cursor.getString(imageSize);
                    String image_path = cursor.getString(path);

                    if (FileUtils.isDirThumbnail(image_path)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(image_path)) {
                        continue;
                    }
                    File file = new File(image_path);
                    if (!file.exists()) {
                        continue;
                    }

                    String disName = cursor.getString(displayName);
                    String bktDisName = cursor.getString(bktName);
                    ImageBucket imageBucket = mBucketList.get(bucket_id);

                    if (imageBucket == null) {
                        imageBucket = new ImageBucket();
                        imageBucket.setBucketName(bktDisName);
                        mBucketList.put(bucket_id, imageBucket);
                    }

                    Image imageItem = new Image();
                    imageItem.setSize(size);
                    imageItem.setDisplayName(disName);
                    imageItem.setImagePath(image_path);
                    imageItem.setThumbnailPath(mThumbnailsList.get(image_id));

                    imageBucket.addImage(imageItem);

                } while (cursor.moveToNext() && i <= count);
                cursor.close();
            }
        }
    }

    /**
     * 图片排序，按修改时间排序
     */
    public void sort(List<Image> list) {
        // Empty and single-item lists are left as they are.
        if (list.size() > 1) {
            Collections.sort(list, mDateComparator);
        }
    }

    /**
     * Orders images newest first by reading each file's modification time from storage on every
     * comparison, so sorting touches the disk many times. Arguments are cast to Image, so another
     * element type fails with ClassCastException.
     */
    private class DateComparator implements Comparator<Object> {

        @Override
        public int compare(final Object p1, final Object p2) {
            Image i1 = (Image) p1;
            Image i2 = (Image) p2;

            long time = FileUtils.getFileModifyTime(i1.getImagePath()) - FileUtils.getFileModifyTime(i2.getImagePath());

            // The long difference is mapped to -1, 0 or 1 rather than cast to int, which could
            // flip its sign. Example: times 2000 and 1000 give 1000, so -1 puts the first image
            // ahead.
            if (time > 0)
                return -1;
            else if (time == 0)
                return 0;
            else
                return 1;
        }
    }
}
