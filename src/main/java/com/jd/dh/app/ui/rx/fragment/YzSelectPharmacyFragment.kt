/*
 * Shows a two-pane picker: dosage forms on the left and, on the right, the pharmacies of the form
 * marked as selected, all fetched in one view-model request. On load, the entry passed in the
 * arguments is preselected by matching its dosage id and pharmacy id. Tapping a form swaps the
 * right list. Tapping a pharmacy sends a bind request using the left adapter's recorded form, then
 * dismisses the parent dialog and posts a RefreshOrRxDetailEvent built from the response. Each
 * adapter records its selected item only while binding rows, so a selection exists only after a
 * marked row has been rendered.
 */
package com.jd.dh.app.ui.rx.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean
import com.jd.dh.app.api.yz.bean.response.DosageFromEntity
import com.jd.dh.app.api.yz.bean.response.YzPharmaryEntity
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity
import com.jd.dh.app.api.yz.event.RefreshOrRxDetailEvent
import com.jd.dh.app.ui.rx.viewmodel.YzSelectPharmacyViewModel
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.app.utils.ToastUtils
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseFragment
import com.jd.yz.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.select_pharmacy_fragment_layout.view.*

class YzSelectPharmacyFragment : BaseFragment() {

    // Source of the preselection and of the rxId used when binding; when it is null, pharmacy taps
    // do nothing.
    private var selectDosageFromEntity: SelectDosageFromEntity? = null

    private val viewModelLazy by lazy {
        ViewModelProviders.of(this).get(YzSelectPharmacyViewModel::class.java)
    }

    // Lazy because it reads mRootView, which must already be inflated; the first access is in
    // initLeftAdapter, during init.
    private val leftAdapterLazy by lazy {
        LeftAdapter(mRootView.rvLeft, R.layout.select_pharmacy_dosage_item, arrayListOf())
    }

    private val rightAdapterLazy by lazy {
        RightAdapter(mRootView.rvRight, R.layout.select_pharmacy_pharmacy_item, arrayListOf())
    }

    // parseIntent must run before loadData, whose callback reads selectDosageFromEntity; the
    // adapters are attached before any data arrives.
    override fun init() {
        parseIntent()
        setListener()
        initLeftAdapter()
        initRightAdapter()
        loadData()
    }

    private fun parseIntent() {
        // The safe cast yields null instead of throwing when the argument is missing or of another
        // type.
        selectDosageFromEntity = arguments?.getSerializable("yz_select_dosage_entity") as? SelectDosageFromEntity
    }

    private fun setListener() {
        mRootView.close_iv.setOnClickListener {
            dismiss()
        }
    }

    private fun initRightAdapter() {
        mRootView.rvRight.layoutManager = LinearLayoutManager(requireActivity())
        mRootView.rvRight.adapter = rightAdapter
    }

    private fun initLeftAdapter() {
        mRootView.rvLeft.layoutManager = LinearLayoutManager(requireActivity())
        mRootView.rvLeft.adapter = leftAdapter
    }

