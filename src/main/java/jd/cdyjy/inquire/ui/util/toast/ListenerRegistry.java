/*
 * Holds two insertion-ordered lists of named listeners, one for state callbacks and one for view
 * callbacks.
 */
package jd.cdyjy.inquire.ui.util.toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry which keeps track of named state and view listeners.
 */
public class ListenerRegistry {

    private List<NamedStateListener> stateListeners;
    private List<NamedViewListener> viewListeners;

    public ListenerRegistry() {
        stateListeners = new ArrayList<NamedStateListener>();
        viewListeners = new ArrayList<NamedViewListener>();
    }

    /**
     * A listener added twice is stored twice.
     */
    public void addStateListener(NamedStateListener stateListener) {
        stateListeners.add(stateListener);
    }

    public void addViewListener(NamedViewListener viewListener) {
        viewListeners.add(viewListener);
    }

    /**
     * Returns the live list, so changes made by the caller alter the registry's contents.
     */
    public List<NamedStateListener> getStateListeners() {
        return stateListeners;
    }

    public List<NamedViewListener> getViewListeners() {
        return viewListeners;
    }
}
