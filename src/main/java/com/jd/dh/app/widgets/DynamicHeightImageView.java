/*
 * Image view whose measured height follows its width times a ratio, taken from the heightRatio
 * attribute or from setHeightRatio; with no positive ratio it measures like a plain ImageView.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jd.yz.R;

/**
 * 根据自身宽度 按照比例调整高度
 */
public class DynamicHeightImageView extends ImageView {

    /**
     * Height over width. It is 0 by default and also when the attribute is absent, since the
     * default of 1 is read only if the attribute exists.
     */
    private double heightRatio;

    //XML layout构造ImageView在inflater的时候调用
    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicHeightImageView);
        if(a.hasValue(R.styleable.DynamicHeightImageView_heightRatio)){
            heightRatio = a.getFloat(R.styleable.DynamicHeightImageView_heightRatio, 1f);
        }
        a.recycle();
    }

    //在程序中动态构造ImageView的时候调用
    public DynamicHeightImageView(Context context){
        super(context);
    }

    /**
     * 设置高宽比
     * @param ratio
     */
    public void setHeightRatio(double ratio) {
        // A relayout is requested only when the value really changes.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    /**
     *
     * @return heightRatio
     */
    public double getHeightRatio() {
        return heightRatio;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or negative ratios fall through to the normal measurement.
        if (heightRatio > 0.0) {
            // set the image views size
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width comes from the spec size whatever the mode; width 300 and ratio 0.75 give
            // height 225, truncated toward zero.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
