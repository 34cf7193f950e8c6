/*
 * Feeds one page of project items from the view model into the fragment's adapter. It ends the
 * refresh animation and copies quantities already stored in CheckSelProjectHelper onto items with
 * the same arcimCode. It then replaces the list on page 1 or appends a non-empty later page,
 * advancing viewModel.page each time the list is used.
 */
package com.jd.dh.model_check.project.fragment

import androidx.lifecycle.Observer
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckProjectItemResp
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class ProjectItemObserver(
        private val viewModel: CheckProjectFragmentVM,
        private val fragment: CheckProjectFragment
) : Observer<CheckProjectItemResp> {

    override fun onChanged(resp: CheckProjectItemResp) {
        // The refresh is finished before the null check, so the spinner stops even when the
        // response has no list.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.check_fragment_project_right_bottom_srl).finishRefresh()
        val list = resp.list
        if (list != null) {
            // Restore the quantities already chosen for these items
            for (item in list) {
                for (dto in CheckSelProjectHelper.getData()) {
                    if (dto.arcimCode == item.arcimCode) {
                        dto.oltQty?.let { item.selNum = it.toInt() }
                    }
                }
            }
            // Page 1 replaces the data even when it is empty, which clears the list. An empty
            // later page leaves both the data and page unchanged, so page 3 stays 3.
            if (viewModel.page == 1) {
                viewModel.page = viewModel.page + 1
                fragment.projectDetailAdapter.setNewData(list)
            } else if (list.size > 0) {
                viewModel.page = viewModel.page + 1
                fragment.projectDetailAdapter.addData(list)
            }
        }
    }
}
