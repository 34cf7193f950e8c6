/*
 * Inflates the text field, send, drawer switch and audio-record views of the chat input bar. It
 * keeps a send-button flag that edits raise and passes the text field's focus changes to one
 * listener. The host must call setOnTextEditHideExtViewListener before the field can gain or lose
 * focus, because the focus callback calls the listener without a null check.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yz.R;

import jd.cdyjy.inquire.util.StringUtils;

/**
 * 键盘处的控制输入框的View
 */

public class ChattingInputControlView extends LinearLayout
{
    protected EditText inputEditText;
    protected View sendRightView;

    protected View drawerSwitchView;
    protected TextView audioRecordTips;
    protected FrameLayout audioRecordLayout;
    protected View audioRecordButton;

    /**
     * 当输入框获取或失去焦点的时候的监听器
     *
     */
    public interface OnTextEditHideExtViewListener
    {
        public void onInputFocused();
        public void onInputFocusLost();
    }

    OnTextEditHideExtViewListener listener;

    /**
     * Only a flag: setting it changes no view's visibility in this class.
     */
    protected boolean sendRightShown = false;


    public ChattingInputControlView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates its layout once.
     */
    public ChattingInputControlView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ChattingInputControlView(Context context)
    {
        this(context, null);
    }

    private void initViews(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ddtl_activity_chatting_msgedit_and_control_bar, this, true);
        inputEditText = (EditText) findViewById(R.id.editTextMiddle);
        sendRightView = findViewById(R.id.sendRight);
        drawerSwitchView = findViewById(R.id.ib_function_drawer_switch);

        audioRecordLayout = (FrameLayout) findViewById(R.id.audioRecordLayout);
        audioRecordButton = findViewById(R.id.audioRecordButton);
        audioRecordTips = (TextView) findViewById(R.id.audioRecordTips);

        inputEditText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Both branches set the flag to true, so after any edit, including one that
                // empties the field, getSendRightShown returns true.
                if (StringUtils.isBlank(inputEditText.getText().toString()))
                {
                    setSendRightShown(true);
                }
                else
                {
                    setSendRightShown(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    listener.onInputFocused();
                }
                else
                {
                    listener.onInputFocusLost();
                }
            }
        });
    }

    /**
     * 设置是否要显示发送按钮
     */
    public void setSendRightShown(boolean visible)
    {
        sendRightShown = visible;
    }

    public boolean getSendRightShown()
    {
        return sendRightShown;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnTextEditHideExtViewListener(ChattingInputControlView.OnTextEditHideExtViewListener l)
    {
        listener = l;
    }

}
