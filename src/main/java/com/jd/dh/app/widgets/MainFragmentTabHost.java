package com.jd.dh.app.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab host of the main screen: one fragment per bottom tab. A tab's fragment is added when its
 * tab is first chosen and is then hidden and shown, so it keeps its view and its work
 * (HomeFragment stops and starts its polling in onHiddenChanged).
 */
public class MainFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Parallel lists: index i of tags, classes and args describe the same tab, and addTab keeps
     * them in step.
     */
    private final List<String> tags = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();
    private FragmentManager manager;
    private int containerId;
    private boolean attached;

    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before addTab and before the view is attached, since onAttachedToWindow uses
     * manager.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec spec, Class<?> fragment, Bundle arguments) {
        spec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // An empty view, because the fragments are shown in containerId, not in the
                // TabHost's own content.
                return new View(getContext());
            }
        });
        tags.add(spec.getTag());
        classes.add(fragment);
        args.add(arguments);
        // Adding the first tab can already call onTabChanged; before attach that returns early,
        // and onAttachedToWindow shows the tab later.
        addTab(spec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Tab changes made before attach were skipped, so the current one is applied now;
        // executePendingTransactions runs that commit immediately instead of later.
        onTabChanged(getCurrentTabTag());
        manager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /** Shows the chosen tab's fragment (adding it the first time) and hides the others. */
    @Override
    public void onTabChanged(String tabId) {
        // Tab changes made while detached are ignored; onAttachedToWindow applies the current tab.
        if (!attached) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < tags.size(); i++) {
            // Fragments are looked up by tag, so one the FragmentManager already holds is reused
            // rather than added twice.
            Fragment fragment = manager.findFragmentByTag(tags.get(i));
            if (!tags.get(i).equals(tabId)) {
                if (fragment != null && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            } else if (fragment == null) {
                // The tab's tag becomes the fragment's tag, which the lookup above relies on.
                ft.add(containerId, Fragment.instantiate(getContext(), classes.get(i).getName(), args.get(i)), tabId);
            } else if (fragment.isHidden()) {
                ft.show(fragment);
            }
        }
        // commit is asynchronous; the transaction runs on a later pass of the main loop.
        ft.commit();
    }
}
