/*
 * Shows a paged vertical list. On activity creation it builds an array adapter whose view holders,
 * binding and view types come from subclass hooks, wraps it with the subclass head view, and asks
 * for page 1. Swipe refresh resets to page 1 and load-more moves to the next page, both through
 * fetchDataByPage. The subclass then hands each result to onRefreshDataLoaded, onMoreDataLoaded or
 * onRefreshDataLoadedFromHead, which update dataAdapter and redraw through listAdapter.
 */
package com.jd.dh.app.ui;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.andcomm.ui.recyclerview.RecyclerArrayAdapter;
import com.jd.andcomm.ui.recyclerview.RecyclerWrapAdapter;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.LoadingRecyclerView;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @func 通用的列表配置
 */

public abstract class BaseListFragment<T, VH extends RecyclerView.ViewHolder> extends BaseFragment implements
        LoadingRecyclerView.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound in onViewCreated; initAdapter uses it, so the view must exist before onActivityCreated
     * runs.
     */
    protected LoadingRecyclerView pullToRefreshListView;
    // 请求的页数,用来区别上拉加载还是下拉刷新
    protected int currentPage = 1; // 请求的页数
    /**
     * Wraps dataAdapter together with the head view; onDataChanged notifies this wrapper, not
     * dataAdapter.
     */
    protected RecyclerWrapAdapter listAdapter;
    protected RecyclerArrayAdapter<T, VH> dataAdapter;
    /**
     * Cleared on every load-more; this class never sets it to true.
     */
    protected boolean isHomeRefresh = false;


    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullToRefreshListView = view.findViewById(R.id.recyclerview);
        pullToRefreshListView.setReturnTopEnable();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before the first fetch, because fetched results are written
        // into dataAdapter.
        initAdapter();

        loadRefreshData();
    }

    private void initAdapter() {
        // Starts empty; replaceData and addData fill it later.
        dataAdapter = new RecyclerArrayAdapter<T, VH>(new ArrayList<>(), getActivity()) {
            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCustomerViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                onBindCustomerViewHolder(holder, position, getItemData(position));
            }

            @Override
            public int getItemViewType(int position) {
                // 如果子类需要有几种item的情况，需要重写 getCustomerItemViewType
                int cutomerViewType = getCustomerItemViewType(position, getItemData(position));
                // Only a positive value counts as a custom type; the default hook returns 0, which
                // falls back to the base type, so subclass types must be above 0.
                if (cutomerViewType > 0) {
                    return cutomerViewType;
                }
                return super.getItemViewType(position);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        pullToRefreshListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With a first gap, every child gets a top offset of getGapHeight() pixels;
                // otherwise the child at wrapper position 0 gets none.
                if (isNeedFirstGap()) {
                    outRect.top = getGapHeight();
                } else {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.top = getGapHeight();
                    }
                }
            }
        });

        pullToRefreshListView.setLayoutManager(layoutManager);
        // Registers this fragment so the list calls onMoreAsked when it wants more items.
        pullToRefreshListView.setupMoreListener(this, 1);
        pullToRefreshListView.setRefreshListener(this);


        // The subclass head view goes straight into the wrapper builder.
        View view = headView();
        RecyclerWrapAdapter.Builder builder = new RecyclerWrapAdapter.Builder();
        listAdapter = builder.setHeadView(view).setAdapter(dataAdapter).build();
        pullToRefreshListView.setAdapter(listAdapter);
    }

    protected abstract View headView();

    protected abstract VH createCustomerViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindCustomerViewHolder(VH holder, int position, T item);

    /**
     * Resetting to 1 makes the next load-more ask for page 2.
     */
    protected void loadRefreshData() {
        currentPage = 1;
        fetchDataByPage(1);
    }

    protected abstract void fetchDataByPage(int currentPage);

    /**
     * True only for page 1, so a subclass can pass the page it fetched to tell a refresh result
     * from a load-more result.
     */
    protected boolean isRefresh(int pageCount) {
        return 1 == pageCount;
    }

    protected void onDataChanged() {
        listAdapter.notifyDataSetChanged();
    }


    /**
     * A null or empty result keeps the current items, shows a toast and ends the list's loading
     * state.
     */
    protected void onRefreshDataLoaded(List<T> discoveryInfo) {
        if (discoveryInfo != null && discoveryInfo.size() > 0) {
            dataAdapter.replaceData(discoveryInfo);
            onDataChanged();
        } else {
            showLoadDoneMsg("没有更多了!");
        }
    }

    /**
     * Appends after the current items, e.g. 20 shown plus 10 fetched gives 30.
     */
    protected void onMoreDataLoaded(List<T> discoveryInfo) {
        if (discoveryInfo != null && discoveryInfo.size() > 0) {
            dataAdapter.addData(discoveryInfo);
            onDataChanged();
        } else {
            showLoadDoneMsg("没有更多了!");
        }
    }

    /**
     * Inserts the fetched items at index 0, ahead of the items already shown.
     */
    protected void onRefreshDataLoadedFromHead(List<T> discoveryInfo){
        if (discoveryInfo != null && discoveryInfo.size() > 0) {
            dataAdapter.addData(discoveryInfo,0);
            onDataChanged();
        }else {
            showLoadDoneMsg("没有更多了!");
        }
    }
    /**
     * Also calls onLoadedDone so the list stops its loading indicator.
     */
    protected void showLoadDoneMsg(String msg){
        ToastUtils.show(getActivity(), msg);
        pullToRefreshListView.onLoadedDone();
    }

    /**
     * The page advances before the fetch, e.g. after a refresh on page 1 the first load-more asks
     * for page 2.
     */
    protected void loadMoreData() {
        isHomeRefresh = false;
        currentPage = currentPage + 1;
        fetchDataByPage(currentPage);
    }

    /**
     * Default 0 means every item uses the base view type.
     */
    protected int getCustomerItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public void onMoreAsked(int overallItemsCount) {
        // 加载更多的回调
        loadMoreData();
    }

    @Override
    public void onRefresh() {
        loadRefreshData();
    }


    protected boolean isNeedFirstGap() {
        return false;
    }

    /**
     * Applied as a raw pixel offset in getItemOffsets.
     */
    protected int getGapHeight() {
        return 12;
    }
}
