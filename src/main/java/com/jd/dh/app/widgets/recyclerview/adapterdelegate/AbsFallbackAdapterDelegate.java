package com.jd.dh.app.widgets.recyclerview.adapterdelegate;

import androidx.annotation.NonNull;

/**
 * Fallback delegate that accepts every item.
 */
public abstract class AbsFallbackAdapterDelegate<T> extends AdapterDelegate<T> {
    /**
     * @param items    Adapter's data source
     * @param position the adapter position to query
     * @return always true
     * @see AdapterDelegate#isForViewType(Object, int)
     */
    @Override
    protected final boolean isForViewType(@NonNull Object items, int position) {
        // Returning true for every position means this delegate must be checked after all others,
        // or it would claim items meant for them.
        return true;
    }
}
