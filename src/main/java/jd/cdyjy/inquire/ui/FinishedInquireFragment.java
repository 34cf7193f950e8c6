/*
 * Shows finished inquiries (type 3) as a paged list in an InquireListAdapter, filling in the
 * display hooks that InquireListFragment.loadData calls. loadData sends a page 1 result to
 * appendPage, which replaces the list or shows the empty view, and sends later pages to
 * showFirstPage, which adds them. The inherited pageNum is raised by the load-more listener, reset
 * to 1 by refresh, and stepped back when a page comes back empty or fails. handlePageResult hands
 * the completed count to setCompleteCount, which broadcasts it.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.ui.adapter.InquireListAdapter;

public class FinishedInquireFragment extends InquireListFragment {

    private InquireListAdapter adapter;

    @Override
    public void Z() {
        super.Z();
        // Runs after super.Z() and records the finished-list page event on every Z() call.
        PageTracker.trackEventSimple(y(), "Inquiry_InquiryFinished");
    }

    @Override
    void showNoMoreData() {
        // loadData calls this after a later page once the server's total page count is no larger
        // than the current page, so the footer stops asking for more.
        adapter.loadMoreEnd();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        initAdapter();
    }

    @Override
    public void setCompleteCount(int count) {
        InquireBroadcasts.sendCompleteInquireCount(y(), count);
    }


    private void initAdapter() {
        adapter = new InquireListAdapter(y(), recyclerView);
        adapter.setLoadMoreView(new MsgFetchMoreAltStyle());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pull-to-refresh is turned off while a further page loads, so a refresh cannot
                // reset pageNum mid-request; onLoadFinished turns it back on.
                swipeRefresh.setEnabled(false);
                pageNum += 1;
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * loadData calls this for pages after the first, so data is added through updateData; an empty
     * page ends load-more and steps pageNum back so the next attempt asks for the same page.
     */
    @Override
    public void showFirstPage(List<InquireBean> data) {
        adapter.removeEmptyView();
        if (data == null || data.size() == 0) {
            adapter.loadMoreEnd();
            pageNum -= 1;
        } else {
            adapter.loadMoreComplete();
            adapter.updateData((ArrayList<InquireBean>) data);
        }
    }

    /**
     * loadData calls this for page 1: an empty result clears the list and shows the empty view,
     * otherwise the whole list is replaced.
     */
    @Override
    public void appendPage(List<InquireBean> data) {
        if (data == null || data.size() == 0) {
            pageNum -= 1;
            adapter.clearData();
            adapter.loadMoreEnd();
            adapter.setEmptyView(emptyView);
        } else {
            adapter.removeEmptyView();
            adapter.loadMoreComplete();
            adapter.replaceData((ArrayList<InquireBean>) data);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Undoes the increment made in onLoadMore so a retry requests the same page.
        pageNum -= 1;
        adapter.loadMoreFail();
    }

    @Override
    public void showErrorState() {
        pageNum -= 1;
        adapter.loadMoreFail();
        adapter.setEmptyView(errorView);
    }

    @Override
    public void onLoadFinished() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setEnabled(true);
                adapter.setEnableLoadMore(true);
            }
        });
        // The loading indicator is hidden and the swipe spinner stopped 1000 ms later, even when
        // the data arrived sooner.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (swipeRefresh != null && swipeRefresh.b())
                    swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void refresh(boolean show_loading) {
        pageNum = 1;
        // Load-more stays off until onLoadFinished re-enables it; the null check covers calls made
        // before initAdapter has run.
        if (adapter != null) adapter.setEnableLoadMore(false);
        if (show_loading)
            showLoading();
        loadData();
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.app_no_finished_empty_content;
    }

    @Override
    public int getInquireType() {
        // Type 3 makes handlePageResult pass the completed count to setCompleteCount.
        return 3;
    }
}
