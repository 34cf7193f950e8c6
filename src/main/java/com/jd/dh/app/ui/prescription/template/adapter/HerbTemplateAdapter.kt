/*
 * Gives the prescription drug adapter the herb template item layout in place of its own.
 */
package com.jd.dh.app.ui.prescription.template.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jd.yz.R

class HerbTemplateAdapter(rv : RecyclerView) : PrescriptionDrugAdapter(rv){

    override fun getItemLayoutResId(): Int {
        return R.layout.item_herb_template
    }

}
