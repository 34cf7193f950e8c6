package com.jd.dh.app.ui.patient.fragment

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jd.dh.app.api.yz.bean.response.PatientListEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.app.ui.patient.adapter.JDPatientManagerAdapterBean
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 描述：patient manager fragment 的数据提供者
 */
class JDPatientManagerFragmentVM : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()
    //病人数据变化
    val patientList = MutableLiveData<ArrayList<JDPatientManagerAdapterBean>>()

    fun getPatientList(page: Int) {
        patientManagerRepository.getPatientList(page, 10)
            .subscribe(object : ErrorHandlingSubscriber<PatientListEntity>() {
                override fun onNext(entity: PatientListEntity?) {
                    entity?.let {
                        patientList.value = coverEntity(it)
                    }
                }

                override fun onFinish() {
                    patientList.value = null
                }

            })
    }

    private fun coverEntity(entity: PatientListEntity): ArrayList<JDPatientManagerAdapterBean> {
        val adapterItems = ArrayList<JDPatientManagerAdapterBean>()
        entity.list?.let {
            for (patientItem in it) {
                JDPatientManagerAdapterBean().apply {
                    patientName = patientItem.patientName
                    age = patientItem.age.toString()
                    if (patientItem.unreadMesTotal == 0) {
                        unreadMsg = ""
                    } else {
                        unreadMsg = "[${if (patientItem.unreadMesTotal > 99) "99+" else "${patientItem.unreadMesTotal}条"}]"
                    }
                    lastMsg = patientItem.lastMsg
                    sex =
                        when (patientItem.patientSex) {
                            1 -> "男"
                            2 -> "女"
                            else -> {
                                "保密"
                            }
                        }
                    lastMsgTime = coverTime(patientItem.lastMsgTime)
                    patientId = patientItem.patientId
                    consultTypeName = patientItem.consultTypeName
                    annulmentFlag = patientItem.annulmentFlag
                }.apply { adapterItems.add(this) }
            }
        }
        return adapterItems
    }

    private fun coverTime(lastMsgTime: String): String {
        if (TextUtils.isEmpty(lastMsgTime)) return ""

        val lastMsgTimeArray = lastMsgTime.split(" ")
        if (lastMsgTimeArray.size <= 1) {
            return ""
        }

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val lastMsgTimeStr = lastMsgTimeArray[0].replace("-", "")
        val currentTime = simpleDateFormat.format(Date()).replace("-", "").toInt()
        var format = lastMsgTimeArray[1]


        when (currentTime - lastMsgTimeStr.toInt()) {
            0 -> format = lastMsgTimeArray[1]
            1 -> format = "昨天"
            2 -> format = "前天"
            else -> format = lastMsgTimeArray[0]
        }
        return format
    }
}
