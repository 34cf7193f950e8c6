/*
 * Toolbar that drives a centered title and a right-hand text menu, both supplied by its own child
 * views with ids central_title and right_menu. Each method looks the view up again with
 * findViewById and does nothing when it is absent, for example after removeCenterTitle or in a
 * layout lacking it.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jd.yz.R;

public class CenterTitleToolbar extends Toolbar {

    public CenterTitleToolbar(Context context) {
        super(context);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setCenterTitle(String title) {
        TextView centerMessage = (TextView) findViewById(R.id.central_title);
        if (centerMessage != null) centerMessage.setText(title);
    }

    public void setCenterTitle(int title) {
        TextView centerMessage = (TextView) findViewById(R.id.central_title);
        if (centerMessage != null) centerMessage.setText(title);
    }

    public void setCenterTitleColor(int color) {
        TextView centerMessage = (TextView) findViewById(R.id.central_title);
        if (centerMessage != null) centerMessage.setTextColor(color);
    }

    public void setCenterTitleSize(int size) {
        // TextView.setTextSize with one argument reads the value in scaled pixels, so 18 means
        // 18sp.
        TextView centerMessage = (TextView) findViewById(R.id.central_title);
        if (centerMessage != null) centerMessage.setTextSize(size);
    }

    public void removeCenterTitle() {
        TextView centerMessage = (TextView) findViewById(R.id.central_title);
        // Once removed, every later central_title call is a no-op, as nothing here adds it back.
        if (centerMessage != null) removeView(centerMessage);
    }

    /**
     * Same effect as setCenterTitleColor; it colors only the central title, not other toolbar
     * text.
     */
    public void setTextColor(int color) {
        TextView centralview = (TextView) this.findViewById(R.id.central_title);
        if (centralview != null) centralview.setTextColor(color);
    }

    public void setRightMenuText(String text) {
        TextView rightMenuTextView = (TextView) findViewById(R.id.right_menu);
        if (rightMenuTextView != null) rightMenuTextView.setText(text);
    }

    public void setRightMenuText(int resId) {
        TextView rightMenuTextView = (TextView) findViewById(R.id.right_menu);
        if (rightMenuTextView != null) rightMenuTextView.setText(resId);
    }

    /**
     * The listener goes on the right_menu TextView itself; with no such view it is dropped
     * silently.
     */
    public void setRightMenuOnClickListener(View.OnClickListener listener) {
        TextView rightMenuTextView = (TextView) findViewById(R.id.right_menu);
        if (rightMenuTextView != null) rightMenuTextView.setOnClickListener(listener);
    }
}
