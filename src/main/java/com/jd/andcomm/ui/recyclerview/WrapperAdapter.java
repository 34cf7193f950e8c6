/*
 * Implemented by adapters that wrap another one, exposing the inner RecyclerView adapter.
 */
package com.jd.andcomm.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface WrapperAdapter {

    RecyclerView.Adapter getWrappedAdapter();
}
