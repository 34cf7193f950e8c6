/*
 * Shows the chat drawer's operation buttons, each with an icon, title and optional badge, and
 * turns a tap into a string tag sent to a listener. A button is identified by its enabled icon
 * resource: onBindViewHolder captures it, and the click handler looks it up in the scrollable-area
 * table when canScroll is set and in the pinned-area table otherwise. The pinned more/collapse
 * button also swaps its own icon and title and flips shouldOpen, which every listener call
 * carries. updateItemEnabled finds a button by the same icon id.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.dh.app.ui.inquiry.fragment.ChattingDrawerBean;
import com.jd.yz.R;

import java.util.Iterator;
import java.util.List;

public class IMOperationBarAdapter extends RecyclerView.Adapter<IMOperationBarAdapter.VH> {

    /**
     * These are the tags passed to the listener, and canScroll decides whether a tap yields a
     * pinned tag or a scrollable tag.
     */
    public static final String OPT_PINNED_1 = "opt_pinned_1";   //开处方
    public static final String OPT_PINNED_2 = "opt_pinned_2";   //电话咨询
    public static final String OPT_PINNED_3 = "opt_pinned_3";   //快捷回复
    public static final String OPT_PINNED_4 = "opt_pinned_4";   //收起 or 更多功能
    public static final String OPT_PINNED_5 = "opt_pinned_5";   //贴剂
    public static final String OPT_SCROLLABLE_1 = "opt_scrollable_1";   //结束问诊
    public static final String OPT_SCROLLABLE_2 = "opt_scrollable_2";   //问诊单
    public static final String OPT_SCROLLABLE_3 = "opt_scrollable_3";   //免费义诊包
    public static final String OPT_SCROLLABLE_4 = "opt_scrollable_4";   //量表
    public static final String OPT_SCROLLABLE_5 = "opt_scrollable_5";   //发送图片
    public static final String OPT_SCROLLABLE_6 = "opt_scrollable_6";   //复诊
    public static final String OPT_SCROLLABLE_7 = "opt_scrollable_7";   //退款
    public static final String OPT_SCROLLABLE_8 = "opt_scrollable_8";   //患者教育
    public static final String OPT_SCROLLABLE_9 = "opt_scrollable_9";   //视频素材


    /**
     * Fixed for the adapter's life, so one instance serves one area and only that area's icon
     * table is checked on click.
     */
    private boolean canScroll;   //运维物料区域是否可以滑动
    /**
     * Starts false. The first tap on the more button sets the collapse icon and title and then
     * turns this true, so the listener gets true. The next tap restores the more icon and turns it
     * false.
     */
    private boolean shouldOpen = false;  //控制“更多功能”与”收起“图标的切换开关；（前提是“更多功能”与”收起“是放在顶部pinned区域）

    private OnDrawerItemClickListener listener;
    /**
     * Held by reference; the click handler and updateItemEnabled change its beans in place and
     * then refresh the whole list.
     */
    private List<ChattingDrawerBean> list;

    public IMOperationBarAdapter(boolean canScroll, List<ChattingDrawerBean> list, OnDrawerItemClickListener listener) {
        this.canScroll = canScroll;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_im_operation_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final int realPosition = position;
        final ChattingDrawerBean item = list.get(realPosition);

        // A disabled button shows disabledImageRes and title color #80666666, the same gray at
        // about half opacity.
        holder.image.setImageResource(item.isEnabled ? item.imageRes: item.disabledImageRes);
        holder.title.setText(item.title);

        holder.title.setTextColor(item.isEnabled ?
                Color.parseColor("#FF666666") : Color.parseColor("#80666666"));

        holder.badge.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);

        // The enabled icon is captured even for a disabled button because the click tables are
        // keyed by imageRes, and a rebind after the more/collapse swap captures the new icon.
        final int enabledImageRes = item.imageRes;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optTag = null;
                // If the icon matches no case in the chosen table, optTag stays null and is still
                // passed to the listener for an enabled button.
                if (canScroll) {
                    //滑动区域内
                    switch (enabledImageRes) {
                        case R.drawable.ic_im_drawer_end_chat: //结束问诊
                            optTag = OPT_SCROLLABLE_1;
                            break;
                        case R.drawable.ic_im_drawer_inquire_table:  //问诊单
                            optTag = OPT_SCROLLABLE_2;
                            break;
                        case R.drawable.ic_im_drawer_free_bag: //免费义诊包
                            optTag = OPT_SCROLLABLE_3;
                            break;
                        case R.drawable.ic_im_drawer_scale_table: //量表
                            optTag = OPT_SCROLLABLE_4;
                            break;
                        case R.drawable.ic_im_drawer_send_image: //发送图片
                            optTag = OPT_SCROLLABLE_5;
                            break;
                        case R.drawable.ic_im_drawer_follow_up:  //复诊
                            optTag = OPT_SCROLLABLE_6;
                            break;
                        case R.drawable.ic_im_drawer_refund: // 退款
                            optTag = OPT_SCROLLABLE_7;
                            break;
                        case R.drawable.ic_im_drawer_patient_teach:  //患者教育
                            optTag = OPT_SCROLLABLE_8;
                            break;
                        case R.drawable.ic_patient_material_video: //视频素材
                            optTag = OPT_SCROLLABLE_9;
                            break;
                    }
                } else {
                    //固定区域内
                    switch (enabledImageRes) {
                        case R.drawable.ic_im_drawer_open_rx:  //开处方
                            optTag = OPT_PINNED_1;
                            break;
                        case R.drawable.ic_im_drawer_phone: // 电话咨询
                            optTag = OPT_PINNED_2;
                            break;
                        case R.drawable.ic_im_drawer_quick_reply: //快捷回复
                            optTag = OPT_PINNED_3;
                            break;
                        case R.drawable.ic_im_drawer_collapse:
                        case R.drawable.ic_im_drawer_more: //展开与收起（更多功能）
                            optTag = OPT_PINNED_4;
                            ChattingDrawerBean collapseBean = list.get(realPosition);
                            // Rewriting imageRes means the rebind captures the other icon of the
                            // pair, so the same case keeps matching on the next tap.
                            collapseBean.imageRes = shouldOpen?  R.drawable.ic_im_drawer_more : R.drawable.ic_im_drawer_collapse;
                            collapseBean.title = shouldOpen ? "更多功能" : "收起";
                            //更新icon
                            notifyDataSetChanged();
                            // This flip comes after the icon change, so the icon chosen above
                            // reflects the state before the tap and the listener below receives
                            // the new state.
                            shouldOpen = !shouldOpen;
                            break;
                        case R.drawable.ic_im_drawer_plaster: //贴剂
                            optTag = OPT_PINNED_5;
                            break;
                    }
                }

                // The badge is cleared on any tap, even on a disabled button, but the listener is
                // called only when the button is enabled.
                if (item.showBadge) {
                    IMOperationBarAdapter.this.list.get(realPosition).showBadge = false;
                    IMOperationBarAdapter.this.notifyDataSetChanged();
                }

                if (item.isEnabled && listener != null) {
                    listener.onDrawerItemClick(optTag, shouldOpen);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnDrawerItemClickListener {
        void onDrawerItemClick(String optTag, boolean shouldOpen);
    }

    /**
     * 是否可用
     * @param imageRes
     * @param enabled
     */
    public void updateItemEnabled(int imageRes, boolean enabled) {
        // Returns without any change when the list is null or empty.
        if (list == null || list.size() < 1) {
            return;
        }
        for (ChattingDrawerBean bean : list) {
            // The match uses the current imageRes, so for the more/collapse button the caller must
            // pass whichever icon it shows now. Only the first matching bean is updated before the
            // refresh.
            if (imageRes == bean.imageRes) {
                bean.isEnabled = enabled;
                notifyDataSetChanged();
                return;
            }
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        View badge;

        VH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_operation_icon);
            title = itemView.findViewById(R.id.tv_operation_name);
            badge = itemView.findViewById(R.id.v_operation_badge);
        }
    }
}
