/*
 * An Android screen for editing the drug list of a prescription or prescription template, acting
 * as the View half of an MVP pair with AddDrugToPrescriptionContractor.Presenter. Launch
 * parameters arrive as one serialized extra; they are used to build the presenter and to set up
 * the title, the list adapter and a footer naming drugs no longer sold. User actions from the
 * title buttons, the more-features popup, the two custom keyboards, dialogs and EventBus events
 * are forwarded to the presenter. The presenter answers through the View callbacks to refresh the
 * list, show confirmation dialogs or finish. Weight and special-usage edits are written to both
 * the presenter and the adapter, so the two stay in step.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.flexbox.FlexboxLayout
import com.jd.andcomm.permission.DensityUtil2
import com.jd.andcomm.permission.DialogUtils
import com.jd.andcomm.permission.SharedPrefs
import com.jd.dh.model_common_ui.dialog.BaseInputDialog
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.DrugConverter
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.api.template.TpSearchDrug
import com.jd.dh.app.ui.prescription.template.SpecialHandleDialog
import com.jd.dh.app.ui.prescription.template.adapter.PrescriptionDrugAdapter
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent
import com.jd.dh.app.ui.prescription.template.ev.SelectRxEvent
import com.jd.dh.app.ui.prescription.template.ev.SelectRxTpEvent
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.utils.video_inquire_util.setViewVisible
import com.jd.dh.app.widgets.keyboard.IKeyboardListener
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.getInt
import com.jd.dh.base.util.visible
import com.jd.yz.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_add_rx_template.*
import java.util.Locale

/**
 *
 * 处方笺编辑
 * - 用药信息列表 并可编辑
 * - 保存为处方模板
 * - 保存为处方
 * - 使用历史处方
 * - 使用处方模板
 */
open class AddDrugToPrescriptionActivity : BaseMvpActivity<AddDrugToPrescriptionContractor.Presenter, AddDrugToPrescriptionContractor.View>(), AddDrugToPrescriptionContractor.View {

    /**
     * PARAMS is the intent extra key; its value must be a Navigater.AddDrugToPrescriptionParams,
     * because intentParams casts it without a check.
     */
    companion object {
        const val PARAMS = "PARAMS"
    }

    /**
     * Builds the presenter from the launch params: pharmacy, herb type, and the ids of the
     * prescription, template, history prescription and patient.
     */
    override fun generatePresenter(): AddDrugToPrescriptionContractor.Presenter? {
        val params = intentParams
        return AddDrugToPrescriptionContractor.Presenter(this, params.pharmacyId, params.herbType,
                params.rxId, params.rxTpId, params.historyRxId, params.patientId)
    }

    /**
     * Returning true registers this screen for events, which reach the two onEvent handlers below.
     */
    override fun useEventBus(): Boolean = true

    /**
     * Read lazily on first access and cached; a missing extra or one of another type makes that
     * first access throw.
     */
    private val intentParams by lazy { intent.getSerializableExtra(PARAMS) as Navigater.AddDrugToPrescriptionParams }

    /**
     * The saved prescription id is posted as a TemplateIdHolder before finishing, so subscribers
     * receive it while this screen closes.
     */
    override fun onRxModified(rxId: Long) {
        EventBus.getDefault().post(TemplateIdHolder(rxId))
        finish()
    }

    /**
     * Saving a template keeps the screen open; it only shows a toast and posts a
     * SaveTemplateEvent.
     */
    override fun onTemplateCreated() {
        ToastUtils.showWithIcon("模板已保存", R.drawable.img_msg_success)
        EventBus.getDefault().post(SaveTemplateEvent())
    }

    override fun getLayoutId(): Int = R.layout.activity_add_rx_template

    override fun useDark(): Boolean = true

    /**
     * Protected and nullable so subclasses that override createAdapter share it; it is null until
     * initViews runs.
     */
    protected var adapter: PrescriptionDrugAdapter? = null

