/*
 * Shows one drug of a prescription as a list row and lets the user edit or delete it.
 * onFinishInflate looks up the child views, and bind then copies a YzRxDrugEntity's name, sale
 * status, spec, price, usage, amount and remark into them. The edit icon opens
 * YzMedicalUsageActivity with the drug's ids. The delete icon asks for confirmation, then asks the
 * repository to delete that prescription line; on success it posts a TemplateIdHolder carrying the
 * prescription id on the default EventBus. Both actions do nothing until bind has stored an
 * entity.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

public class YzRxWmItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private Resources resources;

    private TextView nameView;
    private TextView shelfView;
    private TextView specView;
    private TextView priceView;
    private TextView usageView;
    private TextView numView;
    private TextView descView;
    private RelativeLayout descLayout;
    private ImageView editButton;
    private ImageView deleteButton;

    private YzRxDrugEntity drugEntity;
    /**
     * Each row view creates its own repository instance and uses it only for the delete request.
     */
    YZOpenRxRepository repository = new YZOpenRxRepository();

    /**
     * This is the constructor used for XML inflation. Child views cannot be looked up here because
     * they are not attached yet, so that waits for onFinishInflate.
     */
    public YzRxWmItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id below must exist in the inflated layout. A missing edit or delete view would
        // make findViewById return null, and the setOnClickListener call would then throw.
        nameView = findViewById(R.id.item_medical_name);
        shelfView = findViewById(R.id.item_medical_shelf);
        specView = findViewById(R.id.item_medical_spec);
        priceView = findViewById(R.id.item_medical_price);
        usageView = findViewById(R.id.item_medical_usage);
        numView = findViewById(R.id.item_medical_num);
        editButton = findViewById(R.id.item_medical_edit);
        // Both icons share this view as their listener, and onClick tells them apart by id.
        editButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.item_medical_delete);
        deleteButton.setOnClickListener(this);
        descView = findViewById(R.id.item_medical_desc);
        descLayout = findViewById(R.id.item_medical_desc_layout);
    }

    /**
     * The order matters: setActionsVisible runs before setNameAndStatus, because the latter may
     * hide the edit icon again for a drug that is not on sale. Calling them the other way round
     * would re-show it. The price and the amount both use drugItem as their unit text.
     */
    public void bind(YzRxDrugEntity item, boolean editShow) {
        drugEntity = item;
        setActionsVisible(editShow);
        setNameAndStatus(item.drugName, item.sellStatus);
        setSpec(item.specification);
        setPrice(item.skuPrice, item.drugItem);
        setUsage(item.usageDosage);
        setNum(item.drugAmount, item.drugItem);
        setDesc(item.remark);
    }

    private void setActionsVisible(boolean editShow) {
        editButton.setVisibility(editShow ? VISIBLE : GONE);
        deleteButton.setVisibility(editShow ? VISIBLE : GONE);
    }

    private void setNameAndStatus(String name, int status) {
        nameView.setText(name);
        // Only status 1 counts as on sale. Any other value shows the shelf label and hides the
        // edit icon, but the delete icon keeps whatever setActionsVisible gave it.
        boolean sell = status == 1;
        shelfView.setVisibility(sell ? GONE : VISIBLE);
        if (!sell) {
            editButton.setVisibility(GONE);
        }
    }

    private void setPrice(String value, String unit) {
        // The price is plain string concatenation before it is placed into the wm_rx_price format.
        // For example, "12.5" and "盒" become "12.5元/盒".
        String price = value + "元/" + unit;
        priceView.setText(resources.getString(R.string.wm_rx_price, price));
    }

    private void setSpec(String value) {
        specView.setText(resources.getString(R.string.wm_rx_spec, value));
    }

    private void setUsage(String value) {
        usageView.setText(value);
    }

    private void setNum(int value, String unit) {
        // An int plus a String concatenates, so an amount of 2 with unit "盒" gives "2盒" before
        // formatting with wm_rx_num.
        String num = value  + unit;
        numView.setText(resources.getString(R.string.wm_rx_num, num));
    }

    private void setDesc(String value) {
        // TextUtils.isEmpty treats null and "" the same, so either one hides the whole remark
        // layout rather than showing an empty row.
        if (!TextUtils.isEmpty(value)) {
            descLayout.setVisibility(VISIBLE);
            descView.setText(value);
        } else {
            descLayout.setVisibility(GONE);
        }
    }

    private void openMedicalUsage() {
        if (drugEntity == null) {
            return;
        }
        // Only the ids and the manufacturer are passed as extras; the entity itself is not put
        // into the intent.
        Intent intent = new Intent(context, YzMedicalUsageActivity.class);
        intent.putExtra("drugId", drugEntity.drugId);
        intent.putExtra("rxId", drugEntity.rxId);
        intent.putExtra("diagId", drugEntity.diagId);
        intent.putExtra("drugManufacturer", drugEntity.manufacturer);
        context.startActivity(intent);
    }

    private void deleteDrug() {
        if (drugEntity == null) {
            return;
        }
        // The delete call is keyed by both the prescription id and the line's rxDetailId. Errors
        // are left to DefaultErrorHandlerSubscriber.
        repository.singleDrugDelete(drugEntity.rxId, drugEntity.rxDetailId)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // The field is read again when the result arrives, not at request time, so
                        // the null check guards that later read. Nothing is posted when the result
                        // is false.
                        if (success && drugEntity != null) {
                            TemplateIdHolder holder = new TemplateIdHolder(drugEntity.rxId);
                            EventBus.getDefault().post(holder);
                        }
                    }

                    @Override
                    public void onErrorCompleted() {

                    }
                });
    }

    /**
     * The drug is deleted only from the right-hand button's listener. null is passed in the slot
     * just before the confirming listener.
     */
    private void confirmDelete() {
        DialogUtils.showConfirmDialog(context, R.string.delete_medical_dialog_title,
                R.string.cancel, R.string.delete_medical_dialog_btn_right,
                null, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // deleteDrug only starts the request; the dialog is dismissed without
                        // waiting for its result.
                        deleteDrug();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_medical_edit) {
            openMedicalUsage();
        } else if (id == R.id.item_medical_delete) {
            confirmDelete();
        }
    }
}
