/*
 * Predicate holding one drug, for use with calls such as filter, any or removeAll, to pick out the
 * list entries that share that drug's id.
 */
package com.jd.dh.app.ui.prescription.template.constractor

import com.jd.dh.app.api.template.TpOpDrug

// Matches drugs with the same id as the given drug
internal class SameDrugIdFilter(private val drug: TpOpDrug) : Function1<TpOpDrug, Boolean> {
    /**
     * Equality is by drugId alone, so two entries with the same id match even if other fields
     * differ.
     */
    override fun invoke(it: TpOpDrug): Boolean {
        return it.drugId == drug.drugId
    }

}
