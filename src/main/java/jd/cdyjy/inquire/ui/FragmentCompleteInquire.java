/*
 * Lists finished inquiries page by page on top of BaseInquireListFragment. The fragment supplies
 * the status code and the empty-state text, and it handles the callbacks for first fetch,
 * load-more, failures and completion. mCurrentPage is advanced before each load-more and rolled
 * back when a page comes back empty or fails, so the next attempt asks for the same page. A local
 * broadcast keyed "inquire_complete" triggers a reload from page 1 without the loading dialog.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter;

public class FragmentCompleteInquire extends BaseInquireListFragment {


    private InquireListRecyclerAdapter mCompleteInquireRecyclerAdapter;


    @Override
    public void onResume() {
        super.onResume();
        StatisticsEngine.trackSimpleEvent(getContext(),"Inquiry_InquiryFinished");
    }

    @Override
    public int getEmptyNoticeText() {
        return R.string.app_no_finished_empty_content;
    }

    /***
     * 根据不同的tab类型来获取不同的类型
     * @return 已完成问诊的类型
     */
    @Override
    public int getDiagStu() {
        return 3;
    }


    @Override
    public void initView() {
        super.initView();
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewCompleteInquireCount(int finishedDiagNum) {
        BCLocaLightweight.notifyUpdateCompleteInquireCount(getContext(),finishedDiagNum);
    }

    @Override
     void loadMoreEnd() {
        mCompleteInquireRecyclerAdapter.loadMoreEnd();
    }


    private void initRecyclerAdapter() {
        mCompleteInquireRecyclerAdapter = new InquireListRecyclerAdapter(getContext(), mRecyclerView);
        mCompleteInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mCompleteInquireRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is disabled while a page loads so a refresh cannot reset
                // mCurrentPage mid-request; handleCompleted turns it back on.
                mSwipeRefreshLayout.setEnabled(false);
                ++mCurrentPage;
                initData();
            }
        });
        mRecyclerView.setAdapter(mCompleteInquireRecyclerAdapter);
    }

    /***
     * 加载更多完成
     * @param inquireBeans 加载到的数据
     */
    @Override
    public void loadMoreComplete(List<InquireBean> inquireBeans) {
        mCompleteInquireRecyclerAdapter.removeEmptyView();
        // An empty page ends paging and undoes the increment, e.g. requesting page 3 and getting
        // nothing leaves mCurrentPage at 2.
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
            return;
        }
        mCompleteInquireRecyclerAdapter.loadMoreComplete();
        mCompleteInquireRecyclerAdapter.addItems((ArrayList) inquireBeans);

    }

    /***
     * 第一次加载完成
     * @param inquireBeans 加载到的数据
     */
    @Override
    public void firstFetchComplete(List<InquireBean> inquireBeans) {
        // An empty first fetch clears any items left from before, stops paging and shows the empty
        // layout.
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mCurrentPage--;
            mCompleteInquireRecyclerAdapter.clearData();
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCompleteInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
            return;
        }
        mCompleteInquireRecyclerAdapter.removeEmptyView();
        mCompleteInquireRecyclerAdapter.loadMoreComplete();
        mCompleteInquireRecyclerAdapter.setItems((ArrayList) inquireBeans);
    }

    @Override
    public void loadMoreFailed() {
        // Rolling the page back lets the adapter's retry request the same page again.
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
    }

    @Override
    public void firstFetchFailed() {
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
        mCompleteInquireRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void handleCompleted() {
        // Re-enables refresh and paging on the UI thread. The refresh spinner and loading dialog
        // are dismissed 1000 ms later, and the null check guards that delayed run.
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mCompleteInquireRecyclerAdapter.setEnableLoadMore(true);
            }
        });
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (mSwipeRefreshLayout != null) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, 1000);
    }

    /**
     * An inquiry finished or refused with a reason (BaseActivityHandleWithReason) joins this list at once.
     */
    @Override
    public void onLocalNotify(Intent intent) {
        super.onLocalNotify(intent);
        // Only reacts while receiverRegistered is set and the intent's "key" extra matches. Other
        // keys are left to the base class.
        if (receiverRegistered && "inquire_complete".equals(intent.getStringExtra("key"))) {
            refreshData(false);
        }
    }

    @Override
    public void refreshData(boolean showLoading) {
        // Paging restarts at page 1 and load-more stays off until handleCompleted, so no stale
        // page request runs during the reload. The adapter check covers calls that come before
        // initView creates it.
        mCurrentPage = 1;
        if (mCompleteInquireRecyclerAdapter != null) {
            mCompleteInquireRecyclerAdapter.setEnableLoadMore(false);
        }
        if(showLoading)
            showLoading();

        initData();
    }
}
