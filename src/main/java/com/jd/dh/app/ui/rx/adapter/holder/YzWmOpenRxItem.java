/*
 * Binds the open-prescription row of a recycler list: it shows the chosen dosage form and
 * pharmacy, lists the prescription's drugs in two groups, and turns taps into EventBus events.
 * convert fetches every child view from the holder on each bind. It then fills them through
 * bindData2View when the entity has a nonzero rxCategory, or hides the drug info block. Drugs with
 * drugOrderType 2 go into one container and all others into the second, each row inflated and
 * bound by getOpenRxItemView. onClick reads the bound entity back from the tapped view's tag, so a
 * tap only acts after the bind has stored the entity as that view's tag.
 */
package com.jd.dh.app.ui.rx.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity;
import com.jd.dh.app.api.yz.event.GoToEvent;
import com.jd.dh.app.api.yz.event.SelectPharmacyEvent;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity;
import com.jd.dh.app.ui.view.YzRxWmItemView;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class YzWmOpenRxItem
        extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrRxDetailEntity>
        implements View.OnClickListener {


    private LinearLayout mCMLayout;
    private LinearLayout mCMContainer;
    private TextView mCMType;
    private LinearLayout mWmLayout;
    private LinearLayout mWmContainer;
    private TextView mWmType;
    private TextView mType;
    private FrameLayout mWmAddView;

    private TextView openRxReagentTv;
    private LinearLayout openRxMedicalInfo;
    private LinearLayout openRxReagentContainer;


    public YzWmOpenRxItem(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * View references and listeners are set again on every bind because the same holder can be
     * reused for different rows. With rxCategory 0 the info block is hidden, but the reagent
     * container still gets the item as its tag. A tap there can then still post a pharmacy
     * selection when item is not null.
     */
    @Override
    public void convert(BaseViewHolder holder, YzOpenOrRxDetailEntity item, int position, boolean isScrolling) {
        mType = (TextView) holder.getView(R.id.western_medical_type);
        //中成药
        mCMContainer = (LinearLayout) holder.getView(R.id.western_medical_cm_container);
        mCMLayout = (LinearLayout) holder.getView(R.id.western_medical_cm_container_layout);
        mCMType = (TextView) holder.getView(R.id.western_medical_cm_type);
        //西药
        mWmContainer = (LinearLayout) holder.getView(R.id.western_medical_wm_container);
        mWmLayout = (LinearLayout) holder.getView(R.id.western_medical_wm_container_layout);
        mWmType = (TextView) holder.getView(R.id.western_medical_wm_type);

        mWmAddView = (FrameLayout) holder.getView(R.id.western_medical_add_layout);

        //剂型与药房
        openRxReagentTv = (TextView) holder.getView(R.id.open_rx_reagent_tv);
        openRxMedicalInfo = (LinearLayout) holder.getView(R.id.open_rx_medical_info_layout);
        openRxReagentContainer = (LinearLayout) holder.getView(R.id.open_rx_reagent_container);

        openRxReagentContainer.setOnClickListener(this);
        mWmAddView.setOnClickListener(this);
        if (item != null && item.rxCategory != 0) {
            openRxMedicalInfo.setVisibility(View.VISIBLE);
            bindData2View(holder.getContext(), item);
        } else {
            openRxMedicalInfo.setVisibility(View.GONE);
            openRxReagentContainer.setTag(item);
        }
    }

    /**
     * The item is stored as tag on both clickable views for onClick. The add button hides at 10 or
     * more drugs: 9 drugs keep it visible, 10 hide it. Both containers are emptied before
     * refilling because a recycled view still holds the rows of its last bind.
     */
    private void bindData2View(Context context, YzOpenOrRxDetailEntity item) {
        showMedicalStore(item.chineseHerbalTypeDesc, item.drugStoreName);

        openRxReagentContainer.setTag(item);
        mWmAddView.setTag(item);
        List<YzRxDrugEntity> yzRxItemVOS = item.rxItemVOS;
        if (yzRxItemVOS != null) {
            int medicineSize = yzRxItemVOS.size();
            // 最多 10 种药品
            if (medicineSize >= 10) {
                mWmAddView.setVisibility(View.GONE);
            } else {
                mWmAddView.setVisibility(View.VISIBLE);
            }
            // The type hint shows only when the list exists and is empty.
            mType.setVisibility(medicineSize == 0 ? View.VISIBLE : View.GONE);
            if (mCMContainer != null && mCMContainer.getChildCount() != 0) {
                mCMContainer.removeAllViews();
            }
            if (mWmContainer != null && mWmContainer.getChildCount() != 0) {
                mWmContainer.removeAllViews();
            }
            // drugOrderType 2 routes to the first container; every other value, including 0, goes
            // to the second.
            for (YzRxDrugEntity patentItem : yzRxItemVOS) {
                if (patentItem.drugOrderType == 2) {
                    addOpenRxItemView(context, mCMContainer, patentItem);
                } else {
                    addOpenRxItemView(context, mWmContainer, patentItem);
                }
            }
            // Visibility is decided after filling, from each container's child count, so a group
            // with no drugs collapses.
            checkVisibleView(mCMLayout, mCMContainer, mCMType);
            checkVisibleView(mWmLayout, mWmContainer, mWmType);
        } else {
            // With no drug list the add button stays available and both groups are hidden.
            mWmAddView.setVisibility(View.VISIBLE);
            mCMLayout.setVisibility(View.GONE);
            mWmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the container has at least one child, both the group and its title are shown. Otherwise
     * only the group is hidden and the title keeps whatever visibility it had.
     */
    private void checkVisibleView(LinearLayout layout, LinearLayout container, TextView textView) {
        if (container != null && container.getChildCount() > 0) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each drug row fills the width, wraps its height and gets a 10 dp bottom margin. Nothing is
     * added when the container or context is null.
     */
    private void addOpenRxItemView(Context context, LinearLayout container, YzRxDrugEntity patentItem) {
        if (container != null && context != null) {
            View itemView = getOpenRxItemView(context, patentItem);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DpiUtils.dpToPx(10f);
            container.addView(itemView, layoutParams);
        }
    }

    /**
     * Only when both strings are non-empty is the text joined with a middle dot, e.g. "A" and "B"
     * give "A·B". Otherwise a prompt to pick dosage form and pharmacy is shown, in a different
     * colour from the filled text.
     */
    private void showMedicalStore(String from, String pharmacyName) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(pharmacyName)) {
            openRxReagentTv.setText("请选择剂型和药房");
            openRxReagentTv.setTextColor(Color.parseColor("#FFCEB894"));
        } else {
            String str = String.format(Locale.CHINA, "%s·%s", from, pharmacyName);
            openRxReagentTv.setText(str);
            openRxReagentTv.setTextColor(Color.parseColor("#FF262626"));
        }

    }

    /**
     * Inflates without a parent, so the layout params come from addOpenRxItemView. result stays
     * null if the inflated root is not a YzRxWmItemView. The second bind argument is true here,
     * whereas the review holder passes false.
     */
    private View getOpenRxItemView(Context context, YzRxDrugEntity patentItem) {
        View result = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_western_medical, null);
        if (view instanceof YzRxWmItemView) {
            result = view;
            ((YzRxWmItemView) result).bind(patentItem, true);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Taps inside the fast-double-click window are ignored.
        if (!KeyBoardUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.open_rx_reagent_container://剂型与药房
                    // The event always carries the rxId. The current dosage form, pharmacy and
                    // dosage IDs are copied only when a dosage form description is set, so a first
                    // selection sends just the rxId.
                    if (v.getTag() instanceof YzOpenOrRxDetailEntity) {
                        YzOpenOrRxDetailEntity item = (YzOpenOrRxDetailEntity) v.getTag();
                        SelectPharmacyEvent evt = new SelectPharmacyEvent();
                        evt.entity = new SelectDosageFromEntity();
                        evt.entity.rxId = item.rxId;
                        if (!TextUtils.isEmpty(item.chineseHerbalTypeDesc)) {
                            evt.entity.dosageFrom = item.chineseHerbalTypeDesc;
                            evt.entity.pharmacyId = item.drugstoreId;
                            evt.entity.dosageId = item.dosageId;
                            evt.entity.pharmacyName = item.drugStoreName;
                        }
                        EventBus.getDefault().post(evt);
                    }
                    break;
                case R.id.western_medical_add_layout://添加药品
                    if (v.getTag() instanceof YzOpenOrRxDetailEntity) {
                        YzOpenOrRxDetailEntity item = (YzOpenOrRxDetailEntity) v.getTag();
                        // The toast blocks adding only when both dosage form and pharmacy name are
                        // empty. If either is set, a GoToEvent with typeGoto 3 is posted.
                        if (TextUtils.isEmpty(item.chineseHerbalTypeDesc) && TextUtils.isEmpty(item.drugStoreName)) {
                            ToastUtil.show("请选择剂型和药房");
                        } else {
                            GoToEvent evt = new GoToEvent();
                            evt.typeGoto = 3;
                            EventBus.getDefault().post(evt);
                        }
                    }
                    break;
            }
        }
    }
}
