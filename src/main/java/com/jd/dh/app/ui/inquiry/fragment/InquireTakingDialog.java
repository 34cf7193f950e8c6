/*
 * Bottom-sheet dialog for choosing between a phone and a video inquiry, each shown with a time
 * string supplied through newInstance. Taps on the two row layouts toggle their checkboxes so that
 * at most one is checked. Confirm maps the checked box to a type code and hands it to
 * TakingChoiceListener, or shows a toast and stays open when none is checked. The close button
 * only dismisses.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;

public class InquireTakingDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private CheckBox cbTall;
    private CheckBox cbVideo;

    /**
     * The two time strings go into static fields, so they are shared by every instance, and the
     * most recent newInstance call decides what any instance shows in onViewCreated.
     */
    public static InquireTakingDialog newInstance(TakingChoiceListener listener, String tellTime, String videoTime) {

        InquireTakingDialog instance = new InquireTakingDialog();
        instance.listener = listener;
        InquireTakingDialog.tellTime = tellTime;
        InquireTakingDialog.videoTime = videoTime;
        return instance;
    }

    public TakingChoiceListener listener;

    private static String tellTime;
    private static String videoTime;

    public InquireTakingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_yz_free_inquire_taking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cbTall = view.findViewById(R.id.inquire_taking_cb_tall);
        cbVideo = view.findViewById(R.id.inquire_taking_cb_video);

        // The checkboxes are made non-clickable so their state changes only through the row
        // handlers in onClick, which always set both boxes together.
        cbTall.setClickable(false);
        cbVideo.setClickable(false);

        view.findViewById(R.id.inquire_taking_close).setOnClickListener(this);
        view.findViewById(R.id.inquire_taking_confirm).setOnClickListener(this);

        view.findViewById(R.id.inquire_taking_rl_tell).setOnClickListener(this);
        view.findViewById(R.id.inquire_taking_rl_video).setOnClickListener(this);

        TextView tellView = view.findViewById(R.id.inquire_taking_tv_tell_time);
        TextView videoView = view.findViewById(R.id.inquire_taking_tv_video_time);
        tellView.setText(tellTime);
        videoView.setText(videoTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inquire_taking_rl_tell:
                // Tapping the row of an already checked box clears both boxes; otherwise it checks
                // this box and clears the other, so at most one is checked at any time.
                if (cbTall.isChecked()) {
                    cbTall.setChecked(false);
                    cbVideo.setChecked(false);
                } else {
                    cbTall.setChecked(true);
                    cbVideo.setChecked(false);
                }
                break;
            case R.id.inquire_taking_rl_video:
                if (cbVideo.isChecked()) {
                    cbTall.setChecked(false);
                    cbVideo.setChecked(false);
                } else {
                    cbTall.setChecked(false);
                    cbVideo.setChecked(true);
                }
                break;
            case R.id.inquire_taking_close:
                dismiss();
                break;
            case R.id.inquire_taking_confirm:
                // Phone maps to 3 and video to 2; 0 means nothing is checked. Because the rows
                // never leave both boxes checked, the later video test cannot override a phone
                // choice.
                int takingType = 0;
                if (cbTall.isChecked()) {
                    takingType = 3;
                }
                if (cbVideo.isChecked()) {
                    takingType = 2;
                }
                // With no choice, the dialog stays open after the toast and the listener is not
                // called.
                if (takingType == 0) {
                    ToastUtils.show("请选择问诊单");
                    return;
                }
                if (listener != null) {
                    listener.onChoiceSelected(takingType);
                }
                dismiss();

                break;
            default:
                break;
        }
    }

    public interface TakingChoiceListener {
        void onChoiceSelected(int choiceType);
    }

}
