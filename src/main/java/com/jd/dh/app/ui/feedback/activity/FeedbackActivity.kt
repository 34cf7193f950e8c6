/*
 * Drives the feedback screen: comment, phone and doctor-name fields plus a grid of attached
 * pictures. imageList is shared state: the gallery result appends to it, FeedImageClickListener
 * removes from it, and each change is pushed back into the adapter. Picking pictures passes
 * through a storage permission check, and the gallery result comes back through onActivityResult
 * keyed by PICTURE_REQUEST_CODE. Submitting checks the comment, then chains compress, upload and
 * addFeedback behind a loading dialog, and finishes the screen only when the answer is true.
 */
package com.jd.dh.app.ui.feedback.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.andcomm.permission.DialogUtils
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository
import com.jd.dh.app.ui.feedback.adapter.FeedImageAdapter
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.ProgressDialogHelper
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.ViewUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

import jd.cdyjy.inquire.util.ImageSelectUtils
import jd.cdyjy.inquire.util.PermissionUtils
import jd.cdyjy.inquire.util.StringUtils

import kotlinx.android.synthetic.main.activity_feedback.*

import rx.Observable
import rx.functions.Func1

class FeedbackActivity : BaseActivity() {

    /**
     * Links the gallery launch in gotoPictureGallery to the branch in onActivityResult, so both
     * sides must use this same value.
     */
    val PICTURE_REQUEST_CODE: Int = 0x3E9
    var yzDoctorRepository: YZDoctorRepository = YZDoctorRepository()
    /**
     * Local paths of attached pictures, in the order they were picked. proceedSelectedPicture
     * appends to it, the click listener's delete shrinks it, and submitFeedback sends it as it
     * stands at the moment of the tap.
     */
    var imageList = ArrayList<String>()
    var imageAdapter: FeedImageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Submit button is enabled and faded depending on both input fields
        Observable.combineLatest<CharSequence, CharSequence, Boolean>(RxTextView.textChanges(edtCommentFeedback), RxTextView.textChanges(edtPhoneFeedback)) { _, _ ->
           !ViewHelper.allBlank(edtCommentFeedback, edtPhoneFeedback)
        }.subscribe {
            // combineLatest waits for both streams, and RxTextView.textChanges emits the current
            // text on subscribe, so the button state is set once at start and then again on every
            // edit of either field.
            ViewUtils.enableAndAlpha(tvSubmitFeedback, it, 0.7f)
        }

        edtCommentFeedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter shows the comment's raw length after each edit, including the spaces
                // that submitFeedback later trims.
                tv_input_text_num.text = s.length.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
        })

        tvSubmitFeedback.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    submitFeedback(imageList)
                }
            }
        )

        rv_img_feedback.layoutManager = GridLayoutManager(this, 4)
        rv_img_feedback.isNestedScrollingEnabled = false
        // The adapter is built with an empty list, and setImageList below swaps in the activity's
        // imageList. Later changes to that list are pushed to the adapter the same way.
        imageAdapter = FeedImageAdapter(this.rv_img_feedback, ArrayList())

        imageAdapter?.run {
            setDeleteEnable(true)
            setImageList(this@FeedbackActivity.imageList)
            setClickListener(FeedImageClickListener(this, this@FeedbackActivity))
        }

        rv_img_feedback.adapter = imageAdapter
    }

    override fun onPreCreate() {
        StatusBarUtils.setColor(this, Color.WHITE, 0)
        rl_titlebar.setBackgroundColor(Color.WHITE)
        TitleBar(this)
                .setLeftIcon(R.drawable.title_back)
                .setLeftClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@FeedbackActivity.finish()
                            }
                        }
                )
                .setTitle(getString(R.string.title_feedback))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picture request code is acted on. Other request codes do nothing here.
        when (requestCode) {
            PICTURE_REQUEST_CODE -> {
                proceedSelectedPicture(data)
            }
        }
    }

    /**
     * Opens the gallery at once when storage permission is held. Otherwise it shows a dialog whose
     * refuse button shows a toast through PermissionDeniedDialogListener and whose agree button
     * asks the system, opening the same gallery only if all permissions are granted.
     */
    fun gotoPictureGallery() {
        // 检查存储权限
        if (!PermissionUtils.checkPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 权限提示对话框
            DialogUtils.showConfirmDialog(
                this,
                "提示",
                R.string.permission_storage_photo,
                R.string.disagree,
                R.string.agree,
                PermissionDeniedDialogListener,
                object : BaseSimpleDialog.ButtonListener {
                    override fun onClick(dialog: BaseSimpleDialog?) {
                        // 请求系统权限
                        PermissionUtils.requestPermissionsWithoutAlert(
                            this@FeedbackActivity,
                            object : PermissionUtils.RequestPermissionsCallback {
                                override fun onAllPermissionsGranted() {
                                    val imageselectUtils = ImageSelectUtils(this@FeedbackActivity)
                                    imageselectUtils.showGalleryActivity(this@FeedbackActivity,
                                                                         true,
                                                                         PICTURE_REQUEST_CODE, 4)
                                }

                                override fun onSomePermissionDenied() {
                                    ToastUtils.show("您没有允许存储权限，不能选择图片")
                                }

                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            )

        } else {
            val imageselectUtils = ImageSelectUtils(this)
            imageselectUtils.showGalleryActivity(this,
                                                 true,
                                                 PICTURE_REQUEST_CODE, 4)
        }
    }

    private fun proceedSelectedPicture(resultData: Intent?) {
        if (resultData != null) {
            val list = resultData.getParcelableArrayListExtra<ImageSelectUtils.ImageInfo>(
                ImageSelectUtils.EXTRA_IMAGES)
            // Each selected ImageInfo's localPath is converted with StringUtils.getLocalUrl,
            // keeping the selection order.
            val localList = list.map {
                StringUtils.getLocalUrl(it.localPath)
            }
            // Appends rather than replaces, so repeated picks accumulate, and a picture chosen
            // twice appears twice.
            imageList.addAll(localList)
           imageAdapter?.setImageList(imageList)
        }
    }

    private fun submitFeedback(list: List<String>) {
        val commentText = edtCommentFeedback.text.toString().trim()
        val phoneText = edtPhoneFeedback.text.toString().trim()
        val docNameText = edtDocNameFeedback.text.toString().trim()
        // Only the comment is validated, after trimming. For example, "  abc defghi  " trims to 10
        // characters and passes, while 9 characters shows the toast and nothing is sent. The phone
        // and doctor name may be empty.
        if (commentText.length < 10) {
            ToastUtils.show(R.string.feedback_comment_length_check)
            return
        }

        showLoading("提交中...")
        // The steps run strictly in order: the compressed paths go to upload, and upload's single
        // String result is passed as the picture field of addFeedback together with the trimmed
        // texts captured above.
        yzDoctorRepository.compressImg(list)
            .flatMap(object : Func1<Any?, Observable<String>> {
                override fun call(t: Any?): Observable<String> {
                    return yzDoctorRepository.upload(t as List<String>)
                }
            })
            .flatMap(object : Func1<Any, Observable<Boolean>> {
                override fun call(pics: Any?): Observable<Boolean> {
                    return yzDoctorRepository.addFeedback(commentText, pics as String, phoneText, docNameText
                    )
                }
            }).subscribe(object : DefaultErrorHandlerSubscriber<Boolean>() {

                override fun onNext(r: Boolean) {
                    onSubmitResult(r)
                }

                override fun onErrorCompleted() {
                    dismissLoading()
                }

                // The loading dialog closes on any answer, but the screen finishes only on true. A
                // false answer keeps the form open so the user can submit again.
                private fun onSubmitResult(r: Boolean) {
                    this@FeedbackActivity.dismissLoading()
                    if (r == true) {
                        this@FeedbackActivity.finish()
                    }
                }
            })
    }

    fun showLoading(content: String?) {
        // Skipped once the activity is destroyed, since a dialog cannot be shown on a dead window.
        // The helper is created on first use and then reused.
        if (isDestroyed) {
            return
        }
        if (null == helper) {
            helper =  ProgressDialogHelper(this)
        }
        helper?.showDialog(content)
    }

    fun dismissLoading() {
        // The same destroyed guard means a network callback that arrives after leaving the screen
        // does nothing here.
        if (isDestroyed) {
            return
        }
        helper?.dismissDialog()
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }
}
