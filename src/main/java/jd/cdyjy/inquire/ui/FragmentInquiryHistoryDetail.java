/*
 * Shows one patient's inquiry records: the current inquiry's detail at the top, followed by a
 * paged history list in a RecyclerView, with pull-to-refresh, load-more and row actions. onCreate
 * injects the repositories and reads the inquiry from the arguments. onViewCreated builds the list
 * and calls refreshData, which zips page 1 of the history with the diag detail; load-more then
 * fetches later pages through initData, and mCurrentPage is shared by both paths. Each row action
 * records its row in mCurrentInquire before opening another screen, and onActivityResult reads
 * that row back to update state and reload. A Timer asks the adapter to refresh its overtime state
 * every 30 seconds.
 */
package jd.cdyjy.inquire.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.andcomm.net.BusinessException;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.SingleSelectBean;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.yz.bean.response.HistoryDiagListResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.doctorCertify.DoctorCertifyInterface;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.dialog.ChangePhoneDiagTimeDialog;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.OpenRxAuthHelper;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.dialog.SingleSelectDialog;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.YzInquiryHistoryLoadMoreView;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.dh.statistics.Constants;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.http.SetUnreadToRead;
import jd.cdyjy.inquire.ui.adapter.PatientInquireHistoryRecyclerAdapter;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.http.HttpType;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func2;

/**
 * The adapter routes each row button to the callbacks below, and the phone-time dialog reports the
 * chosen call time back through onSelectDate.
 */
