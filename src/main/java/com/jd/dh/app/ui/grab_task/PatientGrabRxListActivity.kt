/*
 * Shows a patient's prescription list screen: it reads a patient id from the launching intent,
 * sets up a transparent title bar pushed below the status bar, and hosts a
 * PatientGrabRxListFragment that receives the id through its arguments. Because useEventBus
 * returns true, posted GoToRxDetailEvent objects reach onEvent, which opens the prescription
 * detail for the event's rxId.
 */
package com.jd.dh.app.ui.grab_task

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

class PatientGrabRxListActivity : BaseActivity() {
    private var patientId: Long = -1
    private var patientName = ""
    private lateinit var rlTitlebar: ConstraintLayout
    private lateinit var fragment: PatientGrabRxListFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_rxlist
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initViews(savedInstanceState: Bundle?) {
        rlTitlebar = findViewById(R.id.rl_titlebar)
        // The cast assumes the title bar's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        val params = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        rlTitlebar.layoutParams = params
        // parseIntent must run before initFragment, because the fragment's bundle copies patientId
        // at that moment.
        parseIntent()
        initTitle()
        initFragment()
    }

    private fun initTitle() {
        // An empty patientName gives just the base title, while a non-empty name is placed
        // directly in front of it.
        val title = if (TextUtils.isEmpty(patientName)) "处方列表" else patientName + "处方列表"
        TitleBar(this)
                .setTitle(title)
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener { view -> finish() }
    }

    private fun parseIntent() {
        if (intent != null) {
            // A missing extra leaves -1, which the fragment later turns into null before querying.
            patientId = intent.getLongExtra("yz_or_patientid", -1)
        }
    }

    private fun initFragment() {
        val bundle = Bundle()
        bundle.putLong("yz_or_patientid", patientId)
        fragment = PatientGrabRxListFragment()
        fragment.arguments = bundle
        showFragment(fragment, R.id.patientRxlistFl)
    }

    fun onEvent(event: GoToRxDetailEvent) {
        Navigater.openRxDetailIgnorePin(this, event.rxId, true)
    }
}
