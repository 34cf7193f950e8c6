/*
 * Base activity that adds sharing helpers on top of the white-toolbar base. It shows bottom popup
 * share panels that send a link, title, description and thumbnail to WeChat as a chat or a moments
 * post. It also copies links to the clipboard and captures views or web views as bitmaps, saved as
 * JPEG files capped near 100 KB. Every panel variant inflates the same layout, wires the two share
 * entries and cancel, and stores the window in the shared popupWindow field that its click
 * handlers dismiss. Variants differ in how the thumbnail arrives (passed in ready, or fetched from
 * a url by BitmapLoadTask on tap). They also differ in whether they log tracking events and
 * whether they report dismissal to the ShareDismissListener.
 */
package com.jd.dh.app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.WeChatShare;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

/**
 * Share functions.
 */
public abstract class BaseSharableActivity extends BaseWhiteToolbarActivity {

  /**
   * Holds only the most recently shown panel, because each show method overwrites it. Click
   * handlers dismiss whatever the field holds at click time, so only one panel should be open at
   * once.
   */
  PopupWindow popupWindow;
  @Inject
  CommonService dhCommonService;
  /**
   * Notified only by panels opened through showSharePanelWithStats. It may stay null, and then
   * dismissal passes silently.
   */
  private ShareDismissListener dismissListener;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Runs the work on the UI thread and waits for it; what the work throws is thrown here.
   */
  protected void runOnUiThreadAndWait(final Runnable work) throws Exception {
    // A one-slot array lets the inner Runnable hand its throwable back to the waiting thread,
    // since captured locals must be effectively final.
    final Throwable[] error = new Throwable[1];
    final CountDownLatch done = new CountDownLatch(1);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          work.run();
        } catch (Throwable t) {
          error[0] = t;
        } finally {
          // Counting down in finally releases the waiting thread even when the work throws, so
          // await cannot hang on a failure.
          done.countDown();
        }
      }
    });
    // If this is called on the UI thread itself, runOnUiThread runs the work at once. The latch is
    // then already zero, and await returns immediately.
    done.await();
    if (error[0] != null) {
      // The caught throwable becomes the cause, so Errors and checked exceptions alike surface as
      // one Exception type.
      throw new Exception(error[0]);
    }
  }

  /**
   * The type is forwarded to WeChatShare.shareByType. When WeChat is unavailable nothing is sent
   * and no error is raised.
   */
  protected void shareBitmapWithType(int type, String link, String title, String desc,
                                     Bitmap thumb, boolean isMoment) {
    if (WeChatShare.isWeChatAvailable(this)) {
      WeChatShare.shareByType(type, this, title, desc, link, thumb, isMoment);
    }
  }

  /**
   * Shares as a web page, with isMoment choosing a moments post over a single chat. It silently
   * does nothing when WeChat is unavailable.
   */
  protected void shareBitmap(String link, String title, String desc,
      Bitmap thumb, boolean isMoment) {
    if (WeChatShare.isWeChatAvailable(this)) {
      WeChatShare.shareWebPage(this, title, desc, link, thumb, isMoment);
    }
  }

  /**
   * Assumes the clipboard service is present. The confirmation toast is shown right after the clip
   * is set.
   */
  protected void copyToClipboard(String link) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("Label", link);
    clipboardManager.setPrimaryClip(clipData);
    ToastUtils.showToast(BaseSharableActivity.this, "链接复制成功");
  }

  /**
   * Plain panel: both entries share the given thumb and then dismiss. It logs no tracking and
   * calls no dismiss listener.
   */
  protected void showSharePanel(View panelView,String desc,
      String title, final String url, final Bitmap thumb) {
    LayoutInflater inflater = LayoutInflater.from(this);
    final View contentView = inflater.inflate(R.layout.popwindow_share_panel, null);
    LinearLayout wxPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx);
    wxPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareBitmap(url, title, desc, thumb, false);
        popupWindow.dismiss();
      }
    });

    LinearLayout wxFriendPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx_friend);
    wxFriendPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareBitmap(url, title, desc, thumb, true);
        popupWindow.dismiss();
      }
    });

    TextView textCancel = (TextView) contentView.findViewById(R.id.share_panel_cancel);
    textCancel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          popupWindow.dismiss();
        }
      });

    // The last argument makes the window focusable, so it takes key events such as back. Together
    // with outside touchable and the background set below, a tap outside the panel closes it.
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(10);
    }
    // Anchored to the decor view at the bottom with zero offsets. With MATCH_PARENT width this
    // shows it as a full-width bottom sheet.
    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
  }

  /**  直接将bitmap传递过来进行分享，并记录分享事件 **/

  protected void showSharePanelWithStats(final int type, View panelView,String desc,
                                         String title, final String url, final Bitmap thumb) {
    // Each share entry shares with the given type, dismisses, and then logs a tracking event
    // labelled with the title. The chat entry and the moments entry log different events.
    LayoutInflater inflater = LayoutInflater.from(this);
    final View contentView = inflater.inflate(R.layout.popwindow_share_panel, null);
    LinearLayout wxPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx);
    wxPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareBitmapWithType(type, url, title, desc, thumb, false);
        popupWindow.dismiss();
        PageTracker.trackEventWithTitle(getApplication(),"EventPage_Friend_Share_Done",title);
      }
    });

    LinearLayout wxFriendPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx_friend);
    wxFriendPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareBitmapWithType(type, url, title, desc, thumb, true);
        popupWindow.dismiss();
        PageTracker.trackEventWithTitle(getApplication(),"EventPage_Moment_Share_Done",title);
      }
    });

    TextView textCancel = (TextView) contentView.findViewById(R.id.share_panel_cancel);
    textCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setOutsideTouchable(true);
    // Only this variant installs a dismiss listener. Any way of closing it (share, cancel or a tap
    // outside) reaches the ShareDismissListener.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        if(dismissListener != null){
          dismissListener.onDismissShareDialog();
        }
      }
    });
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(10);
    }
    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Same flow as the stats panel, but it uses shareBitmap without a type and logs the event before
   * dismissing. The thumb is already in hand, so no loading is shown.
   */
  protected void showSharePanelWithLoading(String desc, String title,
                                           final String url, final Bitmap thumb) {
    LayoutInflater inflater = LayoutInflater.from(this);
    final View contentView = inflater.inflate(R.layout.popwindow_share_panel, null);

    final LinearLayout wxPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx);
    final View loadingFrame = contentView.findViewById(R.id.share_loading_frame);
    final ProgressBar loadingBar = (ProgressBar) contentView.findViewById(R.id.share_loading_view);
    // The loading frame in the shared layout starts hidden. Only the url-loading variant turns it
    // on.
    loadingFrame.setVisibility(View.GONE);
    loadingBar.setIndeterminate(false);
    wxPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          shareBitmap(url, title, desc, thumb, false);
        PageTracker.trackEventWithTitle(getApplication(),"EventPage_Friend_Share_Done",title);
        popupWindow.dismiss();
      }
    });

    LinearLayout wxFriendPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx_friend);
    wxFriendPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          shareBitmap(url, title, desc, thumb, true);
        PageTracker.trackEventWithTitle(getApplication(),"EventPage_Moment_Share_Done",title);
        popupWindow.dismiss();
      }
    });

    TextView textCancel = (TextView) contentView.findViewById(R.id.share_panel_cancel);
    textCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(10);
    }
    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
  }

  /**
   * The thumbnail is fetched on demand. Each tap on a share entry starts its own BitmapLoadTask
   * for thumbUrl and ends in its own share and dismiss.
   */
  protected void showSharePanelWithUrlLoading(String desc, String title,
                                              final String url, final String thumbUrl) {
    LayoutInflater inflater = LayoutInflater.from(this);
    final View contentView = inflater.inflate(R.layout.popwindow_share_panel, null);

    LinearLayout wxPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx);
    final View loadingFrame = contentView.findViewById(R.id.share_loading_frame);
    final ProgressBar loadingBar = (ProgressBar) contentView.findViewById(R.id.share_loading_view);
    loadingFrame.setVisibility(View.GONE);
    loadingBar.setIndeterminate(false);
    wxPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
   // onLoadStart runs on the UI thread before the background fetch and shows the spinner.
   // onLoadFinished runs back on the UI thread with the bitmap, which may be null, then shares,
   // logs and dismisses.
   new BitmapLoadTask(new BitmapLoadCallback() {
     @Override public void onLoadStart() {
       loadingFrame.setVisibility(View.VISIBLE);
       loadingBar.setIndeterminate(true);
     }

     @Override public void onLoadFinished(Bitmap bitmap) {
      loadingFrame.setVisibility(View.GONE);
      loadingBar.setIndeterminate(false);
      loadingBar.setVisibility(View.GONE);
      shareBitmap(url, title, desc, bitmap, false);
      PageTracker.trackEventWithTitle(getApplication(),"EventPage_Friend_Share_Done",title);
      popupWindow.dismiss();
     }
   }).execute(thumbUrl);
      }
    });

    LinearLayout wxFriendPanel = (LinearLayout) contentView.findViewById(R.id.share_panel_wx_friend);
    wxFriendPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        new BitmapLoadTask(new BitmapLoadCallback() {
          @Override public void onLoadStart() {
            loadingFrame.setVisibility(View.VISIBLE);
            loadingBar.setIndeterminate(true);
          }

          @Override public void onLoadFinished(Bitmap bitmap) {
            loadingFrame.setVisibility(View.GONE);
            loadingBar.setIndeterminate(false);
            loadingBar.setVisibility(View.GONE);
            shareBitmap(url, title, desc, bitmap, true);
            PageTracker.trackEventWithTitle(getApplication(),"EventPage_Moment_Share_Done",title);
            popupWindow.dismiss();
          }
        }).execute(thumbUrl);
      }
    });

    TextView textCancel = (TextView) contentView.findViewById(R.id.share_panel_cancel);
    textCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(10);
    }
    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
  }

  /**
   * Copies the drawing cache into a new bitmap before the cache is switched off, so the returned
   * bitmap stays usable after the cache is released. The view needs a laid-out, non-zero size for
   * the cache to exist.
   */
  protected Bitmap captureView(View view) {
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
    view.setDrawingCacheEnabled(false);
    return bitmap;
  }

  /**
   * Draws the web view's captured Picture into an RGB_565 bitmap, which uses two bytes per pixel
   * and has no alpha. A 1080 by 5000 page takes 10,800,000 bytes. A zero width or height yields
   * null.
   */
  protected Bitmap captureWebView(WebView webView) {
    Picture snapShot = webView.capturePicture();

    int width = snapShot.getWidth();
    int height = snapShot.getHeight();
    Bitmap bmp = null;

    if (width > 0 && height > 0) {
      bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bmp);
      snapShot.draw(canvas);

      return bmp;
    } else {
      return null;
    }
  }

  /**
   * Save view as a jpeg image file.
   *
   * @param view View object
   * @param filePath Given file path
   */
  @Deprecated
  protected void saveViewAsJpeg(View view, String filePath) {
    // Reads the view's drawing cache directly and leaves the cache enabled afterwards.
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap bitmap = view.getDrawingCache();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int quality = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    // Quality starts at 100 and drops by 5 while the output exceeds 100 KB (102400 bytes). It is
    // floored at 5, and the loop stops there even if the output is still larger. That allows at
    // most 19 more passes: 95, 90, and so on down to 5.
    while (out.toByteArray().length > 100 * 1024){
      out.reset();
      quality -= 5;
      if (quality <= 5) {
        quality = 5;
      }
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      if (quality == 5) break;
    }
    try {
      // Any existing file is removed before writing. Errors are only printed and the method
      // returns normally either way.
      File saveFile = deleteIfExists(new File(filePath));
      FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
      fileOutputStream.write(out.toByteArray());
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Save bitmap as a jpeg image file.
   *
   * @param bitmap Bitmap object
   * @param filePath Given file path
   */
  protected void saveBitmapAsJpeg(Bitmap bitmap, String filePath) {

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int quality = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    // Same 100 KB cap as saveViewAsJpeg. For example, a bitmap first fitting at quality 80 is
    // compressed five times: at 100, 95, 90, 85 and 80.
    while (out.toByteArray().length > 100 * 1024) {
      out.reset();
      quality -= 5;
      if (quality <= 5) {
        quality = 5;
      }
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      if (quality == 5) break;
    }

    try {
      // An existing file is deleted first. Write errors are printed and swallowed, so callers get
      // no failure signal.
      File saveFile = deleteIfExists(new File(filePath));
      FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
      fileOutputStream.write(out.toByteArray());
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Returns the same File so it can feed straight into the stream constructor. The delete result
   * is ignored, and a null file passes through.
   */
  private File deleteIfExists(File file) {
    if (file != null && file.exists()) {
      file.delete();
    }
    return file;
  }

  /**
   * Hooks for BitmapLoadTask. The start hook runs on the UI thread before loading, and the finish
   * hook runs on the UI thread with the result.
   */
  interface BitmapLoadCallback {

    void onLoadStart();

    void onLoadFinished(Bitmap bitmap);

  }

  /**
   * A non-static inner task, so it can use the activity's application context for ImageLoader. It
   * fetches params[0] on a worker thread.
   */
  private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    private BitmapLoadCallback callback;

    BitmapLoadTask(BitmapLoadCallback callback) {
      this.callback = callback;
    }

    @Override protected void onPreExecute() {
      callback.onLoadStart();
    }

    @Override protected Bitmap doInBackground(String... params) {
      return loadBitmap(params);
    }

    protected Bitmap loadBitmap(String... params) {
      // With no url argument the result is null, and that null still reaches onLoadFinished.
      if (params != null && params.length > 0) {
        String url = params[0];
        return ImageLoader.getInstance().loadBitmap(getApplicationContext(), url);
      }
      return null;
    }

    @Override protected void onPostExecute(Bitmap bitmap) {
      deliverBitmap(bitmap);
    }

    /**
     * A null callback means the loaded bitmap is simply dropped.
     */
    protected void deliverBitmap(Bitmap bitmap) {
      if (callback != null) {
        callback.onLoadFinished(bitmap);
      }
    }
  }

  /**
   * Implemented by callers that need to know when a stats panel closes. It is registered through
   * setDismissListener.
   */
  public interface ShareDismissListener{
    void onDismissShareDialog();
  }
  public void setDismissListener(ShareDismissListener dismissListener){
    this.dismissListener = dismissListener;
  }
}
