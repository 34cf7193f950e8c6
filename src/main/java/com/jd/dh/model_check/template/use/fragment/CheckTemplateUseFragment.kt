/*
 * Shows a searchable, paged list of check templates and lets the user mark at most one row, which
 * callers read back through getSelTemplate. Typing in the search field, pull-to-refresh and
 * load-more all call the view model's loadTemplates, passing page 1 for a fresh query or the view
 * model's pageNum for the next page. Results come back through the view model's live data to
 * TemplateObserver. It stops the refresh or load-more spinner, replaces or appends rows, and
 * advances pageNum, the paging state shared by fragment and view model.
 */
package com.jd.dh.model_check.template.use.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.model_base_core.fragment.fragment.PdBaseFragment
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckTemplateResp
import com.jd.dh.model_check.template.use.fragment.adapter.CheckTemplateUseAdapter
import com.jd.dh.model_util.rx.ModelEtChangeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class CheckTemplateUseFragment : PdBaseFragment<CheckTemplateUseFragmentVM>() {

    private var templateAdapter: CheckTemplateUseAdapter? = null
    /**
     * Holds the one template whose isSelectAll is true, or null when none is marked; only the row
     * tap handler sets it.
     */
    private var selItem: CheckTemplateResp.Template? = null

    companion object {
        fun getInstance(bundle: Bundle): CheckTemplateUseFragment {
            val fragment = CheckTemplateUseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_check_fragment_template_use

    override fun initView(view: View?) {
        initSearch()
        initTemplateList()
    }

    private fun initTemplateList() {
        val et = view!!.findViewById<EditText>(R.id.check_fragment_template_use_search_et)
        view!!.findViewById<SmartRefreshLayout>(R.id.check_fragment_template_use_srf)
                .setOnRefreshListener(OnRefreshListener { viewModel.loadTemplates(et.text.toString(), 1) })
        // Load-more asks for vm.pageNum, which the observer has already moved past the last page
        // it showed.
        view!!.findViewById<SmartRefreshLayout>(R.id.check_fragment_template_use_srf).setOnLoadMoreListener(OnLoadMoreListener { viewModel.loadTemplates(et.text.toString(), viewModel.pageNum) })
        templateAdapter = CheckTemplateUseAdapter()
        templateAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = templateAdapter?.getItem(position) as CheckTemplateResp.Template?
            when (view.id) {
                R.id.check_adapter_use_template_all_iv -> {
                    // Only one template can be marked at a time, so every other row is cleared
                    // before the tapped one is toggled. Tapping the already-selected row clears the
                    // selection, leaving selItem null.
                    templateAdapter?.data?.forEach {
                        if (it !== item) it.isSelectAll = false
                    }
                    item?.apply {
                        isSelectAll = !isSelectAll
                        selItem = if (isSelectAll) {
                            item
                        } else {
                            null
                        }
                    }
                    templateAdapter?.notifyDataSetChanged()
                }
            }
        }

        view!!.findViewById<RecyclerView>(R.id.check_fragment_template_use_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = templateAdapter
        }

        // Fires the refresh listener, so page 1 loads for the current search text as soon as the
        // list is set up.
        view!!.findViewById<SmartRefreshLayout>(R.id.check_fragment_template_use_srf).autoRefresh()
    }

    /**
     * Returns null until a row is marked, and again after the marked row is tapped a second time.
     */
    fun getSelTemplate(): CheckTemplateResp.Template? = selItem

    private fun initSearch() {
        val searchEt = requireView().findViewById<EditText>(R.id.check_fragment_template_use_search_et)
        // The 200 ms debounce means quickly typing "abc" sends one query for "abc" instead of
        // three. Each query restarts at page 1.
        addSubscription(
                ModelEtChangeUtils.textChanges(searchEt)
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action1<CharSequence> { it.search() }, ErrorLogger)
        )
    }

    private fun CharSequence.search() {
        viewModel.loadTemplates(toString(), 1)
    }

    override fun observe() {
        viewModel.templateLiveData().observe(this, TemplateObserver(viewModel, this@CheckTemplateUseFragment))
    }


    private class TemplateObserver(private val vm: CheckTemplateUseFragmentVM, private val fragment: CheckTemplateUseFragment) : Observer<CheckTemplateResp> {

        override fun onChanged(resp: CheckTemplateResp) {
            fragment.view!!.apply {
                val srf = findViewById<SmartRefreshLayout>(R.id.check_fragment_template_use_srf)
                if (srf.isRefreshing) {
                    srf.finishRefresh()
                }
                // Checked before pageNum is incremented below, so it reflects the paging state at
                // the moment this response arrives.
                if (vm.pageNum > 1) {
                    srf.finishLoadMore()
                }
                // the first page replaces the list, later non-empty pages are appended
                resp.list?.apply {
                    // Example: with pageNum 1 the list is replaced and pageNum becomes 2. If a
                    // later page brings 10 rows, they are appended and pageNum becomes 3. An empty
                    // page appends nothing and leaves pageNum at 3, so the next load-more asks for
                    // that page again. A null list changes nothing.
                    if (vm.pageNum == 1) {
                        vm.pageNum++
                        fragment.templateAdapter?.setList(this)
                    } else if (this.size > 0) {
                        vm.pageNum++
                        fragment.templateAdapter?.addData(this)
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Used as the onError handler of the search stream, so a stream error is printed instead of
     * going unhandled.
     */
    private object ErrorLogger : Action1<Throwable> {
        override fun call(e: Throwable) {
            printError(e)
        }

        private fun printError(e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }

    }


}
