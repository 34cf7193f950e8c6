/*
 * Fetches scanned patients page by page, and the scan counts, from a repository. It publishes them
 * through two LiveData fields that PatientScanActivity observes. Each patient page is turned into
 * adapter beans whose display strings are already built: unread badge, sex label and a short
 * relative time.
 */
package com.jd.dh.app.ui.patient.scan

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jd.dh.app.api.yz.bean.response.PatientListEntity
import com.jd.dh.app.api.yz.bean.response.ScanCountEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.app.ui.patient.adapter.JDPatientManagerAdapterBean
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel
import java.text.SimpleDateFormat
import java.util.Date

class PatientScanActivityVM : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()

    /**
     * Holds the converted page just fetched, or null once a request finishes; the activity treats
     * the two cases differently.
     */
    val patientList = MutableLiveData<ArrayList<JDPatientManagerAdapterBean>>()

    val scanCountEntity = MutableLiveData<ScanCountEntity>()

    fun getScanPatientList(page: Int) {
        // Page size is 10; the activity treats a page shorter than 10 as the end of the list.
        patientManagerRepository.getScanPatientList(
                page,
                10
        ).subscribe(object : ErrorHandlingSubscriber<PatientListEntity?>() {
            override fun onNext(t: PatientListEntity?) {
                if (t != null) {
                    patientList.value = coverEntity(t)
                }
            }

            override fun onFinish() {
                // Replaces the page with null after it was delivered; the activity's observer
                // reacts to null only by stopping the refresh spinner.
                patientList.value = null
            }
        })
    }

    fun getScanPatientCount() {
        patientManagerRepository.getScanPatientCount().subscribe(object : ErrorHandlingSubscriber<ScanCountEntity?>() {
            override fun onNext(t: ScanCountEntity?) {
                if (t != null) {
                    scanCountEntity.value = t
                }
            }

            override fun onFinish() {
                // Posts null to patientList, which the activity's list observer handles by
                // stopping the refresh spinner.
                patientList.value = null
            }
        })
    }

    private fun coverEntity(entity : PatientListEntity): ArrayList<JDPatientManagerAdapterBean> {
        val datas = ArrayList<JDPatientManagerAdapterBean>()
        // A null list gives an empty result, which the activity shows as an empty, finished list
        // on page 1.
        entity.list?.forEach {
            val d = JDPatientManagerAdapterBean()
            d.name = it.patientName
            d.age = it.age.toString()
            // Unread badge: 0 gives an empty string, 5 gives "[5条]", 120 gives "[99+]".
            if (it.unreadMesTotal == 0) {
                d.unreadMsg = ""
            } else {
                val unReadStr =
                        when {
                            it.unreadMesTotal > 99 -> "99+"
                            else -> it.unreadMesTotal.toString() + "条"
                        }
                d.unreadMsg = "[" + unReadStr + "]"
            }
            d.lastMsg = it.lastMsg
            // Codes 1 and 2 map to the two sexes; any other code gives the undisclosed label.
            val sex = when (it.patientSex) {
                1 -> "男"
                2 -> "女"
                else -> "保密"
            }
            d.sex = sex
            d.time = coverTime(it.lastMsgTime)
            d.patientId = it.patientId
            d.consultTypeName = it.consultTypeName
            datas.add(d)
        }
        return datas
    }

    // "yyyy-MM-dd HH:mm" -> time of day for today, relative day names for the last two days, else the date
    private fun coverTime(time: String): String {
        // Empty input, or input with no space before a time part, gives an empty string.
        if (android.text.TextUtils.isEmpty(time)) {
            return ""
        }
        val timeArray = time.split(" ")
        if (timeArray.size <= 1) {
            return ""
        }
        // Both days are parsed as local midnight, so their difference is a whole number of days.
        // parse throws ParseException if the date part does not match yyyy-MM-dd.
        val formate = SimpleDateFormat("yyyy-MM-dd")
        var hourMinuteStr = timeArray[1]
        val nowDate = formate.format(Date())
        val nowDay = formate.parse(nowDate).time
        val timeDay = formate.parse(timeArray[0]).time
        // Rounding absorbs an hour lost or gained across a clock change: a 23-hour gap rounds to 1
        // day. Negative results for future dates, and gaps of 3 days or more, fall to the else
        // branch and show the date.
        when (Math.round((nowDay - timeDay) / 86400000.0).toInt()) {
            // Today keeps the HH:mm part as it is.
            0 -> {
            }
            1 -> {
                hourMinuteStr = "昨天"
            }
            2 -> {
                hourMinuteStr = "前天"
            }
            else -> {
                hourMinuteStr = timeArray[0]
            }
        }
        return hourMinuteStr
    }

}
