/*
 * Serializable record of one image: file path, thumbnail path, display name, size kept as the
 * provider's text, and a selection flag. AlbumUtil sets all but the flag, and leaves the thumbnail
 * path null when no existing thumbnail was found.
 */
package jd.cdyjy.inquire.util.album;

import java.io.Serializable;

public class Image implements Serializable {
    private String mThumbnailPath;
    private String mImagePath;
    private String mDisplayName;
    private String mSize;
    /**
     * Starts unselected; the same object sits in its album and in the aggregate album, so both see
     * one flag.
     */
    private boolean mIsSelected = false;

    public void setThumbnailPath(String mThumbnailPath) {
        this.mThumbnailPath = mThumbnailPath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setSize(String mSize) {
        this.mSize = mSize;
    }

    public String getSize() {
        return mSize;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public boolean getSelected() {
        return mIsSelected;
    }
}
