/*
 * Fills in the waiting-inquiry list on top of InquireListFragment, using that class's views and
 * pageNum with its own InquireListAdapter2. setupViews builds the adapter, whose load-more raises
 * pageNum and calls loadData. The overridden page callbacks replace or append rows and set the
 * end, error and state views, and onLoadFinished turns swipe and load-more back on. Local notices
 * about overtime, accepted or rejected inquiries reload from page 1, and a read notice marks one
 * row read.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.ui.adapter.InquireListAdapter2;

public class WaitingInquireFragment extends InquireListFragment {
    private InquireListAdapter2 waitingAdapter;

    @Override
    public void setupViews() {
        super.setupViews();
        initViews();
    }

    @Override
    public void setTodoCount(int count) {
        // The count is passed on as a broadcast.
        InquireBroadcasts.sendWaitingInquireCount(y(), count);
    }

    @Override
    void showNoMoreData() {
        waitingAdapter.showEnd();
    }

    private void initViews() {
        waitingAdapter = new InquireListAdapter2(y(), recyclerView);
        waitingAdapter.setEmptyVisible(false);
        waitingAdapter.setFetchMoreStyle(new MsgFetchMoreAltStyle());
        waitingAdapter.setOnLoadMoreListener(new BaseQuickAdapter2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Swipe refresh is off while a page loads and comes back in onLoadFinished.
                // pageNum is raised before loadData, for example from 1 to 2.
                swipeRefresh.setEnabled(false);
                pageNum++;
                loadData();
            }
        });
        recyclerView.setAdapter(waitingAdapter);
    }

    @Override
    public void showFirstPage(List<InquireBean> beans) {
        waitingAdapter.resetFooter();
        // An empty first page shows the end footer and steps pageNum back, and the old rows are
        // left in place.
        if (beans.size() == 0) {
            waitingAdapter.showEnd();
            pageNum--;
        } else {
            waitingAdapter.showContent();
            waitingAdapter.replaceItems((ArrayList) beans);
        }
    }

    @Override
    public void appendPage(List<InquireBean> beans) {
        // A null or empty page clears the footer, shows the end and makes the empty view the state
        // view.
        if (beans == null || beans.size() == 0) {
            waitingAdapter.clearFooter();
            waitingAdapter.showEnd();
            waitingAdapter.setStateView(emptyView);
        } else {
            waitingAdapter.resetFooter();
            waitingAdapter.showContent();
            waitingAdapter.addItems((ArrayList) beans);
        }
    }

    @Override
    public void showLoadError() {
        // showErrorView steps pageNum back once, so the next load-more asks for the failed page
        // again. For example, a failed page 3 leaves pageNum at 2.
        showErrorView();
    }

    @Override
    public void showErrorView() {
        pageNum--;
        waitingAdapter.showErrorFooter();
        waitingAdapter.setStateView(errorView);
    }

    @Override
    public void onLoadFinished() {
        // Turns swipe and load-more back on from the UI thread, then after 1000 ms hides the
        // loading dialog and stops the spinner when b() reports true.
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setEnabled(true);
                waitingAdapter.setLoadMoreEnabled(true);
            }
        });

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (swipeRefresh != null && swipeRefresh.b()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @Override
    public void refresh(boolean loading) {
        if (waitingAdapter != null) {
            waitingAdapter.setLoadMoreEnabled(false);
        }
        pageNum = 1;
        if (loading) {
            showLoading();
        }
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocalNotify(Intent data) {
        super.onLocalNotify(data);
        // Notices are ignored while receiverRegistered is false.
        if (!receiverRegistered) return;
        String key = data.getStringExtra("key");
        switch (key) {
            // These three keys reload from page 1 without the dialog.
            case "waiting_inquire_overtime":
            case "inquiring":
            case "inquire_reject":
                refresh(false);
                break;
            case "message_as_read":
                // value2 carries the row position, or -1 when it is absent.
                int position = data.getIntExtra("value2", -1);
                waitingAdapter.setReadState(position, true);
                break;
        }
    }

    @Override
    public void refreshItemTime() {
        // Only recomputes countdowns on the rows already shown.
        if (waitingAdapter != null) {
            waitingAdapter.updateCountdown();
        }
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.app_no_waiting_empty_content;
    }

    @Override
    public int getInquireType() {
        return 1;
    }
}
