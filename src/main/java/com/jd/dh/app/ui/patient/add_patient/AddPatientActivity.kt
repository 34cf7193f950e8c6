/*
 * The user picks patients from a paged, searchable list, and most of the work is handed to
 * AddPatientActivityVM. initViews connects clicks, search and paging to view-model calls and then
 * starts the first load. observe renders the LiveData that comes back: the patient list, the
 * count, the groups and the send result. Selection lives in each entity's isSelected flag, and the
 * view model's counting and collecting read those flags. Because of that, the main list and the
 * "selected" popup stay in step only while every change flips the flag and then calls
 * updateSelectCount. confirm reads the launch extras to decide where the chosen patients go.
 */
package com.jd.dh.app.ui.patient.add_patient

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.ui.patient.adapter.AddPatientAdapter
import com.jd.dh.app.utils.video_inquire_util.textOf
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.base.ui.activity.JDBaseActivity
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_add_patient.*

/**
 * 选择患者：群发消息时选完去编辑消息，H5 随访计划/事项时直接发送，否则把选中的患者带回给打开它的页面
 */
class AddPatientActivity : JDBaseActivity<AddPatientActivityVM>() {

    companion object {
        /**
         * Request code that start uses. Callers match it in their onActivityResult.
         */
        const val REQUEST_ADD_PATIENT = 10000
        const val MASS_MSG_KEY = "is_mass_msg"
        const val IDS_KEY = "selected_ids"
        /**
         * The key is used exactly as spelled. start never sets it, so confirm's follow-up branch
         * runs only when the launching intent carries this extra.
         */
        const val FOLLOW_UP_KEY = "fllowUpRequestParaFromNative"
        const val RESULT_PATIENTS_KEY = "selected_patients"
        private const val REQUEST_MASS_MSG = 10001

        /**
         * ids is passed unchanged to getAllPatient when the screen initialises.
         */
        fun start(activity: Activity, isMassMsg: Boolean, ids: String) {
            val intent = Intent(activity, AddPatientActivity::class.java)
            intent.putExtra(MASS_MSG_KEY, isMassMsg)
            intent.putExtra(IDS_KEY, ids)
            activity.startActivityForResult(intent, REQUEST_ADD_PATIENT)
        }
    }

    private var patientAdapter: AddPatientAdapter? = null
    var popGroupAdapter: PopGroupAdapter? = null
    var groupFilterPop: PopupWindow? = null
    private var selectedPop: PopupWindow? = null

    override fun getLayoutId(): Int = R.layout.activity_add_patient

