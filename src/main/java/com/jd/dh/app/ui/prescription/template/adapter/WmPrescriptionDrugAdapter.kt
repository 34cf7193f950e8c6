/*
 * Renders each western-medicine template entry as a row with two sections that are filled at bind
 * time. For every item, convert clears both containers and inflates one bound view per drug into
 * the section that matches its order type. It then shows or hides each section depending on
 * whether that section received any views. A null drug list hides both sections instead.
 */
package com.jd.dh.app.ui.prescription.template.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.template.WmTpOpDrug
import com.jd.dh.app.ui.view.YzTpWmItemView
import com.jd.dh.app.utils.DpiUtils
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R

class WmPrescriptionDrugAdapter(recyclerView: RecyclerView?) : BaseQuickAdapter<WmPrescriptionDrugAdapter.TpDrugWestern, BaseViewHolder>(recyclerView, R.layout.item_wm_prescription_drug, null) {


    override fun convert(helper: BaseViewHolder?, item: TpDrugWestern?,
                         position: Int, isScrolling: Boolean) {
        val chineseHerbList = item?.drugs
        val context = helper?.getContext()
        val westernMedicalCmContainer = helper?.getView(R.id.western_medical_cm_container) as LinearLayout?
        val westernMedicalCmContainerLayout = helper?.getView(R.id.western_medical_cm_container_layout) as LinearLayout?
        val westernMedicalCmType = helper?.getView(R.id.western_medical_cm_type) as TextView?
        val westernMedicalWmContainer = helper?.getView(R.id.western_medical_wm_container) as LinearLayout?
        val westernMedicalWmContainerLayout = helper?.getView(R.id.western_medical_wm_container_layout) as LinearLayout?
        val westernMedicalWmType = helper?.getView(R.id.western_medical_wm_type) as TextView?
        chineseHerbList?.let {
            // Row views are recycled between items, so every bind clears the old children before
            // adding new ones; without this, drugs from earlier items would pile up. A null
            // container passes the check, and the safe call then does nothing.
            if (westernMedicalCmContainer?.childCount != 0)
                westernMedicalCmContainer?.removeAllViews()
            if (westernMedicalWmContainer?.childCount != 0)
                westernMedicalWmContainer?.removeAllViews()
            // Example: order types 2, 1 and 3 put one view in the cm container and two in the wm
            // container, so both sections end up visible.
            for (chineseHerb in chineseHerbList) {
                // order type 2 goes to the cm section, everything else to the wm section
                if (chineseHerb.drugOrderType == 2) {
                    addOpenRxItemView(context, westernMedicalCmContainer, chineseHerb)
                } else {
                    addOpenRxItemView(context, westernMedicalWmContainer, chineseHerb)
                }
            }
            // Runs only after filling, so visibility reflects the views that were just added.
            checkVisibleView(westernMedicalCmContainerLayout , westernMedicalCmContainer,westernMedicalCmType)
            checkVisibleView(westernMedicalWmContainerLayout , westernMedicalWmContainer,westernMedicalWmType)
        } ?: let {
            westernMedicalCmContainerLayout?.visibility = View.GONE
            westernMedicalWmContainerLayout?.visibility = View.GONE
        }
    }

    /**
     * A null container counts as empty. When the container is empty, only the section layout is
     * hidden and the type label keeps its current visibility.
     */
    private fun checkVisibleView(parent: LinearLayout?, child: LinearLayout?, drugType: TextView?) {
        if ((child?.childCount ?: 0) > 0) {
            parent?.visibility = View.VISIBLE
            drugType?.visibility = View.VISIBLE
        } else {
            parent?.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the container or context is null; each added view spans the container's
     * width and keeps its own height.
     */
    private fun addOpenRxItemView(context: Context?, westernMedicalContainer: LinearLayout?, chineseHerb: WmTpOpDrug) {
        if (westernMedicalContainer != null && context != null) {

            val itemView = getOpenRxItemView(context, chineseHerb)

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Leaves a 10 dp gap below each drug entry, converted to pixels for the screen
            // density.
            layoutParams.bottomMargin = DpiUtils.dpToPx(10f)
            westernMedicalContainer.addView(itemView, layoutParams)
        }
    }

    /**
     * Inflates with no parent, so addOpenRxItemView supplies the layout params. The drug is bound
     * only when the inflated root is a YzTpWmItemView; otherwise null is returned.
     */
    private fun getOpenRxItemView(context: Context, chineseHerb: WmTpOpDrug): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tp_western_medical, null)
        if (view is YzTpWmItemView) {
            view.bind(chineseHerb, true)
            return view
        }
        return null
    }

    /**
     * No drugs: the list is emptied.
     */
    fun showEmpty() = setNewData(arrayListOf())

    /**
     * Holds one row's drugs; null makes convert hide both sections.
     */
    class TpDrugWestern(var drugs: List<WmTpOpDrug>? = null)


}
