/*
 * Builds styled text by appending segments to one shared StringBuilder and recording each
 * segment's start and end offsets, kind and payload in spanList. end() then copies the accumulated
 * text into a SpannableStringBuilder, turns each record into a span over its recorded range and
 * empties the list. The text buffer is never cleared, so text appended after end() follows the
 * earlier text.
 */
package com.jd.dh.model_util.span

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

/**
 * 帮助生成CharacterStyle的工具类
 */
class SpanHelper {
    enum class Type {
        Color,
        Size,
        Image,
        Link
    }

    /**
     * Holds the half-open range [from, to) over sb; obj must have the runtime type that end()
     * casts to for this type, or the cast fails.
     */
    private class SpanInfo(var from: Int, var to: Int, var type: Type, var obj: Any)

    private val sb: StringBuilder = StringBuilder()

    /**
     * Records are kept in append order; end() empties the list.
     */
    private val spanList: MutableList<SpanInfo> = mutableListOf()

    companion object {
        /**
         * An image takes this placeholder's five characters, so the builder starting empty,
         * image() records the range 0 to 5.
         */
        const val IMAGE_HOLDER = "image"
    }

    // content is not added to the text
    constructor(content: String? = null)

    fun color(from: Int, to: Int, color: Int): SpanHelper {
        ForegroundColorSpan(color)
        return this
    }

    fun size(from: Int, to: Int, size: Float): SpanHelper {
        RelativeSizeSpan(size)
        return this
    }

    fun color(text: String, color: Int): SpanHelper {
        // The range starts at the old length: with sb holding "ab", color("cd", c) records 2 to 4.
        val oldLength = sb.length
        sb.append(text)
        val spanInfo = SpanInfo(oldLength, sb.length, Type.Color, color)
        spanList.add(spanInfo)
        return this
    }

    fun size(text: String, size: Int): SpanHelper {
        val oldLength = sb.length
        sb.append(text)
        // end() reads the size back as a Float
        val spanInfo = SpanInfo(oldLength, sb.length, Type.Size, size.toFloat())
        spanList.add(spanInfo)
        return this
    }

    fun image(imgResId: Int, leftMargin: Float = 0f, rightMargin: Float = 0f, clickRunnable: (() -> Unit)? = null): SpanHelper {
        val oldLength = sb.length
        sb.append(IMAGE_HOLDER)

        val spanInfo = SpanInfo(oldLength, sb.length, Type.Image, ImageInfo(imgResId, leftMargin, rightMargin, clickRunnable))
        spanList.add(spanInfo)

        return this
    }

    fun link(text: String, normalColor: Int, url: String): SpanHelper {
        val oldLength = sb.length
        sb.append(text)
        val spanInfo = SpanInfo(oldLength, sb.length, Type.Link, LinkInfo(text, normalColor, normalColor, url))

        spanList.add(spanInfo)
        return this
    }

    fun link(text: String, normalColor: Int, listener: () -> Unit): SpanHelper {
        val oldLength = sb.length
        sb.append(text)
        val spanInfo = SpanInfo(oldLength, sb.length, Type.Link, LinkInfo(text, normalColor, normalColor, listener = listener))

        spanList.add(spanInfo)
        return this
    }

    /**
     * The context is only handed to image spans and may be null.
     */
    fun end(context: Context? = null): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(sb)
        spanList.forEach {
            // The when has to cover every Type, so a new enum constant needs a branch here.
            val span: CharacterStyle = when (it.type) {
                Type.Color -> ForegroundColorSpan(it.obj as Int)
                Type.Size -> RelativeSizeSpan(it.obj as Float)
                Type.Image -> ImageSpan(context, it.obj as ImageInfo)
                Type.Link -> {
                    LinkSpan(it.obj as LinkInfo)
                }
            }
            // Exclusive on both edges, so text later inserted right at either edge is not styled.
            ssb.setSpan(span, it.from, it.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A second end() with no new calls returns the same text with no spans.
        spanList.clear()
        return ssb
    }


}
