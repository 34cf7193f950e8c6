/*
 * Delays the first page fetch until the view is ready and the fragment is visible to the user, in
 * whichever order these arrive, and fetches only once for each view. It turns off
 * SimpleListFragment's fetch on creation. onDestroyView clears both flags, so a recreated view
 * fetches again once it is visible.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

/**
 * @func 只有在当前页面可视的时候才去加载
 */

public abstract class LazyLoadingFragment<T, VH extends BaseViewHolder> extends SimpleListFragment<T, VH> {
    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean isViewInitiated;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    protected boolean isDataInitiated;
    protected boolean isVisibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view exists; the check below then waits for
        // onActivityCreated.
        this.isVisibleToUser = isVisibleToUser;
        checkToFirstFetchData();
    }

    private void initVariable(){
        isViewInitiated=false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears readiness before a new view is built, so a visibility hint during inflation
        // cannot start a fetch.
        initVariable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        checkToFirstFetchData();
    }

    private void checkToFirstFetchData() {
        // For example, visible true arrives first, so there is no fetch; onActivityCreated then
        // sets isViewInitiated and the fetch runs. The flag is set before fetching, so a repeated
        // call cannot fetch twice.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            startFirstFetch();
        }
    }

    @Override
    protected boolean isAllowCreatFetch() {
        // Returning false stops SimpleListFragment from fetching in onActivityCreated.
        return false;
    }

    @Override
    public void onDestroyView() {
        isDataInitiated=false;
        isViewInitiated=false;
        super.onDestroyView();
    }
}
