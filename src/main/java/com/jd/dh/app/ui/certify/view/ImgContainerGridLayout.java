/*
 * Grid of image cells showing up to MAX_IMGS pictures, each filled cell with a delete mark, plus a
 * trailing empty cell that opens the picker. paths lists the image sources in cell order, so a
 * cell's child index is also its path index. Filled-cell clicks go to toPreview, empty-cell clicks
 * to toPicker, and mark clicks delete the cell and its path.
 */
package com.jd.dh.app.ui.certify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.utils.ScreenUtil;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.yz.R;

import java.util.ArrayList;

public class ImgContainerGridLayout extends GridLayout {
  public static int MAX_IMGS = 5;
  /**
   * Static, so the size computed by the most recently constructed grid applies to every instance.
   */
  private static int UPLOAD_IMG_WIDTH = 72;
  private static int UPLOAD_IMG_HEIGHT = 72;

  private int currentPosition;
  private ArrayList<String> paths;
  private PreviewOrPickerListener mPreviewOrPickerListener;

  public interface PreviewOrPickerListener {
    void toPreview(ArrayList<String> paths, int position);

    void toPicker(ImageViewWithMark imageViewWithMark);

    void onDel(int size);

    void onDelToEmpty();
  }

  public ArrayList<String> getPaths() {
    return paths;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public ImgContainerGridLayout(Context context) {
    this(context, null);
  }

  public ImgContainerGridLayout(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public ImgContainerGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Cell side is the screen width split across the columns, less 15; for example, a 1080-wide
    // screen with 4 columns gives 1080 / 4 - 15 = 255.
    UPLOAD_IMG_WIDTH = UPLOAD_IMG_HEIGHT = (ScreenUtil.getScreenWidth(getContext()) / getColumnCount()) - 15;
  }

  public void preUploadImgContainer(ArrayList<String> pathList) {
    this.paths = pathList;
    removeAllViews();
    int size = paths == null ? 0 : paths.size();
    for (int i = 0; i < Math.min(size, MAX_IMGS); ++i) {
      ImageViewWithMark imageViewWithMark = preSingleImg(true);
      imageViewWithMark.setLayoutParams(new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH));
      imageLoader.displayResizeImageFromNet(getContext(), paths.get(i), imageViewWithMark.getImg(),
        UPLOAD_IMG_WIDTH, UPLOAD_IMG_HEIGHT);
      imageViewWithMark.setMarkVisibale(true);
      addView(imageViewWithMark);
    }

    // The picker cell is only added below the limit: 3 paths give 3 images plus 1 empty cell,
    // while 5 paths give 5 images and no empty cell.
    if (size < MAX_IMGS) {
      addView(preSingleImg(false));
    }
  }

  public void checkAddEmptyView(String path) {
    int size = paths == null ? 0 : paths.size();
    // size is counted before the new path is appended, so a new empty cell appears only if the
    // grid stays under the limit. With 3 paths one cell is added and paths becomes 4; with 4 paths
    // none is added and paths becomes 5.
    if (size < MAX_IMGS - 1) {
      addView(preSingleImg(false));
    }
    if (paths == null) {
      paths = new ArrayList<>();
    }
    paths.add(path);
  }

  private ImageViewWithMark preSingleImg(boolean isMarkVisiable) {
    final ImageViewWithMark imageViewWithMark = new ImageViewWithMark(getContext());
    imageViewWithMark.setLayoutParams(new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH));
    imageViewWithMark.setImgBackground(R.drawable.img_sel_bg_shape);
    imageViewWithMark.setMarkVisibale(isMarkVisiable);
    imageViewWithMark.setOnImgClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Position is read at click time rather than captured at creation, because deletions shift
        // later cells down.
        currentPosition = indexOfChild(imageViewWithMark);
        int index = currentPosition;
        int pSize = paths == null ? 0 : paths.size();
        // Cells past the last path are empty slots and open the picker
        if (index > pSize - 1) {
          if (mPreviewOrPickerListener != null) {
            mPreviewOrPickerListener.toPicker(imageViewWithMark);
          }
        } else {
          if (mPreviewOrPickerListener != null) {
            mPreviewOrPickerListener.toPreview(paths, currentPosition);
          }
        }

      }
    });

    imageViewWithMark.setOnMarkClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteSinImg(indexOfChild(imageViewWithMark));
      }
    });
    return imageViewWithMark;
  }

  private void deleteSinImg(int index) {
    if (index < paths.size()) {
      paths.remove(index);
    }
    if (mPreviewOrPickerListener != null) {
      mPreviewOrPickerListener.onDel(paths.size());
    }

    // Two cells before the removal means this delete leaves a single cell, which is reported as
    // emptied.
    if (getChildCount() == 2) {
      if (mPreviewOrPickerListener != null) {
        mPreviewOrPickerListener.onDelToEmpty();
      }
    }
    removeViewAt(index);
    // Reaching MAX_IMGS - 1 after the removal means the grid was full with no picker cell, so one
    // is appended: 5 paths drop to 4 and the fifth slot becomes empty again.
    if (paths.size() == MAX_IMGS - 1) {
      addView(preSingleImg(false));
    }
  }

  public void setmPreviewOrPickerListener(PreviewOrPickerListener mPreviewOrPickerListener) {
    this.mPreviewOrPickerListener = mPreviewOrPickerListener;
  }

  ImageLoaderImp imageLoader = new ImageLoaderImp();

}