    private fun loadData() {
        // Loading is hidden from onNext, onFinish, onCompleted and onDestroy, so whichever of
        // these runs clears it.
        showLoading(null)
        addSubscription(viewModel.queryDosageFormAndPharmacy().subscribe(object : ErrorHandlingSubscriber<List<DosageFromEntity>>() {
            override fun onNext(result: List<DosageFromEntity>) {
                hideLoading()
                // Both indexes default to 0, so the first form is marked unless the passed id
                // matches another one.
                var selectLeft = 0
                var selectNext = 0
                // An empty result leaves both lists untouched.
                if (!result.isEmpty()) {
                    // Preselection needs a passed entity with a non-empty dosageFrom name; the
                    // matching itself uses ids.
                    if (selectDosageFromEntity != null && !selectDosageFromEntity!!.dosageFrom.isNullOrEmpty()) {
                        // If no id matches, selectLeft stays 0, and the pharmacy search runs in
                        // the first form. For example, with dosageId 7 and forms [3, 5], form 3 is
                        // marked and searched for pharmacyId.
                        for (i in 0 until result.size) {
                            val id = result.get(i).dosageFormId
                            if (id == selectDosageFromEntity!!.dosageId) {
                                selectLeft = i
                                break
                            }
                        }
                        // A null pharmacy list gives a size of 0, so the loop is skipped.
                        for (j in 0 until (result.get(selectLeft).pharmacyBiolSettingVOList?.size ?: 0)) {
                            val id1 = result.get(selectLeft).pharmacyBiolSettingVOList!![j].pharmacyId
                            if (id1 == selectDosageFromEntity!!.pharmacyId) {
                                selectNext = j
                                // Only a matching pharmacy is marked; with no match, no pharmacy
                                // is marked.
                                result.get(selectLeft).pharmacyBiolSettingVOList!![selectNext].isSelected = true
                                break
                            }
                        }
                    }
                    // The flag is set before setNewData so that convert records this form as
                    // isClickData when it binds the row.
                    result.get(selectLeft).isSelected = true
                    leftAdapter.setNewData(result)
                    // A missing or empty pharmacy list shows tvNoMedicine and makes rvRight
                    // INVISIBLE, which keeps its layout space.
                    if (result.get(selectLeft).pharmacyBiolSettingVOList != null && !result.get(selectLeft).pharmacyBiolSettingVOList.isNullOrEmpty()) {
                        mRootView.tvNoMedicine.visibility = View.GONE
                        mRootView.rvRight.visibility = View.VISIBLE
                        rightAdapter.setNewData(result.get(selectLeft).pharmacyBiolSettingVOList)
                    } else {
                        mRootView.tvNoMedicine.visibility = View.VISIBLE
                        mRootView.rvRight.visibility = View.INVISIBLE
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

    private fun dismiss() {
        val fragment = parentFragment
        // When not hosted by a DialogFragment, closing has no effect.
        if (fragment is DialogFragment) {
            fragment.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the loader if the fragment is destroyed while a request is still running.
        hideLoading()
    }

    private val viewModel: YzSelectPharmacyViewModel
        get() = viewModelLazy

    private val leftAdapter: LeftAdapter
        get() = leftAdapterLazy

    private val rightAdapter: RightAdapter
        get() = rightAdapterLazy

    override fun getLayoutId(): Int {
        return R.layout.select_pharmacy_fragment_layout
    }

    inner class LeftAdapter(recyclerView: RecyclerView, layoutResId: Int, data: MutableList<DosageFromEntity>) : BaseQuickAdapter<DosageFromEntity, BaseViewHolder>(recyclerView, layoutResId, data) {
        /**
         * The last selected form seen while binding; bindTcmDrugStore reads its dosageFormId.
         */
        var isClickData: DosageFromEntity? = null
        override fun convert(helper: BaseViewHolder, item: DosageFromEntity, position: Int, isScrolling: Boolean) {
            helper.setText(R.id.dosage_name, item.dosageForm);
            if (item.isSelected) {
                isClickData = item
                helper.getView<LinearLayout>(R.id.dosage_ll).setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                helper.getView<TextView>(R.id.dosage_name).setTextColor(Color.parseColor("#FF262626"))
            } else {
                helper.getView<LinearLayout>(R.id.dosage_ll).setBackgroundColor(Color.parseColor("#FFF7F7F7"))
                helper.getView<TextView>(R.id.dosage_name).setTextColor(Color.parseColor("#FF7D7D7D"))
            }
            helper.getView<LinearLayout>(R.id.dosage_ll).setOnClickListener {
                //上一次点击
                isClickData?.isSelected = false
                // notifyDataSetChanged rebinds every row, so the new item is recorded as
                // isClickData and both rows get their new colours.
                item.isSelected = true
                this@LeftAdapter.notifyDataSetChanged()
                // The right list is replaced by this form's own entities, so pharmacy flags set
                // earlier on them show up again.
                if (item.pharmacyBiolSettingVOList != null && !item.pharmacyBiolSettingVOList.isNullOrEmpty()) {
                    mRootView.tvNoMedicine.visibility = View.GONE
                    mRootView.rvRight.visibility = View.VISIBLE
                    rightAdapter.setNewData(item.pharmacyBiolSettingVOList)
                } else {
                    mRootView.tvNoMedicine.visibility = View.VISIBLE
                    mRootView.rvRight.visibility = View.INVISIBLE
                }
            }
        }
    }

    inner class RightAdapter(recyclerView: RecyclerView, layoutResId: Int, data: MutableList<YzPharmaryEntity>) : BaseQuickAdapter<YzPharmaryEntity, BaseViewHolder>(recyclerView, layoutResId, data) {
        /**
         * The last selected pharmacy seen while binding, cleared once a new bind succeeds.
         */
        var isSelected: YzPharmaryEntity? = null
        override fun convert(helper: BaseViewHolder, item: YzPharmaryEntity, position: Int, isScrolling: Boolean) {
            helper.setText(R.id.pharmacy_name, item.pharmacyName)
            if (item.isSelected) {
                isSelected = item
                helper.getView<TextView>(R.id.pharmacy_name).setTextColor(Color.parseColor("#FFA0674B"))
                helper.getView<ImageView>(R.id.pharmacy_selected_iv).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.pharmacy_name).setTextColor(Color.parseColor("#FF262626"))
                helper.getView<ImageView>(R.id.pharmacy_selected_iv).visibility = View.INVISIBLE
            }
            helper.getView<ConstraintLayout>(R.id.pharmacy_ll).setOnClickListener {
                // Repeated fast taps are dropped, so duplicate bind requests are not sent.
                if (!ClickUtils.isFastClick()) {
                    bindTcmDrugStore(item)
                }
            }
        }

        private fun bindTcmDrugStore(item: YzPharmaryEntity) {
            // Without a passed entity there is no rxId, and nothing is sent.
            if (selectDosageFromEntity != null) {
                showLoading(null)
                val bindTcmDrugStoreRequestBean = BindTcmDrugStoreRequestBean()
                bindTcmDrugStoreRequestBean.rxId = selectDosageFromEntity!!.rxId
                // The !! throws if no left row has been bound as selected.
                bindTcmDrugStoreRequestBean.chineseHerbalType = leftAdapter.isClickData?.dosageFormId!!
                bindTcmDrugStoreRequestBean.drugstoreId = item.pharmacyId
                bindTcmDrugStoreRequestBean.drugstoreName = item.pharmacyName
                addSubscription(viewModel.bindTcmDrugStore(bindTcmDrugStoreRequestBean).subscribe(object : ErrorHandlingSubscriber<YzRxEntity>() {
                    override fun onNext(result: YzRxEntity) {
                        //上一次点击
                        isSelected?.isSelected = false
                        // The selection changes only once the server returns a result.
                        item.isSelected = true
                        this@RightAdapter.notifyDataSetChanged()
                        dismiss()
                        // The event carries the server's returned values, not the tapped item's,
                        // to listeners of RefreshOrRxDetailEvent.
                        val event = RefreshOrRxDetailEvent()
                        event.entity = SelectDosageFromEntity()
                        event.entity.dosageFrom = result.chineseHerbalTypeDesc
                        event.entity.dosageId = result.chineseHerbalType
                        event.entity.pharmacyId = result.drugstoreId
                        event.entity.pharmacyName = result.drugstoreName
                        event.entity.boilSetting = result.boilSetting
                        // The boil type is taken from the first boil setting, and is 0 when the
                        // list is null or empty.
                        if (result.boilSetting != null && !result.boilSetting.isNullOrEmpty()) {
                            event.entity.boil = result.boilSetting[0].boilType
                        } else {
                            event.entity.boil = 0
                        }
                        event.entity.rxId = result.rxId
                        event.entity.pharmacyType = result.pharmacyType
                        event.entity.pharmacyTypeDesc = result.pharmacyTypeDesc
                        event.entity.rxItemVOS = result.rxItemVOS
                        event.entity.rxCategory = result.rxCategory
                        event.entity.noticeInfo = result.noticeInfo
                        event.entity.amount = result.amount
                        event.entity.dailyDose = result.dailyDose
                        event.entity.preDoseUseTimes = result.preDoseUseTimes
                        EventBus.getDefault().post(event)
                    }

                    override fun onFinish() {
                        // This toast text differs from the one in onCompleted; which callbacks run
                        // on success or error is decided by ErrorHandlingSubscriber.
                        ToastUtils.showToast(DoctorHelperApplication.getAppInstance(), "系统原因，无法选中")
                        hideLoading()
                    }

                    override fun onCompleted() {
                        ToastUtils.showToast(DoctorHelperApplication.getAppInstance(), "选中成功")
                        hideLoading()
                    }
                }))
            }
        }
    }
}
