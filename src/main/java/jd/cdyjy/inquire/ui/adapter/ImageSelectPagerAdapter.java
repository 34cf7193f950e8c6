/*
 * Feeds a ViewPager with previews of locally selected images, one inflated page per ImageItem.
 * Each page decodes a scaled bitmap from the item's file path. Pages are added to and removed from
 * the container directly, and the page view itself is the key object the pager compares in
 * isViewFromObject.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.jd.dh.app.utils.BitmapHelper;
import com.jd.yz.R;

import java.io.File;
import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityImageSelect;

import uk.co.senab.photoview.PhotoView;

public class ImageSelectPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; getImages returns this same list.
     */
    ArrayList<ActivityImageSelect.ImageItem> images;

    private Context context;

    public ImageSelectPagerAdapter(Context context, ArrayList<ActivityImageSelect.ImageItem> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int position) {
        // getCount reports 0 when the list is null, so this only guards direct calls.
        if (images == null) {
            return null;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.ddtl_layout_image_preview_content, null);
        vg.addView(v);
        PhotoView imageView = (PhotoView) v.findViewById(R.id.layout_image_preview_image);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.layout_image_preview_pb);
        // The progress bar is hidden at once because the bitmap is decoded within this call.
        progress.setVisibility(View.GONE);
        String img_path = images.get(position).path;
        // An empty or missing path leaves the page blank instead of failing.
        if (!TextUtils.isEmpty(img_path) && new File(img_path).exists()) {
            imageView.setImageBitmap(BitmapHelper.loadScaledBitmap(img_path, BitmapHelper.maxWidth, BitmapHelper.maxHeight));
        }

        return v;
    }


    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void destroyItem(ViewGroup vg, int position, Object object) {
        vg.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    public ArrayList<ActivityImageSelect.ImageItem> getImages() {
        return images;
    }
}
