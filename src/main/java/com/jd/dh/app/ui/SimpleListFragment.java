/*
 * Shows a paged list with a loading header, a footer, pull-to-refresh, a retry text and a
 * return-to-top button. onViewCreated binds views, and onActivityCreated builds the adapter, then
 * wires listeners, then optionally fetches page 1. Subclasses load pages in fetchDataByPage and
 * report back through firstFetchComlpete or firstFetchFailed for page 1, and loadMoreComplete or
 * loadMoreFailed for later pages. pageNum decides whether more pages remain.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListFragment<T, VH extends BaseViewHolder> extends BaseFragment {

    public RecyclerView recyclerView;
    public List<T> data;
    public BaseQuickAdapter adapter;
    public TextView failedTv;
    public SwipeRefreshLayout mPtrLayout;
    /**
     * Shown or hidden by processTopIcon on each scroll.
     */
    FloatingActionButton floatingActionButton;
    //设计需求 默认有下拉刷新的功能
    private boolean isRefreshViewEnable = true;
    //是否支持回到顶部
    protected boolean isReturnTopEnable = true;
    // 请求的页数,用来区别上拉加载还是下拉刷新
    protected int currentPage = 1; // 请求的页数


    /**
     * Page 1 comes from startFirstFetch; higher pages come from load-more requests.
     */
    protected abstract void fetchDataByPage(int currentPage);

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindCustomerViewHolder(VH holder, int position, T item);

    /**
     * Expected page size; a result shorter than this ends load-more.
     */
    protected abstract int pageNum();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setListeners configures the adapter, so the adapter has to be built first.
        initAdapter();
        setListeners();
        if (isAllowCreatFetch()) {
            startFirstFetch();
        }
    }

    private void initView(View root) {
        recyclerView = root.findViewById(R.id.recyclerview);
        failedTv = root.findViewById(R.id.recyclerview_failed_tv);
        mPtrLayout = root.findViewById(R.id.recyclerview_ptr);
        floatingActionButton = root.findViewById(R.id.recyclerview_return_top);
    }

    private void setListeners() {
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments before fetching; loadMoreFailed decrements it, so a retry asks for
                // the same page again.
                currentPage++;
                fetchDataByPage(currentPage);
            }
        });
        failedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry brings back the list area and restarts at page 1.
                failedTv.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.VISIBLE);
                startFirstFetch();
            }
        });
        // Also re-enables the refresh layout; a pull restarts at page 1.
        setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startFirstFetch();
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rechecks the return-top threshold on every scroll step.
                processTopIcon();
            }
        });
    }

    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given this list as its data.
        data = new ArrayList<>();
        adapter = new BaseQuickAdapter<T, VH>(recyclerView, data) {
            @Override
            protected void convert(VH helper, T item, int position, boolean isScrolling) {
                SimpleListFragment.this.onBindCustomerViewHolder(helper, position, item);
            }

            @Override
            protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return SimpleListFragment.this.onCreateDefViewHolder(parent, viewType);
            }
        };
        adapter.setHeaderAndEmpty(false);
        recyclerView.setAdapter(adapter);
        // The loading header stays until firstFetchComlpete removes it.
        adapter.addHeaderView(createFirstLoadingView());
        adapter.addFooterView(createFooterView());
    }

    protected void startFirstFetch() {
        currentPage = 1;
        fetchDataByPage(currentPage);
    }

    public void disableRefreshView() {
        mPtrLayout.setEnabled(false);
        isRefreshViewEnable = false;
    }

    public void disableReturnTop() {
        isReturnTopEnable = false;
    }

    private void processTopIcon() {
        if (!isReturnTopEnable) {
            return;
        }
        // For example, an offset of 1600 pixels shows the button and 800 hides it.
        if (recyclerView.computeVerticalScrollOffset() >= 1500) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Enables the layout each time, before attaching the listener.
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    /**
     * Removes the loading header and stops the spinner. With pageNum 20: null or empty sets the
     * empty view; 12 items are shown and load-more ends; 20 items are shown and load-more stays
     * open.
     */
    protected void firstFetchComlpete(List<T> newData) {
        adapter.removeAllHeaderView();
        if (isRefreshViewEnable) {
            mPtrLayout.setRefreshing(false);
        }
        if (newData == null || newData.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(newData);
        } else if (newData.size() < pageNum()) {
            adapter.setNewData(newData);
            adapter.loadMoreEnd();
        } else if (newData.size() == pageNum()) {
            adapter.setNewData(newData);
        }
    }

    /**
     * Same size rules; headers and footers are removed only when the flag is true, otherwise the
     * loading header remains.
     */
    protected void firstFetchComlpete(List<T> newData, boolean isRemoveAllHeaderView) {
        if (isRemoveAllHeaderView) {
            adapter.removeAllHeaderView();
            adapter.removeAllFooterView();
        }
        if (isRefreshViewEnable) {
            mPtrLayout.setRefreshing(false);
        }
        if (newData == null || newData.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(newData);
        } else if (newData.size() < pageNum()) {
            adapter.setNewData(newData);
            adapter.loadMoreEnd();
        } else if (newData.size() == pageNum()) {
            adapter.setNewData(newData);
        }
    }

    protected void firstFetchFailed() {
        if (isRefreshViewEnable) {
            mPtrLayout.setRefreshing(false);
        }
        // Swaps the list area for the retry text, which restores it when clicked.
        failedTv.setVisibility(View.VISIBLE);
        mPtrLayout.setVisibility(View.GONE);
    }

    /**
     * With pageNum 20: 0 items ends load-more; 8 are appended and end it; 20 are appended and
     * loadMoreComplete lets the next scroll ask again.
     */
    protected void loadMoreComplete(List<T> newData) {
        if (newData.size() == 0) {
            adapter.loadMoreEnd();
        } else if (newData.size() < pageNum()) {
            adapter.addData(newData);
            adapter.loadMoreEnd();
        } else if (newData.size() == pageNum()) {
            adapter.addData(newData);
            adapter.loadMoreComplete();
        }
    }


    protected void loadMoreFailed() {
        adapter.loadMoreFail();
        currentPage--;
    }

    //子类是否允许第一次进来去加载数据,默认创建就去加载数据
    protected boolean isAllowCreatFetch() {
        return true;
    }

    protected View createFirstEmptyView() {
        TextView tv = new TextView(getActivity());
        // The text views are 30dp high, converted to pixels.
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("什么都没有...");
        return tv;
    }

    protected View createFirstLoadingView() {
        TextView tv = new TextView(getActivity());
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("正在加载...");
        return tv;
    }

    protected View createFooterView() {
        TextView tv = new TextView(getActivity());
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("正在加载...");
        return tv;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
