/*
 * Hosts a web page in a WebView inside a fragment. init reads the URL argument and appends the
 * login token. It then configures settings, cookies, a JavaScript bridge and two client objects,
 * and loads the page. The view client decides which links leave the app. The chrome client drives
 * the progress bar, media and location permissions, full-screen video and file uploads. Page
 * events go to the host activity when it implements OnWebViewChangeListener. For uploads, the
 * page's callback is parked in uploadMessage or uploadMessageAboveL and a chooser starts with
 * FILE_CHOOSER_RESULT_CODE. onActivityResult later answers that callback and clears the field.
 * Login events push the current user JSON into the page.
 */
package com.jd.dh.base.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jd.andcomm.permission.DialogUtils
import com.jd.andcomm.permission.PermissionUtil
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.config.AppConfig
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.app.ui.login.ev.EvLogin
import com.jd.dh.app.utils.DisplayUtils
import com.jd.dh.app.utils.CookieUtils
import com.jd.dh.app.utils.eventBus.PatientEvent
import com.jd.dh.base.ui.fragment.BaseFragment
import com.jd.dh.base.util.AppInfo
import com.jd.dh.base.util.ViewUtils
import com.jd.dh.base.util.WebUtil
import com.jd.dh.base.web.bridge.JsBridge
import com.jd.yz.R
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_web.*
import kotlinx.android.synthetic.main.fragment_web.view.*
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject

/**
 * Everything it loads comes from the arguments bundle, under WEB_PARAM_URL and "initParam".
 */
class WebFragment : BaseFragment() {

