/*
 * Hosts the prescription list screen. It reads the diagnosis id, patient name, patient id and
 * visitSn from the launching intent, builds the title from them, and hands the ids to a
 * PatientRxListFragment placed in patientRxlistFl. initViews runs parseIntent before initTitle and
 * initFragment because both read the fields that parseIntent fills. Each GoToRxDetailEvent that
 * reaches onEvent opens the detail for that event's rx and patient.
 */
package com.jd.dh.app.ui.inquiry.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent
import com.jd.dh.app.ui.inquiry.fragment.PatientRxListFragment
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

class PatientRxListActivity : BaseActivity() {

    private lateinit var rlTitlebar: ConstraintLayout
    /**
     * -1 means not given, and parseIntent uses the same default, so a missing extra keeps it.
     */
    private var diagId: Long = -1L
    /**
     * 患者姓名字段
     */
    private var patientName: String? = ""
    /**
     * 患者id字段
     */
    private var patientId: Long = -1L
    private var visitSn: String? = ""
    /**
     * 处方列表fragment
     */
    private lateinit var fragment: PatientRxListFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_rxlist
    }

    override fun initViews(savedInstanceState: Bundle?) {
        rlTitlebar = findViewById(R.id.rl_titlebar)
        // The cast requires the title bar's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        val params = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        // Moves the title bar down by the status bar's height.
        params.topMargin = statusBarHeight
        rlTitlebar.layoutParams = params
        parseIntent()
        initTitle()
        initFragment()
    }

    /**
     * 根据是否传入患者信息来决定标题
     */
    private fun initTitle() {
        // For example, patientId 5 gives the fixed title whatever the name. patientId -1 with a
        // null or empty name gives the generic list title, and patientId -1 with a name puts that
        // name in front of it.
        var patientName = if (patientId > 0) {
            "已开处方"
        } else {
            if (TextUtils.isEmpty(this.patientName)) {
                "处方列表"
            } else {
                this.patientName + "处方列表"
            }
        }
        TitleBar(this).setTitle(patientName)
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(this.resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(View.OnClickListener {
                    finish()
                })
    }

    /**
     * 从intent中解析处方诊断id、患者姓名、患者id、visitSn
     */
    private fun parseIntent() {
        if (intent != null) {
            diagId = intent.getLongExtra("yz_rx_diagid", -1)
            // getStringExtra may return null, which initTitle treats like an empty name.
            patientName = intent.getStringExtra("yz_or_patientname")
            patientId = intent.getLongExtra("yz_or_patientid", -1)
            visitSn = intent.getStringExtra("yz_or_visitsn")
        }
    }

    /**
     * 加载处方列表fragment
     */
    private fun initFragment() {
        val bundle = Bundle()
        bundle.putLong("yz_rx_diagid", diagId)
        bundle.putLong("yz_or_patientid", patientId)
        // The patient name is not forwarded; the fragment gets only the two ids and visitSn.
        bundle.putString("yz_or_visitsn", visitSn)
        fragment = PatientRxListFragment()
        fragment.arguments = bundle
        showFragment(fragment, R.id.patientRxlistFl)
    }

    fun onEvent(event: GoToRxDetailEvent) {
        Navigater.openRxDetailWithPatient(this, event.rxId, event.patientId)
    }

    override fun useEventBus(): Boolean {
        return true
    }

}
