/*
 * Binds each feedback reply to a row with a title chosen from its replyCode, its reply time and
 * its reply text.
 */
package com.jd.dh.app.ui.feedback.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.Bean.FeedbackEntity
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2
import com.jd.yz.R

class FeedReplyAdapter(recyclerView: RecyclerView, data: List<FeedbackEntity.FeedbackReply>) : BaseQuickAdapter2<FeedbackEntity.FeedbackReply, BaseViewHolder2>(recyclerView, R.layout.item_reply_feedback_detail, data) {

    override fun convert(helper: BaseViewHolder2, item: FeedbackEntity.FeedbackReply, position: Int, isScrolling: Boolean) {
        // Only replyCode 1 gets the customer-service title. Codes 2 and 3, and any other value,
        // all fall through to the same follow-up title.
        val title = when (item.replyCode) {
            1 -> {
                "客服回复："
            }
            2 -> {
                "追加回复："
            }
            3 -> {
                "追加回复："
            }
            else -> {
                "追加回复："
            }
        }
        helper.setText(R.id.tv_type_relay_item, title)
        helper.setText(R.id.tv_time_replay_item, item.replyTime)
        helper.setText(R.id.tv_content_replay_item,item.feedbackReply)
    }

}
