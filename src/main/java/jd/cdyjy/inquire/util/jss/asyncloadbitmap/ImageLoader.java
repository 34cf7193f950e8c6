/*
 * Downloads images off the calling thread and reports each outcome through an Android Handler.
 * start wraps a URL, its cache path from FileUtils and an optional cookie in a BitmapDownloader,
 * and executeRunnable hands that task to a lazily created thread pool. The task decodes the HTTP
 * response, stores the bitmap through ImageMgr under the cache path, then posts a Message to the
 * shared handler. stop shuts the pool down and detaches the handler, after which finishing tasks
 * post nothing; a later start builds a fresh pool.
 */
package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public class ImageLoader {
    public static String TAG = "ImageLoader";
    /**
     * Bundle keys under which a finished task reports its URL, cache path and result code;
     * LoadBitmap reads the first two back.
     */
    public static String HANDLE_KEY_URL = "url";
    public static String HANDLE_KEY_PATH = "path";
    public static String HANDLE_KEY_RETCODE = "retCode";

    public Context mContext;
    public Handler handler;
    /**
     * Created on the first executeRunnable and cleared by stop, so it is null before any download
     * and after shutdown.
     */
    private ExecutorService executorServicel;

    public ImageLoader(Context context, Handler handle) {
        mContext = context;
        handler = handle;
    }

    public void start(String url) {
        LogUtils.d(TAG, "start=>>url is->" + url);
        if (url != null) {
            BitmapDownloader task = new BitmapDownloader(url, FileUtils.getCacheFilePath(url));
            executeRunnable(task);
        }
    }

    /**
     * Same as start(url), but the cookie goes out as a Cookie request header when it is non-empty;
     * a null url starts nothing.
     */
    public void start(String url, String cookie) {
        LogUtils.d(TAG, "start=>>url is->" + url);
        if (url != null) {
            BitmapDownloader task = new BitmapDownloader(url, FileUtils.getCacheFilePath(url), cookie);
            executeRunnable(task);
        }
    }

    /**
     * shutdownNow interrupts running downloads, and nulling the handler makes tasks that finish
     * afterwards skip their report, since run checks handler before posting.
     */
    public void stop() {
        if (executorServicel != null) {
            executorServicel.shutdownNow();
            executorServicel = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public void executeRunnable(Runnable command) {
        if (command == null) {
            throw new NullPointerException();
        } else if (executorServicel == null) {
            // Three worker threads cap concurrent downloads; further tasks wait in the pool's
            // queue.
            executorServicel = Executors.newFixedThreadPool(3);
        }
        try {
            executorServicel.execute(command);
        } catch (RejectedExecutionException ex) {
            // pool no longer accepts work: fall back to a plain thread
            new Thread(command).start();
        }
    }

    public class BitmapDownloader implements Runnable {
        private String url = null;
        private String path = null;
        private Bitmap bitmap = null;
        private String cookie = null;

        public BitmapDownloader(String _url, String _path) {
            url = _url;
            path = _path;
        }

        public BitmapDownloader(String _url, String _path, String _cookie) {
            url = _url;
            path = _path;
            cookie = _cookie;
        }

        public void run() {
            LogUtils.d(TAG, "run()=>>");

            HttpURLConnection con = null;
            // retCode stays -1 until a decode finishes; replyTime starts at 3, and the
            // post-decrement test passes for 3, 2 and 1, so at most three attempts are made. Only
            // a failure to open a connection leads to another attempt.
            int retCode = -1;
            int replyTime = 3;
            while (-1 == retCode && replyTime-- > 0) {
                con = null;
                try {
                    URL mURL = new URL(url);
                    con = (HttpURLConnection) mURL.openConnection();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (con == null) {
                    // A malformed URL or a failed openConnection leaves con null and uses up one
                    // attempt; after three such failures retCode is still -1 and is reported as
                    // -1.
                    continue;
                }
                try {
                    if (!TextUtils.isEmpty(cookie)) {
                        con.addRequestProperty("Cookie", cookie);
                    }
                    con.setDoInput(true);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeStream(con.getInputStream(), null, opt);
                    LogUtils.d(TAG, "download was finished->" + url + "  file->" + path);
                    Map<String, List<String>> maps = con.getHeaderFields();
                    if (!maps.isEmpty()) {
                        Set<String> keySet = maps.keySet();
                        for (String key : keySet) {
                            if (!TextUtils.isEmpty(key)) {
                            }
                        }
                    }
                    // With a cache path, the bitmap is saved and cached through ImageMgr and then
                    // dropped, so the report names the path rather than carrying the bitmap.
                    if (path != null) {
                        ImageMgr.getInstance().save(path, bitmap);
                        ImageMgr.getInstance().put(path, bitmap);
                        bitmap = null;
                    }
                    retCode = 0;
                } catch (IOException ioe) {
                    LogUtils.d(TAG, "IOException->" + url + "  file->" + path + "   ->exception>>" + ioe.toString());
                    // Any exception while reading ends the task here: the finally block still
                    // disconnects, but no message is posted.
                    return;
                } catch (Exception ioe) {
                    LogUtils.d(TAG, "Exception->" + url + "  file->" + path + "   ->exception>>" + ioe.toString());
                    return;
                } finally {
                    con.disconnect();
                }
            }
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // A null bitmap means it was cached under path or nothing was decoded. The bundle
                // carries url, path and retCode (0 or -1) so the receiver can tell these apart;
                // otherwise the bitmap itself travels in msg.obj.
                if (bitmap == null) {
                    Bundle data = new Bundle();
                    data.putString(HANDLE_KEY_URL, url);
                    data.putString(HANDLE_KEY_PATH, path);
                    data.putInt(HANDLE_KEY_RETCODE, retCode);
                    msg.setData(data);
                } else {
                    msg.obj = bitmap;
                }
                handler.sendMessage(msg);
            }
        }
    }
}
