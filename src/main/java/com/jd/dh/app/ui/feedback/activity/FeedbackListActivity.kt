/*
 * Places a FeedbackListFragment in the feedbackListFl container and makes tv_feedback open the
 * feedback screen through Navigater. The title bar gets a back icon that finishes the activity,
 * and the feedback title.
 */
package com.jd.dh.app.ui.feedback.activity

import com.jd.dh.app.Navigater
import com.jd.dh.app.ui.feedback.fragment.FeedbackListFragment
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.yz.R

import kotlinx.android.synthetic.main.activity_feedback_list.*

/**
 * 功能：反馈列表界面
 */
class FeedbackListActivity : BaseTitleActivity() {

    override fun contentInit() {
        val feedbackListFragment = FeedbackListFragment()
        showFragment(feedbackListFragment, R.id.feedbackListFl)
        tv_feedback.setOnClickListener {
            Navigater.openFeedback(this)
        }
    }

    override fun getLayoutContentId(): Int {
        return R.layout.activity_feedback_list
    }

    override fun initTitle() {
        StatusBarUtils.setTranslucent(this, 0, null)
        builder.setLeftIcon(R.drawable.title_back).setLeftClickListener {
            finish()
        }.setTitle(getString(R.string.title_feedback))
    }
}
