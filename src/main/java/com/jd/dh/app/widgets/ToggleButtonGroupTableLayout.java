package com.jd.dh.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of toggle buttons of which one at a time is checked, like a radio group laid out as a
 * table; the last button is the "other" choice.
 */
public class ToggleButtonGroupTableLayout extends TableLayout {

    public interface OnChildItemCheckedListener {
        void onChecked(String itemName);
    }

    private final List<CompoundButton> buttons = new ArrayList<>();
    private CompoundButton checked;
    private OnChildItemCheckedListener listener;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are gathered once, after inflation; buttons added later in code are not part of
        // the group.
        collect(this);
    }

    /**
     * Depth-first in layout order, so the last button found is the last one in the layout.
     */
    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                final CompoundButton button = (CompoundButton) child;
                buttons.add(button);
                // A click first toggles the button itself, then check sets it back on, so clicking
                // the checked button leaves it checked. This replaces any click listener the
                // button already had.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(button);
                    }
                });
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    private void check(CompoundButton button) {
        for (CompoundButton b : buttons) {
            b.setChecked(b == button);
        }
        checked = button;
        // The listener hears every check, including those made by setCheckedText.
        if (listener != null && button != null) {
            listener.onChecked(button.getText().toString());
        }
    }

    public void setOnChildItemCheckedListener(OnChildItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the button at the index; an index outside the buttons (-1) checks the last one.
     */
    public void setCheckedText(int index) {
        // With no buttons, nothing is checked and the listener is not called.
        if (buttons.isEmpty()) {
            return;
        }
        // With 5 buttons, an index of 7 or -1 checks button 4.
        check(index >= 0 && index < buttons.size() ? buttons.get(index) : buttons.get(buttons.size() - 1));
    }

    /**
     * The text of the checked button, empty while none is.
     */
    public String getCheckedText() {
        return checked == null ? "" : checked.getText().toString();
    }
}
