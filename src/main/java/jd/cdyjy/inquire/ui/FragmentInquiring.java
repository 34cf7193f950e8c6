/*
 * Shows the list of in-progress inquiries (status 2) on top of BaseInquireListFragment, which
 * drives fetching and then calls back into firstFetchComplete, loadMoreComplete or the failure
 * methods. Each successful result replaces the adapter's whole item list, is published to
 * InquiryDataManager.inquiringList, and ends paging. Local broadcasts and service command 1164
 * either trigger a silent refresh or update the last message shown on rows. The adapter exists
 * only after initView, and the BaseHelper lives from onCreate until onDestroy.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.InquiringRecyclerAdapter;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class FragmentInquiring extends BaseInquireListFragment implements BaseHelpInterface {
  /**
   * Created in initView; most callbacks dereference it directly, so they must not run before the
   * view is built.
   */
  private InquiringRecyclerAdapter mInquiringRecyclerAdapter;

  /**
   * Built with this fragment as its BaseHelpInterface, so the service callbacks below arrive
   * through it; released and nulled in onDestroy.
   */
  private BaseHelper mBaseHelper;

  @Override
  public int getEmptyNoticeText() {
    return R.string.app_no_inquring_empty_content;
  }

  /**
   * Status value this list reports to the base class; the waiting list returns 1.
   */
  @Override
  public int getDiagStu() {
    return 2;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBaseHelper = new BaseHelper(getActivity(),this,true);
  }

  @Override
  public void initView() {
    super.initView();
    initRecyclerAdapter();
  }

  @Override public void notifyUpdateNewIngInquireCount(int doingDiagNum) {
    BCLocaLightweight.notifyUpdateInquiringCount(getContext(), doingDiagNum);
  }

  @Override void loadMoreEnd() {
    mInquiringRecyclerAdapter.loadMoreEnd();
  }

  /**
   * The cast requires the RecyclerView's item animator to be a SimpleItemAnimator, or it throws.
   * With change animations off, rows updated in place are rebound without the cross-fade.
   */
  private void initRecyclerAdapter() {
    mInquiringRecyclerAdapter = new InquiringRecyclerAdapter(getContext(), mRecyclerView);
    mInquiringRecyclerAdapter.setHeaderAndEmpty(false);
    mInquiringRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    mRecyclerView.setAdapter(mInquiringRecyclerAdapter);
  }

  /**
   * Every call replaces the adapter's items instead of appending them, and calls loadMoreEnd in
   * both branches, so this list never pages past one result. The background task only hops
   * straight back to the UI thread, where the items are set and a full rebind is requested.
   */
  @Override
  public void loadMoreComplete(final List<InquireBean> inquireBeans) {
    // Assigned before the empty check, so a null or empty result also becomes the shared
    // inquiringList.
    InquiryDataManager.inquiringList = inquireBeans;
    if (inquireBeans == null || inquireBeans.size() == 0) {
      mInquiringRecyclerAdapter.clearData();
      mInquiringRecyclerAdapter.loadMoreEnd();
      mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
      return;
    }

    mInquiringRecyclerAdapter.removeEmptyView();
    mInquiringRecyclerAdapter.loadMoreEnd();
    JDExecutorManager.executeTask(new Runnable() {
      @Override public void run() {

        runOnUiThreadSafely(new Runnable() {
          @Override public void run() {
            // Guards the case where the adapter has not been created yet when the posted runnable
            // runs.
            if (FragmentInquiring.this.mInquiringRecyclerAdapter != null) {
              FragmentInquiring.this.mInquiringRecyclerAdapter.setItemsNotNotify(
                  (ArrayList<InquireBean>) inquireBeans);
              FragmentInquiring.this.mInquiringRecyclerAdapter.notifyDataSetChanged();
            }
          }
        });
      }
    });
  }

  /**
   * An empty first page is handled here without touching InquiryDataManager.inquiringList, so the
   * shared list keeps its previous value; a non-empty page goes through loadMoreComplete and
   * replaces it.
   */
  @Override
  public void firstFetchComplete(final List<InquireBean> inquireBeans) {

    if (inquireBeans == null || inquireBeans.size() == 0) {
      mInquiringRecyclerAdapter.clearData();
      mInquiringRecyclerAdapter.loadMoreEnd();
      mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
      return;
    }

    loadMoreComplete(inquireBeans);
  }

  /**
   * A load-more failure is treated like a failed first fetch, so the error layout is set even if
   * rows are already shown.
   */
  @Override public void loadMoreFailed() {
    firstFetchFailed();
  }

  @Override public void firstFetchFailed() {
    mInquiringRecyclerAdapter.loadMoreFail();
    mInquiringRecyclerAdapter.setEmptyView(mErrorLayout);
  }

  /**
   * Resets paging to page 1 and turns load-more off until handleCompleted turns it back on;
   * needWaiting=false refreshes without the loading indicator.
   */
  @Override
  public void refreshData(boolean needWaiting) {
    mCurrentPage = 1;
    if (mInquiringRecyclerAdapter != null) {
      mInquiringRecyclerAdapter.setEnableLoadMore(false);
    }
    if (needWaiting) {
      showLoading();
    }
    initData();
  }

  /**
   * Re-enables swipe and load-more on the UI thread right away, but hides the loading view and the
   * refresh spinner only 1000 ms later through mView, which must be non-null by then.
   */
  @Override public void handleCompleted() {

    runOnUiThreadSafely(new Runnable() {
      @Override public void run() {
        mSwipeRefreshLayout.setEnabled(true);
        mInquiringRecyclerAdapter.setEnableLoadMore(true);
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

  @Override
  public void serviceReceivedPacket(BaseMessage packet) {
    super.serviceReceivedPacket(packet);
  }

  @Override public void onRequestDialogCancel() {
  }

  /**
   * Ignored while receiverRegistered is false. A missing "key" extra throws
   * NullPointerException at equals.
   */
  @Override public void onLocalLightweightNotify(Intent intent) {
    if (!receiverRegistered) {
      return;
    }
    String key = intent.getStringExtra("key");
    // "inquire_complete" reloads silently; "message_forward" carries the forwarded TbChatMessages
    // under "value", and any other key is ignored.
    if (key.equals("inquire_complete")) {
      refreshData(false);
    } else if (key.equals("message_forward")) {
      TbChatMessages messages =
          (TbChatMessages) intent.getSerializableExtra("value");
      if (messages != null) {
        mInquiringRecyclerAdapter.updateLastMessage(messages);
      }
    }
  }

  @Override public void onServiceReceivedPacket(BaseMessage packet) {

  }

  @Override public void onServiceSentPacket(BaseMessage packet) {

  }

  /**
   * Only command 1164 is handled: object is cast unchecked to a map of TbChatMessages, the inquiry
   * data is reloaded, and then the rows' last messages are updated. Every other command is
   * ignored.
   */
  @Override
  public void onServiceCommand(int command, Object object, Object _objects) {
    switch (command) {
      case 1164:
        Map<String, TbChatMessages> messagesMap = (Map<String, TbChatMessages>) object;
        InquiryDataManager.loadInquiryDataList();
        mInquiringRecyclerAdapter.updateLastMessage(messagesMap);
        break;
      default:
        break;
    }
  }

  /**
   * Null-checked because this can be called before initView has created the adapter.
   */
  @Override public void handleRefreshOverTime() {
    if (mInquiringRecyclerAdapter != null) {
      mInquiringRecyclerAdapter.refreshOvertime();
    }
  }

  /**
   * Nulling after release means a second onDestroy call skips the release.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if(mBaseHelper != null){
      mBaseHelper.release();
      mBaseHelper = null;
    }
  }
}
