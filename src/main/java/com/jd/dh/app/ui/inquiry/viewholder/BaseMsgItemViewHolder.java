/*
 * Base class for chat message row holders. The constructor inflates a shared row frame, places the
 * subclass's content layout in its content slot, finds the common time, body, nickname and avatar
 * views, and then calls initChildView. bindCommonView aligns the body by message type and shows
 * the sender's name.
 */
package com.jd.dh.app.ui.inquiry.viewholder;

import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

public abstract class BaseMsgItemViewHolder extends BaseViewHolder {

    TextView time;
    TextView nickname;
    ImageView avatar;
    LinearLayout bodyContainer;

    public BaseMsgItemViewHolder(ViewGroup parent, @LayoutRes int childResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false));
        addContentView(childResId);
        initCommonView();
        // initChildView runs inside this constructor, before any subclass field initializers, so a
        // subclass field with an initializer would overwrite what initChildView set.
        initChildView();
    }

    private void addContentView(@LayoutRes int childResId) {
        FrameLayout contentFrame = (FrameLayout) getView(R.id.message_item_content);
        // Inflates the child layout only into an empty frame, so the content is never added twice.
        if (contentFrame.getChildCount() == 0) {
            View.inflate(getContext(), childResId, contentFrame);
        }
    }

    protected abstract void initChildView();

    public void bindCommonView(JMessage item) {
        // type 1: 发送的消息靠右，type 2: 接收的消息靠左
        if (item.type == 1) {
            setGravity(bodyContainer, Gravity.RIGHT);
        } else if (item.type == 2) {
            setGravity(bodyContainer, Gravity.LEFT);
        }

        nickname.setText(item.from);
        nickname.setVisibility(View.VISIBLE);
    }

    protected final void setGravity(View view, int viewType) {
        // Changes the layout params in place; the view's parent must give it FrameLayout params,
        // or the cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = viewType;
    }

    private void initCommonView() {
        time = (TextView) getView(R.id.message_item_time);
        bodyContainer = (LinearLayout) getView(R.id.message_item_body);
        nickname = (TextView) getView(R.id.message_item_nickname);
        avatar = (ImageView) getView(R.id.message_item_name_icon);
    }
}
