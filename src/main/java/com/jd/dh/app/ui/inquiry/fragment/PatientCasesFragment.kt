package com.jd.dh.app.ui.inquiry.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.utils.CookieUtils
import com.jd.dh.base.ui.fragment.BaseFragment
import com.jd.dh.base.utils.DeviceUtil
import com.jd.dh.base.utils.ToastUtil
import com.jd.dh.base.web.bridge.JsBridge
import com.jd.yz.R
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File

/**
 * 患者病历
 */
class PatientCasesFragment : BaseFragment() {

    /**
     * The -1 here is always overwritten by parseIntent. getLong falls back to -1 when the key is
     * missing, so the value becomes null only when arguments itself is null.
     */
    private var patientId: Long? = -1

    companion object {
        /**
         * Used as the request code when the picker starts and checked again in onActivityResult;
         * both sides must see the same value or the picked image never reaches the page.
         */
        private var FILE_CHOOSER_RESULT_CODE = 10000
        /**
         * The patient id is appended directly to this string, and its scheme and host are the only
         * origin granted geolocation.
         */
        private const val CASE_LIST_URL = "https://cases.example/doctor/case/list/"
    }


    //android 接收tencent h5返回的数据
    // <5.0
    private var uploadMessage: ValueCallback<Uri>? = null

    // >5.0
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun getLayoutId(): Int = R.layout.fragment_patient_cases

    /**
     * parseIntent must run first, because loadUrl builds the page address from patientId.
     */
    override fun init() {
        parseIntent()
        loadUrl()
    }

    private fun parseIntent() {
        patientId = arguments?.getLong("yz_or_patientid", -1)
    }

