/*
 * Holds the actions of the template-use screen. setSelectData copies the chosen template details
 * into order DTOs and passes them to CheckSelProjectHelper. Both save methods build arcim requests
 * from the details and send them through CheckRepository. Both report into the one saveResult
 * LiveData, so an observer cannot tell which save produced a value. Only a non-null server result
 * is posted.
 */
package com.jd.dh.model_check.template.use

import androidx.lifecycle.MutableLiveData
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.request.CheckTemplateArcimReq
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckTemplateResp
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

class CheckTemplateUseActivityVM : PdBaseViewModel() {
    /**
     * The repository is created on first use, so a ViewModel that never saves never builds one.
     */
    private val mRepository: CheckRepository by lazy { CheckRepository() }
    private val saveResult = MutableLiveData<Boolean>()

    fun getSaveResult(): MutableLiveData<Boolean> {
        return saveResult
    }

    fun setSelectData(items: MutableList<CheckTemplateResp.TemplateDetail>) {
        val temp: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto> = ArrayList()
        for (templateDetail in items) {
            val itemDto = CheckOpenOrderDetailResp.InspectOrderArcimDto()
            itemDto.oltQty = templateDetail.oltQty
            itemDto.arcimCode = templateDetail.arcimCode
            // The department name, not an id, goes into execDepartment; the id is carried
            // separately in execDepartmentId.
            itemDto.execDepartment = templateDetail.execDepartmentName
            itemDto.arcimDesc = templateDetail.arcimDesc
            itemDto.inspectAim = templateDetail.inspectAim
            itemDto.execDepartmentId = templateDetail.execDepartmentId
            temp.add(itemDto)
        }
        CheckSelProjectHelper.setData(temp)
    }

    fun saveTemplateInspect(inspectId: Long, templateId: Long, arcims: MutableList<CheckTemplateResp.TemplateDetail>?) {

        // A null arcims still sends the request, with an empty list.
        val req: MutableList<CheckTemplateArcimReq> = ArrayList()
        arcims?.let {
            for (templateDetail in it) {
                val itemReq = CheckTemplateArcimReq()
                itemReq.inspectAim = templateDetail.inspectAim
                itemReq.arcimCode = templateDetail.arcimCode
                req.add(itemReq)
            }
        }
        // The repository takes templateId before inspectId, the reverse of this method's parameter
        // order.
        mRepository.saveTemplateInspect(templateId, inspectId, req).subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
            override fun onNext(t: Boolean?) {
                // A null result is dropped, so observers only ever receive true or false.
                t?.let {
                    saveResult.value = it
                }
            }

            // This is empty, so a failed save posts nothing to saveResult and observers see no
            // value.
            override fun onErrorCompleted() {}
        })
    }

    fun saveHistoryInspect(inspectId: Long, historyId: Long, arcims: MutableList<CheckTemplateResp.TemplateDetail>?) {

        val req: MutableList<CheckTemplateArcimReq> = ArrayList()
        arcims?.let {
            for (templateDetail in it) {
                val itemReq = CheckTemplateArcimReq()
                itemReq.inspectAim = templateDetail.inspectAim
                itemReq.arcimCode = templateDetail.arcimCode
                req.add(itemReq)
            }
        }
        // This works like the template save, but goes to saveHistoryInspect with historyId passed
        // first.
        mRepository.saveHistoryInspect(historyId, inspectId, req).subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
            override fun onNext(t: Boolean?) {
                t?.let {
                    saveResult.value = it
                }
            }

            override fun onErrorCompleted() {}
        })
    }
}
