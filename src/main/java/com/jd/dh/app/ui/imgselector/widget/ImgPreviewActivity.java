/*
 * Full-screen pager that previews a list of image URIs. toImgPreview packs the list and a start
 * index into an Intent. onCreate reads them back, sets up the pager and keeps an "n/total"
 * indicator in step with the page. Each page is a JdDraweeView created on demand and removed when
 * the pager discards it, and tapping a page closes the activity.
 */
package com.jd.dh.app.ui.imgselector.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.dh.app.ui.BaseFullScreenActivity;
import com.jd.dh.app.widgets.JdDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImgPreviewActivity extends BaseFullScreenActivity {
    /**
     * Extras keys shared by toImgPreview and onCreate, so both sides read and write the same
     * entries.
     */
    private static final String LIST_KEY = "imglist";
    private static final String POSITION_KEY = "position";
    ViewPager viewPager;
    AppCompatTextView indicator;
    List<String> images;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jd.yz.R.layout.activity_img_preview);
        viewPager = (ViewPager) findViewById(com.jd.yz.R.id.img_preview_viewpager);
        indicator = (AppCompatTextView) findViewById(com.jd.yz.R.id.img_preview_indicator);
        Intent intent = getIntent();
        if (intent != null) {
            // images is assigned before the adapter is attached, because getCount and
            // instantiateItem read it.
            images = intent.getExtras().getStringArrayList(LIST_KEY);
            position = intent.getExtras().getInt(POSITION_KEY);
            // The indicator counts from one: position 0 in a list of 3 shows "1/3".
            indicator.setText((position + 1) + "/" + images.size());
            viewPager.setAdapter(new PreviewAdapter());
            // Called after setAdapter, because ViewPager ignores setCurrentItem when it has no
            // adapter.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int positionn, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The listener is added after setCurrentItem, so the start page's text is set
                    // directly above and this only handles later page changes.
                    indicator.setText((position + 1) + "/" + images.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    public static void toImgPreview(Context context, ArrayList<String> imgList, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ImgPreviewActivity.class);
        intent.putStringArrayListExtra(LIST_KEY, imgList);
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing list yields an empty pager rather than a null dereference.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JdDraweeView photoView= new JdDraweeView(ImgPreviewActivity.this);
            container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            photoView.setImageURI(images.get(position));
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem, so the pager's discarded pages leave the
            // container.
            container.removeView((View)object);
        }
    }
}
