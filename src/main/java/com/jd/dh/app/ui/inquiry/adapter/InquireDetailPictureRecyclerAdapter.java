/*
 * Shows inquiry picture URLs as a grid of thumbnails and opens a full pictures view on tap,
 * passing the tapped position and the whole URL list. setItems replaces the list and refreshes it,
 * and each bound ImageView stores its position as a tag that onClick reads back. A separate save
 * dialog copies a local file into the image save directory on a background thread when its first
 * entry is chosen. It reports the result on the UI thread, through the preview activity's message
 * when the context is that activity and through a toast otherwise.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jd.cdyjy.inquire.ui.ActivityImagePreview;
import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.ui.ListDialog;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.MediaScanner;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class InquireDetailPictureRecyclerAdapter extends  RecyclerView.Adapter<InquireDetailPictureRecyclerAdapter.Holder> implements View.OnClickListener{
	private Context mContext;
	private ArrayList<String> mItems;
        private int mCellSize;
        public InquireDetailPictureRecyclerAdapter(Context context){
            mContext = context;
            
            int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels; 
            // Width of one of four cells separated by five 10dp gaps; for example, on a 1080px
            // screen where 10dp is 30px this gives (1080 - 150) / 4 = 232.
            mCellSize = (widthPixels - (DensityUtil.dip2px(mContext, 10) * 5) )/4;
        }
        
	public void setItems(ArrayList<String> data){
		mItems = data;
		notifyDataSetChanged();
	}
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddtl_layout_inquire_detail_picture, parent, false);
		Holder holder = new Holder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		String item = CoreCommonUtils.formatImgUrl(mItems.get(position));
		ImageLoader.getInstance().displayImage(holder.picture, item, R.drawable.pictures);
		holder.picture.setOnClickListener(this);
		// The tag is set again on every bind, so a recycled view reports its current row.
		holder.picture.setTag(position);
	}

	@Override
	public int getItemCount() {
		return (mItems == null ? 0 : mItems.size());
	}
	
	@Override
	public void onClick(View v) {		
		int position = (Integer)v.getTag();		
		Intent intent = new Intent(mContext, ActivityInquirePicturesView.class);
                intent.putExtra("position", position);
                // The viewer gets the full list so it can page on from the tapped position.
                intent.putExtra("pictures",mItems);
                mContext.startActivity(intent);
	}
	
	
    private void showListDialog(final String url,final String path) {
        String[] data = mContext.getResources().getStringArray(R.array.ddtl_list_dialog_picetur);

        int width = -1;
        // Width is passed as -1, and the height is the screen height divided by 2.7; for example,
        // 2160 / 2.7 = 800.
        int height = (int) (BitmapUtils.mScreenHeight / 2.7);

        ListDialog dialog = new ListDialog(mContext, width, height, new ListDialog.ListItemClick() {
            @Override
            public void onItemClick(int index) {
                switch(index) {
                    case 0:
                    	// Only the first entry does anything, and only when a local path is
                    	// present.
                    	if(path != null){
	                    	SaveToLocal(url, path, new SaveBitmapListener() {
								@Override
								public void onFinish(final boolean result) {
									 //adapter 中的请求是在子线程中的，所以要切换到主线程中更新UI
									final boolean result_final = result;
									((Activity)mContext).runOnUiThread(new Runnable(){
										@Override
										public void run() {
											if(mContext instanceof ActivityImagePreview){
												((ActivityImagePreview)mContext).dismissRequestDialog();
												if(result_final){
													((ActivityImagePreview)mContext).showMyMsg(true, "保存成功");
												}else{
													((ActivityImagePreview)mContext).showMyMsg(false, "图片保存失败，请重新尝试");
												}
											}else{
												if(result_final){
													ToastUtils.showShort(mContext, "保存成功！");
												}else{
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
        ArrayList<Object> list = new ArrayList<Object>();
		Collections.addAll(list, data);
        dialog.setTitleText("图片");
        dialog.setListData(list);
        dialog.setCancleVisibility(true);
        dialog.show();
    }
    
    
    private interface SaveBitmapListener{
    	public void onFinish(boolean result);
    }
	
    // 保存到本地
	private void SaveToLocal(final String url,final String path, final SaveBitmapListener listener){
		// The preview activity's progress dialog is shown here on the calling thread and dismissed
		// in the callback.
		if(mContext instanceof ActivityImagePreview){
			((ActivityImagePreview)mContext).showRequestDialog();
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				boolean bRet = false;
				final String fileSh = path;
				if(fileSh == null){
					// A null path reports failure at once without touching any files.
					if(listener != null)listener.onFinish(bRet);
				}else{
					// 获得文件所属的文件类型
					String EXPANDED_FILE = FileUtils.getExpandedNameByUrl(url);
					String newPath = null;
					// The extension comes from the URL and falls back to .jpg when none is found,
					// while the base name comes from the local path.
					if(EXPANDED_FILE == null){
						newPath = FileUtils.getImageSaveDir()+"/"
								+ FileUtils.getFileName(fileSh)+".jpg";
					}else{
						newPath = FileUtils.getImageSaveDir()+"/"
								+ FileUtils.getFileName(fileSh)+EXPANDED_FILE;
					}
					File f = new File(newPath);
					// Any earlier file at the target path is deleted so that the copy replaces it.
					if(f.exists()){
						f.delete();
					}
					bRet = FileUtils.copyFile(fileSh, newPath);
					// Only a successful copy is passed to the media scanner, with the MIME type
					// derived from its path.
					if (bRet) {
						MediaScanner mScanner = new MediaScanner(mContext);
						String type = FileType.getMimeType(newPath);
						mScanner.scanFile(newPath, type);
					}
					if(listener != null)listener.onFinish(bRet);
				}
			}
		}).start();
	}

	class Holder extends RecyclerView.ViewHolder{
		ImageView picture;
		public Holder(View itemView) {
			super(itemView);
			picture = (ImageView)itemView.findViewById(R.id.picture);
		}
	}
	 

}
