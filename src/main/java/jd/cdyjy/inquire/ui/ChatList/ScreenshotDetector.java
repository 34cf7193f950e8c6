/*
 * Watches the device's external image collection and reports through ScreenshotListener when a
 * newly added picture looks like a screenshot. Callers build it with a Context, set a listener,
 * then pair startObserving with stopObserving. The listener may be set or cleared at any time;
 * with none set, a detection is silent. On each change the observer reads the newest row of the
 * changed URI and fires only if its path contains "screenshot" in any letter case and its add time
 * lies within 10 seconds of now.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

public class ScreenshotDetector {

    private final String tag = "ScreenshotDetector";

    private ScreenshotObserver observer;
    private ContentResolver resolver;
    private final String imagesUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };
    private final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
    /**
     * In seconds, the same unit as DATE_ADDED.
     */
    private final long timeWindowSeconds = 10;

    private ScreenshotListener listener;

    public interface ScreenshotListener{
        void onScreenshot();
    }

    public ScreenshotDetector(Context context){
        resolver = context.getContentResolver();
        // With a null Handler, onChange runs on a binder thread, so the listener is called off the
        // main thread.
        observer = new ScreenshotObserver(null);
    }

    public void startObserving(){
        // Passing true also delivers changes to individual image URIs below the collection URI.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopObserving(){
        resolver.unregisterContentObserver(observer);
    }

    public void setListener(ScreenshotListener listener){
        this.listener = listener;
    }

    public void clearListener(){
        this.listener = null;
    }

    private class ScreenshotObserver extends ContentObserver {
        public ScreenshotObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(tag, "onChange: " + selfChange + ", " + uri.toString());
            // A text containment test, so both the collection URI and its per-image child URIs
            // pass.
            if(uri.toString().contains(imagesUriString)){
                Cursor cursor = null;
                try{
                    // Sorting newest first lets moveToFirst pick the latest image when the URI
                    // covers many rows.
                    cursor = resolver.query(uri, projection, null, null, sortOrder);
                    if(cursor != null && cursor.moveToFirst()){
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        // DATE_ADDED is in seconds since the epoch, hence the division; e.g.
                        // dateAdded 1000 and now 1007 gives 7, inside the window, and abs also
                        // accepts a small clock skew the other way.
                        long currentTime = System.currentTimeMillis() / 1000;
                        Log.d(tag, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
                        if(path.toLowerCase().contains("screenshot") &&
                                Math.abs(currentTime - dateAdded) <= timeWindowSeconds){
                            if(listener != null){
                                listener.onScreenshot();
                            }
                        }
                    }
                } catch(Exception e){
                    // Any failure in the query or the reads is logged and swallowed, so no
                    // callback fires; the cursor is still closed in finally.
                    Log.d(tag, "open cursor fail");
                } finally {
                    if(cursor != null){
                        cursor.close();
                    }
                }
            }

            // Reached for every change, matched or not.
            super.onChange(selfChange, uri);
        }
    }


}
