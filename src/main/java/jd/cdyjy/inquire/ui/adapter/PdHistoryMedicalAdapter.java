/*
 * Shows a RecyclerView grid of prescription image URLs and opens the full picture viewer when an
 * image is tapped. convert loads each URL through Glide and stores the row position as the image
 * view's tag. onClick reads that tag back and starts ActivityInquirePicturesView with the position
 * and the whole list, so the viewer can open at the tapped picture and page through the rest.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;

/**
 * 历史处方图片
 */

public class PdHistoryMedicalAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements View.OnClickListener {

    public PdHistoryMedicalAdapter(RecyclerView rv) {
        super(rv, R.layout.item_history_prescription_label, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item, int position, boolean isScrolling) {
        Context ctx = helper.convertView.getContext();
        ImageView imageView = (ImageView) helper.getView(R.id.medical_prescription_label_img);
        GlideRoundTransform transform = new GlideRoundTransform(ctx, 10);
        transform.setCenterCrop(true);
        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk, so rebinding a recycled row does not download again; the placeholder shows until
        // loading finishes.
        Glide.with(ctx)
                .load(item)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.certify_default_avatar)
                .transform(transform)
                .into(imageView);
        helper.itemView.setOnClickListener(this);
        // The tag is set on every bind because a recycled row still carries the position of the
        // item it showed before.
        imageView.setTag(position);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the image carries a position tag, so a click on the row itself, which shares this
        // listener, has no tag and is ignored.
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        Intent intent = new Intent(mContext, ActivityInquirePicturesView.class);
        intent.putExtra("position", position);
        // The cast selects putExtra(String, Serializable), so the list travels as a serialized
        // ArrayList; it throws ClassCastException if mData is some other List type.
        intent.putExtra("pictures", (ArrayList<String>) mData);
        mContext.startActivity(intent);
    }


}
