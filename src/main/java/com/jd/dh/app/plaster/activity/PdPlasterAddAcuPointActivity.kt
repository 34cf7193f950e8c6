/*
 * Runs an editing screen for a list of acupoint entries, shown in a two-column grid, and hands the
 * editing logic to a contractor presenter built from a serialized "PARAMS" intent extra. The
 * presenter calls back through the View methods here, which refresh the adapter, show toasts or
 * confirmation dialogs, or switch between a number keyboard and a letter keyboard. EventBus
 * selection events are passed on to the presenter. Back navigation and the "more" popup menu both
 * lead to the presenter's save, clear and template actions.
 */
package com.jd.dh.app.plaster.activity

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.jd.andcomm.permission.DensityUtil2
import com.jd.andcomm.permission.DialogUtils
import com.jd.dh.model_common_ui.dialog.BaseInputDialog
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.Navigater
import com.jd.dh.app.plaster.adapter.PdPlasterAddAcuPointAdapter
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity
import com.jd.dh.app.plaster.view.AddAcuPointKeyboard
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent
import com.jd.dh.app.ui.prescription.template.ev.SelectRxEvent
import com.jd.dh.app.ui.prescription.template.ev.SelectRxTpEvent
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.utils.video_inquire_util.setVisible
import com.jd.dh.app.widgets.keyboard.IKeyboardListener
import com.jd.dh.app.widgets.keyboard.NumberKeyboard
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.getInt
import com.jd.yz.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_add_acu_point.*

open class PdPlasterAddAcuPointActivity : BaseMvpActivity<PdPlasterAddAcuPointContractor.Presenter, PdPlasterAddAcuPointContractor.View>(), PdPlasterAddAcuPointContractor.View {

    // Set once in initViews through createAdapter; most calls use safe access, but showMoreMenu
    // forces it non-null.
    protected var adapter: PdPlasterAddAcuPointAdapter? = null

    // Read lazily, first in generatePresenter; because the cast target is non-null, a missing
    // "PARAMS" extra or a different type throws.
    private val intentParams: Navigater.AddDrugToPrescriptionParams by lazy {
        intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
    }

    //region 数据展示
    override fun onContentReady() {
        super.onContentReady()
        // Loading starts only once content is ready, so the adapter already exists when the
        // presenter's results arrive.
        presenter?.loadData()
    }

    override fun onMedicineAdded(drugList: List<PdPlasterSearchAcuPointEntity>) {
        // An empty result clears the adapter and calls initForInput on it; a non-empty one is
        // appended through addMedicine.
        if (isEmp(drugList)) {
            adapter?.clearDrugs()
            adapter?.initForInput()
        } else {
            adapter?.addMedicine(drugList)
        }
    }

    // The false result goes back to the presenter that asked, after the user is told the list is
    // empty.
    override fun onNoMedicineForSaveRx(): Boolean {
        ToastUtils.showToast("尚未添加穴位")
        return false
    }

    override fun onNoMedicineForSaveTemplate(): Boolean {
        ToastUtils.showToast("尚未添加穴位")
        return false
    }

    override fun onRxModified(rxId: Long) {
        // Subscribers receive the saved id wrapped in TemplateIdHolder before this screen closes.
        EventBus.getDefault().post(TemplateIdHolder(rxId))
        finish()
    }

    //endregion

    //region 编辑

    override fun onTemplateCreated() {
        ToastUtils.showToast("模板已保存", R.drawable.img_msg_success)
        // SaveTemplateEvent lets other EventBus subscribers react to the new template.
        EventBus.getDefault().post(SaveTemplateEvent())
    }

    override fun showInputTemplateNameDialog() {
        // Both custom keyboards are hidden first so they do not stay over the name dialog.
        kbNum.hide()
        kbMedicine.hide()
        DialogUtils.showDialog(this, R.string.pls_input_template_name,
                R.string.template_name, R.string.app_cancel_text, R.string.app_confirm_text, null,
                BaseSimpleDialog.ButtonListener { dialog ->
                    val name = (dialog as BaseInputDialog).inputText
                    // The entered name is taken from the dialog, cast to BaseInputDialog, and
                    // passed on unchecked.
                    presenter?.saveTemplate(name)
                },
                DialogInterface.OnDismissListener { da ->
                    ClickUtils.hideSoftKeyboard(this)
                }
        )
    }

    override fun onNoRxTpName() {
        ToastUtils.showToast("请输入穴位模版名称")
    }

