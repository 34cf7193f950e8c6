/*
 * Shows a patient's session record screen: three task rows that open a patient-items web page, and
 * a paged record list with pull-to-refresh and load-more. The inquiry detail given to newInstance
 * travels in the argument bundle and is restored in onCreate, and the URL and title builders read
 * its patient fields. In onViewCreated, binding comes first and initViews runs before any load,
 * because the adapter, listeners and error view are created there. mCurrentPage is the shared
 * paging state: load-more increments it before fetching, refresh resets it to 1, and the failure
 * and empty-page handlers step it back.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import butterknife.OnClick;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.inquiry.adapter.InquireRecordAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.InquiryHistoryLoadMoreView;
import com.jd.yz.R;

import java.util.List;

/**
 * 会话病程记录（随访计划、问诊表、量表及问诊记录）
 */

public class ChattingCureRecordFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mission_followup_plan)
    View followupPlanLayout;
    @BindView(R.id.mission_followup_plan_status)
    TextView followupPlanStatus;
    @BindView(R.id.mission_inquire_table)
    View inquireTableLayout;
    @BindView(R.id.mission_inquire_table_status)
    TextView inquireTableStatus;
    @BindView(R.id.mission_scale_table)
    View scaleTableLayout;
    @BindView(R.id.mission_scale_table_status)
    TextView scaleTableStatus;

    private View loadErrorLayout;
    private InquireRecordAdapter inquiryRecordSectionAdapter;

    private final int mPageNumber = 10;
    /**
     * Index of the last page requested, starting at 1.
     */
    private int mCurrentPage = 1;

    InquiryDetailEntity inquiryDetail;

    /**
     * onCreate reads this bundle key back, so both places must change together. The entity has to
     * be Serializable to go through the bundle.
     */
    public static ChattingCureRecordFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("inquiry_detail", inquiryDetail);
        ChattingCureRecordFragment fragment = new ChattingCureRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only newInstance sets this argument. The URL and title builders dereference
            // inquiryDetail.patient, so the fragment has to be created through newInstance.
            inquiryDetail = (InquiryDetailEntity) bundle.getSerializable("inquiry_detail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_cure_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses refreshLayout and recyclerView.
        ButterKnife.bind(this, view);
        initViews();

        loadPatientCureRecordList();
        loadPatientFollowupStatus();
    }

    private void initViews() {
        //初始化list
        inquiryRecordSectionAdapter = new InquireRecordAdapter(recyclerView, null);
        inquiryRecordSectionAdapter.setLoadMoreView(new InquiryHistoryLoadMoreView());
        inquiryRecordSectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is turned off while a further page loads so a refresh cannot
                // reset mCurrentPage mid-request. loadMoreComplete and loadMoreFailed turn it back
                // on.
                refreshLayout.setEnabled(false);
                mCurrentPage++;
                loadMorePatientCureRecordList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(inquiryRecordSectionAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The error layout is inflated against the list's parent for its layout params but is not
        // attached. It appears only when a failed fetch sets it as the adapter's empty view.
        loadErrorLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.ddtl_layout_inquire_list_error, (ViewGroup) recyclerView.getParent(), false);
        refreshActionView = loadErrorLayout.findViewById(R.id.actionRefresh);
        refreshActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    private View refreshActionView;

    private void refreshData() {
        if (inquiryRecordSectionAdapter != null) {
            // Load-more is switched off so the adapter does not ask for page 2 while page 1
            // reloads. firstFetchComplete and firstFetchFailed switch it on again.
            inquiryRecordSectionAdapter.setEnableLoadMore(false);
        }
        mCurrentPage = 1;
        loadPatientCureRecordList();
        loadPatientFollowupStatus();
    }

    private void loadPatientFollowupStatus() {
    }

    private void manageTaskItem(View statusLayout, TextView status, String text) {
        statusLayout.setVisibility(View.VISIBLE);
        status.setText(text);
        // Only the exact in-progress label gets the blue color. Any other text, null included,
        // gets the grey.
        if ("进行中".equals(text)) {
            status.setTextColor(Color.parseColor("#2A83E1"));
        } else {
            status.setTextColor(Color.parseColor("#9396A0"));
        }
    }

    private void loadPatientCureRecordList() {
    }

    private void loadMoreEnd() {
        inquiryRecordSectionAdapter.loadMoreEnd();
    }

    private void firstFetchFailed() {
        // Load-more is re-enabled and marked failed, then the error layout with its retry action
        // is shown as the empty view.
        inquiryRecordSectionAdapter.setEnableLoadMore(true);
        inquiryRecordSectionAdapter.loadMoreFail();
        inquiryRecordSectionAdapter.setEmptyView(loadErrorLayout);
    }

    private void loadMoreFailed() {
        // This undoes the increment from onLoadMoreRequested so the next attempt asks for the same
        // page.
        mCurrentPage--;
        refreshLayout.setEnabled(true);
        firstFetchFailed();
    }

    private void loadMoreComplete(List<InquireBean> inquireBeans) {
        refreshLayout.setEnabled(true);
        inquiryRecordSectionAdapter.removeEmptyView();
        // An empty page means there is no more data, so the footer shows its end state and the
        // counter is rolled back. For example, if pages 1 to 3 have rows and page 4 comes back
        // empty, mCurrentPage returns to 3.
        if (inquireBeans.size() == 0) {
            inquiryRecordSectionAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            inquiryRecordSectionAdapter.loadMoreComplete();
            inquiryRecordSectionAdapter.addData(inquireBeans);
        }
    }

    private void firstFetchComplete(List<InquireBean> inquireBeans) {
        inquiryRecordSectionAdapter.setEnableLoadMore(true);
        // An empty first page still clears rows left from an earlier load before showing the end
        // state.
        if (inquireBeans.size() == 0) {
            inquiryRecordSectionAdapter.clearData();
            inquiryRecordSectionAdapter.loadMoreEnd();
        } else {
            inquiryRecordSectionAdapter.removeEmptyView();
            inquiryRecordSectionAdapter.loadMoreComplete();
            // Clearing before adding makes a refresh replace the list instead of appending to it.
            inquiryRecordSectionAdapter.clearData();
            inquiryRecordSectionAdapter.addData(inquireBeans);
        }
    }

    private void loadMorePatientCureRecordList() {
    }

    @OnClick(R.id.mission_followup_plan)
    void onFollowupPlanClick() {
        // Each task row opens the same web page with its own type value and uses the patient
        // summary as the fixed title.
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(5), buildH5Title());
    }

    @OnClick(R.id.mission_inquire_table)
    void onInquireTableClick() {
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(2), buildH5Title());
    }

    @OnClick(R.id.mission_scale_table)
    void onScaleTableClick() {
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(1), buildH5Title());
    }

    private String buildPatientItemsUrl(int type) {
        return "https://health-portal.example/app/patient_items?patientId=" + inquiryDetail.patient.id
                + "&type=" + type + "&title=" + buildH5Title();
    }

    private String buildH5Title() {
        // Joins the name, a gender label and the age string with single spaces. The label is 男
        // only for gender 1 and 女 for every other value.
        return inquiryDetail.patient.name + " " + (inquiryDetail.patient.gender == 1 ? "男" : "女")
                + " " + inquiryDetail.patient.ageString;
    }

    private static class PatientCureRecordList {
        List<InquireBean> recordList;
    }
}
