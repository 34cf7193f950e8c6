/*
 * A load-more footer that uses the view_simple_load_more layout, with its loading, fail and end
 * views as the three status views.
 */
package com.jd.dh.app.widgets.recyclerview.loadmore;

import com.jd.yz.R;

public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
