/*
 * A predicate that returns true for a drug wrapper whose status is Init and false for any other
 * status.
 */
package com.jd.dh.app.ui.prescription.template.activity

internal object PrescriptionDrugAdapterAddMedicineClosure : (PrescriptionDrugAdapter.TpDrugWrapper) -> Boolean {
    override fun invoke(it: PrescriptionDrugAdapter.TpDrugWrapper): Boolean {
        return it.status == PrescriptionDrugAdapter.Status.Init
    }
}