    override fun initViews() {
        findViewById<TextView>(R.id.titlebar_tv).text = "选择患者"
        // A row click flips the flag on the entity itself and then lets the view model recount.
        // The adapter holds no separate selection state.
        patientAdapter = AddPatientAdapter(add_patient_rv, { position ->
            patientAdapter?.getItem(position)?.let {
                it.isSelected = !it.isSelected
                patientAdapter?.notifyItemChanged(position)
                viewModel.updateSelectCount()
            }
        })
        patientAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter2.OnLoadMoreListener {
            override fun onLoadMore() {
                // Paging reuses the current search text, so more rows continue the same query.
                viewModel.loadMorePatients(add_patient_search.textOf())
            }
        })
        add_patient_rv.layoutManager = LinearLayoutManager(this)
        add_patient_rv.adapter = patientAdapter
        // Searches once per Enter press, on key release only. Returning false leaves the key event
        // to the EditText.
        add_patient_search.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                viewModel.searchPatient(add_patient_search.textOf())
            }
            false
        }
        add_patient_select_all.setOnClickListener { viewModel.selectAll() }
        add_patient_select_group.setOnClickListener { viewModel.getGroupInfo() }
        add_patient_selected_count.setOnClickListener { showSelectedPop() }
        add_patient_confirm.setOnClickListener { confirm() }
        // Passes null when the launching intent has no ids extra.
        viewModel.getAllPatient(intent.getStringExtra(IDS_KEY))
    }

    override fun observe() {
        viewModel.patientList.observe(this, Observer {
            it?.let { list ->
                patientAdapter?.setNewData(list)
                // Assumes the list holds every page loaded so far. It ends paging when the last
                // page came back short. For example, with a page size of 20 and page 3, 55 rows
                // end it, while 60 rows allow another load.
                if (list.size < viewModel.currentPageNum * viewModel.initPageSize) patientAdapter?.loadMoreEnd() else patientAdapter?.loadMoreComplete()
            }
        })
        viewModel.selectedCount.observe(this, Observer {
            // A null count is shown as 0.
            add_patient_selected_count.text = "已选择${it ?: 0}人"
        })
        viewModel.groupInfo.observe(this, Observer {
            it?.let { groups -> showGroupFilterPop(groups) }
        })
        viewModel.sendPlanOrThingsResult.observe(this, Observer {
            // Only true closes the screen. A false or null result leaves it open so the user can
            // try again.
            if (it == true) {
                viewModel.showToast("发送成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun confirm() {
        val patients = viewModel.getSelectedPatient()
        // With nothing selected, confirm does nothing.
        if (patients.isEmpty()) return
        val followUp = intent.getStringExtra(FOLLOW_UP_KEY)
        // The follow-up extra is checked before the mass-message flag, so it wins when both are
        // present.
        when {
            followUp != null -> viewModel.handleSendToPatients(followUp, patients)
            intent.getBooleanExtra(MASS_MSG_KEY, false) -> {
                val massMsg = Intent()
                // The target is named by a string, so the class name must match exactly. Nothing
                // checks it when compiling.
                massMsg.setClassName(this, "com.jd.dh.app.ui.massmsg.activity.PdMassMsgActivity")
                massMsg.putExtra("ReceiverCount", patients.size)
                massMsg.putExtra("ReceiverNames", viewModel.getFormatNames(patients))
                massMsg.putIntegerArrayListExtra("ReceiverIds", viewModel.getArrayListIds(patients))
                startActivityForResult(massMsg, REQUEST_MASS_MSG)
            }
            else -> {
                setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_PATIENTS_KEY, patients))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes with RESULT_OK only after the message screen reports success. If that screen is
        // cancelled, the user returns here to change the selection.
        if (requestCode == REQUEST_MASS_MSG && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun showGroupFilterPop(groups: ArrayList<PatientGroupEntity.GroupInfo>) {
        // Every tap builds a new popup and adapter and overwrites the public fields, which then
        // point at the latest popup.
        val contentView = layoutInflater.inflate(R.layout.pop_add_patient_group, null)
        val rv = contentView.findViewById<RecyclerView>(R.id.pop_group_rv)
        popGroupAdapter = PopGroupAdapter(groups)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = popGroupAdapter
        contentView.findViewById<View>(R.id.pop_group_confirm).setOnClickListener(GroupConfirmListener(contentView, this))
        groupFilterPop = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        groupFilterPop?.showAsDropDown(add_patient_select_group)
    }

    private fun showSelectedPop() {
        val contentView = layoutInflater.inflate(R.layout.pop_add_patient_group, null)
        val rv = contentView.findViewById<RecyclerView>(R.id.pop_group_rv)
        val selected = viewModel.getSelectedPatient()
        // Returns before any popup is created when nothing is selected. The view inflated above is
        // simply dropped.
        if (selected.isEmpty()) return
        // Declared before it is assigned so that the removal lambda can refer to the adapter it
        // belongs to.
        var selectedAdapter: AddPatientAdapter? = null
        selectedAdapter = AddPatientAdapter(rv, NoOpRowClickListener, false, true) { position ->
            selectedAdapter?.getItem(position)?.let {
                // Clearing the shared flag also deselects the patient in the main list. Its
                // position there differs from the popup position, so the main list is refreshed as
                // a whole.
                it.isSelected = false
                selectedAdapter?.remove(position)
                patientAdapter?.notifyDataSetChanged()
                viewModel.updateSelectCount()
            }
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = selectedAdapter
        selectedAdapter.setNewData(selected)
        // The confirm button in this popup only closes it.
        contentView.findViewById<View>(R.id.pop_group_confirm).setOnClickListener { selectedPop?.dismiss() }
        selectedPop = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        selectedPop?.showAsDropDown(add_patient_selected_count)
    }

    /**
     * 分组筛选弹窗的列表：点击切换分组的选中状态
     */
    class PopGroupAdapter(val groupInfos: ArrayList<PatientGroupEntity.GroupInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pop_group, parent, false)) {}

        override fun getItemCount(): Int = groupInfos?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The `!!` cannot fail on a null list, because getItemCount then returns 0 and no row
            // is bound.
            val group = groupInfos!![position]
            val tv = holder.itemView as TextView
            // A group labelled A with 5 patients shows "A(5)".
            tv.text = group.labelName + "(" + group.count + ")"
            tv.isSelected = group.isSelected
            tv.setOnClickListener {
                // Only flips the flag on the GroupInfo passed in. Any code holding the same list
                // sees the change.
                group.isSelected = !group.isSelected
                notifyItemChanged(position)
            }
        }
    }
}
