/*
 * Shows paged prescription templates that match a search keyword, and keeps the list in step with
 * delete, save and select events. loadData queries YzRxTemplateRepository.queryRxTemplatesByPage
 * with the scope, keyword and source type. The first successful page sets hasLoaded, and from then
 * on setKeyword, SaveTemplateEvent and SelectTemplateEvent each reload page 1. A
 * TemplateOperateEvent sends a delete request to one of two repositories depending on the template
 * category and shows a loading dialog while it runs. On success the row is removed, a
 * SelectTemplateEvent is posted and the dialog is dismissed.
 */
package com.jd.dh.app.ui.rx.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.yz.bean.request.OperateRxTemplateRequestBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent;
import com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent;
import com.jd.dh.app.ui.rx.adapter.QueryRxTemplateAdapter;
import com.jd.dh.app.utils.eventBus.TemplateOperateEvent;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.base.ui.fragment.BaseListFragment;
import com.jd.yz.R;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 搜索结果的模板列表
 */
public class YzRxTemplateFragment extends BaseListFragment<QueryRxTemplatesResponseEntity.ListBean> {

    public long rxId;
    public int templateScope;
    public int sourceType;
    /**
     * Starts null, so a first load that happens before any setKeyword call sends a null keyword.
     */
    private String keyword;
    /**
     * Set only when page 1 returns a non-null response; it gates the reloads triggered by
     * setKeyword and the two event handlers, so none of them fetch before the first page has
     * loaded.
     */
    private boolean hasLoaded = false;
    YzRxTemplateRepository yzTemplateRepository = new YzRxTemplateRepository();
    RxTemplateRepository rxTemplateRepository = new RxTemplateRepository();

    public static YzRxTemplateFragment newInstance(int templateScope, long rxId, int sourceType) {
        YzRxTemplateFragment fragment = new YzRxTemplateFragment();
        fragment.templateScope = templateScope;
        fragment.rxId = rxId;
        fragment.sourceType = sourceType;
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
                outRect.top = (int) DensityUtil3.dip2px(DoctorHelperApplication.getAppInstance(), 10.0F);
            }
        });
    }

    @Override
    protected BaseQuickAdapter2 createAdapter() {
        return new QueryRxTemplateAdapter(recyclerView, new LinkedList());
    }

    @Override
    protected void loadData(final int page) {
        // Passes -1L where YzSelectRxTemplateFragment passes its rxId, plus the current keyword
        // and the sourceType given to newInstance.
        yzTemplateRepository.queryRxTemplatesByPage(templateScope, page, -1L, keyword, sourceType)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onDataReceived((QueryRxTemplatesResponseEntity) o);
                    }

                    public void onDataReceived(QueryRxTemplatesResponseEntity queryRxTemplatesResponseEntity) {
                        if (queryRxTemplatesResponseEntity == null) {
                            if (page == 1) {
                                setFirstPageData((List) null);
                            } else {
                                appendData((List) null);
                            }
                        } else {
                            if (page == 1) {
                                setFirstPageData(queryRxTemplatesResponseEntity.list);
                                // The flag is raised only on this path, never for a null response
                                // or for a later page.
                                hasLoaded = true;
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

    /**
     * Before the first page has loaded, the keyword is only stored for the next load. Afterwards
     * each call restarts from page 1, so a new term entered while results are showing refetches
     * page 1 with that term.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (hasLoaded) {
            loadData(1);
        }
    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_rx_template_empty, null, false);
    }

    /**
     * 删除模板
     */
    public void onEventMainThread(final TemplateOperateEvent event) {
        // Ignores events without a template, and those arriving while isAdded() is false.
        if (event == null || event.template == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Both branches send operateType 3; the category check below only chooses which repository
        // receives the request.
        final OperateRxTemplateRequestBean bean = new OperateRxTemplateRequestBean();
        bean.rxTemplateId = event.template.rxTemplateId;
        bean.operateType = 3;
        // Category 2 templates go through RxTemplateRepository, whose result is cast to Long;
        // every other category goes through YzRxTemplateRepository with a Boolean result. Both
        // subscribers share the same dialog and success handling.
        if (event.template.templateCategory == 2) {
            rxTemplateRepository.operateWesternMedicineTemplate(bean.operateType, bean.rxTemplateId, null, null)
                    .subscribe(new DefaultErrorHandlerSubscriber() {

                        private Dialog dialog;

                        @Override
                        public void onNext(Object o) {
                            onSucceeded((Long) o);
                        }

                        @Override
                        public void onStart() {
                            // The dialog is created when the subscription starts and kept in the
                            // subscriber, so either the success path or onErrorCompleted can
                            // dismiss it.
                            dialog = DialogHelper.showLoadingWithMessage((Context) getActivity(), (Dialog) null, "正在执行操作...");
                        }

                        public void onSucceeded(Long responseEntity) {
                            onOperateSucceeded(dialog, event);
                        }

                        @Override
                        public void onErrorCompleted() {
                            DialogHelper.dismissDialog(dialog);
                        }
                    });
        } else {
            yzTemplateRepository.operateRxTemplate(bean).subscribe(new DefaultErrorHandlerSubscriber() {

                private Dialog dialog;

                @Override
                public void onNext(Object o) {
                    onSucceeded((Boolean) o);
                }

                @Override
                public void onStart() {
                    dialog = DialogHelper.showLoadingWithMessage((Context) getActivity(), (Dialog) null, "正在执行操作...");
                }

                public void onSucceeded(Boolean responseEntity) {
                    onOperateSucceeded(dialog, event);
                }

                @Override
                public void onErrorCompleted() {
                    DialogHelper.dismissDialog(dialog);
                }
            });
        }
    }

    /**
     * Runs the list update on the main thread through DoctorHelperApplication.mainHandler, and
     * dismisses the dialog only after the list has changed.
     */
    private void onOperateSucceeded(final Dialog dialog, final TemplateOperateEvent event) {
        DoctorHelperApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A row is removed only when the event carries a non-negative position and more
                // than one item is loaded. With a single item, or a position of -1, the list is
                // cleared and the empty view is set instead, so deleting the last remaining
                // template shows the empty layout.
                if (event.position >= 0 && adapter.getData() != null && adapter.getData().size() > 1) {
                    adapter.remove(event.position);
                } else {
                    adapter.clearData();
                    adapter.setEmptyView(createEmptyView());
                }
                // This fragment also handles SelectTemplateEvent, so once hasLoaded is true this
                // post also leads to page 1 being reloaded.
                EventBus.getDefault().post(new SelectTemplateEvent(event.template.rxTemplateId));
                DialogHelper.dismissDialog(dialog);
            }
        });
    }

    /**
     * 收到模板保存事件后，已加载过的列表重新刷新
     */
    public void onEventMainThread(SaveTemplateEvent event) {
        // Reloads only a list that has already shown results; before the first page loads, a saved
        // template triggers nothing here.
        if (hasLoaded) {
            loadData(1);
        }
    }

    /**
     * Reloads page 1 when a template is selected, including the event posted by onOperateSucceeded
     * in this same fragment.
     */
    public void onEventMainThread(com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent event) {
        if (hasLoaded) {
            loadData(1);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true turns on the base fragment's event-bus option, which the
        // onEventMainThread handlers here depend on to receive events.
        return true;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }
}
