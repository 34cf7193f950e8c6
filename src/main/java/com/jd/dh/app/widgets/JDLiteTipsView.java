/*
 * Shows a banner with an icon and a text, inflated from a layout, and drives its visibility
 * through a Handler on the main looper. show(duration) keeps the banner visible, hides it at once,
 * or posts the shared hideRunnable to hide it later. showLabels chains LabelTipTask runnables on
 * the same handler at running offsets in seconds. Each task restyles the banner, and a final hide
 * follows the last one. Pending hide and label tasks are removed when the view leaves its window.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jd.config.R2;
import com.jd.dh.app.Bean.LabelDTO;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class JDLiteTipsView extends LinearLayout {

  public static final int INFO_STYLE = 1;
  public static final int NOTICE_STYLE = 2;

  TextView text;
  ImageView icon;

  LinearLayout frame;
  private Handler handler;

  /**
   * A single shared instance, so that removeCallbacks in show and onDetachedFromWindow can cancel
   * the hide that was posted.
   */
  private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };

  public JDLiteTipsView(Context context) {
    this(context, null);
  }

  public JDLiteTipsView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs,0);
  }

  public JDLiteTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
    // Posted hide and label tasks run on the main thread.
    handler = new Handler(Looper.getMainLooper());
    LayoutInflater.from(context).inflate(R.layout.layout_top_tips, this, true);
    setVisibility(VISIBLE);
    icon = findViewById(R.id.iv_top_tips_icon);
    text = findViewById(R.id.tv_top_tips_content);
    frame = findViewById(R.id.ll_top_tips_frame);

    // Index 1 is read as the message and index 0 as the icon, by position in the R2.JDLiteTipsView
    // array. An attribute that is not set gives null, which leaves the icon or the text empty.
    TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R2.JDLiteTipsView, defStyleAttr, 0);
    String message = typedAttributes.getString(1);
    Drawable drawable = typedAttributes.getDrawable(0);
    typedAttributes.recycle();

    icon.setImageDrawable(drawable); //添加显示默认图标
    text.setText(message); //添加提示文字默认值
  }

  public void setTipMessage(String msg){
    text.setText(msg);
  }

  public void setTipsMessage(@StringRes int resid) {
    text.setText(resid);
  }

  /**
   * Any other style value leaves the current icon unchanged.
   */
  public void setTipsStyle(int style){
    if(style == INFO_STYLE){
      icon.setImageResource(R.drawable.ic_top_tips_info);
    }else if(style == NOTICE_STYLE){
      icon.setImageResource(R.drawable.ic_top_tips_notice);
    }
  }

  public void show(){
    show(-1);
  }

  /**
   * The duration is in milliseconds: above 0 shows the banner and hides it after the delay, 0
   * hides it now and cancels a pending hide, below 0 cancels a pending hide and stays visible. For
   * example, show(3000) hides after 3 s, and show() never hides.
   */
  public void show(int duration){
    if(duration > 0){
      setVisibility(VISIBLE);
      handler.postDelayed(hideRunnable, duration);
    }else if(duration == 0){
      hide();
      handler.removeCallbacks(hideRunnable);
    }else {
      handler.removeCallbacks(hideRunnable);
      setVisibility(VISIBLE);
    }
  }

  public void hide(){
    setVisibility(GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops the pending tasks so they no longer run against a detached view.
    handler.removeCallbacks(hideRunnable);
    if(labelTasks!=null) {
      for (LabelTipTask labelTipTask : labelTasks) {
        handler.removeCallbacks(labelTipTask);
      }
    }
  }

  /**
   * Holds the tasks scheduled by the latest showLabels call, so onDetachedFromWindow can remove
   * them.
   */
  private List<LabelTipTask> labelTasks;
  public void showLabels(List<LabelDTO> labels) {
    if(labels==null||labels.isEmpty()){
      hide();
      return;
    }
    labelTasks = new ArrayList<>();
    // Running start time, in seconds, of the next label.
    int currentTime = 0;
    for (int i=0;i<labels.size();i++) {
      LabelDTO label = labels.get(i);
      // Null labels and labels with a missing or zero timeout are skipped and take no time.
      if(label==null||label.timeOut==null||label.timeOut==0) {
        continue;
      }
      LabelTipTask labelTask = new LabelTipTask(label);
      labelTasks.add(labelTask);
      // For example, timeouts 3 and 5 post the first label at 0 ms, the second at 3000 ms, and the
      // hide at 8000 ms.
      handler.postDelayed(labelTask, currentTime*1000);
      // a timeout of -1 keeps this label shown; later labels are not scheduled
      if(label.timeOut==-1) {
        return;
      }
      currentTime+=label.timeOut;

      // The hide is posted only while handling the final list entry, so it is not posted if that
      // entry was skipped.
      if(i==labels.size()-1) {
        handler.postDelayed(hideRunnable, currentTime*1000);
      }
    }
  }

  private class LabelTipTask implements Runnable {

    private LabelDTO label;

    public LabelTipTask(LabelDTO label) {
      this.label = label;
    }

    @Override
    public void run() {
      setVisibility(VISIBLE);
      try {
        // Color.parseColor throws on a null or malformed color. The swallowed exception then skips
        // the remaining steps, leaving the banner visible with partial styling.
        frame.setBackgroundColor(Color.parseColor(label.backColor));
        text.setText(label.labelContent);
        text.setTextColor(Color.parseColor(label.fontColor));
      }catch (Exception e){};
    }
  }
}
