/*
 * Paged list screen built on a fixed layout: a RecyclerView inside a SmartRefreshLayout, plus a
 * failure layout with a retry text. init creates the adapter, wires the listeners and can
 * auto-refresh. Pull-to-refresh and retry reset pageIndex to 1, and the adapter's load-more
 * request increments it; both go through loadData to fetchDataByPage, which subclasses override.
 * Subclasses report results back through the first-page methods (firstFetchComplete,
 * setFirstPageData, setData) or the next-page methods (appendData, loadMoreComplete), and report
 * errors through handleLoadError, which undoes the page increment on a failed load-more.
 */
package com.jd.dh.base.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.yz.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * @ClassName: BaseListFragment
 * @Description: 支持RecyclerView的基类
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Default page size. A page holding exactly this many items counts as possibly followed by
     * more; subclasses change it through pageNum or getPageSize.
     */
    protected static final int PAGE_SIZE = 10;

    private static final int DELAY_MILLIS = 1500;

    public RecyclerView recyclerView;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView failedText;

    public LinearLayout loadFailedLayout;

    /**
     * Set false only by disableRefresh; while false, the result handlers skip finishRefresh.
     */
    private boolean refreshEnabled = true;
    /**
     * Read only by firstFetchComplete when it decides whether to switch on the adapter's
     * load-more.
     */
    protected boolean loadMoreEnabled = true;

    /**
     * One-based page number: reset to 1 on refresh, incremented before each load-more request and
     * decremented by onLoadMoreFailed, so a retry asks for the same page again.
     */
    protected int pageIndex = 1;

    public BaseQuickAdapter adapter;
    public List<T> dataList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_yz_base_list;
    }

    @Override
    protected void initView() {
        // Views are looked up before init because init and the listeners use them; rootView is set
        // in onCreateView, which runs before this is called from onActivityCreated.
        recyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView = recyclerView;
        failedText = rootView.findViewById(R.id.recyclerview_failed_tv);
        loadFailedLayout = rootView.findViewById(R.id.llLoadingFail);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.recyclerview_ptr);
        init();
    }

    /**
     * 列表初始化：adapter 与监听；isAllowCreatFetch() 为 true 时随后自动刷新第一页
     */
    protected void init() {
        // The layout's own footer loading stays off because paging is driven by the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false);
        // The adapter must exist before setListeners attaches its load-more listener.
        initRecyclerView();
        setListeners();
        // autoRefresh fires the refresh listener set just above, which calls refreshData and loads
        // page 1.
        if (isAutoRefresh() && isAllowCreatFetch()) {
            refreshLayout.autoRefresh();
        }
    }

    private void setListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1, a request moves pageIndex to 2 and loads it; if that
                // fails, onLoadMoreFailed puts it back to 1.
                pageIndex++;
                loadData(pageIndex);
            }
        });
        failedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses what showLoadFailed did before reloading page 1.
                loadFailedLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshData();
            }
        });
        setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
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
            }
        });
    }

    protected boolean isAutoRefresh() {
        return true;
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        pageIndex = 1;
        loadData(pageIndex);
    }

    /**
     * 无法刷新
     */
    public void disableRefresh() {
        // Turns off the pull gesture and makes the result handlers stop calling finishRefresh.
        refreshLayout.setEnableRefresh(false);
        refreshEnabled = false;
    }

    /**
     * 无法加载更多
     */
    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        // Enables pull-to-refresh on the layout every time it is called; the refreshEnabled flag
        // is left as it is.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        dataList = new ArrayList<>();
        // createQuickAdapter falls back to createAdapter, which returns null, so a subclass must
        // override one of them; the listeners and result handlers use adapter directly.
        adapter = createQuickAdapter();
        // Load-more stays off until firstFetchComplete sees a full first page.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        if (hasHeaderView()) {
            View headerView = createHeaderView();
            if (headerView != null) {
                adapter.addHeaderView(headerView);
            }
        }
    }

    /**
     * 获取第一页数据处理
     */
    protected void setFirstPageData(List<T> dataList) {
        if (refreshEnabled) {
            refreshLayout.finishRefresh();
        }
        // With page size 10: an empty or null list shows the empty view; 7 items are shown and
        // load-more is ended; exactly 10 are shown with load-more left as it is; a list longer
        // than 10 matches no branch and the adapter keeps its old data.
        if (dataList == null || dataList.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(dataList);
        } else if (dataList.size() < getPageSize()) {
            adapter.setNewData(dataList);
            adapter.loadMoreEnd();
        } else if (dataList.size() == getPageSize()) {
            adapter.setNewData(dataList);
        }
    }

    /**
     * 获取数据处理
     */
    protected void setData(List<T> dataList) {
        if (refreshEnabled) {
            refreshLayout.finishRefresh();
        }
        // Unlike setFirstPageData, any non-empty list replaces the data, and load-more state is
        // not touched.
        if (dataList == null || dataList.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(dataList);
        } else {
            adapter.setNewData(dataList);
        }
    }

    protected void showLoadFailed() {
        if (refreshEnabled) {
            refreshLayout.finishRefresh();
        }
        // The failure layout replaces the list only when nothing is loaded; otherwise the old
        // items stay visible.
        if (adapter.getData().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            loadFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    protected int getPageSize() {
        return pageNum();
    }

    protected int pageNum() {
        return PAGE_SIZE;
    }

    protected void appendData(List<T> result) {
        // With page size 10: no items ends load-more; 4 items are added and load-more ends;
        // exactly 10 are added and the adapter may request another page; more than 10 matches no
        // branch and nothing is added.
        if (result == null || result.size() == 0) {
            adapter.loadMoreEnd();
        } else if (result.size() < getPageSize()) {
            adapter.addData(result);
            adapter.loadMoreEnd();
        } else if (result.size() == getPageSize()) {
            adapter.addData(result);
            adapter.loadMoreComplete();
        }
    }

    protected void onLoadMoreFailed() {
        adapter.loadMoreFail();
        // Undoes the increment made before the request.
        pageIndex--;
    }

    protected void handleLoadError(int pageIndex) {
        // The parameter hides the field: page 1 is handled as a failed first load, any other page
        // as a failed load-more.
        if (pageIndex == 1) {
            showLoadFailed();
        } else {
            onLoadMoreFailed();
        }
    }

    /**
     * 创建EmptyView
     */
    protected View createEmptyView() {
        TextView textView = new TextView(getActivity());
        // The dp value is converted to pixels for the current screen density before it is used as
        // the view height.
        int height = DpiUtils.dpToPx(30.0F);
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER);
        textView.setText("查询内容为空");
        return textView;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    protected void loadData(int pageIndex) {
        // Default path for every load; fetchDataByPage does nothing unless a subclass overrides
        // it.
        fetchDataByPage(pageIndex);
    }

    protected void fetchDataByPage(int page) {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected boolean hasHeaderView() {
        return false;
    }

    protected View createHeaderView() {
        return null;
    }

    protected BaseQuickAdapter2 createAdapter() {
        return null;
    }

    protected BaseQuickAdapter createQuickAdapter() {
        return createAdapter();
    }

    /**
     * Auto-refresh in init happens only when both this and isAutoRefresh return true.
     */
    protected boolean isAllowCreatFetch() {
        return true;
    }

    protected View createFirstEmptyView() {
        return createEmptyView();
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Passes the subclass's choice to the base class, which registers and unregisters with
        // EventBus in onCreate and onDestroy.
        return useEventBus();
    }

    public void addDisposable(Subscription subscription) {
        // Goes into the base CompositeSubscription, which is unsubscribed in onDestroy.
        addSubscription(subscription);
    }

    public void disableRefreshView() {
        disableRefresh();
    }

    /**
     * 第一页：空页显示空视图；满页（pageNum() 条）时打开加载更多
     */
    public void firstFetchComplete(List<T> list) {
        if (refreshEnabled) {
            refreshLayout.finishRefresh();
        }
        // The empty view is set only for an empty or null list, but the data is replaced for any
        // size.
        if (list == null || list.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
        }
        adapter.setNewData(list);
        // With page size 10: 10 or more items turn load-more on, 9 or fewer turn it off, and
        // disableLoadMore keeps it off in every case.
        adapter.setEnableLoadMore(loadMoreEnabled && list != null && list.size() >= getPageSize());
    }

    public void firstFetchFailed() {
        showLoadFailed();
    }

    public void loadMoreComplete(List<T> list) {
        // Same size rules as appendData.
        appendData(list);
    }

    public void loadMoreFailed() {
        onLoadMoreFailed();
    }
}
