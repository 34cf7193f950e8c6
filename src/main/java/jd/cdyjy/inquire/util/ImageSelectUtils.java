/*
 * Opens the picture gallery screen for single or multiple selection, started from the stored
 * Activity, a given Activity or a Fragment, with a request code and a cap on the number of images.
 * The shortcut for existing paths skips the gallery. It hands the fragment an OK result whose
 * EXTRA_IMAGES extra holds one ImageInfo per path. ImageInfo is the parcelable record of one
 * chosen image and its type.
 */
package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityPictureGallery;

/**
 * 打开相册选图. 选中的图片以ImageInfo列表放在结果Intent的EXTRA_IMAGES里返回.
 */
public class ImageSelectUtils {

    public static final String EXTRA_IMAGES = "images";
    /** 默认最多选几张 */
    public static final int DEFAULT_MAX_COUNT = 9;

    private final Activity mActivity;

    public ImageSelectUtils(Activity activity) {
        mActivity = activity;
    }

    private Intent galleryIntent(boolean selectMore, int maxCount) {
        // Every Intent is built from the stored Activity, even when another Activity or a Fragment
        // starts it.
        Intent intent = new Intent(mActivity, ActivityPictureGallery.class);
        intent.putExtra(ActivityPictureGallery.EXTRA_SELECT_MORE, selectMore);
        intent.putExtra(ActivityPictureGallery.EXTRA_MAX_COUNT, maxCount);
        return intent;
    }

    /** selectMore为true时可多选 */
    public void showGalleryActivity(boolean selectMore, int requestCode) {
        // Passes DEFAULT_MAX_COUNT, which is 9, as the cap.
        mActivity.startActivityForResult(galleryIntent(selectMore, DEFAULT_MAX_COUNT), requestCode);
    }

    public void showGalleryActivity(Activity activity, boolean selectMore, int requestCode, int maxCount) {
        // The result goes back to the activity passed here, not to mActivity.
        activity.startActivityForResult(galleryIntent(selectMore, maxCount), requestCode);
    }

    public void showGalleryActivity(Fragment fragment, boolean selectMore, int requestCode) {
        // Started through the fragment, so the result arrives in that fragment's onActivityResult.
        fragment.startActivityForResult(galleryIntent(selectMore, DEFAULT_MAX_COUNT), requestCode);
    }

    /** 对已有的图片(例如刚拍的照片)确认后发送: 直接以原图返回给fragment */
    public void showActivityImageSelect(Fragment fragment, ArrayList<String> paths, int requestCode) {
        // No activity is started here. Each path becomes an ImageInfo whose local and thumbnail
        // paths are both that path, marked TYPE_ORIGINAL. paths must not be null; an empty list
        // delivers an OK result with no images.
        ArrayList<ImageInfo> infos = new ArrayList<>();
        for (String path : paths) {
            infos.add(new ImageInfo(path, path, ImageInfo.TYPE_ORIGINAL));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_IMAGES, infos);
        // Calls onActivityResult directly, so the result is handled before this method returns.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    /**
     * 选中的一张图片: 本地原图路径, 缩略图路径, 类型(0原图, 其它为缩略图)
     */
    public static class ImageInfo implements Parcelable {

        public static final int TYPE_ORIGINAL = 0;
        public static final int TYPE_THUMBNAIL = 1;

        private final String localPath;
        private final String thumbnailPath;
        private final int imageType;

        public ImageInfo(String localPath, String thumbnailPath, int imageType) {
            this.localPath = localPath;
            this.thumbnailPath = thumbnailPath;
            this.imageType = imageType;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public int getImageType() {
            return imageType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in a fixed order that createFromParcel reads back: local path, thumbnail
            // path, then type. Changing one side requires changing the other.
            dest.writeString(localPath);
            dest.writeString(thumbnailPath);
            dest.writeInt(imageType);
        }

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                // Java evaluates arguments left to right, so the reads happen in the same order as
                // the writes in writeToParcel.
                return new ImageInfo(source.readString(), source.readString(), source.readInt());
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }
}
