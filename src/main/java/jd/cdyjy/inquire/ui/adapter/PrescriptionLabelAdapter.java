/*
 * Shows a list of image strings as thumbnails and opens them full screen on tap. convert loads
 * each image through ImageLoader with a default placeholder and tags the image view with its
 * position. onClick reads that tag and starts ActivityInquirePicturesView with the position and
 * the whole list.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;

public class PrescriptionLabelAdapter extends BaseQuickAdapter2<String, BaseViewHolder2> implements View.OnClickListener {


    public PrescriptionLabelAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_history_prescription_label, null);

    }

    @Override
    protected void convert(BaseViewHolder2 holder, String item, int position, boolean isScrolling) {
        Context context = holder.convertView.getContext();
        ImageView imageView = (ImageView) holder.findView(R.id.medical_prescription_label_img);
        ImageLoader.getInstance().displayResizedWithError(context, imageView, item, R.drawable.check_apply_default_avatar, 10);
        holder.itemView.setOnClickListener(this);
        // onClick reads this position tag. The item view gets the same listener, but only a view
        // carrying an Integer tag opens the viewer.
        imageView.setTag(position);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof Integer) {
            int position = (Integer) obj;
            Intent intent = new Intent(mContext, ActivityInquirePicturesView.class);
            intent.putExtra("position", position);
            // data must be an ArrayList at runtime, or this cast throws ClassCastException.
            intent.putExtra("pictures", (ArrayList) this.data);
            mContext.startActivity(intent);
        }
    }
}
