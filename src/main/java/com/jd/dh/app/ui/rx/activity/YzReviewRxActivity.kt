/*
 * Hosts the prescription preview fragment under a title bar, with a submit bar that starts hidden.
 * The fragment gets the activity's intent extras as its arguments. Only showSubmitBtn makes the
 * submit bar visible. Taps on submit are passed to the fragment's submitTcmRx, and onSubmitSuccess
 * sets the result and closes the screen.
 */
package com.jd.dh.app.ui.rx.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.dh.app.ui.rx.fragment.YzReviewRxFragment
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.base.CommonContants
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

/**
 * 预览处方：显示处方与金额，确认后提交审核；提交成功以 2000 返回开方页（请求码 10010）
 */
class YzReviewRxActivity : BaseActivity() {

    /**
     * Assigned in initViews before the submit listener is set, so that listener and any later
     * caller see an initialised fragment.
     */
    private lateinit var fragment: YzReviewRxFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_yz_review_rx
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(this, Color.TRANSPARENT, null)
        TitleBar(this)
                .setTitle("预览处方")
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(View.OnClickListener { finish() })
        fragment = YzReviewRxFragment()
        // An empty Bundle is used when the activity was started without extras, so the fragment's
        // arguments are never null.
        fragment.arguments = intent.extras ?: Bundle()
        showFragment(fragment, R.id.review_rx_fl)
        // 金额查到前不能提交
        findViewById<LinearLayout>(R.id.review_rx_btn_ll).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.submit_rx_tx).setOnClickListener {
            // isFastClick drops taps that come too soon after the last one, so a quick double tap
            // does not submit the prescription twice.
            if (!ClickUtils.isFastClick()) {
                fragment.submitTcmRx()
            }
        }
    }

    /**
     * Public so the fragment can reveal the submit bar. No other code here sets it back to visible
     * after initViews hides it.
     */
    fun showSubmitBtn() {
        findViewById<LinearLayout>(R.id.review_rx_btn_ll).visibility = View.VISIBLE
    }

    fun onSubmitSuccess() {
        // Only a result code is set and no data Intent, then finish() delivers it to the screen
        // that started this one.
        setResult(CommonContants.ResultCodeContants.RESULT_OPEN_RX)
        finish()
    }
}
