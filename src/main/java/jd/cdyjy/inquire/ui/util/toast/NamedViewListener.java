package jd.cdyjy.inquire.ui.util.toast;

import android.view.View;

/**
 * Listener decorator which assigns a name to a wrapped listener instance in order to
 * be identified by other components
 * <p/>
 */
public class NamedViewListener implements KbWinowToast.ViewCallback {

    private final String name;
    private final KbWinowToast.ViewCallback delegate;

    public NamedViewListener(String name, KbWinowToast.ViewCallback delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    public String getName() {
        return name;
    }

    /**
     * Forwards unchanged. delegate must be non-null, or this throws NullPointerException.
     */
    @Override
    public void onView(View view) {
        delegate.onView(view);
    }
}
