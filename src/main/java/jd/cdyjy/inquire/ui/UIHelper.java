package jd.cdyjy.inquire.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * Screens the chat opens from its messages and its input panel.
 */
public class UIHelper {

    /**
     * Opens the system camera to take a photo into the given file; the result comes back to the
     * fragment under CameraHelper.REQUEST_CAMERA.
     */
    public static void invokeCameraWithFileUri(Fragment fragment, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, CameraHelper.REQUEST_CAMERA);
    }

    /**
     * Shows a GIF message's picture full screen.
     */
    public static void showGifPreView(Context context, TbChatMessages msg) {
        Intent intent = new Intent(context, ActivityGifImagePreview.class);
        intent.putExtra("message", msg);
        context.startActivity(intent);
    }

    /**
     * Shows an image message's picture full screen: its uploaded url, or the local file while it
     * has none yet.
     */
    public static void showActivityImagePreview(Context context, TbChatMessages msg, String uid, String gid) {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(TextUtils.isEmpty(msg.url) ? msg.localPath : msg.url);
        Intent intent = new Intent(context, ActivityInquirePicturesView.class);
        intent.putStringArrayListExtra("pictures", pictures);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }
}
