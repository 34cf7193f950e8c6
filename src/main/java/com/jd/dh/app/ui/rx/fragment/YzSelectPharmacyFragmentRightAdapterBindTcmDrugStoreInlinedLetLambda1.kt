/*
 * Handles the result of the request that binds a pharmacy to the prescription. On a result, it
 * moves the selection flag from the previously selected item to this item and redraws the adapter.
 * It then dismisses the fragment and posts a RefreshOrRxDetailEvent, copied field by field from
 * the returned YzRxEntity, on the default EventBus. onCompleted and onErrorCompleted each show a
 * toast and then close the fragment's request dialog.
 */
package com.jd.dh.app.ui.rx.fragment

import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.api.yz.bean.response.YzPharmaryEntity
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity
import com.jd.dh.app.api.yz.event.RefreshOrRxDetailEvent
import com.jd.dh.app.utils.ToastUtils
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

import de.greenrobot.event.EventBus

/**
 * 选中药房后提交的回调：更新选中状态并通知处方刷新
 */
class YzSelectPharmacyFragmentRightAdapterBindTcmDrugStoreInlinedLetLambda1(private val adapter: YzSelectPharmacyFragment.RightAdapter, private val item: YzPharmaryEntity) : YzDefaultErrorHandlerSubscriber<YzRxEntity>() {
    override fun onNext(result: YzRxEntity) {
        // Clears the old selection before marking the new one. isSelected() may return null, so
        // the safe call skips the clear when nothing was selected.
        adapter.isSelected()?.isSelected = false
        item.isSelected = true
        adapter.notifyDataSetChanged()

        //提交成功
        adapter.fragment.dismiss()

        val event = RefreshOrRxDetailEvent()
        event.entity = SelectDosageFromEntity()
        event.entity.dosageFrom = result.chineseHerbalTypeDesc
        event.entity.dosageId = result.chineseHerbalType
        event.entity.pharmacyId = result.drugstoreId
        event.entity.pharmacyName = result.drugstoreName
        event.entity.boilSetting = result.boilSetting
        // The boil value comes from the first boilSetting entry only. A null or empty list gives
        // 0.
        if (result.boilSetting!=null&&result.boilSetting!!.isNotEmpty()){
            event.entity.boil = result.boilSetting!![0].boilType
        }else{
            event.entity.boil = 0
        }
        event.entity.rxId = result.rxId
        event.entity.pharmacyType = result.pharmacyType
        event.entity.pharmacyTypeDesc = result.pharmacyTypeDesc
        event.entity.rxItemVOS = result.rxItemVOS
        event.entity.rxCategory = result.rxCategory
        event.entity.noticeInfo = result.noticeInfo
        EventBus.getDefault().post(event)
    }

    override fun onErrorCompleted() {
        ToastUtils.show(DoctorHelperApplication.context(),"系统原因，无法选中")
        adapter.fragment.dismissRequestDialog()
    }


    override fun onCompleted() {
        ToastUtils.show(DoctorHelperApplication.context(),"选中成功")
        adapter.fragment.dismissRequestDialog()
    }
}
