package jd.cdyjy.inquire.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jd.yz.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 问诊图片浏览: extra "pictures"为图片地址(url或本地路径)列表, "position"为先显示的那张.
 * 左右滑动翻页, 点击图片关闭.
 */
public class ActivityInquirePicturesView extends AppCompatActivity {

    private ArrayList<String> pictures;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddtl_activity_inquire_pictures_view);
        pictures = getIntent().getStringArrayListExtra("pictures");
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        indexView = (TextView) findViewById(R.id.pictures_view_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pictures_view_pager);
        viewPager.setAdapter(new PicturesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < pictures.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        indexView.setText(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ActivityInquirePicturesView.this).load(pictures.get(position))
                    .error(R.drawable.ddtl_image_error).into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
