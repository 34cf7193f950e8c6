/*
 * Builds MaterialDialog instances from custom layouts for three cases: a two-button prompt, a
 * single-choice list with an optional free-text "other" entry, and a text input whose confirm
 * button is enabled only while a validator accepts the text. Each method builds the dialog first,
 * then looks up views inside its custom view and sets their text, visibility and click handlers.
 * The dialog is returned without being shown, so the caller must call show. Choice and input
 * results reach the caller only through the two callback interfaces or the supplied click
 * listeners.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import androidx.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.List;

public class MdDialogUtils {

    /**
     * 获取定制化的dialog
     */
    public static MaterialDialog getCustomPnDialog(Context context, String title, String content, String negativeText,
           String positiveText, final View.OnClickListener negativeClickListener, final View.OnClickListener positiveClickListener) {
        // The false argument tells MaterialDialog not to wrap the custom layout in a scroll view.
        final MaterialDialog  dialog =  new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_custom_pn, false)
                .build();

        TextView titleTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_title);
        // The title and content become visible only when non-empty. Otherwise they keep the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        TextView contentTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_content);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        TextView positiveTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_positive_tv);
        positiveTv.setText(positiveText);

        TextView negativeTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_negative_tv);
        negativeTv.setText(negativeText);

        // Clicks go to the whole button containers, not the text views. Nothing here dismisses the
        // dialog, so the passed listeners must do that.
        View positiveBtn = dialog.getCustomView().findViewById(R.id.positive);
        positiveBtn.setOnClickListener(positiveClickListener);

        View negativeBtn = dialog.getCustomView().findViewById(R.id.negative);
        // An empty negativeText hides the negative button, which leaves a single-button dialog.
        if (TextUtils.isEmpty(negativeText)) {
            negativeBtn.setVisibility(View.GONE);
        }
        negativeBtn.setOnClickListener(negativeClickListener);

        return dialog;
    }


    /**
     * Receives either the chosen list entry or the text typed into the "other" field.
     */
    public interface OnSingleChoiceCallback {
        void onSingleChoiceClick(String text);
    }

    public static MaterialDialog getCustomSingleChioce(final Context context, String title, final List<String>
            choices, final boolean haveOther, final OnSingleChoiceCallback onSingleChoiceCallback) {
        final MaterialDialog  dialog =  new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_single_chioce, false)
                .build();

        TextView titleTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_title);
        titleTv.setText(title);

        final EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.dialog_custom_other_et);

        RadioGroup radioGroup = (RadioGroup) dialog.getCustomView().findViewById(R.id.dialog_custom_radiogroup);
        // Buttons are added in list order, and the checked-change handler relies on this to map a
        // child index back to an entry in choices.
        if (choices != null && choices.size() > 0) {
            for (int i = 0; i < choices.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(choices.get(i));
                radioButton.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color
                        .app_color_stress_text));
                // The size is given in dp so the text scales with screen density only once.
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                radioGroup.addView(radioButton);
            }
        }

        // A one-element array holds the current selection so the anonymous listeners can update
        // and read it.
        final String[] select = new String[1];
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The chosen item is stored in select[0]; only with haveOther does the last item
                // open the text input instead.
                int checkedIndex = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup
                        .getCheckedRadioButtonId()));

                // 如果是other，这个地方显示出输入框，否则隐藏输入框
                if (haveOther && checkedIndex == radioGroup.getChildCount() - 1) {
                    // For example, with choices A, B, Other and haveOther true, checking Other
                    // shows the input and clears select[0], so confirming then needs typed text.
                    editText.setVisibility(View.VISIBLE);
                    select[0] = "";
                } else {
                    // Choosing any other item hides the input and clears it, so text typed earlier
                    // cannot override the chosen item.
                    editText.setVisibility(View.GONE);
                    editText.setText("");
                    select[0] = choices.get(checkedIndex);
                }
            }
        });

        View negativeBtn = dialog.getCustomView().findViewById(R.id.negative);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses the dialog without calling the callback.
                dialog.dismiss();
            }
        });

        View positiveBtn = dialog.getCustomView().findViewById(R.id.positive);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed text takes priority over the radio selection. With neither present, a
                // prompt toast appears and the dialog stays open.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    if(TextUtils.isEmpty(select[0])){
                        ToastUtils.makeToast(context, "请填写具体原因");
                    }else{
                        // The callback is called without a null check, so a non-null callback is
                        // required.
                        onSingleChoiceCallback.onSingleChoiceClick(select[0]);
                        dialog.dismiss();
                    }
                }else{
                    onSingleChoiceCallback.onSingleChoiceClick(editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }


    public interface OnCustomInputDialogCallback {
        /**
         * Returns true when the current input is acceptable, which enables the confirm button.
         */
        boolean verifyExpression(String expression);
    }

    /**
     * 输入某项信息的弹框，需要输入某项基本信息时使用
     *
     * @param hint  输入框提示文案
     * @param negativeText  左按钮文案
     * @param positiveText  右按钮文案
     * @param negativeClickListener     左按钮点击后的操作
     * @param positiveClickListener     右按钮点击后的操作，仅在输入内容校验通过后生效
     * @param onCustomInputDialogCallback 输入内容校验
     */
    public static MaterialDialog getCustomInputDialog(Context context, String title, String content, String hint,
           String negativeText, String positiveText, final View.OnClickListener negativeClickListener,
           final View.OnClickListener positiveClickListener, final OnCustomInputDialogCallback onCustomInputDialogCallback) {
        final MaterialDialog  dialog =  new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_custom_input, false)
                .build();

        TextView titleTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        TextView contentTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_content);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        final TextView positiveTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_positive_tv);
        positiveTv.setText(positiveText);
        // The confirm button starts in the disabled colour with no listener, so tapping it does
        // nothing until the input is valid.
        positiveTv.setTextColor(context.getResources().getColor(R.color.app_button_disable_color));

        TextView negativeTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_negative_tv);
        negativeTv.setText(negativeText);

        final View positiveBtn = dialog.getCustomView().findViewById(R.id.positive);
        positiveBtn.setOnClickListener(null);

        View negativeBtn = dialog.getCustomView().findViewById(R.id.negative);
        if (TextUtils.isEmpty(negativeText)) {
            negativeBtn.setVisibility(View.GONE);
        }
        negativeBtn.setOnClickListener(negativeClickListener);

        EditText inputEt = (EditText) dialog.getCustomView().findViewById(R.id.input_et);
        if (!TextUtils.isEmpty(hint)) {
            inputEt.setHint(hint);
        }
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit runs the validator again. Acceptance attaches the positive listener
                // and uses the brand colour, and rejection detaches it again. With a validator
                // that requires non-empty text, typing "a" enables the button and deleting it
                // disables it. With no validator, the button never becomes active.
                if (onCustomInputDialogCallback != null) {
                    boolean result = onCustomInputDialogCallback.verifyExpression(charSequence.toString());
                    if (result) {
                        positiveTv.setTextColor(context.getResources().getColor(R.color.app_color_brand));
                        positiveBtn.setOnClickListener(positiveClickListener);
                    } else {
                        positiveTv.setTextColor(context.getResources().getColor(R.color
                                .app_button_disable_color));
                        positiveBtn.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The dialog is returned without being shown.
        return dialog;
    }

}
