/*
 * Supplies the Animator objects to run on a given item view.
 */
package com.jd.dh.app.widgets.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
