package com.jd.dh.app.ui.patient.add_patient

internal object AddPatientActivityInitSelectedPopContentViewClosure1x1x1 : (Int) -> Unit {
    // The selected index is ignored.
    override fun invoke(it: Int) {
    }
}
