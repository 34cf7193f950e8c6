/*
 * Runs the chat screen's bottom input bar. A left button swaps between a text field and an
 * audio-record area, a drawer holds function items, and a quick-reply fragment writes into the
 * text field. panelMode, drawerShown and suppressFocus hold the state. The show and hide methods
 * change visibility, and the drawer listener is told only about real state changes. The soft
 * keyboard height is measured from the window and cached in preferences under "smilePanel", so the
 * drawer can be sized to match. The host supplies the FragmentManager for quick replies and the
 * parent fragment for the audio permission request.
 */
package jd.cdyjy.inquire.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.widgets.paged_grid.GridItem;
import com.jd.dh.app.widgets.paged_grid.PagedGridView;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.entity.ChattingInputPanelFunctionEntity;
import jd.cdyjy.inquire.util.PreferencesUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * 底部的工具面板,包括了语音的切换，文本输入，功能抽屉的管理
 */
public class ChattingBottomPanel extends LinearLayout {

    protected TextView sendButton;

    protected ImageButton drawerSwitchButton;

    protected EditText inputEditText;

    protected FrameLayout drawerContainer;

    protected PagedGridView functionGrid;

    protected View audioRecordLayout;

    protected ImageButton audioLeftButton;

    protected ChattingInputControlView inputControl;

    protected View functionFragmentContainer;

    private List<ChattingInputPanelFunctionEntity> functionItems;


    public static interface OnFunctionDrawerStateChangedListener {
        /**
         * 当功能抽屉的状态发生变化的时候的回调
         *
         * @param shown true--显示 false--隐藏
         */
        void onDrawerStateChanged(boolean shown);
    }

    public static interface OnInputModeChangeListener {
        /**
         * 当输入模式改变的时候的回调
         *
         * @param index 当前的输入模式
         */
        void onModeChanged(int index);
    }

    public static enum PanelFunctionId {
        FunctionSelectPicture, FunctionTakePhoto, FunctionQuickReply, FunctionSendWelfare,FunctionTransferDiag
    }

    public static interface OnPanelFunctionClickListener {
        /**
         * 当点击了其中一个Item的时候的回调
         */
        void onFunctionClick(GridItem item, ChattingInputPanelFunctionEntity panelItem);
    }


    public static final int MODE_VOICE = 0;
    public static final int MODE_KEYBOARD = 1;

    private OnFunctionDrawerStateChangedListener drawerStateListener;

    private OnInputModeChangeListener inputModeListener;
    private OnPanelFunctionClickListener functionClickListener;

    /**
     * Held weakly so the panel does not keep the fragment alive; onAudioLeftClick skips the
     * request once it has been collected.
     */
    WeakReference<ChattingDialogueFragment> parentFragment;

    public void setParentFramgent(ChattingDialogueFragment parentFragment) {
        this.parentFragment = new WeakReference<>(parentFragment);
    }

    /**
     * MODE_VOICE (0) shows the text field through showVoiceInput; MODE_KEYBOARD (1) shows the
     * audio record area through showKeyboardInput.
     */
    private int panelMode = MODE_VOICE;

    /*
     * 功能抽屉的显示隐藏状态
     */
    private boolean drawerShown = false;

    /**
     * When true, the next showVoiceInput skips requesting focus and clears the flag. It starts
     * true so the constructor's own showVoiceInput does not take focus.
     */
    private boolean suppressFocus = true;

    public ChattingBottomPanel(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor, and the one-argument one that delegates here, inflate the layout;
     * calling the three-argument one directly leaves every view field null. Construction ends in
     * voice mode without focus because resetFocusFlag runs before showVoiceInput.
     */
    public ChattingBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initViews(context);
        resetFocusFlag();
        showVoiceInput();

    }

