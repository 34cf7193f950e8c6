/*
 * Builds styled text by appending pieces to a string buffer while recording each piece's range,
 * type and payload, then turns those records into Android spans in one pass. Each appending method
 * returns the helper so calls chain, and each range is fixed when the piece is appended, taken
 * from the buffer length. Calling end() copies the buffer, attaches every recorded span and clears
 * the records. Image pieces take up the range of a placeholder text.
 */
package com.jd.dh.app.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

class SpanHelper(content: String? = null) {
    private val spanList: MutableList<SpanInfo> = mutableListOf()
    private val sb = StringBuilder(content.orEmpty())

    private enum class Type {
        Color,
        Size,
        Image,
        Link
    }

    /**
     * A pending span: from is inclusive and to is exclusive, both offsets into sb, and obj holds a
     * payload whose class end() casts by type.
     */
    private class SpanInfo(var from: Int, var to: Int, var type: Type, var obj: Any)

    fun color(from: Int, to: Int, color: Int): SpanHelper {
        val colorSpan = ForegroundColorSpan(color)
        return this
    }

    fun size(from: Int, to: Int, size: Float): SpanHelper {
        val sizeSpan = RelativeSizeSpan(size)
        return this
    }

    fun color(text: String, color: Int): SpanHelper {
        // The range starts at the current end. For example, with "ab" already present, color("cd",
        // c) records 2 to 4.
        val start = sb.length
        sb.append(text)
        spanList.add(SpanInfo(start, sb.length, Type.Color, color))
        return this
    }

    fun size(text: String, size: Int): SpanHelper {
        val start = sb.length
        sb.append(text)
        // RelativeSizeSpan needs a Float when the span is built
        spanList.add(SpanInfo(start, sb.length, Type.Size, size.toFloat()))
        return this
    }

    fun image(
        imgResId: Int,
        leftMargin: Float = 0f,
        rightMargin: Float = 0f,
        clickRunnable: (() -> Unit)? = null
    ): SpanHelper {
        // The range covers the placeholder's five characters, so each image occupies exactly that
        // span of text.
        val start = sb.length
        // 图片占位符
        sb.append(IMAGE_HOLDER)
        spanList.add(
            SpanInfo(
                start, sb.length, Type.Image,
                ImageInfo(imgResId, leftMargin, rightMargin, clickRunnable)
            )
        )
        return this
    }

    fun link(
        text: String,
        normalColor: Int,
        url: String
    ): SpanHelper {
        val start = sb.length
        sb.append(text)
        // This LinkInfo gets normalColor for both of its color arguments.
        spanList.add(
            SpanInfo(
                start, sb.length, Type.Link,
                LinkInfo(text, normalColor, normalColor, url)
            )
        )
        return this
    }

    fun link(
        text: String,
        normalColor: Int,
        listener: () -> Unit
    ): SpanHelper {
        val start = sb.length
        sb.append(text)
        spanList.add(
            SpanInfo(
                start, sb.length, Type.Link,
                LinkInfo(text, normalColor, normalColor, clickRunnable = listener)
            )
        )
        return this
    }

    /**
     * context is used only when building image spans.
     */
    fun end(context: Context? = null): SpannableStringBuilder {
        // The buffer is copied, so later appends do not change the returned text. The records are
        // cleared but sb is not, so a second end() returns the same text with no spans.
        val spannableStringBuilder = SpannableStringBuilder(sb)
        spanList
            .forEach {
                val span =
                    when (it.type) {
                        Type.Color -> {
                            // Each cast matches the payload its appender stored for that type. For
                            // example, size() stores a Float, so this cast succeeds.
                            ForegroundColorSpan(it.obj as Int)
                        }
                        Type.Size -> {
                            RelativeSizeSpan(it.obj as Float)
                        }
                        Type.Image -> {
                            val imageInfo = it.obj as ImageInfo
                            CenteredImageSpan(context, imageInfo)
                        }
                        Type.Link -> {
                            val linkInfo = it.obj as LinkInfo
                            CustomClickUrlSpan(linkInfo)
                        }
                    }
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not
                // take on the span.
                spannableStringBuilder.setSpan(span, it.from, it.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        spanList.clear()
        return spannableStringBuilder
    }

    companion object {
        const val IMAGE_HOLDER = "image"
    }
}
