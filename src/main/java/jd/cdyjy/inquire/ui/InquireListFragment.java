/*
 * Base for the paged inquiry lists: it binds the shared list, empty and error views, runs a
 * 5-second timer and queries YZInquireRepository for pages of the type each subclass reports.
 * onViewCreated runs initViews, setupViews, startAutoRefresh and refresh(false) in that order, so
 * subclasses build their adapters in setupViews and start loading in refresh. loadData sends each
 * result to overridable display hooks, and handlePageResult forwards the server's counters.
 * pageNum is paging state that both loadData and subclasses change. Swipe-to-refresh, the error
 * view's button and some local notifications all call refresh(false).
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.aj;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.inquire.http.entities.IepGetInquireListByPin;

public abstract class InquireListFragment extends BaseFragment {
    /**
     * Only inflated while null, so later onCreateView calls return the same view.
     */
    View rootView;

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    View emptyView;
    View registerNoticeView;
    View registerActionView;
    View errorView;
    View refreshButton;

    Timer timer;

    /**
     * pageNum is reset to 1 by refresh, raised by load-more in subclasses and overwritten by
     * loadData with the page number the server returns.
     */
    final int PAGE_SIZE = 10;
    int pageNum = 1;

    YZInquireRepository repository = new YZInquireRepository();

    /**
     * Sent with every query; empty unless a subclass sets it.
     */
    protected String queryKeyword = "";

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // The timer is replaced each time auto-refresh starts and cancelled in ab(); a cancelled
        // Timer cannot take new tasks.
        timer = new Timer();
    }

    @Override
    @aj
    public View onCreateView(LayoutInflater inflater, @aj ViewGroup container, @aj Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.ddtl_fragment_waiting_inquire, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @aj Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because subclasses' setupViews attach adapters to the
        // recyclerView it finds; the base refresh is empty, so the first request only happens when
        // a subclass overrides it.
        initViews();
        setupViews();
        startAutoRefresh();
        refresh(false);
    }

    @Override
    public void Z() {
        super.Z();
    }


    @Override
    public void ab() {
        super.ab();
        // Stops the auto-refresh ticks; startAutoRefresh builds a new timer if they must resume.
        timer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Pull-to-refresh reloads without the loading dialog, since the swipe spinner is already
        // visible.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public void a() {
                refresh(false);
            }
        });

        recyclerView.a(new RecyclerView.h() {
            @Override
            public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.t state) {
                super.a(outRect, view, parent, state);
                // Every item gets a 10 dp top offset, converted to pixels for the current screen
                // density.
                outRect.top = (int) DensityUtil3.dpToPx(DoctorHelperApplication.getAppInstance(), 10.0F);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(y()));

        // Inflated against the list's parent for layout params but not attached; subclasses show
        // it through their adapter's setEmptyView.
        emptyView = LayoutInflater.from(y()).inflate(R.layout.ddtl_layout_inquire_list_empty,
                (ViewGroup) recyclerView.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.emptyNotice)).setText(getEmptyTextRes());
        registerNoticeView = emptyView.findViewById(R.id.registerNotice);
        registerActionView = emptyView.findViewById(R.id.actionRegister);
        registerActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register action only records a tracking event.
                PageTracker.trackEventSimple(y(), "HomePage_QualificationRightNow");
            }
        });

        errorView = LayoutInflater.from(y()).inflate(R.layout.ddtl_layout_inquire_list_error,
                (ViewGroup) recyclerView.getParent(), false);
        refreshButton = errorView.findViewById(R.id.actionRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(false);
            }
        });
    }

    /**
     * Counts items whose isRead is 0; a null result or a null or empty dataList yields 0.
     */
    private int countUnread(IepGetInquireListByPin pin) {
        if (pin == null || pin.dataList == null || pin.dataList.isEmpty())
            return 0;
        int count = 0;
        for (IepGetInquireListByPin.Item item : pin.dataList) {
            if (item.isRead == 0)
                ++count;
        }
        return count;
    }


    /**
     * Each subclass must end its own adapter's load-more here.
     */
    abstract void showNoMoreData();

    public void appendPage(List<InquireBean> data) {
    }

    public void showFirstPage(List<InquireBean> data) {
    }

    public void setupViews() {
    }

    public void refresh(boolean show_loading) {
    }

    public void refreshItemTime() {
    }

    /**
     * By default a failed later page shows the error state.
     */
    public void onLoadMoreFailed() {
        showErrorState();
    }

    public void showErrorState() {
    }

    public int getEmptyTextRes() {
        return R.string.app_no_waiting_empty_content;
    }

    public void onLoadFinished() {
    }

    public int getInquireType() {
        return 1;
    }

    public void loadData() {
        if (repository == null)
            return;
        // Requests page pageNum of PAGE_SIZE items for the subclass's inquiry type and keyword.
        repository.queryRequireList(getInquireType(), pageNum, PAGE_SIZE, queryKeyword).b(new DefaultErrorHandlerSubscriber<InquirePageEntity>() {
            @Override
            public void onNext(InquirePageEntity entity) {
                handlePageResult(entity);
                // The server's page number replaces the local one before the branch below, so the
                // branch follows the page the server reports.
                if (entity != null)
                    pageNum = entity.getPageNum();
                // A null entity is shown as an empty page 1; page 1 goes to appendPage, any later
                // page to showFirstPage, which then ends load-more when totalPage <= pageNum, e.g.
                // page 3 of 3.
                if (entity == null) {
                    appendPage(new ArrayList<>());
                } else if (pageNum == 1) {
                    appendPage(entity.getList());
                } else {
                    showFirstPage(entity.getList());
                    if (entity.getTotalPage() <= pageNum) {
                        InquireListFragment.this.showNoMoreData();
                    }
                }
            }

            @Override
            public void onErrorCompleted() {
                // After an error the loading UI is reset, the counter is reported as 0 through
                // handlePageResult(null), and onLoadMoreFailed runs only when the failed page is
                // past page 1.
                onLoadFinished();
                handlePageResult(null);
                if (pageNum != 1) {
                    onLoadMoreFailed();
                }
            }

            @Override
            public boolean onErrorHandler(String code, String message) {
                switch (ErrrorCodeHelper.convertCodeEnum(code)) {
                    // 问诊单不存在时按空列表处理
                    case DIAG_ORDER_NOT_EXISTS:
                        // Returns true only for this code; all other codes return false.
                        if (pageNum == 1) appendPage(new ArrayList<>());
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onCompleted() {
                onLoadFinished();
            }
        });
    }

    /**
     * 处理本地通知：消息已读、问诊被拒或问诊中
     */
    @Override
    public void onLocalNotify(Intent intent) {
        super.onLocalNotify(intent);
        // Notifications are ignored unless receiverRegistered is set.
        if (!this.receiverRegistered)
            return;
        String key = intent.getStringExtra("key");
        switch (key) {
            case "message_as_read":
            {
                String orderNumber = intent.getStringExtra("value");
                // value2 carries the item position, -1 when absent.
                int position = intent.getIntExtra("value2", -1);
                onMessageRead(position, true);
            }
            break;
            case "inquire_reject":
            case "inquiring"://问诊状态发生变化，刷新列表
                refresh(false);
                break;
            default:
                break;
        }
    }

    public void onMessageRead(int index, boolean lockNotify) {
    }

    // 每5秒刷新一次条目时间
    public void startAutoRefresh() {
        timer.cancel();
        timer = new Timer();
        // The task runs on the Timer's own background thread, not the UI thread, first after 5 s
        // and then every 5 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshItemTime();
            }
        }, 5000L, 5000L);
    }

    public void handlePageResult(InquirePageEntity pageEntity) {
        // Picks the counter by list type: 1 to-do, 2 in progress, 3 complete; a null entity
        // reports 0, as after an error.
        switch (getInquireType()) {
            case 1:
                setTodoCount(pageEntity != null ? pageEntity.getTodoDiagNum() : 0);
                break;
            case 2:
                setDoingCount(pageEntity != null ? pageEntity.getDoingDiagNum() : 0);
                break;
            case 3:
                setCompleteCount(pageEntity != null ? pageEntity.getCompleteDiagNum() : 0);
                break;
            default:
                break;
        }
    }


    public void setTodoCount(int count) {
    }

    public void setDoingCount(int count) {
    }

    public void setCompleteCount(int count) {
    }
}
