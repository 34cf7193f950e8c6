/*
 * Turns bitmaps into a circle or a rounded rectangle with a border. circleCrop centre-crops the
 * image into a square output, masks it to a circle and strokes a ring on top. roundedCorners
 * paints the image through a shader into a rounded-rectangle path, then strokes a border path over
 * it. Both first bring the source to an alpha-capable config with getAlphaSafeBitmap and take the
 * output from the BitmapPool. They draw while holding BITMAP_DRAWABLE_LOCK, detach the canvas, and
 * then return any temporary converted copy to the pool.
 */
package com.jd.dh.model_util.image_load

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.JvmStatic

/**
 * Holds two Paint objects and the drawing lock, all set up once in init and shared by every call.
 */
object GlideTransformationUtils {

    /**
     * 圆形裁剪并绘制边框
     */
    fun circleCrop(pool: BitmapPool, inBitmap: Bitmap, destWidth: Int, destHeight: Int,
                   borderWidth: Float, @ColorInt borderColor: Int): Bitmap {
        // r is the output diameter, the shorter target side, so a 200x300 target gives a 200x200
        // bitmap with radius 100.
        val minEdge = Math.min(destWidth, destHeight)
        val r = minEdge.toFloat()
        val radius = r / 2f
        val inWidth = inBitmap.width
        val inHeight = inBitmap.height
        val inWidthFloat = inWidth.toFloat()
        val inHeightFloat = inHeight.toFloat()

        val widthRadio = r / inWidthFloat
        val heightRadio = r / inHeightFloat

        // The larger ratio makes the image cover the whole square. For r=200 and a 400x100 input
        // the ratios are 0.5 and 2, so the scale is 2 and the scaled size is 800x200.
        val scaleFactor = Math.max(widthRadio, heightRadio)
        val scaleWidth = inWidthFloat * scaleFactor
        val scaleHeight = inHeightFloat * scaleFactor

        // Centres the scaled image so any overflow is split evenly. With 800x200 in 200, left is
        // -300 and top is 0, cutting 300 px from each side.
        val left = (r - scaleWidth) / 2f
        val top = (r - scaleHeight) / 2f

        val bottom = top + scaleHeight
        val right = left + scaleWidth
        val destRect = RectF(left, top, right, bottom)

        // Reads an alpha-capable version of the input. If a conversion was needed this is a pooled
        // copy, which is returned to the pool further down.
        val inBitmapSafe = getAlphaSafeBitmap(pool, inBitmap)
        val transformed = pool.get(minEdge, minEdge, getAlphaSafeConfig(inBitmap))
        // Marks the output as having alpha so that pixels outside the circle can stay transparent.
        transformed.setHasAlpha(true)

        val bitmapBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bitmapBorderPaint.isAntiAlias = true
        bitmapBorderPaint.isFilterBitmap = true
        bitmapBorderPaint.color = borderColor
        bitmapBorderPaint.style = Paint.Style.STROKE
        bitmapBorderPaint.strokeWidth = borderWidth

        BITMAP_DRAWABLE_LOCK.lock()
        try {
            val canvas = Canvas(transformed)
            // This circle acts as a mask. The bitmap paint uses SRC_IN, so the next draw keeps
            // image pixels only where the circle was painted.
            canvas.drawCircle(radius, radius, radius, CIRCLE_CROP_SHAPE_PAINT)
            canvas.drawBitmap(inBitmapSafe, null, destRect, CIRCLE_CROP_BITMAP_PAINT)
            // The stroke is centred on its path, so removing half the border width from the radius
            // keeps the outer edge of the stroke on the edge of the output circle. destRect is centred,
            // so its centre is (radius, radius).
            canvas.drawCircle(destRect.centerX(), destRect.centerY(), (r - borderWidth) / 2, bitmapBorderPaint)
            // Unbinds the canvas from the output before the lock is released.
            clear(canvas)
        } finally {
            BITMAP_DRAWABLE_LOCK.unlock()
        }

        // Only a converted copy goes back to the pool; the caller's input bitmap is never put
        // there.
        if (inBitmapSafe != inBitmap) {
            pool.put(inBitmapSafe)
        }

        return transformed
    }

