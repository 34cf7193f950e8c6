/*
 * A note bar, inflated from a layout, whose iv_goto_next view reports clicks to one optional
 * listener. A main-looper Handler hides it on a timer. show keeps it visible, and showDelayed
 * hides it after a delay, at once, or never.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jd.yz.R;

public class JDSendWelfareNoteView extends LinearLayout {

  private OnSendWelfareClickListener listener;
  private Handler handler;

  private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };

  public JDSendWelfareNoteView(Context context) {
    this(context, null);
  }

  public JDSendWelfareNoteView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JDSendWelfareNoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context){
    handler = new Handler(Looper.getMainLooper());
    LayoutInflater.from(context).inflate(R.layout.chatting_dialogue_send_welfare_note_view, this, true);
    // Clicks go through dispatchWelfareClick, which is protected, so a subclass can change what a
    // click does.
    findViewById(R.id.iv_goto_next).setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchWelfareClick();
          }
        }
    );
  }

  protected void dispatchWelfareClick(){
    // With no listener set, the click is ignored.
    if(listener != null){
      listener.onWelfareClick(this);
    }
  }

  public void setOnSendWelfareClickListener(OnSendWelfareClickListener listener) {
    this.listener = listener;
  }

  public void show(){
    showDelayed(-1);
  }

  /**
   * The duration is in milliseconds: above 0 hides after the delay, 0 hides now and cancels a
   * pending hide, below 0 cancels a pending hide and stays visible.
   */
  public void showDelayed(int duration){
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

  /**
   * The callback gets the clicked view, so one listener can serve several bars.
   */
  public interface OnSendWelfareClickListener {
    void onWelfareClick(JDSendWelfareNoteView view);
  }
}
