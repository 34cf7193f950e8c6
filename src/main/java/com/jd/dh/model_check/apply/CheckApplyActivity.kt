/*
 * Shows one inspection application's patient details, consultation info and requested check items,
 * and lets the doctor go on to issue the order. start puts the inspection order id into the
 * intent, and initViews reads it back and asks the view model to load the details. observe
 * subscribes to checkApplyDetail, so each CheckApplyDetailResp it emits is drawn by refreshView.
 * refreshView picks either a list of items or a description-and-picture layout from
 * applyAcrimList, and that choice is passed to CheckOpenActivity when the order button is tapped.
 */
package com.jd.dh.model_check.apply

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckApplyDetailResp
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.apply.adapter.CheckApplyAdapter
import com.jd.dh.model_check.check_open.CheckOpenActivity
import com.jd.dh.model_util.ActivityUtils
import kotlinx.android.synthetic.main.layout_check_activity_apply.*

/**
 * @description 检查申请界面
 * **/
class CheckApplyActivity : PdBaseActivity<CheckApplyActivityVM>() {

    companion object {

        /**
         * Intent extra key written by start and read by initViews, so both sides must use this
         * same constant.
         */
        const val KEY_INSPECT_ID = "key_inspect_id"

        @JvmStatic
        fun start(context: Context, inspectOrderId: Long) {
            val intent = Intent(context, CheckApplyActivity::class.java)
            intent.putExtra(KEY_INSPECT_ID, inspectOrderId)
            ActivityUtils.startActivity(context, intent)
        }
    }


    override fun getLayoutId(): Int = R.layout.layout_check_activity_apply

    override fun useStatusBarLightMode(): Boolean = false

    override fun useTitle(): Boolean = false

    override fun observe() {
        viewModel.checkApplyDetail.observe(this, Observer {
            refreshView(it)
        })
    }

    override fun initViews(savedInstanceState: Bundle?, rootView: View?) {
        // If the extra is missing, getLongExtra returns 0 and that 0 is still passed to
        // loadCheckApplyDetail.
        val inspectId = intent.getLongExtra(KEY_INSPECT_ID, 0)
        check_apply_back_iv.setOnClickListener { onBackPressed() }

        viewModel.loadCheckApplyDetail(inspectId)
    }

    /**
     * 刷新View
     * */
    @SuppressLint("SetTextI18n")
    private fun refreshView(detail: CheckApplyDetailResp) {

        val patientExportDto = detail.patientExportVO

        patientExportDto?.let {
            check_apply_patientName_tv.text = it.patientName

            //患者电话，长度超过3位时仅显示前3位
            var phoneText = it.phone
            // A phone such as "13812345678" becomes "138 **** ****", while a value of three
            // characters or fewer is shown unmasked.
            if (!TextUtils.isEmpty(phoneText) && phoneText!!.length > 3) {
                phoneText = "${it.phone!!.substring(0, 3)} **** ****"
            }
            // If the phone is null the field is left empty, since the length check above only
            // guards the masking and not this assignment.
            check_apply_patientPhone_tv.text = phoneText

            //1：男；其他：女
            val sex = it.sex
            // Only sex == 1 gives "男" and the male portrait; any other value, null included, gives
            // "女" and the female portrait.
            check_apply_patientSex_tv.text = if (sex == 1) "男" else "女"
            val portraitId = if (sex == 1) R.drawable.check_apply_male_portrait
            else R.drawable.check_apply_female_portrait
            check_apply_portrait_iv.setBackgroundResource(portraitId)

            check_apply_patientAge_tv.text = it.age
            // The unit is appended to whatever height and weight hold, with no formatting of the
            // number.
            check_apply_height_tv.text = "${it.height}${"cm"}"
            check_apply_weight_tv.text = "${it.weight}${"kg"}"
        }

        //问诊相关信息
        chech_apply_timeLimit_tv.text = detail.applyTime
        check_apply_inquireType_tv.text = detail.diagTypeName
        check_apply_diseaseNameContent.text = detail.diseaseDesc
        check_apply_birthContent.text = detail.procreationStatus
        //申请单号
        check_apply_orderContent.text = detail.inspectApplyId?.toString()

        // Records which layout was drawn, and the order button's listener passes it to
        // CheckOpenActivity.
        var applyAcrimExportDtoList = false
        val list = detail.applyAcrimList
        // A null or empty item list switches to the manual layout, where the button reads "开单"
        // instead of "一键开单".
        if (list.isNullOrEmpty()) {
            //检查项目不存在
            check_apply_project_rv.visibility = View.GONE
            check_apply_project_ll.visibility = View.VISIBLE
            check_apply_handle_btn_open_inspect.text = "开单"
            applyAcrimExportDtoList = false

            if (!TextUtils.isEmpty(detail.applyItemDesc)) {
                check_apply_project_desc.visibility = View.VISIBLE
                check_apply_project_desc.text = detail.applyItemDesc
            } else {
                check_apply_project_desc.visibility = View.GONE
            }

            if (detail.imgUrl.isNullOrEmpty()) {
                check_apply_project_pic.visibility = View.GONE
            } else {
                check_apply_project_pic.visibility = View.VISIBLE
                // imgUrl is treated as comma-separated, so "a.jpg,b.jpg" gives two pictures.
                check_apply_project_pic.setPicData(detail.imgUrl!!.split(","))
            }
        } else {
            check_apply_project_rv.visibility = View.VISIBLE
            check_apply_project_ll.visibility = View.GONE
            check_apply_handle_btn_open_inspect.text = "一键开单"
            applyAcrimExportDtoList = true
            //构建检查项
            val checkApplyAdapter = CheckApplyAdapter()
            check_apply_project_rv.layoutManager = LinearLayoutManager(check_apply_project_rv.context)
            check_apply_project_rv.adapter = checkApplyAdapter
            checkApplyAdapter.setData(list as MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>)
        }

        //查看问诊记录
        check_apply_inquiry_history_tv.setOnClickListener {
            // Closes this screen and returns to whichever screen started it.
            this.finish()
        }
        //开单
        check_apply_handle_btn_open_inspect.setOnClickListener {
            // The listener is set again on each refresh, so it uses the latest detail; diagOrderId
            // and inspectApplyId are force-unwrapped here, so a tap with either one null throws.
            CheckOpenActivity.start(
                    this@CheckApplyActivity,
                    detail.diagOrderId!!,
                    0,
                    applyAcrimExportDtoList,
                    detail.inspectApplyId!!)
        }
    }
}
