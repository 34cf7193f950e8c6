package com.jd.dh.model_check.project

import androidx.lifecycle.MutableLiveData
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.request.CheckOperateTemplateReq
import com.jd.dh.model_check.api.request.CheckSaveProjectReq
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckProjectSaveResp
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

/**
 * Drives the item-picking screen on top of the shared CheckSelProjectHelper list.
 * updateBottomProject and clearBottomProject read or empty that list, while saveProjects,
 * addTemplate and updateTemplate copy each selected item into a SubmitProjectInfo and send it
 * through CheckRepository. Results reach the screen only through the four LiveData fields, and
 * getMaxNum fetches a total limit into maxNumResult. The helper must be filled before saving or
 * building a template, because every request is built from its contents at call time.
 */
class CheckProjectActivityVM : PdBaseViewModel() {

    /**
     * Where the saved projects go on to: 1 hands the order on through DataHolder, 2 marks the result
     * "saveInspect"; 0 (the open screen, which reloads the order) neither.
     */
    var jumpType = 0

    private val repository: CheckRepository by lazy {
        CheckRepository()
    }

    /**
     * Every read goes through the lazy delegate, so the repository is created on the first
     * request.
     */
    private val mRepository: CheckRepository get() = repository

    // 回显底部项目
    val bottomItemsResult = MutableLiveData<List<CheckOpenOrderDetailResp.InspectOrderArcimDto>>()

    // 保存项目结果
    val saveProjectsResult = MutableLiveData<CheckProjectSaveResp>()

    // 保存模板结果
    val templateResult = MutableLiveData<Boolean>()

    // 最大总量
    val maxNumResult = MutableLiveData<Int>()

    /**
     * 获取最大限制数
     */
    fun getMaxNum() {
        showLoading("")
        mRepository.getTotalConfig()
            .subscribe(object : YzDefaultErrorHandlerSubscriber<Int?>() {
                // A null limit is posted as it is, so observers of maxNumResult must handle null.
                override fun onNext(integer: Int?) {
                    hideLoading()
                    maxNumResult.value = integer
                }

                override fun onErrorCompleted() {
                    hideLoading()
                }

                override fun onErrorHandler(s: String?, s1: String?): Boolean {
                    return true
                }
            })
    }

    /**
     * 更新底部检验检查项目
     */
    fun updateBottomProject() {
        // Posts the helper's list object itself, not a copy, so later edits through the helper
        // change what observers already hold.
        bottomItemsResult.value = CheckSelProjectHelper.getData()
    }

    /**
     * 清空底部检验检查项目
     */
    fun clearBottomProject() {
        // Empties the list but keeps the helper's origin quantity total, and posts nothing to
        // bottomItemsResult.
        CheckSelProjectHelper.clearData()
    }

    /**
     * 保存项目
     */
    fun saveProjects(inspectOrderId: Long) {
        // An empty selection stops here with a toast, before any loading indicator or request.
        if (CheckSelProjectHelper.getData().isEmpty()) {
            showToast("请添加项目")
            return
        }
        showLoading("提交中...")

        val req = CheckSaveProjectReq()
        req.inspectOrderId = inspectOrderId

        val list = ArrayList<CheckSaveProjectReq.SubmitProjectInfo>()
        // Five fields are copied for each item; arcimPrice is not sent.
        CheckSelProjectHelper.getData().forEach {
            val info = CheckSaveProjectReq.SubmitProjectInfo()
            info.execDepartmentId = it.execDepartmentId
            info.inspectAim = it.inspectAim
            info.oltQty = it.oltQty
            info.arcimCode = it.arcimCode
            info.execDepartment = it.execDepartment
            list.add(info)
        }
        req.arcimInfos = list

        mRepository.saveProjects(req)
            .subscribe(object : YzDefaultErrorHandlerSubscriber<CheckProjectSaveResp?>() {
                override fun onNext(resp: CheckProjectSaveResp?) {
                    hideLoading()
                    if (resp != null) {
                        saveProjectsResult.value = resp
                    }
                }

                override fun onErrorCompleted() {
                    hideLoading()
                }
            })
    }

    /**
     * 新增模板
     */
    fun addTemplate(templateName: String?) {
        val req = CheckOperateTemplateReq()
        val list = CheckSelProjectHelper.getData()
        val tmp = ArrayList<CheckSaveProjectReq.SubmitProjectInfo>()
        list.forEach {
            val detailParam = CheckSaveProjectReq.SubmitProjectInfo()
            detailParam.arcimCode = it.arcimCode
            detailParam.oltQty = it.oltQty
            detailParam.inspectAim = it.inspectAim
            detailParam.execDepartmentId = it.execDepartmentId
            // The department name goes into execDepartmentName here, whereas saveProjects fills
            // execDepartment.
            detailParam.execDepartmentName = it.execDepartment
            tmp.add(detailParam)
        }
        // 1 is the value sent when adding; updateTemplate sends 2 along with the template id and
        // the same item list.
        req.operateType = 1
        req.templateDetailParams = tmp
        req.templateName = templateName
        operateTemplate(req)
    }

    /**
     * 更新模板
     */
    fun updateTemplate(templateName: String?, inspectionTemplateId: Long) {
        val req = CheckOperateTemplateReq()
        req.inspectionTemplateId = inspectionTemplateId
        req.templateName = templateName
        val list = CheckSelProjectHelper.getData()
        val tmp = ArrayList<CheckSaveProjectReq.SubmitProjectInfo>()
        list.forEach {
            val detailParam = CheckSaveProjectReq.SubmitProjectInfo()
            detailParam.arcimCode = it.arcimCode
            detailParam.oltQty = it.oltQty
            detailParam.inspectAim = it.inspectAim
            detailParam.execDepartmentId = it.execDepartmentId
            detailParam.execDepartmentName = it.execDepartment
            tmp.add(detailParam)
        }
        req.operateType = 2
        req.templateDetailParams = tmp
        operateTemplate(req)
    }

    private fun operateTemplate(req: CheckOperateTemplateReq) {
        // Neither template call shows or hides a loading indicator, and only a true result is
        // posted, so false and failures leave templateResult unchanged.
        mRepository.operateTemplate(req).subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    templateResult.value = aBoolean
                }
            }

            override fun onErrorCompleted() {
            }
        })
    }
}
