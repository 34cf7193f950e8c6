/*
 * Lists grab-order tasks for the doctor in pages of ten and lets them grab an order with one
 * button, then reloads the list. currPage is shared between the refresh and load-more listeners.
 * Refresh resets it to 1, each non-empty page advances it, and getGrabListData uses it to decide
 * whether to replace or append adapter data. onResume and a successful grab both call autoRefresh,
 * which runs the refresh listener, so initTaskList must have set the listeners before either
 * fires.
 */
package com.jd.dh.app.ui.grab_task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.api.yz.bean.response.GrabOrderResultEntity
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository
import com.jd.dh.app.ui.grab_task.entity.PdGrabOrderInfo
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_grab_task.*

class GrabTaskActivity : BaseActivity() {

    // Next page to request; it starts at 1 and advances only after a page returns items.
    private var currPage = 1
    var taskAdapter: PdGrabTaskAdapter? = null
    @JvmField
    var mRepository: PdGrabOrderRepository? = PdGrabOrderRepository()

    override fun getLayoutId(): Int = R.layout.activity_grab_task

    override fun initViews(savedInstanceState: Bundle?) {
        initTitle()
        initTaskList()
        initGrabOrder()
    }

    private fun initTitle() {
        StatusBarUtils.setStatusBarStyle(this, 0, null)

        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        rl_titlebar.layoutParams = (rl_titlebar.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        }

        TitleBar(this).setTitle("抢单任务")
            .setTitleTextColor(this, R.color.white)
            .setBarBackgroundColor(resources.getColor(R.color.transparent))
            .setLeftIcon(R.drawable.navigationbar_back)
            .setLeftClickListener(View.OnClickListener {
                finish()
            })
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads from page 1 through the refresh listener.
        activity_grab_task_srl.autoRefresh()
    }

    /**
     * 获取医生抢单列表数据
     */
    private fun getGrabListData() {
        // Page size is 10; the returned subscription is kept in subscriptions with the activity's
        // others.
        subscriptions.add(mRepository!!.getGrabOrderList(currPage, 10, 4, 1).subscribe(object : ErrorHandlingSubscriber<PdGrabOrderInfo?>() {
            override fun onNext(info: PdGrabOrderInfo?) {
                // Both spinners are stopped because the same call serves both refresh and load
                // more.
                activity_grab_task_srl.finishRefresh()
                activity_grab_task_srl.finishLoadMore()
                if (info != null) {
                    if (info.list != null && info.list.size > 0) {
                        // Example: refresh sets currPage to 1, ten items replace the list and
                        // currPage becomes 2; a later empty page 2 leaves both the list and
                        // currPage unchanged.
                        if (currPage == 1) {
                            taskAdapter?.setFirstPageData(info.list)
                        } else {
                            taskAdapter?.setData(info.list)
                        }
                        currPage++
                    } else {
                        // The empty view is shown only for an empty first page; an empty later
                        // page just ends loading.
                        if (currPage == 1) {
                            taskAdapter?.showEmpty()
                        }
                    }
                }
            }

            override fun onFinish() {
                // Repeated here so the spinners are also stopped when the request finishes.
                activity_grab_task_srl.finishRefresh()
                activity_grab_task_srl.finishLoadMore()
            }
        }))
    }

    /**
     * 执行抢单，然后刷新列表
     */
    private fun getGrabbingOrders() {
        // This dialog stays up until onNext or onFinish dismisses it.
        helper.showDialog("")
        mRepository!!.getGrabbingOrders(1).subscribe(object : ErrorHandlingSubscriber<GrabOrderResultEntity?>() {
            override fun onNext(entity: GrabOrderResultEntity?) {
                helper.dismissDialog()
                // Reloads from page 1 so the list reflects the grab.
                activity_grab_task_srl.autoRefresh()
            }

            override fun onFinish() {
                helper.dismissDialog()
            }
        })
    }

    private fun initTaskList() {
        activity_grab_task_srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting before the fetch makes the response replace the list rather than
                // append to it.
                currPage = 1
                getGrabListData()
            }
        })

        activity_grab_task_srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Uses currPage as left by the last non-empty page.
                getGrabListData()
            }
        })

        taskAdapter = PdGrabTaskAdapter(activity_grab_task_rv)
        taskAdapter?.setEmptyView(layoutInflater.inflate(R.layout.view_grab_task_empty, null, false))
        activity_grab_task_rv.layoutManager = LinearLayoutManager(this)
        activity_grab_task_rv.adapter = taskAdapter
    }

    private fun initGrabOrder() {
        activity_grab_task_grab.setOnClickListener {
            // Taps that ClickUtils.isFastClick(200) flags are dropped, so one press doesn't start
            // several grab requests.
            if (ClickUtils.isFastClick(200)) {
                return@setOnClickListener
            }
            getGrabbingOrders()
        }
    }
}
