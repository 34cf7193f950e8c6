/*
 * Department-pick configuration for transferring an order. After a department is chosen it does
 * not simply return the choice; it submits a transfer request for orderId to the chosen level-2
 * department's thirdDepartId. The flow tracks a click event, shows loading while
 * InquiryOrderRequest runs, and hides the loading on completion or error. A true response shows a
 * success dialog whose confirm button sets RESULT_OK and finishes the activity. A false response
 * goes to onFailure, which does nothing, so the screen stays open.
 */
package com.jd.dh.app.ui.certify.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.net.InquiryOrderRequest;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.widgets.dialog.AppDialogFactory;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

public class TransferTreatmentBaseConfig extends DepartmentPickBaseConfig {

    private long orderId;

    /**
     * Replaces the base defaults with type 2 and the transfer title and confirm-button texts; no
     * department is preselected.
     */
    public TransferTreatmentBaseConfig(long orderId) {
        super(null, null);
        this.orderId = orderId;
        mTitleResId = R.string.app_transfer_treatment;
        interationType = 2;
        mPositiveTitleResId = R.string.title_confirm_transfer_treatment;
    }

    @Override
    public void onDepartmentPicked(@NonNull final DepartmentChooseActivity activity, @NonNull DepartmentHitDTOEntity dpLeve1, @NonNull final DepartmentHitDTOEntity dpLeve2) {
        StatisticsEngine.trackSimpleEvent(activity, "QuickAskTransferSubmitClick");
        activity.showLoading(activity.getString(R.string.app_loading));
        InquiryOrderRequest inquireOrderRequest = new InquiryOrderRequest();
        // Only dpLeve2's thirdDepartId is sent; dpLeve1 plays no part in a transfer.
        inquireOrderRequest.transferTreatment(activity, new TransferTreatmentReq(orderId, dpLeve2.thirdDepartId), new DefaultErrorHandlerSubscriber<Boolean>() {

            @Override
            public void onCompleted() {
                // Loading is dismissed on both the normal and the error completion paths, so it
                // never stays on screen after the request ends.
                activity.dismissLoading();
            }

            @Override
            public void onErrorCompleted() {
                activity.dismissLoading();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The success path is the only one that closes the screen; a false result
                    // leaves the activity open for another pick.
                    TransferTreatmentBaseConfig.this.onSuccess(activity);
                } else {
                    TransferTreatmentBaseConfig.this.onFailure();
                }
            }
        });
    }

    private void onSuccess(final DepartmentChooseActivity activity) {
        // 转诊成功后的提示
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_message_view, null, false);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.title_transfer_treatment_success);
        ((TextView) rootView.findViewById(R.id.tv_message)).setText(R.string.tips_transfer_treatment_success_content);
        TextView positiveView = rootView.findViewById(R.id.tv_positive);
        positiveView.setText(R.string.confirm);
        final AlertDialog alertDialog = AppDialogFactory.createAlertMessageDialog(activity, rootView, false);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity may be destroyed while the request or the dialog is pending, so
                // both the dismiss-and-finish and the show are skipped in that case.
                if (!activity.isDestroyed()) {
                    alertDialog.dismiss();
                    // Unlike the base config, no result Intent is attached; the caller receives
                    // only RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
        if (!activity.isDestroyed()) {
            alertDialog.show();
        }
    }

    private void onFailure() {

    }
}
