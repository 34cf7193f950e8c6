/*
 * Shows a web page, whose address comes from the launching intent, in a WebView with a native
 * title bar, close and back buttons and a progress bar. initViews sets up the title bar and
 * buttons, then calls initSetting before initData, so all settings, clients and the JavaScript
 * bridge are in place before the first load. The WebView's clients send page titles and load
 * progress back to the title text and progress bar. The system back key and both buttons go
 * through clickBack, which steps back through the WebView history and closes the activity once
 * that history is empty.
 */
package com.jd.dh.app.ui

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.util.modifyLayoutParams
import com.jd.dh.base.web.bridge.JsBridge
import com.jd.yz.R

class NativeWebActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_native_web
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Pushes the title bar down by the status bar height so it sits just below the status bar.
        findViewById<FrameLayout>(R.id.flWebTitle).modifyLayoutParams {
            topMargin = StatusBarUtils.getStatusBarHeight(this@NativeWebActivity)
        }
        findViewById<ImageView>(R.id.ivWebClose)?.setOnClickListener {
            // Only the close button is guarded against fast repeated taps; the back button calls
            // clickBack on every tap.
            if (ClickUtils.isFastClick()){
                return@setOnClickListener
            }
            clickBack()
        }
        findViewById<ImageView>(R.id.ivWebBack)?.setOnClickListener {
            clickBack()
        }
        // Order matters: initData starts the load, so the settings and clients from initSetting
        // must be applied first.
        initSetting()
        initData()
    }
    private fun initData(){
        // The address comes only from the "web_url" extra of the starting intent.
        val url = intent.getStringExtra("web_url")
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    private fun initSetting() {
        val wb = findViewById<WebView>(R.id.webview)
        val webSettings = wb.settings
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setBuiltInZoomControls(true)// 支持zoom
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true

        webSettings.allowContentAccess = true //是否可访问Content Provider的资源，默认值 true
        webSettings.allowFileAccess = true //是否可访问本地文件，默认值 true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 允许加载Http和Https混合的页面
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSettings.savePassword = false
        val userAgent = webSettings.userAgentString
        // Appends to the current user agent instead of replacing it, so the default platform
        // tokens stay and the added tokens follow them.
        webSettings.userAgentString = "$userAgent healthy-zhy-hn;zhy-hn;hn_doctor"
        // 适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        // WebView 缩放比列
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小

        webSettings.setLoadWithOverviewMode(true)
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        //webview缓存策略
        //LOAD_NO_CACHE 不使用缓存，只从网络获取数据。
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        //是否启用了下dom本地存储
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false)
        }
        wb.setWebChromeClient(object :WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!TextUtils.isEmpty(title)){
                    findViewById<TextView>(R.id.tvWebTitle)?.text = title
                }
                super.onReceivedTitle(view, title)
            }
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Both this callback and onPageFinished can hide the bar. For example, a progress
                // of 40 shows the bar if it was hidden and sets it to 40, and a progress of 100
                // hides it.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(R.id.webPb).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(R.id.webPb).visibility == View.GONE) {
                        findViewById<ProgressBar>(R.id.webPb).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.webPb).progress = newProgress
                }
            }
        })
        findViewById<WebView>(R.id.webview)
                .setWebViewClient(object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        findViewById<ProgressBar>(R.id.webPb)?.visibility = View.VISIBLE
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        findViewById<ProgressBar>(R.id.webPb)?.visibility = View.GONE
                    }
                })
        // Pages reach the JsBridge through the global name "HnPatientCommon". This only works
        // because JavaScript is enabled above.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(JsBridge(this@NativeWebActivity, null), "HnPatientCommon")
    }

    override fun onBackPressed() {
        // clickBack returns true only when it stepped back in the WebView history. Otherwise it
        // has already called finish, and super.onBackPressed still runs.
        if (clickBack() == false) {
            super.onBackPressed()
        }
    }

    /**
     * Used by both title bar buttons and by onBackPressed, so all three follow the same
     * history-first rule.
     */
    fun clickBack(): Boolean {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            return true
        } else {
            finish()
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // look the WebView up before its views are removed from the window
        val webView = findViewById<WebView>(R.id.webview)
        (window.decorView as ViewGroup).removeAllViews()
        // The WebView is destroyed only after it has been detached from the window by removing all
        // of the decor view's children.
        webView?.destroy()
    }
}
