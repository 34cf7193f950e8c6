/*
 * Shows a pull-to-refresh list of quick inquiries and polls the server while there is nothing to
 * show. Every load goes through loadData, which fetches one page from InquireRepository and
 * advances the counter in mPageNumber. When a result is empty or fails and the activity is
 * started, mInquiryTaskRunnable is posted again on the main-looper handler five seconds later. A
 * non-empty result posts no further poll and shows a count tip for three seconds. Loads also come
 * from lifecycle callbacks, a connectivity receiver, the one-time guide dialog, refresh clicks and
 * an EventBus reload event, and mIsLoadingData turns a new load away while one is pending.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickInquiryListAdapter;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.dh.app.utils.PreferencesUtils;
import com.jd.dh.app.widgets.dialog.AppDialogFactory;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class QuickInquiryListActivity extends BaseToolbarActivity {
    private static final String TAG = QuickInquiryListActivity.class.getSimpleName();

    /**
     * Milliseconds the refresh-count tip stays visible before mTopTipsClearRunnable hides it.
     */
    public static final int TOP_TIPS_REMAIN_TIME = 3000;
    /**
     * Delay in milliseconds before the next poll after an empty or failed load.
     */
    public static final int SCHEDULER_UPDATE_TIMER = 5000;

    /**
     * Preference key that records the guide dialog as shown; a different key value would make the
     * dialog appear again for everyone.
     */
    private static final String KEY_SHOW_QUICK_INQUIRY_GUIDE = "KEY_SHOW_QUICK_INQUIRY_GUIDE" + "_20190531";

    @Inject
    InquireRepository inquireRepository;

    @BindView(R.id.iv_error_pic)
    ImageView mErrorFramePicView;

    @BindView(R.id.tv_error_tips)
    TextView mErrorFrameTipsView;

    @BindView(R.id.fl_error_frame)
    FrameLayout mErrorFrameView;

    @BindView(R.id.ll_top_tips_frame)
    View mTopTipsFrameView;

    @BindView(R.id.iv_top_tips_icon)
    ImageView mTopTipsIconView;

    @BindView(R.id.tv_top_tips_content)
    TextView mTopTipsIconContent;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.iv_refresh)
    View touchRefreshView;

    private QuickInquiryListAdapter mInquiryListAdapter;
    /**
     * One main-looper handler carries both the poll and the tip-hiding runnables, so
     * removeCallbacks on it can cancel either.
     */
    private Handler mSchedulerTaskHandler;

    /**
     * Last connectivity state seen; the receiver acts only when a broadcast changes it.
     */
    private boolean mIsNetworkValid;
    private final int PAGE_INDEX_FIRST = 1;
    /**
     * Advanced by each poll, swipe and click refresh; loadData reduces it modulo Short.MAX_VALUE
     * before sending.
     */
    private int mPageNumber = PAGE_INDEX_FIRST;
    /**
     * Set when a request starts and cleared by onCompleted or onErrorCompleted; loadData returns
     * early while it is true.
     */
    private boolean mIsLoadingData = false;
    private boolean isFirstLoadData = true;
    private boolean mIsShowingGuideDialog;
    /**
     * Tracks onStart/onStop so empty or failed loads repost the poll only while the activity is
     * started.
     */
    private boolean mIsStarted;

    @Override
    protected int toolbarTitleRes() {
        return R.string.quick_inquiry_title;
    }

    @Override
    protected int getToolBarStyle() {
        return 1;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_inquiry_quick_list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStarted = true;
        // Refreshes only when online and the guide dialog is not covering the screen; otherwise
        // the receiver or the dialog's dismiss listener starts the load.
        if (mIsNetworkValid && !mIsShowingGuideDialog) {
            scheduleRefreshInquiryTask();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStart also follows onRestart, so a restart requests two loads; loadData's
        // mIsLoadingData check rejects the second while the first is pending.
        if (mIsNetworkValid && !mIsShowingGuideDialog) {
            scheduleRefreshInquiryTask();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStarted = false;
        // Cancels any pending poll; a result still in flight will not repost one, because
        // mIsStarted is now false.
        clearScheduleRefreshTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in init.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mNetworkingChangedReceiver);
    }

    @OnClick({R.id.tv_touch_refresh, R.id.iv_refresh})
    protected void refreshData(View view) {
        // Runs the poll task directly, which also cancels any pending poll before loading the next
        // page.
        mInquiryTaskRunnable.run();

        if (view.getId() == R.id.tv_touch_refresh) {
            StatisticsEngine.trackSimpleEvent(this, "QuickAskBlankRefreshClick");
        } else if (view.getId() == R.id.iv_refresh) {
            StatisticsEngine.trackSimpleEvent(this, "QuickAskSuspendingRefreshClick");
        }
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initToolBarRightView();
        // The repository must be injected before any load, since loadData calls it.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(
                new ControllerModule()).inject(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        ButterKnife.bind(this);
        // Must exist before mInquiryTaskRunnable can run, because the runnable first calls
        // removeCallbacks on it.
        mSchedulerTaskHandler = new Handler(Looper.getMainLooper());

        initViews();
        showGuideInfoDialog();
        // Seeds the receiver's last-known state; offline, the error tip and view show at once, and
        // loadData fetches nothing until connectivity returns.
        mIsNetworkValid = isNetworkAvailable();
        if (!mIsNetworkValid) {
            showNetworkErrorTopTips();
            showNetworkErrorView();
        }
        registerReceiver(mNetworkingChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initToolBarRightView() {
        if (toolbar != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_info_black);
            // Padding of 13dp on each side of the 45dp square leaves 19dp for the icon, placed at
            // the toolbar's end with a 5dp end margin.
            imageView.setPadding(DpiUtils.dpToPx(13), DpiUtils.dpToPx(13), DpiUtils.dpToPx(13), DpiUtils.dpToPx(13));
            final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                    DpiUtils.dpToPx(45),
                    DpiUtils.dpToPx(45),
                    Gravity.END);
            lp.setMarginEnd(DpiUtils.dpToPx(5));
            toolbar.addView(imageView, lp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoQuickInquiryInfo();
                }
            });
        }
    }

    public void gotoQuickInquiryInfo() {
        Navigater.gotoQuickInquiryInfo(this);
    }

    private void scheduleRefreshInquiryTask() {
        // Loads at once instead of posting; later polls are posted only from the load callbacks.
        mInquiryTaskRunnable.run();
    }

    private void clearScheduleRefreshTask() {
        mSchedulerTaskHandler.removeCallbacks(mInquiryTaskRunnable);
    }

    private void initViews() {
        mInquiryListAdapter = new QuickInquiryListAdapter();
        mInquiryListAdapter.setOnInquiryClickListener(new QuickInquiryListAdapter.OnQuickInquiryClickListener() {
            @Override
            public void onQuickInquiryClick(RecyclerView.Adapter adapter, int postion, QuickInquiryBean itemData) {
                // Marks the item read locally and redraws the whole list before opening its detail
                // screen by diagId.
                itemData.readed = true;
                adapter.notifyDataSetChanged();
                Navigater.gotoQuickInquiryDetail(QuickInquiryListActivity.this, itemData.diagId);

                StatisticsEngine.trackSimpleEvent(QuickInquiryListActivity.this, "QuickAskListClick");
            }
        });
        mRecyclerView.requestDisallowInterceptTouchEvent(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mInquiryListAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe advances the page like a poll, and the spinner is dismissed at once; the
                // rotating refresh icon shows progress instead.
                loadData(mPageNumber++);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private Runnable mInquiryTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending post first keeps at most one poll scheduled, whether this
            // run came from the handler, a click or a broadcast.
            mSchedulerTaskHandler.removeCallbacks(this);
            loadData(mPageNumber++);
        }
    };

    /**
     * EventBus delivers this on the main thread for events posted through reloadQuickInquiryList.
     */
    public void onEventMainThread(ReloadQuickInquiryEvent event) {
        reloadDate();
    }

    private void reloadDate() {
        // Reloads the current page value without advancing the counter, unlike the poll task.
        loadData(mPageNumber);
    }

    private void loadData(int page) {
        // When offline, the pending poll is cancelled and nothing is fetched; the connectivity
        // receiver starts loading again when the network returns.
        if (!isNetworkAvailable()) {
            clearScheduleRefreshTask();
        } else {
            if (mIsLoadingData) {
                Logger.e(TAG, "重复启动加载列表任务，拒绝执行");
                return;
            }
            mIsLoadingData = true;
            // Keeps the index in 0..32766, so page 32768 becomes 1 and page 32767 becomes 0.
            int pageIndex = page % Short.MAX_VALUE;
            Subscription subscription = inquireRepository.getQuickInquiryList(pageIndex)
                    .subscribe(new DefaultErrorHandlerSubscriber<List<QuickInquiryBean>>() {
                        @Override
                        public void onStart() {
                            // Runs before the request: the top tip is hidden when online, and the
                            // refresh icon spins until a completion callback clears it.
                            mTopTipsFrameView.setVisibility(isNetworkAvailable() ? View.GONE : View.VISIBLE);
                            Animation rotateAnim = AnimationUtils.loadAnimation(QuickInquiryListActivity.this, R.anim.quick_inquiry_list_refresh_rotate_anim);
                            touchRefreshView.startAnimation(rotateAnim);
                        }

                        @Override
                        public void onNext(List<QuickInquiryBean> inquiryEntityList) {
                            // A null or empty list counts as no data: the empty view is shown and,
                            // if the activity is started, another poll is posted 5000 ms later.
                            boolean hasFetchedData = inquiryEntityList != null && inquiryEntityList.size() != 0;
                            mErrorFrameView.setVisibility(hasFetchedData ? View.GONE : View.VISIBLE);
                            mInquiryListAdapter.setDataList(inquiryEntityList);
                            submitLoadDataResultTrackEvent(!hasFetchedData);
                            if (!hasFetchedData) {
                                QuickInquiryListActivity.this.showEmptyDataView();
                                if (mIsStarted) {
                                    mSchedulerTaskHandler.postDelayed(mInquiryTaskRunnable, SCHEDULER_UPDATE_TIMER);
                                }

                            } else {
                                // Data arrived, so the count tip is shown and no further poll is
                                // posted.
                                showRefreshResultTopTips(inquiryEntityList.size());
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            // On failure the list is cleared, the network error view is shown and
                            // polling continues while started; this path resets the loading flag
                            // and animation itself.
                            mInquiryListAdapter.setDataList(null);
                            showNetworkErrorView();
                            if (mIsStarted) {
                                mSchedulerTaskHandler.postDelayed(mInquiryTaskRunnable, SCHEDULER_UPDATE_TIMER);
                            }
                            submitLoadDataResultTrackEvent(true);
                            mIsLoadingData = false;
                            touchRefreshView.clearAnimation();
                        }

                        @Override
                        public void onCompleted() {
                            // Releases the loading guard so the next poll or refresh can run.
                            mIsLoadingData = false;
                            touchRefreshView.clearAnimation();
                        }
                    });
            managerSubscription(subscription);
        }
    }

    private void showNetworkErrorTopTips() {
        mTopTipsIconView.setImageResource(R.drawable.ic_top_tips_info);
        mTopTipsIconContent.setText(getString(R.string.tips_top_network_error));
        mTopTipsFrameView.setVisibility(View.VISIBLE);
    }

    private void showRefreshResultTopTips(int count) {
        // Cancels any earlier hide so a tip shown again stays its full 3000 ms.
        mSchedulerTaskHandler.removeCallbacks(mTopTipsClearRunnable);
        mTopTipsIconView.setImageResource(R.drawable.ic_top_tips_notice);
        mTopTipsIconContent.setText(getString(R.string.tips_refresh_count_format, count));
        mTopTipsFrameView.setVisibility(View.VISIBLE);
        mSchedulerTaskHandler.postDelayed(mTopTipsClearRunnable, TOP_TIPS_REMAIN_TIME);
    }

    private Runnable mTopTipsClearRunnable = new Runnable() {
        @Override
        public void run() {
            mSchedulerTaskHandler.removeCallbacks(this);
            mTopTipsFrameView.setVisibility(View.GONE);
        }
    };

    private void showEmptyDataView() {
        mErrorFrameView.setVisibility(View.VISIBLE);
        mErrorFrameTipsView.setText(R.string.tips_empty_data);
        mErrorFramePicView.setImageResource(R.drawable.ic_data_empty);
    }

    private void showNetworkErrorView() {
        mErrorFrameView.setVisibility(View.VISIBLE);
        mErrorFrameTipsView.setText(R.string.tips_network_error);
        mErrorFramePicView.setImageResource(R.drawable.ic_network_error);
    }

    private BroadcastReceiver mNetworkingChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean isNetworkValid;
                isNetworkValid = isNetworkAvailable();
                // Repeated broadcasts for the same state are ignored; only a change acts.
                if (mIsNetworkValid != isNetworkValid) {
                    mIsNetworkValid = isNetworkValid;
                    if (mIsNetworkValid) {
                        mTopTipsFrameView.setVisibility(View.GONE);
                        // Back online: hide the tip and load at once, restarting the polling that
                        // loadData stopped while offline.
                        runOnUiThread(mInquiryTaskRunnable);
                    } else {
                        showNetworkErrorTopTips();
                        showNetworkErrorView();
                    }
                }
            }
        }
    };

    /**
     * True only when a ConnectivityManager exists and reports an active, connected network.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    private void showGuideInfoDialog() {
        // Shows the guide only while the flag reads false and sets it before showing, so later
        // launches skip the dialog.
        if (!PreferencesUtils.getBoolean(this, KEY_SHOW_QUICK_INQUIRY_GUIDE)) {
            PreferencesUtils.putBoolean(this, KEY_SHOW_QUICK_INQUIRY_GUIDE, true);
            mIsShowingGuideDialog = true;
            Dialog dialog = AppDialogFactory.showQuickInquiryGuideDialog(this);
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Starts the first load once the guide is dismissed, because onStart
                        // skipped it while the dialog was up.
                        runOnUiThread(mInquiryTaskRunnable);
                        mIsShowingGuideDialog = false;
                    }
                });
            }
        }
    }

    private void submitLoadDataResultTrackEvent(boolean isEmpty) {
        if (isFirstLoadData) {
            // Reports whether the first load came back empty; later loads send no event, because
            // the flag is cleared here.
            StatisticsEngine.trackSimpleEvent(this, isEmpty ? "QuickAskListBlankPage" : "QuickAskListPage");
            isFirstLoadData = false;
        }
    }

    /**
     * Event posted on EventBus to ask a running list to reload; its handler reloads the current
     * page.
     */
    public static class ReloadQuickInquiryEvent {
        public static final int REFRESH_CURRENT_PAGE = 1;
        public static final int REFRESH_NEXT_PAGE = 2;
        long refreshType;

        public ReloadQuickInquiryEvent(int refreshType) {
            this.refreshType = refreshType;
        }

    }

    /**
     * Lets other screens request a reload; if no list activity is registered, no handler receives
     * the event.
     */
    public static void reloadQuickInquiryList(int refreshType) {
        EventBus.getDefault().post(new ReloadQuickInquiryEvent(refreshType));
    }
}
