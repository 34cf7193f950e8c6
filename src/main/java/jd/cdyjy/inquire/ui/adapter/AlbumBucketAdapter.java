/*
 * Shows one row per ImageBucket album. BaseListAdapter inflates the row layout and creates an
 * AlbumHolder, which looks up its three views once. On each bind the holder writes the bucket name
 * and picture count, and loads the bucket's first image as the thumbnail.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.album.ImageBucket;

public class AlbumBucketAdapter extends BaseListAdapter {

    public AlbumBucketAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.ddtl_item_pop_window_menu, parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(int position) {
        return new AlbumHolder();
    }

    private class AlbumHolder extends ViewHolder {

        TextView count;
        ImageView thumbnail;
        TextView title;

        @Override
        public void initViews(View convertView, int position) {
            thumbnail = (ImageView) convertView.findViewById(R.id.thumbnailImage);
            count = (TextView) convertView.findViewById(R.id.thumbnailPictureNumber);
            title = (TextView) convertView.findViewById(R.id.thumbnailTitle);
        }

        @Override
        public void bindData(Object data, int position) {
            // The bucket is read from items by position, not taken from the data argument. Both
            // come from the same list through getView, so they agree for any in-range position.
            ImageBucket album = (ImageBucket) items.get(position);
            title.setText(album.getBucketName());
            count.setText("" + album.getCount());
            if (album.getImageList() != null && album.getImageList().size() > 0) {
                String filePath = album.getImageList().get(0)
                        .getThumbnailPath();
                String url = album.getImageList().get(0).getImagePath();

                if (!TextUtils.isEmpty(filePath)) {

                }
                // The thumbnail is loaded from the first image's full image path, not its
                // thumbnail path. A bucket with a null or empty image list clears the picture
                // instead, so a recycled row does not keep another album's image.
                ImageLoader.getInstance().display(thumbnail,url);
            } else {
                thumbnail.setImageBitmap(null);
            }
        }
    }
}
