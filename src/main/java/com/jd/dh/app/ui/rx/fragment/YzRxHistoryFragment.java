/*
 * Shows a paged list of past prescriptions for one template scope and time window. newInstance
 * stores the scope and the end and start times in public fields, and each loadData(page) call
 * forwards them with the page number to YzRxTemplateRepository.queryRxInfoHistoryByPage. Each
 * YzRxEntity in a response is wrapped by toHistoryItems into a YzSelectRxHistroyEntity so the
 * multi-item HistoryRxTemplateAdapter can show it. Page 1 goes to setFirstPageData and later pages
 * go to appendData. An error shows the load-failed state on page 1 and the load-more failure on
 * any later page.
 */
package com.jd.dh.app.ui.rx.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QueryRxHistoryResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.ui.rx.adapter.HistoryRxTemplateAdapter;
import com.jd.dh.app.ui.rx.adapter.entity.YzSelectRxHistroyEntity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 开药记录列表
 */
public class YzRxHistoryFragment extends BaseListFragment<MultiItemEntity> {

    public long endTime;
    public long startTime;
    public int templateScope;

    YzRxTemplateRepository yzTemplateRepository = new YzRxTemplateRepository();

    /**
     * The parameter order is endTime then startTime, the same order loadData forwards them to the
     * repository.
     */
    public static YzRxHistoryFragment newInstance(int templateScope, long endTime, long startTime) {
        YzRxHistoryFragment fragment = new YzRxHistoryFragment();
        fragment.templateScope = templateScope;
        fragment.startTime = startTime;
        fragment.endTime = endTime;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Gives every row a top offset of 10 dp, converted to pixels through DensityUtil3 and
        // truncated by the int cast.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int) DensityUtil3.dip2px(DoctorHelperApplication.getAppInstance(), 10.0F);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView has created the list or its adapter, hence both null
        // checks; when the page becomes visible the existing rows are re-bound.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        return new HistoryRxTemplateAdapter(recyclerView, new LinkedList());
    }

    @Override
    protected void loadData(final int page) {
        // The page argument decides where results go: page 1 replaces the list, while any other
        // page is appended to it.
        yzTemplateRepository.queryRxInfoHistoryByPage(templateScope, page, endTime, startTime)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onDataReceived((QueryRxHistoryResponseEntity) o);
                    }

                    public void onDataReceived(QueryRxHistoryResponseEntity queryRxTemplatesResponseEntity) {
                        // A null response is still passed on as a null list to the same first-page
                        // or append call that the page number selects.
                        if (queryRxTemplatesResponseEntity == null) {
                            if (page == 1) {
                                setFirstPageData((List) null);
                            } else {
                                appendData((List) null);
                            }
                        } else {
                            List<MultiItemEntity> items = toHistoryItems(queryRxTemplatesResponseEntity.list);
                            if (page == 1) {
                                setFirstPageData(items);
                            } else {
                                appendData(items);
                            }
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        if (page == 1) {
                            showLoadFailed();
                        } else {
                            onLoadMoreFailed();
                        }
                    }
                });
    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
    }

    /**
     * The list must be non-null; an empty list gives an empty result, and order is kept, so three
     * records give three wrapper items in the same order.
     */
    public List<MultiItemEntity> toHistoryItems(List<YzRxEntity> list) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (YzRxEntity rxEntity : list) {
            YzSelectRxHistroyEntity entity = new YzSelectRxHistroyEntity();
            entity.rxEntity = rxEntity;
            items.add(entity);
        }
        return items;
    }

    @Override
    protected int getPageSize() {
        // Reports 20 rows per page to BaseListFragment; the value is not sent with the request in
        // loadData.
        return 20;
    }
}
