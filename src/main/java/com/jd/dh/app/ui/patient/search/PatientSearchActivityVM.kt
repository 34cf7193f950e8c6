/*
 * Runs a patient keyword search and publishes each answer through searchResults. Only the exact
 * groupType "scan" selects the scan-patient search; any other value, including null, uses the
 * general search. Each answer replaces the previous value.
 */
package com.jd.dh.app.ui.patient.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.api.yz.patient.PatientManagerRepository
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.viewmodel.JDBaseViewModel

/**
 * 患者搜索：在全部患者中搜索，或在来源为 "scan" 时只在扫码患者中搜索
 */
class PatientSearchActivityVM : JDBaseViewModel() {

    private val patientManagerRepository = PatientManagerRepository()

    /**
     * Exposed only as read-only LiveData, so this class is the sole writer.
     */
    private val results = MutableLiveData<ArrayList<PatientSearchEntity>>()

    fun searchResults(): LiveData<ArrayList<PatientSearchEntity>> = results

    fun search(keyword: String, groupType: String?) {
        val request = if (groupType == "scan") patientManagerRepository.searchScanPatient(keyword)
        else patientManagerRepository.searchPatient(keyword, 1, 20)
        addSubscription(request.subscribe(object : ErrorHandlingSubscriber<ArrayList<PatientSearchEntity>?>() {
            override fun onNext(t: ArrayList<PatientSearchEntity>?) {
                // A null answer becomes an empty list, so observers clear their rows instead of
                // keeping stale ones.
                results.value = t ?: ArrayList()
            }

            override fun onFinish() {
            }
        }))
    }
}
