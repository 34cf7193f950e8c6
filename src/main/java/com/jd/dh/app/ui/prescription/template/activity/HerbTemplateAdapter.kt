/*
 * The same drug list adapter as its parent, except that rows use the herb template layout.
 */
package com.jd.dh.app.ui.prescription.template.activity

import androidx.recyclerview.widget.RecyclerView

import com.jd.yz.R

class HerbTemplateAdapter(rv: RecyclerView)
    : PrescriptionDrugAdapter(rv) {

    override fun getItemLayoutResId() = R.layout.item_herb_template
}
