/*
 * Shows one patient's current inquiry above that patient's earlier inquiries, and lets the doctor
 * accept, reject, finish or call back from the rows. A full reload goes through refresh and
 * loadDetailAndHistory, which zips the inquiry detail with the first history page. Further pages
 * come from loadHistory on load-more, and the shared page field tracks which page is next. Row
 * buttons arrive through the adapter listener: accepting goes through confirmInquire, sometimes
 * after the time dialog calls onSelectDate, while reject, finish and call-back open other screens
 * whose results come back to onActivityResult and trigger a reload. A Timer started with the views
 * updates row countdowns every 30 seconds.
 */
package jd.cdyjy.inquire.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.andcomm.net.BusinessException;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.HistoryDiagListResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.dialog.ChangePhoneDiagTimeDialog;
import com.jd.dh.app.ui.inquiry.dialog.QuickChangePhoneDiagTimeDialog;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.loadmore.footer.PhdMsgFetchMoreStyle;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.yz.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.ui.adapter.InquireHistoryAdapter;
import rx.Observable;
import rx.functions.Func2;

/**
 * Listens to both the time dialog and the adapter's row actions, so every row button and every
 * chosen call time comes back to this class.
 */
public class InquireHistoryDetailFragment extends BaseFragment implements QuickChangePhoneDiagTimeDialog.OnTimeSelectListener, InquireHistoryAdapter.OnInquireActionListener {
    public static final String INQUIRE_KEY_EXTRA = "INQUIRE_KEY";
    public static final String POSITION_KEY_EXTRA = "POSITION_KEY";

    /**
     * onReject starts its screen with REQUEST_INQUIRE_DETAIL and onFinish starts its screen with
     * REQUEST_REJECT. onActivityResult matches results by these values, and by 10020 for
     * onCallBack.
     */
    private static final int REQUEST_INQUIRE_DETAIL = 1;
    private static final int REQUEST_REJECT = 2;

    private Dialog dialog;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InquireHistoryAdapter adapter;
    private View emptyView;
    private View errorView;
    private View refreshButton;
    private View rootView;

    private final int PAGE_SIZE = 10;
    /**
     * page is 1-based and shared: refresh resets it to 1, load-more raises it before loadHistory,
     * and failed or empty extra pages step it back.
     */
    private int page = 1;
    /**
     * clickedBean is the row last acted on, set by setCurrentItem; the REQUEST_REJECT result
     * changes its status.
     */
    private InquireBean clickedBean;
    private int clickedPosition;

    /**
     * inquire supplies the patient and diagnosis ids for every request, so it has to be read from
     * the arguments before the first load.
     */
    private InquireBean inquire;
    private int position;
    private Timer refreshTimer;
    /**
     * Blocks a second confirmInquire while one is in flight; it is cleared when the request
     * completes or fails.
     */
    private boolean submitting = false;

    YZInquireRepository inquireRepository = new YZInquireRepository();
    YZDiagRepository diagRepository = new YZDiagRepository();

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        Bundle args = t();
        refreshTimer = new Timer();

