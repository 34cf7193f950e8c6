/*
 * Row-click callback that takes a position and does nothing, shared as a single object.
 */
package com.jd.dh.app.ui.patient.add_patient

internal object NoOpRowClickListener : (Int) -> Unit {
    // The selected index is ignored.
    override fun invoke(position: Int) {
    }
}
