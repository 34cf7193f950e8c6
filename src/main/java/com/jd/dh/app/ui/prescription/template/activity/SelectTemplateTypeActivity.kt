/*
 * A screen where the user picks the tablet or particle herb type. Each choice opens template
 * creation with that entry's pharmacy id and type id, then closes this screen. The enum pairs each
 * herb type with the pharmacy id it is tied to.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.jd.dh.app.Navigater
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.utils.finishActivityOnClick
import com.jd.yz.R

class SelectTemplateTypeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_select_template_type

    override fun useDark() = true

    override fun initViews(savedInstanceState: Bundle?) {
        val back = findViewById(R.id.ivBack) as ImageView
        finishActivityOnClick(back)
        findViewById<TextView>(R.id.tvTitle).apply {
            (this as TextView).setText(R.string.select_template_type)
        }

        (findViewById(R.id.tvTypeTablet) as TextView).setOnClickListener {
            gotoCreatePrescriptionTemplate(HerbTypeAndPharmacy.Tablet)
        }

        (findViewById(R.id.tvTypeParticle) as TextView).setOnClickListener {
            gotoCreatePrescriptionTemplate(HerbTypeAndPharmacy.Particle)
        }
    }

    private fun gotoCreatePrescriptionTemplate(typeAndPharmacy: HerbTypeAndPharmacy) {
        // For Particle this passes pharmacyId 3 as a Long and typeId 2.
        Navigater.gotoCreatePrescriptionTemplate(this@SelectTemplateTypeActivity, typeAndPharmacy.pharmacyId.toLong(), typeAndPharmacy.typeId)
        // Closing the picker means going back from template creation does not return to it.
        finish()
    }

    enum class HerbTypeAndPharmacy(val typeId: Int, val pharmacyId: Int, val desc: String) {
        Tablet(1, 1, "中药饮片"),
        Particle(2, 3, "中药颗粒"),
        /**
         * Boil shares typeId 1 with Tablet but has pharmacyId 2, and no button here offers it.
         */
        Boil(1, 2, "中药饮片代煎");

        companion object {
            /**
             * Returns the entry whose pharmacyId matches, falling back to Tablet for an unknown
             * id; for example, 2 gives Boil and 5 gives Tablet.
             */
            fun getByPharmacyId(pi: Int): HerbTypeAndPharmacy = HerbTypeAndPharmacy.values()
                    .firstOrNull { it.pharmacyId == pi }
                    ?: HerbTypeAndPharmacy.Tablet
        }
    }
}
