/*
 * Runs the doctor's home screen. On lazy load it fetches the doctor profile, consultation counts,
 * home layout settings and notices in one zipped request. It then fills the header, the counters,
 * the banner, the function grid and the notice flipper, and caches the profile. While the screen
 * is resumed and not hidden, two loops driven by a main-thread Handler re-query the counts every 5
 * s and the grab-order data every 60 s. Each loop keeps its in-flight Subscription in a field that
 * blocks a second start and that the stop methods clear. Most taps pass a ClickUtils.isFastClick
 * check first, then open a screen through Navigater or post a TabSwitchEvent on EventBus.
 */
package com.jd.dh.app.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.BannerBean;
import com.jd.dh.app.api.Bean.HomeBean;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.YZCommonRepository;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.bean.response.GrabOrderEntity;
import com.jd.dh.app.api.yz.bean.response.GrabOrderResultEntity;
import com.jd.dh.app.api.yz.bean.response.NoticeListBean;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.helper.AppEventListener;
import com.jd.dh.app.helper.AppUpdateChecker;
import com.jd.dh.app.common.DoctorInfoCache;
import com.jd.dh.app.common.InquiryManager;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.BaseLazyFragment;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.Colors;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.LogUtils;
import com.jd.dh.app.utils.Quad;
import com.jd.dh.app.utils.RxHelper;
import com.jd.dh.app.utils.eventBus.BusEvent;
import com.jd.dh.app.utils.eventBus.TabSwitchEvent;
import com.jd.dh.app.widgets.Banner;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.base.widget.EmptyInfoView;
import com.jd.dh.model_check.template.CheckTemplateActivity;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jd.cdyjy.inquire.ui.BaseHelper;
import jd.cdyjy.inquire.ui.InquiryEventListener;

import rx.Observable;
import rx.functions.Func4;
import rx.Subscription;

/**
 * The fragment is also registered as an AppEventListener and an InquiryEventListener. Those
 * callbacks are implemented at the bottom of the class, and several are left empty.
 */
public class HomeFragment extends BaseLazyFragment implements AppEventListener, InquiryEventListener {

    CommonRepository commonRepository = new CommonRepository();
    YZDoctorRepository doctorRepository = new YZDoctorRepository();
    YZCommonRepository yzCommonRepository = new YZCommonRepository();
    PdGrabOrderRepository grabOrderRepository = new PdGrabOrderRepository();
    /**
     * This helper is created in onCreate with this fragment as its listener. onDestroy releases it
     * and sets it to null.
     */
    private BaseHelper inquireHelper;
    /**
     * This is the delay in milliseconds between the end of one counts request and the start of the
     * next one.
     */
    private static final int REFRESH_DELAY = 5000;
    /**
     * This field is non-null only while a counts request started by refreshDiagNumTask is in
     * flight. Both the task's re-entry check and stopDiagPolling rely on it.
     */
    private Subscription diagNumSubscription;
    TextView preCountView;
    TextView patCountView;
    TextView evaCountView;
    TextView visitCountView;
    TextView replyCountView;
    SimpleDraweeView docLogoView;
    TextView docNameView;
    TextView docTitleView;
    LinearLayout scanLayout;
    RecyclerView functionRecycler;
    EmptyInfoView emptyInfoView;
    View contentView;
    Banner bannerView;
    /**
     * While true, the home load shows the blocking loader and may swap in the empty/retry view. It
     * is cleared once a load has produced a result or has finished, and the retry button sets it
     * again.
     */
    private boolean isFirstLoad = true;
    private HomeFunctionAdapter functionAdapter;
    ViewFlipper noticeFlipper;
    TextView moreNoticeView;
    private TextView noHandleView;
    private ConstraintLayout quickBuyDrugLayout;
    private TextView grabButton;
    private TextView noOrderView;
    /**
     * This is non-null while a grab-order request is in flight. It plays the same guard role for
     * grabOrderTask that diagNumSubscription plays for the counts loop.
     */
    private Subscription grabOrderSubscription;
    private TextView waitOrderNumView;
    private ViewFlipper patientFlipper;

