package jd.cdyjy.inquire.ui.util.toast;

import android.os.Parcelable;
import android.view.View;

/**
 * Listener decorator which assigns a name to a wrapped listener instance in order to
 * be identified by other components
 * <p/>
 */
public class NamedStateListener implements KbWinowToast.StateCallback {

    private Parcelable state;
    private final String name;
    private final KbWinowToast.StateCallback delegate;

    public NamedStateListener(String name, KbWinowToast.StateCallback delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    public String getName() {
        return name;
    }

    public void setState(Parcelable state) {
        this.state = state;
    }

    /**
     * The incoming state is ignored. The one stored by setState is forwarded instead, and it is
     * null until set.
     */
    @Override
    public void onState(View view, Parcelable state) {
        delegate.onState(view, this.state);
    }
}
