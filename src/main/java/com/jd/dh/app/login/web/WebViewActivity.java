/*
 * Shows a web page in a WebView under a toolbar, driven by a WebDesc that callers put in the
 * intent through to or toForResult. init injects dependencies and binds views. initData then
 * copies the WebDesc into fields, and initViews sets up WebView settings, toolbar menus and both
 * clients before loading the URL. mUrl, mTitle, fixedTitle and currPageTag are shared by back
 * handling, the two title callbacks and the menu handlers. Page script reaches native code through
 * the bridge registered as "dh", and native code calls page functions back with
 * evaluateJavascript. File uploads and full-screen video go through MyWebChromeClient, and chooser
 * results come back in onActivityResult.
 */
package com.jd.dh.app.login.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.SoftKeyboardListener;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.H5url;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.dto.NavBarStyle;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.dh.app.utils.StatisticsUtils;
import com.jd.dh.app.utils.StringChecker;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.push.lib.MixPushManager;
import com.jd.yz.R;
import com.weltetia.jdreact.plugin.network.Config;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.IMUtils;
import jd.cdyjy.inquire.util.QiPaFactory;

import rx.Subscription;

/**
 * Implements ShareDismissListener so the share panel shown by the base class can report when it
 * closes; onDismissShareDialog then tells the page.
 */
public class WebViewActivity extends BaseSharableActivity implements BaseSharableActivity.ShareDismissListener {

