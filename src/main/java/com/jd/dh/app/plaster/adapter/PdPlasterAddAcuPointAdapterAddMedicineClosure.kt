/*
 * Predicate that returns true only when the given wrapper's status is Init, and false for any
 * other status.
 */
package com.jd.dh.app.plaster.adapter

object PdPlasterAddAcuPointAdapterAddMedicineClosure: (PdPlasterAddAcuPointAdapter.TpAddAcuPointWrapper) -> Boolean {
    override fun invoke(it: PdPlasterAddAcuPointAdapter.TpAddAcuPointWrapper): Boolean {
        return it.status == PdPlasterAddAcuPointAdapter.Status.Init
    }
}
