/*
 * Makes the grid measure at the full height of all its rows, so it can sit inside a scrolling
 * parent and let that parent do the scrolling.
 */
package jd.cdyjy.inquire.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表里的GridView: 按全部内容的高度测量, 不自己滚动.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode sits in the top two bits of a measure spec, so the size is shifted right by two
        // to fit. AT_MOST with this bound makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
