/*
 * Bottom-sheet dialog offering gallery or camera as the image source. The three option views all
 * route to onClick, which calls the matching UploadWayListener method and then dismisses; any
 * other view, such as the dismiss option, only dismisses.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jd.yz.R;

public class ImageUploadDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public static ImageUploadDialog newInstance(UploadWayListener listener) {
        ImageUploadDialog instance = new ImageUploadDialog();
        instance.listener = listener;
        return instance;
    }

    public UploadWayListener listener;

    public ImageUploadDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_select_image_upload_ways, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_image_upload_way_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_image_upload_way_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_image_upload_way_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap returns here before the switch, so no option, including the
        // dismiss one, closes the dialog; only an outside touch, enabled in onCreateView, still
        // does.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            case R.id.tv_image_upload_way_gallery: {
                listener.onGalleryChosen();
                dismiss();
            }
            break;

            case R.id.tv_image_upload_way_camera: {
                listener.onCameraChosen();
                dismiss();
            }
            break;

            // Catches the dismiss option and any other view wired to this handler.
            default: {
                dismiss();
            }
        }
    }

    public interface UploadWayListener {
        void onGalleryChosen();

        void onCameraChosen();
    }

}
