package com.jd.dh.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.jd.dh.base.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @ClassName: BaseFragment
 * @Description: 基类 Fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Root view inflated in the create-view step; cleared to null on destroy, so it is only usable
     * between those two calls.
     */
    protected View rootView;
    protected View mRootView;

    // True as Fragment's own hint, so a fragment outside a pager (never given a hint) loads on resume.
    private boolean userVisible = true;
    private boolean resumed = false;

    /**
     * Created in the create step and unsubscribed on destroy; every subscription passed to
     * addSubscription ends with this fragment.
     */
    protected CompositeSubscription subscriptions;

    /**
     * [1 onCreate]
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        // Checks registration first, so a second create call cannot register the same fragment
        // with EventBus twice.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * [2 onCreateView]
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflateContentView(inflater, container, getLayoutId());
        mRootView = rootView;
        return rootView;
    }

    /**
     * [3 onActivityCreated]
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * [8 onResume] Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // lazyLoad runs on resume only while the stored visibility hint is true, and in the hint
        // callback only when the hint turns true; both checks share that same test.
        if (userVisible) {
            lazyLoad();
        }
    }

    /**
     * [9 onPause]
     * Called when the Fragment is no longer resumed. This is generally tied
     * to Activity.onPause of the containing Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * [11 onDestroy]
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        // Unsubscribing here cancels any pending work that could otherwise call back after the
        // views are gone.
        subscriptions.unsubscribe();
        rootView = null;
        mRootView = null;
    }

    /**
     * Called when the Fragment's visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (resumed && isVisibleToUser) {
            lazyLoad();
        }
        onVisibleChanged(isVisibleToUser);
    }

    /**
     * The page became visible to the user, or stopped being (pages of a ViewPager).
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    public void runOnUiThreadSafely(Runnable runnable) {
        Activity activity = getActivity();
        // Skips the runnable when the fragment is detached or its activity is finishing, so
        // nothing posts to a dying UI.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Passes false for attach, because the fragment framework adds the returned view to the
     * container itself.
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Get the Layout Resource Id for inflating the ContentView
     *
     * @return the Layout Resource Id
     */
    public abstract int getLayoutId();

    /**
     * init views
     */
    protected void initView() {
        init();
    }

    protected void init() {
    }

    /**
     * lazy load, this method will be called when Visibility changed.
     */
    protected void lazyLoad() {
        // to be override
    }

    /**
     * add subscription to CompositeSubscription
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void showLoading(String message) {
        // Loading UI only appears when the host is a BaseActivity; other hosts silently ignore the
        // request.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.getHelper().showDialog(message);
        }
    }

    protected void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.getHelper().dismissDialog();
        }
    }
}