    override fun onDrugAlreadyExist(drug: PdPlasterSearchAcuPointEntity) {
        ToastUtils.showToast("列表中已有此穴位")
    }

    override fun onDrugWeightZero(drug: PdPlasterSearchAcuPointEntity) {
        ToastUtils.showToast("请填写 ${drug.treatName} 数量")
    }

    override fun onErrorMessage(str: String) {
        ToastUtils.showToast(str)
    }

    override fun isBackBlocked(): Boolean {
        // Comparing to true treats a null presenter as having no changes; returning true consumes
        // the back press while the dialog offers discard (finish) or save.
        if (presenter?.hasChanges() == true) {
            DialogUtils.showDialog(this, R.string.save_dialog_title,
                    R.string.save_dialog_btn_left, R.string.save_dialog_btn_right,
                    BaseSimpleDialog.ButtonListener { finish() },
                    BaseSimpleDialog.ButtonListener { saveEditContent() })
            return true
        } else {
            return super.isBackBlocked()
        }
    }

    // Open so subclasses can change what saving from the back dialog does; by default it matches
    // the Finish button.
    open fun saveEditContent() {
        presenter?.saveRx()
    }

    // The false flag is passed along with the selected id; the meaning of the flag lives in the
    // presenter.
    fun onEvent(selectRxEvent: SelectRxEvent) {
        presenter?.selectRx(selectRxEvent.rxId, false)
    }

    fun onEvent(selectRxTpEvent: SelectRxTpEvent) {
        presenter?.selectRxTemplate(selectRxTpEvent.rxTpId)
    }

    //endregion

    //region 药品列表

    private fun getDrugAlreadyDesc(drugItem: PdPlasterSearchAcuPointEntity, newDrugList: List<PdPlasterSearchAcuPointEntity>): String {
        // Only the first entry with the same id is used: list amount 3 and template amount 5 give
        // "列表3g / 模板5g"; with no match the result is an empty string.
        val msg = StringBuilder()
        for (newDrugItem in newDrugList) {
            if (newDrugItem.id == drugItem.id) {
                msg.append("列表")
                msg.append(drugItem.treatNum)
                msg.append("g / ")

                msg.append("模板")
                msg.append(newDrugItem.treatNum)
                msg.append("g")
                break
            }
        }
        return msg.toString()
    }

    private fun getDrugItemView(drugName: String, drugDesc: String): View {
        // Inflated with no parent, so each row is added to the dialog content afterwards by the
        // caller.
        val view = LayoutInflater.from(this).inflate(R.layout.item_violate_1819, null, false)
        val tvName = view.findViewById<TextView>(R.id.tvViolateName)
        val tvDesc = view.findViewById<TextView>(R.id.tvViolateDesc)
        tvName.text = drugName
        tvDesc.text = drugDesc
        return view
    }

