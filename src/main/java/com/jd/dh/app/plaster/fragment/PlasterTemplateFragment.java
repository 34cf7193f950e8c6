/*
 * Shows a paged list of acupoint plaster treatment templates and handles deleting them. loadData
 * queries 20 templates per page, copies this fragment's showEdit flag onto each one, and then
 * replaces or appends the rows; the first successful page also sets loaded and the static
 * templateCount. A TemplateSelectedEvent starts a server operation on that template behind a
 * loading dialog, then removes its row or shows the empty view. A SelectTemplateEvent reloads page
 * 1 once data has loaded. Leaving the view resets the selection ids kept statically in
 * PdSelectAcuPointTemplateActivity.
 */
package com.jd.dh.app.plaster.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.plaster.adapter.PlasterTemplateAdapter;
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateParam;
import com.jd.dh.app.plaster.event.TemplateSelectedEvent;
import com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.LinkedList;

public class PlasterTemplateFragment extends BaseListFragment<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> {


    /**
     * Copied onto every loaded template so each row carries the same setting; it is set only
     * through newInstance.
     */
    private boolean showEdit = true;

    /**
     * Becomes true after page 1 arrives; until then SelectTemplateEvent triggers no reload.
     */
    private boolean loaded = false;

    /**
     * Static, so it is shared by all instances. It holds the size of page 1, not the full count:
     * with 20 rows on page 1 it is 20 even if more pages follow. It is reset to 0 in initView and
     * when a delete empties the list.
     */
    public static int templateCount = 0;

    PdPlasterRepository repository = new PdPlasterRepository();

    public static PlasterTemplateFragment newInstance(boolean show){
        PlasterTemplateFragment fragment = new PlasterTemplateFragment();
        fragment.showEdit = show;
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Cleared before any load, so a value left by an earlier instance does not linger.
        templateCount = 0;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10dp, converted to pixels, above every item, including the first.
                outRect.top = (int) DensityUtil3.dp2px(DoctorHelperApplication.getAppInstance(),
                        10f);
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        PlasterTemplateAdapter  adapter = new PlasterTemplateAdapter(recyclerView,new LinkedList<>());
        return adapter;
    }


    @Override
    protected void loadData(int page) {

        PdPlasterQueryTreatTemplateParam operateTreatTemplateParam = new PdPlasterQueryTreatTemplateParam();
        // The page number and page size travel in the query object.
        operateTreatTemplateParam.setPageNo(page);
        operateTreatTemplateParam.setPageSize(getPageSize());

            addSubscription(repository.queryTreatTemplate(operateTreatTemplateParam)
                    .subscribe(new DefaultErrorHandlerSubscriber<PdPlasterQueryTreatTemplateEntity>() {
                        @Override
                        public void onNext(PdPlasterQueryTreatTemplateEntity data) {
                            handleResult(data);
                        }

                        public void handleResult(PdPlasterQueryTreatTemplateEntity data) {
                            if (data == null) {
                                if (page == 1) {
                                    setFirstPageData(null);
                                } else {
                                    appendData(null);
                                }
                            } else {
                                // Applies showEdit to each template before the adapter receives
                                // the list.
                                for(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate template:data.getList()){
                                   template.setShowEdit(showEdit);
                                }
                                if (page == 1) {
                                    setFirstPageData(data.getList());
                                    // Only page 1 sets loaded and templateCount; appended pages
                                    // leave templateCount at the size of the first page.
                                    loaded = true;
                                    templateCount = data.getList().size();
                                } else {
                                    appendData(data.getList());
                                }
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            if (page == 1) {
                                // On error, page 1 shows the load-failed state and later pages
                                // report a failed load-more.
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
        templateEmptyTv.setText("暂无穴位贴敷模版");
        return emptyView;
    }




    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    public void onDestroyView() {
        // Resets the static selected template and history ids to -1 before the view is torn down.
        PdSelectAcuPointTemplateActivity.selectedTemplateId = -1;
        PdSelectAcuPointTemplateActivity.selectedHistoryId = -1;
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
    /**
     * Delivered on the main thread because isEventBusEnabled returns true; the event carries the
     * template and its adapter position.
     */
    public void onEventMainThread(final TemplateSelectedEvent event) {
        // 调用接口删除模板
        PdPlasterOperateTreatTemplateParam operateTreatTemplateParam = new PdPlasterOperateTreatTemplateParam();
        operateTreatTemplateParam.setOperateType(3);
        operateTreatTemplateParam.setTemplateId(event.template.getTemplateId());
        addSubscription(repository.operateTreatTemplate(operateTreatTemplateParam)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    private Dialog dialog;

                    @Override
                    public void onStart() {
                        // The loading dialog opens before the request runs; handleResult and
                        // onErrorCompleted each dismiss it.
                        dialog = DialogHelper
                                .showLoadingWithMessage((Context) getActivity(), (Dialog) null, "正在执行操作...");
                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        // Posts the adapter changes to the main handler so they run on the UI
                        // thread.
                        DoctorHelperApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // With a valid position and more than one row, only that row is
                                // removed. With one row left or a negative position, all data is
                                // cleared and the empty view is set; for example, deleting the
                                // only template shows the empty page.
                                if (event.position >= 0 && adapter.getData() != null
                                        && adapter
                                        .getData().size() > 1) {
                                    adapter.remove(event.position);
                                } else {
                                    // 该模板只剩它自己，则删除后应该直接让页面显示空页面
                                    adapter.clearData();
                                    adapter.setEmptyView(createEmptyView());
                                }
                                // templateCount changes only when nothing is left; otherwise it
                                // keeps its earlier value.
                                if (adapter.getItemCount() == 0) {
                                    templateCount = 0;
                                }
                                DialogHelper.dismissDialog(dialog);
                            }
                        });
                    }

                    @Override
                    public void onErrorCompleted() {
                        DialogHelper.dismissDialog(dialog);
                    }
                }));

    }

    /**
     * 监听处方选择模板
     */
    public void onEventMainThread(SelectTemplateEvent event) {
        // Reloads from page 1 only after a first load has succeeded, so an event that arrives
        // earlier starts no request.
        if (loaded){
            loadData(1);
        }
    }
}
