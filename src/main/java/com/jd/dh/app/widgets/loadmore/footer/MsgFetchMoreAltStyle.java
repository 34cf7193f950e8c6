/*
 * A footer style that uses the message load-more layout, with its own loading, failed and end view
 * ids, and the same values as MsgFetchMoreStyle.
 */
package com.jd.dh.app.widgets.loadmore.footer;

import com.jd.yz.R;

public final class MsgFetchMoreAltStyle extends FetchMoreStyle {
    @Override
    public int getLayoutRes() {
        return R.layout.view_msg_load_fetch_more;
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
        // A nonzero end id makes shouldShow follow emptyVisible.
        return R.id.load_more_load_end_view;
    }
}