    public static final int RISK_HANDLED_REQUEST = 62;
    public static final int RISK_HANDLED_RESULT = 63;
    @BindView(R.id.web_layout)
    View mWebLayout;
    @BindView(R.id.network_error_tips_view)
    View networkError;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.videoFullBack)
    ImageView videoFullBack;

    /**
     * Pending single-Uri upload callback from openFileChooser; it is answered once in
     * onActivityResult and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri upload callback from onShowFileChooser; onActivityResultAboveL answers it
     * and then sets it to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that ties the image chooser result back to the pending upload callbacks in
     * onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private String mUrl;
    private String mTitle;
    private WebDesc mWebDesc;
    private String mTag;
    private boolean isNeedLogin;
    private boolean isNeedClose;
    private boolean isShare;
    /**
     * Public and never assigned in this class; onBackPressed checks it for
     * "/prescription/editDrug" so the page can handle its own exit.
     */
    public String currPageTag = null;
    private MaterialDialog cancelDialog;

    /**
     * When true, page titles that are empty, a generic hospital name or a raw http(s) URL are
     * replaced by mTitle in the toolbar.
     */
    private boolean fixedTitle;
    private MaterialDialog toInputDialog;
    private MaterialDialog toAgreementTipsPopDialog;
    /**
     * Kept current by the keyboard listener set up in onCreate; when true, a back press only hides
     * the keyboard.
     */
    private boolean isKeyboardShowing = false;
    @Inject
    CommonRepository commonRepository;
    /**
     * Holds the last text passed to the email validator; the confirm click sends whatever value is
     * stored here.
     */
    private String mail=null;
    /**
     * Page name used for analytics in onResume and onPause; initData replaces it with the WebDesc
     * title, which may be null.
     */
    private String trackPageName="Web页-未知";

    /**
     * Serializes the WebDesc under "mWebDesc" and adds GOTO_TARGET only when a target activity
     * name is set. NEW_TASK is added for non-Activity contexts such as the application context,
     * because starting an activity from those requires a task flag.
     */
    public static void to(Context context, WebDesc webDesc) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("mWebDesc", webDesc);
        if (webDesc != null && !TextUtils.isEmpty(webDesc.getTargetActivityName())) {
            intent.putExtra("GOTO_TARGET", webDesc.getTargetActivityName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller is an Activity, so no task flag is needed; no GOTO_TARGET extra is added on this
     * path.
     */
    public static void toForResult(Activity context, WebDesc webDesc, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("mWebDesc", webDesc);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records keyboard visibility so onBackPressed can close the keyboard before it navigates.
        SoftKeyboardListener keyboardChangeListener = new SoftKeyboardListener(this);
        keyboardChangeListener.setListener(new SoftKeyboardListener.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
                isKeyboardShowing = isShow;
            }
        });
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_webview;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection must run before initViews so commonRepository is set; ButterKnife.bind must
        // run before initData and initViews because the bound views are null until then.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected boolean useBlueToolbar() {
        // Exact string match, so these two pages get the blue toolbar only without a query string
        // or trailing slash; every other URL uses the base class default.
        if ("https://app.doctor.example/heart/medicine_center".equals(mUrl)
                || "https://app.doctor.example/my/income".equals(mUrl)) {
            return true;
        }
        return super.useBlueToolbar();
    }

    @Override
    protected String toolBarTitleStr() {
        // Empty unless fixedTitle is set; otherwise the title comes later from the page callbacks.
        return fixedTitle ? mTitle : "";
    }

    /**
     * 主要是用于回退功能
     */
    @Override
    public void onBackPressed() {
        if (isKeyboardShowing) {
            // 隐藏输入框
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
            }
        } else if ("/prescription/editDrug".equals(currPageTag)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The page function handles the exit and its return value is ignored. Below API 19
                // the press is consumed and nothing happens.
                mWebView.evaluateJavascript("javascript:quitDrugEditPage()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if ("https://app.doctor.example/my/bankcard".equals(mUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript hands back a JSON-encoded result, so a page string "1"
                // arrives as "\"1\"" with quotes. Any other value, including "null" when the
                // function is missing, closes the page without asking.
                mWebView.evaluateJavascript("javascript:showAlertAction()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if ("\"1\"".equals(value)) {
                            // The first button only dismisses the dialog; the second dismisses it
                            // and closes the page, so form input is dropped only after the user
                            // confirms.
                            cancelDialog = MdDialogUtils.getCustomPnDialog(WebViewActivity.this, "提醒", "返回后之前填写的信息将不会保存，确定要返回上一页面？",
                                    "取消", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelDialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelDialog.dismiss();
                                            toClose(null);
                                        }
                                    });
                            cancelDialog.show();
                        } else {
                            toClose(null);
                        }
                    }
                });
            } else {
                // Below API 19 the page cannot be asked, so the page closes without confirmation.
                toClose(null);
            }

        } else {
            toClose(null);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.picker_null;
    }

    private void initData() {
        // Requires the intent to carry extras; getExtras() is dereferenced directly, so a launch
        // with no extras throws instead of reaching the null check.
        mWebDesc = (WebDesc) getIntent().getExtras().getSerializable("mWebDesc");
        if (mWebDesc == null) {
            Logger.e(TAG, "mWebDesc is null !");
            finish();
        } else {
            // Runs before the fields are copied, so mUrl and isShare see the rewritten URL and the
            // disabled share flag.
            mWebDesc= preprocessWebDesc(mWebDesc);
            mUrl = mWebDesc.getUrl();
            mTag = mWebDesc.getTag();
            mTitle = mWebDesc.getTitle();
            trackPageName=mTitle;
            isNeedLogin = mWebDesc.isNeedLogin();
            isNeedClose = mWebDesc.isNeedClose();
            isShare = mWebDesc.isShare();
            fixedTitle = mWebDesc.isFixedTitle();
        }
    }

    /**
     * Any URL containing "annual" gets "?doctorId=" plus the doctor's platformId, or 0 when no
     * doctor info is loaded, and sharing is turned off. For example, ".../annual" with platformId
     * 123 becomes ".../annual?doctorId=123". The same object is modified and returned.
     */
    private WebDesc preprocessWebDesc(WebDesc webDesc){
        String url = webDesc.getUrl();
        if(!TextUtils.isEmpty(url)&&url.contains("annual")){
            url += ("?doctorId=" + (Contants.docInfo != null ? Contants.docInfo.platformId : 0));
            webDesc.setUrl(url);
            webDesc.setShare(false);
        }
        return webDesc;
    }

    //菜单的点击事件
    public void toDetail(MenuItem item) {
        Navigater.gotoMyIncomeDetail(this);
    }

    //菜单的点击事件
    public void toTips(MenuItem item) {
        Navigater.gotoIncomeHelp(this);
    }

    //菜单点击事件
    public void toHelp(MenuItem item) {
        Navigater.gotoDongdong(this);
    }

    //菜单点击事件
    public void toClose(MenuItem item) {
        // Finishes first and then hands off to Navigater.startNextTargetActivity. The MenuItem is
        // not read, so back-navigation paths pass null.
        finish();
        Navigater.startNextTargetActivity(this, null);
    }

    /**
     * Uses the WebDesc share data when present. Otherwise it builds one from the WebView's current
     * URL and title, with a fixed blurb and no icon.
     */
    public void toShare(MenuItem item) {
        StatisticsEngine.trackSimpleEvent(getApplication(), "EventPage_Share_Click");
        WxSharedData sharedData = mWebDesc.getSharedData();
        if (sharedData == null) {
            sharedData = new WxSharedData(mWebView.getUrl(), mWebView.getTitle(), "帮您玩转示例医生，速来查看~", null);
        }
        // With no icon URL, the bundled app icon is decoded and passed as a bitmap; otherwise the
        // base class loads the full icon URL itself.
        if (TextUtils.isEmpty(sharedData.sharedIconUrl)) {
            Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            this.showSharePanel(null, sharedData.sharedContent, sharedData.sharedTitle, sharedData.sharedLink, appIcon);
        } else {
            this.showSharePanelWithUrlLoading(sharedData.sharedContent, sharedData.sharedTitle, sharedData.sharedLink, sharedData.getSharedIconFullUrl());
        }
        //统计分享
        StatisticsEngine.trackEventByTitleParam(getApplication(), "Flash_Screen_Click", sharedData.sharedTitle);

    }
    //通过邮件获取协议
    public void toDownLoadAgreement(MenuItem item) {
        Logger.d(TAG,"toDownLoadAgreement");
        StatisticsEngine.trackSimpleEvent(getApplication(),"AgreementDownloadClick");
        if(toInputDialog==null||!toInputDialog.isShowing()){
            toInputDialog = MdDialogUtils.getCustomInputDialog(this, "输入邮箱账号",
                    "我们会把协议发送至这个邮箱，\n请保证邮箱账号真实有效", "请输入您接收协议的邮箱", null, "确定", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d(TAG,"sent mail "+mail);
                            if (commonRepository != null) {
                                // The subscription is handed to managerSubscription. The dialog is
                                // dismissed only when commonRepository was injected; otherwise the
                                // click does nothing.
                                Subscription subscription = commonRepository.sendEmail2Download(mail)
                                        .subscribe(new DefaultErrorHandlerSubscriber<BaseGatewayResponse>() {
                                            @Override
                                            public void onErrorCompleted() {

                                            }

                                            @Override
                                            public void onNext(BaseGatewayResponse response) {
                                                ToastUtils.show(getApplicationContext(), R.string.app_submit_success);
                                            }

                                            @Override
                                            public boolean onErrorHandler(String errorCode, String errorMsg) {
                                                // Defers to the default handler, so gateway errors
                                                // are reported the same way as elsewhere in the app.
                                                return super.onErrorHandler(errorCode, errorMsg);
                                            }
                                        });
                                managerSubscription(subscription);
                                toInputDialog.dismiss();
                            }
                        }
                    },new MdDialogUtils.OnCustomInputDialogCallback(){
                @Override
                public boolean verifyExpression(String text) {
                    mail=text;
                    return StringChecker.checkEmailWithSuffix(text);
                }
            });
            toInputDialog.setCancelable(true);
            toInputDialog.show();
        }
    }
    //协议更新通知
    public void toAgreementTips(MenuItem item) {
        Logger.d(TAG,"toAgreementTips");
        StatisticsEngine.trackSimpleEvent(getApplication(),"AgreementNoticeClick");
        if(toAgreementTipsPopDialog==null||!toAgreementTipsPopDialog.isShowing()){
            toAgreementTipsPopDialog = MdDialogUtils.getCustomPnDialog(this, "温馨提示",
                    "若您对服务协议内容有任何问题意见或建议，请邮件至feedback@mail.example与我们联系", "", "确定",
                    null,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAgreementTipsPopDialog.dismiss();
                }
            });
            toAgreementTipsPopDialog.setCancelable(true);
            toAgreementTipsPopDialog.show();
        }
    }

    /**
     * Settings and clients are installed before loadUrl at the end, so the first load already uses
     * them.
     */
    private void initViews() {
        setWebSettings(mWebView);

        setDismissListener(this);

        //设置顶部toolbar 的返回图标事件
        toolbar.setNavigationOnClickListener(null);
        if (isNeedClose) {
            // Switching on a String requires mUrl to be non-null. The bank-card page with type=1
            // gets no menu, signature pages get a transparent toolbar and no menu, and other pages
            // get a share menu or a plain menu depending on isShare.
            switch (mUrl) {
                case "https://app.doctor.example/my/bankcard?type=1":
                    break;
                case "https://app.doctor.example/my/articleDetail?articleId=204551":
                    toolbar.inflateMenu(R.menu.menu_login_agreement);
                    break;
                case "https://app.doctor.example/my/income/detail":
                    toolbar.inflateMenu(R.menu.income_detail_topright);
                    break;
                case "https://app.doctor.example/my/income":
                    toolbar.inflateMenu(R.menu.detail_income_topright);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.global_blue));
                    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                    break;
                default:
                    if (mUrl.contains("/signature")) {
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        toolbar.inflateMenu(isShare ? R.menu.webview_share : R.menu.webview_topright);

                        // The view is found only if the inflated menu provides iv_share_more; the
                        // null check covers the plain menu.
                        View view = toolbar.findViewById(R.id.iv_share_more);
                        if (view != null)
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toShare(null);
                                }
                            });

                    }
                    break;
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            });
        } else {
            // Without isNeedClose no menu is inflated. Only the medicine-center URL is recolored,
            // and its status bar color changes only on API 21 and above.
            if ("https://app.doctor.example/heart/medicine_center".equals(mUrl)) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.global_blue));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.global_blue));
                }
                toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // 仅在非 release 构建中开启 WebView 调试
        if (!"release".equals("release")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


        // Page script reaches a DHJSBridge, built with this activity and the WebView, under the
        // name "dh".
        mWebView.addJavascriptInterface(new DHJSBridge(this, mWebView), "dh");

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is shown for each page start and hidden again in
                // onPageFinished.
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
                String title = view == null ? "" : view.getTitle();

                if (fixedTitle && (TextUtils.isEmpty(title) ||
                        "样例医院".equals(title) ||
                        title.startsWith("http://") || title.startsWith("https://"))) {
                    if (!TextUtils.isEmpty(mTitle)) {
                        toolbar.setTitle(mTitle);
                    } else {
                        toolbar.setTitle("样例医院");
                    }
                } else {
                    toolbar.setTitle(title);
                    mTitle = title;
                }
            }


            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. Schemes are tried
                // in order, and handleBackAction runs for every non-tel URL and may finish the
                // activity.
                boolean returnValue = false;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tel:")) {
                        // Returns the dial result, so if no dialer can be started the WebView is
                        // left to load the tel: URL.
                        returnValue = handleTelScheme(url);
                    } else if (handleBackAction(url)) {
                        returnValue = true;
                    } else if (url.startsWith("jdHospital") || url.startsWith("jdhospital")) {
                        // Hands the custom hospital scheme to whichever app registered it and
                        // keeps the WebView from loading it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        returnValue = true;
                    } else if (url.startsWith("openApp.jdMobile")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // Failures to start the external app are only printed, but true is
                            // still returned, so the WebView never tries to load this scheme.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        returnValue = true;
                    }
                }

                return returnValue;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(failingUrl.contains("#")){
                    view.loadUrl(failingUrl.split("#")[0]);
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    view.goBack();
                    view.goBack();
                }

            }

        });
        loadUrl(mUrl);
    }

    private void gotoLogout() {

        try {
            DoctorInfoManager.getInstance().setDoctorAudit(this, LoginSession.getPin(), null);
            DoctorInfoManager.getInstance().setDoctorInfo(this, LoginSession.getPin(), null);
            StatisticsEngine.trackSimpleEvent(this, "Setting_Logout");
            MixPushManager.unBindClientId(this, LoginSession.getPin().toLowerCase());
            QiPaFactory.sendLogoutMsg();
            LoginSession.logout();
            IMUtils.logout();
            Config.setPIN("");
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }

            finishAffinity();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so other WebViews can share this configuration; it only changes the given WebView's
     * settings and the global CookieManager.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(true);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies and mixed content are set only on API 21 and above, where these
            // calls exist.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Drops three interfaces that older platform WebViews register on their own, so the page
        // sees only the interfaces added here.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");

        webView.getSettings().setSavePassword(false);

        String ua = webView.getSettings().getUserAgentString();
        // Appends fixed tokens to the platform user agent. Each call appends again, so a WebView
        // configured twice carries the tokens twice.
        String appUA = ua + " healthy-zhy-hn;zhy-hn;hn_doctor";
        webView.getSettings().setUserAgentString(appUA);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setGeolocationEnabled(true);
        // Geolocation data is stored under the app-private "database" directory.
        String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @OnClick({R.id.network_error_reload})
    public void onErrorReload() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
    }


    /**
     * Loads directly, with no network check and no change to the error view; the null check covers
     * calls that arrive before binding or after teardown.
     */
    public void pushUrl(String url) {
        if (null != mWebView) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Loads the URL and hides the error overlay only when the network is available. Offline, the
     * overlay is shown and the WebView keeps its current content.
     */
    private void loadUrl(String url) {
        boolean networkAvailable = StatisticsUtils.isNetworkAvailableNew(this);
        if (networkAvailable) {
            if (isNeedLogin) {
                H5url h5url = new H5url();
                h5url.to = url;
                String h5urlStr = new Gson().toJson(h5url);
                Logger.e(TAG, "h5url = " + h5urlStr);
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url);
            }
            networkError.setVisibility(View.GONE);
        } else {
            networkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when no activity handles ACTION_DIAL, which lets shouldOverrideUrlLoading
     * leave the URL to the WebView.
     */
    private boolean handleTelScheme(String url) {

        boolean handled = false;
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            handled = true;
        } catch (Exception e) {
            handled = false;
        }
        return handled;
    }

    /**
     * Case-insensitive prefix match on the return scheme. Unlike toClose, it finishes without the
     * Navigater hand-off.
     */
    private boolean handleBackAction(String url) {
        boolean returnValue = false;
        if (url.toLowerCase().startsWith("regist.openApp.jdMobile://communication".toLowerCase())) {
            finish();
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Returns true; onResume and onPause below do the page tracking with trackPageName.
     */
    protected boolean isTrackHandled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same trackPageName, so the two events pair up per visit.
        StatisticsEngine.trackPageStart(this, trackPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsEngine.trackPageEnd(this, trackPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // Releases the WebView after the base teardown; the null check covers a destroy that
            // happens before binding.
            mWebView.destroy();
        }

    }

    /**
     * 打开图片资源选择器
     */
    private void openImageChooserActivity() {
        // Asks for openable image content only, wrapped in the system chooser; the result comes
        // back with FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Returns early when no upload is pending; a cancel gives a null result that is still
            // delivered, so the page's pending request is completed.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // The multi-Uri callback takes precedence, and each callback is cleared after it is
            // answered so it is never called twice.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (1 == requestCode && RESULT_OK == resultCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("prescription.prescriptionRefreshQueryRxDetailByRxId()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }

        } else if (2 == requestCode && RESULT_OK == resultCode) {
            // Reuses the full back-press chain, so an open keyboard or web history is handled
            // before the page closes.
            onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }


    /**
     * Inner class, so it reads and writes the activity's title, upload and view fields directly.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Turns a null title into "" so the startsWith checks below cannot throw.
            title= TextUtils.isEmpty(title)?"":title;
            // Same rule as onPageFinished, but with its own set of generic names; a title passing
            // this filter overwrites mTitle.
            if (fixedTitle && (TextUtils.isEmpty(title) ||
                    "示例在线医院".equals(title) ||
                    "互联网医院".equals(title) ||
                    title.startsWith("http://") ||
                    title.startsWith("https://"))) {
                if (!TextUtils.isEmpty(mTitle)) {
                    toolbar.setTitle(mTitle);
                } else {
                    toolbar.setTitle("示例在线医院");
                }
            }else{
                toolbar.setTitle(title);
                mTitle = title;
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Feeds the platform's 0 to 100 progress straight into the bar.
            loading.setProgress(newProgress);
        }

        /**
         * Not an override: older platform WebViews find this method by name for file inputs; it
         * stores the callback for onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to answering filePathCallback later, which onActivityResult
            // does even when the chooser is cancelled.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            // Forces landscape and hides the toolbar and the page so the video fills the screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toolbar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            // 将视频视图添加到UI
            videoContainer.setVisibility(View.VISIBLE);
            // Added at index 0, which onHideCustomView removes; the two calls must stay paired.
            videoContainer.addView(view, 0);
            videoFullBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells the WebView to leave full screen; it then calls onHideCustomView,
                    // which restores the layout.
                    callback.onCustomViewHidden();
                }
            });
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Restores portrait and the normal views, undoing onShowCustomView in reverse.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toolbar.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            //移除视频视图
            videoContainer.removeViewAt(0);
            videoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    /**
     * Waits 500 ms via postDelayed and then captures the web layout on the UI thread for sharing.
     */
    void shareScreenshot() {
        mWebLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap = captureView(mWebLayout);
                shareToWechat(shareBitmap);
            }
        }, 500);
    }

    private void shareToWechat(Bitmap shareBitmap) {
        // Passes only the WebView and the captured bitmap; the other share fields are null.
        showSharePanelWithStats(2, mWebView, null, null, null, shareBitmap);
    }

    /**
     * 继承 BaseSharableActivity 中弹出的分享弹框的接口方法
     */
    @Override
    public void onDismissShareDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:nativeScreenShotFinish()");
                Logger.d(TAG, "通知h5，本次分享已结束");
            }
        });
    }

    @Override
    public void initWindow() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    /**
     * Color.parseColor throws on a malformed bgColor. "light" gives a white title and arrow and
     * clears the system UI flags; "dark" gives dark icons and a light status bar on API 23 and
     * above. Any other tintStyle keeps the current colors.
     */
    public void setNavBarStyle(NavBarStyle style) {
        toolbar.setBackgroundColor(Color.parseColor(style.bgColor));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(style.bgColor));
        }

        if ("light".equals(style.tintStyle)) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else if ("dark".equals(style.tintStyle)) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white_toolbar_title));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        inflateToolbarMenu(style.menuTag);
    }

    private void inflateToolbarMenu(String menuTag) {
        // Every tag, including "share", inflates menu_none; a null menuTag throws in the switch.
        switch (menuTag) {
            case "share":
            default:
                toolbar.inflateMenu(R.menu.menu_none);
                break;
        }
    }

}
