/*
 * Lists a patient's appointments page by page and lets the host verify either the selected
 * appointment or all of them. loadData requests a page by patient id; page 1 replaces the list and
 * tells the optional listener whether it is empty, while later pages are appended. Both verify
 * methods call upTreatService with mode 0 or 1, show a loading dialog while the call runs, and on
 * success open the returned consult and finish the host activity. The listener must be set before
 * the first load for its callbacks to fire.
 */
package com.jd.dh.app.ui.appointment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.plaster.event.AppointmentEvent;
import com.jd.dh.app.ui.appointment.adapter.AppointmentHistoryAdapter;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentListEntity;
import com.jd.dh.app.ui.appointment.data.AppointmentRepository;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AppointmentHistoryFragment extends BaseListFragment<AppointmentEntity> {


    /**
     * Used for the list request and for both verification calls.
     */
    private String patientId;
    AppointmentRepository repository = new AppointmentRepository();

    public static AppointmentHistoryFragment newInstance(String patientId) {
        AppointmentHistoryFragment fragment = new AppointmentHistoryFragment();
        fragment.patientId = patientId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Optional. Every use checks it for null, and without it no page-1 callbacks or
     * AppointmentEvent happen.
     */
    public AppointmentHistoryListener listener;

    @Override
    protected void initView() {
        super.initView();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap above every item, the first one included. The int cast drops any
                // fractional pixel value returned by dp2px.
                outRect.top = (int) DensityUtil3.dp2px(DoctorHelperApplication.getAppInstance(), 10.0F);
            }
        });
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        return new AppointmentHistoryAdapter(recyclerView, new ArrayList<>());
    }

    @Override
    protected void loadData(int page) {
        // Fires only for page 1, and before the request is sent.
        if (page == 1 && listener != null) {
            listener.onRefreshStart();
        }
        addSubscription(repository.getAppointmentList(patientId, page)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        AppointmentListEntity ret = (AppointmentListEntity) o;
                        handleResult(ret);
                    }

                    // A null response is passed on as null data, to setFirstPageData on page 1 and
                    // to appendData on later pages.
                    void handleResult(AppointmentListEntity ret) {
                        if (ret == null) {
                            if (page == 1) {
                                setFirstPageData(null);
                            } else {
                                appendData(null);
                            }
                        } else {
                            if (page == 1) {
                                setFirstPageData(ret.appointments);
                            } else {
                                appendData(ret.appointments);
                            }
                        }
                        if (page == 1) {
                            // Three cases count as empty: a null response, a null list, or a list
                            // of size 0. Later pages never fire listener callbacks, even when they
                            // come back empty.
                            if (ret == null || ret.appointments == null || ret.appointments.size() == 0) {
                                if (listener != null) {
                                    // The event is posted only when a listener is set, right
                                    // before onEmpty.
                                    EventBus.getDefault().post(new AppointmentEvent());
                                    listener.onEmpty();
                                }

                            } else {
                                if (listener != null) {
                                    listener.onHasData();
                                }
                            }
                        }
                    }

                    //                请求失败时的处理
                    @Override
                    public void onErrorCompleted() {
                        // A failure on page 1 shows the whole-list failure state. A failure on a
                        // later page reports only a load-more failure.
                        if (page == 1) {
                            showLoadFailed();
                        } else {
                            onLoadMoreFailed();
                        }
                    }
                })
        );

    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    /**
     * Returns null when the adapter is not an AppointmentHistoryAdapter, including while it is
     * still null, since instanceof is false for null.
     */
    public String getSelectedAppointmentNo() {
        if (adapter instanceof AppointmentHistoryAdapter) {
            return ((AppointmentHistoryAdapter) adapter).getSelectedAppointmentNo();
        } else {
            return null;
        }
    }

    public void verifySelected() {
        // May be null if nothing is selected; it is passed to the request as is.
        String selectedAppointmentNo = getSelectedAppointmentNo();
        // 0: verify only the selected appointment
        addSubscription(repository.upTreatService(patientId, selectedAppointmentNo, 0)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    // Each subscriber keeps its own dialog. onStart shows it, and both the success
                    // and the error paths dismiss it.
                    private Dialog loadingDialog;

                    @Override
                    public void onNext(Object o) {
                        String consultId = (String) o;
                        handleVerified(consultId);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog = DialogHelper.showLoadingWithMessage((Context) getActivity(), loadingDialog, "正在执行操作...");
                    }

                    void handleVerified(String consultId) {
                        // Dismissed before the context check, so the dialog closes even when the
                        // fragment is no longer attached.
                        DialogHelper.dismissDialog(loadingDialog);
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.showToast("核销成功");
                        // The consult id is the request's result cast to String. It is opened
                        // before the host activity is finished.
                        Navigater.openConsult(getContext(),consultId);

                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                    }

                    //                请求失败时的处理
                    @Override
                    public void onErrorCompleted() {
                        DialogHelper.dismissDialog(loadingDialog);
                    }
                })
        );
    }

    /**
     * Same flow as verifySelected, but with mode 1 and no appointment number.
     */
    public void verifyAll() {
        // 1: verify all appointments
        addSubscription(repository.upTreatService(patientId, null, 1)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    private Dialog loadingDialog;
                    @Override
                    public void onNext(Object o) {
                        String consultId = (String) o;
                        handleVerified(consultId);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog = DialogHelper.showLoadingWithMessage((Context) getActivity(), loadingDialog, "正在执行操作...");
                    }

                    void handleVerified(String consultId) {
                        // Dismissed first for the same reason as in verifySelected: it must close
                        // even if the context is gone.
                        DialogHelper.dismissDialog(loadingDialog);
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.showToast("核销成功");
                        Navigater.openConsult(getContext(),consultId);

                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                    }

                    //                请求失败时的处理
                    @Override
                    public void onErrorCompleted() {
                        DialogHelper.dismissDialog(loadingDialog);
                    }
                })
        );
    }

    @Override
    protected View createEmptyView() {
        // Inflated with a null parent, so the layout parameters declared on the layout's root view
        // are not applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_appointment_history_empty, null, false);
    }

    /**
     * Callbacks driven only by page-1 loads. onRefreshStart comes before the request; exactly one
     * of onHasData or onEmpty follows a successful response, and neither follows a failure.
     */
    public interface AppointmentHistoryListener {
        public void onRefreshStart();

        public void onHasData();

        public void onEmpty();
    }

    public void setListener(AppointmentHistoryListener listener) {
        this.listener = listener;
    }

}
