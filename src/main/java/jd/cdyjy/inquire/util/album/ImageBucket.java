/*
 * Named album holding an ordered, growable list of images. getImageList returns the backing list
 * itself, so sorting or editing it, as AlbumUtil.sort does, changes the album.
 */
package jd.cdyjy.inquire.util.album;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
    private String mBucketName;
    private ArrayList<Image> mImageList = new ArrayList<Image>();

    public void setBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public void addImage(Image image) {
        mImageList.add(image);
    }

    public void addImageList(@SuppressWarnings("rawtypes") List list) {
        mImageList.addAll(list);
    }

    public int getCount() {
        return mImageList.size();
    }

    public List<Image> getImageList() {
        return mImageList;
    }
}
