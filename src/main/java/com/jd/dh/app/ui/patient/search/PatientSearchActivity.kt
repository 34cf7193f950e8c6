/*
 * Searches patients by the keyword typed into the edit text, optionally limited to a group passed
 * in by the launcher, and opens a chat with a tapped patient. The launcher puts the group in an
 * intent extra. initViews reads it and wires the cancel button and the Enter key to
 * viewModel.search. Results come back through the view model's LiveData in observe, which switches
 * between the result list and the empty view. showSearchResult only fills the list once
 * initViewModel has created the adapter.
 */
package com.jd.dh.app.ui.patient.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity
import com.jd.dh.app.ui.patient.adapter.SearchPatientAdapter
import com.jd.dh.app.utils.video_inquire_util.hide
import com.jd.dh.app.utils.video_inquire_util.show
import com.jd.dh.app.utils.video_inquire_util.textOf
import com.jd.dh.base.ui.activity.JDBaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_patient_search.*

class PatientSearchActivity : JDBaseActivity<PatientSearchActivityVM>() {

    // Created in initViewModel. Until then it is null, so showSearchResult and the click handler
    // do nothing.
    private var searchAdapter: SearchPatientAdapter? = null

    // Overwritten in initViews from the launching intent. It becomes null when the one-argument
    // start was used, since no extra is set then, and it is passed unchanged to every search.
    private var groupType: String? = ""

    companion object LAUNCHER {
        private const val GROUP_TYPE_KEY = "group_type"
        fun start(context: Context) {
            val intent = Intent(context, PatientSearchActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 分组id用以保存搜索的分组范围
         */
        fun start(context: Context, type: String) {
            val intent = Intent(context, PatientSearchActivity::class.java)
            intent.putExtra(GROUP_TYPE_KEY, type)
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val searchLl = findViewById<LinearLayout>(R.id.patient_search_ll)
        val layoutLp = searchLl.layoutParams as LinearLayout.LayoutParams
        // Sets the search bar's top margin to the status bar height given by StatusBarUtils.
        layoutLp.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        searchLl.layoutParams = layoutLp

        groupType = intent.getStringExtra(GROUP_TYPE_KEY)

        patient_search_tv_cancel.setOnClickListener {
            finish()
        }
        //编辑框监听事件
        patient_search_et.setOnKeyListener { _, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // The key listener fires for both the press and the release of Enter, so reacting
                // only to ACTION_UP runs one search per key press.
                if (event.action == KeyEvent.ACTION_UP) {
                    viewModel.search(patient_search_et.textOf(), groupType)
                }
            }
            // Returning false leaves the key event unconsumed, so the edit text still handles it
            // normally.
            false
        }
        initViewModel()
    }

    private fun initViewModel() {
        patient_search_rv.apply {
            val searchEntityItemClicked: (Int) -> Unit = { position ->

                searchAdapter?.let {
                    val entity: PatientSearchEntity? = it.getItem(position)
                    //显示该用户的聊天记录
                    if (entity?.patientId != null && entity.patientId != 0L) {
                        entity.patientId?.let { ChattingActivity.start(this@PatientSearchActivity, it) }
                    }
                }
            }
            searchAdapter = SearchPatientAdapter(this, searchEntityItemClicked)
        }

        patient_search_rv.apply {
            layoutManager = LinearLayoutManager(this@PatientSearchActivity)
            adapter = searchAdapter
        }
    }

    private fun showNoSearchResult() {
        patient_search_rv.hide()
        patient_search_tv_patient.hide()
        patient_search_no_result.show()
    }

    private fun showSearchResult(data: ArrayList<PatientSearchEntity>) {
        patient_search_no_result.hide()
        patient_search_rv.show()
        patient_search_tv_patient.show()
        searchAdapter?.setData(data)
    }

    override fun getLayoutId() = R.layout.activity_patient_search

    override fun observe() {
        viewModel.searchResults().observe(this, Observer {
            // A null value is ignored. An empty list switches to the no-result view, and any other
            // list replaces the adapter's data.
            if (it != null) {
                if (it.size == 0) {
                    showNoSearchResult()
                } else {
                    showSearchResult(it)
                }
            }
        })
    }

    override fun useDark(): Boolean {
        return true
    }
}
