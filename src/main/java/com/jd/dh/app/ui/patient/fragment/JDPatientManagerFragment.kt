package com.jd.dh.app.ui.patient.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity
import com.jd.dh.app.ui.patient.adapter.JDPatientManagerAdapter
import com.jd.dh.app.ui.patient.search.PatientSearchActivity
import com.jd.dh.app.ui.view.PatientManagerDialog
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreAltStyle
import com.jd.dh.base.ui.fragment.JDBaseFragment
import com.jd.yz.R
import kotlinx.android.synthetic.main.fragment_patient_manager.*

/**
 * 描述：Patient manager 的fragment
 */
class JDPatientManagerFragment : JDBaseFragment<JDPatientManagerFragmentVM>() {

    private var patientManagerDialog: PatientManagerDialog? = null

    private var patientAdapter: JDPatientManagerAdapter? = null
    private var currPage = 1

    override fun getLayoutId(): Int = R.layout.fragment_patient_manager

    override fun initView(parent: View?) {
        initToolBar(parent!!)
        initSearch()
        initMenuArea()
        initPatientList()

    }

    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        visible?.let {
            if (visible) {
                currPage = 1
                viewModel.getPatientList(currPage)
            }
            //在执行badge刷新逻辑
            DoctorHelperApplication.instance.refreshBadge()
        }
    }

    private fun initToolBar(parent: View) {
        val tvTitle = parent.findViewById<TextView>(R.id.titlebar_tv)
        tvTitle.text = "患者列表"
        tvTitle.setTextColor(tvTitle.resources.getColor(R.color.white))
    }


    private fun initSearch() {
        patient_manager_search.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                PatientSearchActivity.LAUNCHER.start(requireActivity())
            }
            true
        }
    }

    private fun initMenuArea() {
        patientManagerDialog = context?.let {
            PatientManagerDialog(it)
        }
    }

    //初始化病人列表的地方
    private fun initPatientList() {
        val rv = patient_manager_rv

        patientAdapter = JDPatientManagerAdapter(rv) {
            patientAdapter?.let { adapter ->
                adapter.getItem(it)?.let { bean ->
                    if (bean.patientId?.toInt() == -1) {
                        return@let
                    }
                    bean.patientId?.toLong()?.let { it1 ->
                        ChattingActivity.start(requireActivity(), it1)
                    }
                }
            }
        }


        patientAdapter?.let {
            it.setLoadMoreView(MsgFetchMoreAltStyle())
            it.setEnableLoadMore(true)
            it.setOnLoadMoreListener(object : BaseQuickAdapter2.OnLoadMoreListener {
                override fun onLoadMore() {
                    currPage++
                    viewModel.getPatientList(currPage)
                }
            })
        }


        rv.adapter = patientAdapter
        rv.layoutManager = LinearLayoutManager(requireContext())


        val swipeRefreshLayout = patient_manager_swipe
        swipeRefreshLayout.let {
            it.setOnRefreshListener {
                currPage = 1
                viewModel.getPatientList(currPage)
            }

        }

        val menuIV = patient_menu_iv
        menuIV.setOnClickListener {
            patientManagerDialog?.show()
        }
    }

    override fun observe() {
        viewModel.patientList.observe(this, Observer {
            it?.let { itList ->
                if (currPage == 1) {
                    patientAdapter?.setNewData(itList)
                } else {
                    patientAdapter?.addData(itList)
                }
                patientAdapter?.loadMoreComplete()
                if (itList.size < 10) {
                    patientAdapter?.loadMoreEnd()
                }
            }
            patient_manager_swipe.isRefreshing = false
        })
    }


}
