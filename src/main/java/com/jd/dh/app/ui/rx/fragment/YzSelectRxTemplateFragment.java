/*
 * Shows the paged list of templates to choose from for one scope and prescription id. loadData
 * calls YzRxTemplateRepository.queryRxTemplatesByPage with the scope and rxId, no keyword and a
 * source type of -1. Page 1 goes to setFirstPageData and later pages go to appendData, with the
 * matching failure call on error. Destroying the fragment resets the selection held in static
 * fields of YzSelectRxTemplateActivity.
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
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.ui.rx.adapter.RxTemplateAdapter;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择模板的列表
 */
public class YzSelectRxTemplateFragment extends BaseListFragment<QueryRxTemplatesResponseEntity.ListBean> {

    public int templateScope;
    public long rxId;
    YzRxTemplateRepository yzTemplateRepository = new YzRxTemplateRepository();

    public static YzSelectRxTemplateFragment newInstance(int templateScope, long rxId) {
        YzSelectRxTemplateFragment fragment = new YzSelectRxTemplateFragment();
        fragment.templateScope = templateScope;
        fragment.rxId = rxId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a 10 dp top offset, converted to pixels by DensityUtil3 and
                // truncated to int.
                outRect.top = (int) DensityUtil3.dip2px(DoctorHelperApplication.getAppInstance(), 10.0F);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks cover a hint that arrives before initView has set up the list; on
        // becoming visible the existing rows are re-bound.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        return new RxTemplateAdapter(recyclerView, new LinkedList());
    }

    @Override
    protected void loadData(final int page) {
        // Unlike the search list, this sends the rxId field and a null keyword; the -1 in the
        // source-type position is passed unchanged for every page.
        yzTemplateRepository.queryRxTemplatesByPage(templateScope, page, rxId, null, -1)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onDataReceived((QueryRxTemplatesResponseEntity) o);
                    }

                    public void onDataReceived(QueryRxTemplatesResponseEntity queryRxTemplatesResponseEntity) {
                        // A null response is still forwarded as a null list to whichever
                        // first-page or append call the page number selects.
                        if (queryRxTemplatesResponseEntity == null) {
                            if (page == 1) {
                                setFirstPageData((List) null);
                            } else {
                                appendData((List) null);
                            }
                        } else {
                            if (page == 1) {
                                setFirstPageData(queryRxTemplatesResponseEntity.list);
                            } else {
                                appendData(queryRxTemplatesResponseEntity.list);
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

    @Override
    public void onDestroy() {
        // 重置已选中的模板和开药记录
        YzSelectRxTemplateActivity.selectedTemplateId = -1L;
        YzSelectRxTemplateActivity.selectedHistoryRxId = -1L;
        super.onDestroy();
    }

    @Override
    protected int getPageSize() {
        // Reports 20 rows per page to BaseListFragment; the value is not sent with the request in
        // loadData.
        return 20;
    }
}
