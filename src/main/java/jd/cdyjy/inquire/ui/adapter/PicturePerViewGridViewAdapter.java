/*
 * Fills a grid of chat image messages, where each item is a TbChatMessages drawn into a bare
 * ImageView. fillViewItem uses the first image source that works, in this order: the decoded local
 * file, then the thumbnail decoded at its stored size, and finally a load of the message URL
 * through ImageLoader.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class PicturePerViewGridViewAdapter extends VHAdapter implements View.OnClickListener {

    public PicturePerViewGridViewAdapter(Activity ctx) {
        super(ctx);
    }

    @Override
    protected View createItemView(int position, ViewGroup viewGroup) {
        // The row is a plain ImageView, and setupViewItem relies on that when it casts v.
        return new ImageView(mContext);
    }

    @Override
    protected VH createViewHolder(int position) {
        return new VHGroupInfo();
    }

    class VHGroupInfo extends VH implements View.OnClickListener {
        private ImageView imageView;

        @Override
        public void setupViewItem(View v, int position) {
            // Each cell is one third of BitmapUtils.mScreenWidth tall and as wide as its column,
            // and FIT_XY stretches the bitmap to fill it.
            int screenSize = BitmapUtils.mScreenWidth / 3;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize);
            v.setLayoutParams(layoutParams);
            imageView = (ImageView) v;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void fillViewItem(Object objData, int position) {
            TbChatMessages content = (TbChatMessages) objData;
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(content.localPath)) {
                bitmap = BitmapUtils.getOriginalBitmap(content.localPath);
            }
            if (bitmap == null) {
                // Reached when there is no local path or that file could not be decoded.
                bitmap = BitmapUtils.getRawBitmap(content.thumbnailPath, content.thumbnailWidth, content.thumbnailHeight);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // The network URL is used only when neither local source produced a bitmap.
                ImageLoader.getInstance().displayImage(imageView, content.url);
            }
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    // 事件处理
    @Override
    public void onClick(View v) {
    }
}
