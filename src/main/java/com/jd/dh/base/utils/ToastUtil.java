package com.jd.dh.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.yz.R;

public class ToastUtil {

  /**
   * @param msg message to be display
   */
  public static void show(String msg) {
    // An image resource of -1 means no icon.
    toastProcess(DoctorHelperApplication.context(), msg, -1);
  }

  /**
   * @param msg message to be display
   * @param imgRes is the res of the Icon
   */
  public static void show(String msg, int imgRes) {
    toastProcess(DoctorHelperApplication.context(), msg, imgRes);
  }

  public static void show(int msgId) {
    show(DoctorHelperApplication.context().getString(msgId));
  }

  /**
   * @param messages  message to be display
   * @param imageRes  is the res of the Icon, ignored when not positive
   */
  private static void toastProcess(Context context, String messages, int imageRes) {
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    assert layoutInflater != null;
    View view = layoutInflater.inflate(R.layout.toast, null);
    TextView text = (TextView) view.findViewById(R.id.message);
    ImageView image = (ImageView) view.findViewById(R.id.image);
    // Android M 及以上使用简单换行策略
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      text.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }
    // The icon is shown only for positive resource ids; otherwise it keeps the layout's default
    // visibility.
    if (imageRes > 0) {
      image.setVisibility(View.VISIBLE);
      image.setBackground(ContextCompat.getDrawable(context, imageRes));
    }
    text.setText(messages);
    // The application context keeps the toast from holding a reference to an activity.
    Toast toast = new Toast(context.getApplicationContext());
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
  }
}
