/*
 * Shows a bottom dialog that lists usage entries for one medicine, one row per entry, with the
 * current choice marked. initViews inflates each row and records it in viewMap, keyed by its
 * entry, before it calls refreshSelectStatus. refreshSelectStatus reads viewMap and marks the row
 * whose entry equals selectUsage. Tapping a different row updates selectUsage, dismisses the
 * dialog, refreshes the marks and passes the new entry to the listener.
 */
package com.jd.dh.app.ui.prescription.template

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.andcomm.util.DensityUtil
import com.jd.dh.model_common_ui.dialog.BaseDialog
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R

class SpecialHandleDialog(
    context: Context,
    private val medicineName: String,
    private val listener: OnSpecialHandleSelectListener,
    private var selectUsage: YzMedicalPropertyEntity,
    private var usageList: List<YzMedicalPropertyEntity>
) : BaseDialog(context) {
    /**
     * Rows are keyed by entry, so entries that are equal share one key and only the last such row
     * is tracked.
     */
    private val viewMap: MutableMap<YzMedicalPropertyEntity, View> = mutableMapOf()

    override fun getLayoutId(): Int = R.layout.dialog_medicine_special_handle

    override fun initViews() {
        val screenHeight = DensityUtil.getScreenHeight(context)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        // Sets the dialog to 60% of the screen height; for example, a 2000 px screen gives 1200
        // px.
        setHeight((screenHeight * 0.6).toInt())
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.AnimationFromBottom)

        findViewById<TextView>(R.id.tvMedicineName).let {
            it.text = "（$medicineName）"
        }
        findViewById<ImageView>(R.id.ivCloseDialog)!!.setOnClickListener {
            dismiss()
        }
        val inflater = LayoutInflater.from(context)!!
        usageList.forEach { usage ->
            val view = inflater.inflate(R.layout.item_special_handle, findViewById(R.id.llSpecialHandleContent), false)
            viewMap[usage] = view
            val tvName = view.findViewById<TextView>(R.id.tvSpecialHandleName)
            tvName.text = usage.name
            view.setOnClickListener {
                // Tapping the row that is already selected does nothing: the dialog is not
                // dismissed and the listener is not called.
                if (usage == selectUsage) return@setOnClickListener
                selectUsage = usage
                dismiss()
                refreshSelectStatus()
                listener.onSpecialHandleSelected(selectUsage)
            }
            findViewById<LinearLayout>(R.id.llSpecialHandleContent).addView(view)
        }
        refreshSelectStatus()
    }

    private fun refreshSelectStatus() {
        viewMap.forEach { entry ->
            val usage = entry.key
            val view = entry.value
            val isSelect = usage == selectUsage
            ViewUtils.setTextSelected(view.findViewById(R.id.tvSpecialHandleName), isSelect)
            ViewUtils.setVisible(view.findViewById(R.id.ivSpecialHandleCheck), isSelect)
        }
    }

    interface OnSpecialHandleSelectListener {
        fun onSpecialHandleSelected(sh: YzMedicalPropertyEntity)
    }
}