    public ChattingBottomPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ddtl_chatting_bottom_panal, this, true);

        audioRecordLayout = findViewById(R.id.audioRecordLayout);
        audioLeftButton = (ImageButton) findViewById(R.id.audioLeft);
        audioLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onAudioLeftClick(v);
            }
        });
        drawerSwitchButton = (ImageButton) findViewById(R.id.ib_function_drawer_switch);

        sendButton = (TextView) findViewById(R.id.sendRight);
        functionGrid = (PagedGridView) findViewById(R.id.rv_function_drawer);
        drawerContainer = (FrameLayout) findViewById(R.id.rl_function_drawer_container);

        inputControl = (ChattingInputControlView) findViewById(R.id.chatting_bottom_input_control_view);

        inputEditText = (EditText) findViewById(R.id.editTextMiddle);
        functionFragmentContainer = findViewById(R.id.fl_function_fragment);

        sendButton.setVisibility(View.INVISIBLE);
        // Focusing the text field closes the function drawer.
        inputControl.setOnTextEditHideExtViewListener(new ChattingInputControlView.OnTextEditHideExtViewListener() {

            @Override
            public void onInputFocused() {
                hideDrawer();
            }

            @Override
            public void onInputFocusLost() {
            }
        });

        // Any edit hides the drawer switch and shows the send button.
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                drawerSwitchButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hideAudioButton() {
        audioLeftButton.setVisibility(View.GONE);
    }

    public void setFunctionDrawerStateChangedListener(OnFunctionDrawerStateChangedListener l) {
        drawerStateListener = l;
    }

    public void setOnInputModeChangeListener(OnInputModeChangeListener l) {
        inputModeListener = l;
    }

    public void setOnPanelFunctionClickListener(OnPanelFunctionClickListener l) {
        functionClickListener = l;
    }

    /**
     * Switches the bar to the audio record area. The left button shows the keyboard icon, the text
     * field is hidden and loses focus, and the drawer and soft keyboard are closed.
     */
    public void showKeyboardInput() {
        audioLeftButton.setVisibility(View.VISIBLE);
        audioLeftButton.setImageResource(R.drawable.ddtl_chat_keyboard_ic);

        audioRecordLayout.setVisibility(View.VISIBLE);

        sendButton.setVisibility(View.GONE);
        hideDrawer();
        inputEditText.clearFocus();
        inputEditText.setVisibility(GONE);
        hideSoftInput(inputEditText.getContext(), inputEditText);
    }

    /**
     * reset focus flag
     * so that the next showVoiceInput() does not request focus
     */
    public void resetFocusFlag() {
        suppressFocus = true;
    }

    /**
     * Switches the bar to the text field, with the voice icon on the left button. In an Activity,
     * the window is set to keep the keyboard hidden and to resize for it. On every call except the
     * first after resetFocusFlag, the field takes focus and hideSoftInput is called with no view,
     * which toggles the keyboard rather than hiding it.
     */
    public void showVoiceInput() {
        audioLeftButton.setVisibility(View.VISIBLE);
        audioLeftButton.setImageResource(R.drawable.ddtl_chat_voice_ic);

        audioRecordLayout.setVisibility(View.GONE);
        hideDrawer();

        inputEditText.getText();
        sendButton.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(VISIBLE);

        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (suppressFocus) {
                suppressFocus = false;
            } else {
                inputEditText.requestFocus();
                hideSoftInput(inputEditText.getContext(), null);
            }
        }
    }

    public boolean isVoiceMode() {
        return panelMode == 0;
    }

    public boolean isDrawerShown() {
        return drawerShown;
    }

    public void switchToKeyboard() {
        panelMode = MODE_KEYBOARD;
        showKeyboardInput();
    }

    /**
     * In voice mode a click only asks the parent fragment to check audio permission and leaves
     * panelMode unchanged. In keyboard mode it returns to voice. In both cases the mode listener
     * is told the resulting mode.
     */
    protected void onAudioLeftClick(View v) {
        if (panelMode == 0) {
            if (parentFragment != null) {
                ChattingDialogueFragment fragment = parentFragment.get();
                if (fragment != null) {
                    fragment.requestCheckAudioAuth();
                }
            }
        } else {
            panelMode = MODE_VOICE;
            showVoiceInput();
        }
        if (inputModeListener != null) inputModeListener.onModeChanged(panelMode);
    }

    protected void customizeButton(ImageButton v) {

    }

    /**
     * Guarded by drawerShown so the listener hears each change once. It hides both the item grid
     * container and the fragment container.
     */
    public void hideDrawer() {
        if (!drawerShown) return;
        drawerShown = false;
        drawerContainer.setVisibility(View.GONE);
        functionFragmentContainer.setVisibility(GONE);
        if (drawerStateListener != null) drawerStateListener.onDrawerStateChanged(drawerShown);
    }

    /**
     * Clears focus and closes the keyboard before raising drawerShown; calling it while the drawer
     * is already shown does nothing.
     */
    private void showDrawer(View view) {
        if (drawerShown) return;
        inputEditText.clearFocus();
        hideSoftInput(getContext(), view);
        drawerShown = true;
        if (drawerStateListener != null) drawerStateListener.onDrawerStateChanged(drawerShown);
    }

    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setDrawerItems(List<GridItem> items) {
        functionGrid.setGridItems(items);
    }

    public void appendDrawerItems(List<GridItem> items) {
        functionGrid.addGridItems(items);
    }

    //记录快捷回复的点击并显示快捷回复
    public void sendQuickReply() {
        // doctorId is attached only when doctor info is loaded with a non-zero id. The event is
        // tracked either way before the fragment is shown.
        Properties properties = new Properties();
        if (com.jd.dh.app.config.AppConfig.doctorInfo != null && com.jd.dh.app.config.AppConfig.doctorInfo.id != 0L) {
            properties.setProperty("doctorId", String.valueOf(com.jd.dh.app.config.AppConfig.doctorInfo.id));
        }
        StatisticsEngine.trackEventByParam(getContext(), "MInternetHospital_Quick_Reply_Click", properties);
        showQuickReplyFragment();
    }

    /**
     * Does nothing until setFragmentManager has been called, and each call replaces the
     * container's content with a new fragment. Picking a statement appends it to the text field
     * and moves the cursor to the end (0 if the field is still empty). It then closes the fragment
     * container and the drawer.
     */
    public void showQuickReplyFragment() {
        if (fragmentManager != null) {
            functionFragmentContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChattingPanelQuickReplyFragment fragment = new ChattingPanelQuickReplyFragment();
            transaction.replace(R.id.fl_function_fragment
                    , fragment);
            transaction.commit();
            fragment.setStatementClickListener(new ChattingPanelQuickReplyFragment.OnQuickReplyStatementClickListener() {
                @Override
                public void onQuickReplyStatementClick(String statement) {
                    inputEditText.append(statement);
                    Editable text = inputEditText.getText();
                    inputEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
                    functionFragmentContainer.setVisibility(GONE);
                    hideDrawer();
                }
            });
        }
    }

    /**
     * With a view, hides the keyboard attached to that view's window. With null, toggles the
     * keyboard instead, which can show it if it is hidden.
     */
    private void hideSoftInput(Context context, View v) {
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            if (v != null) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取键盘高度
     *
     * @return 键盘高度
     */
    private int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible frame, minus the
        // navigation bar on API 20 and later. For example, root 1920, visible bottom 1100 and a
        // 120 bar give 700. Only a positive result is saved; a negative one is logged and still
        // returned, and outside an Activity the result is 0.
        Rect r = new Rect();
        int softInputHeight = 0;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // 根视图的高度
            int screenHeight = ((Activity) getContext()).getWindow().getDecorView().getRootView()
                    .getHeight();
            // 减去可见区域的底部
            softInputHeight = screenHeight - r.bottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // on API 20+ the height of the soft buttons bar is subtracted
                softInputHeight = softInputHeight - getSoftButtonsBarHeight();
            }
            if (softInputHeight < 0) {
                LogUtils.w("value of softInputHeight is below zero!");
            }
            // 存一份到本地
            if (softInputHeight > 0) {
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Navigation bar height is the real display height minus the usable height: 1920 real and
        // 1800 usable give 120. The result is 0 when the two match or outside an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            // 获取当前屏幕的真实高度
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            }
        }
        return 0;
    }

    /**
     * 动态获取键盘的高度
     *
     * @return 键盘的高度
     */
    public int getSoftInputHeight() {
        // Prefers a fresh measurement. A stored -1 counts as nothing saved, and a non-zero
        // measurement that differs from the stored value replaces it. With the keyboard closed the
        // measurement is 0, so the saved height is kept: stored 700, measured 0 gives 700. With
        // nothing saved and nothing measured the result is 0.
        int softInputHeight = PreferencesUtils.getInt("smilePanel");
        if (softInputHeight == -1) {
            softInputHeight = getSupportSoftInputHeight();
            if (softInputHeight != 0) {
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }
        } else {
            int temp = getSupportSoftInputHeight();
            if (temp != 0 && temp != softInputHeight) {
                softInputHeight = temp;
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }

        }
        return softInputHeight;
    }

    /**
     * Sizes the drawer to the keyboard height, then sets the window not to resize for the
     * keyboard. A zero height, or layout params that are not FrameLayout params, leave the drawer
     * size unchanged.
     */
    private void adjustDrawerHeight(View drawer) {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight != 0 && drawer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) drawer.getLayoutParams();
            params.height = softInputHeight;
            drawer.setLayoutParams(params);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

}
