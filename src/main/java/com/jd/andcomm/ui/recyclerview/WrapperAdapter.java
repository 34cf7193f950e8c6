package com.jd.andcomm.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by adapters that wrap another adapter and expose the inner one.
 */
public interface WrapperAdapter {

    RecyclerView.Adapter getWrappedAdapter();
}
