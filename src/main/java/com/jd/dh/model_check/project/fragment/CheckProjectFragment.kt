/*
 * Shows a three-pane picker: a left list of level-1 categories, a horizontal right-top list of
 * level-2 categories, and a right-bottom list of project items whose quantities the user edits.
 * The page type from the arguments becomes bizTag on every CheckProjectReq. A tap on a left or
 * right-top entry asks the view model for pages and items, and the view model's LiveData fills the
 * adapters in observe. Chosen items live in CheckSelProjectHelper, shared state that the bottom
 * list's selNum values copy; removals and confirmed dialogs also call the host activity's
 * updateBottomView.
 */
package com.jd.dh.model_check.project.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jd.dh.model_base_core.fragment.fragment.PdBaseFragment
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.request.CheckProjectReq
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckProjectItemResp
import com.jd.dh.model_check.api.response.CheckProjectResponse
import com.jd.dh.model_check.api.response.CheckProjectSelDepResp
import com.jd.dh.model_check.helper.CheckItemHelper
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.jd.dh.model_check.project.CheckProjectActivity
import com.jd.dh.model_check.project.adapter.CheckProjectLeftAdapter
import com.jd.dh.model_check.project.adapter.CheckProjectRightBottomAdapter
import com.jd.dh.model_check.project.adapter.CheckProjectRightTopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CheckProjectFragment : PdBaseFragment<CheckProjectFragmentVM>() {

    /**
     * Together with currSelRightTopItem, decides what pull-to-refresh reloads; the right-top
     * choice wins when both are set.
     */
    private var currSelLeftItem: CheckProjectResponse? = null
    private var currSelRightTopItem: CheckProjectResponse? = null

    companion object {
        const val KEY_PAGE_TYPE = "key_page_type"
        /**
         * Stores pageType under KEY_PAGE_TYPE so initView can read it back from the arguments.
         */
        fun getInstance(pageType: Int):CheckProjectFragment{
            return CheckProjectFragment().also {
                it.arguments = Bundle().apply {
                    putInt(KEY_PAGE_TYPE, pageType)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_check_fragment_project
    }

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private var mPageType = 0
    private var parentActivity: CheckProjectActivity? = null
    override fun initView(view: View?) {
        arguments?.let {
            mPageType = it.getInt(KEY_PAGE_TYPE)
        }
        initLeftList()
        initRightTopRv()
        initRightBottomRv()
    }

    override fun afterInitView() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // CheckProjectActivity.
        parentActivity = requireActivity() as CheckProjectActivity
        // Level-1 request; mPageType must already have been read from the arguments, since it
        // becomes bizTag here.
        viewModel.requestPages(CheckProjectReq().also {
            it.bizTag = mPageType
            it.level = 1
        })
    }

    override fun observe() {
        viewModel.pages.observe(this, Observer {
            // The first page starts selected with background type 2, and every other page gets 0.
            it.forEachIndexed{ i, page ->
                page.isSelect = i == 0
                page.backgroundType = if(i == 0) 2 else 0
            }

            // On an empty list nothing is selected or requested, but the left adapter still
            // receives the empty list.
            if(!it.isNullOrEmpty()){
                currSelLeftItem = it[0]
                // Preselects the first category, asking for its level-2 children and loading its
                // items in the same pass.
                viewModel.requestPages(CheckProjectReq().also { req ->
                    req.level = 2
                    req.bizTag = mPageType
                    req.parentIndexId = it[0].id.toInt()
                })
                viewModel.loadItems(it[0].id)
            }
            leftAdapter.setNewData(it as MutableList<CheckProjectResponse>)

        })
        viewModel.rightTopItems.observe(this, Observer {
            rightTopAdapter.setNewData(it as MutableList<CheckProjectResponse>?)
        })
        // ProjectItemObserver receives this fragment so it can work with the fragment's members,
        // such as projectDetailAdapter.
        viewModel.projectItems.observe(this, ProjectItemObserver(viewModel, this))
    }

    private fun initRightTopRv() {
        rightTopAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val item = rightTopAdapter.getItem(position) as CheckProjectResponse
            currSelRightTopItem = item
            // Keeps exactly one right-top entry selected, the tapped one.
            rightTopAdapter.data.forEachIndexed { i, checkProjectResponse ->
                (checkProjectResponse as CheckProjectResponse).isSelect = i == position
            }
            // Items are reloaded by the level-2 id, and the same id is reused on pull-to-refresh
            // through currSelRightTopItem.
            viewModel.loadItems(secondLevelId = item.id)
            rightTopAdapter.notifyDataSetChanged()
        })

        requireView().findViewById<RecyclerView>(R.id.check_fragment_project_right_top_rv).let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = rightTopAdapter
        }
    }


    private val leftAdapter = CheckProjectLeftAdapter()


    private val rightTopAdapter = CheckProjectRightTopAdapter()


    private val rightBottomAdapter = CheckProjectRightBottomAdapter()

    /**
     * Exposes the bottom adapter to other code in the same module.
     */
    internal val projectDetailAdapter get() = rightBottomAdapter

    // Copies the selected quantities kept by CheckSelProjectHelper into the list items.
    fun refreshRightBottomRv() {
        rightBottomAdapter.data.forEach {
            CheckSelProjectHelper.getData().forEach { dto ->
                if (it.arcimCode == dto.arcimCode) {
                    // oltQty is text parsed with toInt, which throws on non-numeric values; items
                    // with no matching code keep their current selNum.
                    if (dto.oltQty != null)
                        it.selNum = dto.oltQty!!.toInt()
                }
            }
        }
        rightBottomAdapter.notifyDataSetChanged()
    }

    /**
     * A bare refreshRightBottomRv() call resolves to the no-argument overload above, so this one
     * runs only when a code is passed.
     */
    fun refreshRightBottomRv(arcimCode: String? = null) {
        rightBottomAdapter.data.forEach {
            CheckSelProjectHelper.getData().forEach { dto ->
                if (it.arcimCode == dto.arcimCode) {
                    if (dto.oltQty != null)
                        it.selNum = dto.oltQty!!.toInt()
                }
            }

            // The reset comes after the copy, so the passed code ends at 0 even if the helper
            // still holds a quantity for it.
            if (arcimCode != null && it.arcimCode == arcimCode) {
                it.selNum = 0
            }

        }

        rightBottomAdapter.notifyDataSetChanged()
    }


    private fun initRightBottomRv() {
        rightBottomAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val item = rightBottomAdapter.getItem(position) as CheckProjectItemResp.ProjectItem
            when (view.id) {
                R.id.check_project_item_right_bottom_num_del_iv -> {
                    // Going below 1 clamps to 0: an item at 0 goes to -1, is set back to 0 and is
                    // removed from the helper again.
                    item.selNum--
                    if (item.selNum <= 0) {
                        item.selNum = 0
                        if (item.arcimCode != null) {
                            CheckSelProjectHelper.removeData(item.arcimCode!!)
                            parentActivity?.updateBottomView()
                        }
                    } else {
                        // Writes the new count back as text to the helper entry with the same
                        // code.
                        CheckSelProjectHelper.getData().forEach {
                            if (it.arcimCode == item.arcimCode)
                                it.oltQty = item.selNum.toString()
                        }
                    }
                    rightBottomAdapter.notifyItemChanged(position)
                }
                R.id.check_project_item_right_bottom_num_add_iv -> {
                    // Only an item already in the helper has its stored quantity updated;
                    // otherwise only the row's own selNum changes, and the bottom view is not
                    // refreshed.
                    item.selNum++
                    CheckSelProjectHelper.getData().forEach {
                        if (it.arcimCode == item.arcimCode)
                            it.oltQty = item.selNum.toString()
                    }
                    rightBottomAdapter.notifyItemChanged(position)
                }

                R.id.check_project_item_right_bottom_dep_tv -> {
                    val data = CheckItemHelper.CheckItemInfo()
                    // Prefills the dialog with the saved department, aim and quantity when this
                    // item was chosen before.
                    val selData = CheckSelProjectHelper.getData().firstOrNull {
                        item.arcimCode == it.arcimCode
                    }
                    data.price = item.orderPrice
                    data.desc = item.arcimDesc
                    data.code = item.arcimCode
                    data.pageType = mPageType
                    if (selData != null) {
                        data.dep = CheckProjectSelDepResp().apply {
                            isSelect = true
                            hisDepartCode = selData.execDepartmentId
                            hisDepartName = selData.execDepartment
                        }
                        data.aim = selData.inspectAim
                        selData.oltQty?.let {
                            data.num = it.toInt()
                        }
                    }


                    // The quantity, department and aim are stored only when the dialog is
                    // confirmed.
                    CheckItemHelper().show(requireActivity(), data, object : CheckItemHelper.CheckItemListener {
                        override fun onConfirm(info: CheckItemHelper.CheckItemInfo) {
                            CheckSelProjectHelper.addData(CheckOpenOrderDetailResp.InspectOrderArcimDto().also {
                                it.arcimCode = info.code
                                it.arcimDesc = info.desc
                                it.execDepartment = info.dep?.hisDepartName
                                it.execDepartmentId = info.dep?.hisDepartCode
                                it.arcimPrice = info.price
                                it.inspectType = info.inspectType
                                it.inspectAim = info.aim
                                it.oltQty = info.num.toString()
                            })
                            // Keeps the row's count equal to the quantity just stored in the
                            // helper.
                            item.selNum = info.num

                            rightBottomAdapter.notifyItemChanged(position)
                            parentActivity?.updateBottomView()
                        }
                    })
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.check_fragment_project_right_bottom_rv).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = rightBottomAdapter
        }

        // Only pull-to-refresh is enabled; loading more on scroll is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.check_fragment_project_right_bottom_srl).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.check_fragment_project_right_bottom_srl).setOnRefreshListener {
            // Passes the view model's current pageRows along with the id when reloading.
            val pageRows = viewModel.pageRows
            if (currSelRightTopItem != null) {
                viewModel.loadItems(secondLevelId = currSelRightTopItem!!.id, pageRows = pageRows)
            } else if (currSelLeftItem != null) {
                viewModel.loadItems(currSelLeftItem!!.id, pageRows = pageRows)
            }
        }
    }

    private fun initLeftList() {
        leftAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            leftAdapter.data.forEachIndexed { i, checkProjectResponse ->
                (checkProjectResponse as CheckProjectResponse).isSelect = i == position
                // Every background is reset before the tapped row's neighbours are marked below.
                checkProjectResponse.backgroundType = 0
            }
            val item = leftAdapter.getItem(position) as CheckProjectResponse
            // Choosing another left category clears the right-top choice, so refresh falls back to
            // the left id.
            if (item != currSelLeftItem) {
                currSelRightTopItem = null
            }
            currSelLeftItem = item

            // The row above the tap gets type 1 and the row below gets 2; with 5 rows, tapping
            // position 2 marks row 1 as 1 and row 3 as 2, all others 0.
            when (position) {
                0 -> {
                    // A one-row list matches this branch first, so no neighbour exists and nothing
                    // is marked.
                    if (leftAdapter.itemCount > 1) {
                        (leftAdapter.getItem(position + 1) as CheckProjectResponse).backgroundType = 2
                    }
                }
                // The last row has no row below it, so only the row above is marked.
                leftAdapter.itemCount - 1 -> {
                    (leftAdapter.getItem(position - 1) as CheckProjectResponse).backgroundType = 1
                }
                else -> {
                    (leftAdapter.getItem(position + 1) as CheckProjectResponse).backgroundType = 2
                    (leftAdapter.getItem(position - 1) as CheckProjectResponse).backgroundType = 1
                }
            }
            leftAdapter.notifyDataSetChanged()
            // Requests the level-2 children of the tapped category and loads its items, the same
            // two calls made for the first page in observe.
            viewModel.requestPages(CheckProjectReq().also {
                it.bizTag = mPageType
                it.level = 2
                it.parentIndexId = (leftAdapter.getItem(position) as CheckProjectResponse).id.toInt()
            })
            viewModel.loadItems((leftAdapter.getItem(position) as CheckProjectResponse).id)
        })

        requireView().findViewById<RecyclerView>(R.id.check_fragment_project_left_rv).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = leftAdapter
        }
    }
}
