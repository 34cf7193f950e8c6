/*
 * Binds the prescription-detail row of the open-prescription list. On each convert it looks up its
 * child views into fields, wires click listeners, then either hides the drug area (null item or
 * rxCategory 0) or fills it through bindEntity. bindEntity writes the dosage-form and pharmacy
 * label, tags the clickable views with the entity, and rebuilds the two drug containers from
 * rxItemVOS split by drugOrderType before toggling section visibility. onClick reads the entity
 * back from the clicked view's tag and posts EventBus events, so taps do not depend on the view
 * fields, which always point to the most recently bound holder.
 */
package com.jd.dh.app.ui.rx.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity;
import com.jd.dh.app.api.yz.event.GoToEvent;
import com.jd.dh.app.api.yz.event.SelectPharmacyEvent;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity;
import com.jd.dh.app.ui.view.YzRxWmItemView;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 处方详情
 */
public class OpenRxDetailHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrRxDetailEntity> implements View.OnClickListener {

    //处方类别
    private TextView typeTv;
    //处方西药
    private LinearLayout cmContainer, cmContainerLayout;
    /**
     * Label for the section whose rows come from drugs with drugOrderType 2, which go into
     * cmContainer.
     */
    private TextView cmTypeTv;
    /**
     * wmContainer receives the rows for drugOrderType 1, and wmContainerLayout is the section that
     * holds it.
     */
    private LinearLayout wmContainer, wmContainerLayout;
    private TextView wmTypeTv;
    //添加
    private LinearLayout bottomLayout;
    /**
     * Both buttons carry the entity as their tag. A tap posts GoToEvent with typeGoto 3 for
     * addLayout or 5 for addTemplateLayout, but only when a dosage form or pharmacy is set.
     */
    private RelativeLayout addLayout, addTemplateLayout;
    //剂型、药房
    private TextView reagentTv;
    // 剂型及药房+处方所有内容（中西药、中草药）
    private LinearLayout medicalInfoLayout;
    /**
     * The tap target for choosing dosage form and pharmacy. convert tags it in both branches, so
     * it stays clickable even when the drug area is hidden.
     */
    private LinearLayout reagentContainer;

    /**
     * The adapter is only handed to BaseItemBinder; this class keeps no reference of its own.
     */
    public OpenRxDetailHolder(BaseQuickAdapter2 adapter) {
        super(adapter);
    }

    /**
     * Views are fetched again on every call because one binder serves many recycled holders. The
     * fields therefore describe only the holder bound last.
     */
    @Override
    public void convert(BaseViewHolder2 holder, YzOpenOrRxDetailEntity item, int position, boolean selected) {
        typeTv = (TextView) holder.getView(R.id.western_medical_type);
        cmContainer = (LinearLayout) holder.getView(R.id.western_medical_cm_container);
        cmContainerLayout = (LinearLayout) holder.getView(R.id.western_medical_cm_container_layout);
        cmTypeTv = (TextView) holder.getView(R.id.western_medical_cm_type);
        wmContainer = (LinearLayout) holder.getView(R.id.western_medical_wm_container);
        wmContainerLayout = (LinearLayout) holder.getView(R.id.western_medical_wm_container_layout);
        wmTypeTv = (TextView) holder.getView(R.id.western_medical_wm_type);
        bottomLayout = (LinearLayout) holder.getView(R.id.western_medical_bottom_layout);

        addLayout = (RelativeLayout) holder.getView(R.id.western_medical_add_layout);
        addTemplateLayout = (RelativeLayout) holder.getView(R.id.western_medical_add_template_layout);
        reagentTv = (TextView) holder.getView(R.id.open_rx_reagent_tv);
        medicalInfoLayout = (LinearLayout) holder.getView(R.id.open_rx_medical_info_layout);

        reagentContainer = (LinearLayout) holder.getView(R.id.open_rx_reagent_container);
        // Listeners are reassigned on every bind, which replaces the earlier one, so repeated
        // binds leave exactly one listener per view.
        reagentContainer.setOnClickListener(this);

        addLayout.setOnClickListener(this);
        addTemplateLayout.setOnClickListener(this);

        // With a null item the tag becomes null, so onClick's instanceof check fails and a tap
        // posts nothing. With rxCategory 0 the entity is still tagged, so the pharmacy selector
        // works while drugs stay hidden.
        if (item == null || item.rxCategory == 0) {
            medicalInfoLayout.setVisibility(View.GONE);
            reagentContainer.setTag(item);
        } else {
            medicalInfoLayout.setVisibility(View.VISIBLE);
            bindEntity(holder.getContext(), item);
        }
    }

