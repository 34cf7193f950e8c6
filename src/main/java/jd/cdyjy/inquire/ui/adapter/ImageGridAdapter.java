/*
 * Backs a three-column photo picker grid in which an optional first cell opens the camera and the
 * other cells toggle image selection. onItemClick flips each Image's selected flag and records a
 * Bundle of path, name and size in selectedItems, keyed by position. It then refreshes the grid
 * and tells every selection listener whether anything is selected. Multi-select caps the selection
 * at maxCount, while single-select keeps at most one entry, tracked through selectedPosition.
 * ImageGridHolder draws the camera icon or the photo with its check mark from those same flags.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.album.Image;

public class ImageGridAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {

    private int maxCount = 5;
    /**
     * Keys are adapter positions at the time of selection. clearSelection empties only this map
     * and leaves each Image's selected flag as it was.
     */
    private SparseArray<Bundle> selectedItems = new SparseArray<>();
    private ArrayList<OnSelectionChangedListener> selectionListeners = new ArrayList<>();
    /**
     * Position of the current single-select choice, or -1 when there is none. Only
     * resetSelectedPosition and single-select clicks change it.
     */
    private int selectedPosition = -1;
    private boolean multiSelect = true;
    private boolean showCamera = false;
    private int imageWidth;
    private int imageHeight;

    private OnTakePhotoListener listener;

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    public ImageGridAdapter(Activity activity, int selectedMax) {
        super(activity);
        this.maxCount = selectedMax;

        // The cell side is the screen width minus four times dip2px(activity, 1), divided by
        // three. At 1080 px with a value of 3, (1080 - 12) / 3 = 356 px. The height equals the
        // width, giving square cells.
        imageWidth = (activity.getResources().getDisplayMetrics()
                .widthPixels - DensityUtil.dip2px(activity, 1) * 4) / 3;
        imageHeight = imageWidth;
    }

    public void setListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ddtl_item_image_grid, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        itemView.setLayoutParams(params);
        return itemView;
    }

    @Override
    protected ViewHolder createViewHolder(int position) {
        // Each holder captures showCamera when it is created, so later changes to showCamera do
        // not reach holders already tagged on recycled views.
        return new ImageGridHolder(showCamera);
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //点了相机
        if (position == 0 && showCamera) {
            if (listener != null) {
                listener.onTakePhoto();
            }
            return;
        }

        Image image = (Image) items.get(position);
        String path = image.getImagePath();

        String displayName = image.getDisplayName();
        String size = image.getSize();

        if (multiSelect) {//多选
            // Deselecting is always allowed, but selecting a new image needs fewer than maxCount
            // entries. With maxCount 5 and five picks, a sixth tap shows the limit toast and
            // changes nothing.
            if ((selectedItems.size() < maxCount) || image.getSelected()) {
                image.setSelected(!image.getSelected());

                if (image.getSelected()) {
                    Bundle imageInfo = new Bundle();
                    imageInfo.putString("path", path);
                    imageInfo.putString("name", displayName);
                    imageInfo.putString("size", size);
                    selectedItems.put(position, imageInfo);
                } else {
                    selectedItems.remove(position);
                }
            } else {
                if (selectedItems.size() == maxCount) {
                    ToastUtils.showToast(activity, "最多同时发送" + maxCount + "张");
                }
            }
        } else {//单选
            // When maxCount is 0 or less, single-select taps change no selection and only reach
            // the refresh and listener calls below.
            if (maxCount > 0) {
                Image previousItem = null;
                if (selectedPosition != -1) {
                    previousItem = (Image) items.get(selectedPosition);
                }

                // The map is emptied before either branch. After a tap it holds nothing (the same
                // item was deselected) or only the new choice.
                selectedItems.clear();
                // Tapping the selected item again clears it but keeps selectedPosition. The next
                // tap on any item therefore clears that old Image's flag first.
                if (previousItem != null && previousItem.getSelected()
                        && selectedPosition == position) {
                    // click the selected item;
                    previousItem.setSelected(false);
                } else {
                    // click a different item;
                    if (selectedPosition != -1) {
                        previousItem.setSelected(false);
                    }
                    image.setSelected(true);
                    selectedPosition = position;

                    Bundle imageInfo = new Bundle();
                    imageInfo.putString("path", image.getImagePath());
                    imageInfo.putString("name", image.getDisplayName());
                    imageInfo.putString("size", image.getSize());
                    selectedItems.put(position, imageInfo);
                }
            }
        }
        // The refresh and listener calls run for every non-camera tap, even when the cap blocked
        // the change.
        notifyDataSetChanged();

        for (OnSelectionChangedListener listener : selectionListeners) {
            if (selectedItems != null && selectedItems.size() > 0) {
                listener.onSelectionChanged(true);
            } else {
                listener.onSelectionChanged(false);
            }
        }
    }

    public void resetSelectedPosition() {
        selectedPosition = -1;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean onItemSelected);
    }

    public void addSelectionListener(OnSelectionChangedListener listener) {
        selectionListeners.add(listener);
    }

    public SparseArray<Bundle> getSelectedItems() {
        return selectedItems;
    }

    private class ImageGridHolder extends ViewHolder {
        ImageView photo;
        ImageView selectedMark;
        TextView label;

        boolean cameraEnabled;

        public ImageGridHolder(boolean cameraEnabled) {
            this.cameraEnabled = cameraEnabled;
        }

        @Override
        public void initViews(View convertView, int position) {
            photo = (ImageView) convertView.findViewById(R.id.item_image_grid_photo);
            selectedMark = (ImageView) convertView.findViewById(R.id.item_image_grid_selected);
            label = (TextView) convertView.findViewById(R.id.item_image_grid_text);
        }

        @Override
        public void bindData(Object data, int position) {

            // Position 0 with the camera on shows the camera drawable, centered, instead of a
            // photo.
            if (position == 0 && cameraEnabled) {
                photo.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.getInstance().displayWithError(photo, null, R.drawable.ic_take_photo);

            } else {
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Image thumbnail = (Image) items.get(position);

                String path = thumbnail.getImagePath();

                ImageLoader.getInstance().display(photo, path);
                // The check mark and darkened label follow the Image's selected flag. onItemClick
                // and restoreSelection therefore only need to set flags and refresh.
                if (thumbnail.getSelected()) {
                    selectedMark.setImageResource(R.drawable.ddtl_check_on);
                    label.setBackgroundResource(R.color.colorAlphaBlack);
                } else {
                    selectedMark.setImageDrawable(null);
                    label.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public void setMultiSelect(boolean b) {
        multiSelect = b;
    }

    public void setShowCamera(boolean b) {
        showCamera = b;
    }

    /**
     * 恢复选择item
     */
    public void restoreSelection(ArrayList<ImageSelectUtils.ImageInfo> selectedItems) {
        // Every flag is cleared first. Each saved ImageInfo then selects the first item whose
        // image path equals its local path, keyed by list index as in onItemClick. Unmatched infos
        // are dropped, selectedPosition is untouched, and nothing is notified.
        this.selectedItems.clear();
        for (Image image : (List<Image>) (List) items) {
            image.setSelected(false);
        }
        for (ImageSelectUtils.ImageInfo imageInfo : selectedItems) {
            int index = 0;
            for (Image image : (List<Image>) (List) items) {
                if (image.getImagePath() != null && image.getImagePath().equals(imageInfo.getLocalPath())) {
                    image.setSelected(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("path",imageInfo.getLocalPath());
                    bundle.putString("name", image.getDisplayName());
                    bundle.putString("size", image.getSize());
                    this.selectedItems.put(index, bundle);
                    break;
                }
                index++;
            }
        }
    }

}
