/*
 * Callback that receives the Choice a user tapped in the list.
 */
package com.jd.dh.app.widgets.choice;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(Choice item);
}