        // A missing POSITION_KEY gives -1; an exception here is only printed and leaves both
        // fields at their defaults.
        try {
            inquire = (InquireBean) args.getSerializable(INQUIRE_KEY_EXTRA);
            position = args.getInt(POSITION_KEY_EXTRA, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again on later calls instead of
        // inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ddtl_fragment_inquiry_history_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Only this first load shows the loading dialog; later reloads pass false.
        refresh(true);
    }

    private boolean firstResume = true;

    @Override
    public void Z() {
        super.Z();
        // The first call only clears the flag, since onViewCreated has already started a load;
        // each later call reloads without the dialog.
        if (firstResume) {
            firstResume = false;
            return;
        }
        refresh(false);
    }

    @Override
    public void ab() {
        dismissLoading();

        // A cancelled Timer cannot be scheduled again, so startAutoRefresh replaces it when the
        // view is created again.
        refreshTimer.cancel();
        super.ab();
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(false);
            }
        });

        initAdapter();
        // The countdown timer is restarted each time the views are built.
        startAutoRefresh();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(y()));
        adapter = new InquireHistoryAdapter(y(), recyclerView, null);
        adapter.setListener(this);
        adapter.setFetchMoreStyle(new PhdMsgFetchMoreStyle());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pull-to-refresh is off while a page loads, so a pull can't reset page in the
                // middle of the request; loadHistory's onCompleted turns it back on. For example,
                // page 1 becomes 2 and loadHistory asks for page 2.
                refreshLayout.setEnabled(false);
                page++;
                loadHistory();
            }
        });

        // The empty and error views are inflated against the RecyclerView's parent without being
        // attached. showErrorView hands the error view to the adapter, and its button reloads from
        // page 1.
        emptyView = LayoutInflater.from(y()).inflate(R.layout.view_patient_histroy_detail_empty,
                (ViewGroup) recyclerView.getParent(), false);

        errorView = LayoutInflater.from(y()).inflate(R.layout.ddtl_layout_inquire_list_error,
                (ViewGroup) recyclerView.getParent(), false);
        refreshButton = errorView.findViewById(R.id.actionRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(false);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one history page for the current page value; only load-more calls it, while a full
     * reload goes through loadDetailAndHistory.
     */
    private void loadHistory() {
        YZInquireRepository chatRepository = inquireRepository;
        if (chatRepository == null) {
            return;
        }

        chatRepository.historyDiagList(inquire.getPatientId(),
                page, PAGE_SIZE, inquire.getDiagId())
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        HistoryDiagListResponse data = (HistoryDiagListResponse) result;
                        handleResponse(data);
                    }

                    @Override
                    public void onErrorCompleted() {
                        // A failure on page 1 shows the error view; a later page is stepped back
                        // before the error footer shows.
                        if (page == 1) {
                            showErrorView();
                        } else {
                            // The failed page is asked for again by the next load-more.
                            page--;
                            showLoadError();
                        }
                    }

                    public void handleResponse(HistoryDiagListResponse data) {
                        // A null response is treated as an empty first page, which only sets the
                        // end footer.
                        if (data == null) {
                            showHistory(new ArrayList<InquireBean>());
                            return;
                        }

                        List<InquireBean> list = new ArrayList<>();
                        // A null or empty list falls back to a new empty list, so the calls below
                        // never receive null.
                        if (data.list != null && !data.list.isEmpty()) {
                            list = data.list;
                        }

                        if (page == 1) {
                            showHistory(list);
                        } else {
                            appendHistory(list);
                        }

                        // total is compared with the page number: with total 3, receiving page 3
                        // shows the end footer.
                        if (data.total <= page) {
                            showNoMore();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Swipe and load-more were turned off when the load began, and they are
                        // switched back on here on the UI thread.
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setEnabled(true);
                                adapter.setLoadMoreEnabled(true);
                            }
                        });

                        // After 1000 ms the loading dialog is dismissed, and the spinner is
                        // stopped when b() reports true.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                if (refreshLayout != null && refreshLayout.b()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        }, 1000);
                    }
                });
    }

    private void showNoMore() {
        adapter.showEnd();
    }

    private void appendHistory(List<InquireBean> history) {
        adapter.resetFooter();
        // An empty extra page shows the end footer and steps page back, so another load-more asks
        // for the same page again.
        if (history.size() == 0) {
            adapter.showEnd();
            page--;
        } else {
            adapter.showContent();
            // Each new row has its open flag cleared before it is added.
            for (InquireBean b : history) {
                b.setOpen(false);
            }
            adapter.addItems((ArrayList) history);
        }
    }

    private void showHistory(List<InquireBean> history) {
        // An empty first page only shows the end footer, and the rows already shown are not
        // replaced.
        if (history.size() == 0) {
            adapter.showEnd();
        } else {
            adapter.resetFooter();
            adapter.showContent();
            for (InquireBean b : history) {
                b.setOpen(false);
            }
            adapter.replaceItems((ArrayList) history);
        }
    }

    private void showLoadError() {
        showErrorView();
    }

    private void showErrorView() {
        adapter.showErrorFooter();
        adapter.setStateView(errorView);
    }

    /**
     * Reloads from page 1. Load-more stays off until the response turns it back on, so a load-more
     * can't raise page during the reload.
     */
    public void refresh(boolean loading) {
        if (adapter != null) {
            adapter.setLoadMoreEnabled(false);
        }
        page = 1;
        if (loading) {
            showLoading();
        }
        if (A() != null) {
            A().h();
        }

        loadDetailAndHistory();
    }

    // 加载详情与历史
    private void loadDetailAndHistory() {
        // zip waits for both requests, so the list is built only once the first history page and
        // the detail have both arrived.
        Observable.zip(inquireRepository.historyDiagList(inquire.getPatientId(),
                page, PAGE_SIZE, inquire.getDiagId()),
                inquireRepository.getDiagDetail(inquire.getDiagId()),
                new Func2<HistoryDiagListResponse, InquireBean, List<InquireBean>>() {
                    @Override
                    public List<InquireBean> call(HistoryDiagListResponse historyResponse, InquireBean detail) {
                        // The detail goes first, marked isCurrentInquiry, followed by the history
                        // rows, and either part may be missing. For example, a detail and 10
                        // history rows give 11 items.
                        List<InquireBean> list = new ArrayList<>();
                        if (detail != null) {
                            detail.isCurrentInquiry = true;
                            list.add(detail);
                        }
                        if (historyResponse != null &&
                                historyResponse.list != null &&
                                !historyResponse.list.isEmpty()) {
                            // When the first page is already the last one by total, the end footer
                            // is set here.
                            if (historyResponse.total <= page) {
                                showNoMore();
                                adapter.setLoadMoreEnabled(false);
                            }
                            list.addAll(historyResponse.list);
                        }
                        return list;
                    }
                }).subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onNext(Object result) {
                handleList((List<InquireBean>) result);
            }

            @Override
            public void onErrorCompleted() {
                dismissLoading();
                adapter.clearFooter();
                showErrorView();
            }

            public void handleList(List<InquireBean> data) {
                adapter.clearFooter();
                // The existing items are cleared silently, then the loaded items are added, so a
                // reload shows each item once.
                adapter.clearItemsSilently();
                adapter.addItemsToTop(data);

                if (refreshLayout != null && refreshLayout.b()) {
                    refreshLayout.setRefreshing(false);
                }

                // A non-null list turns load-more back on, and an empty one shows the end footer;
                // a null list shows the error view.
                if (data != null) {
                    if (data.isEmpty()) {
                        adapter.showEnd();
                    } else {
                        adapter.showContent();
                    }
                    adapter.setLoadMoreEnabled(true);
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a BusinessException's message is shown as a toast.
                if (e instanceof BusinessException) {
                    ToastUtils.show(y(), e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }
        });
    }

    /**
     * Accepts an inquiry. appointedFollowUpTimeDesc is the chosen time text for groups A and C,
     * and null for the other types.
     */
    private void confirmInquire(final InquireBean inquire, String appointedFollowUpTimeDesc) {
        YZDiagRepository diagRepository = this.diagRepository;

        // A confirmation already in flight makes this call return at once.
        if (diagRepository == null || submitting) {
            return;
        }

        Observable<Boolean> observable;
        // The flag is set before subscribing, so a quick second tap returns at the check above.
        submitting = true;

        // Groups A and C send status 15 with the follow-up time text; every other type sends 3
        // with no time.
        if (DoctorTypeUtil.isTypeGroupA(inquire.getDiagType())) {
            observable = diagRepository.confirmPhoneOrder(inquire.getDiagId(), 15, null, -1, appointedFollowUpTimeDesc);
        } else if (DoctorTypeUtil.isTypeGroupC(inquire.getDiagType())) {
            observable = diagRepository.updatediagStatus(inquire.getDiagId(), 15, null, -1, appointedFollowUpTimeDesc);
        } else {
            observable = diagRepository.updatediagStatus(inquire.getDiagId(), 3, null, -1);
        }
        // sendInquiring is sent before the request and again on success.
        InquireBroadcasts.sendInquiring(y());
        observable.subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onNext(Object result) {
                handleResult((Boolean) result);
            }

            @Override
            public void onErrorCompleted() {
                submitting = false;
                dismissLoading();
            }

            public void handleResult(Boolean aBoolean) {
                dismissLoading();
                // On success, types outside group A open the chat and finish A(), while group A
                // stays and reloads in onCompleted. A false result shows a retry toast.
                if (aBoolean) {
                    try {
                        if (!DoctorTypeUtil.isTypeGroupA(inquire.getDiagType())) {
                            openChatting(inquire.getDiagId(), inquire.getPatientId());
                        }
                        InquireBroadcasts.sendInquiring(y());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(y(), R.string.app_request_failed_try_again_later);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                submitting = true;
                showLoading();
            }

            @Override
            public void onCompleted() {
                // submitting is cleared here and in onErrorCompleted, so a new confirmation is
                // allowed after either outcome.
                submitting = false;
                if (DoctorTypeUtil.isTypeGroupA(inquire.getDiagType())) {
                    runOnUiThreadSafely(new Runnable() {
                        @Override
                        public void run() {
                            refresh(false);
                        }
                    });
                } else {
                    runOnUiThreadSafely(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setEnabled(true);
                            adapter.setLoadMoreEnabled(true);
                        }
                    });

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout != null && refreshLayout.b()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Callers pass the diagnosis id first and the patient id second. The chat is started before
     * A() is finished.
     */
    private void openChatting(long inquireId, long id) {
        ToastUtils.show(y(), R.string.app_inquire_accept_success);
        ChattingActivity.start(A(), Long.valueOf(inquireId), id);
        A().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INQUIRE_DETAIL: {
                // The result code is compared with the request constants. Result 1 sends the
                // reject broadcast and reloads only when data came back; result 2 shows the
                // returned reason if it is non-empty.
                if (REQUEST_INQUIRE_DETAIL == resultCode) {
                    InquireBroadcasts.sendInquireReject(y());
                    if (data != null) {
                        refresh(false);
                        InquireBroadcasts.sendRefreshList(y());
                    }
                } else if (REQUEST_REJECT == resultCode) {
                    if (data != null) {
                        String reason = data.getStringExtra("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtils.showText(y(), (CharSequence) reason);
                        }
                    }
                }
            }
            break;
            case REQUEST_REJECT: {
                // Result 1 sets the clicked row's status to 5, clears the rows and reloads from
                // page 1. clickedBean was set by onFinish before its screen opened.
                if (resultCode == 1) {
                    clickedBean.setDiagStatus(5);
                    adapter.clearItemsSilently();
                    refresh(false);
                    InquireBroadcasts.sendRefreshList(y());
                }
            }
            break;
            // 10020 is the request code onCallBack uses, and any result reloads.
            case 10020:
                refresh(false);
                break;
        }

    }

    //*****时间相关*****//
    private void startAutoRefresh() {
        // Runs every 30 s after an initial 30 s delay. The Timer fires on its own background
        // thread, so the redraw is posted to the UI thread.
        refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThreadSafely(new Runnable() {
                    @Override
                    public void run() {
                        autoRefresh();
                    }
                });
            }
        }, 30000L, 30000L);
    }


    /**
     * Only redraws countdowns from the rows already loaded; no request is made.
     */
    private void autoRefresh() {
        if (adapter != null) {
            Log.e("gt", "\u60a3\u8005\u8be6\u60c5\u9875 \u5237\u65b0");
            adapter.updateCountdowns();
        }
    }


    //**** 各种点击监听 ****//
    private void setCurrentItem(int position, InquireBean inquire) {
        this.clickedBean = inquire;
        this.clickedPosition = position;
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void onAccept(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        // Groups A and C pick a call time in the dialog first, which returns through onSelectDate;
        // other types confirm at once with no time.
        if (DoctorTypeUtil.isTypeGroupA(inquire.getDiagType())) {
            ChangePhoneDiagTimeDialog dialog = new ChangePhoneDiagTimeDialog(A(), inquire);
            dialog.setOnTimeSelectListener(this);
            dialog.show();
        } else if (DoctorTypeUtil.isTypeGroupC(inquire.getDiagType())) {
            ChangePhoneDiagTimeDialog dialog = new ChangePhoneDiagTimeDialog(A(), inquire);
            dialog.setOnTimeSelectListener(this);
            dialog.show();
        } else {
            confirmInquire(inquire, null);
        }
    }

    @Override
    public void onReject(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);

        Navigater.openRejectInquire(
                InquireHistoryDetailFragment.this,
                inquire, REQUEST_INQUIRE_DETAIL);
    }

    @Override
    public void onFinish(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        Navigater.openFinishInquire(InquireHistoryDetailFragment.this, inquire, REQUEST_REJECT);
    }

    @Override
    public void onCallBack(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        if (A() != null) {
            Navigater.openCallBack(this, inquire.getDiagId(), 10020);
        }
    }

    @Override
    public void onDetailClick(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        ChattingActivity.start(A(), Long.valueOf(inquire.getDiagId()), inquire.getPatientId());
    }

    @Override
    public void onHistoryClick(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        ChattingActivity.start(A(), Long.valueOf(inquire.getDiagId()), inquire.getPatientId());
    }

    @Override
    public void onPrescriptionClick(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        if (A() != null) {
            Navigater.openPrescription((Context) A(), inquire.getDiagId(), inquire.getPatientName());
        }
    }

    @Override
    public void onInquireClick(int position, InquireBean inquire) {
        setCurrentItem(position, inquire);
        Navigater.openInquireDetail(y(), inquire, position);
    }

    /**
     * Group and secondary actions do nothing on this screen.
     */
    @Override
    public void onGroupAction(int position, InquireBean inquire) {
    }

    @Override
    public void onSecondaryAction(int position, InquireBean inquire) {
    }

    @Override
    public void onSelectDate(@NotNull InquireBean inquire, @NotNull Date date) {
        // The chosen time must be at least one hour after the order time. With an order at 10:00,
        // 10:30 is refused with a toast and 11:00 is accepted, since only times strictly before
        // the limit fail.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(inquire.getOrderTime()));
        calendar.add(Calendar.HOUR_OF_DAY, 1); //下单时间后一个小时
        if (date.before(calendar.getTime())) {
            com.jd.dh.base.util.ToastUtils.show("预计通话时间需设定在1小时后");
            return;
        }
        // The accepted time is formatted as text and sent with the confirmation.
        confirmInquire(inquire, DateUtil.formatyyyy_MM_dd_HH_mm(date.getTime()));
    }

    /**
     * Quick delay choices are ignored here.
     */
    @Override
    public void onSelectDelay(@NotNull InquireBean inquire, @NotNull QuickChangePhoneDiagTimeDialog.DelayTime delayTime) {
    }
}
