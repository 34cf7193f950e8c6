/*
 * Shows the device's images newest first in a three-column grid, with a camera cell in front when
 * config.needCamera is set, and returns chosen file paths under INTENT_RESULT with RESULT_OK.
 * Settings come from the static Constant.config. In single-select mode a tap returns at once,
 * through the crop screen when needCrop is set; in multi-select mode taps toggle paths in selected
 * up to maxNum and the confirm button returns them. Camera and crop run as other activities
 * writing to cameraFile and cropFile, which survive state saves. With rememberSelected, the
 * selection starts from and is written back to Constant.imageList.
 */
package com.jd.dh.app.ui.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.imgselector.bean.Image;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.common.OnItemClickListener;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.yz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图页：按 Constant.config 从系统相册选一张或多张图片（可拍照、可裁剪），
 * 以 "result" 返回所选图片的路径列表。
 */
public class ImgSelActivity extends BaseAppCompatActivity implements OnItemClickListener {

    public static final String INTENT_RESULT = "result";
    /**
     * Request codes that tell camera and crop results apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_CROP = 6;
    /**
     * FileProvider.getUriForFile fails unless a provider with this authority is declared and its
     * configured paths include the file; both intent builders depend on it.
     */
    private static final String PROVIDER_AUTHORITY = "com.jd.yz.provider";

    private ImgSelConfig config;
    /**
     * Grid items; index 0 is the camera placeholder when needCamera is set, so positions here are
     * adapter positions.
     */
    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView confirmView;
    private ImageAdapter adapter;
    /**
     * Output file of the last camera request started; null until one is started.
     */
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the camera or crop screen may outlive this one: the file it writes comes back with the state
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            cropFile = (File) savedInstanceState.getSerializable("cropFile");
        }
        config = Constant.config;
        // Without a config the page closes before setContentView, so nothing else in onCreate
        // runs.
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_img_sel);
        if (config.rememberSelected) {
            // Seeds the checks from the last returned selection; these paths may be absent from
            // the grid.
            selected.addAll(Constant.imageList);
        }
        findViewById(R.id.img_sel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView = findViewById(R.id.img_sel_confirm);
        confirmView.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(selected);
            }
        });
        RecyclerView grid = findViewById(R.id.img_sel_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        if (config.needCamera) {
            // The no-arg Image is the camera placeholder; adding it before the query results makes
            // it the first cell.
            images.add(new Image());
        }
        images.addAll(queryImages());
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        updateConfirm();
    }

    private List<Image> queryImages() {
        List<Image> result = new ArrayList<>();
        // Column order matters: the loop reads DATA at 0, DISPLAY_NAME at 1 and DATE_ADDED at 2.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or whose file no longer exists are dropped.
                if (path != null && new File(path).exists()) {
                    result.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        } catch (SecurityException e) {
            ToastUtils.show(this, "没有读取相册的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void updateConfirm() {
        // Fills the string's two format arguments with the count and the limit, e.g. 2 and 9 for
        // two picks under the default limit.
        confirmView.setText(getString(R.string.img_sel_confirm, selected.size(), config.maxNum));
    }

    @Override
    public void onImageClick(int position, Image image) {
        // The camera cell always opens the camera; other cells toggle in multi-select mode and
        // finish at once in single-select mode.
        if (image.isCamera) {
            openCamera();
        } else if (config.multiSelect) {
            onCheckedClick(position, image);
        } else {
            onSingleImageSelected(image.path);
        }
    }

    @Override
    public int onCheckedClick(int position, Image image) {
        // Unchecking is always allowed; checking is refused at the limit, e.g. a tenth pick with
        // maxNum 9 shows a toast and returns 0. A changed state returns 1.
        if (selected.contains(image.path)) {
            // The argument is a String, so this is remove(Object) by value, not by index.
            selected.remove(image.path);
        } else if (selected.size() >= config.maxNum) {
            ToastUtils.show(this, getString(R.string.img_sel_max, config.maxNum));
            return 0;
        } else {
            selected.add(image.path);
        }
        adapter.notifyItemChanged(position);
        updateConfirm();
        return 1;
    }

    private void onSingleImageSelected(String path) {
        // Crop is reached only here, that is, in single-select mode and for single-select camera
        // photos.
        if (config.needCrop) {
            crop(path);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
        }
    }

    /** The device camera's Intent: the photo is written to out (the chat's gallery takes photos with it too). */
    public static Intent cameraIntent(Context context, File out) {
        // The photo goes to out through a FileProvider content URI, with read and write grant
        // flags on the intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, out));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** A square crop of the picture at path, written to out (the chat's gallery crops with it too). */
    public static Intent cropIntent(Context context, String path, File out) {
        // aspectX and aspectY of 1 give the square ratio; input and output both go through
        // FileProvider URIs with read and write grant flags.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, out));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void openCamera() {
        // A timestamp in the name keeps each shot's file distinct in the external cache.
        cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = cameraIntent(this, cameraFile);
        // If no app handles the intent, the user is told and nothing starts.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(this, "没有可用的相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void crop(String path) {
        cropFile = new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = cropIntent(this, path, cropFile);
        if (intent.resolveActivity(getPackageManager()) == null) {
            // 没有裁剪程序时直接返回原图
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
            return;
        }
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        outState.putSerializable("cameraFile", cameraFile);
        outState.putSerializable("cropFile", cropFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the page open with its selection unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            // In multi-select mode a new photo is added to selected and the whole selection
            // returns at once, without waiting for confirm.
            if (config.multiSelect) {
                selected.add(cameraFile.getAbsolutePath());
                finishWithResult(selected);
            } else {
                // Single-select photos follow the same route as a tapped image, so they may still
                // be cropped.
                onSingleImageSelected(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null && cropFile.exists()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cropFile.getAbsolutePath());
            finishWithResult(result);
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        // Writing back lets the next opening pre-check these paths.
        if (config.rememberSelected) {
            Constant.imageList.clear();
            Constant.imageList.addAll(paths);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_RESULT, paths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_img_sel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            final Image image = images.get(position);
            final int itemPosition = position;
            holder.camera.setVisibility(image.isCamera ? View.VISIBLE : View.GONE);
            holder.image.setVisibility(image.isCamera ? View.GONE : View.VISIBLE);
            // The check mark appears only on image cells in multi-select mode; its selected state
            // and ✓ text follow selected.
            holder.check.setVisibility(!image.isCamera && config.multiSelect ? View.VISIBLE : View.GONE);
            if (!image.isCamera) {
                config.loader.displayImage(ImgSelActivity.this, image.path, holder.image);
                holder.check.setSelected(selected.contains(image.path));
                holder.check.setText(selected.contains(image.path) ? "✓" : "");
                // Tapping the mark toggles directly; tapping the cell goes through onImageClick,
                // which also toggles in multi-select mode.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCheckedClick(itemPosition, image);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(itemPosition, image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final JdDraweeView image;
        final TextView check;
        final TextView camera;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_sel_item_image);
            check = itemView.findViewById(R.id.img_sel_item_check);
            camera = itemView.findViewById(R.id.img_sel_item_camera);
        }
    }
}
