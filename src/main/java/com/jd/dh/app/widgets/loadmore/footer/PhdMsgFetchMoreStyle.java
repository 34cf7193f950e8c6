/*
 * A footer style for its own load-more layout. It reuses the shared loading and failed ids but
 * uses a separate end view id.
 */
package com.jd.dh.app.widgets.loadmore.footer;

import com.jd.yz.R;

public final class PhdMsgFetchMoreStyle extends FetchMoreStyle {
    @Override
    public int getLayoutRes() {
        return R.layout.view_yz_phd_msg_load_fetch_more;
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
        // This end id differs from the other styles, so its layout must contain that view.
        return R.id.inquiry_history_load_more_load_end_view;
    }
}
