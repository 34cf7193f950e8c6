/*
 * Runs the image picker activity end to end under Robolectric, with the Gallery provider serving a
 * fixed list of empty files from the app's cache dir in place of the device's MediaStore. The
 * picker takes its settings and current selection from the statics Constant.config and
 * Constant.imageList. Each test therefore sets Gallery.photos and those statics before it
 * registers the provider and builds the activity. It then lays out the grid by hand so that rows
 * can be clicked. The first test checks the selection limit and the returned paths, and the second
 * checks the camera path across an activity recreate.
 */
package com.jd.dh.app.ui.imgselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.yz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Image picking: the picker lists the gallery's photos, keeps to the configured number and returns the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class ImgSelActivityTest {

    /** The device's gallery (MediaStore), holding the photos of {@link #photos} and no thumbnails. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can fill it before Robolectric instantiates the provider; it starts
         * empty, so a query before any test sets it yields no rows.
         */
        public static String[] photos = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is built with exactly the columns the caller asked for, so the picker's
            // column lookups find them whatever projection it passes.
            MatrixCursor c = new MatrixCursor(projection);
            // Only the external images URI returns rows; any other URI gets an empty cursor with
            // the requested columns.
            for (String p : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? photos : new String[0]) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // DATA gets the full path, DISPLAY_NAME the bare file name, and every other
                    // requested column the same long constant; e.g. projection {DATA,
                    // DISPLAY_NAME, DATE_ADDED} for .../cache/a.jpg gives {path, "a.jpg",
                    // 1700000000}.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? p
                            : MediaStore.Images.Media.DISPLAY_NAME.equals(projection[i]) ? new File(p).getName() : 1700000000L;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; the picker is only ever queried here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates an empty file in the app's cache dir so every gallery row points at a file that
     * exists; createNewFile just returns false when the file is already there.
     */
    static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        f.createNewFile();
        return f.getAbsolutePath();
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() throws Exception {
        TestSession.host();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Gallery.photos = new String[]{photo("a.jpg"), photo("b.jpg"), photo("c.jpg")};
        // Registering under the MediaStore authority routes the picker's ContentResolver queries
        // to Gallery, so Gallery.photos must already be set.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ImgSelConfig config = new ImgSelConfig.Builder(RuntimeEnvironment.getApplication(), new ImageLoaderImp())
                .multiSelect(true).maxNum(2).needCamera(true).rememberSelected(true).build();
        // The picker reads these statics when it is built, so they are set first; a fresh list
        // keeps selections from another test out.
        Constant.config = config;
        Constant.imageList = new ArrayList<>();

        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.img_sel_grid);
        // The grid is measured and laid out by hand so that its view holders exist; without a
        // layout pass findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Four rows: the camera row that needCamera(true) puts at position 0 (the second test
        // clicks it to start the camera), then the three photos at 1 to 3.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Clicks a.jpg, b.jpg and c.jpg in turn; with maxNum(2) the third click is refused with
        // the limit toast, so two stay selected.
        for (int i = 1; i <= 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        TextView confirm = picker.findViewById(R.id.img_sel_confirm);
        // The confirm label counts the picked photos over the maximum, here 2 of 2.
        assertEquals("确定(2/2)", confirm.getText().toString());
        confirm.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps click order and holds only the first two paths; c.jpg was never added.
        assertEquals(Arrays.asList(Gallery.photos[0], Gallery.photos[1]),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(ImgSelActivity.INTENT_RESULT));
    }

    /** A photo taken with the camera is returned, also when the picker was recreated while the camera was open. */
    @Test
    public void returnsThePhotoTakenAfterThePickerIsRecreated() throws Exception {
        TestSession.host();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Gallery.photos = new String[0];
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // Only the camera is enabled, and the gallery is empty, so position 0 is the camera row
        // and nothing follows it.
        Constant.config = new ImgSelConfig.Builder(RuntimeEnvironment.getApplication(), new ImageLoaderImp()).needCamera(true).build();
        Constant.imageList = new ArrayList<>();
        android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "Camera");
        android.content.IntentFilter filter = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, so the
        // picker finds a camera to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        // FileProvider keeps the roots it read first, but Robolectric gives each test its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();

        org.robolectric.android.controller.ActivityController<ImgSelActivity> shown = Robolectric.buildActivity(ImgSelActivity.class).setup();
        RecyclerView grid = shown.get().findViewById(R.id.img_sel_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Clicking the camera row starts a capture for a result instead of toggling a selection.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is kept because it carries the output URI the picker chose; the
        // result is answered with it after the recreate.
        android.content.Intent started = shadowOf(shown.get()).getNextStartedActivityForResult().intent;
        // recreate() destroys the picker and builds a new instance from its saved state, as when
        // the system drops it while the camera is open; the result goes to this new instance.
        ImgSelActivity picker = shown.recreate().get();
        Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an empty file at the output URI, so the captured file exists when the result
        // arrives.
        picker.getContentResolver().openOutputStream(out).close();
        // The result carries no data intent, so the new instance has only its restored state to
        // find the output path it returns.
        shadowOf(picker).receiveResult(started, Activity.RESULT_OK, null);

        assertTrue(picker.isFinishing());
        // Exactly one path comes back, the captured photo.
        assertEquals(1, shadowOf(picker).getResultIntent().getStringArrayListExtra(ImgSelActivity.INTENT_RESULT).size());
    }
}
