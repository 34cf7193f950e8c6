/*
 * Shows a paged, keyword-filtered list of prescription templates and keeps it in step with
 * template events. BaseListFragment drives paging through fetchDataByPage, pageNum and
 * createFirstEmptyView. The injected repository supplies each page, and the page number decides
 * whether the response goes to firstFetchComplete or loadMoreComplete. The keyword and initialized
 * fields are shared by searches, event handlers and fetches: a new keyword, a create event or a
 * modify event reloads page 1 only after page 1 has loaded once. A delete event calls the server
 * and edits the adapter directly. Injection in onCreate must come before any fetch.
 */
package com.jd.dh.app.ui.rx.fragment;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.request.OperateRxTemplateRequestBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.prescription.template.ev.CreateRxTpEvent;
import com.jd.dh.app.ui.prescription.template.ev.ModifyRxTpEvent;
import com.jd.dh.app.ui.rx.adapter.YzSearchRxTemplateAdapter;
import com.jd.dh.app.utils.eventBus.DeleteRxTemplateEvent;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.LinkedList;

import javax.inject.Inject;

public class YzSearchRxTemplateFragment extends BaseListFragment<QueryRxTemplatesResponseEntity.ListBean> {

    @Inject
    YzRxTemplateRepository yzRxTemplateRepository;

    public int chineseHerbalType;
    public long drugStoreId;

    /**
     * Search text sent with each page query; null until searchRxTemplateList runs.
     */
    private String keyword;
    /**
     * Becomes true only after a page-1 response that is not null, and never goes back to false; it
     * gates the reloads in searchRxTemplateList and in the create and modify handlers.
     */
    private boolean initialized = false;


    public static YzSearchRxTemplateFragment newInstance(int chineseHerbalType, long drugStoreId) {
        YzSearchRxTemplateFragment prescriptionTemplateFragment = new YzSearchRxTemplateFragment();
        prescriptionTemplateFragment.chineseHerbalType = chineseHerbalType;
        prescriptionTemplateFragment.drugStoreId = drugStoreId;
        return prescriptionTemplateFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject field; until this runs, the repository that fetchDataByPage uses is
        // null.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    protected void init() {
        super.init();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every row a 10 dp top gap; the cast to int drops any fraction of the pixel
                // value returned by dpToPx.
                outRect.top = (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10);
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // Returns true so BaseListFragment treats this fragment as an event bus user; the
        // onEventMainThread handlers below receive the events.
        return true;
    }

    @Override
    protected BaseQuickAdapter createQuickAdapter() {
        // Starts the adapter with an empty LinkedList; rows arrive later through
        // firstFetchComplete and loadMoreComplete.
        return new YzSearchRxTemplateAdapter(recyclerView, new LinkedList<>());
    }

    @Override
    protected void fetchDataByPage(final int page) {
        // Queries one page with the current keyword, and the two -1 arguments are passed as they
        // stand. For example, page 1 ends in firstFetchComplete and page 3 ends in
        // loadMoreComplete.
        yzRxTemplateRepository.queryRxTemplatesByPage(chineseHerbalType, page, -1, keyword, -1)
                .subscribe(new DefaultErrorHandlerSubscriber<QueryRxTemplatesResponseEntity>() {
                    @Override
                    public void onNext(QueryRxTemplatesResponseEntity queryRxTemplatesResponseEntity) {
                        // A null response still completes the load with a null list rather than
                        // leaving it pending; initialized is not set on this path.
                        if (queryRxTemplatesResponseEntity == null) {
                            if (page == 1) {
                                firstFetchComplete(null);
                            } else  {
                                loadMoreComplete(null);
                            }
                        } else {
                            if (page == 1) {
                                firstFetchComplete(queryRxTemplatesResponseEntity.list);
                                // Set after firstFetchComplete, so later keyword and event reloads
                                // start only from this point.
                                initialized = true;
                            } else {
                                loadMoreComplete(queryRxTemplatesResponseEntity.list);
                            }
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        // Failures split by page in the same way: page 1 goes to firstFetchFailed,
                        // and any other page goes to loadMoreFailed.
                        if (page == 1) {
                            firstFetchFailed();
                        } else  {
                            loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Stores the keyword so the next fetch sends it. Page 1 is reloaded at once only when
     * initialized is true; otherwise the stored keyword is picked up by whichever fetchDataByPage
     * call comes next.
     */
    public void searchRxTemplateList(String keyword) {
        this.keyword = keyword;
        if (initialized) {
            fetchDataByPage(1);
        }
    }

    @Override
    protected int pageNum() {
        return 20;
    }

    @Override
    protected View createFirstEmptyView() {
        // Inflated with no parent, so the root layout params from the XML are not applied; the
        // delete handler also uses this view when the list empties.
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
    }

    /**
     * 删除处方模板
     */
    public void onEventMainThread(final DeleteRxTemplateEvent event) {
        // The request carries only the event's template id and operateType 3, both sent as given.
        final OperateRxTemplateRequestBean operateRxTemplateRequestBean = new OperateRxTemplateRequestBean();
        operateRxTemplateRequestBean.rxTemplateId = event.data.rxTemplateId;
        operateRxTemplateRequestBean.operateType = 3;
        yzRxTemplateRepository.operateRxTemplate(operateRxTemplateRequestBean)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    // Opened in onStart, then closed either in the posted Runnable after success
                    // or in onErrorCompleted.
                    private Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = LoadingDialogUtil.show(getActivity(), null, "正在执行操作...");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The adapter change and dialog close are posted to
                        // DoctorHelperApplication.globalUIHandler, so they run later from that
                        // handler's queue rather than inside onNext.
                        DoctorHelperApplication.globalUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removes just the deleted row when the index is non-negative and
                                // more than one row exists; otherwise it clears all data and shows
                                // the empty view. For example, deleting index 2 of 5 rows removes
                                // one row, while deleting the only row, or an event with index -1,
                                // clears the list.
                                if (event.index >= 0 && adapter.getData() != null && adapter.getData().size() > 1) {
                                    adapter.remove(event.index);
                                } else {
                                    adapter.clearData();
                                    adapter.setEmptyView(createFirstEmptyView());
                                }

                                LoadingDialogUtil.close(dialog);
                            }
                        });
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                    }
                });
    }

    /**
     * Reloads page 1 after a template is created, but only if the list has loaded before; the
     * current keyword is kept.
     */
    public void onEventMainThread(CreateRxTpEvent event) {
        if (initialized) {
            fetchDataByPage(1);
        }
    }

    /**
     * Applies the same reload rule after a template is modified.
     */
    public void onEventMainThread(ModifyRxTpEvent event) {
        if (initialized) {
            fetchDataByPage(1);
        }
    }

}
