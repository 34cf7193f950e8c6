/*
 * Shows a phone consultation screen for one inquiry. The doctor's own avatar, name and phone come
 * from AppConfig.docInfo, and the patient's details are loaded through YzPhoneInquireViewModel
 * using the diagnosis id from the intent. initViews starts the load, wires the back, retry and
 * call buttons, then subscribes to the view model's LiveData streams, which drive the rest of the
 * screen. Loading shows or dismisses a dialog, a loaded detail swaps the retry layout for the
 * content, and a failure swaps them back. Call state toggles the call button, and a finish event
 * leaves through onBackPressed, which reports RESULT_OK.
 */
package com.jd.dh.app.ui.phone

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jd.andcomm.image_load.ImageLoader
import com.jd.dh.app.Bean.InquiryDetailEntity
import com.jd.dh.app.config.AppConfig
import com.jd.dh.app.dialog.DialogHelper
import com.jd.dh.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_yz_phone_inquire.*

/**
 * 电话会诊
 */
class YzPhoneInquireActivity : BaseActivity() {
    private var loadingDialog: Dialog? = null

    private val viewModel: YzPhoneInquireViewModel by lazy {
        ViewModelProviders.of(this).get(YzPhoneInquireViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra gives -1, which is still passed unchanged to loadInquiry and
        // callPatient.
        val diagId = intent.getLongExtra("yz_rx_diagid", -1L)
        loadDoctorInfo(diagId)
        initEvents(diagId)
        observeVM()
    }

    private fun loadDoctorInfo(diagId: Long) {
        val span = SpannableString("请注意接听来自 某医院(由第三方转接) 的电话哦")
        // Colors characters 8 to 18, from after the first space through the closing parenthesis;
        // editing the sentence means moving these indices.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#FFDA5856")), 8, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append adds the colored text after whatever tv_tip2 already shows.
        tv_tip2.append(span)

        ImageLoader.getInstance().displayWithPlaceholder(
                iv_doctor_avatar, AppConfig.docInfo?.img, com.jd.yz.R.drawable.check_apply_default_avatar)
        tv_doctor_name.text = AppConfig.docInfo?.name
        tv_doctor_phone.text = AppConfig.docInfo?.phone

        viewModel.loadInquiry(diagId)
    }

    private fun initEvents(diagId: Long) {
        iv_back.setOnClickListener {
            onBackPressed()
        }

        tv_retry.setOnClickListener {
            // Retry reloads with the same diagId read from the intent.
            viewModel.loadInquiry(diagId)
        }

        tv_call.setOnClickListener {
            viewModel.callPatient(diagId)
        }
    }

    private fun observeVM() {
        viewModel.loadingState().observe(this, Observer {
            if (it == true) {
                // Each true value shows a new dialog and keeps only the latest reference, which
                // the next non-true value dismisses.
                loadingDialog = DialogHelper.showLoadingWithMessage(this, null, "正在处理...")
            } else {
                loadingDialog?.let {
                    DialogHelper.dismissDialog(it)
                }
            }
        })

        viewModel.inquiryDetail().observe(this, Observer {
            it?.let {
                layout_retry.visibility = View.GONE
                layout_content.visibility = View.VISIBLE
                render(it)
            }
        })

        // Runs for any emitted value, including null, and hides the content in favor of the retry
        // layout.
        viewModel.loadFailed().observe(this, Observer {
            layout_retry.visibility = View.VISIBLE
            layout_content.visibility = View.GONE
        })

        viewModel.callState().observe(this, Observer {
            // While true, the button is disabled and relabeled so taps cannot start another call;
            // false or null restores the enabled button.
            if (it == true) {
                iv_phone_state.setImageResource(com.jd.yz.R.drawable.ic_phone_enabled)
                tv_call.setBackgroundResource(com.jd.yz.R.drawable.shape_inquire_solid_button_disable_bg)
                tv_call.text = getString(com.jd.yz.R.string.phone_calling)
                tv_call.isEnabled = false
            } else {
                iv_phone_state.setImageResource(com.jd.yz.R.drawable.ic_phone_disabled)
                tv_call.setBackgroundResource(com.jd.yz.R.drawable.shape_inquire_solid_button_bg)
                tv_call.text = getString(com.jd.yz.R.string.phone_invoke_call)
                tv_call.isEnabled = true
            }
        })

        viewModel.finishEvent().observe(this, Observer {
            onBackPressed()
        })
    }

    private fun render(yzInquiry: InquiryDetailEntity) {
        iv_patient_avatar.setImageResource(
                if (2 == yzInquiry.patientSex)
                    com.jd.yz.R.drawable.ic_cartoon_female_portrait
                else
                    com.jd.yz.R.drawable.ic_cartoon_male_portrait)
        tv_patient_name.text = yzInquiry.patientName
        tv_patient_phone.text = yzInquiry.patientPhone
    }

    override fun onBackPressed() {
        // The result is RESULT_OK whether or not a call was made.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId(): Int {
        return com.jd.yz.R.layout.activity_yz_phone_inquire
    }

}
