/*
 * Shows a read-only preview of a prescription passed in through fragment arguments and lets the
 * host activity submit it. On load the fragment asks the view model for the prescription's price
 * and turns the response into list items for the adapter. It then switches off pull-to-refresh and
 * tells the activity to show its submit button. Submitting also goes through the view model: a "1"
 * status hands success back to the activity, while a "0" status opens a dialog listing either
 * off-shelf drugs or unusable drugs. Loading, submitting and both dialogs share the rxEntity read
 * from the arguments, and nothing is requested or submitted while it is null.
 */
package com.jd.dh.app.ui.rx.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.jd.andcomm.permission.DensityUtil2
import com.jd.andcomm.permission.DialogUtils
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.ui.rx.activity.YzReviewRxActivity
import com.jd.dh.app.ui.rx.adapter.WmPrescriptionContractor
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalShelfEntity
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.RxLoadFetchMoreStyle
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.dh.base.util.NetworkUtils
import com.jd.yz.R
import de.greenrobot.event.EventBus

/*
    | @Description:
    预览处方
    |
    */
class YzReviewRxFragment : BaseListFragment<MultiItemEntity>() {

    /**
     * Null when the arguments hold no YzRxEntity under "yz_rx_entity"; loading then shows the
     * failure state and submitting does nothing.
     */
    private var rxEntity: YzRxEntity? = null
    /**
     * Null when the host is another activity, in which case the showSubmitBtn and onSubmitSuccess
     * calls are skipped.
     */
    private var mActivity: YzReviewRxActivity? = null
    private var isSameDoctor: Boolean = false
    private var currentDiagId = -1L
    private var cardDiagnoseStatus = -1
    private val viewModel: YzReviewRxViewModel by lazy {
        ViewModelProviders.of(this).get(YzReviewRxViewModel::class.java)
    }

    override fun init() {
        mActivity = activity as? YzReviewRxActivity
        // Arguments are read before the base init and before refreshData, so rxEntity is already
        // set when loading starts here.
        parseIntent()
        super.init()
        adapter.apply {
            setFetchMoreStyle(RxLoadFetchMoreStyle())
        }
        refreshData()
    }

    /**
     * 解析意图
     */
    private fun parseIntent() {
        rxEntity = arguments?.getSerializable("yz_rx_entity") as? YzRxEntity
        // Unlike the line above, these reads assert that arguments exist, so a fragment created
        // without a bundle throws here; missing keys fall back to false, -1 and -1.
        isSameDoctor = arguments!!.getBoolean("yz_or_is_same_doctor", false)
        currentDiagId = arguments!!.getLong("yz_or_current_diag_type", -1L)
        cardDiagnoseStatus = arguments!!.getInt("yz_or_diagnose_Status", -1)
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return WmPrescriptionContractor(recyclerView, mutableListOf())
    }

