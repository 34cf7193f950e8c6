/*
 * An implementer is handed one BusinessDiseaseEntity per call to onResult.
 */
package com.jd.dh.model_business_ui.diagnosis

import com.jd.dh.model_business_ui.api.response.BusinessDiseaseEntity

/**
 * 诊断选择接口，业务界面通过监听实现onResult方法得到用户选择的诊断信息。
 */
interface BusinessDiagnoseListener {

    fun onResult(disease: BusinessDiseaseEntity)

}
