/*
 * Binds one page of emoticon entries to grid cells for the emoji panel. The mode passed in decides
 * both the cell layout and how the icon is drawn: small mode sets the drawable directly, and any
 * other mode hands the resource to ImageLoader as a GIF. SmileyPageAdapter creates an instance for
 * each page and fills it with that page's slice.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.util.SmileyParser;
import jd.cdyjy.inquire.util.ImageLoader;

public class SmileyAdapter extends SmileyBaseAdapter {

    private int mMode;

    public SmileyAdapter(Context context, int mode) {
        super(context);
        mMode = mode;
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        View v = null;
        if (mMode == SmileyPageAdapter.SMALL_MODE) {
            // Inflated without a parent, so the root layout params from the XML are not applied; a
            // mode other than the two known ones leaves v null, and VHAdapter.getView then returns
            // null for the cell.
            v = mInflater.inflate(R.layout.ddtl_chatting_smily_small_item, null, false);
        } else if (mMode == SmileyPageAdapter.BIG_MODE) {
            v = mInflater.inflate(R.layout.ddtl_chatting_smily_big_item, null, false);
        }
        return v;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new GridHolder();
    }

    private class GridHolder extends VH {
        ImageView icon;
        private RequestListener<GifDrawable> gifListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Both callbacks return false, which lets Glide carry on with its normal handling
                // of the loaded result or the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        @Override
        public void setupViewItem(View v, int position) {
            icon = (ImageView) v.findViewById(R.id.chatting_smily_icon);
            // VHAdapter.getView sets this same holder as the tag again right after this call.
            v.setTag(this);
        }

        @Override
        public void fillViewItem(Object obj, int position) {
            // The delete key that SmileyPageAdapter appends in small mode arrives here as an
            // ordinary entry whose icon is the delete selector.
            SmileyParser.SmileyEntry entry = (SmileyParser.SmileyEntry) mItems.get(position);
            if (entry != null) {
                int iconID = entry.mIcon;

                if (icon != null) {
                    if (mMode == SmileyPageAdapter.SMALL_MODE) {
                        icon.setImageResource(iconID);
                    } else {
                        // Every mode other than small takes this GIF path, including unknown
                        // values.
                        ImageLoader.getInstance().displayGifImg(icon,iconID,true, gifListener);
                    }

                }
            }
        }

    }
}
