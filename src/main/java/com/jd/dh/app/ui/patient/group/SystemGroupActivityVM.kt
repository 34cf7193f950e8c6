/*
 * Loads a group's patients and republishes them in the form SystemGroupActivity's
 * SearchPatientAdapter displays. The fetched GroupPatientListEntity list is converted entry by
 * entry into PatientSearchEntity objects and posted to systemGroupList.
 */
package com.jd.dh.app.ui.patient.group

import androidx.lifecycle.MutableLiveData
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel

class SystemGroupActivityVM : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()

    /**
     * Written only by coverToSearchEntity, so a null server response leaves it unchanged.
     */
    val systemGroupList = MutableLiveData<ArrayList<PatientSearchEntity>>()


    fun loadSystemGroupList(groupId: Long) {
        addSubscription(patientManagerRepository.getGroupPatientList(groupId.toString())
                .subscribe(object : ErrorHandlingSubscriber<ArrayList<GroupPatientListEntity>?>() {
                    override fun onNext(t: ArrayList<GroupPatientListEntity>?) {
                        handleList(t)
                    }

                    fun handleList(list: ArrayList<GroupPatientListEntity>?) {
                        list?.let {
                            coverToSearchEntity(it)
                        }

                    }

                    override fun onFinish() {

                    }
                })
        )
    }

    /**
     * Copies six fields per patient into a new list, keeping the input order. An empty input still
     * posts an empty list.
     */
    private fun coverToSearchEntity(it: ArrayList<GroupPatientListEntity>) {
        val list: ArrayList<PatientSearchEntity> = ArrayList<PatientSearchEntity>()
        it.forEach {
            var searchEntity = PatientSearchEntity()
            searchEntity.sex = it.sex
            searchEntity.age = it.age
            searchEntity.tag = it.tag
            searchEntity.patientName = it.patientName
            searchEntity.doctorPin = it.doctorPin
            searchEntity.patientId = it.patientId
            list.add(searchEntity)
        }
        systemGroupList.postValue(list)
    }

}
