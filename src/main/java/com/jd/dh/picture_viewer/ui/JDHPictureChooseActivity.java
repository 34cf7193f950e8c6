/*
 * Runs an image picker screen. It reads a serialized config from the launching intent, or builds a
 * default one, then adds an image grid fragment and starts a load whose callbacks pass folders and
 * images back into this activity. The current picks live in the static SelectedImages state. The
 * grid fragment and this activity both change it, and the activity reads it to redraw the preview,
 * original and finish controls. Tapping an image opens a full-screen pager preview that reuses the
 * title bar; back or pause closes it. Finishing copies the picked paths and the original flag into
 * a RESULT_OK intent, optionally after an external crop step for single picks and camera shots.
 */
package com.jd.dh.picture_viewer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.jd.dh.picture_viewer.bean.JDHFolder;
import com.jd.dh.picture_viewer.bean.JDHImage;
import com.jd.dh.picture_viewer.callback.Callback;
import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;
import com.jd.dh.picture_viewer.widget.JDHPreviewViewPager;

import image.picker.base.core.ResourceIds;
import image.picker.base.core.adapter.FolderListAdapter;
import image.picker.base.core.data.SelectedImages;
import image.picker.base.core.util.ImageLoaderCallbacks;
import image.picker.base.core.util.StatusBarUtils;
import image.picker.base.core.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JDHPictureChooseActivity extends AppCompatActivity implements View.OnClickListener, Callback {

    /**
     * Result extra key for the ArrayList of chosen file paths built in exit.
     */
    public static final String INTENT_RESULT = "result";
    /**
     * Result extra key for the boolean copied from SelectedImages.original.
     */
    public static final String INTENT_ORIGINAL = "original";
    /**
     * Checked only in onRequestPermissionsResult, so sharing the value 1 with IMAGE_CROP_CODE does
     * not mix it up with the crop result handled in onActivityResult.
     */
    private static final int STORAGE_REQUEST_CODE = 1;
    private static final int IMAGE_CROP_CODE = 1;

    /**
     * Reused from the fragment manager after recreation, otherwise created and added in onCreate.
     */
    private ImageGridFragment fragment;
    /**
     * Its visibility marks preview mode, which onBackPressed tests before leaving the screen.
     */
    private JDHPreviewViewPager viewPager;

    private RelativeLayout rootView;
    private RelativeLayout titleLayout;

    private ImageView titleBack, bottomOriginalIcon, titleChooseIcon, titleFolderIcon;
    private LinearLayout titleFolder, titleChoose, bottomOriginal;
    private TextView titleFolderName, titlePreview, bottomPreview, bottomFinish, titleChooseName, bottomOriginalName;
    private RelativeLayout bottomLayout;

    /**
     * When it is empty, a tap on the folder title restarts the load with a FolderCallback.
     */
    List<JDHFolder> folderList = new ArrayList<>();
    JDHPictureChooseConfig config;
    FolderListAdapter folderListAdapter;
    ListPopupWindow folderPopupWindow;
    /**
     * Output file handed to the crop intent; it is saved in onSaveInstanceState so
     * onActivityResult can still add it if the activity was rebuilt while cropping.
     */
    private String cropImagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.jdh_picture_choose_activity);

        // The "config" key is the one written by every startForResult overload and by
        // onSaveInstanceState.
        config = (JDHPictureChooseConfig) getIntent().getSerializableExtra("config");
        if (null == config) {
            config = new JDHPictureChooseConfig.Builder().build();
        }
        // A refused permission only produces a toast in onRequestPermissionsResult; setup below
        // continues either way.
        if (androidx.core.content.c_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
        // The fragment is looked up only on recreation, so a restored grid is reused instead of a
        // second one being stacked in the same container.
        fragment = savedInstanceState == null ? null
                : (ImageGridFragment) getSupportFragmentManager().findFragmentById(ResourceIds.id.jdh_picture_choose_list);
        if (fragment == null) {
            fragment = ImageGridFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(ResourceIds.id.jdh_picture_choose_list, fragment).commit();
        }

        // Order matters: initConfig styles the views found by initView, and initDefaultData calls
        // update methods that read config and those views.
        initView();
        initConfig();
        initDefaultData();

        // The ImageLoaderCallbacks passed here wraps an ImagesCallback bound to this activity; id
        // 0 is also used by the folder reload in onTitleFolderClicked.
        d.r.a.a_2.a(this).b(0, null,
                new ImageLoaderCallbacks(this, new ImagesCallback(this)));

        // Only a warning; the screen stays open without external storage.
        if (!StorageUtils.isSdAvailable()) {
            Toast.makeText(this, getString(ResourceIds.string.sd_disable), Toast.LENGTH_SHORT).show();
        }


    }

    private void initView() {
        rootView = findViewById(ResourceIds.id.jdh_picture_choose_root);
        titleLayout = findViewById(ResourceIds.id.jdh_picture_choose_title);

        titleBack = findViewById(ResourceIds.id.jdh_picture_choose_title_back);
        titleFolder = findViewById(ResourceIds.id.jdh_picture_choose_title_folder);
        titleFolderName = findViewById(ResourceIds.id.jdh_picture_choose_title_folder_text);
        titleFolderIcon = findViewById(ResourceIds.id.jdh_picture_choose_title_folder_icon);

        titlePreview = findViewById(ResourceIds.id.jdh_picture_choose_title_preview);
        titleChoose = findViewById(ResourceIds.id.jdh_picture_choose_title_choose);
        titleChooseIcon = findViewById(ResourceIds.id.jdh_picture_choose_title_choose_icon);
        titleChooseName = findViewById(ResourceIds.id.jdh_picture_choose_title_choose_text);

        bottomLayout = findViewById(ResourceIds.id.jdh_picture_choose_bottom);

        bottomPreview = findViewById(ResourceIds.id.jdh_picture_choose_bottom_preview);

        bottomOriginal = findViewById(ResourceIds.id.jdh_picture_choose_bottom_original);
        bottomOriginalIcon = findViewById(ResourceIds.id.jdh_picture_choose_bottom_original_icon);
        bottomOriginalName = findViewById(ResourceIds.id.jdh_picture_choose_bottom_original_text);

        bottomFinish = findViewById(ResourceIds.id.jdh_picture_choose_bottom_finish);

        viewPager = findViewById(ResourceIds.id.jdh_picture_choose_pager);
        // Keeps one neighbouring page on each side of the current preview page.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setPreviewClickListener(new PreviewClickListener(this));

        titleBack.setOnClickListener(this);
        titleFolder.setOnClickListener(this);
        titleChoose.setOnClickListener(this);
        bottomPreview.setOnClickListener(this);
        bottomOriginal.setOnClickListener(this);
        bottomFinish.setOnClickListener(this);
    }

    private void initConfig() {
        // A white page color leaves the status bar as it is.
        if (config.pageColor != Color.WHITE) {
            StatusBarUtils.setStatusBarColor(this, config.pageColor);
            // On KitKat the status bar can only be tinted through a translucent status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // On KitKat the status bar can only be tinted through a translucent status bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        rootView.setBackgroundColor(config.pageColor);

        if (config.backResId != -1) {
            titleBack.setImageResource(config.backResId);
        }

        if (config.needTitleIcon) {
            titleFolderIcon.setVisibility(View.VISIBLE);
            titleFolderIcon.setImageResource(config.titleIconResId);
        } else {
            titleFolderIcon.setVisibility(View.GONE);
        }

        titleFolderName.setTextColor(config.titleColor);
        titleFolderName.setText(config.allImagesText);
        titleFolder.setBackgroundResource(config.titleBgResId);

        titlePreview.setTextColor(config.titleColor);
        // The preview index and the choose toggle stay hidden until showPreviewPage reveals them.
        titlePreview.setVisibility(View.GONE);

        // Starts with the unselected icon; setPageIndex swaps it per page as the pager moves.
        titleChooseIcon.setImageResource(config.originalIconDefaultResId);
        titleChooseName.setTextColor(config.originalTextColor);
        titleChoose.setVisibility(View.GONE);

        // The bottom bar exists only for multi-select; a single pick finishes through
        // onSingleImageSelected instead.
        if (config.multiSelect) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        if (config.needPreviewSelected) {
            bottomPreview.setVisibility(View.VISIBLE);
        } else {
            bottomPreview.setVisibility(View.GONE);
        }

        if (config.needOriginal) {
            bottomOriginalName.setTextColor(config.originalTextColor);
            bottomOriginal.setVisibility(View.VISIBLE);
        } else {
            bottomOriginal.setVisibility(View.GONE);
        }
    }

    private void initDefaultData() {
        // The static selection is cleared so picks from an earlier launch do not carry over; with
        // a count of 0, the calls below draw the disabled states.
        SelectedImages.paths.clear();
        SelectedImages.original = false;

        updatePreview(SelectedImages.paths.size());
        updateOriginal();
        updateFinish(SelectedImages.paths.size(), config.maxNum);
    }


    @Override
    public void onBackPressed() {

        // The first back press only leaves preview mode and resets the grid; a second one leaves
        // the screen.
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            hidePreviewPage();
            fragment.reset();
            return;
        }

        // A cancelled pick clears the shared list so no paths outlive this screen.
        SelectedImages.paths.clear();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.id.jdh_picture_choose_bottom_finish) {
            // A finish tap with nothing picked is ignored.
            if (SelectedImages.paths != null && SelectedImages.paths.size() > 0) {
                exit();
            }
        } else if (view.getId() == ResourceIds.id.jdh_picture_choose_title_back) {
            onBackPressed();
        } else if (view.getId() == ResourceIds.id.jdh_picture_choose_title_folder) {
            onTitleFolderClicked();
        } else if (view.getId() == ResourceIds.id.jdh_picture_choose_title_choose) {
            onChooseTitleClick();
        } else if (view.getId() == ResourceIds.id.jdh_picture_choose_bottom_preview) {
            onPreviewClicked();
        } else if (view.getId() == ResourceIds.id.jdh_picture_choose_bottom_original) {
            // updateOriginal redraws the icon only when multi-select and needOriginal are both on;
            // the flag flips regardless.
            SelectedImages.original = !SelectedImages.original;
            updateOriginal();
        }
    }

    private void exit() {
        Intent intent = new Intent();
        // The paths are copied into a fresh list before the extra is written; in single-select
        // mode the shared list is cleared right after.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(SelectedImages.paths);
        intent.putStringArrayListExtra(INTENT_RESULT, list);
        intent.putExtra(INTENT_ORIGINAL, SelectedImages.original);
        setResult(RESULT_OK, intent);
        // Camera and crop paths set multiSelect to false before calling exit, so they always reach
        // this clear.
        if (!config.multiSelect) SelectedImages.paths.clear();
        finish();
    }


    private void onTitleFolderClicked() {
        // The folder load is restarted here, but the popup is still built and toggled at once,
        // possibly over a list that is still empty.
        if (folderList == null || folderList.size() == 0) {
            d.r.a.a_2.a(this).b(0, null,
                    new ImageLoaderCallbacks(this, new FolderCallback(this)));
        }
        // Built lazily and set to null in onPause, so it is rebuilt on the first tap after each
        // resume.
        if (folderPopupWindow == null) {
            createPopupFolderList();
        }

        if (folderPopupWindow.d()) {
            folderPopupWindow.dismiss();
        } else {
            folderPopupWindow.a();
            // A GlobalLayoutListener bound to this activity is attached to the popup's view each
            // time it is shown.
            folderPopupWindow.h().getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutListener(this));
        }
    }

    private void onPreviewClicked() {
        if (SelectedImages.paths == null || SelectedImages.paths.size() == 0) {
            return;
        }
        // Each picked path becomes a JDHImage named after its file, e.g. "/sdcard/DCIM/a.jpg"
        // gives the name "a.jpg"; the preview then opens at the first pick.
        ArrayList<JDHImage> images = new ArrayList<>();
        for (String path : SelectedImages.paths) {
            File file = new File(path);
            images.add(new JDHImage(path, file.getName()));
        }
        showPreviewPage(images, 0);
    }

    private void onChooseTitleClick() {
        JDHImage image = viewPager.getCurrentImage();
        // The icon and counters are refreshed only when toggleSelect returns 1; after that, the
        // icon reflects whether the path is now in the shared list.
        if (fragment.toggleSelect(viewPager.getCurrentItem(), image) == 1) {
            if (SelectedImages.paths.contains(image.path)) {
                titleChooseIcon.setImageResource(config.originalIconResId);
            } else {
                titleChooseIcon.setImageResource(config.originalIconDefaultResId);
            }

            updatePreview(SelectedImages.paths.size());
            updateFinish(SelectedImages.paths.size(), config.maxNum);
        }
    }


    @Override
    public void onImageClicked(List<JDHImage> images, int position) {
        showPreviewPage(images, position);
    }

    @Override
    public void onSingleImageSelected(String imagePath) {
        // With needCrop, the path is added to the shared list only after the crop activity returns
        // RESULT_OK.
        if (config.needCrop) {
            crop(imagePath);
        } else {
            SelectedImages.paths.add(imagePath);
            exit();
        }
    }

    @Override
    public void onImageSelected(String imagePath) {
        // The path argument is not used; both counters are read from SelectedImages.paths.
        updatePreview(SelectedImages.paths.size());
        updateFinish(SelectedImages.paths.size(), config.maxNum);
    }

    @Override
    public void onImageUnselected(String imagePath) {
        updatePreview(SelectedImages.paths.size());
        updateFinish(SelectedImages.paths.size(), config.maxNum);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored and the screen stays open.
        if (imageFile != null) {
            if (config.needCrop) {
                crop(imageFile.getAbsolutePath());
            } else {
                SelectedImages.paths.add(imageFile.getAbsolutePath());
                // Forcing single-select makes exit clear the shared list once the result is built;
                // any earlier picks still in that list are returned along with the shot.
                config.multiSelect = false;
                exit();
            }
        }
    }


    final void updateFolder(JDHFolder folder) {
        List<JDHImage> images = new ArrayList<>();
        // An empty JDHImage sits at index 0 as the camera tile, so a folder of 3 images gives the
        // grid 4 items and shifts every grid index by one.
        if (config.needCamera) {
            images.add(new JDHImage());
        }
        // The title shows the chosen folder's name in place of the allImagesText set in
        // initConfig.
        titleFolderName.setText(folder.name);
        images.addAll(folder.images);
        fragment.setImages(images);
    }

    private void createPopupFolderList() {
        // The adapter receives the same folderList and config; folder picks are routed to a
        // ListBodyTypeFactory bound to this activity.
        folderListAdapter = new FolderListAdapter(this, folderList, config);
        folderPopupWindow = new ListPopupWindow(this);
        folderPopupWindow.a(new ColorDrawable(config.pageColor));
        folderPopupWindow.setAdapter(folderListAdapter);
        folderPopupWindow.f(ViewGroup.LayoutParams.MATCH_PARENT);
        folderPopupWindow.n(ViewGroup.LayoutParams.MATCH_PARENT);
        folderPopupWindow.h(ViewGroup.LayoutParams.WRAP_CONTENT);
        folderPopupWindow.b(titleLayout);
        folderPopupWindow.c(true);
        folderPopupWindow.g(Gravity.BOTTOM);
        folderListAdapter.setOnFloderChangeListener(new ListBodyTypeFactory(this));
    }

    private void crop(String imagePath) {
        // The output name is the current time in milliseconds, e.g. <appDir>/<millis>.jpg, so each
        // crop writes a new file.
        File cropFile = new File(StorageUtils.getAppDir(this) + "/" + System.currentTimeMillis() + ".jpg");
        // Stored before launching, because onActivityResult gets no path back from the crop
        // activity.
        cropImagePath = cropFile.getAbsolutePath();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // The source is passed as a media content Uri from getImageContentUri, which is null when
        // the file is neither indexed nor on disk.
        cropIntent.setDataAndType(getImageContentUri(new File(imagePath)), "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", this.config.aspectX);
        cropIntent.putExtra("aspectY", this.config.aspectY);
        cropIntent.putExtra("outputX", this.config.outputX);
        cropIntent.putExtra("outputY", this.config.outputY);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // With return-data false, the cropped image is written to the "output" Uri instead of
        // being returned as a bitmap in the result.
        cropIntent.putExtra("return-data", false);
        Uri imageUri = Uri.fromFile(cropFile);
        cropIntent.putExtra("output", imageUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, IMAGE_CROP_CODE);
    }

    private Uri getImageContentUri(File file) {

        String filePath = file.getAbsolutePath();
        // Looks up the media row whose DATA column equals the file's absolute path, selecting only
        // its _ID.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // A file that exists but is not indexed is inserted into the media store to obtain a
            // new Uri; a missing file yields null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop finishes the screen; a cancelled crop leaves the picker open with
        // the selection unchanged.
        if (requestCode == IMAGE_CROP_CODE && resultCode == RESULT_OK) {
            SelectedImages.paths.add(cropImagePath);
            // Same single-select switch as in onCameraShot, so exit clears the shared list after
            // returning it.
            this.config.multiSelect = false;
            exit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(ResourceIds.string.permission_storage_denied),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this after onCreate, so the restored config governs later reads,
        // such as the counters and crop sizes, while initConfig already ran on the intent's
        // config.
        config = (JDHPictureChooseConfig) savedInstanceState.getSerializable("config");
        cropImagePath = savedInstanceState.getString("cropImagePath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving config keeps changes made at runtime, such as multiSelect being set to false,
        // across recreation.
        outState.putSerializable("config", config);
        outState.putString("cropImagePath", cropImagePath);
    }

    public JDHPictureChooseConfig getConfig() {
        return config;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always closes the preview and resets the grid, so a return starts in
        // grid mode.
        hidePreviewPage();
        fragment.reset();
        if (folderPopupWindow != null && folderPopupWindow.d()) {
            folderPopupWindow.dismiss();
        }
        // Dropped even when it was not showing; onTitleFolderClicked rebuilds it on the next tap.
        folderPopupWindow = null;
    }

    final void setPageIndex() {
        JDHImage image = viewPager.getCurrentImage();
        // The title check icon mirrors whether the current page's path is in the shared selection.
        if (SelectedImages.paths.contains(image.path)) {
            titleChooseIcon.setImageResource(config.originalIconResId);
        } else {
            titleChooseIcon.setImageResource(config.originalIconDefaultResId);
        }

        // The index is shown 1-based: item 0 of 5 gives the preview_index format the values 1 and
        // 5.
        titlePreview.setText(String.format(getString(ResourceIds.string.preview_index), viewPager.getCurrentItem() + 1, viewPager.getTotalCount()));
    }

    private void showPreviewPage(List<JDHImage> images, int pos) {
        if (images == null || images.size() == 0) {
            return;
        }
        // The position is clamped into range: -1 becomes 0, and 7 with 5 images becomes 4.
        pos = pos < 0 ? 0 : pos;
        pos = pos >= images.size() ? images.size() - 1 : pos;

        // Preview mode swaps the folder selector for the page index and choose toggle, and hides
        // the bottom preview button.
        bottomPreview.setVisibility(View.GONE);
        titlePreview.setVisibility(View.VISIBLE);
        titleChoose.setVisibility(View.VISIBLE);
        titleFolder.setVisibility(View.GONE);

        viewPager.setImages(images, pos);
        setPageIndex();

    }


    private void hidePreviewPage() {
        bottomPreview.setVisibility(View.VISIBLE);
        titlePreview.setVisibility(View.GONE);
        titleChoose.setVisibility(View.GONE);
        titleFolder.setVisibility(View.VISIBLE);
        // The pager is emptied, which ends preview mode for the visibility test in onBackPressed.
        viewPager.clear();
    }


    private void updateFinish(int selectedCount, int maxNum) {
        // In single-select mode the button is never redrawn, as the bottom bar is hidden.
        if (config.multiSelect) {
            if (selectedCount > 0) {
                bottomFinish.setTextColor(config.finishBtnTextColor);
                bottomFinish.setBackgroundResource(config.finishBtnBgResId);
                // confirm_format receives the button text, the count and the limit, e.g. 2 picked
                // with maxNum 9.
                bottomFinish.setText(String.format(getString(ResourceIds.string.confirm_format),
                        config.finishBtnText, selectedCount, maxNum));
            } else {
                bottomFinish.setTextColor(config.finishBtnTextDisableColor);
                bottomFinish.setBackgroundResource(config.finishBtnBgDisableResId);
                bottomFinish.setText(config.finishBtnText);
            }

        }
    }

    private void updatePreview(int selectedCount) {
        // Redraws only when the bottom preview button is in use, i.e. multi-select with
        // needPreviewSelected.
        if (config.multiSelect && config.needPreviewSelected) {
            if (selectedCount > 0) {
                bottomPreview.setTextColor(config.previewTextColor);
                bottomPreview.setText(String.format(getString(ResourceIds.string.preview),
                        selectedCount));
            } else {
                bottomPreview.setTextColor(config.previewTextDisableColor);
                // The string resource id overload is used here, so the disabled text comes from
                // resources rather than config.
                bottomPreview.setText(ResourceIds.string.preview_empty);
            }
        }
    }

    private void updateOriginal() {
        if (config.multiSelect && config.needOriginal) {
            if (SelectedImages.original) {
                bottomOriginalIcon.setImageResource(config.originalIconResId);
            } else {
                bottomOriginalIcon.setImageResource(config.originalIconDefaultResId);
            }
        }
    }

    /**
     * The caller receives INTENT_RESULT and INTENT_ORIGINAL in onActivityResult under the given
     * requestCode; config travels under the "config" key read in onCreate.
     */
    public static void startForResult(Activity activity, JDHPictureChooseConfig config, int requestCode) {
        Intent intent = new Intent(activity, JDHPictureChooseActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, JDHPictureChooseConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), JDHPictureChooseActivity.class);
        intent.putExtra("config", config);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload for the platform android.app.Fragment; it builds the same intent as the other two.
     */
    public static void startForResult(android.app.Fragment fragment, JDHPictureChooseConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), JDHPictureChooseActivity.class);
        intent.putExtra("config", config);
        fragment.startActivityForResult(intent, requestCode);
    }

}
