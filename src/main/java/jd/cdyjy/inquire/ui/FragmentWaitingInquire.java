/*
 * Shows the waiting-inquiry list (status 1) on top of BaseInquireListFragment, with real paging:
 * the first fetch replaces the rows and each later page is appended. An empty later page ends
 * loading and steps the page counter back. Refreshes come from local broadcasts whose key asks for
 * a silent reload, and a read notice marks one row as read. The adapter is created in initView, so
 * the fetch callbacks assume the view exists.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.WaitingInquireRecyclerAdapter;

public class FragmentWaitingInquire extends BaseInquireListFragment {

  /**
   * Created in initView and never nulled; only refreshData and handleRefreshOverTime check it for
   * null.
   */
  private WaitingInquireRecyclerAdapter mWaitingInquireRecyclerAdapter;

  @Override
  public int getEmptyNoticeText() {
    return R.string.app_no_waiting_empty_content;
  }

  @Override
  public int getDiagStu() {
    return 1;
  }

  @Override public void initView() {
    super.initView();
    initRecyclerAdapter();
  }

  /**
   * Forwards the waiting count from the base class as a local broadcast.
   */
  @Override public void notifyUpdateNewWaitInquireCount(int todoDiagNum) {
    BCLocaLightweight.notifyUpdateWaitingInquireCount(getContext(), todoDiagNum);
  }

  @Override void loadMoreEnd() {
    mWaitingInquireRecyclerAdapter.loadMoreEnd();
  }

  private void initRecyclerAdapter() {
    mWaitingInquireRecyclerAdapter = new WaitingInquireRecyclerAdapter(getContext(), mRecyclerView);
    mWaitingInquireRecyclerAdapter.setHeaderAndEmpty(false);
    mWaitingInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
    mRecyclerView.setAdapter(mWaitingInquireRecyclerAdapter);
  }

  /**
   * Expects a non-null list. An empty page ends load-more and steps mCurrentPage back by one (for
   * example 3 to 2); a non-empty page keeps load-more open and appends its items.
   */
  @Override
  public void loadMoreComplete(List<InquireBean> inquireBeans) {
    mWaitingInquireRecyclerAdapter.removeEmptyView();
    if (inquireBeans.size() == 0) {
      mWaitingInquireRecyclerAdapter.loadMoreEnd();
      mCurrentPage--;
    } else {
      mWaitingInquireRecyclerAdapter.loadMoreComplete();
      mWaitingInquireRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
    }
  }

  /**
   * A null or empty first page clears the rows and shows the empty layout. Otherwise the items
   * replace the current rows and load-more stays available for the next page.
   */
  @Override
  public void firstFetchComplete(List<InquireBean> inquireBeans) {
    if (inquireBeans == null || inquireBeans.size() == 0) {
      mWaitingInquireRecyclerAdapter.clearData();
      mWaitingInquireRecyclerAdapter.loadMoreEnd();
      mWaitingInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
      return;
    }
    mWaitingInquireRecyclerAdapter.removeEmptyView();
    mWaitingInquireRecyclerAdapter.loadMoreComplete();
    mWaitingInquireRecyclerAdapter.setItems((ArrayList<InquireBean>) inquireBeans);
  }

  /**
   * Load-more failure is shown the same way as a failed first fetch, with the error layout.
   */
  @Override public void loadMoreFailed() {
    firstFetchFailed();
  }

  @Override public void firstFetchFailed() {
    mWaitingInquireRecyclerAdapter.loadMoreFail();
    mWaitingInquireRecyclerAdapter.setEmptyView(mErrorLayout);
  }
  /**
   * Re-enables swipe and load-more at once; the loading view and the refresh spinner are cleared
   * 1000 ms later.
   */
  @Override
  public void handleCompleted() {

    runOnUiThreadSafely(new Runnable() {
      @Override public void run() {
        mSwipeRefreshLayout.setEnabled(true);
        mWaitingInquireRecyclerAdapter.setEnableLoadMore(true);
      }
    });
    mView.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
          mSwipeRefreshLayout.setRefreshing(false);
        }
      }
    }, 1000);
  }

  /**
   * Paging restarts at page 1, and load-more stays off until handleCompleted re-enables it.
   */
  @Override
  public void refreshData(boolean needProgress) {
    if (mWaitingInquireRecyclerAdapter != null) {
      mWaitingInquireRecyclerAdapter.setEnableLoadMore(false);
    }
    this.mCurrentPage = 1;
    if (needProgress) {
      showLoading();
    }
    initData();
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The base class handles the intent first, and nothing more happens while the receiver is
   * unregistered. Switching on a null key throws NullPointerException, and keys not listed are
   * ignored.
   */
  @Override public void onLocalNotify(Intent intent) {
    super.onLocalNotify(intent);
    if(!receiverRegistered){
      return;
    }
    String key = intent.getStringExtra("key");
    switch (key){
      case "inquiring":
      case "waiting_inquire_overtime":
      case "inquire_reject":
        refreshData(false);
        break;
      case "message_as_read":
        // -1 is passed through when "value2" is absent; the adapter receives it as the position.
        int position = intent.getIntExtra("value2",-1);
        mWaitingInquireRecyclerAdapter.updateItemReadStatus(position,true);
        break;
    }
  }

  /**
   * Null-checked because this can run before initView creates the adapter.
   */
  @Override public void handleRefreshOverTime() {
    if (mWaitingInquireRecyclerAdapter != null) {
      mWaitingInquireRecyclerAdapter.refreshOvertime();
    }
  }
}
