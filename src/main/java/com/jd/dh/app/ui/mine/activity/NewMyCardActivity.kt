/*
 * Shows the signed-in doctor's business card with a QR code, and lets the user save the card area
 * to the gallery or pass it to the WeChat share panel. initView fills the card from
 * AppConfig.currentDoctorInfo. It either loads the server-provided QR image or generates one
 * through QrBitmapEmitter, and either path sets isQrcodeHasShowed. Both click handlers check that
 * flag before acting. On Android 10 and above, saving goes straight to QrCodeSaver; older versions
 * first need storage permission, and the request result reaches its callbacks through
 * onRequestPermissionsResult.
 */
package com.jd.dh.app.ui.mine.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.andcomm.permission.DialogUtils
import com.jd.andcomm.permission.PermissionUtil
import com.jd.andcomm.rx.schedulers.SchedulerUtils
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.config.AppConfig
import com.jd.dh.app.ui.BaseAppCompatActivity
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.app.utils.ToastUtils
import com.jd.dh.app.utils.WeChatShare
import com.jd.dh.base.util.QrCodeSaver
import com.jd.yz.R
import rx.Observable
import rx.Subscriber
import rx.functions.Action1

/**
 * 我的名片
 */
class NewMyCardActivity : BaseAppCompatActivity() {

