package com.jd.dh.app.ui.prescription.template.adapter

// Matches drug wrappers that are still in their initial state
internal object PrescriptionDrugAdapterAddMedicineClosure : Function1<PrescriptionDrugAdapter.TpDrugWrapper, Boolean> {
    /**
     * Usable as a filter predicate; any status other than Init is rejected.
     */
    override fun invoke(it: PrescriptionDrugAdapter.TpDrugWrapper): Boolean {
        return it.status == PrescriptionDrugAdapter.Status.Init
    }

}
