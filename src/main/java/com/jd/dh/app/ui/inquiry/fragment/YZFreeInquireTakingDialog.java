/*
 * A bottom sheet where the user picks either a "tell" consultation or a video consultation by
 * tapping its row. The rows show the two time strings passed to newInstance. Confirm maps the
 * choice to a type code, 3 for tell and 2 for video, passes it to the listener and closes the
 * sheet. With nothing chosen, it shows a toast and leaves the sheet open.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.dh.base.utils.ToastUtil;
import com.jd.yz.R;

public class YZFreeInquireTakingDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public OnFreeCountSelectedListener listener;
    /**
     * These are static, so they are shared by every instance. Each newInstance call overwrites
     * them, and any dialog whose view is created later shows the latest values.
     */
    private static String tallPayTime;
    private static String videoPayTime;
    private CheckBox takingCbtall, takingCbvideo;

    public static YZFreeInquireTakingDialog newInstance(OnFreeCountSelectedListener listener, String tallPayTime,
                                                        String videoPayTime) {
        YZFreeInquireTakingDialog fragment = new YZFreeInquireTakingDialog();
        fragment.listener = listener;
        YZFreeInquireTakingDialog.tallPayTime = tallPayTime;
        YZFreeInquireTakingDialog.videoPayTime = videoPayTime;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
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
        takingCbtall = (CheckBox) view.findViewById(R.id.inquire_taking_cb_tall);
        takingCbvideo = (CheckBox) view.findViewById(R.id.inquire_taking_cb_video);

        // The checkboxes cannot be clicked directly, so their state changes only through the row
        // handlers in onClick.
        takingCbtall.setClickable(false);
        takingCbvideo.setClickable(false);
        view.findViewById(R.id.inquire_taking_close).setOnClickListener(this);
        view.findViewById(R.id.inquire_taking_confirm).setOnClickListener(this);
        view.findViewById(R.id.inquire_taking_rl_tell).setOnClickListener(this);
        view.findViewById(R.id.inquire_taking_rl_video).setOnClickListener(this);
        TextView tall = (TextView) view.findViewById(R.id.inquire_taking_tv_tell_time);
        TextView video = (TextView) view.findViewById(R.id.inquire_taking_tv_video_time);
        // Reads the static strings at view creation, so the values shown are those from the most
        // recent newInstance call.
        tall.setText(tallPayTime);
        video.setText(videoPayTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.inquire_taking_rl_tell :
                // Tapping the tell row toggles its box and always clears the video box, so at most
                // one box is checked.
                if(takingCbtall.isChecked()){
                    takingCbtall.setChecked(false);
                    takingCbvideo.setChecked(false);
            }else{
                    takingCbtall.setChecked(true);
                    takingCbvideo.setChecked(false);
                }
                break;
            case R.id.inquire_taking_rl_video :
                // Same as the tell row: this toggles video and always clears tell.
                if(takingCbvideo.isChecked()){
                    takingCbtall.setChecked(false);
                    takingCbvideo.setChecked(false);
            }else{
                    takingCbtall.setChecked(false);
                    takingCbvideo.setChecked(true);
                }
                break;
            case R.id.inquire_taking_close :
                dismiss();
                break;
            case R.id.inquire_taking_confirm:
            // Type 0 means nothing is chosen. Tell sets 3 and video sets 2. The row handlers keep
            // at most one box checked, so the order of these two checks does not change the
            // result.
            int type = 0;
            if(takingCbtall.isChecked()){
                type=3;
            }
            if(takingCbvideo.isChecked()){
                type=2;
            }
            // Returns before dismiss(), so the sheet stays open with the toast until an option is
            // chosen.
            if(type==0){
                ToastUtil.show("请选择问诊单");
                return;
            }
            // The value passed is the type code, 3 or 2, not a count, despite the listener's name.
            if (listener != null) {
                listener.onFreeCountSelected(type);
            }
            dismiss();
                break;
        }
    }

    public interface OnFreeCountSelectedListener {
        void onFreeCountSelected(int choice);
    }

}
