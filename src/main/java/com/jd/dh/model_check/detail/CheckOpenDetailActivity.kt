/*
 * Shows one inspection or examination order in one of two modes. In open mode, `start` passes a
 * ready `CheckOpenOrderDetailResp` in the intent, `initData` renders it at once, and the submit
 * button sends it to `viewModel.orderSubmit`. In view mode, only an order ID is passed,
 * `viewModel.getOrderDetail` fetches the detail, and `observe` routes the result into
 * `refreshInspectDetail`. `observe` returns `RESULT_OK` and finishes once a submit result arrives.
 * Withdrawn orders (status 5 or 6) can be reopened through `CheckOpenActivity`.
 */
package com.jd.dh.model_check.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_base_core.dialog.TitleConfig
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.bean.CheckIcdBean
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.check_open.CheckOpenActivity
import com.jd.dh.model_check.detail.adapter.ArcimInfoAdapter
import com.jd.dh.model_util.ActivityUtils
import com.jd.dh.model_util.GsonHelper
import com.jd.dh.model_util.image_load.ImageLoader

class CheckOpenDetailActivity : PdBaseActivity<CheckOpenDetailActivityVM>() {
    companion object {
        const val KEY_INSPECT_DETAIL = "key_inspect_detail"
        const val KEY_FROM_OPEN = "key_from_open"
        const val KEY_INSPECT_ORDER_ID = "key_inspect_order_id"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, detail: CheckOpenOrderDetailResp?, fromOpen: Boolean? = true, requestCode: Int? = 0, inspectOrderId: Long = 0L) {
            val intent = Intent(context, CheckOpenDetailActivity::class.java)
            intent.putExtra(KEY_INSPECT_DETAIL, detail)
            intent.putExtra(KEY_FROM_OPEN, fromOpen)
            intent.putExtra(KEY_INSPECT_ORDER_ID, inspectOrderId)
            ActivityUtils.startActivity(context, intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_check_activity_check_open_detail
    }

    /**
     * The toolbar's back icon goes through `onBackPressed`, like the other back buttons in the
     * layout.
     */
    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        val toolBarConfig = TitleConfig(rootView)
        toolBarConfig.background(R.drawable.check_open_toolbar_bg)
        toolBarConfig.title("检验检查申请", ContextCompat.getColor(this, R.color.white))
        toolBarConfig.backIcon({ onBackPressed() }, R.drawable.check_white_back)


    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The default here matches `start`'s default, so an intent without this extra opens in
        // open mode.
        val fromOpen = intent.getBooleanExtra(KEY_FROM_OPEN, true)
        // Open mode hides the status header, the reopen button and the submit time, and shows the
        // submit/back row. The passed detail is rendered right away.
        if (fromOpen) {
            findViewById<LinearLayout>(R.id.check_open_detail_status_ll).visibility = View.GONE
            findViewById<FrameLayout>(R.id.check_open_detail_back_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.check_open_detail_open_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.check_open_detail_hospital_time_tv).visibility = View.GONE
            refreshInspectDetail(intent.getSerializableExtra(KEY_INSPECT_DETAIL) as CheckOpenOrderDetailResp?)
        } else {
            findViewById<LinearLayout>(R.id.check_open_detail_status_ll).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.check_open_detail_back_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.check_open_detail_open_ll).visibility = View.GONE
            findViewById<TextView>(R.id.check_open_detail_hospital_time_tv).visibility = View.VISIBLE
            // In view mode, a missing ID is read as 0 and still sent to `getOrderDetail`.
            // Rendering happens later, when `orderDetailResult` emits.
            val inspectOrderId = intent.getLongExtra(KEY_INSPECT_ORDER_ID, 0L)
            // 按申请单ID加载详情
            viewModel.getOrderDetail(inspectOrderId)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshInspectDetail(detail: CheckOpenOrderDetailResp?) {
        detail?.let {
            // Any status not listed leaves the two header texts as the layout defines them. Status
            // 5 and 6 give the same text, and the back handler below treats them the same way.
            when (it.orderStatus) {
                7 -> {
                    findViewById<TextView>(R.id.check_open_detail_status_name_tv).text = "ID：" + it.inspectOrderId
                    findViewById<TextView>(R.id.check_open_detail_status_desc_tv).text = "申请单已过期"
                }
                4 -> {
                    findViewById<TextView>(R.id.check_open_detail_status_name_tv).text = "ID：" + it.inspectOrderId
                    findViewById<TextView>(R.id.check_open_detail_status_desc_tv).text = "已使用"
                }
                6 -> {
                    findViewById<TextView>(R.id.check_open_detail_status_name_tv).text = "已撤回"
                    findViewById<TextView>(R.id.check_open_detail_status_desc_tv).text = "撤回申请单不可使用"
                    findViewById<TextView>(R.id.check_open_detail_back_tv).text = "再次开单"
                }
                5 -> {
                    findViewById<TextView>(R.id.check_open_detail_status_name_tv).text = "已撤回"
                    findViewById<TextView>(R.id.check_open_detail_status_desc_tv).text = "撤回申请单不可使用"
                    findViewById<TextView>(R.id.check_open_detail_back_tv).text = "再次开单"
                }
                3 -> {
                    findViewById<TextView>(R.id.check_open_detail_status_name_tv).text = "ID：" + it.inspectOrderId
                    findViewById<TextView>(R.id.check_open_detail_status_desc_tv).text = "过期时间：" + it.expireTime
                }
            }

            findViewById<TextView>(R.id.check_open_detail_hospital_title_tv).text = it.title
            // `TextUtils.isEmpty` is also true for null, so a missing ID shows just the label and
            // never the text "null".
            findViewById<TextView>(R.id.check_open_detail_hospital_patient_tv).text = "患者ID：" + if (TextUtils.isEmpty(it.hisPatientId)) "" else it.hisPatientId
            findViewById<TextView>(R.id.check_open_detail_patient_name_tv).text = it.patientName
            // Any `patientSex` value other than 1 is shown as female.
            findViewById<TextView>(R.id.check_open_detail_patient_sex_tv).text = if (it.patientSex == 1) "男" else "女"
            findViewById<TextView>(R.id.check_open_detail_patient_age_tv).text = "${it.patientAge}岁"
            findViewById<TextView>(R.id.check_open_detail_patient_dep_tv).text = it.departmantName
            findViewById<TextView>(R.id.check_open_detail_hospital_time_tv).text = "开单时间：" + it.submitTime

            val diagnosisDesc = it.diagnosisDesc
            val diagnosisIcd = it.diagnosisIcd
            val diagnosis = findViewById<TextView>(R.id.check_open_detail_diagnosis_tv)
            setDisease(diagnosisDesc, diagnosisIcd, diagnosis)

            val tcmDiagnosisDesc = it.tcmDiagnosisDesc
            val tcmDiagnosisIcd = it.tcmDiagnosisIcd
            val tcm = findViewById<TextView>(R.id.check_open_detail_tcm_tv)
            setDisease(tcmDiagnosisDesc, tcmDiagnosisIcd, tcm)

            val syndromeType = it.syndromeType
            val syndromeTypeIcd = it.syndromeTypeIcd
            val syndrome = findViewById<TextView>(R.id.check_open_detail_syndrome_tv)
            setDisease(syndromeType, syndromeTypeIcd, syndrome)

            findViewById<TextView>(R.id.check_open_detail_aim_tv).text = it.inspectAims

            // A fresh adapter is built on every call, so a new detail replaces the list instead of
            // adding to it.
            val adapter = ArcimInfoAdapter()
            findViewById<RecyclerView>(R.id.check_open_detail_arcim_rv).run {
                layoutManager = LinearLayoutManager(context)
                setAdapter(adapter)
                adapter.setData(it.arcimInfoList)
            }
            // `totalAmount` is appended as-is, without any number formatting.
            findViewById<TextView>(R.id.check_open_detail_price_tv).text = "￥" + it.totalAmount

            ImageLoader.getInstance().loadImage(findViewById<ImageView>(R.id.check_open_detail_doctor_iv), it.doctorSignature)
            findViewById<TextView>(R.id.check_open_detail_dep_tv).text = it.departmantName

        }
        findViewById<TextView>(R.id.check_open_detail_open_back_tv).setOnClickListener { onBackPressed() }
        // Submits the same detail object that was rendered. The result is handled in `observe`,
        // which finishes the screen.
        findViewById<TextView>(R.id.check_open_detail_submit_tv).setOnClickListener {
            detail?.let {
                viewModel.orderSubmit(it)
            }
        }
        findViewById<FrameLayout>(R.id.check_open_detail_back_ll).setOnClickListener {
            // The `!!` below cannot throw, because the status comparison is only true when
            // `detail` is non-null. Any other status, including a null detail, just goes back.
            if (detail?.orderStatus == 5 || detail?.orderStatus == 6) {
                // [关联：申请检验检查]
                CheckOpenActivity.start(this, detail!!.diagOrderId, detail.doctorId, false, detail.inspectOrderId, true)
            } else onBackPressed()
        }
    }

    /**
     * The description is written first. A non-empty ICD list parsed from `icd` then overwrites it.
     * When both are empty, the view keeps its earlier text.
     */
    private fun setDisease(desc: String?, icd: String?, view: TextView) {
        if (desc != null && desc.isNotEmpty()) {
            view.text = desc
        }

        if (icd != null && !TextUtils.isEmpty(icd)) {
            // `icd` is a JSON array of `CheckIcdBean`. If it parses to an empty list, the
            // description stays.
            val list: List<CheckIcdBean> = GsonHelper.getInstance().fromJsonList(icd, CheckIcdBean::class.java)
            if (list.size > 0) {
                val builder = StringBuilder()
                list.forEach {
                    builder.append(it.name)
                    // Each name is followed by a full-width comma, and the last one is removed
                    // after the loop. For example, entries named A and B give "A，B".
                    builder.append("，")
                }
                builder.deleteCharAt(builder.length - 1)
                view.text = builder.toString()
            }
        }
    }

    /**
     * Any `submitResult` emission, whatever its value, counts as success.
     */
    override fun observe() {
        viewModel.apply {
            submitResult.observe(this@CheckOpenDetailActivity) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            orderDetailResult.observe(this@CheckOpenDetailActivity) {
                refreshInspectDetail(it)
            }
        }
    }

    /**
     * Returns false so the base activity does not switch the status bar to light mode on this
     * screen.
     */
    override fun useStatusBarLightMode(): Boolean {
        return false
    }

}
