/*
 * Shows one inquiry's chat and the doctor's tools for it. onCreate reads an InquiryDetailEntity
 * from the arguments, registers for live IM events on its session id and may start a countdown.
 * onViewCreated binds the views, starts the first history load, builds the input drawer and the
 * two operation-bar grids. Received, sent and state-changed messages come in through
 * chatEventListener, which appends them to UIUtilMessageList and calls updateDiagState.
 * updateDiagState asks the server for the new status, rounds and free-question count, writes them
 * into inquiryDetail and redraws through updateViews. inquiryDetail is shared mutable state that
 * server replies and finishInquirySuccess overwrite, and most methods use it without a null check,
 * so the fragment relies on being built through newInstance.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.andcomm.utils.JDLocalCache;
import com.jd.dh.app.Bean.ChattingRevokeEvent;
import com.jd.dh.app.Bean.DiagInfoEntity;
import com.jd.dh.app.Bean.DoctorReplyBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.TimeLimitRestInfo;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.SoftKeyboardListener;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorReplyResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.ChattingDataManager;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.delegate.ChatMessageDelegate;
import com.jd.dh.app.ui.inquiry.adapter.IMOperationBarAdapter;
import com.jd.dh.app.ui.inquiry.cache.ChattingCacheUtil;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.DiagnoseRoundHandler;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.dh.app.utils.eventBus.RevokeReEditEvent;
import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.dh.app.widgets.JDSendWelfareNoteView;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.dh.app.widgets.dialog.JDSelectDialog;
import com.jd.dh.app.widgets.paged_grid.ItemAction;
import com.jd.dh.app.widgets.paged_grid.GridItem;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.dh.statistics.Constants;
import com.jd.dh.statistics.JDStatisticsEngine;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.inquire.ui.ChatList.UIUtilAudioRecord;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.CameraHelper;
import jd.cdyjy.inquire.ui.UIHelper;
import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;
import jd.cdyjy.inquire.util.TimeUtils;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 会话——对话界面
 */
public class ChattingDialogueFragment extends BaseFragment {

    /**
     * Request code passed to Navigater.finishInquire. onActivityResult treats result code 1 for
     * this request as a finished inquiry and calls finishInquirySuccess, which marks the inquiry
     * finished locally and redraws the header and the bars.
     */
    public static final int REQUEST_CODE_INQUIRE_COMPLETE = 1;

    public static final int REQUEST_CODE_SEND_WELFARE = 2;

    /**
     * IM 服务的应用标识
     */
    private static final String IM_APP_ID = "YOUR_IM_APP_ID";

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * loads the class. scrollToChattingListBottom posts its delayed scroll here. Because the field
     * is static, one handler serves every instance of this fragment.
     */
    private static Handler uiHandler = new Handler();

    @BindView(R.id.chatting_record)
    TextView chattingRecord;

    @BindView(R.id.drawer_container)
    LinearLayout drawerContainer;

    /**
     * Input panel at the bottom. It receives the drawer items, a fragment manager and this
     * fragment as its parent. Other methods drive it through hideDrawer, sendQuickReply and
     * switchToKeyboard.
     */
    @BindView(R.id.activity_chatting_bottom_panel)
    ChattingBottomPanel bottomExtensionPanelView;

    /**
     * The send button reads this box and clears it. Quick-reply statements and RevokeReEditEvent
     * text are appended to it, so they add to whatever the doctor has already typed.
     */
    @BindView(R.id.editTextMiddle)
    EditText inputTextBox;

    /**
     * Container for the quick-reply child fragment. It is shown when the quick-reply grid item is
     * chosen and hidden again on every keyboard visibility change, or after a statement is picked.
     */
    @BindView(R.id.fl_function_fragment_2)
    FrameLayout functionFragmentView;

    @BindView(R.id.tv_call_back)
    TextView diagCallBackView;

    /**
     * Clicking this note hides it and sends 5 free questions through processSendWelfareAction.
     * updateViews hides it on every redraw.
     */
    @BindView(R.id.jdwn_welfare_send_note)
    JDSendWelfareNoteView sendWelfareNoteView;

    /**
     * Visible only while remainFreeWelfareTimes is above zero. updateRemainFreeTimes fills it with
     * the spanned count text.
     */
    @BindView(R.id.tv_remain_welfare_times)
    TextView remainWelfareTimesView;

    /**
     * Injected in onCreate through the controller component. It is used only to withdraw a
     * treatment plan when a forced revoke event arrives.
     */
    @Inject
    PdPlasterRepository plasterRepository;

    /**
     * 最后回复方：d 医生，p 患者
     */
    private String mLastReplyRole;

    /**
     * 消息发送到接收的pin
     */
    private String mTo;

    /**
     * 展示消息的ListView
     */
    @BindView(R.id.xplist)
    PullToTopLoadListView xpList;

    @BindView(R.id.iv_mask_image)
    ImageView maskImageView;

    /**
     * Session ids that history paging can walk through. When patientId is nonzero, onCreate
     * creates it holding only the inquiry's own sid. When patientId is 0 it stays null, and both
     * paging indexes stay at -1.
     */
    private List<String> sidList;

    /**
     * Index into sidList of the session loaded at the top of the list. An empty top page moves it
     * down by one while it is above 0, then reloads from the earlier session.
     */
    private int currTopSidIndex = -1;

    /**
     * Index into sidList of the session loaded at the bottom. An empty pull page moves it up by
     * one while it is below the last index, then reloads from the next session.
     */
    private int currBottomSidIndex = -1;

    /**
     * 倒计时剩余秒数
     */
    private long currTimeLeft = 0L;

    /**
     * One-second ticker started in onCreate. It is unsubscribed when the remaining time reaches
     * zero, when the inquiry is shown as finished, and in onDestroy. Each of these checks for null
     * and for an existing unsubscribe first.
     */
    private Subscription countDownSubscription;

    @BindView(R.id.jdlt_top_tip)
    JDLiteTipsView topTipsView;
    /**
     * 主线程消息处理
     */
    private ChatMessageEventHandler chatMessageEventHandler;

    /**
     * Created in onViewCreated from inquiryDetail. After any load without an anchor message
     * completes, it is asked to check for lost messages. It reports what it finds through
     * findLostChatMessageListener.
     */
    private ChatMessageDelegate chatMessageDelegate;

    private boolean isKeyboardShowing = false;

    /**
     * Set at the very start of onDestroy. A history result that arrives later is then dropped in
     * onNext instead of touching views that are going away.
     */
    private boolean isDestroyed = false;

    /**
     * 当前问诊信息的详细信息
     */
    @Nullable
    InquiryDetailEntity inquiryDetail;

    /**
     * 剩余免费追问次数
     */
    private int remainFreeWelfareTimes = 0;

    /**
     * 当前是否在后台
     * <p/>
     * {@link #onStart()}后false, {@link #onStop()}后true
     */
    private boolean inBackgroundRunning = false;

    private boolean isTransferring = false;

    /**
     * 当前轮次数
     */
    @BindView(R.id.chatting_round_count)
    TextView tvRoundCount;

    /**
     * 剩余时间
     */
    @BindView(R.id.leftTime)
    TextView diagLeftTime;

    /**
     * 当前状态
     */
    @BindView(R.id.leftTimeNotice)
    TextView diagStateIndicatorView;

    /**
     * 结束对话按钮
     */
    @BindView(R.id.tv_finish_diag)
    TextView finishDiagView;

    @BindView(R.id.tv_open_prescription)
    TextView openPrescriptionView;

    @BindView(R.id.llRegCode)
    LinearLayout llRegCode;

    @BindView(R.id.ivRegCode)
    ImageView ivRegCode;

    @BindView(R.id.regCode)
    TextView regCode;

    @BindView(R.id.dialogue_operation_bar)
    View bottomOperationBar;

    @BindView(R.id.free_reply_count_out_tip_layout)
    LinearLayout delpCover;

    /**
     * 问诊操作栏
     */
    @BindView(R.id.bottomOperatingBar)
    View bottomOperatingBar;

    /**
     * Child fragment manager captured in initViews. The phone-or-video picker dialog is shown
     * through it, so that dialog can be found again by its tag.
     */
    private FragmentManager managerTaking;

    /**
     * Looked up again by tag in initViews so a picker restored after recreation is kept. Each grid
     * action that needs a phone-or-video choice replaces it with a new instance.
     */
    private YZFreeInquireTakingDialog takingDialog;

    /**
     * Static flag that updateRemainFreeTimes sets to true when the remaining free-question count
     * is above zero. Since it is static, it holds the value from the most recent update by any
     * instance.
     */
    public static boolean isPackageBarShowing = false;

    /**
     * 是否同时有电话和视频问诊
     */
    private boolean diagPhoneAndVideo = false;
    /**
     * 电话问诊Id
     */
    private long tallDiagId = 0;
    /**
     * 视频问诊Id
     */
    private long videoDiagId = 0;

    /**
     * orderTime of the phone and video entries found in diagInfoList by initData. Both are passed
     * to the phone-or-video picker dialog.
     */
    private String tallPayTime;
    private String videoPayTime;

    /**
     * 录音
     */
    private UIUtilAudioRecord uiUtilAudioRecord;

    /**
     * Created in initViews. It owns the list view and the adapter, and every message append, state
     * update, sort and scroll in this fragment goes through it.
     */
    private UIUtilMessageList uiUtilMessageList;

    /**
     * Built on the first call to showReplyDialog and reused afterwards. Later calls only update
     * its cancelable flags and its items.
     */
    private JDSelectDialog selectDialog;

    @Inject
    YZInquireRepository yzInquireRepository;

    @Inject
    YZOpenRxRepository yzOpenRxRepository;
    @Inject
    YZDiagRepository yzDiagRepository;

    /**
     * Loading dialog opened by sendHisRx. doSendResult and showNoRxDialog close it before showing
     * their own result dialog.
     */
    private Dialog dialog;

    /**
     * The three input-drawer entries (gallery, camera, quick reply) handed to the bottom panel by
     * setupFunctionDrawerItems.
     */
    private List<GridItem> drawerItems;

    @BindView(R.id.operationBar)
    RecyclerView operationBar;

    @BindView(R.id.operationBarScrollZone)
    RecyclerView operationBarScrollZone;

    /**
     * Copied from inquiryDetail in initData. When it has more than one entry, it is scanned for
     * the phone and video diagnoses that feed tallDiagId, videoDiagId and diagPhoneAndVideo.
     */
    private List<DiagInfoEntity> diagInfoList;

    /**
     * Backing lists for the fixed grid and the scrollable grid. updateDiagState enables or
     * disables items of the second grid by passing their icon resource id, so those icon ids must
     * stay distinct within the list.
     */
    List<ChattingDrawerBean> itemList1;
    List<ChattingDrawerBean> itemList2;

    IMOperationBarAdapter operationAdapter1, operationAdapter2;

