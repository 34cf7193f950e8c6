/*
 * Shows a bottom dialog that offers fixed delays for a phone consultation and an option to set a
 * new time. initViews inflates one row for each DelayTime value and tags the row with that value.
 * refreshSelectStatus reads those tags to draw each row's title and checked state, and a row click
 * updates selectDelayTime. Confirming dismisses the dialog, then either reports the delay through
 * onTimeSelectListener or, for Reset, opens ChangePhoneDiagTimeDialog with the same listener and
 * type.
 */
package com.jd.dh.app.ui.inquiry.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.dh.app.dialog.BaseDialog
import com.jd.config.R2
import com.jd.dh.app.api.Bean.InquireBean
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 快速调整电话问诊时间
 */
class QuickChangePhoneDiagTimeDialog(context: Context, private val inquireBean: InquireBean) : BaseDialog(context) {
    /**
     * When this is null, a chosen delay is dropped without notice.
     */
    var onTimeSelectListener: OnTimeSelectListener? = null
    /**
     * Must be non-null before Reset is confirmed, because showSelectDimeDialog unwraps it with !!.
     */
    var type: Int? = null

    /**
     * Starts at _15Min, so that row is checked on first display.
     */
    private var selectDelayTime = DelayTime._15Min

    override fun getLayoutRes(): Int = R.layout.dialog_change_phone_diag_time_quick

    override fun initViews() {
        width(ViewGroup.LayoutParams.MATCH_PARENT)
        gravity(Gravity.BOTTOM)
        animation(R.style.AnimationFromBottom)
        findViewById<ImageView>(R2.ViewIds.ivCloseDialog).setOnClickListener {
            dismiss()
        }
        val inflater = LayoutInflater.from(getContext())
        DelayTime.values().forEach {
            val optionView = inflater.inflate(R.layout.item_change_phone_diag_time, findViewById<LinearLayout>(R2.ViewIds.llSpecialHandleContent), false)
            optionView.tag = it
            optionView.setOnClickListener {
                if (optionView.tag == selectDelayTime) {
                    return@setOnClickListener
                }
                selectDelayTime = optionView.tag as DelayTime
                refreshSelectStatus()
            }
            findViewById<LinearLayout>(R2.ViewIds.llSpecialHandleContent).addView(optionView)
            // Runs after each row is added, so earlier rows are redrawn again; after the last pass
            // every row shows its title and mark.
            refreshSelectStatus()
        }
        findViewById<TextView>(R2.ViewIds.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R2.ViewIds.tvOk).setOnClickListener {
            changeTime()
        }
    }

    private fun showSelectDimeDialog() {
        // Opens the full picker 200 ms later on the main thread, after changeTime has already
        // dismissed this dialog.
        Observable.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            ChangePhoneDiagTimeDialog(context, inquireBean).apply {
                this.onTimeSelectListener = this@QuickChangePhoneDiagTimeDialog.onTimeSelectListener
                this.type = this@QuickChangePhoneDiagTimeDialog.type!!
                show()
            }
        }
    }

    private fun changeTime() {
        // Dismisses in every case, so Reset replaces this dialog with the full time picker.
        dismiss()
        when (selectDelayTime) {
            DelayTime.Reset -> showSelectDimeDialog()
            else -> onTimeSelectListener?.onSelectDelay(inquireBean, selectDelayTime)
        }
    }

    private fun refreshSelectStatus() {
        ViewUtils.forEachChild(findViewById<LinearLayout>(R2.ViewIds.llSpecialHandleContent)) { view ->
            val delayTime = (view.tag ?: return@forEachChild) as DelayTime
            val positiveSelected = view.tag == selectDelayTime
            view.findViewById<TextView>(R2.ViewIds.tvTitle).text = delayTime.title
            ViewUtils.setImageChecked(view.findViewById(R2.ViewIds.ivCheck), positiveSelected)
            ViewUtils.setTextSelected(view.findViewById(R2.ViewIds.tvTitle), positiveSelected)
        }
    }

    override fun changeThinText() {
    }

    enum class DelayTime(val title: String, val delayMinute: Int) {
        _15Min("推迟15分钟", 15),
        _30Min("推迟30分钟", 30),
        _60Min("推迟1小时", 60),
        /**
         * Reset has delayMinute 0, and it never reaches onSelectDelay because changeTime sends it
         * to the full picker.
         */
        Reset("重新设定时间", 0)
    }

    interface OnTimeSelectListener {
        fun onSelectDate(inquireBean: InquireBean, date: Date)
        fun onSelectDelay(inquireBean: InquireBean, dt: DelayTime)
    }
}
