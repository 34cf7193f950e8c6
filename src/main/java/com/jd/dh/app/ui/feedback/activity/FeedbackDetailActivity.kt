/*
 * Shows one feedback entry (its opinion text, doctor name, image grid and replies) and lets the
 * user send a follow-up comment. initViews reads the entry id from the launching intent and wires
 * the image and reply adapters. afterInitViews clears the input and image list, then loads the
 * entry from the repository and fills the views in the subscriber. A successful follow-up hides
 * the keyboard and calls afterInitViews again, so the whole screen reloads. imageList is shared by
 * the image adapter and the preview screen.
 */
package com.jd.dh.app.ui.feedback.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jd.dh.app.api.Bean.FeedbackEntity
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository
import com.jd.dh.app.ui.feedback.adapter.FeedImageAdapter
import com.jd.dh.app.ui.feedback.adapter.FeedReplyAdapter
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.base.util.ProgressDialogHelper
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

import java.util.ArrayList

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView

import kotlinx.android.synthetic.main.activity_feedback_detail.*

/**
 * 功能：反馈详情
 */
class FeedbackDetailActivity : BaseActivity() {

    var replyAdapter: FeedReplyAdapter? = null

    var imageAdapter: FeedImageAdapter? = null

    var yzDoctorRepository: YZDoctorRepository = YZDoctorRepository()

    // Backing list shared by imageAdapter and the preview intent; after it is filled, the adapter
    // must be notified to show the change.
    var imageList = ArrayList<String>()

    var feedbackId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_detail
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {

        // The id is kept as a string and parsed with toLong for each repository call.
        feedbackId = intent.getStringExtra("yz_feedback_id")

        tv_send_feedback.setOnClickListener { _ ->
            chaseFeedBack()
        }


        rv_img_feedback.layoutManager = GridLayoutManager(this, 4)
        rv_img_feedback.isNestedScrollingEnabled = false
        imageAdapter = FeedImageAdapter(rv_img_feedback, imageList)
        // addImage and deleteImage are empty, so here the grid only displays images and opens a
        // preview starting at the tapped position.
        imageAdapter?.setClickListener(object : FeedImageAdapter.FeedClickListener {
            override fun addImage() {

            }

            override fun startPreView(position: Int) {
                val intent = Intent(this@FeedbackDetailActivity, ActivityInquirePicturesView::class.java)
                intent.putExtra("position", position)
                intent.putExtra("pictures", imageList)
                startActivity(intent)
            }

            override fun deleteImage(position: Int) {

            }
        })
        rv_img_feedback.adapter = imageAdapter

        rv_reply_feedback.layoutManager = LinearLayoutManager(this)
        rv_reply_feedback.isNestedScrollingEnabled = false
        replyAdapter = FeedReplyAdapter(rv_reply_feedback, ArrayList())
        // The header sits above the replies and is inflated without a parent.
        replyAdapter!!.addHeaderView(layoutInflater.inflate(R.layout.item_reply_feedback_detail, null, false))
        rv_reply_feedback.adapter = replyAdapter


    }

    override fun initToolbar() {
        StatusBarUtils.setColor(this, Color.WHITE, 0)
        rl_titlebar.setBackgroundColor(Color.WHITE)
        val titleBar = TitleBar(this)
        titleBar.setLeftIcon(R.drawable.title_back).setLeftClickListener {
            finish()
        }.setTitle(getString(R.string.title_my_feedback))
    }

    override fun afterInitViews() {
        super.afterInitViews()

        // 先清空
        edt_input_feedback.text.clear()
        // Without this a reload would append to the old URLs; with 3 images, a reload after a
        // follow-up would show 6.
        imageList.clear()

        // onErrorCompleted is empty, so a failed load leaves the just-cleared views as they are.
        yzDoctorRepository.getFeedbackInfo(feedbackId.toLong())
            .subscribe(object : DefaultErrorHandlerSubscriber<FeedbackEntity>() {
                override fun onNext(t: FeedbackEntity?) {
                    showFeedback(t)
                }

                override fun onErrorCompleted() {

                }

                private fun showFeedback(entity: FeedbackEntity?) {
                    if (entity == null) {
                        return
                    }

                    tv_comment_feedback.text = entity.feedbackOpinion

                    tv_doctor_name_feedback.text = "医生姓名：" + entity.doctorName

                    val images = entity.imageUrls
                    // imageUrls is one comma-separated string; "a.jpg,b.jpg" becomes two grid
                    // entries, while null or empty leaves the grid empty.
                    if (!TextUtils.isEmpty(images ?: "")) {
                        val imagesList = images?.split(",".toRegex())?.toList()
                        if (imagesList != null) {
                            imageList.addAll(imagesList)
                        }
                        imageAdapter?.notifyDataSetChanged()
                    }

                    val replyList = entity.feedbackReplyList
                    if (replyList != null) {
                        // setNewData replaces any earlier replies; a null list keeps what was
                        // shown before.
                        replyAdapter?.setNewData(replyList)
                    }


                }
            })

    }


    // An empty comment only shows a toast and sends no request.
    private fun chaseFeedBack() {
        val comment = edt_input_feedback.text.toString()
        if (comment.isEmpty()) {
            ToastUtils.show(R.string.feedback_comment_empty)
            return
        }
        // The dialog is dismissed either in handleChaseResult or in onErrorCompleted.
        showLoading("提交中...")
        yzDoctorRepository.chaseFeedBack(feedbackId.toLong(), comment)
            .subscribe(object : DefaultErrorHandlerSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    handleChaseResult(t)
                }

                override fun onErrorCompleted() {
                    dismissLoading()
                }

                private fun handleChaseResult(b: Boolean?) {
                    dismissLoading()
                    // Only a true result refreshes the screen; false or null just closes the
                    // dialog.
                    if (b != null && b) {
                        ClickUtils.hideSoftInput(this@FeedbackDetailActivity)
                        // Reloading clears the input box and fetches the entry again, so the reply
                        // list matches the server after the comment is sent.
                        afterInitViews()
                    }
                }
            })
    }

    fun showLoading(content: String?) {
        // 表示当根 activity 已销毁时不显示 dialog
        if (isDestroyed) {
            return
        }
        // The dialog helper is created on first use and reused afterwards.
        if (helper == null) {
            helper = ProgressDialogHelper(this)
        }
        helper.showDialog(content)
    }

    fun dismissLoading() {
        // 表示当根 activity 已销毁时不再处理 dialog
        if (isDestroyed) {
            return
        }
        helper?.dismissDialog()
    }
}
