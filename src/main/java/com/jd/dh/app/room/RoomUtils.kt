/*
 * Shows advertising dialogs and keeps per-item display counts in a Room table so each item
 * respects its daily and total limits. compareAdvertising reads one snapshot of the stored rows,
 * then on the main thread walks the incoming list. Items whose id is already stored go through
 * processExistingItem, and unknown ids go through processNewItem. Stored rows whose id is missing
 * from the incoming list are deleted. Every database write is launched on the shared
 * coroutineScope and not awaited, and its failures are caught and dropped; the SupervisorJob keeps
 * one failed write from cancelling the others.
 */
package com.jd.dh.app.room

import android.content.Context
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.base.widget.AdvertisingDialog
import com.jd.heakthy.hncm.patient.room.AppDatabase
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import jd.cdyjy.inquire.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 相关数据库的扩展方法
 */
object RoomUtils {

    // 使用 SupervisorJob，单个子任务失败不会影响其他子任务
    private val supervisorJob = SupervisorJob()

    // 创建协程作用域
    private val coroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)

    //数据库
    private val mAppDatabase = AppDatabase.getDatabase(DoctorHelperApplication.instance)

    /**
     * 核查活动对比
     */

    fun compareAdvertising(context: Context, mList: MutableList<AdvertisingBean>) {

        // first() takes a single snapshot of the stored list, so rows written during this pass are
        // not seen by it.
        coroutineScope.launch {
            // This try only covers the database read and the launch call. The inner coroutine is
            // started on its own scope and catches its own failures.
            try {
                // 获取当前唯一的活动记录列表
                val mAdvertisingList = mAppDatabase.AdvertisingDao().getAllAdvertising().first()

                //切换到子线程，执行异步操作
                CoroutineScope(Dispatchers.Default).launch {
                    // The dialogs and the loop run on the main thread; the insert, update and
                    // delete calls below only launch work back on coroutineScope, so they do not
                    // block it.
                    try {
                    //切回主线程执行UI弹窗任务
                    withContext(Dispatchers.Main) {
                        // 遍历传入的列表
                        for (bean in mList) {
                            // 获取bean中的dailypopuptimes和popuptimes
                            val dailyPopupTimes = bean.dailyPopupTimes
                            // The limits come from the incoming bean, not the stored row, so new
                            // limits are checked against existing counts.
                            val popupTimes = bean.popupTimes

                            // 查找数据库中相同id的记录
                            val correspondingItem = mAdvertisingList.find { it.id == bean.id }
                            // Matching is by id only, and the stored item is updated in place, so
                            // a repeated id in mList sees the counts raised by its earlier copy.
                            if (correspondingItem != null) {
                                // 同时存在于相同id，处理现有项
                                processExistingItem(context, bean, correspondingItem, dailyPopupTimes, popupTimes)
                            } else {
                                // 只存在于传入的列表但不存在于数据库中，处理新项
                                processNewItem(context, bean)
                            }
                        }
                        // 删除逻辑：找出数据库中有但传入列表中没有的元素，执行删除
                        val itemsToDelete = mAdvertisingList.filter { item -> mList.none { it.id == item.id } }

                        // 遍历要删除的元素并执行删除操作
                        itemsToDelete.forEach { entityToDelete ->
                            deleteRoomAdvertising(entityToDelete.id) // 调用已有的删除函数
                        }
                    }
                    } catch (e: Exception) {
                        // 弹窗失败时忽略
                    }
                }
            } catch (e: Exception) {
                // 读取失败时忽略
            }
        }
    }

    /**
     * 现有项的处理
     */
    private fun processExistingItem(context: Context, remote: AdvertisingBean, item: AdvertisingBean, requiredDayNum: Int, requiredTotalNum: Int) {
        //获取今天是多少号
        val mCurrentDay = DateTimeUtils.getCurrentDay()

        //当前活动今天展示的次数
        val currentDayCount = item.showDayNum[mCurrentDay] ?: 0
        //当前活动已展示的总次数
        val currentTotalCount = item.showTotalNum

        //接口传过来的-今天规定展示的次数和最多可以展示的次数
        if (currentTotalCount < requiredTotalNum && currentDayCount < requiredDayNum) {

            // Example: with popupTimes 3, dailyPopupTimes 1, a total of 2 and 0 shows today, the
            // dialog is shown and the counts become 1 today and 3 in total; a second pass on the
            // same day finds 1 not below 1 and shows nothing.
            showAdvertisingDialog(context, remote)//弹窗


            //准备修改数据库的
            item.showDayNum[mCurrentDay] = currentDayCount + 1
            // These fields are changed on the snapshot object itself, and that object is then
            // passed to the update.
            item.showTotalNum = currentTotalCount + 1

            //更新
            upDateAdvertising(item)

        }
    }


    /**
     * 新项的处理啊
     */
    private fun processNewItem(context: Context, bean: AdvertisingBean) {
        // 逻辑：处理只存在于传入的列表但不存在于数据库中的项
        showAdvertisingDialog(context, bean)

        //获取当前活动的日期
        val mCurrentDay = DateTimeUtils.getCurrentDay()
        // 创建 HashMap 并添加键值对
        val map: HashMap<String, Int> = HashMap()
        // The key is the day string from DateTimeUtils.getCurrentDay, the same key
        // processExistingItem reads.
        map[mCurrentDay] = 1
        bean.showDayNum = map
        bean.showTotalNum = 1

        //准备插入数据库
        insertAdvertising(bean)
    }

    /**
     * 显示活动弹窗
     */
    private fun showAdvertisingDialog(context: Context, bean: AdvertisingBean) {
        // A new item is shown without checking its limits; only the counts stored afterwards limit
        // later showings.
        AdvertisingDialog(bean, context)
            .show()
    }

    /**
     * 插入数据
     */
    fun insertAdvertising(advertisingBean: AdvertisingBean) {
        // The call returns before the row is written, so a quick follow-up compareAdvertising may
        // still treat the bean as new.
        coroutineScope.launch {
            try {
                mAppDatabase.AdvertisingDao().insertAdvertising(advertisingBean)
            } catch (e: Exception) {
                // 插入失败时忽略
            }
        }
    }

    /**
     * 更新数据
     */
    fun upDateAdvertising(advertisingBean: AdvertisingBean) {
        // Replaces the stored row with the bean's current counts.
        coroutineScope.launch {
            try {
                mAppDatabase.AdvertisingDao().updateAdvertising(advertisingBean)
            } catch (e: Exception) {
                // 更新失败时忽略
            }
        }
    }

    /**
     * 删除数据
     */
    fun deleteRoomAdvertising(advertisingId: Long) {
        // Deletion is by id alone and is launched without waiting for it to finish.
        coroutineScope.launch {
            try {
                mAppDatabase.AdvertisingDao().deleteAdvertisingById(advertisingId)

            } catch (e: Exception) {
                // 删除失败时忽略
            }
        }
    }


    // 取消所有协程的方法
    fun cancelAllCoroutines() {
        // This cancels the shared job, and coroutines launched on coroutineScope afterwards do not
        // run.
        supervisorJob.cancel()
    }

    // 取消现有的任务
    fun resetCoroutineScope() {
        // This has the same effect as cancelAllCoroutines.
        supervisorJob.cancel() // 取消现有的任务
    }

    fun cleanup() {
        // Cancelling the scope cancels the same supervisorJob, so the result matches the two
        // methods above.
        coroutineScope.cancel() // 清理协程
    }
}
