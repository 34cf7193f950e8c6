/*
 * Shows one appointment's details. It styles the status bar, then pushes the title bar down by the
 * status-bar height. It then reads an appointment number from the launching intent and shows a
 * fragment built from that number in the flContent container.
 */
package com.jd.dh.app.ui.appointment.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.ui.appointment.fragment.AppointmentDetailFragment
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

/**
 * appointment详情页
 */
class AppointmentDetailActivity : BaseActivity() {
    private lateinit var rlTitlebar: ConstraintLayout
    private lateinit var fragment: AppointmentDetailFragment
    private var treatServiceAppointmentNo: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarStyle(this, 0, null)

        rlTitlebar = findViewById(R.id.rl_titlebar)
        // The title bar's parent must be a LinearLayout, or this cast throws a ClassCastException.
        val linearLayoutParams = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        linearLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        // The params are assigned back so the changed margin gets applied to the view.
        rlTitlebar.layoutParams = linearLayoutParams
        initTitle()
        // This must run before initFragment, because the fragment is created from the number it
        // stores.
        parseIntent()
        initFragment()
    }

    private fun initTitle(){
        TitleBar(this).setTitle("预约详情")
                .setTitleTextColor(this,R.color.white)
                .setBarBackgroundColor(resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        finish()
                    }

                })
    }
    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    private fun parseIntent() {
        if (intent != null) {
            // The number is null when the extra is absent, and that null is passed to the
            // fragment.
            treatServiceAppointmentNo = intent.getStringExtra("treatServiceAppointmentNo")
        }
    }

    private fun initFragment() {
        fragment = AppointmentDetailFragment.newInstance(treatServiceAppointmentNo)
        showFragment(fragment, R.id.flContent)
    }
}
