/*
 * Backs a screen that shows and saves a patient group by fetching a group's patients through
 * PatientManagerRepository and saving a group name with a patient ID list. Results reach the UI
 * only through patientList and saveGroupResult. Both are written with postValue, so the Rx
 * callbacks may deliver them from any thread. Each request is registered with addSubscription from
 * JDBaseViewModel.
 */
package com.jd.dh.app.ui.patient.group

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jd.dh.app.api.yz.bean.request.SavePatientToGroupRequestBean
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel

class GroupPatientListActivityVM : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()


    /**
     * Holds the last fetched patient list; a null response leaves the previous value in place.
     */
    val patientList = MutableLiveData<ArrayList<GroupPatientListEntity>>()
    /**
     * Only ever receives true. A false result shows a toast instead, and a null result does
     * nothing.
     */
    val saveGroupResult = MutableLiveData<Boolean>()


    /**
     * The group ID is sent to the repository as a string, so 5L becomes "5".
     */
    fun loadGroupPatients(groupId: Long) {
        addSubscription(patientManagerRepository.getGroupPatientList(groupId.toString())
                .subscribe(object : ErrorHandlingSubscriber<ArrayList<GroupPatientListEntity>?>() {
                    override fun onNext(t: ArrayList<GroupPatientListEntity>?) {
                        handleList(t)

                    }

                    fun handleList(list: ArrayList<GroupPatientListEntity>?) {
                        list?.let {
                            patientList.postValue(list)
                        }

                    }

                    override fun onFinish() {

                    }
                })
        )
    }

    fun deletePatient(patientId: Long, position: Int) {
    }

    fun saveGroupInfo(groupName: String,groupId: Long , ids: String) {
        // Both checks run before any request is built, so an empty name or an empty ID string
        // shows a prompt toast and sends nothing. TextUtils.isEmpty also treats null as empty.
        if(TextUtils.isEmpty(groupName)){
            showToast("请输入组名")
            return
        }
        if(TextUtils.isEmpty(ids)){
            showToast("请添加患者")
            return
        }
        val bean = SavePatientToGroupRequestBean()
        // A group id of 0 means a new group is created
        if (groupId != 0L) {
            // When groupId is 0, this field keeps whatever default SavePatientToGroupRequestBean
            // gives it.
            bean.groupId = groupId
        }
        bean.groupName = groupName
        bean.patientIds = ids
        addSubscription(patientManagerRepository.saveGroupPatientList(bean)
                .subscribe(object : ErrorHandlingSubscriber<Boolean?>() {
                    override fun onNext(t: Boolean?) {
                        handleResult(t)
                    }

                    fun handleResult(b: Boolean?) {
                        b?.let {
                            if (b) {
                                saveGroupResult.postValue(b)
                            }else{
                                showToast("保存失败")
                            }
                        }

                    }

                    override fun onFinish() {

                    }
                })
        )
    }


    /**
     * Joins patient IDs with commas and no trailing comma. IDs 3, 8 and 12 give "3,8,12", a single
     * entry gives "3", and a null or empty list gives "". This is the same comma-separated form
     * that saveGroupInfo sends as patientIds.
     */
    fun formatPatientIds(list: java.util.ArrayList<GroupPatientListEntity>?): String {
        var sb = StringBuilder()
        list?.forEachIndexed { index, groupPatientListEntity ->
            sb.append(groupPatientListEntity.patientId)
            if (index < list.size - 1) {
                sb.append(",");
            }
        }
        return sb.toString()
    }


}
