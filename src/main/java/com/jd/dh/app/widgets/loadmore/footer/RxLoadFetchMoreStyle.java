/*
 * A footer style that points FetchMoreStyle at its own load-more layout, using the shared loading,
 * failed and end view ids.
 */
package com.jd.dh.app.widgets.loadmore.footer;

import com.jd.yz.R;

public final class RxLoadFetchMoreStyle extends FetchMoreStyle {
    @Override
    public int getLayoutRes() {
        return R.layout.view_rx_load_fetch_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        // A nonzero end id means footer visibility follows emptyVisible.
        return R.id.load_more_load_end_view;
    }
}
