/*
 * Reacts to app-update download broadcasts. It reads the progress, title, url and force flag from
 * the intent extras and may show a progress notification. When progress reaches 100 it hands the
 * downloaded APK to the system installer. The APK path comes from
 * DownloadAppUtils.downloadUpdateApkFilePath, not from the intent, so that field must be set
 * before the final broadcast arrives. For a forced update it then posts a BusEvent with the url
 * and title on the default EventBus.
 */
package com.jd.dh.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.dh.app.utils.UpdateAppUtils;
import com.jd.dh.app.utils.eventBus.BusEvent;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateAppReceiver extends BroadcastReceiver {
  private static final String CHANNEL_ID = "com.jd.yz.channel.id";

  @Override
  public void onReceive(Context context, final Intent intent) {
    // Progress is a percentage out of 100, matching the setProgress maximum below. A missing extra
    // reads as 0, which shows an empty bar and skips the install branch.
    int progress = intent.getIntExtra("progress", 0);
    String name = intent.getStringExtra("title");
    String url = intent.getStringExtra("url");
    boolean isForce = intent.getBooleanExtra("isForce", false);
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is only posted when UpdateAppUtils.showNotification is set; the install step below
    // runs either way.
    if (UpdateAppUtils.showNotification) {
      Notification notification;
      // From Android O every notification needs a channel, so the channel is built here on each
      // broadcast. The channel id doubles as its visible name.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel mChannel =
                new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        if (manager != null) {
          manager.createNotificationChannel(mChannel);
        }
        // setOnlyAlertOnce makes repeated progress updates under the same id refresh quietly
        // rather than alerting on every broadcast.
        notification = new Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_icon)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setOnlyAlertOnce(true)
            .setContentTitle("正在下载 " + name)
            .setProgress(100, progress, false)
            .setTicker("正在下载新版本")
            .build();
      } else {
        notification =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.app_icon)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("正在下载 " + name)
                        .setOnlyAlertOnce(true)
                        .setProgress(100, progress, false)
                        .setTicker("正在下载新版本")
                        .build();
      }
      if (manager != null) {
        // Posting under one fixed id replaces the previous progress notification instead of adding
        // a new one per broadcast. The cancel call below uses the same id to remove it.
        manager.notify(8868, notification);
      }
    }

    // Only exactly 100 counts as finished. The progress notification is removed before the
    // installer opens.
    if (progress == 100) {
      if (manager != null) {
        manager.cancel(8868);
      }
      String filePath = DownloadAppUtils.downloadUpdateApkFilePath;
      if (!TextUtils.isEmpty(filePath)) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (UpdateAppUtils.needFitAndroidN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Uri contentUri = FileProvider.getUriForFile(context, "com.jd.yz.provider", file);
          installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
          installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // A broadcast receiver's context has no activity task, so starting the installer from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
      }
      // The forced-update event is posted whether or not an install intent was started. It carries
      // url as first and title as second.
      if (isForce) {
        BusEvent event = new BusEvent();
        event.setFirst(url);
        event.setSecond(name);
        EventBus.getDefault().post(event);
      }
    }
  }
}