public class FragmentInquiryHistoryDetail extends BaseFragment
        implements PatientInquireHistoryRecyclerAdapter.InquireHandleInterface,
        DoctorCertifyInterface,
        QuickChangePhoneDiagTimeDialog.OnTimeSelectListener {

    /**
     * Argument key for the serialized InquireBean whose patient id and diag id drive every list
     * request.
     */
    public static final String INQUIRE_KEY = "INQUIRE_KEY";
    /**
     * Argument key for the caller's list position; -1 means no position, and
     * updateInquireUnReadState then skips its read broadcast.
     */
    public static final String POSITION_KEY = "POSITION_KEY";
    /**
     * Page size sent with every historyDiagList request.
     */
    private final int mPageNumber = 10;
    private PatientInquireHistoryRecyclerAdapter mInquireHistoryRecyclerAdapter;
    private View mView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private View mErrorLayout;
    private View mActionRefresh;
    private View mEmptyLayout;
    /**
     * Page counter starting at 1. refreshData resets it, load-more increments it, and a failed or
     * empty load-more page decrements it so the same page is asked for again.
     */
    private int mCurrentPage = 1;
    private Dialog mDialogCallBack;
    private InquireBean mInquire;
    private int mPosition;
    /**
     * Created in onCreate and cancelled in onDestroy; it drives the 30-second overtime refresh.
     */
    private Timer mTimer;
    /**
     * The row that the last adapter action was taken on, kept so onActivityResult can change its
     * unread state and status.
     */
    private InquireBean mCurrentInquire;
    private int mCurrentPosition;
    /**
     * Request codes passed to the reject and finish screens; onActivityResult also compares result
     * codes against these same values.
     */
    private static final int REQUEST_CODE_REJECT = 1;
    private static final int REQUEST_INQUIRE_COMPLETE = 2;
    /**
     * Set before an accept request starts and cleared when it errors or completes, so repeated
     * taps cannot send a second accept while one is in flight.
     */
    private boolean isAcceptInquiryQuesting = false;
    @Inject InquireRepository inquireRepository;
    @Inject YZDiagRepository yzDiagRepository;
    @Inject YZInquireRepository yzInquireRepository;
    @Inject RxRepository rxRepository;
    /**
     * Loading dialog shared by getRxType and getReply; each one creates it on subscribe and closes
     * it in its result callbacks.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any repository field is used, including by refreshData in
        // onViewCreated.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        Bundle bundle = getArguments();
        mTimer = new Timer();
        // A missing Bundle throws a NullPointerException here, which is caught and printed,
        // leaving mInquire null and mPosition at 0.
        try {
            mInquire = (InquireBean) bundle.getSerializable(INQUIRE_KEY);
            mPosition = bundle.getInt(POSITION_KEY, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a view rebuilt for the same fragment instance returns
        // the same hierarchy and ButterKnife binds only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.ddtl_fragment_inquiry_history_detail, container, false);
            ButterKnife.bind(this, mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because refreshData and its callbacks use the adapter that
        // initRecyclerView creates.
        initView();
        refreshData(true);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further overtime ticks once the fragment is gone.
        dismissProgressDialog();
        mTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        // A pull gesture reloads from page 1 without the blocking progress dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });

        initRecyclerView();

        startRefreshOvertime();

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mInquireHistoryRecyclerAdapter = new PatientInquireHistoryRecyclerAdapter(getContext(), mRecyclerView, null);
        mInquireHistoryRecyclerAdapter.setInquireHandleInterface(this);
        mInquireHistoryRecyclerAdapter.setLoadMoreView(new YzInquiryHistoryLoadMoreView());
        // Swipe refresh is disabled while a page loads, so a pull cannot reset mCurrentPage in the
        // middle of the request; initData re-enables it when the request completes or fails.
        mInquireHistoryRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mSwipeRefreshLayout.setEnabled(false);
                mCurrentPage++;
                initData();
            }
        });
        // Both layouts take layout params from the RecyclerView's parent but are not attached;
        // they are only installed later through setEmptyView.
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_patient_histroy_detail_empty, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_error, (ViewGroup) mRecyclerView.getParent(), false);
        // The error layout's refresh button retries from page 1.
        mActionRefresh = mErrorLayout.findViewById(R.id.actionRefresh);
        mActionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });
        mRecyclerView.setAdapter(mInquireHistoryRecyclerAdapter);
    }

    /**
     * Fetches the single history page at mCurrentPage. Only the load-more path calls this, so it
     * appends to the list instead of replacing it.
     */
    private void initData() {
        if (yzInquireRepository != null) {
            yzInquireRepository.historyDiagList(mInquire.getPatientId(), mCurrentPage,
                    mPageNumber, mInquire.getDiagId())
                    .subscribe(new DefaultErrorHandlerSubscriber<HistoryDiagListResponse>() {
                        @Override
                        public void onErrorCompleted() {
                            // On page 1 the error layout is shown. On a later page the counter is
                            // rolled back: if page 3 fails, it returns to 2, so the next load-more
                            // asks for 3 again.
                            if (mCurrentPage == 1) {
                                firstFetchFailed();
                            } else {
                                mCurrentPage--;
                                mSwipeRefreshLayout.setEnabled(true);
                                loadMoreFailed();
                            }
                        }

                        @Override
                        public void onNext(HistoryDiagListResponse response) {
                            // A null response is passed to firstFetchComplete whatever the page;
                            // with an empty list that only ends load-more.
                            if (response == null) {
                                firstFetchComplete(new ArrayList<InquireBean>());
                            } else {
                                List<InquireBean> inquiryRecordList = new ArrayList<>();
                                // A missing or empty list becomes an empty ArrayList, so the size
                                // checks below never see null.
                                if (response.list != null && !response.list.isEmpty()) {
                                    inquiryRecordList = response.list;
                                }
                                if (mCurrentPage == 1) {
                                    firstFetchComplete(inquiryRecordList);
                                } else {
                                    loadMoreComplete(inquiryRecordList);
                                }
                                // total is compared with the page number. With total 3, page 3
                                // ends paging, and the adapter then stops asking for more.
                                if (response.total <= mCurrentPage) {
                                    loadMoreEnd();
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Swipe refresh and load-more are turned back on, through
                            // runOnMainThread, so the next pull or scroll can start a new request.
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setEnabled(true);
                                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                                }
                            });
                            // The progress dialog and the refresh spinner stay up for one more
                            // second after completion before they are cleared.
                            mView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 1000);
                        }
                    });
        }
    }

    private void loadMoreEnd() {
        mInquireHistoryRecyclerAdapter.loadMoreEnd();
    }

    /**
     * An empty page means there is nothing past the last page: paging ends and the counter is
     * rolled back. Otherwise each record starts collapsed and is appended; the cast requires the
     * list to be an ArrayList at runtime.
     */
    private void loadMoreComplete(List<InquireBean> inquireBeans) {
        mInquireHistoryRecyclerAdapter.removeEmptyView();
        if (inquireBeans.size() == 0) {
            mInquireHistoryRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            mInquireHistoryRecyclerAdapter.loadMoreComplete();
            for (InquireBean bean : inquireBeans) {
                bean.setOpen(false);
            }
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * An empty first page only ends load-more and leaves the current empty view in place.
     * Otherwise the empty view is removed and the collapsed records are appended.
     */
    private void firstFetchComplete(List<InquireBean> inquireBeans) {
        if (inquireBeans.size() == 0) {
            mInquireHistoryRecyclerAdapter.loadMoreEnd();
        } else {
            mInquireHistoryRecyclerAdapter.removeEmptyView();
            mInquireHistoryRecyclerAdapter.loadMoreComplete();
            for (InquireBean bean : inquireBeans) {
                bean.setOpen(false);
            }
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * A failed later page is handled like a failed first page: the adapter marks the failure and
     * the error layout becomes the empty view.
     */
    private void loadMoreFailed() {
        firstFetchFailed();
    }

    private void firstFetchFailed() {
        mInquireHistoryRecyclerAdapter.loadMoreFail();
        // The error layout appears only when the adapter has no rows to show.
        mInquireHistoryRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    /**
     * Restarts from page 1. Load-more is switched off until the zipped request ends, so a scroll
     * cannot request page 2 mid-refresh. The null check allows this to run before initRecyclerView
     * has created the adapter.
     */
    public void refreshData(boolean showProgress) {
        if (mInquireHistoryRecyclerAdapter != null)
            mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
        mCurrentPage = 1;
        if (showProgress) {
            showProgressDialog();
        }
        // Asks the host activity to rebuild its options menu.
        if (getActivity() != null) getActivity().supportInvalidateOptionsMenu();

        getPatientAndHistoryInquire();
    }

    private void getPatientAndHistoryInquire() {

        // zip emits only after both the history page and the diag detail arrive; if either request
        // fails, the combined stream fails and onErrorCompleted runs.
        Observable.zip(yzInquireRepository.historyDiagList(mInquire.getPatientId(), mCurrentPage,
                mPageNumber, mInquire.getDiagId()),
                yzInquireRepository.getDiagDetail(mInquire.getDiagId()),
                //zip操作符会将historyDiagList的复杂数据转化为简单的list
                new Func2<HistoryDiagListResponse, InquireBean, List<InquireBean>>() {

                    @Override
                    public List<InquireBean> call(HistoryDiagListResponse response, InquireBean inquireDetailEntity) {
                        List<InquireBean> inquiryRecordList = new ArrayList<>();
                        // When the detail arrives, the inquiry is marked read, flagged as current
                        // and placed first. For example, a detail plus 10 history records gives 11
                        // rows, with the current inquiry at index 0.
                        if (inquireDetailEntity != null) {
                            updateInquireUnReadState();

                            inquireDetailEntity.isCurrentInquiry = true;
                            inquiryRecordList.add(inquireDetailEntity);
                        }
                        if (response != null && response.list != null && !response.list.isEmpty()) {
                            // Paging ends here when the first page is already the last one; for
                            // example, total 1 on page 1 disables load-more.
                            if (response.total <= mCurrentPage) {
                                loadMoreEnd();
                                mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
                            }
                            inquiryRecordList.addAll(response.list);
                        }
                        return inquiryRecordList;
                    }
                }).subscribe(new DefaultErrorHandlerSubscriber<List<InquireBean>>() {
            @Override
            public void onErrorCompleted() {

                // On failure the old rows are cleared so the error layout, which shows only when
                // the adapter has no rows, takes their place.
                dismissProgressDialog();
                mInquireHistoryRecyclerAdapter.clearData();
                firstFetchFailed();
            }

            @Override
            public void onNext(List<InquireBean> inquireBeanList) {

                // A refresh replaces the rows instead of appending them, because it always
                // restarts at page 1.
                mInquireHistoryRecyclerAdapter.clearData();
                mInquireHistoryRecyclerAdapter.addInquireList(inquireBeanList);

                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Load-more is re-enabled here after refreshData switched it off; an empty result
                // ends paging instead of waiting for more.
                if (inquireBeanList != null) {
                    if (inquireBeanList.isEmpty()) {
                        mInquireHistoryRecyclerAdapter.loadMoreEnd();
                    } else {
                        mInquireHistoryRecyclerAdapter.loadMoreComplete();
                    }
                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                } else {
                    firstFetchFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A BusinessException carries a message meant for the user, so it is shown as a
                // toast after the default error handling has run.
                if (e instanceof BusinessException) {
                    ToastUtils.show(getContext(), e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgressDialog();
            }
        });
    }

    private void showPhoneCallBackDialog(final InquireBean inquire) {
        // Any earlier call-back dialog is dismissed first, so at most one is shown.
        if (mDialogCallBack != null)
            mDialogCallBack.dismiss();

        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the dialog sends the call-back request for the inquiry.
                phoneInquiryCallBack(inquire);
            }
        };

        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogCallBack.dismiss();
            }
        };

        mDialogCallBack = DialogUtil.showFixDialogWithOkCancel(getActivity(),
                getString(R.string.ddtl_call_back_again_tip),
                getString(R.string.ddtl_call_back_again),
                okClickListener,
                getString(R.string.ddtl_call_back_ok),
                cancelClickListener,
                getString(R.string.ddtl_call_back_cancel));
    }

    /**
     * The request is sent for mInquire's diag id. The progress dialog opens on subscribe and
     * closes on completion.
     */
    private void phoneInquiryCallBack(final InquireBean inquire) {
        inquireRepository.callback(mInquire.getDiagId())
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onErrorCompleted() {
                        handleInquiryFail();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // On true, the unread count is cleared and the given text is shown;
                        // handleInquiryFail(String) only posts a toast of that text on the main
                        // thread.
                        if (result) {
                            // 清除未读消息数
                            updateInquireUnReadState();
                            handleInquiryFail("正在为您拨通电话，请稍后");
                        } else {
                            handleInquiryFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 接诊
     *
     * @param inquire
     */
    private void acceptInquiry(final InquireBean inquire, String dateForPhone) {
        // Phone and video inquiries send status 15 with the chosen call time, phone through
        // confirmPhoneOrder and video through updatediagStatus. Any other type sends status 3 with
        // no time. The flag blocks a second request until this one errors or completes.
        if (yzDiagRepository != null && !isAcceptInquiryQuesting) {
            isAcceptInquiryQuesting = true;
            Observable<Boolean> observable;
            if (Constants.IS_PHONE_SERVICE(inquire.getDiagType())) {
                observable = yzDiagRepository.confirmPhoneOrder(inquire.getDiagId() ,15, null, -1,
                        dateForPhone);
            } else if (Constants.IS_VIDEO_SERVICE(inquire.getDiagType())) {
                observable = yzDiagRepository.updatediagStatus(inquire.getDiagId(), 15, null, -1,
                        dateForPhone);
            } else {
                observable = yzDiagRepository.updatediagStatus(inquire.getDiagId(), 3, null, -1);
            }
            // The inquiring broadcast is sent before the result is known, and again after a
            // successful result.
            BCLocaLightweight.notifyInquiring(getContext());
            observable.subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                    isAcceptInquiryQuesting = false;
                    dismissProgressDialog();
                }

                @Override
                public void onNext(Boolean success) {
                    dismissProgressDialog();
                    // On success, a non-phone inquiry opens the chat and finishes the host
                    // activity; a phone inquiry stays on this screen. Any exception, such as a
                    // detached activity, is caught and printed.
                    if (success) {
                        try {
                            if (!Constants.IS_PHONE_SERVICE(inquire.getDiagType())) {
                                startChatActivity(inquire.getDiagId(), inquire.getPatientId());
                            }
                            // notify inquire chang state
                            BCLocaLightweight.notifyInquiring(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(getContext(), R.string.app_request_failed_try_again_later);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    isAcceptInquiryQuesting = true;
                    showProgressDialog();
                }

                @Override
                public void onCompleted() {

                    isAcceptInquiryQuesting = false;
                    // After a phone accept, the whole page reloads so the row shows its new state.
                    // Other types only re-enable the list controls and stop the spinner after one
                    // second.
                    if (Constants.IS_PHONE_SERVICE(inquire.getDiagType())) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshData(false);
                            }
                        });
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setEnabled(true);
                                mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                            }
                        });
                        mView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    /**
     * 电问
     */
    private void updatePhoneInquire() {
        // Shows the accept toast, then waits 3 seconds before switching to main tab 1 and closing
        // this activity.
        ToastUtils.show(getContext(), R.string.app_inquire_accept_success_to_list);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached within the 3 seconds, so nothing happens if there
                // is no activity.
                if (getActivity() != null) {
                    Navigater.gotoMainTab(getActivity(), 1);
                    getActivity().finish();
                }
            }
        }, 3000);
    }

    /**
     * The host activity is finished after the chat opens, so Back does not return to this inquiry.
     */
    private void startChatActivity(long diagId, long patientId) {
        ToastUtils.show(getContext(), R.string.app_inquire_accept_success);
        ChattingActivity.gotoChattingActivity(getActivity(), Long.valueOf(diagId), patientId);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mCurrentInquire was set by the row action that launched the screen whose result arrives
        // here.
        switch (requestCode) {
            case REQUEST_CODE_REJECT:
                // Result 1 from the reject screen clears the row's unread state and broadcasts the
                // rejection; the list is reloaded and a refresh broadcast sent only when result
                // data is present.
                if (REQUEST_CODE_REJECT == resultCode) {
                    CommonUtil.cleanUnReadMsgState(mCurrentInquire);
                    BCLocaLightweight.notifyInquireReject(getContext());
                    if (data != null) {
                        refreshData(false);
                        BCLocaLightweight.notifyRefreshList(getContext());
                    }
                } else if (2 == resultCode && data != null) {
                    String reason = data.getStringExtra("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtils.showShort(getContext(), reason);
                    }
                }
                break;
            case REQUEST_INQUIRE_COMPLETE:
                // The row is set to status 5 and redrawn at once, then the page is reloaded from
                // the server and a list-refresh broadcast is sent.
                if (resultCode == 1) {
                    CommonUtil.cleanUnReadMsgState(mCurrentInquire);
                    mCurrentInquire.setDiagStatus(5);
                    mInquireHistoryRecyclerAdapter.notifyDataSetChanged();
                    refreshData(false);
                    BCLocaLightweight.notifyRefreshList(getContext());
                }
                break;
            // Request code 10020 comes from callBackDialog; the page reloads whatever the result
            // code is.
            case 10020:
                refreshData(false);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the argument inquiry has status 1 and isRead 0, and the request uses that
     * inquiry's diag id. The read broadcast needs server code 1 and a known caller position, not
     * -1.
     */
    private void updateInquireUnReadState() {
        if (mInquire.getDiagStatus() == 1 && mInquire.getIsRead() == 0) {
            SetUnreadToRead.Param param = new SetUnreadToRead.Param();
            param.diagId = String.valueOf(mInquire.getDiagId());
            final SetUnreadToRead setUnreadToRead = new SetUnreadToRead();
            setUnreadToRead.setValue(HttpType.APPID, "diag", param);
            setUnreadToRead.setOnEventListener(new HttpTaskRunner.IEventListener() {
                @Override
                public void onFinished(Message msg) {
                    if (setUnreadToRead.mBaseData != null
                            && setUnreadToRead.mBaseData.code == 1 && mPosition != -1) {
                        BCLocaLightweight.notifyMessageAsRead(getContext(), String.valueOf(mInquire.getDiagId()), mPosition);
                    }
                }
            });
            setUnreadToRead.execute();
        }
    }

    @Override
    public void getDoctorCertify() {

    }

    @Override
    public void handleDoctorCertifySuccess(HomeDoctorAuditInfo doctorAuditInfo, Context context) {

    }

    @Override
    public void handleDoctorCertifyError(String errorCode, Context context) {

    }

    /**
     * Both overloads post their toast through runOnMainThread, so request callbacks can call them
     * whatever thread they run on.
     */
    private void handleInquiryFail() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), R.string.app_request_failed_try_again_later);
            }
        });
    }

    private void handleInquiryFail(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    /**
     * The first tick comes 30 seconds after start and then every 30 seconds, on the Timer's own
     * background thread.
     */
    private void startRefreshOvertime() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handleRefreshOverTime();
            }
        }, 30 * 1000, 30 * 1000);
    }

    /**
     * Does nothing until the adapter exists; otherwise it logs and asks the adapter to refresh its
     * overtime state.
     */
    private void handleRefreshOverTime() {
        if (mInquireHistoryRecyclerAdapter != null) {
            Log.e("gt", "患者详情页 刷新");
            mInquireHistoryRecyclerAdapter.refreshOvertime();
        }
    }

    /**
     * Every row action calls this first, so the row is known when a launched screen returns its
     * result.
     */
    private void initCurrentInquire(int position, InquireBean item) {
        mCurrentInquire = item;
        mCurrentPosition = position;
    }

    @Override
    public void acceptInquire(final int position, final InquireBean item) {
        initCurrentInquire(position, item);
        // Phone and video inquiries both open the call-time dialog; its onSelectDate callback then
        // sends the accept. Other types are accepted at once with no time.
        if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
            ChangePhoneDiagTimeDialog dialog = new ChangePhoneDiagTimeDialog(getActivity(), item);
            dialog.setOnTimeSelectListener(this);
            dialog.show();
        } else if (Constants.IS_VIDEO_SERVICE(item.getDiagType())){
            //更改为电话问诊的时间框
            ChangePhoneDiagTimeDialog dialog = new ChangePhoneDiagTimeDialog(getActivity(), item);
            dialog.setOnTimeSelectListener(this);
            dialog.show();
        } else {
            acceptInquiry(item, null);
        }
    }

    @Override public void rejectInquire(final int position, final InquireBean item) {
        initCurrentInquire(position, item);
        // The reject-reason screen returns through onActivityResult under REQUEST_CODE_REJECT.
        Navigater.chooseRejectReason(this, item, REQUEST_CODE_REJECT);
    }

    @Override
    public void finishInquire(final int position, final InquireBean item) {
        initCurrentInquire(position, item);
        // The finish screen returns through onActivityResult under REQUEST_INQUIRE_COMPLETE.
        Navigater.finishInquire(this, item, REQUEST_INQUIRE_COMPLETE);
    }

    @Override
    public void callBackDialog(int position, final InquireBean item) {
        initCurrentInquire(position, item);
        if (getActivity() != null) {
            // 10020 is the request code that onActivityResult matches to reload the page.
            Navigater.gotoYzPhoneInquireActivity(this, item.getDiagId(), 10020);
        }
    }

    @Override
    public void startChat(int position, final InquireBean item) {
        initCurrentInquire(position, item);
        ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
    }

    @Override
    public void chatHistory(int position, InquireBean item) {
        initCurrentInquire(position, item);
        ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
    }

    @Override
    public void writePrescription(int position, final InquireBean item) {
        initCurrentInquire(position, item);

        // An rxType other than 2 first loads the doctor's reply list; type 2 opens the summary
        // preview, filled with the patient's id, age, sex and name, under request code 3.
        if (item.getRxType() != 2) {
            getReply(item);
        } else {
            RxDetailEntity params = new RxDetailEntity();
            params.diagId = item.getDiagId();
            params.byDiag = true;
            params.patientId = item.getPatientId();
            params.patientAge = item.getAgeString();
            params.patientSex = item.getGender();
            params.patientName = item.getName();
            Navigater.previewPrescriptionForResult(getActivity(), params, 3, "consultSummary");
        }
    }

    /**
     * The loading dialog opens on subscribe. On success the prescription opens with the returned
     * rxCategory; on error it opens with category 1.
     */
    private void getRxType(long diagId, long rxId) {
        rxRepository.getRx(diagId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getContext(), "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                    @Override
                    public void onNext(RxDetailEntity rxDetailEntity) {
                        LoadingDialogUtil.close(dialog);
                        Navigater.showPrescriptionWithDiagId(getContext(), diagId, rxId, 0, rxDetailEntity.rxCategory);
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        Navigater.showPrescriptionWithDiagId(getContext(), diagId, rxId, 0, 1);
                    }
                });
    }

    /**
     * 获取回复Remark列表
     */
    private void getReply(final InquireBean item) {

        // If candidate reply messages exist, the chat opens. If there are none, or the request
        // fails, the flow continues to the prescription-authority check.
        inquireRepository.getReply(item.getDiagId(), "")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                    @Override
                    public void onNext(DoctorReplyListBean replyList) {
                        LoadingDialogUtil.close(dialog);
                        if (replyList == null || replyList.candidateMsgList == null
                                || replyList.candidateMsgList.size() == 0) {
                            handleRxAuth(item);
                        } else {
                            ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        handleRxAuth(item);
                    }

                });
    }

    /**
     * OpenRxAuthHelper decides from the authority type: a single authority goes straight to
     * writing a prescription with that type, several authorities open a choice dialog, and none
     * does nothing.
     */
    private void handleRxAuth(@NonNull final InquireBean item) {
        int openRxAuthType = item.getOpenRxAuthType();
        OpenRxAuthHelper.handleRxAuth(openRxAuthType, new OpenRxAuthHelper.RxAuthListener() {
            //单一权限，不需要选择，直接去填写处方
            @Override
            public void navWritePrescription(int openRxAuthType) {
                Navigater.writePrescription(getContext(), item, 1, openRxAuthType);
            }

            //多权限，需要选择
            @Override
            public void showMultiAuthSelect() {
                handleMultiPermissionSelect(item);
            }

            @Override
            public void noAuth() {

            }

        });
    }

    /**
     * The chosen value is parsed as an int authority type and passed to writePrescription; an
     * empty selection does nothing. Showing the dialog requires the fragment's context to be an
     * AppCompatActivity.
     */
    private void handleMultiPermissionSelect(final InquireBean item) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setOnSelectListener(new SingleSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(SingleSelectBean singleSelectBean) {
                String selectValue;
                if (!TextUtils.isEmpty(singleSelectBean.selectValue)) {
                    selectValue = singleSelectBean.selectValue;
                    int value = Integer.parseInt(selectValue);
                    Navigater.writePrescription(getContext(), item, 1, value);
                }
            }
        });
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "SingleSelectDialog");
    }

    @Override
    public void modifyPrescription(int position, final InquireBean item) {
        initCurrentInquire(position, item);
        // An rxType other than 2 looks up the prescription category before showing it; type 2 logs
        // a statistics event and opens the summary preview by diag id under request code 3.
        if (item.getRxType() != 2) {
            getRxType(item.getDiagId(), item.getRxId());
        } else {
            StatisticsEngine.trackSimpleEvent(getActivity(), "PatientDetails_ConsultSummaryRewrite");

            RxDetailEntity params = new RxDetailEntity();
            params.byDiag = true;
            params.diagId = item.getDiagId();
            Navigater.previewPrescriptionForResult(getActivity(), params,
                    3, "consultSummaryPreview");
        }
    }

    @Override
    public void viewPrescription(int position, InquireBean item) {
        initCurrentInquire(position, item);
        if (getActivity() != null) {
            // Opens the patient's prescription list only while the fragment is attached.
            Navigater.gotoPatientRxList(getActivity(), item.getDiagId(), item.getPatientName());
        }
    }

    @Override
    public void inquireHistory(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Opens another history-detail screen for the chosen row, passing its list position along
        // with it.
        Navigater.gotoPatientInquiryHistoryDetail(getContext(), item, position);
    }

    @Override
    public void initRefresh() {
        // Called by the adapter to reload from page 1 without the progress dialog.
        refreshData(false);
    }

    @Override
    public void onSelectDelay(@NotNull InquireBean inquireBean, @NotNull QuickChangePhoneDiagTimeDialog.DelayTime dt) {

    }

    @Override
    public void onSelectDate(@NotNull InquireBean inquireBean, @NotNull Date date) {
        // The call time must be at least one hour after the order time. With an order at 10:00, a
        // pick of 10:30 is before 11:00 and is rejected with a toast; a pick of 11:00 is not
        // before it, so it is formatted and the accept is sent.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(inquireBean.getOrderTime()));
        c.add(Calendar.HOUR_OF_DAY, 1);

        if (date.before(c.getTime())) {
            ToastUtil.show("预计通话时间需设定在1小时后");
        } else {
            String dateForPhone = DateUtil.formatyyyy_MM_dd_HH_mm(date.getTime());
            acceptInquiry(inquireBean, dateForPhone);
        }
    }
}
