/*
 * Lists a patient's past prescriptions in pages, using the same BaseListFragment paging contract
 * as the template search. Each page comes from the injected repository, filtered by herbal type,
 * patient and drug store. convertItemEntity wraps every YzRxEntity in a YzSelectRxHistroyEntity
 * before the rows reach firstFetchComplete or loadMoreComplete. The three public fields are set
 * once in newInstance and read on every fetch.
 */
package com.jd.dh.app.ui.rx.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QueryRxHistoryResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.rx.adapter.YzSelectRxHistoryAdapter;
import com.jd.dh.app.ui.rx.adapter.entity.YzSelectRxHistroyEntity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class YzSelectRxHistoryFragment extends BaseListFragment<MultiItemEntity> {

    @Inject
    YzRxTemplateRepository yzRxTemplateRepository;

    public int chineseHerbalType;
    public long patientId;
    public long drugStoreId;

    public static YzSelectRxHistoryFragment newInstance(int chineseHerbalType, long patientId, long drugStoreId) {
        YzSelectRxHistoryFragment rxHistoryFragment = new YzSelectRxHistoryFragment();
        rxHistoryFragment.chineseHerbalType = chineseHerbalType;
        rxHistoryFragment.drugStoreId = drugStoreId;
        rxHistoryFragment.patientId = patientId;
        return rxHistoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills yzRxTemplateRepository, which fetchDataByPage depends on, so this must run before
        // the first fetch.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    protected void init() {
        super.init();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp top gap per row; the int cast drops any fraction of the pixel
                // value.
                outRect.top = (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks cover a hint that arrives before the view and adapter exist; once the
        // page becomes visible, notifyDataSetChanged redraws all rows.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter createQuickAdapter() {
        return new YzSelectRxHistoryAdapter(recyclerView, new LinkedList<MultiItemEntity>());
    }

    @Override
    protected void fetchDataByPage(final int page) {
        // There is no keyword and no initialized flag here: every call queries by herbal type,
        // page, patient and store. The page number alone picks the handling, so page 1 goes to
        // firstFetchComplete and page 2 to loadMoreComplete.
        yzRxTemplateRepository.queryRxInfoHistoryByPage(chineseHerbalType, page, patientId, drugStoreId)
                .subscribe(new DefaultErrorHandlerSubscriber<QueryRxHistoryResponseEntity>() {
                    @Override
                    public void onNext(QueryRxHistoryResponseEntity queryRxHistoryResponseEntity) {
                        // A null response completes the load with a null list and skips the
                        // conversion.
                        if (queryRxHistoryResponseEntity == null) {
                            if (page == 1) {
                                firstFetchComplete(null);
                            } else {
                                loadMoreComplete(null);
                            }
                        } else {
                            // Conversion comes before the page check, so both paths receive
                            // wrapped rows.
                            List<MultiItemEntity> rxEntityList = convertItemEntity(queryRxHistoryResponseEntity.list);
                            if (page == 1) {
                                firstFetchComplete(rxEntityList);
                            } else {
                                loadMoreComplete(rxEntityList);
                            }
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        if (page == 1) {
                            firstFetchFailed();
                        } else  {
                            loadMoreFailed();
                        }
                    }
                });
    }

    @Override
    protected int pageNum() {
        return 20;
    }

    @Override
    protected View createFirstEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
    }

    /**
     * Returns a new ArrayList with one wrapper per entity, in input order: 3 entities give 3 rows,
     * and an empty list gives an empty list. The list must not be null, since the loop
     * dereferences it.
     */
    public List<MultiItemEntity> convertItemEntity(List<YzRxEntity> list) {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        for (YzRxEntity yzRxEntity : list) {
            YzSelectRxHistroyEntity yzSelectRxHistroyEntity = new YzSelectRxHistroyEntity();
            yzSelectRxHistroyEntity.rxEntity = yzRxEntity;
            multiItemEntityList.add(yzSelectRxHistroyEntity);
        }
        return multiItemEntityList;
    }

}
