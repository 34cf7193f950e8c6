/*
 * Lists choices as single-choice rows and hands the tapped choice to a listener.
 * setItemsAndListener stores both and builds the adapter with getActivity() as its context.
 * onListItemClick looks the tapped row up in that same list.
 */
package com.jd.dh.app.widgets.choice;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The checkable list of ChoiceCheckActivity: one row a choice; a tap checks it and tells the
 * listener.
 */
public class ChoiceCheckFragment extends ListFragment {

    private List<Choice> items;
    private OnListFragmentInteractionListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single-choice mode keeps the tapped row checked in the radio-style row layout.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setItemsAndListener(List<Choice> items, OnListFragmentInteractionListener listener) {
        this.items = items;
        this.listener = listener;
        // The adapter shows the list itself in order, so a row's position is its index in items.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (listener != null) {
            // With no listener set, the tap still checks the row but reports nothing.
            listener.onListFragmentInteraction(items.get(position));
        }
    }
}
