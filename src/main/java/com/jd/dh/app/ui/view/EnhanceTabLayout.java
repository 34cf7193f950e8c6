/*
 * A FrameLayout that builds a TabLayout in code, adds tabs by title, and makes tab selection drive
 * a ViewPager. It has only the two-argument constructor, so it is meant to be created from layout
 * XML.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 名片页顶部的标签栏：包一个 TabLayout，按标题加标签，并跟 ViewPager 联动
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // Full width, height of the tab row.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Tabs are appended in call order, so the tab at position i selects page i once
     * setupWithViewPager is set up.
     */
    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    /**
     * 选中标签时翻到对应页（页翻动时标签由 TabLayoutOnPageChangeListener 跟随）
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Only a listener on the tab layout is added and the pager is not touched here. Each call
        // adds another listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
