/*
 * Shows one appointment's detail as a list loaded in a single step. newInstance stores the id;
 * loadData fetches the detail by that id, turns it into rows with convertItemEntity and hands them
 * to the base list as its first page, then disables refresh. A null response or a failed request
 * both show the load-failed state instead.
 */
package com.jd.dh.app.ui.appointment.fragment;

import android.os.Bundle;

import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.ui.appointment.adapter.AppointmentDetailAdapter;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.data.AppointmentRepository;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.loadmore.footer.RxLoadFetchMoreStyle;
import com.jd.dh.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDetailFragment extends BaseListFragment<MultiItemEntity> {


    /**
     * Set by newInstance and sent unchanged with every detail request.
     */
    private String appointmentId;
    AppointmentRepository repository = new AppointmentRepository();


    public static AppointmentDetailFragment newInstance(String appointmentId){
        AppointmentDetailFragment fragment = new AppointmentDetailFragment();
        fragment.appointmentId = appointmentId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        if (adapter != null) {
            // The adapter comes from the base class, hence the null check before attaching the
            // load-more footer style.
            adapter.setLoadMoreView(new RxLoadFetchMoreStyle());
        }
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        // Starts empty; rows arrive later through setFirstPageData.
        return new AppointmentDetailAdapter(recyclerView, new ArrayList<>());
    }

    @Override
    protected void loadData(int page) {
        // The request uses only the id and ignores the page argument, so any reload fetches the
        // same whole detail.
        addSubscription(repository.getAppointmentDetail(appointmentId)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Assumes the repository emits AppointmentDetailRetEntity; any other type
                        // throws ClassCastException here.
                        AppointmentDetailRetEntity ret = (AppointmentDetailRetEntity) o;
                        showDetail(ret);
                    }

                    void showDetail(AppointmentDetailRetEntity ret) {
                        if (ret == null) {
                            showLoadFailed();
                            return;
                        }
                        List<MultiItemEntity> list = ret.convertItemEntity();
                        setFirstPageData(list);
                        // Runs only after data arrives, never on the failure paths.
                        disableRefresh();
                    }

//                请求失败时的处理
                    @Override
                    public void onErrorCompleted() {
                        showLoadFailed();
                    }
                })
        );

    }

    @Override
    protected int getPageSize() {
        return 20;
    }


}
