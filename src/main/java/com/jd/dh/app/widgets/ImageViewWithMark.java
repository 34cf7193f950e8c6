/*
 * A FrameLayout that inflates an image view with a mark view on top. It can set the image
 * background and the mark picture from XML attributes or in code. Loading an image by URI shows
 * the mark when the URI is non-empty and hides it otherwise. Click listeners for the image and the
 * mark are kept in fields. Detaching removes them from the child views, and attaching sets them
 * again.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.jd.config.R2;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.yz.R;

/**
 * an image with a mark view on it
 */
public class ImageViewWithMark extends FrameLayout {
    JdDraweeView image;
    AppCompatImageView mark;
    private OnClickListener markClickListener;
    private OnClickListener imgClickListener;

    public ImageViewWithMark(Context context) {
        super(context);
        init(context, null);
    }

    public ImageViewWithMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageViewWithMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as the parent and attaches the result, so the returned layout is
        // this view and the lookups below find the children inside it.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_imageview_withmark, this);
        //取得图片及标记资源对象，设置时如果设置为0表示无需设置
        int imgResID = 0;
        int markResID = 0;
        if (attrs != null) {
            // Attribute index 0 is read as the image background and index 1 as the mark picture. A
            // missing attribute gives 0, and 0 means nothing is applied.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleables.ImageViewWithMark);
            imgResID = typedArray.getResourceId(0, 0);
            markResID = typedArray.getResourceId(1, 0);
            typedArray.recycle();
        }

        image = layout.findViewById(R.id.img);
        mark = layout.findViewById(R.id.mark);
        // Skips the image background setter when the resource id is 0 and keeps the layout's
        // default.
        if (imgResID != 0) {
            setImgBackground(imgResID);
        }

        if (markResID != 0) {
            setMarkSrc(markResID);
        }
    }

    public void setOnMarkClickListener(OnClickListener onClickListener) {
        markClickListener = onClickListener;
        // The listener is also kept in a field so onAttachedToWindow can restore it after a
        // detach.
        mark.setOnClickListener(onClickListener);
    }

    public void setOnImgClickListener(OnClickListener onClickListener) {
        imgClickListener = onClickListener;
        image.setOnClickListener(onClickListener);
    }

    /**
     * Sets the listener on the container itself, so it receives taps that the image or mark does
     * not handle.
     */
    public void setOnEmptyClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public void setImgBackground(int resID) {
        image.setBackgroundResource(resID);
    }

    public void setImgSrcUri(String uri) {
        image.setImageURI(uri);
        // A null or empty URI hides the mark and any other URI shows it, so the mark only appears
        // when an image has been set.
        setMarkVisibale(!TextUtils.isEmpty(uri));
    }

    //设置是否显示标记，一般在图片存在时显示标记
    public void setMarkVisibale(boolean visibale) {
        mark.setVisibility(visibale ? VISIBLE : GONE);
    }

    public void setMarkSrc(int resID) {
        mark.setImageResource(resID);
    }

    public void setImgLayoutParam(FrameLayout.LayoutParams params) {
        image.setLayoutParams(params);
    }

    public JdDraweeView getImg() {
        return image;
    }

    public void setImgSize(int width, int height) {
        // The cast assumes the image's layout params are FrameLayout.LayoutParams. The width and
        // height are given in dp and converted to pixels before being applied.
        FrameLayout.LayoutParams params = (LayoutParams) image.getLayoutParams();
        params.width = DpiUtils.dpToPx(width);
        params.height = DpiUtils.dpToPx(height);
        setImgLayoutParam(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts back the listeners that onDetachedFromWindow removed, but only the ones that were
        // set earlier through the setters.
        if (mark != null && markClickListener != null) {
            mark.setOnClickListener(markClickListener);
        }
        if (image != null && imgClickListener != null) {
            image.setOnClickListener(imgClickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears click listeners on the child views while detached; they are set again on
        // attach.
        if (mark != null) {
            mark.setOnClickListener(null);
        }
        if (image != null) {
            image.setOnClickListener(null);
        }
    }
}