    /**
     * Gate for save and share, false until a QR image has been set. If currentDoctorInfo is null
     * or QR generation fails, it stays false and both buttons only show the "creating" toast.
     */
    private var isQrcodeHasShowed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this, null)
        setContentView(R.layout.activiy_new_my_card)
        // initView and setListener both look up views in the layout set just above, so they must
        // run after setContentView.
        initView()
        setListener()
    }

    fun initView() {
        // When no doctor info is cached, nothing is filled in and the layout keeps its defaults.
        AppConfig.currentDoctorInfo?.also { doctorInfo ->
            findViewById<SimpleDraweeView>(R.id.new_my_card_doc_logo).setImageURI(doctorInfo.img)
            findViewById<TextView>(R.id.new_my_card_doc_name).text = doctorInfo.name
            findViewById<TextView>(R.id.new_my_card_doc_title).text =
                doctorInfo.titleName + "  |  " + doctorInfo.secondDepartmentName
            findViewById<TextView>(R.id.new_my_card_doc_hos).text = doctorInfo.hospitalName
            //创建二维码，优先用doctorInfo带来的
            if (!TextUtils.isEmpty(doctorInfo.shareQrCode)) {
                // A non-empty shareQrCode is loaded as an image URI, and the flag is set right
                // away, before the image has necessarily finished loading.
                findViewById<SimpleDraweeView>(R.id.new_my_card_doc_card).setImageURI(doctorInfo.shareQrCode)
                isQrcodeHasShowed = true
            } else {
                // Otherwise a QR bitmap is generated for QRCODE_URL with no avatar. No subscribeOn
                // is applied, so generation runs on the subscribing thread, and the result is
                // delivered on the main thread. Errors go to IgnoreErrorAction, which leaves the
                // flag false.
                getQrcodeObservable(QRCODE_URL, null)
                    .observeOn(SchedulerUtils.mainThread())
                    .subscribe({ bitmap ->
                        isQrcodeHasShowed = true
                        findViewById<SimpleDraweeView>(R.id.new_my_card_doc_card).setImageBitmap(bitmap)
                    }, IgnoreErrorAction)
            }
        }
    }

    fun setListener() {
        findViewById<ImageView>(R.id.new_my_card_back_iv)
            .setOnClickListener {
                finish()
            }
        findViewById<Button>(R.id.new_my_card_doc_save)
            .setOnClickListener {
                // Repeated quick taps are dropped, so one press does not start several saves.
                if (ClickUtils.isFastClick()) return@setOnClickListener
                if (!isQrcodeHasShowed) {
                    ToastUtils.showToastRes(this@NewMyCardActivity, R.string.app_qrcode_creating)
                    return@setOnClickListener
                }
                // On API 29 and above, the card is saved without any storage-permission check;
                // below that, the permission is checked first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    QrCodeSaver.saveViewToGallery(
                        this@NewMyCardActivity,
                        findViewById<FrameLayout>(R.id.new_card_content),
                        findViewById<Button>(R.id.new_my_card_doc_save)
                    )
                } else {
                    if (PermissionUtil.hasStoragePermission(applicationContext)) {
                        val shareBarV = findViewById<Button>(R.id.new_my_card_doc_save)
                        // The save button is hidden before the card area is captured, so it is not
                        // drawn into the saved image.
                        shareBarV.visibility = View.INVISIBLE
                        QrCodeSaver.saveViewToGallery(
                            this@NewMyCardActivity,
                            findViewById<FrameLayout>(R.id.new_card_content),
                            findViewById<Button>(R.id.new_my_card_doc_save)
                        )
                    } else {
                        // Without permission, an explanation dialog comes first: the disagree
                        // button does nothing, and the agree button starts the runtime request.
                        DialogUtils.showConfirmDialog(
                            this@NewMyCardActivity,
                            "提示",
                            R.string.permission_storage,
                            R.string.disagree,
                            R.string.agree,
                            EmptyDialogClickListener,
                            object : BaseSimpleDialog.ButtonListener {
                                override fun onClick(dialog: BaseSimpleDialog?) {
                                    // Request code 10024 is the code whose result
                                    // onRequestPermissionsResult forwards to these callbacks. A
                                    // result with granted false does nothing at all.
                                    PermissionUtil.requestPermission(
                                        this@NewMyCardActivity,
                                        10024,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        object : PermissionUtil.PermissionResultCallback {
                                            override fun onResult(granted: Boolean) {
                                                if (granted) {
                                                    val shareBarV =
                                                        findViewById<Button>(R.id.new_my_card_doc_save)
                                                    shareBarV.visibility = View.INVISIBLE
                                                    QrCodeSaver.saveViewToGallery(
                                                        this@NewMyCardActivity,
                                                        findViewById<FrameLayout>(R.id.new_card_content),
                                                        findViewById<Button>(R.id.new_my_card_doc_save)
                                                    )
                                                }
                                            }
                                        },
                                        object : PermissionUtil.PermissionDeniedCallback {
                                            // Shows a toast and opens the app settings screen, so
                                            // the user can grant storage permission by hand.
                                            override fun onDenied() {
                                                ToastUtils.showToast(
                                                    applicationContext,
                                                    "存储权限被永久拒绝，请手动开启"
                                                )
                                                PermissionUtil.openAppSettings(applicationContext)
                                            }
                                        })
                                }
                            })
                    }
                }
            }
        findViewById<View>(R.id.new_my_card_share_iv).setOnClickListener {
            if (ClickUtils.isFastClick())
                return@setOnClickListener
            if (!isQrcodeHasShowed) {
                ToastUtils.showToastRes(this@NewMyCardActivity, R.string.app_qrcode_creating)
                return@setOnClickListener
            }
            // The save button is hidden only while the card is captured for sharing, and is made
            // visible again right after the panel is requested.
            val shareBarV = findViewById<Button>(R.id.new_my_card_doc_save)
            shareBarV.visibility = View.INVISIBLE
            // Empty description, title and link are passed along with the bitmap captured from the
            // card area.
            WeChatShare.showSharePanel(
                2,
                this@NewMyCardActivity,
                "",
                "",
                "",
                createBitmapFromView(findViewById<FrameLayout>(R.id.new_card_content))
            )
            shareBarV.visibility = View.VISIBLE
        }
    }

    private fun getQrcodeObservable(qrUrl: String, avatar: Bitmap?): Observable<Bitmap> {
        return Observable.create(QrBitmapEmitter(qrUrl, avatar))
    }

    /**
     * Shares through WeChatShare.shareByType only when WeChat is available, and otherwise does
     * nothing. isTimeline is passed through unchanged.
     */
    protected fun shareToWx(
        des: String,
        title: String,
        link: String,
        bitmap: Bitmap,
        isTimeline: Boolean
    ) {
        if (WeChatShare.isWeChatAvailable(this)) {
            WeChatShare.shareByType(
                2,
                this,
                des,
                title,
                link,
                bitmap,
                isTimeline
            )
        }
    }

    /**
     * Captures the view's current rendering through its drawing cache. The bitmap is created while
     * the cache is enabled, and the cache is turned off again before returning. The view needs a
     * non-zero size for a cache to exist.
     */
    protected fun createBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bmp = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bmp
    }

    /**
     * Source for a cold Observable: each subscription builds the QR bitmap once with
     * WeChatShare.createQrCode, then emits it followed by completion.
     */
    private class QrBitmapEmitter(
        private val qrUrl: String,
        private val avatar: Bitmap?
    ) : Observable.OnSubscribe<Bitmap> {
        override fun call(subscriber: Subscriber<in Bitmap>) {
            emitQrcodeBitmap(subscriber)
        }

        private fun emitQrcodeBitmap(subscriber: Subscriber<in Bitmap>) {
            try {
                val bitmap = WeChatShare.createQrCode(qrUrl, avatar)
                // Each emission first checks isUnsubscribed, so a subscriber that has already left
                // receives no further calls.
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(bitmap)
                }
                if (!subscriber.isUnsubscribed) {
                    subscriber.onCompleted()
                }
            } catch (e: Exception) {
                // Any exception from QR creation is reported through onError instead of escaping
                // from subscribe.
                if (!subscriber.isUnsubscribed) {
                    subscriber.onError(e)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to PermissionUtil.dispatchResult is what delivers the outcome of the 10024
        // request to the callbacks registered in the save handler; without it they never run.
        PermissionUtil.dispatchResult(requestCode, permissions, grantResults)
    }

    /**
     * Handler for the dialog's disagree button; it does nothing, so declining leaves the card
     * unsaved.
     */
    private object EmptyDialogClickListener : BaseSimpleDialog.ButtonListener {
        override fun onClick(dialog: BaseSimpleDialog?) = Unit
    }

    /**
     * Error handler for QR generation. Errors are swallowed, leaving isQrcodeHasShowed false, so
     * save and share keep showing the creating toast.
     */
    private object IgnoreErrorAction : Action1<Throwable> {
        override fun call(it: Throwable?) {
            it?.let {
                ignoreError(it)
            }
        }

        fun ignoreError(e: Throwable) {
            //do nothing
        }
    }

    companion object {
        /**
         * Content encoded into the generated QR code when the doctor info has no shareQrCode.
         */
        const val QRCODE_URL = "https://app.example/download/patient"
    }
}
