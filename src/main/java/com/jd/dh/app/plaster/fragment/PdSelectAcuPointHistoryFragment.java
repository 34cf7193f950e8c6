/*
 * Paged list of history treatment plans. onCreate injects the repository through the application's
 * controller component. fetchDataByPage is the hook that loads one page. It flattens each response
 * into MultiItemEntity rows for PdPlasterListRecyclerAdapter. The page 1 result goes to
 * firstFetchComplete and later pages go to loadMoreComplete, with the matching failure calls on
 * error.
 */
package com.jd.dh.app.plaster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.plaster.adapter.PdPlasterListRecyclerAdapter;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * 穴位贴敷-历史治疗方案列表
 */

public class PdSelectAcuPointHistoryFragment extends BaseListFragment<MultiItemEntity> {

    /**
     * Filled by the injector in onCreate and null before that, so no fetch can run before
     * onCreate.
     */
    @Inject
    PdPlasterRepository pdPlasterRepository;
    public int chineseHerbalType;

    public long drugStoreId;
    public long patientId;

    public static PdSelectAcuPointHistoryFragment newInstance(int chineseHerbalType, long patientId, long drugStoreId) {
        PdSelectAcuPointHistoryFragment fragment = new PdSelectAcuPointHistoryFragment();
        fragment.chineseHerbalType = chineseHerbalType;
        fragment.drugStoreId = drugStoreId;
        fragment.patientId = patientId;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any fetch, because fetchDataByPage dereferences pdPlasterRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);

    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, rebinds the rows already held without fetching again. The
        // null checks cover calls that arrive before the list view or its adapter exists.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter createQuickAdapter() {
        return new PdPlasterListRecyclerAdapter(recyclerView, new LinkedList<MultiItemEntity>());
    }

    @Override
    protected void fetchDataByPage(final int page) {
        // Page numbers start at 1, as the page == 1 checks show, and each request asks for
        // pageNum() items, so page 3 is sent as page 3 with size 20.
        addDisposable(pdPlasterRepository.getHistoryTreatPlan(page, pageNum())
                .subscribe(new YzDefaultErrorHandlerSubscriber<PdPlasterListEntity>() {
                    @Override
                    public void onNext(PdPlasterListEntity response) {
                        // A null body still completes the load with null data, so the base list is
                        // always told that the request for this page ended.
                        if (response == null) {
                            if (page == 1) {
                                firstFetchComplete(null);
                            } else {
                                loadMoreComplete(null);
                            }
                        } else {
                            List<MultiItemEntity> items = convertItemEntity(response.list);
                            if (page == 1) {
                                firstFetchComplete(items);
                            } else {
                                loadMoreComplete(items);
                            }
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        // The failure is routed the same way as success: page 1 goes to the
                        // first-fetch path and any later page goes to the load-more path.
                        if (page == 1) {
                            firstFetchFailed();
                        } else {
                            loadMoreFailed();
                        }
                    }
                }));
    }


    @Override
    protected int pageNum() {
        return 20;
    }

    @Override
    protected View createFirstEmptyView() {
        // Builds a new empty view on each call from the shared template empty layout, with this
        // list's own label.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.template_empty_tv);
        tvEmpty.setText("暂无数据");
        return emptyView;
    }

    /**
     * Copies each history entry, in response order, into a new list typed as MultiItemEntity. For
     * example, a response of 3 entries gives 3 rows.
     */
    public List<MultiItemEntity> convertItemEntity(List<PdPlasterListEntity.PdPlasterHistoryList> list) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (PdPlasterListEntity.PdPlasterHistoryList rxEntity : list) {
            items.add(rxEntity);
        }
        return items;
    }
}
