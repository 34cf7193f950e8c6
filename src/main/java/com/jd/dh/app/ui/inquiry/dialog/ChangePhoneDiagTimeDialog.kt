/*
 * Lets the user pick a new appointment date and time for an inquiry in a bottom-anchored dialog
 * and passes the choice to a listener. initViews wires the close and confirm buttons, seeds the
 * date-time picker from the inquiry's appointment time or a computed default, then sets the
 * subtitle. Confirming dismisses the dialog, reads the picker and calls onTimeSelectListener with
 * the inquiry and the date. The subtitle depends on the value of type when changeThinText runs.
 */
package com.jd.dh.app.ui.inquiry.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jd.dh.app.dialog.BaseDialog
import com.jd.dh.app.api.Bean.InquireBean
import com.jd.dh.app.utils.LogUtils
import com.jd.dh.app.widgets.DateTimePicker
import com.jd.dh.base.util.format2
import com.jd.yz.R
import java.util.Calendar
import java.util.Date

class ChangePhoneDiagTimeDialog(context: Context, private val inquireBean: InquireBean) :
    BaseDialog(context) {

    var onTimeSelectListener: QuickChangePhoneDiagTimeDialog.OnTimeSelectListener? = null

    /**
     * A value of 1 shows the call-time hint and 2 shows the video-time hint. Any other value
     * leaves the layout's own subtitle text.
     */
    var type = 0

    override fun initViews() {
        width(ViewGroup.LayoutParams.MATCH_PARENT)
        gravity(Gravity.BOTTOM)
        animation(R.style.AnimationFromBottom)

        findViewById<ImageView>(R.id.ivCloseDialog).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            changeTime()
        }

        var date: Date? = null
        // A zero or negative appointment time counts as unset. Otherwise the stored millisecond
        // value seeds the picker.
        if (inquireBean.getAppointmentTime() <= 0) {
            // No appointment yet: round up to the next 5-minute mark, then one hour ahead
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // For example, at 10:37, 37 % 5 gives 2, so 3 minutes are added to reach 10:40, and
            // the hour step then gives 11:40. Seconds are left as they are.
            val minutes = calendar.get(Calendar.MINUTE) % 5
            if (minutes != 0) {
                calendar.add(Calendar.MINUTE, 5 - minutes)
            }
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            date = calendar.time
        } else {
            date = Date(inquireBean.getAppointmentTime())
        }
        findViewById<DateTimePicker>(R.id.dateTimePicker).setInitDateTime(date!!)

        changeThinText()
    }

    private fun changeTime() {
        // The dialog closes before the picker is read. If the date is null, no listener is called
        // and nothing is logged.
        dismiss()
        val date = findViewById<DateTimePicker>(R.id.dateTimePicker).getDate()
        if (date != null) {
            onTimeSelectListener?.onSelectDate(inquireBean, date)
            LogUtils.info(date.format2("yyyy-MM-dd HH:mm:ss"))
        }
    }

    override fun changeThinText() {
        if (type == 1) {
            findViewById<TextView>(R.id.tvChangeTimeTitleSub).setText(R.string.set_call_time_hint)
        } else if (type == 2) {
            findViewById<TextView>(R.id.tvChangeTimeTitleSub).setText(R.string.set_video_time_hint)
        }
    }

    override fun getLayoutRes() = R.layout.dialog_change_phone_diag_time
}