    /**
     * This Handler is bound to the main looper and schedules the next run of both polling tasks.
     * It is created in onCreate, so the polling methods need onCreate to have run first.
     */
    private Handler mainHandler;
    private Runnable refreshDiagNumTask =
            new Runnable() {
                @Override
                public void run() {
                    // A request is already in flight, so a second start (for example onResume
                    // followed by onHiddenChanged(false)) is refused. This stops two request
                    // chains from running for the same loop.
                    if (diagNumSubscription != null) {
                        LogUtils.debug("Tod", "重复启动任务，拒绝执行");
                        return;
                    }
                    diagNumSubscription = doctorRepository.getDiagNum()
                            .subscribe(new ErrorHandlingSubscriber<HomeDiagNumEntity>() {
                                // Returning true ignores every error from the polling request. A
                                // failed background refresh therefore produces no error UI and
                                // simply waits for the next cycle.
                                @Override
                                public boolean shouldIgnoreError(String tag, String message) {
                                    return true;
                                }

                                @Override
                                public void onNext(HomeDiagNumEntity entity) {
                                    HomeFragment.this.showDiagNum(entity);
                                }

                                // The handle is cleared before the next run is posted. If it were
                                // not cleared, the check at the top of run() would reject that run
                                // and polling would stop.
                                @Override
                                public void onFinish() {
                                    diagNumSubscription = null;
                                    mainHandler
                                            .postDelayed(refreshDiagNumTask, REFRESH_DELAY);
                                }

                                // A completed request also clears the handle and schedules the
                                // next run REFRESH_DELAY ms later. This keeps the loop going after
                                // each successful fetch.
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    diagNumSubscription = null;
                                    mainHandler
                                            .postDelayed(refreshDiagNumTask, REFRESH_DELAY);
                                }
                            });
                    // The subscription is also registered with the base fragment's subscription
                    // tracking, in addition to being held in diagNumSubscription.
                    addSubscription(diagNumSubscription);
                }
            };
    private Subscription doctorInfoSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inquire init
        inquireHelper = new BaseHelper(getActivity(), this, true);
        // The Handler is bound explicitly to the main looper, so the polling tasks and the view
        // updates they trigger always run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        InquiryManager.refreshInquireList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        //init view
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The view references are bound once per inflated layout. They are replaced when the view
        // is recreated.
        docLogoView = view.findViewById(R.id.home_doc_logo);
        docNameView = view.findViewById(R.id.home_doc_name);
        docTitleView = view.findViewById(R.id.home_doc_title);
        preCountView = view.findViewById(R.id.home_pre_count);
        patCountView = view.findViewById(R.id.home_pat_count);
        evaCountView = view.findViewById(R.id.home_eva_count);
        visitCountView = view.findViewById(R.id.home_visit_count);
        replyCountView = view.findViewById(R.id.home_reply_count);
        bannerView = view.findViewById(R.id.home_banner);
        scanLayout = view.findViewById(R.id.llScan);
        functionRecycler = view.findViewById(R.id.llFuncArea);
        emptyInfoView = view.findViewById(R.id.emptyView);
        contentView = view.findViewById(R.id.svContent);
        noticeFlipper = view.findViewById(R.id.vfNoticeContainer);
        moreNoticeView = view.findViewById(R.id.tvMoreNotice);
        view.findViewById(R.id.homeRxLl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRx();
            }
        });
        view.findViewById(R.id.homePatientLl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPatients();
            }
        });
        view.findViewById(R.id.evaluationLl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEvaluation();
            }
        });
        view.findViewById(R.id.home_visit_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisit();
            }
        });
        view.findViewById(R.id.home_reply_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply();
            }
        });
        view.findViewById(R.id.llScan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openScan();
            }
        });
        // The registration check stops the fragment from being registered twice when its view is
        // recreated while the fragment itself lives on. It registers as sticky, so the latest
        // sticky event of a subscribed type is delivered right away. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        emptyInfoView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isFirstLoad again means the retry shows the loader, and a second failure
                // can show the empty view again.
                isFirstLoad = true;
                loadHomeData();
            }
        });
        moreNoticeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotices();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nested scrolling is turned off, so the grid does not scroll by itself and the
        // surrounding content scrolls instead.
        functionRecycler.setNestedScrollingEnabled(false);
        functionRecycler.setFocusable(false);
        // The functions are laid out as a four-column grid, filled row by row in the order given
        // by showHome.
        functionRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        HomeFunctionAdapter.ItemClickListener listener =
                new HomeFunctionAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(KeySection functionBean) {
                        HomeFragment.this.onFunctionClick(functionBean);
                    }
                };
        functionAdapter = new HomeFunctionAdapter(functionRecycler, listener);
        functionRecycler.setAdapter(functionAdapter);
        bannerView.setIndicatorImg(R.drawable.home_banner_indicator);
        bannerView.setOnItemClickListener(new Banner.OnItemClickListener() {
            @Override
            public void onItemClick(Banner.BannerItem item, int position) {
                // Fast repeat taps are dropped before any navigation happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (getActivity() != null && item != null) {
                    String url = item.getTargetUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Only http and https targets are opened in the web view. A banner with any
                    // other scheme, or with an empty URL, does nothing when tapped.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        Navigater.openWeb(HomeFragment.this.getActivity(), item.getTargetUrl());
                    }
                }
            }
        });
        // The grab-order views are bound after the main views. The grab button's listener needs
        // the entity that showGrabOrder later stores in the button's tag.
        initWaitOrderViews(view);
    }

    private void initWaitOrderViews(View view) {
        waitOrderNumView = view.findViewById(R.id.home_wait_order_num);
        quickBuyDrugLayout = view.findViewById(R.id.quick_buy_drug_cl);
        patientFlipper = view.findViewById(R.id.home_wait_order_patient_flipper);
        noOrderView = view.findViewById(R.id.home_wait_order_no_order);
        grabButton = view.findViewById(R.id.home_wait_order_patient_grab);
        noHandleView = view.findViewById(R.id.home_wait_order_patient_no_handle);
        noHandleView.setVisibility(View.GONE);
        grabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until showGrabOrder has run, the tag is null and the instanceof check makes the
                // tap do nothing.
                Object tag = v.getTag();
                if (tag instanceof GrabOrderEntity) {
                    GrabOrderEntity entity = (GrabOrderEntity) tag;
                    // If orders are already pending, the tap opens the grab task list. If none are
                    // pending, it asks the server for an order to grab right away.
                    if (entity.getPendingOrderNum() > 0) {
                        Navigater.openGrabTask(getActivity());
                    } else {
                        loadGrabbingOrders();
                    }
                }
            }
        });
    }

    private void loadGrabbingOrders() {
        // One grab request is made with argument 1. When a result arrives, its diagnosis and
        // patient ids are used to open that patient's inquiry history.
        addSubscription(grabOrderRepository.getGrabbingOrders(1).subscribe(new ErrorHandlingSubscriber<GrabOrderResultEntity>() {
            @Override
            public void onNext(GrabOrderResultEntity result) {
                InquireBean inquireBean = new InquireBean();
                // Only the two ids are copied into a fresh InquireBean, because they are all the
                // history screen is given here.
                inquireBean.setDiagId(result.getDiagId());
                inquireBean.setPatientId(result.getPatientId());
                Navigater.openPatientInquiryHistory(getActivity(), inquireBean);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both polling loops start when the fragment resumes and stop in onPause. Each start runs
        // its task immediately instead of waiting for the first delay.
        startGrabPolling();
        startDiagPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping in onPause means no request or delayed task keeps running while the screen is
        // in the background.
        stopGrabPolling();
        stopDiagPolling();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inquireHelper.onReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the registration made in onCreateView. The helper is then released and set
        // to null, so later null checks skip it.
        EventBus.getDefault().unregister(this);
        if (inquireHelper != null) {
            inquireHelper.release();
            inquireHelper = null;
        }
    }

    /**
     * A null profile clears the avatar, the name and the title line, so no values from a previous
     * doctor are left on screen.
     */
    private void showDocInfo(DocInfoEntity info) {
        if (info != null) {
            docLogoView.setImageURI(info.img);
            String name = TextUtils.isEmpty(info.name) ? "" : info.name;
            docNameView.setText(name);
            String title = info.titleName;
            // When both the department and the title are present they are joined with a spaced
            // bar. For example, department "A" and title "B" show as "A  |  B".
            if (!TextUtils.isEmpty(info.secondDepartmentName) && !TextUtils.isEmpty(title)) {
                String show = String
                        .format(Locale.CHINA, "%s  |  %s", info.secondDepartmentName, title);
                docTitleView.setText(show);
            } else {
                // If only one part is present, that part is shown on its own. If neither is
                // present, the title line is set to an empty string.
                String show = !TextUtils.isEmpty(info.secondDepartmentName) ? info.secondDepartmentName : title;
                show = TextUtils.isEmpty(show) ? "" : show;
                docTitleView.setText(show);
            }
        } else {
            docLogoView.setImageURI("");
            docNameView.setText("");
            docTitleView.setText("");
        }
    }

    /**
     * The raw response is converted once. The result is used for the global AppConfig value, the
     * persistent cache and the header.
     */
    private void handleDoctorInfo(DoctorBaseInfoResponse info) {
        DocInfoEntity docInfoEntity = DocInfoEntity.convert(info);
        // The global value is overwritten even when the conversion yields null, so a missing
        // profile also clears the current doctor.
        AppConfig.currentDoctorInfo = docInfoEntity;
        if (docInfoEntity != null) {
            // A readable practice time is derived only for a positive duration. For zero or
            // negative values practiceTimeStr is left unchanged.
            if (docInfoEntity.practiceTimeLong > 0) {
                docInfoEntity.practiceTimeStr = DateUtil
                        .formatHHMMSS(docInfoEntity.practiceTimeLong);
            }
            // The cache entry is keyed by the logged-in user's pin, so each account keeps its own
            // profile.
            DoctorInfoCache.getInstance().save(getContext(), LoginManager.getPin(), docInfoEntity);
        }
        showDocInfo(docInfoEntity);
    }

    /**
     * A null result leaves the previous counts on screen. This matters for the counts loop, which
     * calls this method on every poll.
     */
    private void showDiagNum(HomeDiagNumEntity result) {
        if (result == null) {
            return;
        }
        preCountView.setText(String.valueOf(result.rxNum));
        patCountView.setText(String.valueOf(result.patientNum));
        evaCountView.setText(String.valueOf(result.evaluateNum));
        visitCountView.setText(String.valueOf(result.waitNum));
        replyCountView.setText(String.valueOf((result.unReadNum)));
        // The main activity's unread badge is the sum of waiting visits and unread replies. For
        // example, waitNum 3 and unReadNum 2 give a badge of 5.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setUnreadVisible(result.waitNum + result.unReadNum);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadHomeData();
    }

    private void showLoading() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) getActivity()).showLoading(null);
        }
    }

    private void hideLoading() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * The page is swapped for the empty/retry view only during a first load. If a later load
     * fails, the content that was already loaded stays visible.
     */
    private void showEmptyView() {
        if (isFirstLoad) {
            emptyInfoView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void showGrabOrder(GrabOrderEntity entity) {
        // When the switch is 0, the whole quick-buy section is hidden and the method returns. The
        // button tag and the counts in that section are then not updated.
        if (entity.getQuickDrugOnOff() == 0) {
            quickBuyDrugLayout.setVisibility(View.GONE);
            return;
        } else {
            quickBuyDrugLayout.setVisibility(View.VISIBLE);
        }
        //处理滚动
        patientFlipper.stopFlipping();
        // Each refresh stops the rotation and clears the old patient cards before rebuilding them.
        // Without this, cards from earlier polls would pile up in the flipper.
        patientFlipper.removeAllViews();
        // The button's label and the "not handled" line depend on the pending count. A positive
        // count also feeds that number into the formatted string.
        if (entity.getPendingOrderNum() > 0) {
            grabButton.setText("去处理");
            noHandleView.setVisibility(View.VISIBLE);
            noHandleView.setText(getString(R.string.grab_task_no_handle, entity.getPendingOrderNum()));
        } else {
            grabButton.setText("立即抢单");
            noHandleView.setVisibility(View.GONE);
        }
        // The latest entity is stored as the button's tag, so the click listener can decide
        // between opening the task list and grabbing a new order.
        grabButton.setTag(entity);
        // There are three cases. If patients exist, the button and the flipper are shown. If there
        // are no patients and nothing is pending, the button is disabled and made INVISIBLE, which
        // keeps its space in the layout. If there are no patients but some orders are pending, the
        // button stays usable.
        if (entity.getGrabOrderPatientVOs() != null && entity.getGrabOrderPatientVOs().size() > 0) {
            grabButton.setEnabled(true);
            grabButton.setVisibility(View.VISIBLE);
            noOrderView.setVisibility(View.GONE);
            patientFlipper.setVisibility(View.VISIBLE);
            for (GrabOrderEntity.GrabOrderPatientInfo info : entity.getGrabOrderPatientVOs()) {
                View item =
                        getLayoutInflater().inflate(R.layout.flipper_home_item, null);
                TextView nameTV = item.findViewById(R.id.home_wait_order_patient_name);
                TextView genderTV = item.findViewById(R.id.home_wait_order_patient_gender);
                TextView ageTV = item.findViewById(R.id.home_wait_order_patient_age);
                TextView quickDrugTV = item.findViewById(R.id.home_wait_order_patient_quick_drug);
                TextView symptomTV = item.findViewById(R.id.home_wait_order_patient_symptom);
                nameTV.setText(info.getPatientName());
                quickDrugTV.setText(info.getGrabTypeDesc());
                // A sex code of 1 maps to one label, and every other value maps to the other
                // label.
                genderTV.setText(info.getPatientSex() == 1 ? "男" : "女");
                ageTV.setText(info.getPatientAge() + "岁");
                // A default bracketed heading is used when the topic name is empty. Otherwise the
                // topic name itself is bracketed, and the disease description is always appended
                // after it.
                String symptom = "【疾病名称或症状】";
                if (!TextUtils.isEmpty(info.getTopicName())) {
                    symptom = "【" + info.getTopicName() + "】";
                }
                symptomTV.setText(symptom + info.getDiseaseDesc());
                patientFlipper.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            patientFlipper.setInAnimation(requireContext(), R.anim.anim_bottom_in);
            patientFlipper.setOutAnimation(requireContext(), R.anim.anim_top_out);
            patientFlipper.setFlipInterval(5000);
            // With exactly one card, the flipper shows it without rotating. Rotation at 5 s per
            // card starts only for two or more cards.
            if (entity.getGrabOrderPatientVOs().size() > 1) {
                patientFlipper.startFlipping();
            }
        } else {
            noOrderView.setVisibility(View.VISIBLE);
            patientFlipper.setVisibility(View.GONE);
            if (entity.getPendingOrderNum() == 0) {
                grabButton.setEnabled(false);
                grabButton.setVisibility(View.INVISIBLE);
            } else {
                grabButton.setEnabled(true);
                grabButton.setVisibility(View.VISIBLE);
            }
        }
        // The waiting-order line uses stayOrderNum, which is a different value from the pending
        // count used for the button.
        waitOrderNumView.setText(getString(R.string.grab_task_wait_order, entity.getStayOrderNum()));
    }

    /**
     * Like the patient flipper, the notice flipper is stopped and emptied first, so each load
     * replaces the notices instead of adding to them.
     */
    private void showNotices(NoticeListBean noticeList) {
        noticeFlipper.stopFlipping();
        noticeFlipper.removeAllViews();
        // A null or empty list shows a single placeholder line. No click handler or animation is
        // set in that case.
        if (noticeList.data == null || noticeList.data.isEmpty()) {
            TextView noticeItem =
                    createNoticeView(requireContext(), "暂未发布公告");
            noticeFlipper.addView(noticeItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            for (final NoticeListBean.NoticeBean notice : noticeList.data) {
                TextView noticeItem =
                        createNoticeView(requireContext(), notice.title);
                noticeFlipper.addView(noticeItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                noticeItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each notice opens an H5 detail page whose path ends with that notice's
                        // bizId.
                        Navigater.openWeb(requireContext(), AppConfig.h5BaseUrl + "/m/patientEducation/detail/" + notice.bizId + "?from=doctor");
                    }
                });
            }
            noticeFlipper.setInAnimation(requireContext(), R.anim.anim_bottom_in);
            noticeFlipper.setOutAnimation(requireContext(), R.anim.anim_top_out);
            noticeFlipper.setFlipInterval(5000);
            // The list rotates every 5 s only when it has more than one notice. A single notice
            // stays still.
            if (noticeList.data.size() > 1) {
                noticeFlipper.startFlipping();
            }
        }
    }

    /**
     * This builds a notice line in code rather than from a layout. The size of 14 uses TextView's
     * default unit, sp.
     */
    private TextView createNoticeView(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setTextColor(Colors.color(R.color.FF262626));
        textView.setTextSize(14);
        textView.setText(title);
        // Each title is kept to a single line and cut with an ellipsis at the end, so long titles
        // do not change the flipper's height.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * A null home payload leaves both the banner and the function grid as they were.
     */
    private void showHome(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        //Banners
        List<BannerBean> banners = homeBean.middleBannerVOs;
        // Without banners the banner is hidden. Otherwise each BannerBean is copied into a
        // Banner.BannerItem, keeping its target and image URLs in order.
        if (banners == null || banners.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            List<Banner.BannerItem> items = new ArrayList<>();
            for (BannerBean banner : banners) {
                Banner.BannerItem item = new Banner.BannerItem();
                item.setTargetUrl(banner.targetUrl);
                item.setImageUrl(banner.imageUrl);
                items.add(item);
            }
            bannerView.setData(items);
        }

        // function icons, matched by KeySection ordinal
        List<Integer> iconList = homeBean.showIconList;
        List<KeySection> functions = new ArrayList<>();
        if (iconList != null && iconList.size() > 0) {
            functionRecycler.setVisibility(View.VISIBLE);
            KeySection[] keySections = KeySection.values();
            // Grid order follows iconList, not the enum order. For example, [2, 0] gives the
            // constants with ordinals 2 and then 0. A code with no matching ordinal is skipped,
            // and a repeated code adds the same function twice. Reordering the KeySection
            // constants changes which icon each server code selects.
            for (int iconCode : iconList) {
                for (KeySection key : keySections) {
                    if (key.ordinal() == iconCode) {
                        functions.add(key);
                        break;
                    }
                }
            }
            // The adapter is created in onViewCreated. This check only skips the update if
            // showHome runs before that.
            if (functionAdapter != null) {
                functionAdapter.setData(functions);
            }
        } else {
            functionRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Grid taps go to one handler per function. EditNotice is sent to the "not yet available"
     * toast, and any constant not listed here does nothing.
     */
    private void onFunctionClick(KeySection function) {
        switch (function) {
            case InvitePatient:
                this.openInvite();
                break;
            case CustomInterrogationOrder:
                this.openCustomInquiry();
                break;
            case RxTemplate:
                this.openRxTemplate();
                break;
            case LaunchFollow:
                this.openFollow();
                break;
            case EditNotice:
                this.showFeatureUnavailable();
                break;
            case ServiceOnOrOff:
                this.openStopVisit();
                break;
            case RemoteInterrogation:
                this.openRemoteInquiry();
                break;
            case Science:
                this.openScience();
                break;
            case Plaster:
                openPlaster();
                break;
            case ScanPatient:
                openScanPatient();
                break;
            case CheckTemplate:
                openCheckTemplate();
                break;
            default:
                break;
        }
    }

    private void openCheckTemplate() {
        CheckTemplateActivity.launch(requireActivity());
    }

    private void openScanPatient() {
        // Here the fast-click guard is applied inside the handler. openCheckTemplate has no such
        // guard and launches every time.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Navigater.openPatientScan(getActivity());
    }

    private void openPlaster() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Navigater.openPlasterList(requireActivity());
    }

    /**
     * This is the grab-order polling loop. It fetches grab data with argument 1, renders it with
     * showGrabOrder, and reschedules itself 60000 ms after each request ends.
     */
    private Runnable grabOrderTask = new Runnable() {
        @Override
        public void run() {
            // A request is already in flight, so this start is rejected. This mirrors the guard in
            // refreshDiagNumTask.
            if (grabOrderSubscription != null) {
                LogUtils.debug("Tod", "抢单重复启动任务，拒绝执行");
                return;
            }
            // Unlike the counts loop, this subscriber does not override shouldIgnoreError, so
            // grab-order errors go through ErrorHandlingSubscriber's default handling.
            grabOrderSubscription = doctorRepository.getGrabOrder(1).subscribe(new ErrorHandlingSubscriber<GrabOrderEntity>() {
                @Override
                public void onNext(GrabOrderEntity entity) {
                    HomeFragment.this.showGrabOrder(entity);
                }

                @Override
                public void onFinish() {
                    // The handle is cleared before rescheduling. If it were left set, the next run
                    // would be refused and the loop would stop.
                    grabOrderSubscription = null;
                    mainHandler.postDelayed(grabOrderTask, 60000);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    grabOrderSubscription = null;
                    mainHandler.postDelayed(grabOrderTask, 60000);
                }
            });
            addSubscription(grabOrderSubscription);
        }
    };

    private void loadHomeData() {
        // The load is skipped unless RxHelper.isDisposed reports the previous combined request as
        // done. Repeated lazy loads or retries therefore cannot overlap.
        if (!RxHelper.isDisposed(doctorInfoSubscription)) {
            return;
        }
        // Only the first load, or a retry after the empty view, shows the blocking loader. Later
        // reloads happen silently.
        if (isFirstLoad) {
            showLoading();
        }
        Observable<DoctorBaseInfoResponse> doctorInfoObservable =
                doctorRepository.selectDoctorInfoByDoctorId(LoginManager.getDoctorId());
        Observable<HomeDiagNumEntity> diagNumObservable = doctorRepository.getDiagNum();
        Observable<HomeBean> homeInfoObservable =
                doctorRepository.getHomeInfo();
        Observable<NoticeListBean> noticesObservable =
                doctorRepository.getNoticeList();
        // Observable.zip emits only once all four sources have each emitted an item, and it pairs
        // the first item of each into one Quad. An error from any source fails the whole combined
        // request, so no section is shown from a partial result.
        Observable<Quad<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean>> allObservable =
                Observable.zip(doctorInfoObservable, diagNumObservable, homeInfoObservable, noticesObservable,
                        new Func4<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean, Quad<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean>>() {

                    @Override
                    public Quad<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean> call(DoctorBaseInfoResponse doctorBaseInfo,
                            HomeDiagNumEntity diangNum, HomeBean homeData, NoticeListBean noticeList) {
                        return new Quad<>(doctorBaseInfo, diangNum, homeData, noticeList);
                    }
                });
        // The stored doctor JSON is wiped before the request is made. Until a result arrives, the
        // DOCTOR_INFO preferences file stays empty.
        SharedPreferences doctorInfo = getActivity().getSharedPreferences("DOCTOR_INFO", Context.MODE_PRIVATE);
        if (doctorInfo != null) {
            // commit writes the clear synchronously, so the file is already empty by the time the
            // request is made.
            doctorInfo.edit().clear().commit();
        }
        doctorInfoSubscription = allObservable.subscribe(new ErrorHandlingSubscriber<Quad<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean>>() {
            @Override
            public void onNext(Quad<DoctorBaseInfoResponse, HomeDiagNumEntity, HomeBean, NoticeListBean> result) {
                // When the first result arrives, the loader is dismissed and isFirstLoad is
                // cleared. The empty view is hidden and the content is shown, even if the empty
                // view had been shown earlier.
                if (isFirstLoad) {
                    hideLoading();
                    isFirstLoad = false;
                }
                emptyInfoView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // The profile is converted and serialised with Gson, then stored under the key
                // DOCTOR_INFO in the preferences file of the same name. apply writes it
                // asynchronously.
                DocInfoEntity docInfoEntity = DocInfoEntity.convert(result.first);
                Gson gson = new Gson();
                String doctorJson = gson.toJson(docInfoEntity);
                doctorInfo.edit().putString("DOCTOR_INFO", doctorJson).apply();
                // The four parts of the Quad are shown in a fixed order: profile, counts, home
                // layout, then notices.
                handleDoctorInfo(result.first);
                showDiagNum(result.second);
                showHome(result.third);
                showNotices(result.fourth);
            }

            @Override
            public void onFinish() {
                // If onFinish runs after onNext, isFirstLoad is already false and the empty view
                // stays hidden. If a first load ends without a result, the empty view is shown and
                // the loader is dismissed.
                HomeFragment.this.showEmptyView();
                if (isFirstLoad) {
                    hideLoading();
                    isFirstLoad = false;
                }
            }
        });
        addSubscription(doctorInfoSubscription);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The update check is started once the host activity has been created.
        onBeforeLoad();
    }

    @Override
    public void onBeforeLoad() {
        // The update check is given the repository the fragment created and a false flag.
        AppUpdateChecker.checkUpdate(getActivity(), commonRepository, false);
    }

    @Override
    public void onAfterLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug("Tod",
                String.format(Locale.CHINA, "-----***  on Hidden Changed : Value is %s ***--------",
                        hidden ? "hidden" : "Visiable"));
        // Hiding and showing the fragment, as when the user switches tabs, stops and starts
        // polling the same way onPause and onResume do.
        if (hidden) {
            stopGrabPolling();
            stopDiagPolling();
        } else {
            startGrabPolling();
            startDiagPolling();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void openScan() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        Navigater.openScan(getActivity());
    }

    public void openRx() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The phone inquiry screen is opened with an id of -1L.
        Navigater.openPhoneInquire(getActivity(), -1L);
    }

    public void openPatients() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Patients is not a separate screen. A TabSwitchEvent with first = 3 is posted for
        // whichever subscriber switches tabs, and openFollow posts the same event.
        TabSwitchEvent event = new TabSwitchEvent();
        event.first = 3;
        EventBus.getDefault().post(event);
    }

    public void openEvaluation() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (getActivity() != null) {
            Navigater.openWeb(getActivity(), AppConfig.doctorBaseUrl + "/doctor/evaluation/evaluationList");
        }
    }

    public void openNotices() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (getActivity() != null) {
            Navigater.openWeb(getActivity(), AppConfig.h5BaseUrl + "/m/patientEducation/list?labelType=6&from=doctor");
        }
    }


    public void openVisit() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TabSwitchEvent event = new TabSwitchEvent();
        // Visits and replies both post a TabSwitchEvent with first = 1. Only the second value
        // tells them apart: 0 for visits and 1 for replies.
        event.first = 1;
        event.second = 0;
        EventBus.getDefault().post(event);
    }

    public void openReply() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TabSwitchEvent event = new TabSwitchEvent();
        event.first = 1;
        event.second = 1;
        EventBus.getDefault().post(event);
    }

    public void openInvite() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Navigater.openMyCard(getActivity());
    }

    public void openCustomInquiry() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The inquiry table is opened in list mode, with -1L passed for both id arguments.
        Navigater.openInquiryTable(getActivity(), "list", -1L, -1L);
    }

    public void openRxTemplate() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The rx template search is opened with -1 and 0L as its arguments.
        Navigater.openSearchRxTemplate(getActivity(), -1, 0L);
    }

    public void openFollow() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TabSwitchEvent event = new TabSwitchEvent();
        event.first = 3;
        EventBus.getDefault().post(event);
    }

    public void showFeatureUnavailable() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ToastUtils.show("功能暂未开启");
    }

    @Override
    public void onPageRefresh() {

    }

    public void openStopVisit() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (getActivity() != null) {
            Navigater.openWeb(getActivity(), AppConfig.doctorBaseUrl + "/doc/stopvisit");
        }
    }

    public void openRemoteInquiry() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ToastUtils.show("功能暂未开启");
    }

    private void startGrabPolling() {
        // The task runs immediately on the calling thread. After that, its subscriber keeps it
        // going through mainHandler.
        grabOrderTask.run();
    }

    private void stopGrabPolling() {
        // The in-flight request is cancelled and the handle is set to null, so that a later start
        // is not rejected by the guard.
        if (grabOrderSubscription != null) {
            grabOrderSubscription.unsubscribe();
            grabOrderSubscription = null;
        }
        // Any run already queued on the handler is also removed. Without this, a delayed run would
        // restart polling after the stop.
        mainHandler.removeCallbacks(grabOrderTask);
    }

    private void startDiagPolling() {
        // The counts loop starts the same way as the grab loop: one immediate run, after which it
        // keeps itself going through mainHandler every REFRESH_DELAY ms.
        refreshDiagNumTask.run();
    }

    private void stopDiagPolling() {
        // The counts loop is stopped in two steps, mirroring stopGrabPolling. First the in-flight
        // request is cancelled, then any queued run is removed from the handler.
        if (diagNumSubscription != null) {
            diagNumSubscription.unsubscribe();
            diagNumSubscription = null;
        }
        mainHandler.removeCallbacks(refreshDiagNumTask);
    }

    public void openScience() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ToastUtils.show("功能暂未开启");
    }

    @Override
    public void handleBroadcast(Intent intent) {
        String key = intent.getStringExtra("key");
        if (key.equals("update_inquiring_count")) {
        }
    }

    @Override
    public void onEvent(BusEvent event) {

    }
}