    /**
     * Presenter init is called after super.afterInitViews, once the adapter and keyboards built in
     * initViews exist.
     */
    override fun afterInitViews() {
        super.afterInitViews()
        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.init()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindBackButton(R.id.ivBack)

        // The title comes only from the pharmacy id; toInt truncates the Long id.
        var type = HerbTypeAndPharmacy.getByPharmacyId(intentParams.pharmacyId.toInt())
        tvTitle.text = type.desc

        tvTitle.visible()
        ViewHelper.allVisible(tvRight0, tvRight2, drug_amount_tv)
        tvRight0?.setText(R.string.finish)//完成
        tvRight2?.setText(R.string.more_features)
        tvRight2?.setOnClickListener { moreFeaturesClick() }
        // Placeholder count text; refreshDrugNum replaces it once the presenter reports drugs.
        drug_amount_tv?.text = "共0味"
        // The finish button asks the presenter to save the prescription; the presenter decides
        // which callback follows.
        tvRight0?.setOnClickListener {
            (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.saveRx()
        }

        // Drug cards are laid out two per row.
        rvRxTemplate.layoutManager = GridLayoutManager(this, 2)
        adapter = createAdapter()
        // The !! requires that the presenter already exists here, although generatePresenter may
        // return null.
        adapter?.attachPresenter(getHostPresenter()!!)
        rvRxTemplate.adapter = adapter
        adapter?.setHerbTypeAndPharmacyId(intentParams.herbType, intentParams.pharmacyId)

        // Drugs already reported as off-shelf at launch are listed in a footer under the grid.
        if (intentParams.downDrugList != null) {
            setSotpDrugTip(intentParams.downDrugList)
        }
        kbNum.decimalSeparator = "."
        kbMedicine.attachPresenter(getHostPresenter()!!)

        checkAndShowHint()
    }

    /**
     * Example: names A and B give "【A】【B】", which is inserted into the add_rx_tip format string.
     * Each call inflates and adds another footer.
     */
    open fun setSotpDrugTip(list: List<String>) {
        val preBuilder = StringBuilder()
        list.forEach { name ->
            preBuilder.append("【" + name + "】")
        }
        val footerView = LayoutInflater.from(this).inflate(R.layout.add_rx_template_footer, null)
        val tvTip: TextView = footerView.findViewById(R.id.tv_tip)
        tvTip.text = String.format(Locale.CHINA, getString(R.string.add_rx_tip), preBuilder.toString())
        adapter?.addFooterView(footerView)
    }

    open fun createAdapter(): PrescriptionDrugAdapter = PrescriptionDrugAdapter(rvRxTemplate)

    /**
     * The count is capped at 999 for display, so 1200 drugs show "共999味"; an empty list shows
     * "共0味".
     */
    override fun refreshDrugNum(drugList: List<TpOpDrug>) {
        var drugAmount = if (!drugList.isEmpty()) drugList.size else 0
        drugAmount = if (drugAmount > 999) 999 else drugAmount

        drug_amount_tv.text = "共" + drugAmount.toString() + "味"
    }

    private fun moreFeaturesClick() {
        val popup = PopupWindow(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_show_more, null)
        //保存为处方模板
        val tvSaveTemplate = contentView.findViewById<TextView>(R.id.popup_show_more_save_template)
        // For herbType 4 with pharmacyId 5, the save-as-template entry is hidden; every other
        // combination shows it.
        if (intentParams.herbType == 4 && intentParams.pharmacyId == 5L) {
            tvSaveTemplate.setViewVisible(false)
        } else {
            tvSaveTemplate.setViewVisible(true)
            tvSaveTemplate.setOnClickListener {
                popup.dismiss()
                //保存处方模板
                ((getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.checkMedicineBeforeSaveRx())
            }
        }

        //清空
        val tvClearRx = contentView.findViewById<TextView>(R.id.popup_show_more_clear_rx)
        // Clear is offered only when the adapter reports more than one drug; adapter!! throws if
        // initViews has not run.
        if (adapter!!.drugCount() <= 1) {
            tvClearRx.setViewVisible(false)
        } else {
            tvClearRx.setViewVisible(true)
            tvClearRx.setOnClickListener {
                popup.dismiss()
                //弹窗确认
                DialogUtils.showDialog(this, getString(R.string.clear_rx_dialog_title),
                        R.string.clear_rx_dialog_content, R.string.clear_rx_dialog_btn_left,
                        R.string.clear_rx_dialog_btn_right, object : BaseSimpleDialog.ButtonListener {
                    // On confirm, the presenter clears the drugs; the left button has no listener
                    // and only closes the dialog.
                    override fun onClick(simpleDialog: BaseSimpleDialog?) {
                        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.clearDrug()
                        popup.dismiss()
                    }
                }, null)
            }
        }

        popup.contentView = contentView
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //外部点击可关闭
        popup.isOutsideTouchable = true
        //设置焦点
        popup.isFocusable = true
        //设置背景
        popup.setBackgroundDrawable(BitmapDrawable())

        // The popup opens below the more-features button, shifted 40dp to the left.
        popup.showAsDropDown(tvRight2, DensityUtil2.dpToPx(this, -40f), 0)
    }

    /**
     * The custom keyboards are hidden first so they do not cover the dialog; dismissing the dialog
     * also hides the soft keyboard.
     */
    override fun showInputTemplateNameDialog() {
        kbNum.hide()
        kbMedicine.hide()
        DialogUtils.showDialog(this, R.string.pls_input_template_name, R.string.template_name,
                R.string.app_cancel_text, R.string.app_confirm_text, null,
                object : BaseSimpleDialog.ButtonListener {
                    override fun onClick(simpleDialog: BaseSimpleDialog?) {
                        // The cast assumes that this DialogUtils overload creates a
                        // BaseInputDialog; the typed name goes straight to saveAsTemplate.
                        var inputDialog = simpleDialog as BaseInputDialog
                        var etInput = inputDialog.inputText
                        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.saveAsTemplate(etInput)
                    }
                }, DialogInterface.OnDismissListener {
            ClickUtils.hideKeyboard(this@AddDrugToPrescriptionActivity)
        })
    }

    override fun hideKeyboard() {
        kbNum.hide()
        kbMedicine.hide()
        ClickUtils.hideKeyboard(this@AddDrugToPrescriptionActivity)
    }

    /**
     * The hint shows until the user taps the acknowledge button; the flag lives in global prefs
     * and defaults to true, so new installs see it.
     */
    private fun checkAndShowHint() {
        val editDrugHintFlag: Boolean = SharedPrefs.globalPrefs().getBoolean("will_show_edit_drug_hint", true)
        llEditHint.visible(true == editDrugHintFlag)
        if (!editDrugHintFlag) {
            return
        }
        tvHintIKnow.setOnClickListener {
            SharedPrefs.globalPrefs().putBoolean("will_show_edit_drug_hint", false)
            llEditHint.visible()
        }
    }

    /**
     * When the presenter reports changes, the back press is consumed and a dialog opens: the left
     * button finishes without saving, the right one saves through saveEditContent. Unchanged
     * content falls through to the default back handling.
     */
    override fun beforeBackPressed(): Boolean {
        if ((getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.isChanged() == true) {
            DialogUtils.showDialog(this, R.string.save_dialog_title, R.string.save_dialog_btn_left,
                    R.string.save_dialog_btn_right, object : BaseSimpleDialog.ButtonListener {
                override fun onClick(simpleDialog: BaseSimpleDialog?) {
                    finish()
                }
            }, object : BaseSimpleDialog.ButtonListener {
                override fun onClick(simpleDialog: BaseSimpleDialog?) {
                    saveEditContent()
                }
            })
            return true
        }
        return super.beforeBackPressed()
    }

    /**
     * Open so subclasses can change what saving on back means.
     */
    open fun saveEditContent() {
        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.saveRx()
    }

    /**
     * EventBus delivers the history prescription the user picked; the presenter loads its drugs.
     */
    fun onEvent(selectRxEvent: SelectRxEvent) {
        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.useHistoryRx(selectRxEvent.rxId)
    }

    /**
     * Same as above for a picked template id.
     */
    fun onEvent(selectRxTpEvent: SelectRxTpEvent) {
        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.useRxTp(selectRxTpEvent.rxTpId)
    }

    override fun onNoRxTpName() {
        ToastUtils.show(R.string.create_prescription_template_hint)
    }

    /**
     * An empty list resets the adapter to its input state; otherwise the drugs are appended.
     */
    override fun onMedicineAdded(drugList: List<TpOpDrug>) {
        if (isEmp(drugList)) {
            adapter?.clearDrugs()
            adapter?.initForInput()
        } else {
            adapter?.addMedicine(drugList)
        }
    }

    /**
     * The dialog lists the off-shelf drugs. Confirming continues with allDrugList, with the
     * off-shelf list as the second argument, either through the 1819 check first or directly, and
     * then adds a footer naming them. Cancel has no listener, so nothing is added.
     */
    override fun onDrugStopSelling(stopSellingDrugList: List<TpOpDrug>, allDrugList: List<TpOpDrug>, check1819: Boolean) {
        DialogUtils.showDialog(this, R.string.drug_stop_selling_hint, getDrugContentView(stopSellingDrugList),
                R.string.just_drop_these_medicine, R.string.quit_use, object : BaseSimpleDialog.ButtonListener {
            override fun onClick(simpleDialog: BaseSimpleDialog?) {
                if (check1819) {
                    (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.check1819BeforeAddMedicine(allDrugList, stopSellingDrugList)
                } else {
                    (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.addMedicine(allDrugList, stopSellingDrugList)
                }
                setSotpDrugTip(stopSellingDrugList.map { it.drugName })
            }
        }, null)
    }

    /**
     * Produces a toast of the form "A 与 B、C 不宜同用", with the partner names produced by
     * AddDrugToPrescriptionActivityOnViolate1819ViolateStrClosure.
     */
    override fun onViolate1819(drug: TpSearchDrug) {
        ToastUtils.show(drug.drugName + " 与 " + drug.drug1819VOList.joinToString(separator = "、", transform = AddDrugToPrescriptionActivityOnViolate1819ViolateStrClosure) + " 不宜同用")
    }

    /**
     * Builds one row per conflicting drug. Confirming adds allDrugList, passing the conflicting
     * drugs, converted to TpOpDrug, as the second list.
     */
    override fun onViolate1819FromTemplate(voDrugList: List<TpSearchDrug>, allDrugList: List<TpOpDrug>) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null)
        val llRealContent = view.findViewById<LinearLayout>(R.id.llRealContent)
        voDrugList.forEach {
            val sb = StringBuilder()
            // Example: contraindicated partners X and Y give "不宜与X、Y同用"; a drug with a null or
            // empty list gets an empty description.
            if (null != it.drug1819VOList && it.drug1819VOList.size > 0) {
                sb.append("不宜与")
                it.drug1819VOList.forEach {
                    sb.append(it.contraindicationDrug.drugName)
                    sb.append("、")
                }
                // 去掉末尾多余的分隔符
                sb.deleteCharAt(sb.length - 1)
                sb.append("同用")
            }
            val drugView = getDrugItemView(it.drugName, sb.toString())
            llRealContent.addView(drugView)
        }

        DialogUtils.showDialog(this, R.string.some_medicine_violate_1819, view,
                R.string.just_drop_these_medicine, R.string.quit_use, object : BaseSimpleDialog.ButtonListener {
            override fun onClick(simpleDialog: BaseSimpleDialog?) {
                (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.addMedicine(allDrugList, voDrugList.map {
                    DrugConverter.searchDrugToTpOpDrug(it)
                })
            }
        }, null)
    }

    /**
     * A single added duplicate only shows a toast; the list is unchanged.
     */
    override fun onDrugAlreadyExist(drug: TpOpDrug) {
        ToastUtils.show(R.string.medicine_already_exist)
    }

    /**
     * One row per drug already in the list, comparing its amount with the template's. Confirming
     * replaces the selected drugs with the template versions.
     */
    override fun onDrugAlreadyExistFromTemplate(oriDrugList: List<TpOpDrug>, newDrugList: List<TpOpDrug>) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null)
        val llRealContent = view.findViewById<LinearLayout>(R.id.llRealContent)
        oriDrugList.forEach {
            val drugView = getDrugItemView(it.drugName, getDrugAlreadyDesc(it, newDrugList))
            llRealContent.addView(drugView)
        }
        DialogUtils.showDialog(this, R.string.these_medicine_already_exist, view,
                R.string.modify_by_template, R.string.do_not_modify, object : BaseSimpleDialog.ButtonListener {
            override fun onClick(simpleDialog: BaseSimpleDialog?) {
                (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.replaceSelectedDrugs(newDrugList)
            }
        }, null)
    }

    override fun onDrugWeightZero(drug: TpOpDrug) {
        ToastUtils.show("请填写 ${drug.drugName} 数量")
    }

    /**
     * Returns false after the toast; the presenter receives that result.
     */
    override fun onNoMedicineForSaveRx(): Boolean {
        ToastUtils.show(R.string.no_drug_now)
        return false
    }

    /**
     * Same toast and false result when saving a template with no drugs.
     */
    override fun onNoMedicineForSaveTemplate(): Boolean {
        ToastUtils.show(R.string.no_drug_now)
        return false
    }

    /**
     * The right button reads confirm-prescription for SaveRx and confirm-save for the other types.
     * Confirming retries the same save with the second argument true. The left button has no
     * listener.
     */
    override fun showOverCountDialog(list: List<TpOpDrug>, type: AddDrugToPrescriptionContractor.EditType, nameForTp: String?) {
        val rightBtnRes = when (type) {
            AddDrugToPrescriptionContractor.EditType.SaveRx -> R.string.confirm_prescription
            else -> R.string.confirm_save
        }
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_over_weight, null)
        val fblRealContent = view.findViewById<FlexboxLayout>(R.id.fblRealContent)
        list.forEach {
            // Example: amount 30 with unit "g" shows "30g".
            val desc = it.drugAmount.toString() + it.specificationUnit
            fblRealContent.addView(getDrugItemView(it.drugName, desc))
        }
        DialogUtils.showDialog(this, R.string.these_medicine_over_weight, view,
                R.string.return_and_modify, rightBtnRes, null, object : BaseSimpleDialog.ButtonListener {
            override fun onClick(simpleDialog: BaseSimpleDialog?) {
                when (type) {
                    AddDrugToPrescriptionContractor.EditType.SaveRx ->
                        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.saveRx(true)
                    // Both template types need nameForTp, and the !! throws if it is null.
                    AddDrugToPrescriptionContractor.EditType.ModifyRxTp,
                    AddDrugToPrescriptionContractor.EditType.CreateRxTp ->
                        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.saveAsTemplate(nameForTp!!, true)
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Each off-shelf drug gets a row labelled 已下架 in the shared dialog layout.
     */
    private fun getDrugContentView(listDrug: List<TpOpDrug>): View {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_1819, null)
        val llRealContent = view.findViewById<LinearLayout>(R.id.llRealContent)
        listDrug.forEach {
            val drugView = getDrugItemView(it.drugName, "已下架")
            llRealContent.addView(drugView)
        }
        return view
    }

    /**
     * Inflated without attaching to a parent, so the caller adds it to its own container.
     */
    private fun getDrugItemView(drugName: String, drugDesc: String): View {
        val itemView: View = LayoutInflater.from(this).inflate(R.layout.item_violate_1819, null, false)
        val tv1 = itemView.findViewById<TextView>(R.id.tvViolateName)
        val tv2 = itemView.findViewById<TextView>(R.id.tvViolateDesc)
        tv1.text = drugName
        tv2.text = drugDesc
        return itemView
    }

    /**
     * Uses the first entry in newDrugList with the same drugId. Example: list 10 and template 15
     * give "列表10g / 模板15g"; with no match the result is "".
     */
    private fun getDrugAlreadyDesc(drugItem: TpOpDrug, newDrugList: List<TpOpDrug>): String {
        val sb = StringBuilder()
        for (it in newDrugList) {
            if (drugItem.drugId != it.drugId) {
                continue
            }
            sb.append("列表")
            sb.append(drugItem.drugAmount)
            sb.append("g / ")
            sb.append("模板")
            sb.append(it.drugAmount)
            sb.append("g")
            sb.toString()
            break
        }
        return sb.toString()
    }

    /**
     * The chosen usage goes to both the presenter and the adapter so that saved data and the
     * displayed card match.
     */
    override fun showSpecialHandleDialog(drug: TpOpDrug, initSpecialUsage: YzMedicalPropertyEntity, usageList: List<YzMedicalPropertyEntity>) {
        SpecialHandleDialog(this, drug.drugName,
                object : SpecialHandleDialog.OnSpecialHandleSelectListener {
                    override fun onSpecialHandleSelected(sh: YzMedicalPropertyEntity) {
                        (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.setSpecialUsage(drug, sh)
                        adapter?.setSpecialUsage(drug, sh)
                    }
                }, initSpecialUsage, usageList).show()
    }

    /**
     * Binds the numeric keyboard to the field, hides the medicine keyboard and the system
     * keyboard. The listener is replaced on each call, so OK only applies to the latest drug. The
     * text is parsed with getInt and written to both the presenter and the adapter.
     */
    override fun showNumberKeyboard(drug: TpOpDrug, et: EditText) {
        kbNum.attachEditText(et)
        kbMedicine.hide()

        et.requestFocus()

        kbNum.listener = object : IKeyboardListener {
            override fun onOkClicked(text: String) {
                (getHostPresenter() as AddDrugToPrescriptionContractor.Presenter?)?.setDrugWeight(drug, text.getInt())
                adapter?.setDrugWeight(drug, text.getInt())
            }
        }
        ClickUtils.hideKeyboard(this@AddDrugToPrescriptionActivity)
    }

    /**
     * Swaps to the letter keyboard for the given field and suppresses the system keyboard.
     */
    override fun showAlphabetKeyboard(et: EditText) {
        kbNum.hide()
        kbMedicine.attachEditText(et)
        ClickUtils.hideKeyboard(this@AddDrugToPrescriptionActivity)
    }
}
