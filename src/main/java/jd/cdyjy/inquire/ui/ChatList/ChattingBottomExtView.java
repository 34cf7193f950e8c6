/*
 * A FrameLayout whose three constructors each call initView, which adds nothing, so the view
 * starts with no children. As its own click listener it hands every click on to the listener given
 * to setPagerClickListener, and onPageChanged has an empty body.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class ChattingBottomExtView extends FrameLayout implements View.OnClickListener {

    public ChattingBottomExtView(Context context) {
        super(context);
        initView(context);
    }

    public ChattingBottomExtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChattingBottomExtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
    }

    @Override
    public void onClick(View v) {
        // A null listener, the initial value, makes clicks do nothing.
        if (this.pagerClickListener != null)
            this.pagerClickListener.onClick(v);
    }

    /**
     * 翻页事件回调
     */
    public void onPageChanged() {
    }

    /**
     * 单击事件监听
     */
    private View.OnClickListener pagerClickListener = null;

    public void setPagerClickListener(View.OnClickListener pagerClickListener) {
        this.pagerClickListener = pagerClickListener;
    }

    private LayoutInflater inflater;
    private View contentView;
}
