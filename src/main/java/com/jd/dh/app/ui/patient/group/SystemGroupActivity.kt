/*
 * Shows the patients of one group in a list and opens a chat with a patient when a row is tapped.
 * Callers launch it through start, which stores the group ID as an intent extra. initListeners
 * reads that ID back and asks SystemGroupActivityVM to load the group. initViews observes the view
 * model's systemGroupList and hands each list to the SearchPatientAdapter built in
 * initPatientList. initData also sets up the title bar with a fixed title and a back button that
 * closes the screen.
 */
package com.jd.dh.app.ui.patient.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity
import com.jd.dh.app.ui.patient.adapter.SearchPatientAdapter
import com.jd.dh.app.utils.video_inquire_util.visible
import com.jd.dh.base.ui.activity.JDBaseActivity
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_system_group.*

class SystemGroupActivity : JDBaseActivity<SystemGroupActivityVM>() {
    // Nullable because it is created in initPatientList rather than at construction, so every
    // reader uses a safe call.
    private var systemGroupAdapter: SearchPatientAdapter? = null


    companion object {

        const val GROUP_ID_EXTRA = "group_id"

        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, SystemGroupActivity::class.java)
            intent.putExtra(GROUP_ID_EXTRA, groupId)
            context.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViewModel()
        initPatientList()

    }

    override fun initListeners() {
        // A missing extra yields 0, which is then requested like any other group ID.
        val groupId = intent.getLongExtra(GROUP_ID_EXTRA, 0)
            viewModel.loadSystemGroupList(groupId)
    }


    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_group
    }

    private fun initViewModel() {
        val titleBar = findViewById<TextView>(R.id.titlebar_tv)
        titleBar.setText("默认分组")
        titleBar.setTextColor(resources.getColor(R.color.black))
        val backView = findViewById<ImageView>(R.id.titlebar_iv_left)
        visible(backView)
        backView.setImageResource(R.drawable.img_web_back)
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    private fun initPatientList() {
        // The click lambda looks the row up through the adapter at tap time, so it reads whatever
        // item currently sits at that position.
        systemGroupAdapter = SearchPatientAdapter(system_group_rv) { position ->
            systemGroupAdapter?.let {
                var bean = it.getItem(position)
                bean?.let {
                    // Only PatientSearchEntity rows with a non-null patientId open
                    // ChattingActivity; any other tap is ignored.
                    if (it is PatientSearchEntity) {
                        if (it.patientId != null) {
                            ChattingActivity.start(this@SystemGroupActivity, it.patientId!!)
                        }

                    }
                }
            }
        }
        system_group_rv.adapter = systemGroupAdapter
        system_group_rv.layoutManager = LinearLayoutManager(system_group_rv.context)
    }

    override fun initViews() {
        // If the adapter does not exist yet when a list arrives, the safe call drops that list.
        viewModel.systemGroupList.observe(this, Observer {
            it?.let { list ->
                systemGroupAdapter?.setData(list)
            }
        })

    }

}