    /**
     * Fills the visible drug area: label text first, then tags for onClick, then either rebuilds
     * the drug rows or, for a null drug list, shows both add buttons and hides both sections.
     */
    private void bindEntity(Context context, YzOpenOrRxDetailEntity entity) {
        setReagentText(entity.chineseHerbalTypeDesc, entity.drugStoreName);
        // onClick reads this tag to copy rxId and the current dosage form and pharmacy into
        // SelectPharmacyEvent.
        reagentContainer.setTag(entity);

        addLayout.setTag(entity);
        addTemplateLayout.setTag(entity);

        List<YzRxDrugEntity> list = entity.rxItemVOS;
        // An empty list still takes this branch: count 0 shows the bottom bar and typeTv, and both
        // sections end up hidden because no rows are added.
        if (list != null) {
            int count = list.size();

            //超过十个药隐藏添加BottomLayout
            if (count >= 10) {
                // The limit counts every item in rxItemVOS, including any whose drugOrderType adds
                // no row. For example, 10 items hide the add bar and 9 show it.
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            //判断有没有药，显示增加药品
            typeTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            // Old rows are removed before new ones are added, so a recycled holder does not show
            // another prescription's drugs or duplicate its own.
            if (cmContainer != null && cmContainer.getChildCount() != 0) {
                cmContainer.removeAllViews();
            }

            if (wmContainer != null && wmContainer.getChildCount() != 0) {
                wmContainer.removeAllViews();
            }

            // Routing is by drugOrderType only: 2 goes to cmContainer, 1 to wmContainer, and any
            // other value gets no row but still counts toward the 10-item limit above.
            for (int i = 0; i < list.size(); i++) {
                YzRxDrugEntity drugEntity = list.get(i);
                if (drugEntity.drugOrderType == 2) {
                    addDrugView(context, cmContainer, drugEntity);
                } else if (drugEntity.drugOrderType == 1) {
                    addDrugView(context, wmContainer, drugEntity);
                }
            }

            // Must run after the loop, since visibility is based on each container's child count
            // once rows are added.
            updateContainerVisibility(cmContainerLayout, cmContainer, cmTypeTv);
            updateContainerVisibility(wmContainerLayout, wmContainer, wmTypeTv);

        } else {
            // Reached only when rxItemVOS is null. The bottom bar and typeTv are not touched here.
            addLayout.setVisibility(View.VISIBLE);
            addTemplateLayout.setVisibility(View.VISIBLE);
            cmContainerLayout.setVisibility(View.GONE);
            wmContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A section is shown, together with its label, when its container has at least one child.
     * Otherwise only the parent is set to GONE and the label keeps its previous visibility.
     */
    private void updateContainerVisibility(LinearLayout parent, LinearLayout container, TextView tv) {
        if (container != null && container.getChildCount() > 0) {
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the parent or context is null. Each row is full width with a 10dp bottom
     * margin, converted to pixels for the device density.
     */
    private void addDrugView(Context context, LinearLayout parent, YzRxDrugEntity drugEntity) {
        if (parent != null && context != null) {
            View itemView = createDrugItemView(context, drugEntity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.bottomMargin = DpiUtils.dpToPx(10.0F);
            parent.addView(itemView, layoutParams);
        }
    }

    /**
     * Both values must be non-empty to show "dosageForm·drugStore" in the dark color. For example,
     * "A" and "B" give "A·B", while any empty or null value shows the "please choose dosage form
     * and pharmacy" prompt in the lighter color.
     */
    private void setReagentText(String dosageFormDesc, String drugStoreName) {

        if (TextUtils.isEmpty(dosageFormDesc) || TextUtils.isEmpty(drugStoreName)) {
            reagentTv.setText("请选择剂型和药房");
            reagentTv.setTextColor(Color.parseColor("#FFCEB894"));
        } else {
            // A fixed locale keeps the output independent of the device's locale setting.
            String str = String.format(Locale.CHINA, "%s·%s", dosageFormDesc, drugStoreName);
            reagentTv.setText(str);
            reagentTv.setTextColor(Color.parseColor("#FF262626"));
        }
    }

    /**
     * Inflates item_western_medical without a parent, so addDrugView supplies the layout params.
     * The drug is bound with true, unlike ReviewRxDetailHolder, which passes false. Returns null
     * when the inflated root is not a YzRxWmItemView.
     */
    private View createDrugItemView(Context context, YzRxDrugEntity drug) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_western_medical, null);
        if (view instanceof YzRxWmItemView) {
            YzRxWmItemView itemView = (YzRxWmItemView) view;
            itemView.bind(drug, true);
            return itemView;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            //防多连点
            return;
        }
        int id = v.getId();
        if (id == R.id.open_rx_reagent_container) {
            if (v.getTag() instanceof YzOpenOrRxDetailEntity) {
                YzOpenOrRxDetailEntity entity = (YzOpenOrRxDetailEntity) v.getTag();

                // rxId is always sent, but the current dosage form, pharmacy id, dosage id and
                // pharmacy name are copied only when chineseHerbalTypeDesc is non-empty. A
                // first-time selection therefore posts just the rxId.
                SelectPharmacyEvent event = new SelectPharmacyEvent();
                event.entity = new SelectDosageFromEntity();
                event.entity.rxId = entity.rxId;
                if (!TextUtils.isEmpty(entity.chineseHerbalTypeDesc)) {
                    event.entity.dosageFrom = entity.chineseHerbalTypeDesc;
                    event.entity.pharmacyId = entity.drugstoreId;
                    event.entity.dosageId = entity.dosageId;
                    event.entity.pharmacyName = entity.drugStoreName;
                }
                EventBus.getDefault().post(event);
            }

        } else if (id == R.id.western_medical_add_layout) {
            if (v.getTag() instanceof YzOpenOrRxDetailEntity) {
                YzOpenOrRxDetailEntity entity = (YzOpenOrRxDetailEntity) v.getTag();
                // Either value being non-empty is enough here, whereas setReagentText shows the
                // prompt unless both are set.
                if (!TextUtils.isEmpty(entity.chineseHerbalTypeDesc) || !TextUtils.isEmpty(entity.drugStoreName)) {
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 3;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showToast("请选择剂型和药房");
                }

            }
        } else if (id == R.id.western_medical_add_template_layout) {
            if (v.getTag() instanceof YzOpenOrRxDetailEntity) {
                YzOpenOrRxDetailEntity entity = (YzOpenOrRxDetailEntity) v.getTag();
                if (!TextUtils.isEmpty(entity.chineseHerbalTypeDesc) || !TextUtils.isEmpty(entity.drugStoreName)) {
                    GoToEvent event = new GoToEvent();
                    // Same check as the add-drug button, posting typeGoto 5 instead of 3.
                    event.typeGoto = 5;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showToast("请选择剂型和药房");
                }

            }
        }
    }

}