    private fun clear(canvas: Canvas) {
        canvas.setBitmap(null)
    }

    /** 绘制圆角边框 */
    @JvmStatic
    fun roundedCorners(pool: BitmapPool, inBitmap: Bitmap, topLeft: Float, topRight: Float, bottomRight: Float,
                       bottomLeft: Float, borderWidth: Float, borderColor: Int): Bitmap {
        // Passes two path drawers. The first fills the image area using the shader paint, the
        // second strokes the border, and roundedBorderCorners calls them in that order.
        return roundedBorderCorners(pool, inBitmap, borderWidth, borderColor, object : DrawRoundedCornerFn {
            override fun drawRoundedCorners(canvas: Canvas?, paint: Paint?, roundedInRect: RectF?) {
                val path = Path()
                // Radii are x,y pairs for each corner, clockwise from top-left. The image path
                // adds 4 to each, so topLeft 10 gives 14 for the image and 10 for the border.
                val radius = floatArrayOf(
                        topLeft + 4, topLeft + 4,
                        topRight + 4, topRight + 4,
                        bottomRight + 4, bottomRight + 4,
                        bottomLeft + 4, bottomLeft + 4)
                path.addRoundRect(roundedInRect, radius, Path.Direction.CW)
                // A null canvas or paint draws nothing, though roundedBorderCorners always passes
                // non-null ones.
                if (paint != null && canvas != null) {
                    canvas.drawPath(path, paint)
                }
            }
        }, object : DrawRoundedBorderCornerFn {
            override fun drawRoundedCorners(canvas: Canvas?, paint: Paint?, borderRect: RectF?) {
                val borderPath = Path()
                val radius = floatArrayOf(
                        topLeft, topLeft,
                        topRight, topRight,
                        bottomRight, bottomRight,
                        bottomLeft, bottomLeft)
                borderPath.addRoundRect(borderRect, radius, Path.Direction.CW)
                if (paint != null && canvas != null) {
                    canvas.drawPath(borderPath, paint)
                }
            }
        })
    }

    /**
     * Callback that strokes the border path into the inset border rect.
     */
    private interface DrawRoundedBorderCornerFn {
        fun drawRoundedCorners(canvas: Canvas?, paint: Paint?, rect: RectF?)
    }

    /**
     * Callback that fills the image-shaped path over the full bitmap rect.
     */
    private interface DrawRoundedCornerFn {
        fun drawRoundedCorners(canvas: Canvas?, paint: Paint?, rect: RectF?)
    }

    /**
     * The output has the same size as the source, so the shader maps source pixels one to one. The
     * border is drawn after the image so that it lies on top.
     */
    private fun roundedBorderCorners(pool: BitmapPool, bitmap: Bitmap, borderWidth: Float, @ColorInt borderColor: Int,
                                     drawRoundedCornerFn: DrawRoundedCornerFn, roundedBorderCornerFn: DrawRoundedBorderCornerFn) : Bitmap {
        val halfBorderWidth = borderWidth / 2
        val exactSourceBitmapConfig = getAlphaSafeConfig(bitmap)
        val sourceBitmap = getAlphaSafeBitmap(pool, bitmap)
        val roundedSourceBitmap = pool.get(sourceBitmap.width, sourceBitmap.height, exactSourceBitmapConfig)
        roundedSourceBitmap.setHasAlpha(true)

        // CLAMP extends the edge pixels if a path reaches past the bitmap bounds.
        val imgBitmapShader = BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val imgBitmapPaint = Paint()
        imgBitmapPaint.isAntiAlias = true
        imgBitmapPaint.shader = imgBitmapShader
        // 图片绘制区域
        val roundedInRect = RectF(0f, 0f, roundedSourceBitmap.width.toFloat(), roundedSourceBitmap.height.toFloat())

        val bitmapBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bitmapBorderPaint.color = borderColor
        bitmapBorderPaint.style = Paint.Style.STROKE
        bitmapBorderPaint.strokeWidth = borderWidth
        bitmapBorderPaint.isAntiAlias = true
        // 边框绘制区域
        val borderRect = RectF(halfBorderWidth, halfBorderWidth, roundedSourceBitmap.width - halfBorderWidth, roundedSourceBitmap.height - halfBorderWidth)

        BITMAP_DRAWABLE_LOCK.lock()
        try {
            val canvas = Canvas(roundedSourceBitmap)
            // Wipes any pixels left in a reused pooled bitmap before drawing.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)

            // 图片绘制
            drawRoundedCornerFn.drawRoundedCorners(canvas, imgBitmapPaint, roundedInRect)

            // 边框绘制
            roundedBorderCornerFn.drawRoundedCorners(canvas, bitmapBorderPaint, borderRect)

            clear(canvas)
        } finally {
            BITMAP_DRAWABLE_LOCK.unlock()
        }

        if (sourceBitmap != bitmap) {
            pool.put(sourceBitmap)
        }

        return roundedSourceBitmap
    }

