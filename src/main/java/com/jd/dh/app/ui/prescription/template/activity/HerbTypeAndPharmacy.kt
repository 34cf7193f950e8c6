/*
 * Links each herb form to a type id, a pharmacy id and a display label.
 */
package com.jd.dh.app.ui.prescription.template.activity

enum class HerbTypeAndPharmacy(val typeId: Int, val pharmacyId: Int, val desc: String) {
    Tablet(1, 1, "中药饮片"),
    Particle(2, 3, "中药颗粒"),
    Boil(1, 2, "中药饮片代煎");

    companion object {
        fun getByPharmacyId(pi: Int): HerbTypeAndPharmacy {
            // Tablet and Boil share typeId 1, but their pharmacy ids differ. An unmatched pharmacy
            // id such as 4 falls back to Tablet.
            return HerbTypeAndPharmacy.values().firstOrNull() {
                it.pharmacyId == pi
            } ?: Tablet
        }
    }
}
