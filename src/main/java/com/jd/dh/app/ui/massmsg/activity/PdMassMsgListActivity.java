/*
 * Lists the doctor's earlier mass messages ten per page, using
 * PatientManagerRepository.getPatientMassMsg and the adapter's load-more footer. The first page
 * replaces the content and switches between list and empty view, while later pages are appended.
 * pageIndex moves forward in onLoadMore and steps back on a failed or empty page. The bottom
 * button opens AddPatientActivity, and any RESULT_OK coming back resets to page 1 and reloads
 * without the loading dialog.
 */
package com.jd.dh.app.ui.massmsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Bean.PdPatientMsgEntity;
import com.jd.dh.app.Bean.PdPatientMsgItemEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.patient.PatientManagerRepository;
import com.jd.dh.app.ui.massmsg.adapter.MassMsgItemAdapter;
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.util.ProgressDialogHelper;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.widget.TitleBar;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class PdMassMsgListActivity extends BaseActivity implements
        View.OnClickListener {

    public static final int REQUEST_ADD_PATIENT = 10000;
    /**
     * Pages are 1-based and pageIndex holds the last page requested, stepping back if that request
     * fails. onLoadMore increments it before the request is made.
     */
    final int pageSize = 10;
    int pageIndex = 1;
    private ConstraintLayout titleBarLayout;
    private RecyclerView messageList;
    private FrameLayout addPatientButton;
    private LinearLayout emptyView;

    private PatientManagerRepository patientRepository;
    private MassMsgItemAdapter messageAdapter;

    @Override
    protected void initData(final Bundle savedInstanceState) {
        patientRepository = new PatientManagerRepository();
        messageList = findViewById(R.id.patient_mass_msg_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.patient_mass_msg_empty);
        addPatientButton = findViewById(R.id.patient_mass_msg_btn);
        addPatientButton.setOnClickListener(this);
        setupTitleBar();
        setupAdapter();
        // First load of page 1, with the blocking dialog.
        loadMessages(true);
    }

    private void setupTitleBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT, null);
        titleBarLayout = findViewById(R.id.rl_titlebar);
        // The parent must be a FrameLayout; the bar is moved below the status bar because the
        // status bar is made transparent.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) titleBarLayout.getLayoutParams());
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance());
        titleBarLayout.setLayoutParams(layoutParams);

        TitleBar myTitleBar = new TitleBar(this);
        myTitleBar
                .setTitle("群发消息")
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(getResources().getColor(R.color.transparent))
                .setLeftIcon(R.drawable.common_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * The flag only decides whether the dialog is shown; callers that need an empty list clear the
     * adapter themselves, as onActivityResult does.
     */
    private void loadMessages(boolean clearAdapterData) {
        if (clearAdapterData) {
            showLoading("数据加载中...");
        }
        patientRepository.getPatientMassMsg(pageIndex, pageSize)
                .subscribe(new ErrorHandlingSubscriber<PdPatientMsgEntity>() {
                    @Override
                    public void onNext(PdPatientMsgEntity result) {
                        handleResult(result);
                    }

                    public void handleResult(PdPatientMsgEntity result) {
                        hideLoading();
                        if (result == null) {
                            showMessages(new ArrayList<PdPatientMsgItemEntity>());
                        } else {
                            // pageIndex is read when the answer arrives, so page 1 replaces the
                            // list while later pages append and end the footer once isLastPage is
                            // set.
                            if (pageIndex == 1) {
                                showMessages(result.list);
                            } else {
                                appendMessages(result.list);
                                if (result.isLastPage) {
                                    setLoadMoreEnd();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        PdMassMsgListActivity.this.hideLoading();
                        // onFinish runs only on an error (ErrorHandlingSubscriber); for pages
                        // after 1 the failed page is stepped back and the footer marked failed.
                        if (pageIndex != 1) {
                            pageIndex--;
                            onLoadMoreError();
                        }
                    }
                });
    }

    private void setupAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MassMsgItemAdapter(messageList, new ArrayList<PdPatientMsgItemEntity>());
        }
        messageAdapter.setLoadMoreView(new MsgFetchMoreAltStyle());
        // Example: after page 1, reaching the footer sets pageIndex to 2 and requests page 2 of
        // 10; if that request fails, onFinish steps it back to 1.
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter2.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadMessages(false);
            }
        });
        messageList.setAdapter(messageAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads from scratch; the adapter is cleared
        // first because showMessages appends.
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            messageAdapter.clearData();
            loadMessages(false);
        }
    }

    public void appendMessages(List<PdPatientMsgItemEntity> newData) {
        // Ends the footer's pending load before its next state is chosen.
        messageAdapter.loadMoreComplete();
        // A null list from the server is treated as an empty page.
        if (newData == null || newData.size() == 0) {
            messageAdapter.loadMoreEnd();
            // An empty page means the previous one was the last; e.g. if page 3 comes back empty,
            // pageIndex returns to 2.
            pageIndex--;
        } else {
            messageAdapter.enableLoadMore();
            messageAdapter.addData(newData);
        }
    }

    public void showMessages(List<PdPatientMsgItemEntity> newData) {
        // addData appends, so this relies on the adapter being empty, as it is on the first load
        // and after onActivityResult clears it.
        if (newData == null || newData.size() == 0) {
            messageAdapter.clearData();
            messageAdapter.loadMoreEnd();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            messageAdapter.enableLoadMore();
            messageAdapter.addData(newData);
        }
    }

    public void onLoadMoreError() {
        // Puts the footer into its failed state after onFinish has stepped pageIndex back.
        setLoadMoreFailed();
    }

    public void setLoadMoreFailed() {
        messageAdapter.loadMoreFail();
    }

    void setLoadMoreEnd() {
        messageAdapter.loadMoreEnd();
    }

    public void showLoading(String text) {
        // Ignored after destroy so a late network answer does not touch the window; helper is the
        // inherited dialog holder, created on first use.
        if (isDestroyed()) {
            return;
        }
        if (helper == null) {
            helper = new ProgressDialogHelper(this);
        }
        helper.showDialog(text);
    }

    public void hideLoading() {
        if (isDestroyed()) {
            return;
        }
        if (helper != null) {
            helper.dismissDialog();
        }
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_mass_message;
    }

    @Override
    public void onClick(View v) {
        // Only addPatientButton registers this listener, so every click here opens
        // AddPatientActivity.
        AddPatientActivity.Companion.start(this, true, "");
    }
}
