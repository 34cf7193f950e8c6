/*
 * Shows a prescription's details. The activity reads ids from its launching intent, puts a
 * YzRxDetailFragment into rx_detail_fl with three of them, and keeps the bottom button row hidden
 * until showBottomButton is called. A click on modify_rx_tx, throttled, has the fragment open the
 * prescribing screen for the same rxId and then closes this activity. parseIntent must run before
 * initFragment and setListener, because both read the fields it fills.
 */
package com.jd.dh.app.ui.rx.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding.view.RxView
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.ui.rx.fragment.YzRxDetailFragment
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R
import rx.functions.Action1
import java.util.concurrent.TimeUnit

/**
 * @FileName: com.jd.dh.app.ui.rx.activity.YzRxDetailActivity
 * @Description: 处方详情
 */
class YzRxDetailActivity : BaseActivity() {
    /**
     * Each id starts at -1, the same value used as the extra default, so a missing extra leaves
     * -1.
     */
    private var rxId :Long = -1
    private var patientId = -1L
    private var doctorId = -1
    private var diagId = -1L
    private var diagnoseStatus = -1
    /**
     * Assigned in initFragment, which runs before setListener, so the click handlers can use it.
     */
    private lateinit var fragment : YzRxDetailFragment
    private var ignore : Boolean = false
    private lateinit var rlTitlebar: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_rx_detail
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(this, Color.TRANSPARENT, null)
        rlTitlebar = findViewById(R.id.rl_titlebar)
        // Casts to LinearLayout.LayoutParams, which needs a LinearLayout parent. A top margin of
        // the status bar height places the title bar below the transparent status bar.
        val layoutParams: LinearLayout.LayoutParams = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        rlTitlebar.layoutParams = layoutParams
        initTitle()
        parseIntent()
        initFragment()
        setListener()
        val bottomView = findViewById<LinearLayout>(R.id.rx_btn_ll)
        // INVISIBLE keeps the row's space in the layout while hiding it.
        bottomView.visibility = View.INVISIBLE
    }

    private fun initTitle(){
        TitleBar(this)
                .setTitle("处方详情")
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(View.OnClickListener { finish() })
    }

    /**
     * With no intent, every field keeps its -1 or false default.
     */
    private fun parseIntent() {
        if(intent != null) {
            rxId = intent.getLongExtra("yz_rx_id", -1)
            patientId = intent.getLongExtra("yz_or_patientid", -1)
            ignore = intent.getBooleanExtra("yz_rx_ignore_doctorpin", false)
            doctorId = intent.getIntExtra("yz_inquiry_doctorid", -1)
            diagId = intent.getLongExtra("yz_rx_diagid", -1)
            diagnoseStatus = intent.getIntExtra("yz_rx_diagnose_Status", -1)
        }
    }

    /**
     * Only rxId, patientId and ignore reach the fragment. The doctor and diagnosis values stay
     * here for the click handler.
     */
    private fun initFragment(){
        val bundle = Bundle()
        bundle.putLong("yz_rx_id", rxId)
        bundle.putLong("yz_or_patientid", patientId)
        bundle.putBoolean("yz_rx_ignore_doctorpin", ignore)
        fragment = YzRxDetailFragment()
        fragment.arguments = bundle
        showFragment(fragment, R.id.rx_detail_fl)
    }

    /**
     * Sets rx_btn_ll to VISIBLE on each call, undoing initViews.
     */
    fun showBottomButton(isShow:Boolean){
        val bottomView = findViewById<LinearLayout>(R.id.rx_btn_ll)
        bottomView.visibility = View.VISIBLE
    }

    private fun setListener() {
        // The branch is chosen once, when the listener is set. A doctorId of -1 selects the
        // overload without doctor or diagnosis ids.
        if(doctorId == -1){
            // throttleFirst passes only the first click in each 500 ms window, so a double tap
            // cannot launch twice.
            addSubscription(RxView.clicks(findViewById<TextView>(R.id.modify_rx_tx)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Action1<Void> {
                override fun call(v: Void?) {
                    //去开药逻辑
                    if(rxId > 0){
                        fragment.gotoYzOpenRxActivity(this@YzRxDetailActivity, rxId, true)
                        finish()
                    }
                }
            }))
        }else{
            addSubscription(RxView.clicks(findViewById<TextView>(R.id.modify_rx_tx)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Action1<Void> {
                override fun call(v: Void?) {
                    //去开药逻辑
                    if(rxId > 0){
                        // Forwards the doctor, diagnosis id and diagnosis status read from the
                        // intent.
                        fragment.gotoYzOpenRxActivity(this@YzRxDetailActivity, rxId, true, doctorId, diagId, diagnoseStatus)
                        finish()
                    }
                }
            }))
        }
    }
}
