/*
 * A Fresco SimpleDraweeView subtype that adds no behavior. All four constructors and both
 * setImageURI overrides pass straight to the superclass, so images load just as in
 * SimpleDraweeView.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public  class JdDraweeView extends SimpleDraweeView {

  public JdDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context, hierarchy);
  }

  public JdDraweeView(Context context) {
    super(context);
  }

  public JdDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public JdDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setImageURI(String uriString) {
    super.setImageURI(uriString);
  }


  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
  }

}
