/*
 * Shows quick inquiries as patient rows followed by one closing footer row. setDataList replaces
 * the data and refreshes everything. The adapter then reports one extra item past the data, which
 * getItemViewType marks as the footer and onCreateViewHolder inflates from a separate layout. Each
 * data row's holder fills its name, gender, age, unread marker, order time, description and one
 * visit-type label from the bean at its position. It also forwards row taps, with that bean, to
 * the registered click listener.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.Bean.DiagLabelEntity;
import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

import java.util.List;

public class QuickInquiryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for data rows; ITEM_TYPE_TIPS marks the single footer row placed after them.
     */
    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_TIPS = 2;

    /**
     * Assigned only by setDataList and held by reference, so later changes to the caller's list
     * appear after the next refresh.
     */
    private List<QuickInquiryBean> mDataList;
    private OnQuickInquiryClickListener mOnInquiryClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_NORMAL) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_inquiry_recycler, parent, false);
            holder = new QuickInquiryItemViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_inquiry_recycler_footer, parent, false);
            holder = new NotMoreDataItemViewHolder(convertView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders bind nothing, so only data rows read the list; their positions run from 0
        // to size minus one because the footer takes the last index.
        if (holder instanceof QuickInquiryItemViewHolder) {
            QuickInquiryBean inquiryBean = mDataList.get(position);
            ((QuickInquiryItemViewHolder) holder).setQuickInquiryEntity(inquiryBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, so the footer appears only alongside data;
        // for 3 beans the count is 4.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 beans, position 3 gets ITEM_TYPE_TIPS and
        // positions 0 to 2 get ITEM_TYPE_NORMAL.
        return position == getItemCount() - 1 ? ITEM_TYPE_TIPS : ITEM_TYPE_NORMAL;
    }

    /**
     * 设置列表数据并刷新
     * @param datalist 问诊列表数据
     */
    public void setDataList(List<QuickInquiryBean> datalist) {
        mDataList = datalist;
        notifyDataSetChanged();
    }

    public void setOnInquiryClickListener(OnQuickInquiryClickListener listener) {
        mOnInquiryClickListener = listener;
    }

    public interface OnQuickInquiryClickListener {
        /**
         * 点击inquiry的时候的回调
         * @param adapter 适配器实例
         * @param position 点击的位置
         * @param quickInquiryBean 当前实体
         */
        void onQuickInquiryClick(RecyclerView.Adapter adapter, int position, QuickInquiryBean quickInquiryBean);
    }

    public class QuickInquiryItemViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_emergency)
        ImageView mEmergency;
        @BindView(R.id.tv_age)
        TextView mAgeView;
        @BindView(R.id.tv_name)
        TextView mNameView;
        @BindView(R.id.tv_gender)
        TextView mGenderView;
        @BindView(R.id.iv_unread_flag)
        ImageView mUnreadFlagView;
        @BindView(R.id.tv_order_time)
        TextView mOrderTimeView;
        @BindView(R.id.tv_desc)
        TextView mDescView;
        @BindView(R.id.ll_label_list)
        LinearLayout labelListView;

        public QuickInquiryItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the item layout; this must happen before
            // setQuickInquiryEntity touches them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means the holder has no layout position at the moment, so the tap is
                    // dropped.
                    int position = getLayoutPosition();
                    if (position == -1) {
                        return;
                    }

                    // The size check keeps the tap from indexing past the data list.
                    if (mOnInquiryClickListener != null && position < mDataList.size()) {
                        mOnInquiryClickListener.onQuickInquiryClick(QuickInquiryListAdapter.this, position, mDataList.get(position));
                    }
                }
            });
        }

        void setQuickInquiryEntity(QuickInquiryBean entity) {
            // Hidden first because holders are reused; it is shown only when some special label
            // has style 1.
            mEmergency.setVisibility(View.GONE);
            for (DiagLabelEntity tagList : entity.specialLabels) {
                if (tagList.style == 1) {
                    mEmergency.setVisibility(View.VISIBLE);
                    break;
                }
            }
            mNameView.setText(entity != null ? entity.patientName : itemView.getContext().getString(R.string.app_num_placeholder));
            mGenderView.setText(
                    entity != null ? (entity.patientSex == 1 ? itemView.getContext().getString(R.string.ddtl_male) : itemView.getContext().getString(R.string.ddtl_female)) :
                            itemView.getContext().getString(R.string.app_num_placeholder)
            );
            mAgeView.setText(entity != null ? entity.patientAgeString : itemView.getContext().getString(R.string.app_num_placeholder));

            // The unread marker shows unless the bean is marked read.
            mUnreadFlagView.setVisibility(entity != null && entity.readed ? View.GONE : View.VISIBLE);

            mOrderTimeView.setText(entity != null ? entity.orderTime : itemView.getContext().getString(R.string.app_time_placeholder));

            //病情描述
            String desc = itemView.getContext().getString(R.string.illness_desc_format, entity != null && !TextUtils.isEmpty(entity.diseaseDesc) ? entity.diseaseDesc :
                    itemView.getContext().getString(R.string.app_num_placeholder));
            // Only the first five characters of the formatted description get the parsed colour;
            // the rest keeps the view's own text colour.
            SpannableString spanStrBuilder = new SpannableString(desc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999BAA"));
            spanStrBuilder.setSpan(colorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mDescView.setText(spanStrBuilder);


            // 就诊类型标签
            labelListView.setVisibility(View.VISIBLE);
            // Old children are removed because a recycled holder would otherwise collect labels;
            // exactly one label view is added back on each bind.
            labelListView.removeAllViews();
            labelListView.setVisibility(View.VISIBLE);
            final View view = LayoutInflater.from(labelListView.getContext()).inflate(R.layout.list_item_quick_inquiry_label, null, false);
            TextView labelText = (TextView) view.findViewById(R.id.tv_label);
            // The label's content comes from the bean's diagType through the shared
            // InquiryConstants helper.
            InquiryConstants.setInquiryLabeContent(labelText,entity.diagType,2.0F,"");
            labelListView.addView(view);

        }
    }

    /**
     * Footer row holder; it binds no data and has no click handling.
     */
    public class NotMoreDataItemViewHolder extends BaseViewHolder {
        public NotMoreDataItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
