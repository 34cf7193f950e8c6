/*
 * Wires up the conversation's bottom input bar. onFragmentViewCreated looks up the action button,
 * the send button and the text field, then builds a MoreActionPopup bound to that field.
 * onFragmentActivityCreated attaches the click handlers, so the two calls must run in that order.
 * The action button toggles the popup, and the send button launches the image picker with a temp
 * output path and an encoded request code.
 */
package com.jd.dh.app.ui.inquiry.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jd.dh.app.imgpicker.PickImageHelper;
import com.jd.dh.app.imgpicker.util.StorageType;
import com.jd.dh.app.imgpicker.util.StorageUtil;
import com.jd.dh.app.imgpicker.util.string.StringUtil;
import com.jd.yz.R;

public class InputPanel implements IFragmentPanel {

    EditText                      inputEt;
    ImageButton                   sendBtn;
    ImageButton                   moreActionsBtn;
    MoreActionPopup              moreActionPopup;
    
    /**
     * Only ever read in the shown code, so it stays 0 and every request code carries 1 in its
     * upper bits.
     */
    private transient int index = 0;

    @Override
    public void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        moreActionsBtn = (ImageButton)view.findViewById(R.id.conversation_bottom_action);
        sendBtn = (ImageButton)view.findViewById(R.id.conversation_bottom_send);
        inputEt = (EditText) view.findViewById(R.id.conversation_bottom_et);
        // Must run after inputEt is found, because the popup keeps the EditText it is built with
        // in a final field.
        setupMoreActionPopup(view);
    }

    @Override
    public void onFragmentActivityCreated(@Nullable Bundle savedInstanceState, final Context context) {
        moreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionPopup.toggle();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicSelector(context);
            }
        });
    }

    private void setupMoreActionPopup(View rootView) {
        // No listeners are set on the Builder, so all of the popup's callbacks stay null.
        moreActionPopup = new MoreActionPopup.Builder(rootView).build(inputEt);
    }

    private void showPicSelector(Context activity){
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        // The picker allows up to 9 images, with cropping turned off.
        option.multiSelectMaxCount = 9;
        option.crop = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        option.outputPath = tempFile();
        // The code 4 becomes 260, from ((0 + 1) << 8) + 4.
        int requestCode = makeRequestCode(4);
        PickImageHelper.pickImage(activity,requestCode,option);
    }

    /**
     * Appends .jpg to the result of StringUtil.get32UUID() and resolves that name in the TYPE_TEMP
     * storage area through StorageUtil.
     */
    private String tempFile () {
        String tmpFileName = StringUtil.get32UUID() + ".jpg";
        return StorageUtil.getWritePath(tmpFileName, StorageType.TYPE_TEMP);
    }

    /**
     * Packs the caller's code into the low 8 bits and index + 1 into the bits above them. Any
     * negative code or code above 255 is rejected; for example, 256 has bit 8 set and throws.
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((this.index + 1) << 8) + (requestCode & 0xFF);
    }
}
