/*
 * Shows in-progress inquiries (type 2) in an InquireMessageAdapter whose item countdowns are
 * advanced by the base class's 5-second timer. Both result paths from loadData replace the whole
 * list and end load-more, so the list holds only the latest response. showFirstPage also stores
 * the page it gets in InquiryManager.inquireList. A BaseHelper lives from b() until ab(), and an
 * inquire_complete broadcast reloads the list.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.z;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.common.InquiryManager;
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.ui.adapter.InquireMessageAdapter;

public class InquiringFragment extends InquireListFragment implements InquiryEventListener{

    private InquireMessageAdapter messageAdapter;
    /**
     * Created in b() and released and nulled in ab(), so it only exists between those calls.
     */
    private BaseHelper helper;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        helper = new BaseHelper(A(), this, true);
    }

    @Override
    void showNoMoreData() {
        messageAdapter.loadMoreEnd();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        initMessageAdapter();
    }

    @Override
    public void setDoingCount(int count) {
        InquireBroadcasts.sendInquiringCount(y(), count);
    }

    private void initMessageAdapter() {
        messageAdapter = new InquireMessageAdapter(y(), recyclerView);
        messageAdapter.setAnimationEnabled(false);
        messageAdapter.setLoadMoreView(new MsgFetchMoreAltStyle());

        ((z) recyclerView.getItemAnimator()).a(false);
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    public void showFirstPage(List<InquireBean> data) {
        // Stored before any check, so a null or empty page is stored as well.
        InquiryManager.inquireList = data;
        if (data == null || data.size() == 0) {
                messageAdapter.clearData();
                messageAdapter.loadMoreEnd();
                messageAdapter.setEmptyView(emptyView);
        } else {
            messageAdapter.removeEmptyView();
            // Load-more is ended even for a non-empty page, so no further page is requested.
            messageAdapter.loadMoreEnd();
            // setData is posted through runOnUiThreadSafely and re-checks the adapter inside the
            // Runnable.
            runOnUiThreadSafely(new Runnable() {
                @Override
                public void run() {
                    if (messageAdapter != null) {
                        messageAdapter.setData((ArrayList<InquireBean>) data);
                        messageAdapter.e();
                    }
                }
            });
        }
    }

    /**
     * loadData calls this for page 1; unlike showFirstPage, an empty page leaves
     * InquiryManager.inquireList unchanged, and a non-empty page goes through showFirstPage.
     */
    @Override
    public void appendPage(List<InquireBean> data) {
        if (data == null || data.size() == 0) {
            messageAdapter.clearData();
            messageAdapter.loadMoreEnd();
            messageAdapter.setEmptyView(emptyView);
        } else {
            showFirstPage(data);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Shows the error view without stepping pageNum back.
        showErrorState();
    }

    @Override
    public void showErrorState() {
        messageAdapter.loadMoreFail();
        messageAdapter.setEmptyView(errorView);
    }

    @Override
    public void refresh(boolean show_loading) {
        pageNum = 1;// InquireListFragment的成员
        if (messageAdapter != null) messageAdapter.setEnableLoadMore(false);
        if (show_loading) {
            showLoading();
        }

        loadData();
    }

    @Override
    public void onLoadFinished() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setEnabled(true);
                messageAdapter.setEnableLoadMore(true);
            }
        });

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
    public void handleBroadcast(Intent loca) {
        // Only the inquire_complete key reloads the list, and only while receiverRegistered is
        // set.
        if (receiverRegistered && loca.getStringExtra("key").equals("inquire_complete")) {
            refresh(false);
        }
    }

    // 定时刷新条目倒计时
    @Override
    public void refreshItemTime() {
        // Called from the base Timer thread every 5 s; ticks before the adapter exists are
        // skipped.
        if (messageAdapter != null)
            messageAdapter.updateCountdown();
    }

    @Override
    public void ab() {
        super.ab();
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.app_no_inquring_empty_content;
    }

    @Override
    public int getInquireType() {
        // Type 2 makes handlePageResult pass the in-progress count to setDoingCount, which
        // broadcasts it.
        return 2;
    }

    @Override
    public void onPageRefresh() {

    }
}
