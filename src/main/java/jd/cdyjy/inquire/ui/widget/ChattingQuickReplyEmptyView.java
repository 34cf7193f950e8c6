/*
 * Empty-state panel for the chat quick-reply list: it inflates its own layout, shows a title and
 * an action label, and forwards taps on the add frame to an optional listener.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jd.yz.R;

public class ChattingQuickReplyEmptyView extends LinearLayout {

    public interface OnActionButtonClickListener {
        void onActionClick(ChattingQuickReplyEmptyView view);
    }

    public ChattingQuickReplyEmptyView(Context context) {
        this(context, null);
    }

    public ChattingQuickReplyEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is always inflated and titleView and
     * actionTitleView are set before any setter runs.
     */
    public ChattingQuickReplyEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    TextView titleView;
    TextView actionTitleView;

    private void initView(Context context) {
        // With attachToRoot true the inflated views become children of this LinearLayout, which is
        // why the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.chatting_input_function_quick_reply_empty_view, this, true);
        titleView = findViewById(R.id.tv_title);
        actionTitleView = findViewById(R.id.tv_action_title);

        findViewById(R.id.ll_add_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyActionClicked();
            }
        });
    }

    /**
     * Passes this view to the listener; with no listener set a tap does nothing. Being protected,
     * subclasses can call or override it.
     */
    protected void notifyActionClicked() {
        if (actionListener != null) actionListener.onActionClick(this);
    }

    private OnActionButtonClickListener actionListener;

    public void setActionButtonClickListener(OnActionButtonClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setActionTitle(String title) {
        actionTitleView.setText(title);
    }

    public void setActionTitle(@StringRes int title) {
        actionTitleView.setText(title);
    }
}
