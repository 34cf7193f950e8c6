/*
 * Gets an update APK onto the device. download runs a FileDownloader task to a per-version file
 * path and relays its state as explicit broadcasts to UpdateAppReceiver. When the task fails, it
 * posts a DownloadErrorEvent on EventBus. downloadForWebView instead hands the URL to whichever
 * app handles ACTION_VIEW.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jd.dh.app.receiver.UpdateAppReceiver;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import de.greenrobot.event.EventBus;

public class DownloadAppUtils {

  private static final String TAG = DownloadAppUtils.class.getSimpleName();
  /**
   * Set by download to the target file path of the most recent request.
   */
  public static String downloadUpdateApkFilePath;
  public static long downloadUpdateApkId = -1;

  /**
   * webview
   */
  public static void downloadForWebView(Context ctx, String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // NEW_TASK lets a non-Activity context start the activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
  }

  public static void download(final Context context, String url, final String serverVersionName,
      boolean isForce) {
    String pkg = context.getPackageName();
    // Example: package a.b.c and version 2.1.0 give a_b_c_2_1_0.apk, so two downloads of the same
    // version share one path.
    String fileName = pkg.replace(".", "_") + "_" + serverVersionName.replace(".", "_") + ".apk";
    final String filePath = jd.cdyjy.inquire.util.FileUtils.getFilePathForBaseDir(fileName);
    downloadUpdateApkFilePath = filePath;

    // setup runs on every call, before the task is built.
    FileDownloader.setup(context);
    FileDownloader.getImpl().create(url)
        .setPath(filePath)
        .setListener(new FileDownloadLargeFileListener() {

          @Override
          protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // 等待下载
            DownloadAppUtils.send(context, url, isForce, 0, serverVersionName);
          }

          // Percent is computed from bytes, so 512 of 2048 gives 25; pending reports 0 and
          // completed reports 100.
          @Override
          protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // 更新下载进度
            DownloadAppUtils.send(context, url, isForce, (int) (soFarBytes * 100.00 / totalBytes),
                serverVersionName);
          }

          @Override
          protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // 暂停下载
          }

          @Override
          protected void completed(BaseDownloadTask task) {
            // 完成下载
            DownloadAppUtils.send(context, url, isForce, 100, serverVersionName);
          }

          @Override
          protected void error(BaseDownloadTask task, Throwable e) {
            //下载出现错误
            ToastUtils.show(context, "下载出错");
            // The event carries the task URL so that subscribers can tell which download failed.
            EventBus.getDefault().post(new DownloadErrorEvent(task.getUrl()));
          }

          @Override
          protected void warn(BaseDownloadTask task) {
            //重复下载
          }
        }).start();
  }

  /**
   * 发送下载进度广播
   *
   * @param isForce 是否是强制更新
   */
  private static void send(Context context, String url, boolean isForce, int progress,
      String serverVersionName) {
    // Explicit intent to UpdateAppReceiver carrying a progress of 0 to 100, the version name as
    // title, the URL and the force flag.
    Intent intent = new Intent(context, UpdateAppReceiver.class);
    intent.putExtra("progress", progress);
    intent.putExtra("title", serverVersionName);
    intent.putExtra("url", url);
    intent.putExtra("isForce", isForce);
    context.sendBroadcast(intent);
  }

  public static class DownloadErrorEvent {

    final public String url;

    public DownloadErrorEvent(String url) {
      this.url = url;
    }
  }
}
