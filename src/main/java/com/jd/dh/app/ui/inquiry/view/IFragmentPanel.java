package com.jd.dh.app.ui.inquiry.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A part of a fragment's UI. onFragmentViewCreated must run before onFragmentActivityCreated,
 * because the second uses the views the first looks up.
 */
public interface IFragmentPanel {

    /**
     * Call at {@link android.support.v4.app.Fragment#onViewCreated(View, Bundle)} method
     * Init views in Fragment xml.
     *
     * @param view Fragment xml root view
     * @param savedInstanceState Saved Bundle instance, could be null.
     */
   void onFragmentViewCreated(View view , @Nullable Bundle savedInstanceState);

    /**
     * Call at {@link android.support.v4.app.Fragment#onActivityCreated(Bundle)}  method
     *
     * @param savedInstanceState Saved Bundle instance, could be null.
     */
    void onFragmentActivityCreated(@Nullable Bundle savedInstanceState, Context context);

}
