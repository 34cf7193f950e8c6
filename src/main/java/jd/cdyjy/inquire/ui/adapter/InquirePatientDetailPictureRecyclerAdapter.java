/*
 * Shows patient material pictures from URLs as thumbnails in a RecyclerView and opens the full
 * viewer on tap. setPictures swaps the URL list and refreshes all rows. Each bound thumbnail
 * stores its position in its view tag, and the adapter's single click handler reads that tag to
 * start ActivityInquirePicturesView with the index and the whole list.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.util.CommonUtil;

/**
 * 资料详情 图片 adapter
 */
public class InquirePatientDetailPictureRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setPictures; getItemCount then reports 0, so bindPicture never reads it while
     * null.
     */
    private ArrayList<String> pictures;
    private Context context;

    public InquirePatientDetailPictureRecyclerAdapter(Context context) {
        this.context = context;
    }

    class PictureViewHolder extends RecyclerView.ViewHolder{
        ImageView image;

        public PictureViewHolder(View view){
            super(view);
            image = (ImageView)view.findViewById(R.id.picture);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicture((PictureViewHolder)holder, position);
    }

    public void setPictures(ArrayList<String> pictures){
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public PictureViewHolder createPictureViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddtl_layout_inquire_patient_detail_picture,
                parent, false);

        return new PictureViewHolder(view);
    }

    public void bindPicture(PictureViewHolder holder, int position){
        // Display image
        String url = pictures.get(position);
        // Raw URLs pass through CommonUtil.formatImgUrl before loading, and the placeholder
        // drawable is shown if loading fails.
        url = CommonUtil.formatImgUrl(url);
        ImageLoader.getInstance().displayResizedWithError(context,
                holder.image,
                url,
                R.drawable.inquire_patient_img_place,
                5);

        // One listener, the adapter, serves every row; the tag is reset on each bind so a recycled
        // view carries its current index.
        holder.image.setOnClickListener(this);
        holder.image.setTag(position);
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in bindPicture.
        int position = (int)v.getTag();
        // show origin picture
        Intent intent = new Intent(context, ActivityInquirePicturesView.class);
        intent.putExtra("position", position);
        // Sent with the tapped index under the keys "position" and "pictures"; the receiving
        // activity has to read the same keys.
        intent.putExtra("pictures", pictures);
        context.startActivity(intent);
    }
}