    /**
     * Callback for the single-URI chooser path (openFileChooser); onActivityResult answers it once
     * with data.data or null and then sets it back to null.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback for onShowFileChooser; every path that takes it either delivers results (an empty
     * array on cancel) or null, then sets the field to null.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    companion object {
        @JvmField
        var WEB_PARAM_URL = "url"
        /**
         * Request code shared by all three chooser launchers; onActivityResult ignores any other
         * code for upload purposes.
         */
        val FILE_CHOOSER_RESULT_CODE = 10000
    }

    /**
     * The argument URL with the token appended in init; onPermissionRequest compares page origins
     * against its host.
     */
    private var mUrl: String? = null
    /**
     * Set only when the host activity implements the interface; every call goes through ?. so a
     * plain host simply gets no callbacks.
     */
    private var mListener: OnWebViewChangeListener? = null

    /**
     * Callbacks from the two inner clients. Covers title changes (only non-empty titles), load
     * progress, page start and finish, and entering or leaving a full-screen custom view.
     */
    interface OnWebViewChangeListener {
        fun onWebViewTitleChanged(view: WebView, title: String)
        fun onWebViewProgressChanged(newProgress: Int)
        fun onShowCustomView(view: View?)
        fun onHideCustomView()
        fun onWebViewPageStarted()
        fun onWebViewPageFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the listener is in place before init loads the page and the clients
        // start firing.
        if (activity is OnWebViewChangeListener) {
            mListener = activity as OnWebViewChangeListener
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A listening activity receives progress through onWebViewProgressChanged. In that case
        // the fragment's own bar webPb2 is hidden, although onProgressChanged still writes its
        // progress.
        if (activity is OnWebViewChangeListener) {
            webPb2.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionUtil fire the callbacks given to requestPermission in
        // onShowFileChooser (request code 10025).
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Settings, bridge and clients are installed by initWebSettings before the first loadUrl, so
     * the first page already runs with them.
     */
    override fun init() {
        mUrl = arguments?.getString(WEB_PARAM_URL)
        Log.i("lbw", "====url:$mUrl")
        initWebSettings()
        if (!TextUtils.isEmpty(mUrl)) {
            if (LoginManager.isLoggedIn()) {
                // Example: a URL without "?" gets "?token=T" appended, and one already holding
                // "?a=1" gets "&token=T". The test only looks for "?" anywhere in the string.
                // Nothing is appended when the user is logged out.
                mUrl += if (!mUrl!!.contains("?")) "?token=" + LoginManager.getToken()
                else "&token=" + LoginManager.getToken()
            }

            mRootView.webview.loadUrl(mUrl)
        }
        // Read independently of the URL. When present it must be a JSON object with a string
        // patientId, or parse/get/asString throws.
        initParam = arguments?.getString("initParam")
        if (!TextUtils.isEmpty(initParam)) {
            val obj: JsonObject = JsonParser().parse(initParam).asJsonObject
            val patientId = obj.get("patientId").asString
            // Broadcasts the patient for other subscribers; onDestroy posts PatientEvent("0") as
            // the counterpart.
            EventBus.getDefault().post(PatientEvent(patientId))
        }

    }

    /**
     * The bridge and client extensions are detached and JavaScript switched off first; only then
     * does loading stop and the view get destroyed.
     */
    override fun onDestroy() {
        if (mRootView.webview != null) {
            mRootView.webview
                .removeJavascriptInterface("HnPatientCommon")
            mRootView.webview
                .webChromeClientExtension = null
            mRootView.webview.webViewClientExtension = null
            val webSettings: WebSettings = mRootView.webview.settings
            webSettings.javaScriptEnabled = false
            mRootView.webview.stopLoading()
            mRootView.webview.removeAllViews()
            mRootView.webview.destroy()
        }
        // Posted on every destroy, whether or not init sent a patientId.
        EventBus.getDefault().post(PatientEvent("0"))
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webSettings = mRootView.webview.settings
        webSettings.defaultTextEncodingName = "utf-8"//设置文本编码
        webSettings.builtInZoomControls = true //设置是否支持变焦
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true  //允许访问文件
        // An https page may load http images and media, but no http scripts or frames.
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Appends fixed markers to the default user agent, which page scripts can match in
        // navigator.userAgent.
        webSettings.userAgentString =
            webSettings.userAgentString + " " + "healthy-zhy-hn;zhy-hn;hn_doctor"

        // The "token" cookie takes AppInfo.getUserPin(), while the URL query carries
        // LoginManager.getToken().
        CookieUtils.setCustomDomainCookie("token", AppInfo.getUserPin())

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptThirdPartyCookies(mRootView.webview)

        // Removes these interface names so no object is reachable under them; the only interface
        // this class adds is HnPatientCommon below.
        mRootView.webview
            .removeJavascriptInterface("accessibility")
        mRootView.webview
            .removeJavascriptInterface("accessibilityTraversal")
        mRootView.webview
            .removeJavascriptInterface("searchBoxJavaBridge")

        webSettings.savePassword = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadWithOverviewMode = true
        // Pages loaded from file URLs may not read other files or other origins, even though
        // allowFileAccess is on.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        //支持定位
        webSettings.setGeolocationEnabled(true)
        // Geolocation data is kept in the app-private "database" directory.
        val dir = DoctorHelperApplication.getAppInstance().getDir("database", Context.MODE_PRIVATE)
        webSettings.setGeolocationDatabasePath(dir.path)

        val cacheDirPath = context?.cacheDir?.absolutePath
        webSettings.setAppCachePath(cacheDirPath)
        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true)
        //启用web数据库
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 20 * 1024 * 1024 = 20,971,520 bytes, a 20 MB cap on the app cache.
        webSettings.setAppCacheMaxSize((20 * 1024 * 1024).toLong())
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        WebView.setWebContentsDebuggingEnabled(false)

        // 增加文件下载功能
        mRootView.webview.setDownloadListener(object : DownloadListener {
            // Every page download goes out as an ACTION_VIEW intent for its URL. The user agent,
            // disposition, MIME type and length are not used.
            override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        })
        // Page scripts reach the bridge as window.HnPatientCommon, and onDestroy removes it by the
        // same name. The cast requires the fragment to be attached when init runs.
        mRootView.webview.addJavascriptInterface(
            JsBridge(
                activity as Activity,
                mRootView.webview
            ), "HnPatientCommon"
        )

        // Both clients are inner classes and read fragment state directly: mListener, mUrl, the
        // upload callbacks and the layout views.
        mRootView.webview.webChromeClient = MyWebChromeClient()
        mRootView.webview.webViewClient = MyWebViewClient()
    }

    /**
     * Only reports whether there is history to go back to; it never calls goBack, so the caller
     * must do that when this returns true.
     */
    fun onBackPressed(): Boolean {
        return mRootView.webview.canGoBack()
    }

    fun getWebView(): WebView {
        return mRootView.webview
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mListener?.onWebViewPageStarted()
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mListener?.onWebViewPageFinished()
        }
        /**
         * Returning true stops the WebView from loading the URL; false loads it in place. The
         * order of checks is tel:, then the weixin pay scheme, then http(s) on a foreign host.
         * Anything else, including the app's own hosts and other schemes, loads inside the
         * WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            // Returns whether the dialer opened; on failure false lets the WebView attempt the URL
            // itself.
            if (url!!.startsWith("tel:")) return dial(url)
            // 微信支付
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
            // A page of another host opens in the browser: the bridge stays with the app's own pages.
            if ((url.startsWith("http://") || url.startsWith("https://")) && !isAppHost(url)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
            return false
        }
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Compares hosts case-insensitively against the hosts of four AppConfig URLs. A URL
         * without a host counts as foreign. A config value without a host yields null and matches
         * nothing.
         */
        private fun isAppHost(url: String): Boolean {
            val host = Uri.parse(url).host ?: return false
            return arrayOf(AppConfig.baseUrl, AppConfig.doctorUrl, AppConfig.patientUrl, AppConfig.h5Host)
                .any { host.equals(Uri.parse(it).host, ignoreCase = true) }
        }

        /**
         * ACTION_DIAL only fills in the number in the dialer and places no call. Any exception is
         * swallowed and reported as false.
         */
        private fun dial(url: String): Boolean {
            var result = false
            try {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                result = true
            } catch (ignore: Exception) {
            }
            return result
        }
    }


    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Holds the full-screen view from onShowCustomView until onHideCustomView; null means no
         * video is full screen.
         */
        private var videoView: View? = null
        val imageType = "image/*"
        /**
         * Run by evaluateJavascript when entering full screen. It returns the intrinsic size of
         * the first video element, or an empty object when there is none, and the result arrives
         * as a JSON string.
         */
        private val js = """
            function getVideoRect() {
                let tags = document.getElementsByTagName('video');
                if (tags.length > 0) {
                    let video = tags[0];
                    return {
                        'width': video.videoWidth,
                        'height': video.videoHeight
                    };
                }
                return {};
            }
            getVideoRect();
        """

        /**
         * Grants every requested resource when the origin host equals the host of mUrl exactly,
         * and denies otherwise. Example: a camera request from the same host as the loaded URL is
         * granted, while one from an embedded foreign frame is denied. Below Lollipop only super
         * runs.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            super.onPermissionRequest(request)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a page of the loaded URL's host gets the media it asks for; others are denied.
                val origin = request.origin
                if (origin != null && mUrl != null && origin.host == Uri.parse(mUrl).host) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            // Empty titles never reach the listener.
            if (!TextUtils.isEmpty(title)) {
                mListener?.onWebViewTitleChanged(view, title)
            }
            super.onReceivedTitle(view, title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            mListener?.onWebViewProgressChanged(newProgress)
            super.onProgressChanged(view, newProgress)

            // At 100 the bar is hidden; below that, only its progress value changes.
            if (newProgress >= 100) {
                webPb2.visibility = View.GONE
            } else {
                webPb2.progress = newProgress
            }
        }

        /**
         * Older single-file entry point: the callback is parked and a chooser filtered by
         * acceptType opens. capture is not used.
         */
        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            uploadMessage = valueCallback
            openImageChooserActivity(acceptType)
        }

        /**
         * Returning true promises the WebView that filePathCallback will be answered. The page's
         * accept types are not used, so only images are offered, with multiple selection when the
         * mode is MODE_OPEN_MULTIPLE. Without permission, a confirm dialog asks first, and its two
         * buttons lead to cancelling or to requesting permission with code 10025.
         */
        override fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            uploadMessageAboveL = filePathCallback
            //在设置中打开权限后，后面的都走原来的逻辑了
            if (PermissionUtil.isGranted(context)) {
                startPhotoPickerIntent(arrayOf(imageType), fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
            } else {
                // 询问用户是否要开启权限
                DialogUtils.showConfirmDialog(activity, "提示", R.string.permission_camera_upload,
                    R.string.disagree, R.string.agree, object : BaseSimpleDialog.ButtonListener {
                        override fun onClick(dialog: BaseSimpleDialog) {
                            // 取消上传图片
                            uploadMessageAboveL?.onReceiveValue(null)
                            uploadMessageAboveL = null
                        }
                    }, object : BaseSimpleDialog.ButtonListener {
                        override fun onClick(dialog: BaseSimpleDialog) {
                            // 开始请求权限
                            PermissionUtil.requestPermission(
                                this@WebFragment,
                                10025,
                                object : PermissionUtil.PermissionResultCallback {
                                    // A grant opens the same picker as the already-granted path
                                    // above.
                                    override fun onResult(granted: Boolean) {
                                        if (granted) {
                                            startPhotoPickerIntent(
                                                arrayOf(imageType),
                                                fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                                            )
                                        } else {
                                            // 赋空值确保每次点击都起作用
                                            uploadMessageAboveL?.onReceiveValue(null)
                                            uploadMessageAboveL = null
                                        }
                                    }
                                },
                                object : PermissionUtil.PermissionDeniedCallback {
                                    // Called when the permission can no longer be requested: the
                                    // upload is cancelled, a toast explains, and the app settings
                                    // screen opens.
                                    override fun onDenied() {
                                        // 赋空值确保每次点击都起作用
                                        uploadMessageAboveL?.onReceiveValue(null)
                                        uploadMessageAboveL = null
                                        Toast.makeText(context, "相机权限被永久拒绝，请手动开启", Toast.LENGTH_SHORT).show()
                                        PermissionUtil.openAppSettings(context)
                                    }
                                })
                        }
                    })
            }

            return true
        }



        /**
         * 打开相册
         */
        private fun launchCameraChooser() {
            // The camera entry is added only if some app resolves ACTION_IMAGE_CAPTURE and the
            // temp file was created; otherwise only the image picker is offered.
            val imageSelectIntent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            val chooserIntent = Intent.createChooser(imageSelectIntent, "选择图片或拍照")

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 确保有相机可以拍照
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {

                // 可以拍照，设置 FileProvider Uri
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared by the app, or getUriForFile throws.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireActivity(),
                        "${requireActivity().packageName}.provider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf(takePictureIntent)
                    )
                }
            }

            // The result comes back to onActivityResult under the shared request code.
            startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE)
        }

        /**
         * Creates a fresh temp photo file (which also updates currentPhotoPath) and tells the
         * camera to write there. An IOException from createImageFile propagates to the caller.
         */
        private fun getPhotoIntent(): Intent {
            val photoFile = createImageFile()
            val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri = FileProvider.getUriForFile(requireActivity(), "${requireActivity().packageName}.provider",
                photoFile
            )
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            return photoIntent
        }

        /**
         * The camera entry appears only when WebUtil.acceptsImages says acceptType covers images.
         * The chooser title is empty.
         */
        private fun openImageChooserActivity(acceptType: String) {
            val pickerIntent: Intent = WebUtil.createPickIntent(acceptType)
            val intentList = ArrayList<Intent>()
            val cameraIntent = WebUtil.acceptsImages(acceptType)
            if (cameraIntent) {
                intentList.add(getPhotoIntent())
            }
            val chooserIntent = Intent.createChooser(pickerIntent, "")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentList.toTypedArray<Parcelable>()
            )
            startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE)
        }

        /**
         * Builds the chooser by hand with EXTRA_INTENT. The camera intent goes into
         * EXTRA_INITIAL_INTENTS when the types accept images, and isMultiple is passed on to
         * WebUtil.createPickIntent.
         */
        private fun startPhotoPickerIntent(acceptTypes: Array<String>, isMultiple: Boolean) {

            val intentList = ArrayList<Intent>()
            val cameraIntent = WebUtil.acceptsImages(acceptTypes)
            if (cameraIntent) {
                intentList.add(getPhotoIntent())
            }
            val fileIntent = WebUtil.createPickIntent(acceptTypes, isMultiple)
            val intent = Intent(Intent.ACTION_CHOOSER)
            intent.putExtra(Intent.EXTRA_INTENT, fileIntent)
            intent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentList.toTypedArray<Parcelable>()
            )
            startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE)
        }

        /**
         * 创建图片文件，用于保存拍照后的照片
         */
        private fun createImageFile(): File {
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            // Names have second resolution, but createTempFile inserts its own unique digits, so
            // two calls in the same second still get distinct files.
            val imageFileName = "JPEG_${timeStamp}_"
            // May be null when external storage is unavailable. deleteAllFiles then returns at
            // once, and createTempFile falls back to the default temp directory.
            val storageDir: File? = requireActivity().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            )
            //在创建新文件前，把已有文件都删除了
            deleteAllFiles(storageDir)
            return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            ).apply {
                // Records the path on the fragment; handleUploadMessageAboveL uses it when the
                // camera returns without data.
                currentPhotoPath = absolutePath
            }
        }

        /**
         * 删除该目录下的所有文件
         */
        private fun deleteAllFiles(root: File?) {
            // Deletes files at every depth but keeps the directories themselves. Delete failures
            // are ignored, and a null listFiles result is skipped.
            if (root == null || !root.isDirectory) {
                return
            }
            val files = root.listFiles()
            files?.let {
                it.forEach {
                    if (it.isDirectory){
                        deleteAllFiles(it)
                    }else {
                        it.delete()
                    }
                }
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissionsCallback
        ) {
            // Every origin is allowed location with retain false, so the grant is not remembered
            // and each later request asks again.
            callback.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        fun setVideoView(videoView: View?) {
            this.videoView = videoView
        }

        fun getVideoView(): View? {
            return videoView
        }

        /**
         * The WebView is taken out of webContainer right away, but the video view is added to
         * videoContainer only when the size script answers. The custom-view callback is not
         * stored.
         */
        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            mListener?.onShowCustomView(view)
            webContainer.removeView(webview)
            ViewUtils.show(videoContainer)
            toggleFullscreenVideo(true, view)
            this.videoView = view
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            mListener?.onHideCustomView()
            // Runs only if a custom view was shown. It undoes onShowCustomView: it clears
            // videoContainer, puts the WebView back, hides the container and forces portrait.
            if (this.videoView != null) {
                videoContainer?.removeAllViews()
                webContainer?.addView(webview)
                ViewUtils.hide(videoContainer)
                toggleFullscreenVideo(false, this.videoView)
                this.videoView = null
            }
        }

        /**
         * Entering full screen measures the video and sizes the view to match. Leaving always sets
         * portrait rather than restoring the earlier orientation.
         */
        private fun toggleFullscreenVideo(fullscreen: Boolean, view: View?) {

            if (fullscreen) {
                webview.evaluateJavascript(
                    js,
                    object : ValueCallback<String> {
                        override fun onReceiveValue(value: String?) {
                            handleVideoRect(value)
                        }

                        // Example: 1920x1080 gives width > height, so the view gets long side by
                        // short side and the activity turns landscape. 720x1280, or the empty
                        // object (0 and 0 via optInt), gets short by long with the orientation
                        // unchanged.
                        private fun handleVideoRect(message: String?) {
                            val videoRect = JSONObject(message)
                            val width = videoRect.optInt("width")
                            val height = videoRect.optInt("height")

                            if (width > height) {
                                videoContainer.addView(
                                    view,
                                    DisplayUtils.getScreenLongSide(activity),
                                    DisplayUtils.getScreenShortSide(activity)
                                )

                                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            } else {
                                videoContainer.addView(
                                    view,
                                    DisplayUtils.getScreenShortSide(activity),
                                    DisplayUtils.getScreenLongSide(activity)
                                )
                            }
                        }
                    })
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Set by createImageFile and read only on the camera fallback in handleUploadMessageAboveL.
     */
    private lateinit var currentPhotoPath: String

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleUploadMessageAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores foreign request codes and calls with no pending callback.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return
        }

        // The callback gets an empty array, not null, on cancel or failure. Example: clipData with
        // three items gives three URIs, while a lone dataString gives one.
        var results = emptyArray<Uri>()
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && (data.dataString != null || data.clipData != null)) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { clipData.getItemAt(it).uri }
                } else if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            } else {
                // RESULT_OK with neither data string nor clip data is treated as a camera shot
                // saved to currentPhotoPath.
                results = arrayOf(Uri.fromFile(File(currentPhotoPath)))
            }
        }

        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) return
            // Only the older single-URI path uses this; it is data.data, or null on cancel or
            // missing data.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            // When both callbacks are pending, the array callback is answered and the single one
            // stays set.
            if (uploadMessageAboveL != null) {
                handleUploadMessageAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }


    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming for every posted
     * EvLogin. The login JSON is placed inside single quotes, and the page must define
     * updateUserInfo. Before KitKat the javascript: URL is loaded instead.
     */
    fun onEventMainThread(ev: EvLogin) {
        val url = "javascript:updateUserInfo('${LoginManager.getLoginBeanJson()}')"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRootView.webview.evaluateJavascript(url, null)
        } else {
            mRootView.webview.loadUrl(url)
        }
    }

    /**
     * Starts as "" at construction; init replaces it with the argument, or null when the argument
     * is absent.
     */
    private var initParam: String? = ""

    /**
     * Returns the raw JSON string received in the arguments, not the parsed patientId.
     */
    fun getInitParam(): String? {
        return initParam
    }
}
