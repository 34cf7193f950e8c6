/*
 * Edits a patient group's name and members, or creates a group when the id extra is 0. start packs
 * the id and name into the intent. initViews reads them, builds the swipe-to-remove list, and for
 * an existing group asks the view model for members, which arrive through patientList. Adding goes
 * through AddPatientActivity, and its result replaces the list. Saving sends the typed name, the
 * id and the formatted ids of the rows shown now. A true saveGroupResult closes the screen.
 */
package com.jd.dh.app.ui.patient.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.ui.patient.adapter.GroupPatientListAdapter
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivity
import com.jd.dh.app.utils.video_inquire_util.textOf
import com.jd.dh.base.ui.activity.JDBaseActivity
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_group_patient_list.*

/**
 * 分组的患者列表：改组名、添加/删除患者后保存；分组id为0时新建分组
 */
class GroupPatientListActivity : JDBaseActivity<GroupPatientListActivityVM>() {

    companion object {
        /**
         * start writes these keys and initViews reads them. If the two sides disagree, the id
         * reads as 0 and an edit turns into a new group.
         */
        const val GROUP_ID_EXTRA = "group_id"
        const val GROUP_NAME_EXTRA = "group_name"

        fun start(context: Context, groupId: Long, groupName: String?) {
            val intent = Intent(context, GroupPatientListActivity::class.java)
            intent.putExtra(GROUP_ID_EXTRA, groupId)
            intent.putExtra(GROUP_NAME_EXTRA, groupName)
            context.startActivity(intent)
        }
    }

    // Read once in initViews and passed unchanged to the save call; 0 means the group does not
    // exist yet.
    private var groupId = 0L
    private var adapter: GroupPatientListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_group_patient_list

    override fun initViews() {
        // A missing extra gives 0: the title becomes the new-group text and no members are loaded.
        groupId = intent.getLongExtra(GROUP_ID_EXTRA, 0)
        findViewById<android.widget.TextView>(R.id.titlebar_tv).text = if (groupId == 0L) "新建分组" else "编辑分组"
        group_patient_list_name.setText(intent.getStringExtra(GROUP_NAME_EXTRA))
        // The swipe-delete handler closes the swiped row, then removes the row only from the local
        // list. Nothing reaches the server until save.
        adapter = GroupPatientListAdapter(group_patient_list_rv, { position, swipe ->
            swipe.quickClose()
            adapter?.remove(position)
            adapter?.notifyDataSetChanged()
        }, {})
        group_patient_list_rv.layoutManager = LinearLayoutManager(this)
        group_patient_list_rv.adapter = adapter
        group_patient_list_add.setOnClickListener {
            // Works on a copy of the adapter's current rows, so formatting sees a snapshot of the
            // members, local removals included.
            AddPatientActivity.start(this, false, viewModel.formatPatientIds(ArrayList(adapter!!.data)))
        }
        group_patient_list_save.setOnClickListener {
            // Saves exactly what the list shows, so removed rows and rows added from the picker
            // take effect only here.
            viewModel.saveGroupInfo(group_patient_list_name.textOf(), groupId, viewModel.formatPatientIds(ArrayList(adapter!!.data)))
        }
        // Only an existing group has members to fetch; a new group starts with an empty list.
        if (groupId != 0L) {
            viewModel.loadGroupPatients(groupId)
        }
    }

    override fun observe() {
        viewModel.patientList.observe(this, Observer {
            // A null value is ignored, leaving the current rows in place.
            it?.let { list -> adapter?.setNewData(list) }
        })
        viewModel.saveGroupResult.observe(this, Observer {
            // Null and false are treated alike, so an unsuccessful save leaves the screen open
            // with no message from here.
            if (it == true) {
                viewModel.showToast("保存成功")
                finish()
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results fall through with no change.
        if (requestCode == AddPatientActivity.REQUEST_ADD_PATIENT && resultCode == Activity.RESULT_OK) {
            // Missing data, or an extra of another type, ends here. The cast is unchecked, so the
            // element type is trusted as PatientSearchEntity.
            val patients = data?.getSerializableExtra(AddPatientActivity.RESULT_PATIENTS_KEY) as? ArrayList<PatientSearchEntity> ?: return
            // Copies each picked patient's fields into the row type the adapter holds.
            val list = ArrayList<GroupPatientListEntity>()
            for (p in patients) {
                val entity = GroupPatientListEntity()
                entity.patientId = p.patientId
                entity.patientName = p.patientName
                entity.sex = p.sex
                entity.age = p.age
                entity.tag = p.tag
                entity.doctorPin = p.doctorPin
                list.add(entity)
            }
            // setNewData replaces every row. Members shown before stay only if the picker returned
            // them too.
            adapter?.setNewData(list)
        }
    }
}
