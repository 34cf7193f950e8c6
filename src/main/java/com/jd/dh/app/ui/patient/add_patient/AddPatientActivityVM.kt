/*
 * Backs a screen where a doctor picks patients to send a follow-up plan or follow-up item to.
 * Paged search results pile up in the private allPatient list, while patientList is whatever the
 * screen shows: a single page, allPatient itself, or a filtered copy. Selection is a flag on each
 * entity, and counts and the final pick are always read from allPatient, so hidden entries still
 * count. Sending parses the H5 JSON, fills in patient ids and the logged-in doctor, and reports
 * success through sendPlanOrThingsResult.
 */
package com.jd.dh.app.ui.patient.add_patient

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.jd.dh.app.api.yz.bean.request.SendPlanToPatientListBean
import com.jd.dh.app.api.yz.bean.request.SendThingsToPatientListBean
import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel

import jd.cdyjy.inquire.util.JsonUtils

class AddPatientActivityVM() : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()

    val patientList = MutableLiveData<ArrayList<PatientSearchEntity>>()

    /**
     * Master list that every fetched page is added to; selection counts, group filtering and
     * getSelectedPatient all read this list rather than the displayed one.
     */
    private val allPatient = ArrayList<PatientSearchEntity>()

    val selectedCount = MutableLiveData<Int>()

    val sendPlanOrThingsResult = MutableLiveData<Boolean>()

    val groupInfo = MutableLiveData<ArrayList<PatientGroupEntity.GroupInfo>>()

    /**
     * Page number of the last request; searchPatient and refreshPatients reset it to 1, and
     * loadMorePatients bumps it before asking for the next page.
     */
    var currentPageNum = 1

    var initPageSize = 20

    /**
     * 获取患者列表
     */
    fun getAllPatient(ids: String?) {
        // Always asks for page 1 with an empty keyword and adds the result to allPatient without
        // clearing it first.
        addSubscription(patientManagerRepository.batchSendSearchPatient("", 1, initPageSize).subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as ArrayList<PatientSearchEntity>?)
            }

            private fun handleResult(result: ArrayList<PatientSearchEntity>?) {
                if (result == null) {
                    return
                }
                // ids is a comma-separated list of already-chosen patient ids, matched as text
                // against each patientId on this page.
                if (!TextUtils.isEmpty(ids)) {
                    val selectedPatients = ids!!.split(",")
                    for (data in result) {
                        if (selectedPatients.contains("${data.patientId}"))
                            data.isSelected = true
                    }
                    // The count comes from how many ids were passed, not how many matched: "3,7"
                    // gives 2 even if only patient 3 is on the first page.
                    selectedCount.value = selectedPatients.size
                }
                allPatient.addAll(result)
                // The screen gets the page list, which is a separate instance from allPatient.
                patientList.value = result
            }

            override fun onFinish() {

            }
        }))
    }

    /**
     * 搜索患者
     */
    fun searchPatient(keyword: String) {
        // An empty keyword falls back to a full refresh, which also clears allPatient.
        if (TextUtils.isEmpty(keyword)) {
            refreshPatients(keyword)
        } else {
            currentPageNum = 1
            addSubscription(patientManagerRepository.batchSendSearchPatient(keyword, 1, initPageSize).subscribe(object : ErrorHandlingSubscriber<Any>() {
                override fun onNext(t: Any?) {
                    handleResult(t as ArrayList<PatientSearchEntity>?)
                }

                private fun handleResult(result: ArrayList<PatientSearchEntity>?) {
                    if (result == null) {
                        return
                    }
                    allPatient.clear()
                    allPatient.addAll(result)
                    // Publishes the allPatient instance itself, so later load-more pages appended
                    // to it show up in the same list.
                    patientList.value = allPatient
                }

                override fun onFinish() {

                }
            }))
        }
    }

    /**
     * 更新选择数量
     */
    fun updateSelectCount() {
        // Counts over allPatient, so selected patients hidden by a group filter are still
        // included.
        selectedCount.value = allPatient.count { it.isSelected }
    }

    /**
     * 选择/取消全选
     */
    fun selectAll() {
        val data = patientList.value
        // Toggles based on the visible list only: if every shown item is selected, all are
        // cleared, otherwise all are selected. For example, with 3 shown and 2 selected, all 3
        // become selected. An empty or null list counts as fully selected and changes nothing.
        val isSelectAll = data?.all { it.isSelected } ?: true
        data?.forEach { it.isSelected = !isSelectAll }
        selectedCount.value = allPatient.count { it.isSelected }
        // Reassigning the same list makes observers redraw after the flags were changed in place.
        patientList.value = data
    }

    /**
     * 获取选中患者数据
     */
    fun getSelectedPatient(): ArrayList<PatientSearchEntity> {
        // Draws from allPatient, so selections made before a filter or search narrowed the view
        // are kept.
        val selectedData = allPatient.filter { it.isSelected }.toList()
        if (selectedData.isEmpty()) {
            showToast("请选择患者")
        }
        return ArrayList(selectedData)
    }

    /**
     * 根据所发送H5 数据结构判断发送随访计划还是随访事项
     */
    fun handleSendToPatients(h5Data: String, patients: ArrayList<PatientSearchEntity>) {
        if (patients.isEmpty()) {
            showToast("请选择患者")
            return
        }
        // The payload type is chosen only by whether this key appears anywhere in the raw JSON
        // text; everything else is parsed as a follow-up item.
        if (h5Data.contains("sendPlanItemParamDTOList")) {
            val sendPlanData = JsonUtils.getInstance().fromJson<SendPlanToPatientListBean>(h5Data, SendPlanToPatientListBean::class.java)
            sendPlanToPatients(sendPlanData, patients)
        } else {
            val sendPlanData = JsonUtils.getInstance().fromJson<SendThingsToPatientListBean>(h5Data, SendThingsToPatientListBean::class.java)
            sendThingsToPatients(sendPlanData, patients)
        }
    }

    /**
     * 发送随访计划
     */
    private fun sendPlanToPatients(bean: SendPlanToPatientListBean, patients: ArrayList<PatientSearchEntity>) {
        // Collects ids in the same order as the patients list.
        val patientIds = ArrayList<Long>(patients.size)
        for (item in patients) {
            patientIds.add(item.patientId)
        }
        bean.patientIdList = patientIds
        // Doctor id and pin are always taken from LoginManager, replacing whatever the H5 payload
        // held.
        bean.doctorId = LoginManager.getDoctorId()
        bean.doctorPin = LoginManager.getPin()
        addSubscription(patientManagerRepository.sendPlanToPatientList(bean).subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as Boolean?)
            }

            private fun handleResult(result: Boolean?) {
                if (result == null) {
                    return
                }
                // Only a true result is posted to the screen; false shows a toast and a null
                // result is ignored.
                if (result) {
                    sendPlanOrThingsResult.value = result
                } else
                    showToast("发送随访计划失败")
            }

            override fun onFinish() {
                showToast("发送随访计划失败")
            }
        }))

    }

    /**
     * 发送随访事项
     */
    private fun sendThingsToPatients(bean: SendThingsToPatientListBean, patients: ArrayList<PatientSearchEntity>) {
        val patientIds = ArrayList<Long>(patients.size)
        for (item in patients) {
            patientIds.add(item.patientId)
        }
        bean.patientIdList = patientIds
        bean.doctorId = LoginManager.getDoctorId()
        bean.doctorPin = LoginManager.getPin()
        // Same flow as sendPlanToPatients, but with the follow-up item request and its own failure
        // text.
        addSubscription(patientManagerRepository.sendThingsToPatientList(bean).subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as Boolean?)
            }

            private fun handleResult(result: Boolean?) {
                if (result == null) {
                    return
                }
                if (result) {
                    sendPlanOrThingsResult.value = result
                } else
                    showToast("发送失败")
            }

            override fun onFinish() {
                showToast("发送失败")
            }
        }))
    }


    /**
     * 获取分组信息
     */
    fun getGroupInfo() {
        // Once groups are loaded they are cached; reassigning the value re-notifies observers
        // without another request.
        if (groupInfo.value != null) {
            groupInfo.value = groupInfo.value
            return
        }
        addSubscription(patientManagerRepository.getPatientGroup().subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as PatientGroupEntity?)
            }

            private fun handleResult(result: PatientGroupEntity?) {
                if (result == null) {
                    return
                }
                // The screen gets only the label list from the response.
                groupInfo.value = result.labelInfoDTOList
            }

            override fun onFinish() {
                showToast("获取分组信息失败")
            }
        }))
    }

    /**
     * 根据分组进行筛选
     */
    fun getPatientsByGroupIds(ids: ArrayList<Long>) {
        // An empty selection clears the filter by showing allPatient itself.
        if (ids.isEmpty()) {
            patientList.value = allPatient
            return
        }
        // Keeps only the entries whose patientId is contained in ids, wrapped in a new list so
        // allPatient is left untouched.
        val filterData = allPatient.filter { ids.contains(it.patientId) }.toList()
        patientList.value = ArrayList(filterData)
    }

    /**
     * 患者名称格式化
     */
    fun getFormatNames(patients: ArrayList<PatientSearchEntity>): String {
        // Joins names with "、", so patients A and B give "A、B".
        return patients.joinToString("、") { it.patientName }
    }

    /**
     * 获取患者int类型id
     */
    fun getArrayListIds(patients: ArrayList<PatientSearchEntity>): ArrayList<Int> {
        // Each Long id is converted with toInt, which keeps only the low 32 bits of values outside
        // the Int range.
        return patients.map { it.patientId?.toInt() } as ArrayList<Int>
    }
    /**
     * 刷新数据
     */
    fun refreshPatients(keyword: String) {
        // Resets paging and empties allPatient before the request, so selections on earlier pages
        // are dropped.
        currentPageNum = 1
        allPatient.clear()
        addSubscription(patientManagerRepository.batchSendSearchPatient(keyword, 1, initPageSize).subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as ArrayList<PatientSearchEntity>?)

            }

            private fun handleResult(result: ArrayList<PatientSearchEntity>?) {
                if (result == null) {
                    return
                }
                allPatient.addAll(result)
                // The displayed list is this page only, while allPatient holds the same entries
                // for later appends.
                patientList.value = result
            }

            override fun onFinish() {
                showToast("刷新数据失败")
            }
        }))
    }

    /**
     * 加载更多用户
     */
    fun loadMorePatients(keyword: String) {
        // Incremented before the request, so the first load-more after a refresh asks for page 2
        // with the same page size.
        currentPageNum++
        addSubscription(patientManagerRepository.batchSendSearchPatient(keyword, currentPageNum, initPageSize).subscribe(object : ErrorHandlingSubscriber<Any>() {
            override fun onNext(t: Any?) {
                handleResult(t as ArrayList<PatientSearchEntity>?)
            }

            private fun handleResult(result: ArrayList<PatientSearchEntity>?) {
                if (result == null) {
                    return
                }
                allPatient.addAll(result)
                // Shows the whole accumulated allPatient list, so the view grows page by page.
                patientList.value = allPatient
            }

            override fun onFinish() {
                showToast("加载更多数据失败")
            }
        }))
    }
}
