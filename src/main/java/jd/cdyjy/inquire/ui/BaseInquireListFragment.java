/*
 * Base fragment for a paged, pull-to-refresh inquiry list; subclasses supply the status code, the
 * list rendering and the result hooks. Dagger injection and a Timer are set up in onCreate, and
 * onViewCreated builds the shared views, starts a repeating five-second tick and calls
 * refreshData. initData loads one page from yzInquireRepository.queryRequireList using
 * mCurrentPage and mPageNumber, reports the status count through notifyUpdateNewInquireCount, then
 * hands rows or failures to the first-page or load-more hooks. The register notice follows the
 * doctor's certification state on each resume, and local notifications can trigger a reload or
 * mark a row as read.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.data.InquireSelectManager;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jd.cdyjy.inquire.http.entities.IepGetInquireListByPin;
import jd.cdyjy.inquire.util.CommonUtil;

public abstract class BaseInquireListFragment extends BaseFragment {

    /**
     * Page size sent with every list query.
     */
    final int mPageNumber = 10;
    /**
     * 1-based page index; a value of 1 selects the first-page hooks, any other value the load-more
     * hooks.
     */
    int mCurrentPage = 1;


    /**
     * Cached so a recreated view reuses the same inflated layout instead of inflating again.
     */
    View mView;


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Inflated in initComView but never attached there; mRegisterNotice and mActionRegister live
     * inside it.
     */
    View mEmptyLayout;

    View mRegisterNotice;

    View mActionRegister;

    View mErrorLayout;

    View mActionRefresh;

    @Inject
    YZInquireRepository yzInquireRepository;

    @Inject
    CertifyRepository certifyRepository;

    /**
     * Created in onCreate and cancelled in onDestroy; it drives handleRefreshOverTime.
     */
    Timer mTimer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before onViewCreated, because initData and getDoctorCertify read the injected
        // repositories.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        mTimer = new Timer();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // onCreateView can run again after the view is destroyed; the cached view is returned in
        // that case.
        if (mView == null) {

            mView = inflater.inflate(R.layout.ddtl_fragment_waiting_inquire, container, false);

        }

        // Rebinding on every call keeps the @BindView fields pointing at mView's children.
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must come before any call to updateRegisterNotice, which dereferences mRegisterNotice
        // and mActionRegister set here.
        initComView();
        initView();

        // Scheduled each time a view is created; all scheduled tasks end together when onDestroy
        // cancels the Timer.
        startRefreshOvertime();

        refreshData(false);

    }


    @Override
    public void onResume() {

        super.onResume();

        // resume() calls updateRegisterNotice as well, so a subclass overriding resume still gets
        // the notice updated here.
        updateRegisterNotice();

        resume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancelling stops all scheduled ticks and the Timer thread; the Timer cannot be scheduled
        // again after this.
        mTimer.cancel();

    }

    public void initView() {}


    private void initComView() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshData(false);

            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);

                // Adds a 10 dp gap above every item, including the first.
                outRect.top = (int)ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10);

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The RecyclerView's parent is passed only to get suitable layout params; attachToRoot is
        // false, so nothing is added to the screen here.
        mEmptyLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.ddtl_layout_inquire_list_empty, (ViewGroup)mRecyclerView.getParent(), false);

        TextView emptyNotice = (TextView) mEmptyLayout.findViewById(R.id.emptyNotice);

        emptyNotice.setText(getEmptyNoticeText());

        mRegisterNotice = mEmptyLayout.findViewById(R.id.registerNotice);

        mActionRegister = mEmptyLayout.findViewById(R.id.actionRegister);

        // Opens the certification web page and records one statistics event per tap.
        mActionRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigater.goToPracticeCertH5(getContext());

                StatisticsEngine.trackSimpleEvent(getContext(), "HomePage_QualificationRightNow");

            }
        });


        // Built the same way as the empty layout; its refresh button reruns refreshData(false).
        mErrorLayout =  LayoutInflater.from(getContext())
                .inflate(R.layout.ddtl_layout_inquire_list_error, (ViewGroup)mRecyclerView.getParent(), false);

        mActionRefresh = mErrorLayout.findViewById(R.id.actionRefresh);

        mActionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshData(false);

            }
        });

    }


    public void resume() {

        updateRegisterNotice();

    }


    /**
     * Counts rows whose isRead equals 0. For example, isRead values 0, 1, 0 give 2, and null or
     * empty data gives 0.
     */
    private int getUnReadCount(IepGetInquireListByPin data) {

        int count = 0;

        if (data == null || data.dataList == null || data.dataList.isEmpty()) {

            return count;

        }

        for (IepGetInquireListByPin.Item item : data.dataList) {

            if (item.isRead == 0) {

                count += 1;
            }

        }

        return count;
    }

    public void initData() {

        // Returns silently when injection has not happened yet, so no request is made.
        if (yzInquireRepository == null) {

            return;

        }

        InquireSelectManager.getInstance().getCurrentSelectType2();
        InquireSelectManager.getInstance().getCurrentSelectType1();


        // The status from getDiagStu picks which list is fetched; mCurrentPage and mPageNumber
        // pick the slice.
        yzInquireRepository.queryRequireList(getDiagStu(), mCurrentPage, mPageNumber)
            .subscribe(new DefaultErrorHandlerSubscriber<InquirePageEntity>() {
                @Override
                public void onErrorCompleted() {

                    // Passing null to notifyUpdateNewInquireCount resets the status count to 0 on
                    // any error.
                    handleCompleted();

                    notifyUpdateNewInquireCount(null);

                    // A load-more failure and a first-page failure are reported through their own hooks.
                    if (mCurrentPage != 1) {

                        loadMoreFailed();

                    } else {

                        firstFetchFailed();

                    }


                }

                @Override
                public void onNext(InquirePageEntity inquirePageEntity) {

                    notifyUpdateNewInquireCount(inquirePageEntity);

                    // A null page is treated as an empty first page, even when a later page was
                    // requested.
                    if (inquirePageEntity == null) {

                        firstFetchComplete(new ArrayList<>());

                        return;
                    }
                    // The rows are changed by cleanPhoneInquiryUnReadMsgState before any hook sees
                    // them.
                    CommonUtil.cleanPhoneInquiryUnReadMsgState(inquirePageEntity.getList());

                    if (mCurrentPage == 1) {

                        firstFetchComplete(inquirePageEntity.getList());

                    } else {

                        loadMoreComplete(inquirePageEntity.getList());

                        // Marks the end once the page just loaded is the last one, e.g. totalPage
                        // 3 with mCurrentPage 3 calls loadMoreEnd, while mCurrentPage 2 does not.
                        if (inquirePageEntity.getTotalPage() <= mCurrentPage) {

                            loadMoreEnd();

                        }
                    }

                }

                @Override
                public void onCompleted() {

                    handleCompleted();

                }

                @Override
                public boolean onErrorHandler(String errorCode, String errorMsg) {

                    // Returning true marks the error as handled here; false leaves it to
                    // DefaultErrorHandlerSubscriber.
                    switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {

                        case DIAG_ORDER_NOT_EXISTS:

                            // A missing order on the first page is shown as an empty list; on
                            // later pages nothing is delivered.
                            if (mCurrentPage == 1) {

                                firstFetchComplete(new ArrayList<>());

                            }

                            return true;

                    }

                    return false;
                }
            });
    }


    public void notifyUpdateNewInquireCount(InquirePageEntity entity) {

        int newCount = 0;

        switch (getDiagStu()) {

            case 1:

                if (entity != null) {newCount = entity.getTodoDiagNum();}

                notifyUpdateNewWaitInquireCount(newCount);

                break;

            case 2:

                if (entity != null) {newCount = entity.getDoingDiagNum();}

                notifyUpdateNewIngInquireCount(newCount);

                break;

            case 3:

                if (entity != null) {newCount = entity.getCompleteDiagNum();}

                notifyUpdateNewCompleteInquireCount(newCount);

                break;

        }

    }

    public void notifyUpdateNewWaitInquireCount(int count) {}

    public void notifyUpdateNewIngInquireCount(int count) {}

    public void notifyUpdateNewCompleteInquireCount(int count) {}


    public void handleCompleted() {}

    public void loadMoreComplete(List<InquireBean> itemList) {}

    public void firstFetchComplete(List<InquireBean> itemList) {}

    /**
     * Load-more failures fall back to the first-page failure hook unless a subclass overrides
     * this.
     */
    public void loadMoreFailed() {firstFetchFailed();}

    public void firstFetchFailed() {}

    /**
     * The base version ignores isLoadMore and only refreshes the doctor certification; subclasses
     * that list data override it.
     */
    public void refreshData(boolean isLoadMore) {

        getDoctorCertify();

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public void updateRegisterNotice() {

        // The notice shows when the state index lies within either inclusive range, DONE_NOT_NOT
        // to DONE_NOT_FAILED or DONE_FAILED_NOT to DONE_FAILED_FAILED. It is hidden otherwise.
        if ((DocStateHelper.getState() >= DocState.DONE_NOT_NOT.index &&
                    DocStateHelper.getState() <= DocState.DONE_NOT_FAILED.index) ||
            (DocStateHelper.getState() >= DocState.DONE_FAILED_NOT.index &&
                    DocStateHelper.getState() <= DocState.DONE_FAILED_FAILED.index)) {

            mRegisterNotice.setVisibility(View.VISIBLE);

            mActionRegister.setVisibility(View.VISIBLE);

        } else {

            mRegisterNotice.setVisibility(View.GONE);

            mActionRegister.setVisibility(View.GONE);

        }
    }


    @Override
    public void onLocalNotify(Intent intent) {

        super.onLocalNotify(intent);

        // receiverRegistered comes from BaseFragment; while it is false, notifications are dropped
        // after the super call.
        if (!receiverRegistered) {
            return;
        }

        String key = intent.getStringExtra("key");

        // Every notification that reaches this switch needs a non-null "key" extra, because
        // switching on a null String throws NullPointerException; unknown keys are ignored.
        switch (key) {

            case "inquiring":
            case "inquire_reject":

                refreshData(false);

                break;

            case "message_as_read":

                intent.getStringExtra("value");

                // -1 stands for a missing position, and it is passed on unchanged.
                int position = intent.getIntExtra("value2", -1);

                event_message_as_read(position, true);

                break;

        }
    }


    public void event_message_as_read(int position, boolean isMaster) {


    }

    public void startRefreshOvertime() {

        // Fires first after 5 s and then every 5 s on the Timer's own thread, not the UI thread.
        // Overrides of handleRefreshOverTime must move any view work to the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                handleRefreshOverTime();

            }
        }, 5 * 1000, 5 * 1000);

    }

    public void handleRefreshOverTime() { }

    /**
     * Package-private and abstract, so every subclass must say how the list shows that no more
     * pages remain.
     */
    abstract void  loadMoreEnd();


    public int getEmptyNoticeText() {return R.string.app_no_waiting_empty_content;}


    /**
     * Status code for the list; 1 selects the wait count in notifyUpdateNewInquireCount, and
     * subclasses return 2 or 3 for the other lists.
     */
    public int getDiagStu() {

        return 1;
    }

    public void getDoctorCertify() {

        DoctorCertifyImp.getDoctorCertify(certifyRepository, this.getActivity(), null);

    }

}
