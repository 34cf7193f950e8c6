/*
 * Shows one zoomable full-screen image per chat message, for the image preview screen. Each page
 * chooses its picture from the message's local original file, then its cached thumbnail file, and
 * otherwise downloads the thumbnail URL through ImageLoader. Any downloaded path is written back
 * onto the message and saved through DbHelper, so later pages and sessions can read the file from
 * disk. A button on the page downloads the original from the message url. Tapping the image
 * finishes the hosting activity, and a long press opens a dialog whose save entry copies the best
 * local file into the image save directory on a worker thread and reports the result on the UI
 * thread.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jd.cdyjy.inquire.ui.ActivityImagePreview;
import jd.cdyjy.inquire.ui.ListDialog;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.MediaScanner;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The list is kept by reference, so setItems changes the caller's list too; it may be null, in
     * which case getCount is 0 and instantiateItem returns null.
     */
    ArrayList<TbChatMessages> messages;
    public ViewPagerAdapter(Context context, ArrayList<TbChatMessages> msgs) {
        mContext = context;
        messages = msgs;
    }
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }
    /**
     * There is no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public TbChatMessages getItem(int position) {
        return messages.get(position);
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated page view as its key, so an identity check is
        // enough to match a key to its view.
        return arg0 == arg1;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (messages == null)
            return null;
        // The view is inflated with attachToRoot false so the container's layout params apply,
        // then added by hand because the pager expects instantiateItem to attach it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ddtl_layout_image_preview_content,container, false);
        container.addView(contentView);
        final PhotoView imageView = (PhotoView) contentView.findViewById(R.id.layout_image_preview_image);
        final View originalBtn = contentView.findViewById(R.id.layout_image_perview_orginal);
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.layout_image_preview_pb);
        final TbChatMessages info = messages.get(position);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // A path that is empty or holds the literal text "null" is treated as having no local
        // original.
        if (TextUtils.isEmpty(info.localPath) || "null".equals(info.localPath)) {
            // With no cached thumbnail, the thumbnail URL is fetched as a file; the spinner is
            // shown until the fetch either succeeds or fails.
            if (TextUtils.isEmpty(info.thumbnailPath)) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageView, info.thumbnailUrl, new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // On success the file path goes into the message and the database before
                        // decoding, so the next visit takes the cached-thumbnail branch. On
                        // failure only the spinner is hidden and the image stays blank.
                        File file = resource;
                        info.thumbnailPath = file.getAbsolutePath();
                        DbHelper.updateMsgThumbnailFile(info);
                        // Decoding is bounded by the screen's pixel width and height, so a large
                        // file is not loaded at full size.
                        Bitmap bitmap = ImageUtils.loadBitmapFromPath(info.thumbnailPath, displayMetrics.widthPixels, displayMetrics.heightPixels);
                        imageView.setImageBitmap(bitmap);
                        originalBtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // With a cached thumbnail, the original button is offered at once, and the error
                // drawable replaces a thumbnail that fails to decode.
                originalBtn.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.loadBitmapFromPath(info.thumbnailPath, displayMetrics.widthPixels, displayMetrics.heightPixels);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.ddtl_image_error);
                }
            }
        } else {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(info.localPath, displayMetrics.widthPixels, displayMetrics.heightPixels);
            if (bitmap != null) {
                // The original is already on disk, so there is nothing more to fetch and the
                // button is hidden.
                originalBtn.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
            } else {
                // A local path that no longer decodes falls back to the thumbnail. If there is no
                // thumbnail path either, no image is set and the button keeps its layout
                // visibility.
                if (!TextUtils.isEmpty(info.thumbnailPath)) {
                    originalBtn.setVisibility(View.VISIBLE);
                    bitmap = ImageUtils.loadBitmapFromPath(info.thumbnailPath, displayMetrics.widthPixels, displayMetrics.heightPixels);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.ddtl_image_error);
                    }
                }
            }
        }
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showListDialog(info);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // A single tap closes the preview. mContext must be an Activity, or the cast throws
        // ClassCastException.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                ((Activity) mContext).finish();
            }
        });
        originalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // On success, localPath is saved to the message and the database, the file is
                // shown by URI rather than through the screen-bounded decoder, and the clicked
                // button is hidden.
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageView,info.url, new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        File file = resource;
                        info.localPath = file.getAbsolutePath();
                        DbHelper.updateMsgLocalFile(info);
                        Uri uri = Uri.fromFile(file);
                        imageView.setImageURI(uri);
                        v.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        return contentView;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
    private void showListDialog(final TbChatMessages msg) {
        String[] arr=mContext.getResources().getStringArray(R.array.ddtl_list_dialog_picetur);
        // The dialog height is the screen height divided by 2.7 and truncated, for example 1920 /
        // 2.7 = 711.1, giving 711.
        int height = (int) ( BitmapUtils.mScreenHeight / 2.7);
        ListDialog dialog = new ListDialog(mContext, -1, height, new ListDialog.ListItemClick() {
            @Override
            public void onItemClick(int position) {
                // Only the first list entry, save to local, has an action; picking any other entry
                // does nothing.
                switch (position) {
                    case 0://保存到本地
                        if (msg != null) {
                            String url =  msg.url;
                            String path = null;
                            // The source file is the local original if present, otherwise the
                            // thumbnail; if neither exists the path stays null and SaveToLocal
                            // reports failure.
                            if (!TextUtils.isEmpty(msg.localPath) && !"null".equals(msg.localPath)) {
                                path = msg.localPath;
                            } else if (!TextUtils.isEmpty(msg.thumbnailPath)){
                                path = msg.thumbnailPath;
                            }
                            // onFinish is called on the worker thread, so all UI work inside it is
                            // posted through runOnUiThread.
                            SaveToLocal(url, path, new SaveBitmapListener() {
                                @Override
                                public void onFinish(final boolean result) {
                                    final boolean result_final = result;
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // ActivityImagePreview had its request dialog opened
                                            // by SaveToLocal, so it is dismissed here before the
                                            // result message is shown; any other context just gets
                                            // a toast.
                                            if (mContext instanceof ActivityImagePreview) {
                                                ((ActivityImagePreview)mContext).dismissRequestDialog();
                                                if (result_final) {
                                                    ((ActivityImagePreview)mContext).showMyMsg(true, "保存成功");
                                                } else {
                                                    ((ActivityImagePreview)mContext).showMyMsg(false, "图片保存失败，请重新尝试");
                                                }
                                            } else {
                                                if (result_final) {
                                                    ToastUtils.showShort(mContext, "保存成功！");
                                                } else {
                                                    ToastUtils.showShort(mContext, "图片保存失败，请重新尝试");
                                                }
                                            }

                                        }
                                    });
                                }
                            });
                        }
                        break;
                }
            }
        });
        dialog.setTitleText("图片");
        ArrayList<Object> listDialogData = new ArrayList<>();
        Collections.addAll(listDialogData, arr);
        dialog.setListData(listDialogData);
        dialog.setCancleVisibility(true);
        dialog.show();

    }


    //保存图片至本地相册
    private void SaveToLocal(final String url, final String path, final SaveBitmapListener listener) {
        // The progress dialog is shown on the caller's thread before the worker thread starts.
        if (mContext instanceof ActivityImagePreview) {
            ((ActivityImagePreview)mContext).showRequestDialog();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                String filePath = path;
                // With no source file, failure is reported right away, still from the worker
                // thread.
                if (filePath == null) {
                    if (listener != null) {
                        listener.onFinish(result);
                    }
                    return;
                }
                // The extension taken from the url is appended as is after the source file's name;
                // when none is found, ".jpg" is used instead.
                String extension = FileUtils.getExpandedNameByUrl(url);
                String fileName = "";
                if(extension==null){
                    fileName = FileUtils.getImageSaveDir()
                            + "/"
                            + FileUtils.getFileName(filePath) + ".jpg";
                }else {
                    fileName = FileUtils.getImageSaveDir()
                            + "/"
                            + FileUtils.getFileName(filePath) + extension;
                }

                File file = new File(fileName);
                // Any file already at the target name is deleted first so the copy replaces it.
                if (file.exists()) {
                    file.delete();
                }
                result = FileUtils.copyFile(filePath,fileName);
                if (result) {
                    // Only a successful copy is passed to MediaScanner, with a MIME type derived
                    // from the target name, so the image is indexed by the media store.
                    MediaScanner mediaScanner = new MediaScanner(mContext);
                    String fileType = FileType.getMimeType(fileName);
                    mediaScanner.scanFile(fileName, fileType);
                }
                // The listener is called exactly once, whether the copy succeeded or failed.
                if (listener != null) {
                    listener.onFinish(result);
                }
            }
        }).start();
    }



    private interface SaveBitmapListener {
        void onFinish(boolean result);
    }


    /**
     * The contents of the existing list are replaced in place rather than swapping the reference,
     * and the pager is then told the data changed.
     */
    public void setItems(ArrayList<TbChatMessages> items) {
        messages.clear();
        messages.addAll(items);
        notifyDataSetChanged();
    }
}
