/*
 * Edits an existing treatment template identified by rxTpId, building on the create-template
 * presenter. getExistInfo loads the template, turns its detail rows into acupoint entities and
 * gives them to the presenter's lists before it notifies the view. saveAsTemplate later sends the
 * current acupoints back as a modify request. Both requests go through repository, are registered
 * with addSubscription and hide the loading dialog when they end.
 */
package com.jd.dh.app.plaster.contractor

import com.jd.dh.app.Navigater
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber

class PdPlasterEditTreatTemplateContractor {
    interface View: PdPlasterAddAcuPointContractor.View {
        /**
         * 回调现存模版内容
         */
        fun onRxTpDetailGet(detail: PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate?)

        /**
         * 通知已经编辑过模版
         */
        fun onTemplateModified(rxTpId: Long) {}
    }

    /**
     * rxTpId defaults to -1 and is sent unchanged, both as the query id and as templateId when
     * saving.
     */
    class Presenter(view: View, private val rxTpId: Long = -1): PdPlasterCreateTreatTemplateContractor.Presenter(view) {

        override fun gotoChooseTemplate() {
            //跳转开方模版
            val v = view() ?: return
            val context = v.activity ?: return
            Navigater.openAcuPointTemplateNew(context)
        }

        override fun saveAsTemplate(tpName: String, force: Boolean) {
            val v = view() ?: return
            // A blank name (empty or whitespace only) is checked before the empty-list rule, so
            // the view shows the name error first.
            if (tpName.isBlank()) {
                v.showEmptyName()
                return
            }

            if (acuPoints.isEmpty() && !v.canSaveEmpty()) {
                //没有录入穴位且不允许保存空模版时不保存
                return
            }

            // Nothing is sent while isRequestRunning reports true, so repeated taps do not send
            // duplicate modify requests.
            if (!isRequestRunning()) {
                view()?.setLoadingShown(false)
                //保存为模版：
                val operateType = 2 //2为修改模版

                val param = PdPlasterOperateTreatTemplateParam().apply {
                    this.operateType = operateType
                    this.templateName = tpName
                    this.templateId = this@Presenter.rxTpId
                    // Each acupoint becomes one detail row, with treatNum going to times and id
                    // going to treatId; an empty acupoint list gives an empty detail list.
                    this.treatDetailList = acuPoints.map { pt ->
                        PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail().apply {
                            this.price = pt.price
                            this.times = pt.treatNum
                            this.treatId = pt.id
                            this.treatName = pt.treatName
                        }
                    } as ArrayList<PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail>?
                }

                addSubscription(
                    repository?.operateTreatTemplate(param)
                        ?.subscribe(object : ErrorHandlingSubscriber<Any?>() {
                            override fun onNext(o: Any?) {
                                onSaveResult(o as Boolean)
                            }

                            // On success the view is told the same rxTpId, and on failure it shows
                            // a message; the loading dialog is hidden in both cases.
                            fun onSaveResult(success: Boolean) {
                                if (success) {
                                    this@Presenter.view()?.onTemplateModified(rxTpId)
                                } else {
                                    this@Presenter.view()?.showMessage("模版保存失败")
                                }
                                this@Presenter.view()?.hideLoadingDialog()

                            }

                            // Also hides the dialog when the subscriber finishes, which matters if
                            // no result comes through onNext.
                            override fun onFinish() {
                                this@Presenter.view()?.hideLoadingDialog()
                            }
                        })
                )

            }

        }

        override fun getExistInfo() {
            view()?.setLoadingShown(false)
            addSubscription(repository?.queryTreatTemplateById(rxTpId)
                ?.subscribe(object : ErrorHandlingSubscriber<QueryTreatTemplate?>() {
                    override fun onNext(detail: QueryTreatTemplate?) {
                        onTemplateLoaded(detail)
                    }

                    fun onTemplateLoaded(template: QueryTreatTemplate?) {
                        this@Presenter.view()?.hideLoadingDialog()
                        // Reverses the mapping in saveAsTemplate, so times goes back to treatNum
                        // and treatId back to id; a null template or detail list gives an empty
                        // list.
                        val data = template?.treatDetailList
                            ?.map { pt ->
                                PdPlasterSearchAcuPointEntity().apply {
                                    this.price = pt.price
                                    this.treatNum = pt.times
                                    this.treatName = pt.treatName
                                    this.id = pt.treatId
                                }
                            } ?: emptyList()
                        // The converted list goes to setDataList and is also appended to dataList
                        // before the view gets the raw template.
                        setDataList(data)
                        dataList.addAll(data)
                        this@Presenter.view()?.onRxTpDetailGet(template)
                    }

                    override fun onFinish() {
                        this@Presenter.view()?.hideLoadingDialog()
                    }
                }))
        }

        /**
         * Narrows the base view to this contract's View so onTemplateModified and onRxTpDetailGet
         * can be called; null stays null.
         */
        override fun view(): View? = super.view() as View?

    }
}
