/*
 * Shows one drug of a prescription template as a list row with edit and delete actions, using the
 * same layout ids as the prescription row. bind fills the views from a WmTpOpDrug. Editing opens
 * YzMedicalUsageActivity with the drug id, the template id and a YzMedicalUsageDetailEntity built
 * by DrugConverter. Deleting makes no request; after confirmation it posts a UsageDetailHolder on
 * the default EventBus that carries only the drug id, and whatever subscribes to that event
 * handles the removal. bind must be called before either action does anything.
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
import com.jd.dh.app.DrugConverter;
import com.jd.dh.app.api.template.WmTpOpDrug;
import com.jd.dh.app.ui.prescription.template.event.UsageDetailHolder;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

public class YzTpWmItemView extends LinearLayout implements View.OnClickListener {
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

    private WmTpOpDrug drug;

    /**
     * This constructor is used by XML inflation. The child views are looked up later, in
     * onFinishInflate, once they exist.
     */
    public YzTpWmItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameView = findViewById(R.id.item_medical_name);
        shelfView = findViewById(R.id.item_medical_shelf);
        specView = findViewById(R.id.item_medical_spec);
        priceView = findViewById(R.id.item_medical_price);
        usageView = findViewById(R.id.item_medical_usage);
        numView = findViewById(R.id.item_medical_num);
        // A layout without the edit or delete id would leave this null, and setOnClickListener
        // would then throw.
        editButton = findViewById(R.id.item_medical_edit);
        editButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.item_medical_delete);
        deleteButton.setOnClickListener(this);
        descView = findViewById(R.id.item_medical_desc);
        descLayout = findViewById(R.id.item_medical_desc_layout);
    }

    /**
     * setActionsVisible must run before setNameAndStatus so that a drug not on sale keeps its edit
     * icon hidden. packageUnit serves as the unit for both the price and the amount.
     */
    public void bind(WmTpOpDrug item, boolean editShow) {
        drug = item;
        setActionsVisible(editShow);
        setNameAndStatus(item.drugName, item.sellStatus);
        setSpec(item.specification);
        setPrice(item.sellPrice, item.packageUnit);
        setUsage(item.usageDosage);
        setNum(item.drugAmount, item.packageUnit);
        setDesc(item.remark);
    }

    private void setActionsVisible(boolean editShow) {
        editButton.setVisibility(editShow ? VISIBLE : GONE);
        deleteButton.setVisibility(editShow ? VISIBLE : GONE);
    }

    private void setNameAndStatus(String name, int status) {
        nameView.setText(name);
        // Any sellStatus other than 1 shows the shelf label and hides the edit icon; delete stays
        // as editShow set it.
        boolean sell = status == 1;
        shelfView.setVisibility(sell ? GONE : VISIBLE);
        if (!sell) {
            editButton.setVisibility(GONE);
        }
    }

    private void setPrice(double value, String unit) {
        // A double concatenates through Double.toString, so 12.5 gives "12.5元/盒" and 12 gives
        // "12.0元/盒".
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
        // The int amount and the unit join as text, for example 3 and "盒" give "3盒".
        String num = value  + unit;
        numView.setText(resources.getString(R.string.wm_rx_num, num));
    }

    private void setDesc(String value) {
        // A null or empty remark hides the whole remark layout.
        if (!TextUtils.isEmpty(value)) {
            descLayout.setVisibility(VISIBLE);
            descView.setText(value);
        } else {
            descLayout.setVisibility(GONE);
        }
    }

    private void openMedicalUsage() {
        if (drug == null) {
            return;
        }
        Intent intent = new Intent(context, YzMedicalUsageActivity.class);
        // The whole drug is converted so the activity receives its current usage details along
        // with the two ids. putExtra only accepts such an object if its type is Serializable or
        // Parcelable.
        YzMedicalUsageDetailEntity entity = DrugConverter.wmTpOpDrugToUsageDetail(drug);
        intent.putExtra("drugId", drug.drugId);
        intent.putExtra("templateId", drug.rxTemplateId);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    private void deleteTemplateDrug() {
        if (drug == null) {
            return;
        }
        // A new entity is sent with only drugId set, so subscribers can match the drug only by its
        // id.
        YzMedicalUsageDetailEntity entity = new YzMedicalUsageDetailEntity();
        entity.drugId = drug.drugId;
        // 2 is the action code passed to UsageDetailHolder together with the entity.
        UsageDetailHolder holder = new UsageDetailHolder(2, entity);
        // The event goes to the default bus. This view does not change itself; any update comes
        // from the subscribers.
        EventBus.getDefault().post(holder);
    }

    private void confirmDelete() {
        DialogUtils.showConfirmDialog(context, R.string.delete_medical_dialog_title,
                R.string.cancel, R.string.delete_medical_dialog_btn_right,
                null, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // The event is posted before the dialog is dismissed, both on the same
                        // click.
                        deleteTemplateDrug();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_medical_edit) {
            openMedicalUsage();
        } else if(id == R.id.item_medical_delete) {
            confirmDelete();
        }
    }
}
