package com.dradevio.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.alvirel.common.span.SpanUtils
import com.alvirel.common.span.SpanUtils.SpanColorBuilder
import com.alvirel.common.span.UnderLineSpanUtils
import com.alvirel.common.span.UnderLineSpanUtils.UnderLineBuilder

/**
 * 提供生成带 span（字号、颜色等）文本的快捷方法。
 */
object SpanTextHelper {
    /**
     * 按照给定的字号数组生成 [CharSequence]。
     *
     * @param input 原始字符串
     * @param sizes 字号数组（像素单位）
     * @param color 字体颜色
     * @param textStyle Typeface style（Typeface.NORMAL 等）
     */
    @JvmStatic
    private fun buildSpanString(
        input: String,
        sizes: IntArray,
        color: Int,
        textStyle: Int
    ): CharSequence {
        // Both getSizedText overloads and getSizedTextByDp end here.
        return SpanUtils.getSpanString(input, sizes, color, textStyle)
    }

    /**
     * 返回处理了颜色及大小的文本。
     *
     * @param context Context
     * @param input 原始字符串
     * @param start 起始位置
     * @param end 结束位置
     * @param builderInstance 构建器实例
     */
    @JvmStatic
    fun getColorSizeText3(
        context: Context?,
        input: String?,
        start: Int,
        end: Int,
        builderInstance: SpanColorBuilder?
    ): CharSequence {
        return SpanUtils.getColorSizeText(context, input, start, end, builderInstance)
    }

    /**
     * 转换成带颜色和大小的文本串。
     *
     * @param input 原始字符串
     * @param start 起始位置
     * @param end 结束位置
     * @param builderInstance 构建器实例
     */
    @JvmStatic
    fun getColorSizeText2(
        input: String?,
        start: Int,
        end: Int,
        builderInstance: SpanColorBuilder?
    ): CharSequence {
        return SpanUtils.getColorSizeText(input, start, end, builderInstance)
    }

    /**
     * 将颜色 span 应用到给定文本，并返回 `SpannableString`。
     *
     * @param text 原始字符串
     * @param spans span 项列表（包含起止位置和颜色）
     * @return 应用颜色后的 `CharSequence`
     */
    @JvmStatic
    fun applyColorSpans(
        text: String,
        spans: List<ColorSpanItem>?
    ): CharSequence {
        var s: CharSequence = text
        // A null list returns the original String, with no SpannableString. An empty list returns
        // a SpannableString with no spans.
        if (spans != null) {
            val ss = SpannableString(text)
            // One try wraps the whole loop. If an item's start or end lies outside 0..length, or
            // end is before start, setSpan throws. Spans already set stay, later items are
            // skipped, and the partly coloured text is still returned.
            try {
                var i = 0
                val n = spans.size
                while (i < n) {
                    val item = spans[i]
                    // With EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes its colour,
                    // but text inserted at its start does not.
                    ss.setSpan(
                        ForegroundColorSpan(item.color),
                        item.start, item.end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            s = ss
        }
        return s
    }

    /* ===================== Convenience overloads ===================== */

    /** 只需提供统一字号的重载。 */
    @JvmStatic
    fun getSizedText(
        source: String,
        size: Int,
        color: Int,
        textStyle: Int
    ): CharSequence {
        // A one-element array applies the same size to the whole text.
        val sizeArr = intArrayOf(size)
        return buildSpanString(source, sizeArr, color, textStyle)
    }

    /** 使用字号数组及颜色资源的重载。 */
    @JvmStatic
    fun getSizedText(
        context: Context?,
        source: String,
        pixSize: IntArray,
        colorRes: Int,
        textStyle: Int
    ): CharSequence {
        // colorRes is a resource id resolved here. The other overload takes a colour value as it
        // is.
        return buildSpanString(source, pixSize, SpanUtils.getColor(context, colorRes), textStyle)
    }

    /**
     * 将字号换算为像素后生成文本。
     *
     * @param context Context
     * @param source 原文
     * @param size 字号
     * @param colorRes 颜色资源
     * @param textStyle Typeface style
     */
    @JvmStatic
    fun getSizedTextByDp(
        context: Context?,
        source: String,
        size: Int,
        colorRes: Int,
        textStyle: Int
    ): CharSequence {
        val color = SpanUtils.getColor(context, colorRes)
        // Unlike the IntArray overload, the size goes through SpanUtils.toPixelSize before use.
        return getSizedText(source, SpanUtils.toPixelSize(context, size), color, textStyle)
    }

    /**
     * 获取带下划线的文本片段。
     *
     * @param context Context
     * @param input 原字符串
     * @param builder UnderLineBuilder
     */
    @JvmStatic
    fun getUnderLineText(
        context: Context?,
        input: String?,
        builder: UnderLineBuilder?
    ): CharSequence {
        return UnderLineSpanUtils.getUnderLineSpan(context, input, builder)
    }

    /**
     * 获取带下划线的文本片段。
     *
     * @param input 原字符串
     * @param builder UnderLineBuilder
     */
    @JvmStatic
    fun getUnderLineText(
        input: String?,
        builder: UnderLineBuilder?
    ): CharSequence {
        return UnderLineSpanUtils.getUnderLineSpan(input, builder)
    }

    /* ===================== Helper structures ===================== */

    /**
     * 用于 [applyColorSpans] 的 span 项。
     *
     * @property start Int - 起始索引
     * @property end Int - 结束索引
     * @property color Int - 颜色
     */
    class ColorSpanItem(
        var start: Int,
        var end: Int,
        var color: Int
    )
}
