/*
 * Supplies Fresco's image pipeline with a bitmap pool and a flexible byte-array pool built from
 * the given PoolConfig. Each pool is created on its first request and the same instance is
 * returned afterward. The bitmap pool allocates 1-pixel-wide RGB_565 bitmaps, at 2 bytes per
 * pixel, whose height is half the requested size rounded up, so each bitmap holds at least size
 * bytes.
 */
package com.facebook.react.modules.fresco;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.FlexByteArrayPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

public class JDReactPoolFactory extends PoolFactory {

	private final PoolConfig mJRPoolConfig;

	BitmapPool mMyBitmapPool;

	private FlexByteArrayPool mJRFlexByteArrayPool;

	public JDReactPoolFactory(PoolConfig config) {
		super(config);
		// The config is kept here because the pools built later read its trimmable registry, pool
		// params and stats tracker.
		mJRPoolConfig = Preconditions.checkNotNull(config);
	}

	@Override
	public BitmapPool getBitmapPool() {
		if (mMyBitmapPool == null) {
			mMyBitmapPool = new BitmapPool(
					mJRPoolConfig.getMemoryTrimmableRegistry(),
					mJRPoolConfig.getBitmapPoolParams(),
					mJRPoolConfig.getBitmapPoolStatsTracker()) {
				@Override
				protected Bitmap alloc(int size) {
					Bitmap bitmap = null;
					try {
						// For example, size 5 gives height ceil(2.5) = 3, a 6-byte bitmap, so an
						// odd size rounds up rather than falling short.
						bitmap = Bitmap.createBitmap(1,
								(int) Math.ceil(size / 2D), Bitmap.Config.RGB_565);
					} catch (OutOfMemoryError e) {
						// pass the failure on so the pool can undo its size accounting
						throw e;
					}

					return bitmap;
				}
			};
		}
		return mMyBitmapPool;
	}

	@Override
	public FlexByteArrayPool getFlexByteArrayPool() {
		if (mJRFlexByteArrayPool == null) {
			mJRFlexByteArrayPool = new FlexByteArrayPool(
					mJRPoolConfig.getMemoryTrimmableRegistry(),
					mJRPoolConfig.getFlexByteArrayPoolParams()) {
				@SuppressWarnings("unchecked")
				@Override
                public CloseableReference<byte[]> get(int size) {
                    CloseableReference reference = null;
                    try {
                        reference = super.get(size);
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError is passed on to the caller rather than returning
                        // an array of the wrong size.
                        throw e;
                    }
                    return reference;

                }
			};
		}
		return mJRFlexByteArrayPool;
	}
}