    fun getAlphaSafeConfig(inBitmap : Bitmap): Bitmap.Config {
        // RGBA_F16 exists from API 26 (O) on, and such inputs keep that config. Every other
        // config, including alpha-less ones, maps to ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16 == inBitmap.config) {
            return Bitmap.Config.RGBA_F16
        }
        return Bitmap.Config.ARGB_8888
    }

    fun getAlphaSafeBitmap(pool: BitmapPool,  maybeAlphaSafe: Bitmap): Bitmap {
        val safeConfig = getAlphaSafeConfig(maybeAlphaSafe)
        // Returns the same instance when no conversion is needed. Otherwise the copy comes from
        // the pool, and callers detect it by identity so they can put it back.
        if (safeConfig == maybeAlphaSafe.config) {
            return maybeAlphaSafe
        }
        val argbBitmap = pool.get(maybeAlphaSafe.width, maybeAlphaSafe.height, safeConfig)
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0F, 0F, null)
        return argbBitmap
    }

    private val CIRCLE_CROP_BITMAP_PAINT: Paint
    private val CIRCLE_CROP_SHAPE_PAINT: Paint
    private val BITMAP_DRAWABLE_LOCK: Lock
    /**
     * Device models compared with Build.MODEL; only on these is drawing serialised by a real lock.
     */
    private val MODELS_REQUIRING_BITMAP_LOCK: Set<String> = HashSet(listOf("XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096",
            "XT1097", "XT1098", "XT1031", "XT1028", "XT937C", "XT1032", "XT1008", "XT1033", "XT1035", "XT1034",
            "XT939G", "XT1039", "XT1040", "XT1042", "XT1045", "XT1063", "XT1064", "XT1068", "XT1069", "XT1072",
            "XT1077", "XT1078", "XT1079"))

    private const val PAINT_FLAGS: Int = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG
    private const val CIRCLE_CROP_PAINT_FLAGS: Int = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG

    init {
        // On every other device the lock is a NoLock, so lock and unlock cost nothing.
        BITMAP_DRAWABLE_LOCK = if (MODELS_REQUIRING_BITMAP_LOCK.contains(Build.MODEL)) ReentrantLock() else NoLock()
        CIRCLE_CROP_BITMAP_PAINT = Paint(PAINT_FLAGS)
        CIRCLE_CROP_SHAPE_PAINT = Paint(PAINT_FLAGS)
        // SRC_IN on the bitmap paint is what turns circleCrop's first circle into a mask. The
        // shape paint keeps the default transfer mode.
        CIRCLE_CROP_BITMAP_PAINT.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }


    /**
     * Lets callers use lock and unlock unconditionally. Every method does nothing and both tryLock
     * calls return true.
     */
    private class NoLock() : Lock {
        override fun tryLock(time: Long, unit: TimeUnit): Boolean {
            return true
        }

        override fun tryLock(): Boolean {
            return true
        }

        override fun unlock() {

        }

        override fun lock() {

        }

        override fun lockInterruptibly() {

        }

        /**
         * Conditions are not supported and throw UnsupportedOperationException.
         */
        override fun newCondition(): Condition {
            throw UnsupportedOperationException("Should not be called")
        }

    }
}
