/*
 * Shows one chat image full screen. onCreate reads the serialized message from the "message"
 * intent extra, then loadGif gives the shared ImageLoader the message url, a size array derived
 * from its ext field, and an error drawable as fallback. The toolbar's home button goes back.
 */
package jd.cdyjy.inquire.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.sentry.performance.activity.core.trace.StartUpTrace;
import com.jd.yz.R;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class ActivityGifImagePreview extends BaseActivity {

    ImageView gifImageView;

    TbChatMessages message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartUpTrace.recordActivityOnCreateStart("jd.cdyjy.inquire.ui.ActivityGifImagePreview");
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.ddtl_activity_gif_preview);
        initToolbar();

        if(getIntent() != null ){
            message = (TbChatMessages) getIntent().getSerializableExtra("message");
        }

        loadGif();
    }


    private void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ddtl_top_back_white_selector);
    }

    public void loadGif() {
        gifImageView = (ImageView) findViewById(R.id.gifImage);
        // Without a message extra nothing is requested and the ImageView stays empty.
        if(message != null ){
            String url = message.url;
            final int[] imageSize = CoreCommonUtils.getImageProp(message.ext);
            ImageLoader.getInstance().loadImage(gifImageView, url,
                    true, R.drawable.ddtl_image_error, imageSize, null);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The navigation icon set in initToolbar reports this id, so tapping it acts like the
            // back key.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
