/*
 * Shows the scanned-patient screen: a header of scan counts above a paged patient list, with
 * pull-to-refresh, load-more paging and taps that open a chat. The activity asks the view model
 * for the counts and for one page of patients. Two observers then put the answers on screen. The
 * shared field currPage holds the page just requested; it is reset to 1 on resume and on refresh
 * and raised by one on load-more. The list observer reads it to choose between replacing and
 * appending rows.
 */
package com.jd.dh.app.ui.patient.scan

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity
import com.jd.dh.app.ui.patient.adapter.JDPatientManagerAdapter
import com.jd.dh.app.ui.patient.search.PatientSearchActivity
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle
import com.jd.dh.base.ui.activity.JDBaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R

class PatientScanActivity : JDBaseActivity<PatientScanActivityVM>() {

    /**
     * Created in initPatientList; the tap handler and the list observer reach it through safe
     * calls.
     */
    private var patientAdapter: JDPatientManagerAdapter? = null
    /**
     * Page number of the request last sent; pages start at 1.
     */
    private var currPage = 1
    /**
     * Assigned in initPatientList; the count observer writes into it, so reading it before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var headerView: View

    override fun initViews(savedInstanceState: Bundle?) {
        initToolBar()
        initSearch()
        initPatientList()
    }

    /**
     * Runs on every return to the screen, so counts and list reload each time; paging restarts
     * at page 1 so the observer replaces the list.
     */
    override fun onResume() {
        super.onResume()
        currPage = 1
        viewModel.getScanPatientCount()
        viewModel.getScanPatientList(currPage)
    }

    private fun initToolBar() {
        StatusBarUtils.setTranslucentStatusBar(this, 0, null)
        val title = findViewById<TextView>(R.id.titlebar_tv)
        title.text = "扫码患者"
        title.setTextColor(title.resources.getColor(R.color.white))
        val tvBack = findViewById<ImageView>(R.id.titlebar_iv_left)
        ViewUtils.visible(tvBack)
        tvBack.setImageResource(R.drawable.common_back)
        tvBack.setOnClickListener { finish() }
    }

    private fun initSearch() {
        val etSearch = findViewById<EditText>(R.id.patient_manager_search)
        // Tapping the field opens the search screen with the "scan" source rather than filtering
        // this list.
        etSearch.setOnClickListener { PatientSearchActivity.LAUNCHER.start(this, "scan") }
    }

    private fun initPatientList() {
        // Inflated without a parent; the adapter places it above the patient rows and it carries
        // the four count views.
        headerView = layoutInflater.inflate(R.layout.header_scan_patient_list, null)
        val patientRecyclerView = findViewById<RecyclerView>(R.id.patient_manager_rv)
        patientAdapter = JDPatientManagerAdapter(patientRecyclerView) { position ->
            val bean = patientAdapter?.getItem(position)
            val patientId = bean?.patientId
            // Opens a chat only for a row whose patientId is present and not -1.
            if (patientId?.toLong() != -1L && patientId != null) {
                ChattingActivity.start(this, patientId.toLong())
            }
        }
        patientAdapter!!.addHeaderView(headerView)
        patientAdapter!!.setLoadMoreView(MsgFetchMoreAltStyle())
        patientAdapter!!.setEnableLoadMore(true)
        patientAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter2.OnLoadMoreListener {
            override fun onLoadMore() {
                // Raised before the request so that, when the page arrives, the observer sees a
                // page above 1 and appends instead of replacing.
                currPage++
                viewModel.getScanPatientList(currPage)
            }
        })
        patientRecyclerView.setAdapter(patientAdapter)
        patientRecyclerView.setLayoutManager(LinearLayoutManager(this))
        val swipe = findViewById<SwipeRefreshLayout>(R.id.patient_manager_swipe)
        swipe.setOnRefreshListener {
            // Same reload as onResume: counts plus page 1, so the list is replaced.
            currPage = 1
            viewModel.getScanPatientCount()
            viewModel.getScanPatientList(currPage)
        }
    }


    override fun observe() {
        viewModel.patientList.observe(this, Observer {
            // A null value, which the view model posts when a request finishes, skips the list
            // update and only stops the refresh spinner below.
            if (it == null) {
            } else {
                if (currPage == 1) {
                    patientAdapter?.setNewData(it)
                } else {
                    patientAdapter?.addData(it)
                }
                patientAdapter?.loadMoreComplete()
                // The view model asks for 10 rows a page, so a shorter page is the last: 7 rows
                // ends load-more, 10 rows keeps it on. An empty first page ends it at once.
                if ((it?.size ?: 0) < 10) {
                    patientAdapter?.loadMoreEnd()
                }
            }

            val swipe = findViewById<SwipeRefreshLayout>(R.id.patient_manager_swipe)
            // Runs for null and for data alike, ending any pull-to-refresh in progress.
            swipe.isRefreshing = false
        })
        viewModel.scanCountEntity.observe(this, Observer {
            if (it != null) {
                // The period counts are shown as gains with a leading "+"; the total is shown
                // without one. They are looked up in the header itself, which joins the window only
                // when the list is first laid out (the answer may come before that).
                headerView.findViewById<TextView>(R.id.tv_current_day)?.text = "+" + it.todayCount
                headerView.findViewById<TextView>(R.id.tv_yesterday)?.text = "+" + it.yesterdayCount
                headerView.findViewById<TextView>(R.id.tv_current_month)?.text = "+" + it.thisMonthCount.toString()
                headerView.findViewById<TextView>(R.id.tv_all)?.text = it.totalCount.toString()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_scan
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }
}
