package com.jd.dh.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    // Content height seen on the first layout pass
    private int initialHeight;
    // Content height seen on the latest layout pass

    private int lastHeight;

    // contentView of the masked Activity
    private View contentView;

    private KeyboardListener listener;

    /**
     * Listener interface used to handle callbacks
     */
    public interface KeyboardListener {

        /**
         * Will be called when the content height changes after the first layout.
         */
        void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * With a null activity or a missing content view, no listener is registered and callbacks
     * never fire.
     */
    public SoftKeyboardListener(Activity activity) {

        if (activity == null)
            return;
        contentView = findContentView(activity);

        if (contentView != null)
            registerLayoutListener();
    }

    /**
     * Locate the content view of the given activity.
     */
    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Register our custom layout listener.
     */
    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Heights are in pixels. The first non-zero height becomes the baseline with the keyboard
        // assumed hidden. If the keyboard is already open at that point, later values will be
        // wrong.
        int contentHeight = contentView.getHeight();

        // Not laid out yet
        if (contentHeight == 0)
            return;
        else if (lastHeight == 0) {
            // First layout: remember the initial content height
            lastHeight = this.initialHeight = contentHeight;
            return;
        } else if (lastHeight != contentHeight) {
            // Content height changed since the last layout
            lastHeight = contentHeight;
        } else
            return;

        // Any height drop from the baseline counts as the keyboard. For example, initial 1800 and
        // current 1100 report visible with height 700. A growth reports a negative height.
        boolean keyboardVisible = initialHeight != contentHeight;
        int keyboardHeight = keyboardVisible ?
                initialHeight - contentHeight : 0;

        // The listener is read on each layout, so setting it after construction still works.
        if (null != listener) {
            listener.onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight);
        }
    }
}
