/*
 * Receives the rxId produced by a save, queries that prescription's full detail, normalizes the
 * returned entity and renders it in the fragment. Normalization fills in a default boil type and,
 * for each of three ICD/description pairs, keeps either the ICD list or the free-text field. It
 * then builds display items from the entity and the fragment's config, shows the bottom toolbar
 * and marks the initial load as done. A failure at either the save stage or the detail stage ends
 * in firstFetchFailed.
 */
package com.jd.dh.app.ui.rx.fragment

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

class YzOpenRxFragmentSaveRxClosure(private val fragment: YzOpenRxFragment) : YzDefaultErrorHandlerSubscriber<Long>() {
    //查询rxDetail接口
    override fun onNext(rxId: Long) {
        // The inner query is also registered with addDisposable, chaining the detail load after a
        // successful save.
        fragment.addDisposable(fragment.viewModel.queryRxInfoDetail(rxId)
                .subscribe(object : YzDefaultErrorHandlerSubscriber<YzRxEntity>() {
                    override fun onNext(responseBean: YzRxEntity) {
                        fragment.rxEntity = responseBean
                        // The server's diagType is replaced by the fragment's own value before any
                        // display items are built.
                        fragment.rxEntity?.diagType = fragment.diagType
                        if (fragment.rxEntity != null) {
                            //未设置煎煮方式时取第一个煎煮配置
                            if (fragment.rxEntity!!.boilSetting != null && fragment.rxEntity!!.boilSetting.isNotEmpty() && fragment.rxEntity!!.boil == 0) {
                                // A boil of 0 counts as unset, so with a first setting of boilType
                                // 2 the entity ends up with boil 2.
                                fragment.rxEntity!!.boil = fragment.rxEntity!!.boilSetting[0].boilType
                            }

                            //ICD列表有效时清空描述，否则清空ICD
                            if(!TextUtils.isEmpty(fragment.rxEntity!!.diagnosisIcd)){
                                // The string is parsed as a JSON list; a non-empty list keeps the
                                // ICD codes and drops diagnosisDesc, while a null or empty parse
                                // drops the ICD string instead.
                                var diseaseIcdList = JSON.parseObject(
                                        fragment.rxEntity!!.diagnosisIcd,
                                        object : TypeReference<List<DiseaseIcdEntity>>() {})
                                if(diseaseIcdList == null || diseaseIcdList.isEmpty()){
                                    fragment.rxEntity!!.diagnosisIcd = null
                                } else {
                                    fragment.rxEntity!!.diagnosisDesc = null
                                }
                            }
                            // The same rule is applied to the TCM diagnosis pair: tcmDiagnosisIcd
                            // against tcmDiagnosisDesc.
                            if(!TextUtils.isEmpty(fragment.rxEntity!!.tcmDiagnosisIcd)){
                                var diseaseIcdList = JSON.parseObject(
                                        fragment.rxEntity!!.tcmDiagnosisIcd,
                                        object : TypeReference<List<DiseaseIcdEntity>>() {})
                                if(diseaseIcdList == null || diseaseIcdList.isEmpty()){
                                    fragment.rxEntity!!.tcmDiagnosisIcd = null
                                } else {
                                    fragment.rxEntity!!.tcmDiagnosisDesc = null
                                }
                            }
                            // The same rule is applied to the syndrome pair, where the text field
                            // kept instead is syndromeType.
                            if(!TextUtils.isEmpty(fragment.rxEntity!!.syndromeTypeIcd)){
                                var diseaseIcdList = JSON.parseObject(
                                        fragment.rxEntity!!.syndromeTypeIcd,
                                        object : TypeReference<List<DiseaseIcdEntity>>() {})
                                if(diseaseIcdList == null || diseaseIcdList.isEmpty()){
                                    fragment.rxEntity!!.syndromeTypeIcd = null
                                } else {
                                    fragment.rxEntity!!.syndromeType = null
                                }
                            }
                        }
                        // Display items are built only after every normalization above, so the
                        // view never shows both an ICD list and its description.
                        val items = fragment.viewModel.buildDisplayItems(fragment.rxEntity, fragment.config)
                        fragment.firstFetchComplete(items)
                        fragment.disableRefreshView()
                        fragment.mActivity?.showBottomBtn(true)//处方详情加载成功，显示底部ToolBar
                        // initFail is cleared only on this success path.
                        fragment.initFail = false
                    }

                    override fun onErrorCompleted() {
                        fragment.firstFetchFailed()
                    }
                }))
    }

    /**
     * If the save itself fails, no detail query is made and the same failure callback as a failed
     * detail load is used.
     */
    override fun onErrorCompleted() {
        fragment.firstFetchFailed()
    }
}
