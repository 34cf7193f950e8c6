/*
 * A predicate object that holds one drug; invoking it on another drug returns true when both
 * drugId values are equal.
 */
package com.jd.dh.app.ui.prescription.template.activity

import com.jd.dh.app.api.template.TpOpDrug

//判断药品的drugId是否与drug的drugId相同
internal class AddDrugToPrescriptionContractorPresenterDeleteMedicineClosure(val drug: TpOpDrug) : (TpOpDrug) -> Boolean {
    override fun invoke(it: TpOpDrug): Boolean {
        return it.drugId == drug.drugId
    }

}
