/*
 * Lists photo albums in the picker's dropdown. Each row shows an ImageBucket's name, its image
 * count and a cover taken from the bucket's first image.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.yz.R;

import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.album.ImageBucket;

/**
 * 多媒体选择时，顶部相册列表弹出适配器．
 *
 */
public class PopMenuItemAdapter extends VHAdapter {

	public PopMenuItemAdapter(Activity ctx) {
		super(ctx);
	}

	@Override
	protected View createItemView(int position, ViewGroup parent) {
		return mInflater.inflate(R.layout.ddtl_item_pop_window_menu, parent, false);
	}

	@Override
	protected VH createViewHolder(int position) {
		return new VHMore();
	}

	private class VHMore extends VH {
		ImageView mImage;
		TextView mCount;
		TextView mName;

		@Override
		public void setupViewItem(View v, int position) {
			mImage = (ImageView) v.findViewById(R.id.thumbnailImage);
			mCount = (TextView) v.findViewById(R.id.thumbnailPictureNumber);
			mName = (TextView) v.findViewById(R.id.thumbnailTitle);
		}

		@Override
		public void fillViewItem(Object obj, int position) {
			ImageBucket info = (ImageBucket) mItems.get(position);
			mName.setText(info.getBucketName());
			mCount.setText(info.getCount() + "");
			String fileOriginPath="";
			if(info.getImageList()!=null && info.getImageList().size() > 0){
				// The cover prefers the first image's thumbnail and falls back to its full image
				// path when no thumbnail path is recorded.
				fileOriginPath=info.getImageList().get(0).getThumbnailPath();
				String fileRawPath=info.getImageList().get(0).getImagePath();
				if(TextUtils.isEmpty(fileOriginPath)){
					fileOriginPath=fileRawPath;
				}
				ImageLoader.getInstance().displayPhoto(mImage, fileOriginPath);
			}else{
				// An empty bucket clears the image, so a recycled row does not keep the cover of
				// the previous album.
				mImage.setImageBitmap(null);
			}

			
		}
	}
}
