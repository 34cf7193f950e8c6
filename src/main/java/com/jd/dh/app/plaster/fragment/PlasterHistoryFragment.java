/*
 * Shows a paged list of plaster treatment history rows. loadData asks the repository for one page
 * of 20, converts the returned rows into list items, and either replaces the list on page 1 or
 * appends them on later pages; failures go to the load-failed or load-more-failed state. The
 * adapter renders the rows, and each time the fragment becomes visible the list is redrawn from
 * the data it already holds.
 */
package com.jd.dh.app.plaster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.plaster.adapter.PdPlasterListAdapter;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlasterHistoryFragment extends BaseListFragment<MultiItemEntity>{


    public long patientId;

    public long diagId;

    public int type;

    PdPlasterRepository repository = new PdPlasterRepository();

    /**
     * Sets type, patient id and diagnosis id directly on the new instance rather than through a
     * Bundle of arguments.
     */
    public static PlasterHistoryFragment newInstance(int type,long patientId,long diagId){
        PlasterHistoryFragment fragment = new PlasterHistoryFragment();
        fragment.type = type;
        fragment.diagId = diagId;
        fragment.patientId = patientId;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Guards against the view or adapter not existing yet; notifyDataSetChanged redraws every
        // row from the adapter's current data without sending a new request.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        PdPlasterListAdapter  adapter = new PdPlasterListAdapter(recyclerView,new LinkedList<>());
        return adapter;
    }


    @Override
    protected void loadData(int page) {



            // Page numbers start at 1, and the page size comes from getPageSize, so each request
            // asks for up to 20 rows.
            addSubscription(repository.getHistoryTreatPlan(page,getPageSize())
                    .subscribe(new ErrorHandlingSubscriber<PdPlasterListEntity>() {
                        @Override
                        public void onNext(PdPlasterListEntity data) {
                            handleResult(data);
                        }

                        public void handleResult(PdPlasterListEntity data) {
                            // A null response still goes through setFirstPageData or appendData
                            // with null, so the base list class decides how an empty page is
                            // shown.
                            if (data == null) {
                                if (page == 1) {
                                    setFirstPageData(null);
                                } else {
                                    appendData(null);
                                }
                            } else {
                                List<MultiItemEntity> souche = convert(data.list);
                                if (page == 1) {
                                    setFirstPageData(souche);
                                } else {
                                    appendData(souche);
                                }
                            }
                        }
                        @Override
                        public void onFinish() {
                            // Page 1 switches to the load-failed state; later pages report a
                            // failed load-more instead.
                            if (page == 1) {
                                showLoadFailed();
                            } else {
                                onLoadMoreFailed();
                            }
                        }
                    }));

    }



    @Override
    protected View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_rx_template_empty, null, false);
        TextView templateEmptyTv = emptyView.findViewById(R.id.template_empty_tv);
        templateEmptyTv.setText("暂无数据");
        return emptyView;
    }
    // 数据转换
    public List<MultiItemEntity> convert(List<PdPlasterListEntity.PdPlasterHistoryList> data){
        List<MultiItemEntity> mList = new ArrayList<>();
        for (PdPlasterListEntity.PdPlasterHistoryList historyList : data){
                mList.add(historyList);
        }
        return mList;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }
}
