package jd.cdyjy.jimcore;

import android.content.Context;

import androidx.annotation.af;

import com.bumptech.glide.Registry;
import com.bumptech.glide.b_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.bitmap_recycle.e;
import com.bumptech.glide.load.engine.cache.g;
import com.bumptech.glide.module.c;

public class GlideConfigurationModule implements c {
    @Override
    public void applyOptions(Context context, c_2 builder) {
        // Passes null for both the memory cache and the bitmap pool setter on the Glide builder.
        builder.a((g) null).a((e) null);
    }

    @Override
    public void registerComponents(@af Context context, @af b_2 glide, @af Registry registry) {

    }
}
