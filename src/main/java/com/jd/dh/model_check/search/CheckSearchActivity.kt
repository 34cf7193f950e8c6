/*
 * Lets the user search check projects, page through the results and set a quantity per item,
 * storing those choices in the shared CheckSelProjectHelper list keyed by arcimCode. Non-empty
 * typed text is debounced and sent to viewModel.search with isSearch set, while load-more clears
 * isSearch and asks for viewModel.page. Both paths return through searchResult, whose observer
 * restores stored quantities and then replaces or appends adapter data. The plus and minus icons
 * edit counts in place, while the select text opens CheckItemHelper and adds its outcome to the
 * shared list.
 */
package com.jd.dh.model_check.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_base_core.dialog.TitleConfig
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckProjectSearchResp
import com.jd.dh.model_check.api.response.CheckProjectSelDepResp
import com.jd.dh.model_check.helper.CheckItemHelper
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.jd.dh.model_check.search.adapter.CheckProjectSearchAdapter
import com.jd.dh.model_util.ActivityUtils
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.model_util.rx.ModelEtChangeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class CheckSearchActivity : PdBaseActivity<CheckSearchActivityVM>() {

    /**
     * Created in initList before the click listener is attached, so the listener's non-null
     * assertion on it holds.
     */
    private var searchAdapter: CheckProjectSearchAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_check_activity_search
    }

    /**
     * Back, including the title back icon wired in initViews, sets RESULT_OK before finishing, so
     * the caller gets the same result however the user leaves.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * True after a typed search and false after a load-more request. The result observer uses it
     * to choose between replacing the list and appending a page.
     */
    private var isSearch = false

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        TitleConfig(rootView)
                .background(R.drawable.check_title_header)
                .title("检验检查项目", ContextCompat.getColor(this, R.color.white))
                .backIcon({ onBackPressed() }, R.drawable.check_white_back)
        initSearchView()
        initList()
    }

    private fun initList() {
        searchAdapter = CheckProjectSearchAdapter()
        searchAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A click that ClickUtils.isFastDoubleClick reports as fast is ignored before any
                // state changes.
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                val adapter = searchAdapter!!
                val projectDetail = adapter.getItem(position) as CheckProjectSearchResp.ProjectDetail
                when (view.id) {
                    R.id.check_adapter_project_search_add_iv -> {
                        // Only entries already in CheckSelProjectHelper get the new count as
                        // oltQty. An item not yet there keeps the count only on projectDetail.
                        projectDetail.selectNum = projectDetail.selectNum + 1
                        CheckSelProjectHelper.getData().forEach {
                            if (it.arcimCode == projectDetail.arcimCode) {
                                it.oltQty = projectDetail.selectNum.toString()
                            }
                        }
                        searchAdapter?.notifyItemChanged(position)
                    }
                    R.id.check_adapter_project_search_del_iv -> {
                        projectDetail.selectNum = projectDetail.selectNum - 1
                        // Reaching zero clamps the count and removes the item from the shared
                        // list, so a count of 1 tapped down becomes 0 and is dropped. Above zero,
                        // the shared oltQty is updated instead.
                        if (projectDetail.selectNum <= 0) {
                            projectDetail.selectNum = 0
                            projectDetail.arcimCode?.run {
                                CheckSelProjectHelper.removeData(this)
                            }
                        } else {
                            CheckSelProjectHelper.getData().forEach {
                                if (it.arcimCode == projectDetail.arcimCode) {
                                    it.oltQty = projectDetail.selectNum.toString()
                                }
                            }
                        }
                        searchAdapter?.notifyItemChanged(position)
                    }
                    R.id.check_adapter_project_search_sel_tv -> {
                        val info = CheckItemHelper.CheckItemInfo()
                        // An existing selection for this arcimCode pre-fills the dialog with its
                        // department, aim and quantity. Otherwise only the item's own price, name,
                        // code and type are passed.
                        val find = CheckSelProjectHelper.getData().firstOrNull() {
                            projectDetail.arcimCode == it.arcimCode
                        }
                        info.orderPrice = projectDetail.orderPrice
                        info.arcimDesc = projectDetail.arcimDesc
                        info.arcimCode = projectDetail.arcimCode
                        info.inspectType = projectDetail.inspectType
                        if (find != null) {
                            val depResp = CheckProjectSelDepResp()
                            depResp.isSelect = true
                            depResp.hisDepartCode = find.execDepartmentId
                            depResp.hisDepartName = find.execDepartment
                            info.selDep = depResp
                            info.inspectAim = find.inspectAim
                            // oltQty is stored as a string and parsed with toInt.
                            find.oltQty?.let { info.selNum = it.toInt() }
                        }

                        // On confirm, the dialog result becomes an InspectOrderArcimDto that is
                        // added to the shared list. Its quantity is copied back to the row before
                        // the row redraws.
                        CheckItemHelper().show(this@CheckSearchActivity, info, object : CheckItemHelper.CheckItemListener {
                            override fun onResult(result: CheckItemHelper.CheckItemInfo) {
                                val baseInfo = CheckOpenOrderDetailResp.InspectOrderArcimDto()
                                baseInfo.arcimCode = result.arcimCode
                                baseInfo.arcimDesc = result.arcimDesc
                                baseInfo.execDepartment = result.selDep?.hisDepartName
                                baseInfo.execDepartmentId = result.selDep?.hisDepartCode
                                baseInfo.arcimPrice = result.orderPrice
                                baseInfo.inspectType = result.inspectType
                                baseInfo.inspectAim = result.inspectAim
                                baseInfo.oltQty = result.selNum.toString()
                                CheckSelProjectHelper.addData(baseInfo)
                                projectDetail.selectNum = result.selNum
                                searchAdapter?.notifyItemChanged(position)
                            }
                        })
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.check_project_search_rv).layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.check_project_search_rv).adapter = searchAdapter

        // Pull-to-refresh is off, and the layout serves only for load-more paging.
        findViewById<SmartRefreshLayout>(R.id.check_project_search_srl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.check_project_search_srl).setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                val searchText = findViewById<EditText>(R.id.check_project_search_et).text.toString()
                // With an empty box there is no query to continue, so load-more just finishes.
                if (searchText.isEmpty()) {
                    it.finishLoadMore()
                    return
                }
                // Clearing isSearch makes the observer append this page rather than replace the
                // list. viewModel.page was already advanced by the previous result.
                isSearch = false
                viewModel.search(searchText, viewModel.page)
            }
        })
    }

    private fun initSearchView() {
        val searchText = findViewById<EditText>(R.id.check_project_search_et)

        // Each edit restarts a 200 ms timer, so typing "abc" quickly sends one search for "abc"
        // rather than three. The text is handled on the main thread.
        addSubscription(ModelEtChangeUtils.textChanges(searchText)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<CharSequence> {
                    override fun call(t: CharSequence?) {
                        // Empty text starts no search and leaves the list and page as they are.
                        if (t.toString().length > 0) {
                            isSearch = true
                            viewModel.search(t.toString())
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        (t as java.lang.Throwable?)?.printStackTrace()
                    }
                }))

        findViewById<ImageView>(R.id.check_project_search_clear_iv).setOnClickListener {
            findViewById<EditText>(R.id.check_project_search_et).setText("")
        }
    }

    override fun observe() {
        viewModel.searchResult.observe(this, object : Observer<List<CheckProjectSearchResp.ProjectDetail>> {
            override fun onChanged(t: List<CheckProjectSearchResp.ProjectDetail>?) {
                // Results from typed searches also arrive here, so the load-more footer is
                // finished only when one is running.
                if (findViewById<SmartRefreshLayout>(R.id.check_project_search_srl).isLoading) {
                    findViewById<SmartRefreshLayout>(R.id.check_project_search_srl).finishLoadMore()
                }
                // Restore the quantities already chosen for these items
                t!!.forEach { detail ->
                    CheckSelProjectHelper.getData().forEach { dto ->
                        if (detail.arcimCode == dto.arcimCode) {
                            // A matching stored oltQty overwrites the server's selectNum, so
                            // counts chosen earlier survive a new search or page.
                            dto.oltQty?.let { detail.selectNum = it.toInt() }
                        }
                    }
                }
                // A typed search or the first page replaces the list. A typed search also forces
                // page to 2 for the next load-more, so typing while page is 5 gives 6 and then 2.
                if (viewModel.page == 1 || isSearch) {
                    viewModel.page = viewModel.page + 1
                    if (isSearch) {
                        viewModel.page = 2
                    }
                    searchAdapter?.setNewData(t as MutableList<CheckProjectSearchResp.ProjectDetail>)
                } else {
                    // An empty later page neither appends nor advances, so the next load-more asks
                    // for the same page again.
                    if (!t.isNullOrEmpty()) {
                        viewModel.page = viewModel.page + 1
                        searchAdapter?.addData(t)
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, code: Int) {
            ActivityUtils.startActivity(context, Intent(context, CheckSearchActivity::class.java), code)
        }
    }

    override fun useStatusBarLightMode(): Boolean {
        return false
    }
}
