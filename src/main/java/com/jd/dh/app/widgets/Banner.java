/*
 * Shows image banners in a ViewPager with a row of dots over its bottom edge and reports a tap on
 * a page to a listener. setData copies the items, refreshes the pager, rebuilds the dots and
 * selects the first page. The page-change listener then keeps the selected dot in step with the
 * pager. The adapter builds a fresh ImageView for each page, loads its image with Glide and
 * removes the view when the pager drops the page.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images (banners) with a dot for each page; a tap on a page reports its item.
 */
public class Banner extends FrameLayout {

    /**
     * One banner: the image and the page it links to.
     */
    public static class BannerItem {
        private String imageUrl;
        private String targetUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item, int position);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The items are copied, so later changes to the caller's list reach the pager only through
     * another setData.
     */
    private final List<BannerItem> items = new ArrayList<>();
    private int indicatorImg;
    /**
     * While this is null, taps on pages are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        pager.setAdapter(new BannerAdapter());
        // Each page change selects the dot with the same index, so dot i stands for page i.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * The dot drawable; its selected state marks the current page.
     */
    public void setIndicatorImg(int resId) {
        // Only dots built by later setData calls use the new drawable.
        indicatorImg = resId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setData(List<BannerItem> data) {
        items.clear();
        items.addAll(data);
        // The adapter answers POSITION_NONE, so this rebuilds every page instead of keeping images
        // of the old data.
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // The size check means a single banner, or none, gets no dots.
        for (int i = 0; i < items.size() && items.size() > 1; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicatorImg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // setCurrentItem reports no page change when the pager is already on page 0, so the first
        // dot is marked directly below.
        pager.setCurrentItem(0);
        selectIndicator(0);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 + 0.5, which truncates to
        // 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as gone, so notifyDataSetChanged destroys and re-creates all
            // pages.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(image).load(items.get(position).getImageUrl()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is fixed when the page is built; pages are rebuilt on each
                        // data change, so it indexes the current items.
                        onItemClickListener.onItemClick(items.get(position), position);
                    }
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
