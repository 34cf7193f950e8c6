/*
 * Paged list of acupoint treatment templates that also handles delete and refresh events. After
 * onCreate injects the repository, fetchDataByPage queries one page and stamps each template with
 * isShowEdit before handing the page to the adapter. Page 1 also sets initialized and records its
 * size in the static templateSize. A DeleteTreatTemplateEvent sends a delete operation and then
 * removes one row or empties the list. A ModifyRxTpEvent reloads page 1. Both handlers depend on
 * useEventBus returning true.
 */
package com.jd.dh.app.plaster.fragment;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.plaster.adapter.PdSelectAcuPointTemplateAdapter;
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateParam;
import com.jd.dh.app.plaster.events.DeleteTreatTemplateEvent;
import com.jd.dh.app.ui.prescription.template.ev.ModifyRxTpEvent;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.LinkedList;

import javax.inject.Inject;

/**
 * 穴位贴敷-选择治疗模板列表
 */

public class PdSelectAcuPointTemplateFragment extends BaseListFragment<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> {
    @Inject
    PdPlasterRepository plasterRepository;
    /**
     * Becomes true only after a first page arrives, and it gates the reload on ModifyRxTpEvent.
     */
    private boolean initialized;
    /**
     * Copied onto every loaded template so the adapter can show or hide its edit control. It stays
     * true unless newInstance sets it.
     */
    private boolean isShowEdit = true;

    /**
     * Static, so every instance shares one value that other code can read. It holds the size of
     * page 1 only, and it is reset to 0 in init and when a delete leaves no rows.
     */
    public static int templateSize = 0;


    public static PdSelectAcuPointTemplateFragment newInstance(boolean isShowEdit) {
        PdSelectAcuPointTemplateFragment fragment = new PdSelectAcuPointTemplateFragment();
        fragment.isShowEdit = isShowEdit;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);

    }

    @Override
    protected void init() {
        super.init();
        // Reset here so a count left by an earlier instance does not carry over before this list's
        // first page arrives.
        templateSize = 0;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a 10 dp top gap, converted to pixels with the application
                // context; at a density of 3 that is 30 px.
                outRect.top = (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter createQuickAdapter() {
        return new PdSelectAcuPointTemplateAdapter(recyclerView, new LinkedList<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate>());
    }

    @Override
    protected void fetchDataByPage(final int page) {
        PdPlasterQueryTreatTemplateParam param = new PdPlasterQueryTreatTemplateParam();
        param.setPageNo(page);
        param.setPageSize(pageNum());
        addDisposable(plasterRepository.queryTreatTemplate(param)
                .subscribe(new DefaultErrorHandlerSubscriber<PdPlasterQueryTreatTemplateEntity>() {
                    @Override
                    public void onNext(PdPlasterQueryTreatTemplateEntity response) {
                        if (response == null) {
                            if (page == 1) {
                                firstFetchComplete(null);
                            } else {
                                loadMoreComplete(null);
                            }
                        } else {
                            // The loop calls getList() on a non-null response, so such a response
                            // must carry a non-null list.
                            for (PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate bean : response.getList()) {
                                bean.setShowEdit(isShowEdit);
                            }

                            if (page == 1) {
                                firstFetchComplete(response.getList());
                                initialized = true;
                                // Counts page 1 only: with 20 templates on page 1 and 5 on page 2,
                                // templateSize stays 20.
                                templateSize = response.getList().size();
                            } else {
                                loadMoreComplete(response.getList());
                            }
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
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
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.template_empty_tv);
        tvEmpty.setText("暂无穴位贴敷模版");
        return emptyView;
    }

    @Override
    public void onDestroy() {
        // Resets the shared selection ids held in static fields of YzSelectRxTemplateActivity to
        // -1 before the base teardown.
        YzSelectRxTemplateActivity.selectedTemplateId = -1;
        YzSelectRxTemplateActivity.selectedHistoryRxId = -1;
        super.onDestroy();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * 删除治疗模板
     */
    public void onEventMainThread(final DeleteTreatTemplateEvent event) {
        PdPlasterOperateTreatTemplateParam param = new PdPlasterOperateTreatTemplateParam();
        param.setOperateType(3);
        // Sends operation type 3 together with the template id from the event. The Boolean in the
        // reply is not inspected, so any emitted value leads to the row update below.
        param.setTemplateId(event.data.getTemplateId());
        addDisposable(plasterRepository.operateTreatTemplate(param)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    private Dialog dialog;

                    @Override
                    public void onStart() {
                        // The loading dialog opened here is closed on both the success path and
                        // the error path.
                        dialog = LoadingDialogUtil.show(getActivity(), null, "正在执行操作...");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The list change is posted through the global UI handler rather than made
                        // inline, and the dialog closes in the same runnable, after the update.
                        DoctorHelperApplication.globalUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A negative index, a missing list or a list of at most one row
                                // leaves nothing worth keeping, so all rows are cleared and the
                                // empty view is set. For example, index 2 among 5 rows removes
                                // just that row and leaves 4.
                                if (event.index < 0 || adapter.getData() == null || adapter.getData().size() <= 1) {
                                    adapter.clearData();
                                    adapter.setEmptyView(createFirstEmptyView());
                                } else {
                                    adapter.remove(event.index);
                                }
                                // templateSize is only zeroed here and never decremented, so after
                                // one of several rows is removed it still holds the page 1 count.
                                if (adapter.getItemCount() == 0) {
                                    templateSize = 0;
                                }
                                LoadingDialogUtil.close(dialog);
                            }
                        });
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                    }
                }));
    }


    public void onEventMainThread(ModifyRxTpEvent event) {
        // Refetches page 1 only after a first page has loaded, so the event does nothing before
        // that.
        if (initialized) fetchDataByPage(1);
    }
}