    override fun fetchDataByPage(page: Int) {
        // With no network the request is not attempted and the failure state is shown at once.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showLoadFailed()
        } else {
            // Copied to a local val so the null check can smart-cast; the mutable property itself
            // cannot be smart-cast.
            val safeRxEntity = rxEntity
            if (safeRxEntity != null) {
                // Maps boil to the second query argument: boil 2 or 3 sends 1, and any other
                // value, such as 1, sends 0.
                val isMultiFre: Boolean = safeRxEntity.boil == 2 || safeRxEntity.boil == 3
                addSubscription(viewModel.queryRxMoney(safeRxEntity.amount,
                        if (isMultiFre) 1 else 0, (safeRxEntity.rxId)).subscribe(object : ErrorHandlingSubscriber<QueryRxMoneyResponseBean>() {
                    override fun onNext(responseBean: QueryRxMoneyResponseBean) {
                        val list = viewModel.buildReviewItems(responseBean, rxEntity)
                        // Page 1 replaces the list contents, while later pages are appended.
                        if (page == 1) {
                            setFirstPageData(list)
                        } else {
                            appendData(list)
                        }
                        // One response yields the whole preview, so pull-to-refresh is switched
                        // off once data arrives.
                        disableRefresh()
                        mActivity?.showSubmitBtn()
                    }

                    override fun onFinish() {
                        if (page == 1) {
                            showLoadFailed()
                        } else {
                            onLoadMoreFailed()
                        }
                    }
                }))
                // Returning here leaves the showLoadFailed below for the case where rxEntity is
                // null.
                return
            }
            showLoadFailed()
        }
    }

    /**
     * 显示下架药品弹窗
     */
    fun showShelfDialog(medicals: MutableList<String>) {
        // this dialog brings its own title and buttons: the layout's list alone is its content
        val inflate: LinearLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_medical_shelf_check, null)
                .findViewById<LinearLayout>(R.id.tv_group_medicals).also { (it.parent as LinearLayout).removeView(it) }
        getShelfMedicals(inflate, medicals)
        // The cancel button only dismisses. The modify button posts the rxId as a TemplateIdHolder
        // on EventBus and closes the activity, and it does nothing while rxEntity is null.
        DialogUtils.showDialog(activity, R.string.medical_off_shelf_dialog_title, inflate,
                R.string.app_cancel_text,
                R.string.app_dialog_modify_btn, BaseSimpleDialog.ButtonListener { it.dismiss() }, object : BaseSimpleDialog.ButtonListener {
            override fun onClick(dialog: BaseSimpleDialog) {
                if (rxEntity != null) {
                    EventBus.getDefault().post(TemplateIdHolder(rxEntity!!.rxId))
                    dialog.dismiss()
                    activity?.finish()
                }
            }
        })
    }

    /**
     * 获取商品
     */
    private fun getItemMedical(mName: String): View {
        val viewItem: View = LayoutInflater.from(activity).inflate(R.layout.dialog_medical_shelf_medical, null)
        val tvName: TextView = viewItem.findViewById(R.id.item_medical_name)
        tvName.text = mName
        return viewItem
    }

    /**
     * 获取商品
     */
    private fun getShelfMedicals(container: LinearLayout, medicals: MutableList<String>) {
        if (medicals.isNotEmpty()) {
            medicals.forEach {
                val itemView = getItemMedical(it)
                // -2 is LayoutParams.WRAP_CONTENT for both width and height; each name row gets a
                // 10dp bottom margin converted to pixels.
                val params = LinearLayout.LayoutParams(-2, -2)
                params.bottomMargin = DensityUtil2.dp2px(activity, 10f).toInt()
                container.addView(itemView, params)
            }
        }
    }

    /**
     * 显示不可用药品弹窗
     */
    private fun showNotUsableDrug(notUsableList: MutableList<String>) {
        val inflate: View = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_view_1819, null)
        val violateCon = inflate.findViewById<LinearLayout>(R.id.llRealContent)
        for (item in notUsableList) {
            // Each unusable drug is shown by name with an empty description.
            violateCon.addView(getDrugItemView(item, ""))
        }
        // Here the cancel listener is null, and the modify button finishes the activity without
        // dismissing the dialog first.
        DialogUtils.showDialog(requireContext(), R.string.drug_stock_amount_hint, inflate,
                R.string.app_cancel_text, R.string.app_dialog_modify_btn, null,
                object : BaseSimpleDialog.ButtonListener {
                    override fun onClick(dialog: BaseSimpleDialog) {
                        if (rxEntity != null) {
                            EventBus.getDefault().post(TemplateIdHolder(rxEntity!!.rxId))
                            activity?.finish()
                        }
                    }
                })
    }

    /**
     * 获取单个药品条目视图
     */
    private fun getDrugItemView(drugName: String?, drugDesc: String?): View {
        val viewItem = LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_violate_1819, null, false)
        val drugNameTV: TextView = viewItem.findViewById(R.id.tvViolateName)
        val violateDesc: TextView = viewItem.findViewById(R.id.tvViolateDesc)
        drugNameTV.text = drugName
        violateDesc.text = drugDesc
        return viewItem
    }

    /**
     * 确定
     */
    fun submitTcmRx() {
        // 送出审核
        if (rxEntity != null) {
            // The loading indicator is hidden again in onNext, onFinish and onCompleted, so it
            // clears whichever way the request ends.
            showLoading(null)
            addSubscription(viewModel.submitTcmRx(rxEntity).subscribe(object : ErrorHandlingSubscriber<YzMedicalShelfEntity>() {
                override fun onNext(result: YzMedicalShelfEntity) {
                    hideLoading()
                    when {
                        TextUtils.equals(result.status, "1") -> {
                            // 成功
                            mActivity?.onSubmitSuccess()
                        }
                        TextUtils.equals(result.status, "0") -> {
                            // 下架
                            val shelfMedicals = result.downDrugList
                            // Off-shelf drugs are checked first, so when both lists have entries
                            // only the off-shelf dialog appears. When both lists are empty, or the
                            // status is neither "0" nor "1", nothing happens beyond hiding the
                            // loader.
                            if (!shelfMedicals.isNullOrEmpty()) {
                                showShelfDialog(shelfMedicals)
                                return
                            }
                            val notUsableList = result.usableErrorList
                            if (!notUsableList.isNullOrEmpty()) {
                                showNotUsableDrug(notUsableList)
                                return
                            }
                        }
                    }
                }

                override fun onFinish() {
                    hideLoading()
                }

                override fun onCompleted() {
                    hideLoading()
                }
            }))
        }
    }

    /**
     * Returns false, and init starts loading itself through refreshData once the arguments are
     * parsed.
     */
    override fun isAllowCreatFetch(): Boolean = false

    /**
     * Page size of 20 items reported to the base list fragment.
     */
    override fun pageNum(): Int = 20
}