    /**
     * Hint bar about long-press actions. renderLongClickTipBar shows it until the current account
     * taps the acknowledge button.
     */
    @BindView(R.id.long_click_tip_bar)
    View longClickTipBar;

    @BindView(R.id.long_click_tip_known)
    View longClickKnown;

    /**
     * 拍照的照片路径
     */
    private String photoPath;

    /**
     * 创建新的ChattingDialogueFragment，初始化问诊类信息
     *
     * @return 新ChattingDialogueFragment的实例.
     */
    public static ChattingDialogueFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        // Stores the entity under the key "inquiry_detail", which onCreate reads back. Because it
        // travels in the arguments Bundle as a Serializable, it is restored with the fragment
        // after recreation.
        Bundle args = new Bundle();
        args.putSerializable("inquiry_detail", inquiryDetail);
        ChattingDialogueFragment fragment = new ChattingDialogueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * IM相关
     */
    private IMCoreClient imCoreClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path chosen by openCamera. A camera result that arrives after the
        // fragment was recreated can then still find the file in cameraChatting.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        // Injection fills the @Inject repositories. It must run before any click, event or IM
        // callback reaches code that uses them.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            inquiryDetail = (InquiryDetailEntity) bundle.getSerializable("inquiry_detail");
        }

        // Everything tied to the IM session is set up only when an inquiry came with the
        // arguments: the receiver pin mTo, the IM client, the main-thread handler and the
        // countdown.
        if (inquiryDetail != null) {
            mTo = inquiryDetail.userPin;
            imCoreClient = new IMCoreClient(getContext());
            // chatEventListener is a field initializer, so it already exists when onCreate runs.
            // From here on, messages for this sid arrive in its callbacks.
            imCoreClient.registerChatMessageEvent(inquiryDetail.sid, chatEventListener);
            // Created here, before onViewCreated, because the audio, image and lost-message
            // callbacks post their UI work to this handler.
            chatMessageEventHandler = new ChatMessageEventHandler(this);

            // A patientId of 0 leaves sidList null, so an empty history page does not move on to
            // another session id.
            if (0L != inquiryDetail.patientId) {
                sidList = new ArrayList<>();
                sidList.add(inquiryDetail.sid);
                currBottomSidIndex = 0;
                currTopSidIndex = 0;
            }

            // The countdown runs only for an inquiry with a timeout and a roundNum of -1, meaning
            // it has no round limit. Inquiries with a round limit show the round count instead.
            // timeOut is in milliseconds; for example, 90000 gives currTimeLeft 90.
            if (inquiryDetail.timeOut > 0 && inquiryDetail.roundNum == -1) {
                currTimeLeft = inquiryDetail.timeOut / 1000;
                // interval emits its first tick at once and then one per second. observeOn moves
                // every tick to the main thread so the TextView can be updated.
                countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Decrements before testing, so with 90 seconds the first tick
                                // already shows 89. On the ninetieth tick the value reaches 0, the
                                // ticker unsubscribes itself and the text is cleared.
                                currTimeLeft--;
                                if (currTimeLeft > 0) {
                                    diagLeftTime.setText(TimeUtils.formatTimeout2(currTimeLeft) + "后结束");
                                } else {
                                    if (!(countDownSubscription == null || countDownSubscription.isUnsubscribed())) {
                                        countDownSubscription.unsubscribe();
                                    }
                                    diagLeftTime.setText("");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else {
                if (!(countDownSubscription == null || countDownSubscription.isUnsubscribed())) {
                    countDownSubscription.unsubscribe();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_dialogue_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate. Without it, a capture taken while the fragment was
        // destroyed would lose its file path.
        outState.putString("photo_path", photoPath);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers. Every step below touches bound views,
        // so binding has to come first.
        ButterKnife.bind(this, view);

        // The delegate is created before initData because the first history load calls
        // checkLostChatMessage on it when it completes.
        chatMessageDelegate = new ChatMessageDelegate(inquiryDetail);
        chatMessageDelegate.setOnFindLostChatMessageListener(findLostChatMessageListener);
        initData();
        initViews(view);

        setupFunctionDrawerItems();

        bottomExtensionPanelView.setParentFramgent(this);
        initOperationBar();

        // On every keyboard change the drawer is hidden while the keyboard shows, the function
        // area is collapsed, and the list is scrolled to the bottom so the newest message stays
        // visible above the keyboard.
        new SoftKeyboardListener(getActivity()).setListener(new SoftKeyboardListener.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
                drawerContainer.setVisibility(isShow ? View.GONE : View.VISIBLE);
                isKeyboardShowing = isShow;
                functionFragmentView.setVisibility(View.GONE);
                scrollToChattingListBottom();
            }
        });
    }

    /**
     * Builds the two operation grids, each four columns wide. The first holds four fixed items and
     * cannot scroll. The second holds nine items and is shown or hidden by the fourth fixed item.
     * Each grid's listener dispatches on the operation tag that its adapter reports.
     */
    private void initOperationBar() {
        boolean endInquireEnabled = false;
        // Only diagnoseStatus 3 enables ending the dialogue. The same flag also gates refunds
        // further down. updateDiagState recomputes both after each status refresh.
        if (3 == inquiryDetail.diagnoseStatus) {
            endInquireEnabled = true;
        }

        operationBar.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        boolean isEnablePhone = isEnablePhone(inquiryDetail.diagType);

        itemList1 = new ArrayList<>();
        // The first fixed slot offers the acupoint plaster for a treatment-plan diagType and the
        // prescription tool for every other type. Both routes end up in this listener's switch.
        if (Constants.IS_TREAT_PLAN_SERVICE(inquiryDetail.diagType)) {
            itemList1.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_plaster, R.drawable.ic_im_drawer_plaster, "穴位贴敷", false, true));
        } else {
            itemList1.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_open_rx, R.drawable.ic_open_rx_disabled, "辨证开方", false, true));
        }
        itemList1.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_phone, R.drawable.ic_phone_inquire_disabled, "电话沟通", false, isEnablePhone));
        itemList1.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_quick_reply, R.drawable.ic_quick_reply_disabled, "快捷回复", false, true));
        itemList1.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_more, R.drawable.ic_im_drawer_more, "更多功能", false, true));
        operationAdapter1 = new IMOperationBarAdapter(false, itemList1, new IMOperationBarAdapter.OnDrawerItemClickListener() {
            @Override
            public void onDrawerItemClick(String operationTag, boolean open) {
                switch (operationTag) {
                    case "opt_pinned_1":    // 辨证开方
                        // When both a phone and a video diagnosis exist, the doctor first picks
                        // one. A picked type 3 uses tallDiagId, type 2 uses videoDiagId, and any
                        // other value keeps the inquiry's own diagId.
                        if (diagPhoneAndVideo) {
                            takingDialog = YZFreeInquireTakingDialog.newInstance(new YZFreeInquireTakingDialog.OnFreeCountSelectedListener() {
                                @Override
                                public void onFreeCountSelected(int type) {
                                    long diagId = inquiryDetail.diagId;
                                    if (type == 3) {
                                        diagId = tallDiagId;
                                    }
                                    if (type == 2) {
                                        diagId = videoDiagId;
                                    }

                                    long patientId = inquiryDetail.patientId;
                                    // Exactly one of the two ids is kept. With status 3 and diagId
                                    // 42 the call gets diagId 42 and patientId -1. With any other
                                    // status it gets diagId -1 and the real patientId.
                                    if (3 == inquiryDetail.diagnoseStatus) {
                                        patientId = -1L;
                                    } else {
                                        diagId = -1L;
                                    }
                                    Navigater.gotoQuickYzOpenRxActivity(getActivity(), -1, false, diagId, patientId, inquiryDetail.userPin, inquiryDetail.sid, inquiryDetail.diagType);
                                }
                            }, tallPayTime, videoPayTime);
                            takingDialog.show(managerTaking, YZFreeInquireTakingDialog.class.getSimpleName());
                        } else {

                            // Without the picker, patientId is always passed. diagId is kept only
                            // for status 3, as the comment below says.
                            long diagId = inquiryDetail.diagId;
                            long patientId = inquiryDetail.patientId;

                            // 非进行中的问诊不传 diagId
                            if (3 != inquiryDetail.diagnoseStatus) {
                                diagId = -1L;
                            }

                            Navigater.gotoQuickYzOpenRxActivity(getActivity(), -1, false, diagId, patientId, inquiryDetail.userPin, inquiryDetail.sid, inquiryDetail.diagType);
                        }
                        break;
                    case "opt_pinned_2":    // 电话沟通
                        // Opens the phone consultation with request code 10020. onActivityResult
                        // has no case for that code, so the result falls to the default branch.
                        Navigater.gotoYzPhoneInquireActivity(ChattingDialogueFragment.this, inquiryDetail.diagId, 10020);
                        break;
                    case "opt_pinned_3":    // 快捷回复
                        // Swaps the drawer for the function area. The quick-reply fragment is
                        // added to that area only once.
                        functionFragmentView.setVisibility(View.VISIBLE);
                        drawerContainer.setVisibility(View.GONE);
                        // Open quick reply fragment.
                        FragmentManager fragmentManager = getChildFragmentManager();

                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // The tag lookup keeps repeated taps from stacking a second fragment. When
                        // one already exists, making the container visible again shows the
                        // fragment that was added before.
                        Fragment oldFragment = fragmentManager.findFragmentByTag("chatting_quick_reply_fragment");
                        if (oldFragment == null) {
                            ChattingPanelQuickReplyFragment quickReplyFragment = new ChattingPanelQuickReplyFragment();
                            ft.add(R.id.fl_function_fragment_2, quickReplyFragment, "chatting_quick_reply_fragment");
                            ft.show(quickReplyFragment).commit();

                            quickReplyFragment.setStatementClickListener(new ChattingPanelQuickReplyFragment.OnQuickReplyStatementClickListener() {
                                @Override
                                public void onQuickReplyStatementClick(String statement) {
                                    // The statement is appended after the existing text and the
                                    // cursor is moved to the end. The function area then closes
                                    // and the drawer returns.
                                    inputTextBox.append(statement);
                                    Editable finalContent = inputTextBox.getText();
                                    inputTextBox.setSelection(TextUtils.isEmpty(finalContent) ? 0 : finalContent.length());

                                    functionFragmentView.setVisibility(View.GONE);
                                    drawerContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        break;

                    case "opt_pinned_4":    // 更多功能
                        // `open` comes from the adapter's toggle state for this item. The scroll
                        // grid is reset to its first row each time it is shown.
                        operationBarScrollZone.setVisibility(open ? View.VISIBLE : View.GONE);
                        operationBarScrollZone.scrollToPosition(0);
                        break;

                    case "opt_pinned_5":    // 穴位贴敷
                        // The plaster screen always gets both diagId and patientId. Unlike the
                        // prescription path, the status is not checked here.
                        long diagId = inquiryDetail.diagId;
                        long patientId = inquiryDetail.patientId;
                        Navigater.gotoYzOpenPlasterActivity(getActivity(), -1, false, diagId, patientId, inquiryDetail.sid);
                        break;
                }
            }
        });

        operationBar.setAdapter(operationAdapter1);

        boolean isEnableVideo = isEnableVideo(inquiryDetail.diagType);

        // The free-question bag is disabled for convenience-clinic inquiries. Refund needs status
        // 3 and a diagType that is not scan-code.
        boolean isEnableFreeBag = !Constants.IS_CONVENIENCE_CLINIC(inquiryDetail.diagType);
        boolean isScanCode = Constants.IS_SCAN_CODE(inquiryDetail.diagType);
        boolean refundEnabled = endInquireEnabled && !isScanCode;

        // 添加第二个 recyclerview
        operationBarScrollZone.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));

        itemList2 = new ArrayList<>();
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_end_chat, R.drawable.ic_end_inquire_disabled, "结束对话", false, endInquireEnabled));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_inquire_table, R.drawable.ic_inquire_table_disabled, "补填问诊单", false, true));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_free_bag, R.drawable.ic_free_inquire_bag_disabled, "赠送提问", false, isEnableFreeBag));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_scale_table, R.drawable.ic_scale_table_disabled, "量表", false, true));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_send_image, R.drawable.ic_image_upload_disabled, "图片", false, true));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_follow_up, R.drawable.ic_followup_disabled, "随访计划", false, true));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_refund, R.drawable.ic_refund_inquire_disabled, "退款", false, refundEnabled));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_im_drawer_patient_teach, R.drawable.ic_patient_material_disabled, "患教资料", false, true));
        itemList2.add(new ChattingDrawerBean(R.drawable.ic_patient_material_video, R.drawable.ic_patient_material_video_trans, "视频沟通", false, isEnableVideo));

        operationAdapter2 = new IMOperationBarAdapter(true, itemList2, new IMOperationBarAdapter.OnDrawerItemClickListener() {
            @Override
            public void onDrawerItemClick(String operationTag, boolean open) {
                switch (operationTag) {
                    case "opt_scrollable_1":    // 结束对话
                        // Ending follows the same picker rule as prescribing. The status-3 check
                        // runs after the choice, so the picker still opens for an inquiry that
                        // cannot be ended, and only then shows the "cannot end" toast.
                        if (diagPhoneAndVideo) {
                            takingDialog = YZFreeInquireTakingDialog.newInstance(new YZFreeInquireTakingDialog.OnFreeCountSelectedListener() {
                                @Override
                                public void onFreeCountSelected(int type) {
                                    long diagId = inquiryDetail.diagId;
                                    if (type == 3) {
                                        diagId = tallDiagId;
                                    }
                                    if (type == 2) {
                                        diagId = videoDiagId;
                                    }
                                    if (3 == inquiryDetail.diagnoseStatus) {
                                        Navigater.finishInquire(ChattingDialogueFragment.this, diagId, 0,
                                                REQUEST_CODE_INQUIRE_COMPLETE);
                                    } else {
                                        ToastUtil.show("不能结束问诊");
                                    }
                                }
                            }, tallPayTime, videoPayTime);
                            takingDialog.show(managerTaking, YZFreeInquireTakingDialog.class.getSimpleName());
                        } else {
                            if (3 == inquiryDetail.diagnoseStatus) {
                                Navigater.finishInquire(ChattingDialogueFragment.this, inquiryDetail.diagId, 0,
                                        REQUEST_CODE_INQUIRE_COMPLETE);
                            } else {
                                ToastUtil.show("不能结束问诊");
                            }
                        }
                        break;
                    case "opt_scrollable_2":    // 填写问诊单
                        if (getActivity() != null) {
                            Navigater.gotoInquiryTableActivity(getActivity(),
                                    "im",
                                    inquiryDetail.patientId,
                                    inquiryDetail.doctorId);
                        }
                        break;
                    case "opt_scrollable_3":    // 点击赠送免费问诊
                        FragmentManager manager = getChildFragmentManager();
                        // Reuses a dialog still registered under its class name, for example after
                        // recreation. Otherwise it builds one whose selection sends that many free
                        // questions through processSendWelfareAction.
                        YZFreeInquireBagDialog dialog = (YZFreeInquireBagDialog) manager.findFragmentByTag(YZFreeInquireBagDialog.class.getSimpleName());
                        if (dialog == null) {
                            dialog = YZFreeInquireBagDialog.newInstance(new YZFreeInquireBagDialog.OnFreeCountSelectedListener() {
                                @Override
                                public void onFreeCountSelected(int count) {
                                    processSendWelfareAction(count);
                                }
                            });
                        }
                        dialog.show(manager, YZFreeInquireBagDialog.class.getSimpleName());
                        break;
                    case "opt_scrollable_4":    // 量表
                        // Opens the scale page in the in-app web activity with the patient id
                        // appended as a query parameter.
                        Navigater.gotoYzWebActivity(getActivity(), "https://clinic-portal.example/docfollow/interrogationTableAndScale?pageType=scalePage&single=true&patientId=" + inquiryDetail.patientId);
                        break;

                    case "opt_scrollable_5":    // 图片
                        FragmentManager manager2 = getChildFragmentManager();
                        ImageUploadDialog dialog2 = (ImageUploadDialog) manager2.findFragmentByTag(ImageUploadDialog.class.getSimpleName());
                        if (dialog2 == null) {
                            dialog2 = ImageUploadDialog.newInstance(new ImageUploadDialog.UploadWayListener() {
                                @Override
                                public void onGalleryChosen() {
                                    // Gallery selection needs write-storage permission. Request
                                    // code 1013 brings the picked images back to onImageSelect
                                    // through onActivityResult.
                                    PermissionUtils.requestPermissionsWithoutAlert(getActivity(), new PermissionUtils.RequestPermissionsCallback() {
                                        @Override
                                        public void onAllPermissionsGranted() {
                                            ImageSelectUtils imageSelectUtils = new ImageSelectUtils(getActivity());
                                            imageSelectUtils.showGalleryActivity(ChattingDialogueFragment.this, true,
                                                    1013);
                                        }

                                        @Override
                                        public void onSomePermissionDenied() {
                                            ToastUtils.show(getActivity(), "请打开 存储 权限");
                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                @Override
                                public void onCameraChosen() {
                                    // The camera needs both storage and camera permissions. If
                                    // either is denied, nothing happens.
                                    PermissionUtils.requestPermissionsWithoutAlertAndToast(getActivity(), new PermissionUtils.RequestPermissionsCallback() {
                                        @Override
                                        public void onAllPermissionsGranted() {
                                            openCamera();
                                        }

                                        @Override
                                        public void onSomePermissionDenied() {

                                        }
                                    }, new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"), new Pair<>(Manifest.permission.CAMERA, "相机"));
                                }
                            });
                        }
                        dialog2.show(manager2, ImageUploadDialog.class.getSimpleName());
                        break;

                    case "opt_scrollable_6":    // 随访计划
                        Navigater.gotoYzWebActivity(getActivity(), "https://clinic-portal.example/docfollow/follow_up_list?patientId=" + inquiryDetail.patientId);
                        break;

                    // Refund mirrors ending: the same picker and the same status-3 requirement,
                    // then Navigater.refundInquire with the chosen diagnosis id.
                    case "opt_scrollable_7":    // 退款
                        if (diagPhoneAndVideo) {
                            takingDialog = YZFreeInquireTakingDialog.newInstance(new YZFreeInquireTakingDialog.OnFreeCountSelectedListener() {
                                @Override
                                public void onFreeCountSelected(int type) {
                                    long diagId = inquiryDetail.diagId;
                                    if (type == 3) {
                                        diagId = tallDiagId;
                                    }
                                    if (type == 2) {
                                        diagId = videoDiagId;
                                    }
                                    if (3 == inquiryDetail.diagnoseStatus) {
                                        Navigater.refundInquire(ChattingDialogueFragment.this, diagId, 1);
                                    } else {
                                        ToastUtil.show("不能退款");
                                    }
                                }
                            }, tallPayTime, videoPayTime);
                            takingDialog.show(managerTaking, YZFreeInquireTakingDialog.class.getSimpleName());
                        } else {
                            if (3 == inquiryDetail.diagnoseStatus) {
                                Navigater.refundInquire(ChattingDialogueFragment.this, inquiryDetail.diagId, 1);
                            } else {
                                ToastUtil.show("不能退款");
                            }
                        }
                        break;
                    case "opt_scrollable_8":    // 患教资料
                        // Patient-education material opens only when doctor info is loaded and
                        // both department ids are positive. Otherwise the tap has no effect.
                        if (Contants.docInfo != null) {
                            long deptId1 = Contants.docInfo.firstDepartmentId;
                            long deptId2 = Contants.docInfo.secondDepartmentId;
                            if (deptId1 > 0 && deptId2 > 0) {
                                Navigater.gotoYzWebActivity(getActivity(), "https://clinic-portal.example/docfollow/articlepage?firstDepartmentId=" + deptId1 + "&secondDepartmentId=" + deptId2 + "&patientId=" + inquiryDetail.patientId);
                            }
                        }
                        break;
                    case "opt_scrollable_9":    // 视频沟通
                        Navigater.gotoVideo(getContext(), inquiryDetail);
                        break;
                }
            }
        });
        operationBarScrollZone.setAdapter(operationAdapter2);
    }

    /**
     * 可视沟通服务
     *
     * @param diagType diagType
     * @return boolean
     */
    private boolean isEnableVideo(int diagType) {
        // A diagType enables video if it is a video service or one of the four shared kinds:
        // common, treatment plan, scan code or convenience clinic.
        boolean isEnableVideo = Constants.IS_VIDEO_SERVICE(diagType) ||
                Constants.IS_COMMON_SERVICE(diagType) ||
                Constants.IS_TREAT_PLAN_SERVICE(diagType) ||
                Constants.IS_SCAN_CODE(diagType) ||
                Constants.IS_CONVENIENCE_CLINIC(diagType);
        return isEnableVideo;
    }

    /**
     * 电话沟通服务
     *
     * @param diagType diagType
     * @return boolean
     */
    private boolean isEnablePhone(int diagType) {
        // Same shared kinds as isEnableVideo. The only difference is that the phone-service
        // predicate replaces the video one.
        boolean isEnablePhoneAndVideo = Constants.IS_PHONE_SERVICE(diagType) ||
                Constants.IS_COMMON_SERVICE(diagType) ||
                Constants.IS_TREAT_PLAN_SERVICE(diagType) ||
                Constants.IS_SCAN_CODE(diagType) ||
                Constants.IS_CONVENIENCE_CLINIC(diagType);
        return isEnablePhoneAndVideo;
    }

    /**
     * 图片、拍照和快捷回复
     */
    private void setupFunctionDrawerItems() {
        // The panel shows these items in list order. The gallery item hides the drawer only after
        // permission is granted, while the camera item hides it right away, whatever the
        // permission result.
        drawerItems = new LinkedList<>();

        drawerItems.add(new GridItem(R.drawable.chatting_input_function_select_photos, "图片", new ItemAction() {
            @Override
            public void perform() {
                PermissionUtils.requestPermissionsWithoutAlertAndToast(getActivity(), new PermissionUtils.RequestPermissionsCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        ImageSelectUtils imageSelectUtils = new ImageSelectUtils(getActivity());
                        imageSelectUtils.showGalleryActivity(ChattingDialogueFragment.this, true,
                                1013);

                        bottomExtensionPanelView.hideDrawer();
                    }

                    @Override
                    public void onSomePermissionDenied() {

                    }
                }, new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"));
            }
        }));

        drawerItems.add(new GridItem(R.drawable.chatting_input_function_photograph, "拍照", new ItemAction() {
            @Override
            public void perform() {
                PermissionUtils.requestPermissionsWithoutAlertAndToast(getActivity(), new PermissionUtils.RequestPermissionsCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        openCamera();
                    }

                    @Override
                    public void onSomePermissionDenied() {

                    }
                }, new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"), new Pair<>(Manifest.permission.CAMERA, "相机"));

                bottomExtensionPanelView.hideDrawer();
            }
        }));

        drawerItems.add(new GridItem(R.drawable.chatting_input_function_quick_reply, "快捷回复", new ItemAction() {
            @Override
            public void perform() {
                // 快捷回复按钮
                bottomExtensionPanelView.sendQuickReply();
            }
        }));

        bottomExtensionPanelView.setDrawerItems(drawerItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_INQUIRE_COMPLETE:
                // The finish screen reports success with result code 1. Any other result leaves
                // the inquiry as it was.
                if (resultCode == 1) {
                    finishInquirySuccess();
                }
                break;

            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK for request code 3, the prescription draft cached for this
                    // patient is removed, the same step taken when a template2 message with id
                    // 00010002 arrives.
                    RxDraftCache rxDraftCache = new RxDraftCache(getActivity());
                    rxDraftCache.clearDraft(inquiryDetail.patientId);
                }
                break;

            case 1013:
            // 1013 is the gallery request and 1015 the preview started by cameraChatting. Both
            // return ImageSelectUtils results, and a null Intent, as when the user backs out, is
            // ignored.
            case 1015:
                if (data != null) {
                    onImageSelect(data);
                }
                break;

            // The camera result is handled whatever the result code, so cameraChatting
            // checks that the file exists.
            case CameraHelper.REQUEST_CAMERA:
                cameraChatting();
                break;

            default:
                break;
        }
    }

    /**
     * Activiy Lifecycle start on activity start.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Marks the screen as visible again, so incoming messages get read notifications and reply
        // prompts. Messages stored while in the background are marked read for this sid.
        inBackgroundRunning = false;
        ChattingDataManager.setMessageReadState(mTo, inquiryDetail.sid);
    }

    /**
     * 注册sensor
     */
    @Override
    public void onResume() {
        // The audio sensor is registered on every resume and unregistered in onPause, so it is
        // only active while the chat is on screen.
        uiUtilAudioRecord.registerSensorEvent();
        super.onResume();
    }

    @Override
    public void onPause() {
        uiUtilAudioRecord.unregisterSensorEvent();

        super.onPause();

        // Calls destroy on the list adapter after the pause. onResume does not create a new
        // adapter.
        if (uiUtilMessageList.getAdapter() != null) {
            uiUtilMessageList.getAdapter().destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While this flag is true, the chat listener skips read notifications and reply-option
        // dialogs for incoming messages.
        inBackgroundRunning = true;

        // 清除通知栏
        EventBus.getDefault().post(new ClearPatientUnreadEvent(inquiryDetail.sid));
    }

    @Override
    public void onDestroy() {
        // Set before anything else so a history load still in flight drops its result. The
        // EventBus unregister pairs with the register in onCreate.
        isDestroyed = true;

        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Ends the IM registration made in onCreate. The countdown is stopped after it so no tick
        // runs on a destroyed view.
        imCoreClient.destroy();
        if (!(countDownSubscription == null || countDownSubscription.isUnsubscribed())) {
            countDownSubscription.unsubscribe();
        }
    }

    public void requestCheckAudioAuth() {
        // Storage and record-audio permissions are requested together. Only when both are granted
        // does the panel switch input through switchToKeyboard; a denial does nothing.
        PermissionUtils.requestPermissionsWithoutAlertAndToast(getActivity(), new PermissionUtils.RequestPermissionsCallback() {
            @Override
            public void onAllPermissionsGranted() {
                bottomExtensionPanelView.switchToKeyboard();
            }

            @Override
            public void onSomePermissionDenied() {

            }
        }, new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"), new Pair<>(Manifest.permission.RECORD_AUDIO, "录音"));

    }

    private void initViews(@NonNull View rootView) {
        // Pull-to-top loads older messages anchored on the first item with isPull false. Bottom
        // loading anchors on the last item, and isPull is true only when such an item exists, so
        // an empty list does a non-pull load.
        uiUtilMessageList = new UIUtilMessageList(getActivity(), new PullToTopLoadListView.ChattingListCallback() {
            @Override
            public void onTopRefresh() {
                TbChatMessages topMessage = uiUtilMessageList.getFirstMsgItem();
                loadHistoryChattingMessages(inquiryDetail.sid, topMessage, 0, false, false, false);
            }

            @Override
            public void onBottomLoad() {
                TbChatMessages bottomMessage = uiUtilMessageList.getLastItem();
                loadHistoryChattingMessages(inquiryDetail.sid, bottomMessage, 0, bottomMessage != null, false, false);
            }
        });
        uiUtilMessageList.initView2(rootView);
        // The adapter gets the receiver pin, the diagId as a string and the inquiry. It must exist
        // before the first history result is added.
        uiUtilMessageList.initListViewAdapter(mTo, null, String.valueOf(inquiryDetail.diagId), inquiryDetail);

        // set long press image mask
        uiUtilMessageList.setMaskImage(maskImageView);

        // audio-record initial.
        uiUtilAudioRecord = new UIUtilAudioRecord(getActivity(), new UIUtilAudioRecord.SendVoiceMessageProxy() {
            @Override
            public void sendVoiceMessage(final String path, final int duration) {
                chatMessageEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(path)) {
                            if (getContext() != null) {
                                ToastUtil.show("录制语音文件失败，请重试");
                            }
                        } else {
                            if (duration <= 0) {
                                if (getContext() != null) {
                                    ToastUtil.show("语音录制的事件太短了，请重新录制～");
                                }
                            } else {
                                onSendVoiceMessage(path, duration);
                            }
                        }
                    }
                });
            }
        });
        uiUtilAudioRecord.initView(rootView);
        uiUtilAudioRecord.initSensorEvent(false);
        initBottomInputPanelView();

        sendWelfareNoteView.setOnSendWelfareClickListener(new JDSendWelfareNoteView.OnSendWelfareClickListener() {
            @Override
            public void onWelfareClick(JDSendWelfareNoteView view) {
                view.hide();
                // Tapping the note sends a fixed bag of 5 free questions. The note hides itself
                // first, so a second tap cannot send another bag.
                processSendWelfareAction(5);
            }
        });

        // Draws the status header, bottom bar and free-question count from the inquiry as it was
        // passed in. updateDiagState redraws them after each server refresh.
        updateViews();

        topTipsView.show(10000);

        renderLongClickTipBar();

        // Captured here so the grid actions reuse one manager. A picker dialog restored by the
        // system is found again by its tag.
        managerTaking = getChildFragmentManager();
        takingDialog = (YZFreeInquireTakingDialog) managerTaking.findFragmentByTag(YZFreeInquireTakingDialog.class.getSimpleName());
    }

    /**
     * 长按提示条的显示与关闭
     */
    private void renderLongClickTipBar() {
        // The key includes the logged-in pin, so each account on the device sees the tip until it
        // acknowledges it once.
        String spKey = "longClickTip_" + LoginSession.getPin();
        JDLocalCache cache = new JDLocalCache(getActivity(), "long_click_cache");
        if (cache.getBoolean(spKey, false)) {
            longClickTipBar.setVisibility(View.GONE);
        } else {
            longClickTipBar.setVisibility(View.VISIBLE);
        }

        // Giving the bar its own empty click listener makes it consume taps, so they do not reach
        // the views beneath it.
        longClickTipBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing!
            }
        });

        longClickKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the acknowledgement in the "long_click_cache" store. Later screens read
                // the same key and keep the bar hidden.
                cache.putBoolean(spKey, true);
                longClickTipBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载历史消息，初始化医生与患者的联系人信息
     */
    private void initData() {
        // The first load has no anchor message and is not a pull. isFirst is true, so round data
        // and the reply-option prompt are set up from its result.
        loadHistoryChattingMessages(inquiryDetail.sid, null, 0, false, false, true);
        // Puts a contact for the doctor pin (uid only) and one for the patient pin, with name and
        // formatted avatar URL, into the shared AppConfig instance.
        TbContactInfo doctor = new TbContactInfo();
        doctor.uid = inquiryDetail.doctorPin;
        AppConfig.getInst().putContactInfo(doctor);
        TbContactInfo patientInfo = new TbContactInfo();
        patientInfo.mShowName = inquiryDetail.patientName;
        patientInfo.uid = inquiryDetail.userPin;
        patientInfo.avatar = CoreCommonUtils.formatImgUrl(inquiryDetail.patient.avatar);
        AppConfig.getInst().putContactInfo(patientInfo);

        //是否同时有电话和视频问诊
        diagInfoList = inquiryDetail.diagInfoList;
        // Looks only when there is more than one diagnosis, and skips common-service entries. For
        // [common, phone id 11, video id 12] the ids become 11 and 12 and the flag turns true.
        // With only a phone entry the flag stays false and no picker is shown.
        if (diagInfoList != null && diagInfoList.size() > 1) {
            for (DiagInfoEntity diaginfo : diagInfoList) {
                if (!Constants.IS_COMMON_SERVICE(diaginfo.diagType)) {
                    if (Constants.IS_PHONE_SERVICE(diaginfo.diagType)) {
                        tallDiagId = diaginfo.diagId;
                        tallPayTime = diaginfo.orderTime;
                    }
                    if (Constants.IS_VIDEO_SERVICE(diaginfo.diagType)) {
                        videoDiagId = diaginfo.diagId;
                        videoPayTime = diaginfo.orderTime;
                    }
                }
            }
            if (tallDiagId != 0 && videoDiagId != 0) {
                diagPhoneAndVideo = true;
            }
        }
    }

    private void cameraChatting() {
        File file = new File(photoPath);
        // Goes on only if the file openCamera prepared exists. The camera result is handled
        // whatever its result code, so this check decides whether there is a photo to send.
        if (file.exists()) {
            //发送广播通知系统相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(photoPath));
            intent.setData(uri);
            getContext().sendBroadcast(intent);

            ImageSelectUtils utils = new ImageSelectUtils(getActivity());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photoPath);
            // The photo goes through the image preview with request code 1015. Its result reaches
            // onImageSelect like a gallery pick.
            utils.showActivityImageSelect(this, paths, 1015);
        }
    }

    /**
     * 选择图片
     *
     * @param data
     */
    private void onImageSelect(@NonNull Intent data) {
        @SuppressWarnings("unchecked")
        ArrayList<ImageSelectUtils.ImageInfo> imageInfos = data.getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);

        // A null or empty selection returns at once, so nothing is sent.
        if (imageInfos == null || imageInfos.isEmpty()) return;// Nothing to do.

        for (int i = 0; i < imageInfos.size(); i++) {
            ImageSelectUtils.ImageInfo imageInfo = imageInfos.get(i);
            String photoPath;
            // Image type 0 sends the original file. Every other type sends the thumbnail. The
            // local photoPath shadows the field of the same name.
            if (imageInfo.getImageType() == 0) {
                photoPath = imageInfo.getLocalPath();   // 原图
            } else {
                photoPath = imageInfo.getThumbnailPath();   // 缩略图
            }

            // An unreadable image stops the whole loop after the toast. Images earlier in the
            // selection have already been sent; later ones are not.
            if (TextUtils.isEmpty(photoPath)) {
                if (getContext() != null) {
                    ToastUtil.show("无法读取您选择的照片，请重新选择");
                }
                return;
            }

            // Each image becomes its own message. onSendImageMessage also copies this path into
            // the photoPath field.
            onSendImageMessage(imageInfo, photoPath);
        }
    }

    /**
     * 初始化底部输入面板
     */
    private void initBottomInputPanelView() {
        // The panel gets the enclosing fragment manager from getFragmentManager, not this
        // fragment's child manager. The two listeners it requires do nothing here.
        bottomExtensionPanelView.setFragmentManager(getFragmentManager());
        bottomExtensionPanelView.setFunctionDrawerStateChangedListener(new ChattingBottomPanel.OnFunctionDrawerStateChangedListener() {
            @Override
            public void onDrawerStateChanged(boolean isOpened) {

            }
        });
        bottomExtensionPanelView.setOnInputModeChangeListener(new ChattingBottomPanel.OnInputModeChangeListener() {
            @Override
            public void onModeChanged(int newMode) {
            }
        });
    }

    /**
     * 更新page view
     */
    private void updateViews() {
        // The finished flag is worked out once and passed to each step. The steps then hide the
        // welfare note, the registration code and the cover, and finally refresh the free-question
        // text.
        boolean isDiagFinished = InquiryConstants.isInquiryFinished(inquiryDetail.diagnoseStatus);

        updateDiagStatusIndicatorView(inquiryDetail.diagnoseStatus, isDiagFinished);

        updateBottomOperationBar(inquiryDetail.diagnoseStatus, isDiagFinished);

        sendWelfareNoteView.hide();

        llRegCode.setVisibility(View.GONE);
        delpCover.setVisibility(View.GONE);

        updateRemainFreeTimes(isDiagFinished);
    }

    /**
     * 更新剩余的免费追问次数
     */
    private void updateRemainFreeTimes(boolean isDiagFinished) {
        // packageNum is copied into remainFreeWelfareTimes first, so the text reflects the latest
        // server value written by updateDiagState.
        updateRemainFreeWelfareTimes();

        isPackageBarShowing = remainFreeWelfareTimes > 0;
        remainWelfareTimesView.setVisibility(isPackageBarShowing ? View.VISIBLE : View.GONE);

        if (remainFreeWelfareTimes > 0) {
            // 例如：患者还有 4 次追问机会
            String s;
            // Counts up to 999 are shown as is, and larger ones as "999+", so the text stays
            // short.
            if (remainFreeWelfareTimes <= 999) {
                s = String.valueOf(remainFreeWelfareTimes);
            } else {
                s = "999+";
            }

            SpannableStringBuilder remainTimesSpanBuilder = new SpannableStringBuilder(String.format(Locale.CHINA, "患者还有 %s 次追问机会", s));
            // Index 5 is where the number starts, right after the four-character lead and its
            // space. For 4 the span covers index 5 to 6. For "999+" it covers 5 to 9.
            int spanStart = 5,
                    spanEnd = spanStart + s.length();

            // The count is drawn at 16 dip and bold. Both spans are set on the same range.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            remainTimesSpanBuilder.setSpan(absoluteSizeSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            remainTimesSpanBuilder.setSpan(styleSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            remainWelfareTimesView.setText(remainTimesSpanBuilder);
        }
    }

    /**
     * 更新诊断状态UI显示
     *
     * @param diagStu
     * @param isDiagFinished
     */
    private void updateDiagStatusIndicatorView(int diagStu, boolean isDiagFinished) {
        // A finished inquiry shows the grey "completed" state, clears the round and time texts and
        // stops the countdown. Any other status keeps the green style: 15 shows "confirmed", 1
        // "awaiting consultation", and everything else "in progress".
        if (isDiagFinished) {
            diagStateIndicatorView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ddtl_circle_chatting_online), null, null, null);
            diagStateIndicatorView.setText("已完成");
            diagStateIndicatorView.setTextColor(Color.parseColor("#FF7D7D7D"));

            tvRoundCount.setText("");
            diagLeftTime.setText("");

            if (!(countDownSubscription == null || countDownSubscription.isUnsubscribed())) {
                countDownSubscription.unsubscribe();
            }
        } else if (15 == diagStu) {
            diagStateIndicatorView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ddtl_circle_contact_online), null, null, null);
            diagStateIndicatorView.setText("已确认");
            diagStateIndicatorView.setTextColor(Color.parseColor("#FF89916B"));
        } else {
            diagStateIndicatorView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ddtl_circle_contact_online), null, null, null);
            diagStateIndicatorView.setText((diagStu == 1 ? "待接诊" : "进行中"));
            diagStateIndicatorView.setTextColor(Color.parseColor("#FF89916B"));
        }

        // Round text shows only for an unfinished inquiry with a round limit. With
        // replyLimitNumbers 5 and roundNum 3 it shows round 3 of 5. roundNum 0 would give 6, which
        // is capped to 5. The countdown text is cleared because both share the header.
        if (!isDiagFinished && inquiryDetail.roundNum != -1 && inquiryDetail.replyLimitNumbers > 0) {
            int showRound = inquiryDetail.replyLimitNumbers - inquiryDetail.roundNum + 1;
            int totalRound = inquiryDetail.replyLimitNumbers;
            if (showRound > totalRound) showRound = totalRound;
            String roundState = getContext().getResources().getString(R.string.curr_round_state, showRound, totalRound);
            tvRoundCount.setText(roundState);
            diagLeftTime.setText("");
        }
    }

    /**
     * 底部操作条更新
     *
     * @param diagStu        当前问诊状态
     * @param isDiagFinished 是否已结束
     */
    private void updateBottomOperationBar(int diagStu, boolean isDiagFinished) {
        // The callback view is hidden on every redraw. The finish button is hidden when the
        // inquiry is finished or its status is 1.
        diagCallBackView.setVisibility(View.GONE);
        updatePrescriptionBarState();
        finishDiagView.setVisibility(isDiagFinished || diagStu == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置处方按钮文本
     */
    private void updatePrescriptionBarState() {
        String openPrescriptionText = "开具处方";
        openPrescriptionView.setText(openPrescriptionText);
        openPrescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    private void queryComponentConfig() {
    }

    private void resetOpenPrescriptionText(final String text) {
        // Runs the change on the UI thread, so callers on other threads can use it. The host
        // activity must still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openPrescriptionView.setText(text);
                openPrescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        });
    }

    private void finishInquirySuccess() {
        // Status 5 is what initRoundData maps to period 2. The round handler is set to that period
        // and removes its round messages before the views are redrawn from the new status.
        inquiryDetail.diagnoseStatus = 5;
        if (diagnoseRoundHandler != null) {
            diagnoseRoundHandler.diagPeriod = 2;
            diagnoseRoundHandler.removeRoundMsgAndNotify(uiUtilMessageList);
        }
        updateViews();
    }


    // Events handler.

    @OnClick(R.id.tv_inquiry_content)
    protected void onPatientDetailClicked(View v) {
        Navigater.gotoPatientInquiryHistoryDetail(v.getContext(), inquiryDetail);
    }

    @OnClick(R.id.chatting_record)
    protected void onChattingRecordClicked() {
        if (getActivity() != null && inquiryDetail != null) {
            // Opens the patient's medical record list in the web activity with the patient id in
            // the path. Nothing happens without an activity or an inquiry.
            Navigater.gotoYzWebActivity(getActivity(), "https://clinic-portal.example/doctor/medicalRecords/" + inquiryDetail.patientId + "/list");
        }
    }

    @OnClick(R.id.tv_finish_diag)
    protected void onEndDiagClicked() {
        // The header button goes straight to the finish screen with the inquiry's own diagId.
        // Unlike the grid item it has no phone-or-video picker and no status check.
        // updateBottomOperationBar hides it for finished inquiries and status 1.
        Navigater.finishInquire(this, inquiryDetail.diagId, 0,
                REQUEST_CODE_INQUIRE_COMPLETE);
    }

    @OnClick(R.id.tv_open_prescription)
    protected void onOpenPrescriptionClicked() {
        getReply(inquiryDetail);
    }

    /**
     * 显示获取处方中的加载框
     */
    private void sendHisRx() {
        // The dialog is kept in the `dialog` field so that doSendResult or showNoRxDialog can
        // close it later.
        dialog = LoadingDialogUtil.showToastDialog(getActivity(), "获取处方中", R.drawable.loading, true, false, 0);
    }

    private void doSendResult(final long rxId) {
        // Switches to the UI thread and closes the loading dialog. A non-negative rxId shows the
        // success dialog for 2500 ms, and a negative one shows the no-prescription dialog with an
        // empty title and message.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.close(dialog);
                if (rxId >= 0) {
                    LoadingDialogUtil.showToastDialog(getActivity(), "发送成功", R.drawable.jsbundles_jdreactpatientmanagement_image_round_check_white, false, true, 2500);
                } else {
                    LoadingDialogUtil.showNoRxDialog(getActivity(), "", "");
                }
            }
        });
    }

    private void showNoRxDialog(final String title, final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.close(dialog);
                LoadingDialogUtil.showNoRxDialog(getActivity(), title, msg);
            }
        });
    }

    /**
     * 预览问诊小结
     */
    private void navigateToConsultSummary() {
        // The preview gets only identification and demographic fields from the inquiry, tagged
        // "consultSummary", with request code 2.
        RxDetailEntity params = new RxDetailEntity();
        params.diagId = inquiryDetail.diagId;
        params.patientId = inquiryDetail.patientId;
        params.patientName = inquiryDetail.patientName;
        params.patientSex = inquiryDetail.patientSex;
        params.patientAge = inquiryDetail.ageStr;
        Navigater.previewPrescriptionForResult(getActivity(), params, 2, "consultSummary");
    }

    /**
     * 24小时内没回复患者，弹框
     */
    private void pop24HourNotChatDialog() {
        // The dialog cannot be cancelled. Its only button just dismisses it, so the doctor must
        // acknowledge the message.
        new JDAlertDialog
                .Builder(getActivity())
                .setMessage("您24小时内未与患者沟通，请与患者沟通后再开具处方")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Holds the fragment only through a WeakReference, so queued work does not keep a destroyed
     * fragment alive. Callers use it only through post, and handleMessage acts on no message.
     */
    private static class ChatMessageEventHandler extends Handler {
        private WeakReference<ChattingDialogueFragment> weakReferenceFragment;

        public ChatMessageEventHandler(ChattingDialogueFragment fragment) {
            // Tied to the main looper so every posted Runnable runs on the UI thread, whatever
            // thread posts it.
            super(Looper.getMainLooper());
            weakReferenceFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    private ChatMessageDelegate.OnFindLostChatMessageListener findLostChatMessageListener = new ChatMessageDelegate.OnFindLostChatMessageListener() {
        @Override
        public void onFindLostChatMessage(final List<TbChatMessages> chatMessages) {
            // A null or empty report does nothing. The rest is posted to the main thread because
            // the delegate may call from elsewhere.
            if (chatMessages == null || chatMessages.size() == 0) return;

            chatMessageEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uiUtilMessageList == null) {
                        return;
                    }
                    // Sorting, refreshing, scrolling and marking as read happen only when at least
                    // one message was really added, so duplicates cause no redraw.
                    int addMsgCount = uiUtilMessageList.addChatMessages(chatMessages);
                    if (addMsgCount > 0) {
                        uiUtilMessageList.sortChatMessage();
                        uiUtilMessageList.notifyDataSetChanged();
                        scrollToChattingListBottom();
                        ChattingDataManager.setMessageReadState(mTo, inquiryDetail.sid);
                    }
                }
            });
        }
    };

    @OnClick(R.id.tv_call_back)
    protected void onDiagCallBackClicked() {
        // Asks for confirmation first. The positive button starts a doctor-side video call for
        // this diagnosis through InquiryDataManager, and the result callbacks do nothing.
        new JDAlertDialog.Builder(getContext()).setTitleShow(false)
                .setMessage(R.string.ddtl_chatting_dialog_video_back)
                .setCancelable(true)
                .setNegativeButton(R.string.ddtl_chatting_dialog_video_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ddtl_chatting_dialog_video_setup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        InquiryDataManager.doctorCallVideo(inquiryDetail.diagId,
                                new InquiryDataManager.OnInquiryDataLoadListener<Boolean>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(Boolean result) {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * 赠送免费追问次数
     *
     * @param count 赠送数目
     */
    private void processSendWelfareAction(final int count) {
        // The loading dialog opens in onStart and is closed both on a result and on an error. A
        // false result shows a retry toast. The shown count is not changed here; it follows the
        // next updateDiagState reply.
        yzInquireRepository.sendRightPackage(inquiryDetail.patientId, count, inquiryDetail.diagId)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), null);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        LoadingDialogUtil.close(dialog);
                        if (!success) {
                            ToastUtil.show("发送免费问诊包失败，请重试");
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                    }
                });
    }

    private void updateDiagState(long mid, String lastReplyRole) {
        // The message mid goes as a string; 0 is used for incoming messages. The reply overwrites
        // status, roundNum (from limitTime) and packageNum (from rightPackage), and re-toggles the
        // end and refund items. Round data, the count and the views are rebuilt even when the
        // reply is null.
        Subscription subscription = yzDiagRepository.doctorReplayRequest(String.valueOf(mid),
                inquiryDetail.patientId, inquiryDetail.diagId)
                .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyResponse>() {
                    @Override
                    public void onNext(DoctorReplyResponse doctorReplyResponse) {
                        if (doctorReplyResponse != null) {
                            inquiryDetail.diagnoseStatus = doctorReplyResponse.diagnoseStatus;
                            inquiryDetail.roundNum = doctorReplyResponse.limitTime;
                            inquiryDetail.packageNum = doctorReplyResponse.rightPackage;

                            boolean endInquireEnabled = false;
                            if (3 == inquiryDetail.diagnoseStatus) {
                                endInquireEnabled = true;
                            }

                            boolean isScanCode = Constants.IS_SCAN_CODE(inquiryDetail.diagType);
                            boolean refundEnabled = endInquireEnabled && !isScanCode;

                            operationAdapter2.updateItemEnabled(R.drawable.ic_im_drawer_end_chat, endInquireEnabled);
                            operationAdapter2.updateItemEnabled(R.drawable.ic_im_drawer_refund, refundEnabled);
                        }

                        initRoundData(uiUtilMessageList, true, mid, lastReplyRole);
                        updateRemainFreeWelfareTimes();
                        updateViews();
                    }

                    @Override
                    public void onErrorCompleted() {

                    }
                });

        managerSubscription(subscription);
    }

    /**
     * 更新剩余的免费包
     */
    private void updateRemainFreeWelfareTimes() {
        // The only place the field is written. Every other method reads the count through it after
        // calling this.
        this.remainFreeWelfareTimes = inquiryDetail.packageNum;
    }

    @OnClick(R.id.bt_send_message)
    protected void onSendMessageButtonClick(View v) {
        String textMessage = inputTextBox.getText().toString();
        // Whitespace-only input is ignored. Otherwise the trimmed text is sent with an empty key,
        // where a reply-option selection would pass its key.
        if (TextUtils.isEmpty(textMessage) || TextUtils.isEmpty(textMessage.trim())) {
            return;
        }

        BaseMessage baseMessage = ChattingDataManager.sendTextMessage(textMessage.trim(),
                mTo,
                inquiryDetail.sid,
                IM_APP_ID,
                inquiryDetail,
                "");
        // The message appears at once. Its delivery state changes later through
        // onUpdateChatMessageState.
        uiUtilMessageList.addChatMessage(baseMessage);

        scrollToChattingListBottom();

        inputTextBox.setText(null);

        // 埋点
        JDStatisticsEngine.trackClickEvent(v.getContext(), "JDDoctor_1555481666680|1", "IM页");
    }

    protected void onSendImageMessage(@NonNull final ImageSelectUtils.ImageInfo imageInfo, @NonNull String photoPath) {
        // Keeps the sent path in the field, which onSaveInstanceState also saves.
        this.photoPath = photoPath;
        final TcpUpMessageChat chatMessage = ChattingDataManager.createImageMessage(imageInfo, mTo, inquiryDetail.sid,
                IM_APP_ID, inquiryDetail);
        uiUtilMessageList.getAdapter().addChatMsg(chatMessage);
        // Before the upload, the new row gets attachment state 2/8. Success changes it to 2/5, and
        // an upload error sets message state 0/4 instead.
        uiUtilMessageList.updateChatMessageAttachmentState(chatMessage.id, 2, 8);

        ChattingDataManager.uploadImageMessage(chatMessage, photoPath, new UIProgressRequestListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        }).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                uiUtilMessageList.updateChatMessageState(chatMessage.id, 0, 4);
            }

            @Override
            public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                if (tcpUpMessageChat != null) {
                    // The chat message goes out over the socket only after its file has uploaded.
                    // The URL is read from chatMessage's body, the same object passed to the
                    // upload.
                    ServiceManager.getInstance().sendChatMessage(chatMessage);
                    uiUtilMessageList.updateChatMessageAttachmentState(tcpUpMessageChat.id,
                            2,
                            5);

                    uiUtilMessageList.getAdapter().updateImageUrl(tcpUpMessageChat.id, ((TcpUpMessageChat.Body) chatMessage.mBody).url);
                }
            }
        });


        // Posted so the scroll runs on the main thread after the new row has been added.
        chatMessageEventHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollToChattingListBottom();
            }
        });
    }

    /**
     * Follows the same create, upload and send steps as onSendImageMessage, with the same row
     * states and the same URL update from the message body.
     */
    private void onSendVoiceMessage(@NonNull String voiceFilePath, long duration) {
        /**-------------1、创建缓存消息------------**/
        final TcpUpMessageChat chatMessage = ChattingDataManager.createVoiceMessage(voiceFilePath,
                duration, mTo, inquiryDetail.sid,
                IM_APP_ID, inquiryDetail);

        uiUtilMessageList.getAdapter().addChatMsg(chatMessage);
        uiUtilMessageList.updateChatMessageAttachmentState(chatMessage.id, 2, 8);

        /**-------------2、上传消息------------**/
        ChattingDataManager.uploadVoiceMessage(chatMessage, voiceFilePath, new UIProgressRequestListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        }).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                uiUtilMessageList.updateChatMessageState(chatMessage.id, 0, 4);
            }

            @Override
            public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                if (tcpUpMessageChat != null) {
                    /**-------------3、发送消息------------**/
                    ServiceManager.getInstance().sendChatMessage(chatMessage);
                    uiUtilMessageList.updateChatMessageAttachmentState(tcpUpMessageChat.id,
                            2,
                            5);

                    uiUtilMessageList.getAdapter().updateImageUrl(tcpUpMessageChat.id, ((TcpUpMessageChat.Body) chatMessage.mBody).url);
                }
            }
        });

        chatMessageEventHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollToChattingListBottom();
            }
        });
    }

    private void openCamera() {
        // Each capture gets a fresh file path, stored in the field so the result handler can find
        // it.
        photoPath = TimLineCameraCacheFileUtil.CreateCameraPhotoPath();

        File file = FileUtils.makeFileExist(photoPath);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), "com.jd.yz.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The capture returns as CameraHelper.REQUEST_CAMERA, and onActivityResult hands it to
        // cameraChatting.
        UIHelper.invokeCameraWithFileUri(this, uri);
    }

    /**
     * Chatting messages load history from db, send web service when needed.
     *
     * @param sid                db query sid, to send.
     * @param topMessage         If need send ws request, the param not null.
     * @param divideMsgAutoId    If db query always return 0 count, work.
     * @param isPull             true means that need to pull the server for more.
     * @param shoulAutodPopDialog 是否需要弹“超24小时”对话框
     * @param isFirst            是否是首次加载
     */
    private void loadHistoryChattingMessages(@NonNull final String sid,
                                             final TbChatMessages topMessage,
                                             final int divideMsgAutoId,
                                             final boolean isPull,
                                             final boolean shoulAutodPopDialog,
                                             final boolean isFirst) {
        // A pull load asks the data manager in mode 1, and any other load in mode 2. The anchor
        // message and divideMsgAutoId are passed through unchanged.
        ChattingDataManager.loadHistoryChatMessages(mTo, sid, topMessage,
                                                    isPull ? 1 : 2,
                                                    divideMsgAutoId)
                           .subscribe(new Subscriber<List<TbChatMessages>>() {
                               @Override
                               public void onCompleted() {
                                   // Only a load without an anchor checks for lost messages. That
                                   // covers the first load and each switch to another session's
                                   // history.
                                   if (topMessage == null) {
                                       chatMessageDelegate.checkLostChatMessage();
                                   }
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   // One level of wrapping is removed so the toast shows the
                                   // underlying message. The pull state is reset, and the
                                   // indicator that matches the load direction is completed.
                                   if (throwable.getCause() != null) {
                                       throwable = throwable.getCause();
                                   }
                                   Log.e("ChatHistory", "loadHistoryChattingMessages Error : ", throwable);
                                   if (getContext() != null) {
                                       ToastUtil.show(String.format(Locale.CHINA, "加载数据失败(%s)，请稍后重试", throwable.getMessage()));
                                   }

                                   uiUtilMessageList.resetPullToRefreshState();
                                   if (isPull) {
                                       uiUtilMessageList.onLoadMoreComplete();
                                   } else {
                                       uiUtilMessageList.onRefreshComplete();
                                   }
                               }

                               @Override
                               public void onNext(List<TbChatMessages> tbChatMessages) {
                                   if (!isDestroyed) {
                                       if (tbChatMessages != null && tbChatMessages.size() > 0) {
                                           // The last replier comes from the first message in the
                                           // returned list sent by the doctor pin or the patient
                                           // pin. Messages from any other pin are skipped.
                                           for (TbChatMessages msg : tbChatMessages) {
                                               if (msg.from2.equals(inquiryDetail.doctorPin)) {
                                                   mLastReplyRole = "d";
                                                   break;
                                               }
                                               if (msg.from2.equals(inquiryDetail.userPin)) {
                                                   mLastReplyRole = "p";
                                                   break;
                                               }
                                           }
                                           int addMsgCount = uiUtilMessageList.addChatMessages(tbChatMessages);
                                           // Round data is anchored on the first returned
                                           // message's mid. A load with isFirst false makes
                                           // initRoundData drop the round handler.
                                           initRoundData(uiUtilMessageList, isFirst, tbChatMessages.get(0).mid, mLastReplyRole);  // 调用初始化轮次操作

                                           // After the first page the count and the views are
                                           // refreshed only when a round handler was created,
                                           // which requires a roundNum other than -1.
                                           if (isFirst) {
                                               if (diagnoseRoundHandler != null) {
                                                   updateRemainFreeWelfareTimes(); // 更新补充免费包的次数
                                                   updateViews();
                                               }
                                           }

                                           // Sorting and refreshing happen only when the page
                                           // added new rows.
                                           if (addMsgCount > 0) {
                                               uiUtilMessageList.sortChatMessage();        // action:1
                                               uiUtilMessageList.notifyDataSetChanged();   // action:2
                                           }

                                           for (TbChatMessages msg : tbChatMessages) {
                                               if (!TextUtils.isEmpty(msg.templateId) && msg.templateId.startsWith("001004")) {
                                                   // A transfer template anywhere in the page shows the
                                                   // transfer dialog. The break shows it at most once
                                                   // per page.
                                                   popTransferConfirmedDialog();
                                                   break;
                                               }
                                           }

                                           // 查找第一条非系统的文本、图片或语音消息
                                           int i;
                                           for (i = 0; i < tbChatMessages.size(); i++) {
                                               TbChatMessages msg = tbChatMessages.get(i);
                                               if (!"sys".equals(msg.render)) {
                                                   if ("text".equals(msg.type) || "image".equals(msg.type) || "voice".equals(msg.type)) {
                                                       // The send time of the first non-system text, image
                                                       // or voice message in the page is cached for its
                                                       // sid. When no such message exists, i ends equal to
                                                       // the list size.
                                                       long timestamp = DateTimeUtils.strToDate(msg.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                                                       ChattingCacheUtil.getInstance().updateCache(getActivity(), msg.sid, timestamp);
                                                       break;
                                                   }
                                               }
                                           }

                                           // On the first load, a pending reply-option prompt
                                           // wins. Otherwise, when the popup flag is set, a page
                                           // without any real message shows the 24-hour dialog and
                                           // any other page opens the prescription screen.
                                           if (isFirst && checkTbChatMessages(tbChatMessages)) {
                                               // 有自动回复，优先显示
                                           } else {
                                               if (shoulAutodPopDialog) {
                                                   if (i == tbChatMessages.size()) {
                                                       pop24HourNotChatDialog();
                                                   } else {
                                                       handleRxAuth(inquiryDetail);
                                                   }
                                               }
                                           }
                                       } else {
                                           // An empty pull page moves on to the next session and
                                           // an empty top page to the previous one. With a single
                                           // sid, or a null sidList, neither index can move, so
                                           // the "no more data" toast is shown.
                                           if (isPull) {
                                               if (sidList != null && currBottomSidIndex < sidList.size() - 1) {
                                                   currBottomSidIndex += 1;
                                                   String nextSid = sidList.get(currBottomSidIndex);
                                                   loadHistoryChattingMessages(nextSid, null,
                                                                               divideMsgAutoId,
                                                                               isPull, shoulAutodPopDialog, isFirst);
                                                   // The return skips the reset below. The recursive
                                                   // load resets the pull state itself when it
                                                   // finishes.
                                                   return;
                                               }
                                           } else {
                                               if (currTopSidIndex > 0) {
                                                   currTopSidIndex -= 1;
                                                   String nextSid = sidList.get(currTopSidIndex);
                                                   loadHistoryChattingMessages(nextSid, null, divideMsgAutoId, isPull, shoulAutodPopDialog, isFirst);
                                                   return;
                                               }
                                           }
                                           if (getContext() != null) {
                                               ToastUtil.show("没有更多数据了～");
                                           }

                                           if (shoulAutodPopDialog) {
                                               pop24HourNotChatDialog();
                                           }
                                       }

                                       // First and pull loads end with onLoadMoreComplete, the
                                       // same call scrollToChattingListBottom makes. Top refreshes
                                       // end with onRefreshComplete.
                                       uiUtilMessageList.resetPullToRefreshState();

                                       if (isFirst || isPull) {
                                           uiUtilMessageList.onLoadMoreComplete();
                                       } else {
                                           uiUtilMessageList.onRefreshComplete();
                                       }
                                   }
                               }
                           });
    }

    private DiagnoseRoundHandler diagnoseRoundHandler;

    /**
     * 首次初始化调用轮次操作
     */
    private void initRoundData(UIUtilMessageList uiUtilMessageList, boolean firstInput, long endMid, String lastReplyRole) {
        // Only first-input calls keep a handler. Any other call, or a missing inquiry, clears it,
        // so later round events are ignored until a first-input call comes again.
        if (!firstInput) {
            diagnoseRoundHandler = null;
            return;
        }
        if (inquiryDetail == null) {
            diagnoseRoundHandler = null;
            return;
        }
        // roundNum -1 means no round limit, the same case that runs the countdown. Inquiries with
        // a limit reuse the handler and re-initialise it with fresh round info on every call.
        if (inquiryDetail.roundNum != -1) {
            if (diagnoseRoundHandler == null) {
                diagnoseRoundHandler = new DiagnoseRoundHandler();
                diagnoseRoundHandler.setOnDiagnoseRoundListener(new DiagnoseRoundHandler.OnDiagnoseRoundListener() {
                    @Override
                    public void onNoTimes() {
                    }

                    @Override
                    public void onOneRounds(int restTime) {
                        // When a round event arrives and the inquiry is finished, the stored count
                        // is first refreshed from packageNum, then the count text is redrawn.
                        boolean isDiagFinished = InquiryConstants.isInquiryFinished(inquiryDetail.diagnoseStatus);
                        if (isDiagFinished) {
                            updateRemainFreeWelfareTimes();
                        }
                        updateRemainFreeTimes(true);
                    }
                });
            }
            TimeLimitRestInfo roundInfo = new TimeLimitRestInfo();
            // 参数设置
            roundInfo.diagPeriod = ((inquiryDetail.diagnoseStatus == 5) ? 2 : 1);
            roundInfo.lastMid = endMid;
            roundInfo.lastReplyRole = lastReplyRole;
            roundInfo.restTime = inquiryDetail.roundNum == -1 ? 0 : inquiryDetail.roundNum;
            roundInfo.totalTime = inquiryDetail.replyLimitNumbers;
            diagnoseRoundHandler.init(uiUtilMessageList, roundInfo);
        } else {
            diagnoseRoundHandler = null;
        }
    }

    /**
     * IM聊天的状态回调监听器
     */
    private IMCoreClient.OnChatMessageEventListener chatEventListener = new IMCoreClient.OnChatMessageEventListener() {
        @Override
        public void onReceiveChatMessage(@NonNull final TbChatMessages chatMessage) {
            LogUtils.e("chat", "IM收到消息：" + chatMessage.type + " templateId:" + chatMessage.templateId + " msgId:" + chatMessage.msgid);
            // A transfer template only raises the transfer dialog. The message is not added to the
            // list and none of the other steps below run.
            if (!TextUtils.isEmpty(chatMessage.templateId) && chatMessage.templateId.startsWith("001004")) {
                popTransferConfirmedDialog();
            } else {
                if (!"sys".equals(chatMessage.render)) {
                    // Any non-system text, image or voice message that arrives here updates the
                    // sid's cached time and makes the patient the last replier.
                    if ("text".equals(chatMessage.type) || "image".equals(chatMessage.type) || "voice".equals(chatMessage.type)) {
                        long timestamp = DateTimeUtils.strToDate(chatMessage.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                        ChattingCacheUtil.getInstance().updateCache(getActivity(), chatMessage.sid, timestamp);
                        mLastReplyRole = "p";
                    }
                }

                if (uiUtilMessageList.getAdapter() != null) {
                    // The patient push is sent only for a template2 message that is not already in
                    // the list and whose template id is not in the excluded set, so a duplicate
                    // delivery never pushes twice.
                    if (uiUtilMessageList.getAdapter().findMsgIndex(chatMessage.msgid) == -1) {   // 不存在相同消息

                        // template2 消息且不在排除列表中时，向患者端发送推送
                        if ("template2".equals(chatMessage.type)) {
                            if (!"00010002".equals(chatMessage.templateId)
                                    && !"00010019".equals(chatMessage.templateId)
                                    && !"00010016".equals(chatMessage.templateId)
                                    && !"00010018".equals(chatMessage.templateId)
                                    && !"00010015".equals(chatMessage.templateId)
                                    && !"00010017".equals(chatMessage.templateId)
                            ) {
                                yzInquireRepository.sendPushToPatient(String.valueOf(inquiryDetail.diagId))
                                                   .subscribe(new Action1<Boolean>() {
                                                       @Override
                                                       public void call(Boolean aBoolean) {
                                                           Log.e("chat", "向患者端发送推送消息:" + aBoolean);
                                                       }
                                                   }, new Action1<Throwable>() {
                                                       @Override
                                                       public void call(Throwable throwable) {
                                                           throwable.printStackTrace();
                                                       }
                                                   });
                            }
                        }
                    }
                }

                // The message is handed to the list even when the adapter already holds its id.
                // Duplicate handling is left to addChatMessage.
                uiUtilMessageList.addChatMessage(chatMessage);
                scrollToChattingListBottom();

                // A template2 message with id 00010002 clears this patient's prescription draft,
                // the same step as request code 3 with RESULT_OK.
                if ("template2".equals(chatMessage.type) && "00010002".equals(chatMessage.templateId)) {
                    RxDraftCache rxDraftCache = new RxDraftCache(getActivity());
                    rxDraftCache.clearDraft(inquiryDetail.patientId);
                }

                // Read notifications and reply-option prompts are sent only while the screen is in
                // the foreground. A message received in the background is marked read in onStart.
                if (!inBackgroundRunning) {
                    // 服务器消息设置为已读
                    ChattingDataManager.sendMessageReadNotify(chatMessage.rawMid, mTo, inquiryDetail.sid);
                    checkReceivedMessage(chatMessage);
                }

                // Every received message triggers a server status refresh with mid 0, so status,
                // rounds and free-question count follow the patient's activity.
                checkInquiryStateChange(0L, mLastReplyRole);

                //调用处理轮次的消息
                if (diagnoseRoundHandler != null && diagnoseRoundHandler.isEffectMsg(chatMessage)) {
                    diagnoseRoundHandler.onPatientMsg(uiUtilMessageList);
                }

                // 调用视频接收逻辑
                if (!TextUtils.isEmpty(chatMessage.templateId) && chatMessage.templateId.equals("00010055")) {
                    Navigater.gotoVideo(getContext(), inquiryDetail);
                }
            }
        }

        @Override
        public void onSendChatMessage(@NonNull BaseMessage chatMessage) {
            Log.e("chat", "IM发送消息：" + chatMessage.type);
            // Only acknowledgements count as sent. Each one pushes a notice to the patient, caches
            // the ack time for the sid and advances the round handler for a doctor message.
            if ("ack".equals(chatMessage.type)) {
                // 向患者端发送推送消息
                yzInquireRepository.sendPushToPatient(String.valueOf(inquiryDetail.diagId))
                                   .subscribe(new Action1<Boolean>() {
                                       @Override
                                       public void call(Boolean aBoolean) {
                                           Log.e("chat", "向患者端发送推送消息:" + aBoolean);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           throwable.printStackTrace();
                                       }
                                   });
                long timestamp = DateTimeUtils.strToDate(chatMessage.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                ChattingCacheUtil.getInstance().updateCache(getActivity(), inquiryDetail.sid, timestamp);

                if (diagnoseRoundHandler != null) {
                    diagnoseRoundHandler.onDoctorMsg(uiUtilMessageList);
                }
            }
        }

        @Override
        public void onUpdateChatMessageState(@NonNull String messageId, long mid, int state) {
            // Any state update makes the doctor the last replier and refreshes the status with the
            // message's mid. State 12 shows the message id in a toast instead of scrolling.
            uiUtilMessageList.updateChatMessageState(messageId, mid, state);
            mLastReplyRole = "d";
            checkInquiryStateChange(mid, mLastReplyRole);
            if (12 == state) {
                ToastUtil.show(messageId);
            } else {
                scrollToChattingListBottom();
            }
        }
    };

    /**
     * 收到的消息带医生回复选项时弹出选择框
     */
    private void checkReceivedMessage(TbChatMessages chatMessage) {
        // A message carrying reply options has them parsed from JSON and shown in a cancelable
        // selection dialog.
        if (!TextUtils.isEmpty(chatMessage.doctorReplyList)) {
            DoctorReplyBean replayBean = JsonUtils.getInstance().fromJson(chatMessage.doctorReplyList, DoctorReplyBean.class);
            showReplyDialog(replayBean, true);
        }
    }

    /**
     * 检查未回复的msg
     */
    private boolean checkTbChatMessages(List<TbChatMessages> lastChatMessages) {
        // Finished inquiries never prompt. Otherwise the caller's list is sorted in place by time,
        // and the last message carrying options decides the prompt.
        boolean isDiagFinished = InquiryConstants.isInquiryFinished(inquiryDetail.diagnoseStatus);
        boolean show = false;
        if (!isDiagFinished) {
            Collections.sort(lastChatMessages, mChatMsgComparator);
            DoctorReplyBean replyBean = null;
            for (int i = 0; i < lastChatMessages.size(); i++) {
                TbChatMessages uiMessage = lastChatMessages.get(i);
                if (!TextUtils.isEmpty(uiMessage.doctorReplyList)) {
                    show = true;
                    replyBean = JsonUtils.getInstance().fromJson(uiMessage.doctorReplyList, DoctorReplyBean.class);
                }
                // A later outgoing text whose content is among the options counts as the answer.
                // For example, an option message ["A","B"] followed by the doctor's text "A"
                // clears show, so there is no dialog and the method returns false.
                if (show && replyBean != null) {
                    boolean isInnerLoop = "text".equals(uiMessage.type) && CoreCommonUtils.isRightMsg(uiMessage) && replyBean.value.contains(uiMessage.content);
                    if (isInnerLoop) {
                        show = false;
                    }
                }
            }
            if (show) {
                showReplyDialog(replyBean, true);
            }
        }
        return show;
    }

    private void showReplyDialog(final DoctorReplyBean replyBean, final boolean isCancelable) {
        // 切换到UI线程显示
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectDialog == null) {
                    selectDialog = new JDSelectDialog(getActivity())
                            .create()
                            .setCancelVisible(false)
                            .setCancelable(isCancelable)
                            .setCanceledOnTouchOutside(isCancelable)
                            .setItems(replyBean.value, replyBean.key)
                            .setItemSelectListener(new JDSelectDialog.ItemSelectListener() {
                                @Override
                                public void onItemSelected(String item, String key) {
                                    ChattingDialogueFragment.this.onItemSelected(item, key);
                                }
                            });

                } else {
                    selectDialog.setCancelable(isCancelable)
                            .setCanceledOnTouchOutside(isCancelable);
                    selectDialog.setItems(replyBean.value, replyBean.key);
                }

                selectDialog.show();
            }
        });
    }

    private void onItemSelected(String item, String key) {
        // Sends the chosen option's text together with its key, the same call the send button
        // makes with an empty key. It then appears in the list and scrolls into view.
        BaseMessage baseMessage = ChattingDataManager.sendTextMessage(item, mTo,
                inquiryDetail.sid,
                IM_APP_ID,
                inquiryDetail,
                key);
        uiUtilMessageList.addChatMessage(baseMessage);
        scrollToChattingListBottom();
    }

    private void getReply(@NonNull InquiryDetailEntity inquiryDetail) {
        handleRxAuth(inquiryDetail);
    }

    /**
     * 进入开方页面
     *
     * @param inquiryDetail:详情
     */
    private void handleRxAuth(@NonNull InquiryDetailEntity inquiryDetail) {
        // Reads diagId and patient from the field this.inquiryDetail, not from the parameter, then
        // opens the prescription screen.
        Navigater.writePrescription(this, this.inquiryDetail.diagId, this.inquiryDetail.patient, 1, 2);
    }

    private void popTransferConfirmedDialog() {
        // The dialog cannot be cancelled. Confirming finishes the host activity, which closes the
        // chat together with this fragment.
        new JDAlertDialog
                .Builder(getActivity())
                .setMessage("患者已转诊")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shared comparator instance that checkTbChatMessages uses to sort pages before looking for
     * reply options.
     */
    public ChatMsgComparator mChatMsgComparator = new ChatMsgComparator();

    /**
     * Orders messages by datetime string, which sorts correctly for the "yyyy-MM-dd HH:mm:ss"
     * format, then by rawMid, mid and id. For equal times with rawMid 100 and 105 the result is
     * -5, so the first message sorts first.
     */
    public class ChatMsgComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            TbChatMessages o1 = (TbChatMessages) object1;
            TbChatMessages o2 = (TbChatMessages) object2;
            long compare = o1.datetime.compareTo(o2.datetime);
            if (0 == compare) {
                compare = o1.rawMid - o2.rawMid;
                if (0 == compare) {
                    compare = o1.mid - o2.mid;
                    if (0 == compare) {
                        compare = (int) (o1.id - o2.id);
                    }
                }
            }
            return (int) compare;
        }
    }

    private void scrollToChattingListBottom() {
        // 延迟200毫秒滚动到底部
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiUtilMessageList.onLoadMoreComplete();
            }
        }, 200);
    }

    private void scrollToPosotion(int position) {
        uiUtilMessageList.smoothScrollToPosition(position);
    }

    private void checkInquiryStateChange(long endMid, String lastReplyRole) {
        // Every caller goes through here, so each incoming or state-changed message leads to one
        // server status request.
        updateDiagState(endMid, lastReplyRole);
    }

    /**
     * 撤回消息
     */
    public void onEventMainThread(ChattingRevokeEvent event) {
        // greenrobot EventBus delivers onEventMainThread on the main thread. A forced revoke
        // withdraws a treatment plan when the message has a pin and a plan id, and otherwise
        // cancels the prescription when rx_id is digits only. A normal revoke goes to
        // ChattingDataManager.
        if (event == null || event.msg == null) return;
        if (event.forceRevoke) {  // 强制撤回
            if (CoreCommonUtils.isTreatPlanMsg(event.msg)) {
                // 撤回模板
                if (!TextUtils.isEmpty(event.msg.mypin) && !TextUtils.isEmpty(event.msg.treatPlanId)) {
                    plasterRepository.drawTreatPlan(event.msg.mypin, Long.parseLong(event.msg.treatPlanId))
                                     .subscribe(new YzDefaultErrorHandlerSubscriber<Boolean>() {
                                         @Override
                                         public void onNext(Boolean aBoolean) {
                                         }

                                         @Override
                                         public void onErrorCompleted() {
                                             LogUtils.e("chat", "模版撤回失败");
                                         }
                                     });
                }
            } else {
                if (TextUtils.isDigitsOnly(event.msg.rx_id)) {
                    yzOpenRxRepository.cancelRxByRxId(event.msg.rx_id)
                                      .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                          @Override
                                          public void onNext(Boolean cancelResponse) {

                                          }

                                          @Override
                                          public void onErrorCompleted() {

                                          }
                                      });
                }
            }
        } else {
            ChattingDataManager.revokeMessage(event.msg, inquiryDetail);   // 普通撤回
        }
    }

    public void onEventMainThread(RevokeReEditEvent event) {
        // Re-editing a revoked message appends its text to the input box. An empty text is
        // ignored.
        if (event == null || TextUtils.isEmpty(event.smileyMsg)) return;
        inputTextBox.append(event.smileyMsg);
    }
}
