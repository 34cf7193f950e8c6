/*
 * Glide module that runs during setup to adjust the builder, passing null for both the memory
 * cache and the bitmap pool. It registers no extra components.
 */
package jd.cdyjy.jimcore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.module.GlideModule;

public class GlideConfigurationModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The casts choose the setter overloads that take these types.
        builder.setMemoryCache((MemoryCache) null).setBitmapPool((BitmapPool) null);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
