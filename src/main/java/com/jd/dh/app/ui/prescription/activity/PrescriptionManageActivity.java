/*
 * Shows a prescription management screen: a toolbar with a search menu and a pager of four tabs,
 * each a SinglePrescriptionListFragment. Tab titles and the status code passed to each fragment
 * are paired by index across tabNames and tabNamePoss. init must bind views before the pager is
 * built, and the TabLayout takes its titles from the adapter.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.yz.R;

/**
 * 处方管理页
 */
public class PrescriptionManageActivity extends BaseToolbarActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    String[] tabNames = {"全部", "审核中", "未通过", "已通过"};
    /**
     * These are status codes in tab order, not tab indices. For example, tab 2 ("未通过") passes 4
     * and tab 3 ("已通过") passes 3.
     */
    int[] tabNamePoss = {0, 2, 4, 3};


    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding must come first, because viewPager and tabLayout are null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        toolbar.inflateMenu(R.menu.search_topright);
        initTabLayout();
    }


    private void initTabLayout() {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // This keeps one page on each side of the current tab alive, so neighbouring lists are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Opens the search screen; the MenuItem argument is not used.
     */
    public void toSearch(MenuItem item){
        Navigater.gotoRxSearch(this);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_prescription_manage;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_prescription_manage;
    }


    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SinglePrescriptionListFragment.instance(tabNamePoss[position]);
        }

        @Override
        public int getCount() {
            // This count must not exceed the length of either array, or getItem and getPageTitle
            // throw ArrayIndexOutOfBoundsException.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }
}
