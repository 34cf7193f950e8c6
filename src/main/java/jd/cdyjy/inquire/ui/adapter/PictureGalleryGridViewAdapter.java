/*
 * Backs the photo picker grid: each cell shows one album Image, and tapping a cell toggles its
 * selection. Selection is kept in two places that the methods below update together. One is the
 * selected flag on each Image, which fillViewItem draws as a check mark. The other is
 * mSparseArray, which maps a grid position to a Bundle holding the image's path, name and size,
 * and is what getSelectedPaths hands out. onItemClick works either as multi-select up to a maximum
 * count or as single-select, then redraws the grid and tells every registered observer whether
 * anything is selected.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.album.Image;

/**
 * 多媒体显示界面－图片多选适配器　．
 */
public class PictureGalleryGridViewAdapter extends VHAdapter implements AdapterView.OnItemClickListener {

    public interface SelectedStatusObserver {
        void photoSelected(boolean status);
    }

    private int mWidth;
    private int mHeight;
    /**
     * Cap on the number of selections in multi-select mode; the constructor replaces it with its
     * argument.
     */
    private int MAX_SELECTED_PICTURES = 5;
    private SparseArray<Bundle> mSparseArray;
    private ArrayList<SelectedStatusObserver> observers;
    /**
     * Grid position of the single-select choice, or -1 when none has been recorded since the last
     * reset.
     */
    private int mCurrentSelected;
    private boolean mSelectMore;//是否为多选

    public PictureGalleryGridViewAdapter(Activity ctx, int max) {
        super(ctx);
        mSparseArray = new SparseArray<>();
        observers = new ArrayList<>();
        mCurrentSelected = -1;
        mSelectMore=true;
        MAX_SELECTED_PICTURES = max;
        // Reserves 1dp for each of the four gaps around three columns and splits the remaining
        // width evenly; if 1dp comes out as 3px on a 1080px screen, spacing is 12 and each square
        // cell is (1080 - 12) / 3 = 356px.
        final int spacing = DensityUtil.dip2px(ctx, 1) * (3 + 1);// 间隔1dp
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels - spacing;
        mWidth = screenWidth / 3;
        mHeight = mWidth;

    }


    @Override
    protected View createItemView(int position, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.ddtl_item_image_grid, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Overrides the inflated size so that every cell is the square computed in the
        // constructor.
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        v.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new VHMore();
    }

    public void clearSelectedMap() {
        // Only empties the map; the selected flag on each Image keeps its value.
        mSparseArray.clear();
    }

    /**
     * 图片多选
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Image image = (Image) mItems.get(position);
        String path = image.getImagePath();
        String name = image.getDisplayName();
        String size = image.getSize();
        if(mSelectMore) {
            // A new selection is allowed only below the cap, but a selected image can always be
            // unselected; with a cap of 5 and 5 chosen, tapping a chosen image clears it, while
            // tapping an unchosen one shows the toast.
            if (mSparseArray.size() < MAX_SELECTED_PICTURES || image.getSelected()) {
                image.setSelected(!image.getSelected());
                if (image.getSelected()) {
                    Bundle b = new Bundle();
                    b.putString("path", path);
                    b.putString("name", name);
                    b.putString("size", size);
                    // Keyed by grid position, so each key refers to the current order of mItems.
                    mSparseArray.put(position, b);
                } else {
                    mSparseArray.remove(position);
                }


            } else if (mSparseArray.size() == MAX_SELECTED_PICTURES) {
                ToastUtils.showShort(mContext, "最多同时发送" + MAX_SELECTED_PICTURES + "张");
            }
        }else{
            //单选
            if(mSparseArray.size() < MAX_SELECTED_PICTURES) {
                Image lastImage=null;
                if(mCurrentSelected!=-1){
                    lastImage=(Image)mItems.get(mCurrentSelected);
                }

                // The map is rebuilt from scratch, so it holds at most the one current choice.
                mSparseArray.clear();
                // Tapping the current choice again clears it and leaves the map empty;
                // mCurrentSelected keeps its value, so a third tap selects the image again through
                // the else branch.
                if(lastImage!=null && lastImage.getSelected() && mCurrentSelected == position){
                    lastImage.setSelected(false);
                }else{
                    if(mCurrentSelected!=-1){
                        // lastImage is non-null here because it was loaded whenever
                        // mCurrentSelected is not -1.
                        lastImage.setSelected(false);
                    }
                    image.setSelected(true);
                    mCurrentSelected=position;
                    Bundle b = new Bundle();
                    b.putString("path", image.getImagePath());
                    b.putString("name", image.getDisplayName());
                    b.putString("size", image.getSize());
                    mSparseArray.put(position, b);
                }
            }
        }

        notifyDataSetChanged();

        for (SelectedStatusObserver observer : observers) {
            // Observers receive only whether any selection exists, not the count.
            if (mSparseArray != null && mSparseArray.size() > 0) {
                observer.photoSelected(true);
            } else {
                observer.photoSelected(false);
            }
        }
    }

    private class VHMore extends VH {
        ImageView mImage;
        ImageView mSelected;
        TextView mName;

        @Override
        public void setupViewItem(View v, int position) {
            mImage = (ImageView) v.findViewById(R.id.item_image_grid_photo);
            mSelected = (ImageView) v.findViewById(R.id.item_image_grid_selected);
            mName = (TextView) v.findViewById(R.id.item_image_grid_text);
        }

        @Override
        public void fillViewItem(Object obj, int position) {
            // Reads the row from mItems by position; obj is the same element, fetched through
            // getItem.
            Image info = (Image) mItems.get(position);
            String fileOriginPath = info.getImagePath();
            ImageLoader.getInstance().displayPhoto(mImage, fileOriginPath);

            // Both branches set the icon and the background, so a recycled cell never keeps the
            // state of the image it showed before.
            if (info.getSelected()) {
                mSelected.setImageResource(R.drawable.ddtl_check_on);
                mName.setBackgroundResource(R.color.colorAlphaBlack);
            } else {
                mSelected.setImageDrawable(null);
                mName.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * mCurrentSelected is an index into mItems, so it only has meaning for the list it was
     * recorded against.
     */
    public void resetCurrentSel(){
        mCurrentSelected=-1;
    }

    public void setSelectedStatusObserver(SelectedStatusObserver so) {
        // No method here removes an observer, and each one is called after every tap.
        observers.add(so);
    }

    public SparseArray<Bundle> getSelectedPaths() {
        // Returns the live map, so later taps change what the caller holds.
        return mSparseArray;
    }

    public void setSelectMore(boolean more){
        mSelectMore=more;
    }

    /**
     * Restores an earlier selection from a list of ImageInfo by matching each local path against
     * the Image paths. All flags are cleared first, only the first Image with a matching path is
     * marked, and infos with no match are skipped. mCurrentSelected is not touched.
     */
    public void setImageSelected(ArrayList<ImageSelectUtils.ImageInfo> imageInfos){
        mSparseArray.clear();
        for(Object object : mItems){
            ((Image)object).setSelected(false);
        }

        for (ImageSelectUtils.ImageInfo info : imageInfos){
            // pos follows the grid position of img, so the map uses the same keys as onItemClick.
            int pos = 0;
            for(Object object : mItems){
                Image img = (Image)object;
                if(img.getImagePath() != null && img.getImagePath().equals(info.getLocalPath())){
                    img.setSelected(true);
                    Bundle b = new Bundle();
                    b.putString("path", info.getLocalPath());
                    b.putString("name", img.getDisplayName());
                    b.putString("size", img.getSize());
                    mSparseArray.put(pos, b);
                    break;
                }
                pos++;
            }
        }
    }
}
