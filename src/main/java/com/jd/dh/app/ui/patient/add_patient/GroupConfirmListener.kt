/*
 * Handles the confirm tap of the group filter popup. It reads the selected groups from the
 * activity's popup adapter, writes their label names into the group field and collects their
 * patient ids. It then asks the activity's view model for patients with those ids and dismisses
 * the popup.
 */
package com.jd.dh.app.ui.patient.add_patient

import android.view.View
import android.widget.TextView
import com.jd.config.R2
import com.jd.yz.R
import java.util.ArrayList

internal class GroupConfirmListener(val contentView: View, val activity: AddPatientActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selectedStringBuilder = StringBuilder()
        val selectedPatientIds = ArrayList<Long>()
        // If the adapter or its list is null, nothing counts as selected. The field then resets
        // and an empty id list is sent.
        activity.popGroupAdapter?.groupInfos?.forEach {
            if (it.isSelected) {
                // The separator goes only between names, so selecting groups A and B gives "A、B".
                if (selectedStringBuilder.isEmpty()) {
                    selectedStringBuilder.append(it.labelName)
                } else {
                    selectedStringBuilder.append("、").append(it.labelName)
                }
                // Ids are not deduplicated, so a patient in two selected groups is added twice.
                it.patientIdList?.let { patientIdList ->
                    selectedPatientIds.addAll(patientIdList)
                }
            }
        }
        if (selectedStringBuilder.isNotEmpty()) {
            activity.findViewById<TextView>(R2.id.add_patient_select_group).text = selectedStringBuilder.toString()
            activity.findViewById<TextView>(R2.id.add_patient_select_group).setTextColor(contentView.resources.getColor(R.color.color_B6704F))
        } else {
            activity.findViewById<TextView>(R2.id.add_patient_select_group).text = "全部分组"
            activity.findViewById<TextView>(R2.id.add_patient_select_group).setTextColor(contentView.resources.getColor(R.color.black))
        }
        // The view model is called even with no selection, and then gets an empty list.
        activity.viewModel.getPatientsByGroupIds(selectedPatientIds)
        activity.groupFilterPop?.dismiss()
    }

}