    private fun loadUrl() {
        initWebView()
        // With id 42 the page loaded is CASE_LIST_URL followed by "42". A missing argument key
        // still loads, with "-1" appended, because only null reaches the toast.
        if(patientId != null){
            var url = CASE_LIST_URL + patientId
            mRootView.findViewById<WebView>(R.id.webview).loadUrl(url)
        } else {
            ToastUtil.show( "没有当前患者信息，无法查看")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mRootView.findViewById<WebView>(R.id.webview).let{
            webview -> webview.apply {
            val webSetting = settings
            webSetting.defaultTextEncodingName = "utf-8"
            webSetting.setBuiltInZoomControls(true)
            webSetting.setSupportZoom(true)
            webSetting.javaScriptEnabled = true
            webSetting.allowContentAccess = true
            /* 允许访问文件*/
            webSetting.allowFileAccess = true
            // A page served over HTTPS may not pull in HTTP resources.
            webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            var userAgent = webSetting.userAgentString
            // Keeps the default user agent and appends markers so the page can recognise the app.
            webSetting.userAgentString = "$userAgent healthy-zhy-hn;zhy-hn;hn_doctor"
            //set cookie
            //支持H5跨域cookie
            val cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptThirdPartyCookies(webview)
            var token = DeviceUtil.getToken()
            // The token cookie is written before loadUrl runs, so the first page request already
            // carries it.
            CookieUtils.setCustomDomainCookie("token", token)

            // These names are removed so scripts cannot reach any objects registered under them.
            webview.removeJavascriptInterface("accessibility")
            webview.removeJavascriptInterface("accessibilityTraversal")
            webview.removeJavascriptInterface("searchBoxJavaBridge")
            webSetting.savePassword = false
            webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            webSetting.useWideViewPort = true
            webSetting.loadWithOverviewMode = true
            webSetting.setLoadWithOverviewMode(true)

            //禁止file协议跨域访问
            webSetting.setAllowFileAccessFromFileURLs(false)
            webSetting.setAllowUniversalAccessFromFileURLs(false)

            //------------------开启地理位置定位定位权限
            webSetting.setGeolocationEnabled(true)
            // Geolocation data goes in the app's private "database" directory.
            var dir: File = DoctorHelperApplication.context().getDir("database", Context.MODE_PRIVATE)
            var geolocation = dir.path
            webSetting.setGeolocationDatabasePath(geolocation)
            //不使用web缓存
            webSetting.cacheMode = WebSettings.LOAD_NO_CACHE

            webSetting.domStorageEnabled = true //打开本地存储权限

            //支持离线缓存
            webSetting.setDatabaseEnabled(true)
            webSetting.setAppCacheEnabled(true)
            // 1024 * 1024 * 20 is 20 MiB.
            webSetting.setAppCacheMaxSize(1024 * 1024 * 20)
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
            //监听文件下载
            webview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            var flexibleRouter = activity as Activity
            // The page's scripts reach JsBridge under the name HnPatientCommon. The cast assumes
            // the fragment is attached to an activity.
            addJavascriptInterface(JsBridge(flexibleRouter, webview), "HnPatientCommon")
            webChromeClient = MyWebChromeClient()
            webViewClient = MyWebViewClient()
        }
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning false lets the WebView load the URL itself; returning true means another
            // app was started for it.
            if (TextUtils.isEmpty(url)) return false
            if (url!!.startsWith("tel:")) {
                return handleTelScheme(url)
            } else if(url.startsWith("weixin://wap/pay?")){
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
            return false
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * If no dialer can be started, this returns false and the WebView then tries to load the
         * tel: URL itself.
         */
        private fun handleTelScheme(url: String): Boolean {
            try {
                val dialerIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                startActivity(dialerIntent)
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        // android 5.0以下
        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            uploadMessage = valueCallback
            openImageChooserActivity()
        }

        // android 5.0以上
        override fun onShowFileChooser(view: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            // Returning true tells the WebView the callback will be answered later, which
            // onActivityResult does.
            uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            return true
        }

        private fun openImageChooserActivity() {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            // Offers any openable image content through the system chooser, one pick per request.
            startActivityForResult(Intent.createChooser(i, "图片选择"),
                    FILE_CHOOSER_RESULT_CODE)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String,
                                                        callback: GeolocationPermissionsCallback) {
            // Grants geolocation only when the origin matches the case list origin. The false
            // third argument means the answer is not kept, so the prompt comes back on later
            // requests.
            callback.invoke(origin, isCaseListOrigin(origin), false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * Only the scheme and host are compared; port and path are ignored. An https origin on the
         * same host is granted, while an http origin on that host is refused.
         */
        private fun isCaseListOrigin(origin: String?): Boolean {
            if (TextUtils.isEmpty(origin)) return false
            val base = Uri.parse(CASE_LIST_URL)
            val requested = Uri.parse(origin)
            return base.scheme.equals(requested.scheme, ignoreCase = true) &&
                    base.host.equals(requested.host, ignoreCase = true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL)
                return
            var result: Uri? = null
            // A cancelled or empty pick leaves result null, and the older callback receives that
            // null.
            if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                result = data.data
            }
            // When both callbacks are set, only the newer one is answered here.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(
                        requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int,
                                       intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return
        // Stays empty on cancel, which tells the page no file was chosen.
        var results: Array<Uri> = arrayOf<Uri>()
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        val uri = item.uri
                        uri
                    }
                }
                // A single-pick data URI replaces any clip items, so when both are present only
                // that one URI is delivered.
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        if (uploadMessageAboveL != null) {
            // Cleared after answering so the next chooser request starts fresh.
            uploadMessageAboveL!!.onReceiveValue(results)
            uploadMessageAboveL = null
        }
    }

    override fun onDestroy() {
        // The WebView's children are removed and the WebView is destroyed before the fragment's
        // own teardown runs.
        if (null != mRootView.findViewById<WebView>(R.id.webview)) {
            mRootView.findViewById<WebView>(R.id.webview).removeAllViews()
            mRootView.findViewById<WebView>(R.id.webview).destroy()
        }
        super.onDestroy()
    }
}
