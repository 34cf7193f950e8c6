/*
 * Shows a patient's past check-template history in a paged, pull-to-refresh list and lets the user
 * pick at most one entry. The patient id goes from getInstance into the fragment arguments and
 * from there into every loadTemplateHistory call. The view model's pageNum is shared state: the
 * load-more listener reads it, and the history observer advances it after each non-empty page. The
 * observer stops the spinners, then replaces the list on page 1 or appends later pages, and a host
 * reads the current pick through getSelHistory.
 */
package com.jd.dh.model_check.template.use.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_base_core.fragment.fragment.PdBaseFragment
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckTemplateHistoryResp
import com.jd.dh.model_check.template.use.fragment.adapter.CheckTemplateHistoryAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.layout_check_fragment_template_history.*

/**
 * 使用历史检查模板界面fragment
 */
class CheckTemplateHistoryFragment: PdBaseFragment<CheckTemplateHistoryFragmentVM>() {

    // Created in initTemplateList; the click handler and the observer reach it through safe calls.
    private var historyAdapter: CheckTemplateHistoryAdapter? = null
    // Currently picked history entry, or null; only the select-row click handler changes it.
    private var selItem: CheckTemplateHistoryResp.TemplateHistoryDetail?=null
    companion object {
        const val KEY_PATIENT_ID = "key_patient_id"
        /**
         * Stores the id in the arguments, where initTemplateList reads it with !!, so a fragment
         * built without arguments fails there.
         */
        fun getInstance(patientId: Long): CheckTemplateHistoryFragment {
            val args = Bundle()
            args.putLong(KEY_PATIENT_ID, patientId)
            val fragment = CheckTemplateHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayoutId(): Int {
       return R.layout.layout_check_fragment_template_history
    }

    override fun initView(view: View?) {
        initTemplateList()

    }

    private fun initTemplateList() {
        val patientId = arguments!!.getLong(KEY_PATIENT_ID)
        check_fragment_template_history_srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Refresh passes no page number, unlike load-more below.
                viewModel.loadTemplateHistory(patientId)
            }
        })
        check_fragment_template_history_srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // pageNum already names the next page to fetch, because the observer bumps it
                // after each non-empty page: once page 1 has arrived it is 2, so this asks for
                // page 2.
                viewModel.loadTemplateHistory(patientId, viewModel.pageNum);
            }
        })
        historyAdapter = CheckTemplateHistoryAdapter()
        historyAdapter?.setOnItemChildClickListener(object:OnItemChildClickListener{
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

                // The cast is to a nullable type, so a missing item leaves templateBean null and
                // the toggle below is skipped.
                val  templateBean =
                    historyAdapter?.getItem(i) as CheckTemplateHistoryResp.TemplateHistoryDetail?
                when (view.id) {
                    R.id.check_adapter_history_select_ll -> {
                        // Every other item's flag is cleared before the clicked one is toggled, so
                        // at most one history item stays selected and a second tap clears it.
                        historyAdapter?.data?.let { templates ->
                            for (template in templates) {
                                if (template !== templateBean) template.isSelectAll = false
                            }
                        }
                        templateBean?.let {
                            it.isSelectAll = !it.isSelectAll
                            // Keeps selItem in step with the flag, so turning the pick off also
                            // clears what getSelHistory returns.
                            selItem =  if(!it.isSelectAll) null else it
                        }
                        // Redraws every row, since the loop above may have cleared flags on rows
                        // other than the clicked one.
                        historyAdapter?.notifyDataSetChanged()
                    }
                }
            }

        })
        val rv = check_fragment_template_history_rv
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = historyAdapter
        // Runs after both listeners are set, so this first refresh goes through onRefresh and
        // loads the first page.
        check_fragment_template_history_srl.autoRefresh()
    }

    fun getSelHistory(): CheckTemplateHistoryResp.TemplateHistoryDetail? {
        return selItem
    }

    override fun observe() {
        viewModel.let { vm ->
            vm.historyLiveData.observe(this, Observer { templates: CheckTemplateHistoryResp? ->
                val refreshLayout = check_fragment_template_history_srl
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }
                // Reads pageNum before it is advanced below, so a value above 1 means this result
                // answers a load-more.
                if (vm.pageNum > 1) {
                    refreshLayout.finishLoadMore()
                }
                templates?.let { template ->
                    template.list.let {
                        if (it != null&&it.size>0) {
                            // Page 1 replaces the list and later pages append: with pageNum 1 the
                            // list is set and pageNum becomes 2, and the next non-empty result is
                            // appended and makes it 3. A null or empty list leaves both the data
                            // and pageNum as they were.
                            if (vm.pageNum == 1) {
                                vm.pageNum = vm.pageNum + 1
                                historyAdapter?.setList(it)
                            } else {
                                vm.pageNum = vm.pageNum + 1
                                historyAdapter?.addData(it)
                            }
                        }
                    }
                }
            })
        }
    }
}
