/*
 * Shows a two-page swipeable guide with a radio indicator, then sends the user to the main tab or
 * to login. The ViewPager and the RadioGroup keep each other in step: selecting a page calls
 * onCheckedChanged with the matching tab id, and checking a radio button moves the pager. The
 * button frame is visible only on the last page. Tapping it runs checkUser, which picks the
 * destination by login state and finishes the guide. imgIds and tabIDs are indexed by the same
 * page position.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.yz.R;

/**
 * 类描述：导航页
 */
public class UserGuideActivity extends BaseFullScreenActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The adapter's page count is this array's length, and onPageSelected indexes tabIDs with the
     * same position.
     */
    private static final int[] imgIds = new int[]{R.drawable.guide1,R.drawable.guide3};
    @BindView(R.id.radio_splash)
    RadioGroup radioGroup;
    private  final int[] tabIDs = new int[]{R.id.item_splash1, R.id.item_splash3};
    @BindView(R.id.viewpage_splash)
    ViewPager viewPager;
    @BindView(R.id.btn_tohome)
    Button gotoHomeBtn;

    @BindView(R.id.frame_btn)
    FrameLayout gotoLayout;
    @BindView(R.id.frame_radio)
    FrameLayout indicatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        // Binding must come after setContentView so that the bound views exist. initView then
        // attaches the listeners to them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
		viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new VpPagerAdapter());
        radioGroup.setOnCheckedChangeListener(this);
    }




    @OnClick(R.id.frame_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_btn:
                checkUser();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checking the button keeps the indicator in step when this method is called from
		// onPageSelected rather than from a tap.
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		radioButton.setChecked(true);
		// Only the last tab id shows the button frame and selects page 1. Any other id hides the
		// frame and selects page 0. With the two tabs here, checking item_splash3 shows the frame
		// on page 1.
		if(checkedId == tabIDs[tabIDs.length-1]){
			gotoLayout.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1);
		}
			else {
			gotoLayout.setVisibility(View.GONE);
			viewPager.setCurrentItem(0);
		}
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 1 maps to tabIDs[1], the last tab, which shows the button frame.
		onCheckedChanged(radioGroup,tabIDs[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
     * 检测用户登录状态
     */
    private void checkUser() {
        // Logged-in users go to main tab 0 and everyone else goes to login. In both cases the
        // guide finishes, so pressing back does not return to it.
        if (LoginSession.isLogin()) {
            Navigater.gotoMainTab(this,0);
        } else {
            Navigater.gotoLogin(this);
        }
		finish();
    }


    private class VpPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new full-size, center-cropped image view. The view itself is the page
            // key, and isViewFromObject compares it by identity.
            AppCompatImageView iv = new AppCompatImageView(UserGuideActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(imgIds[position]);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(object!=null){
                container.removeView((View)object);
            }
        }

    }
}
