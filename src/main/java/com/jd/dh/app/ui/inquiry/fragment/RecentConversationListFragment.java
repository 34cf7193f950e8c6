/*
 * The inquiry tab screen: a toolbar, a TabLayout and a ViewPager with three pages, each a
 * SingleRecentConversationListFragment keyed by its position. Views are found in onViewCreated.
 * Then, in onActivityCreated, the pager and tabs are wired, each tab gets a custom view, and
 * unread badges are filled in. A page-change listener keeps the selected tab's label black and the
 * other two gray.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.ui.BaseToolbarFragment;
import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.yz.R;

public class RecentConversationListFragment extends BaseToolbarFragment{
    /**
     * The array order matches pager positions 0 to 2 and gives each tab its title through
     * getPageTitle.
     */
    String[] tabNames = {"待接诊","进行中","已结束"};
    CenterTitleToolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView tabTv1;
    TextView tabTv2;
    TextView tabTv3;

    TextView tabNum1;
    TextView tabNum2;
    TextView tabNum3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_conversation,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View root){
        toolbar = (CenterTitleToolbar)root.findViewById(R.id.base_toolbar);
        tabLayout = (TabLayout)root.findViewById(R.id.tablayout);
        viewPager = (ViewPager)root.findViewById(R.id.viewpager);
    }

    @Override
    protected CenterTitleToolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.app_main_tab_inquiry;
    }

    @Override
    protected void onVisiable() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after initView, because it uses the viewPager and tabLayout found there. It
        // also has to come before setUnreadNum, which reads the badge views it assigns.
        initTabLayout();
        // The counts are fixed values. With these inputs the first badge shows "..." because 156
        // exceeds 99, the second shows "87" and the third shows "5".
        setUnreadNum(156,87,5);
    }

    private void initTabLayout(){
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both neighbours of any page alive. With three pages, none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);

        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom views can only
        // be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        for(int i=0;i<tabLayout.getTabCount();i++){
            // The custom layout takes over the tab's text. Its android.R.id.text1 receives the
            // page title, and it also holds the unread badge view.
            tabLayout.getTabAt(i).setCustomView(R.layout.item_tab_layout);
        }
        // Indexes 0 to 2 depend on getCount returning exactly 3. A smaller count would make
        // getTabAt return null here.
        tabTv1 = (TextView)tabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        tabTv2 = (TextView)tabLayout.getTabAt(1).getCustomView().findViewById(android.R.id.text1);
        tabTv3 = (TextView)tabLayout.getTabAt(2).getCustomView().findViewById(android.R.id.text1);

        tabNum1 = (TextView)tabLayout.getTabAt(0).getCustomView().findViewById(R.id.item_tab_unread_num);
        tabNum2 = (TextView)tabLayout.getTabAt(1).getCustomView().findViewById(R.id.item_tab_unread_num);
        tabNum3 = (TextView)tabLayout.getTabAt(2).getCustomView().findViewById(R.id.item_tab_unread_num);

        // Sets the starting colours to match setCurrentItem(0), because onPageSelected is not
        // called for the initial page.
        tabTv1.setTextColor(Color.BLACK);
        tabTv2.setTextColor(Color.GRAY);
        tabTv3.setTextColor(Color.GRAY);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    tabTv1.setTextColor(Color.BLACK);
                    tabTv2.setTextColor(Color.GRAY);
                    tabTv3.setTextColor(Color.GRAY);
                }else if(position==1){
                    tabTv1.setTextColor(Color.GRAY);
                    tabTv2.setTextColor(Color.BLACK);
                    tabTv3.setTextColor(Color.GRAY);
                }else{
                    tabTv1.setTextColor(Color.GRAY);
                    tabTv2.setTextColor(Color.GRAY);
                    tabTv3.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A count of zero or less hides the badge with INVISIBLE, so the tab keeps its width. Counts
     * above 99 show "..." and others show the number. For example 0 is hidden, 42 shows "42" and
     * 100 shows "...". Nothing here makes a hidden badge visible again.
     */
    private void setUnreadNum(int pos1,int pos2,int pos3){
        if(pos1<=0){
            tabNum1.setVisibility(View.INVISIBLE);
        }else{
            tabNum1.setText(pos1>99? "...":(""+pos1));
        }
        if(pos2<=0){
            tabNum2.setVisibility(View.INVISIBLE);
        }else{
            tabNum2.setText(pos2>99? "...":(""+pos2));
        }
        if(pos3<=0){
            tabNum3.setVisibility(View.INVISIBLE);
        }else{
            tabNum3.setText(pos3>99? "...":(""+pos3));
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only the first time a position is needed. After that, the
     * fragment manager reuses the fragment it already holds.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SingleRecentConversationListFragment.instance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }
}