    override fun onDrugAlreadyExistFromTemplate(oriDrugList: List<PdPlasterSearchAcuPointEntity>, newDrugList: List<PdPlasterSearchAcuPointEntity>) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null)
        val llRealContent = view.findViewById<LinearLayout>(R.id.llRealContent)
        // One row per existing entry, each showing its list amount beside the template amount.
        for (oriDrugItem in oriDrugList) {
            llRealContent.addView(getDrugItemView(oriDrugItem.treatName, getDrugAlreadyDesc(oriDrugItem, newDrugList)))
        }
        // Confirming replaces the entries through modifyByTemplate with newDrugList; declining has
        // no listener and changes nothing.
        DialogUtils.showDialog(this,
                R.string.these_medicine_already_exist,
                view,
                R.string.modify_by_template,
                R.string.do_not_modify,
                BaseSimpleDialog.ButtonListener { presenter?.modifyByTemplate(newDrugList) },
                null
        )
    }

    override fun showNumberKeyboard(drug: PdPlasterSearchAcuPointEntity, et: EditText) {
        // The number keyboard is bound to this field and the letter keyboard hidden, so only one
        // custom keyboard shows.
        kbNum.attachEditText(et)
        kbMedicine.hide()
        et.requestFocus()
        // A fresh listener is set on every call, so OK always applies to the entry most recently
        // tapped.
        kbNum.listener = (object : IKeyboardListener {
            override fun onHideClick() {
                super.onHideClick()
            }

            override fun onTextChanged(text: String) {
                super.onTextChanged(text)
            }

            override fun onOkClicked(text: String) {
                // The text is converted with getInt, so "12" becomes 12; presenter and adapter are
                // both updated so the model and the shown value agree.
                presenter?.updateDrugWeight(drug, text.getInt())
                adapter?.setDrugWeight(drug, text.getInt())
            }
        })
        // The system soft keyboard is closed so it does not appear on top of the custom one.
        ClickUtils.hideSoftKeyboard(this)
    }

    override fun showAlphabetKeyboard(et: EditText) {
        kbNum.hide()
        kbMedicine.attachEditText(et)
        ClickUtils.hideSoftKeyboard(this)
    }

    override fun hideKeyboard() {
        kbNum.hide()
        kbMedicine.hide()
        ClickUtils.hideSoftKeyboard(this)
    }

    //endregion

    //region 架构
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_acu_point
    }

    override fun generatePresenter(): PdPlasterAddAcuPointContractor.Presenter? {
        val intent = intentParams
        // An empty diagId becomes 0; any other value goes through toLong, which throws for
        // non-numeric text.
        return PdPlasterAddAcuPointContractor.Presenter(
                this,
                intent.rxId,
                if (TextUtils.isEmpty(intent.diagId)) 0 else intent.diagId.toLong(),
                intent.rxTpId,
                intent.historyRxId,
                intent.patientId
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        this.bindBackButton(R.id.ivBack)
        tvTitle.text = "穴位贴敷"
        // Both right-hand title buttons are shown: the first saves through the presenter, the
        // second opens the popup menu.
        ViewHelper.allVisible(tvRight0, tvRight2)
        tvRight0?.setText(R.string.finish)
        tvRight2?.setText(R.string.more_features)
        tvRight2?.setOnClickListener { showMoreMenu() }
        tvRight0?.setOnClickListener { presenter?.saveRx() }
        // Two columns per row in the entry grid.
        rvRxTemplate.layoutManager = GridLayoutManager(this, 2)
        adapter = createAdapter()
        // The presenter is forced non-null here, so generatePresenter must have produced one
        // before initViews runs, or this throws.
        adapter?.attachPresenter(presenter!!)
        rvRxTemplate.adapter = adapter

        // The number keyboard shows a dot as its decimal separator.
        kbNum.decimalSeparator = "."
        // The letter keyboard also needs the presenter and forces it non-null, like the adapter
        // above.
        kbMedicine.attachPresenter(presenter!!)
    }

    private fun showMoreMenu() {
        // The popup is rebuilt on each tap, so the clear item reflects the current entry count.
        val popupWindow = PopupWindow(this)
        val root = LayoutInflater.from(this).inflate(R.layout.popup_show_more, null)
        val saveTemplate = root.findViewById<TextView>(R.id.popup_show_more_save_template)
        setVisible(saveTemplate, true)
        saveTemplate.setOnClickListener {
            popupWindow.dismiss()
            presenter?.saveAsTemplate()
        }
        val clear = root.findViewById<TextView>(R.id.popup_show_more_clear_rx)
        clear.setText("清空贴敷")
        // With an adapter count of 0 or 1 the clear item is hidden; from 2 upward it is shown and
        // wired to a confirm dialog.
        if (adapter!!.drugCount() <= 1) {
            setVisible(clear, false)
        } else {
            setVisible(clear, true)
            clear.setOnClickListener {
                popupWindow.dismiss()
                DialogUtils.showDialog(this, getString(R.string.clear_plaster_dialog_title),
                        R.string.clear_plaster_dialog_content,
                        R.string.clear_rx_dialog_btn_left, R.string.clear_rx_dialog_btn_right,
                        BaseSimpleDialog.ButtonListener { presenter?.clearRx(); popupWindow.dismiss() },
                        null)
            }
        }
        popupWindow.contentView = root
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and focus let a tap elsewhere or Back close the popup; setting a
        // background drawable keeps outside dismissal working on older Android versions.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Shown below the "more" button and shifted 40dp to the left, converted to pixels.
        popupWindow.showAsDropDown(tvRight2, DensityUtil2.dp2px(this, -40F), 0)
    }

    // Open factory called once from initViews, so subclasses can supply another adapter for the
    // same grid.
    open fun createAdapter(): PdPlasterAddAcuPointAdapter {
        return PdPlasterAddAcuPointAdapter(rvRxTemplate)
    }

    override fun useEventBus(): Boolean {
        // Returning true asks the base activity to use EventBus, which is how the onEvent methods
        // receive selection events.
        return true
    }
    //endregion
}
