package com.alvirel.common.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

/**
 * Styled texts. In the marked form each "{...}" part of the text is styled and its braces are
 * dropped; the rest stays plain.
 */
public final class SpanUtils {
    private SpanUtils() {
    }

    /** Colour, pixel size and bold of a styled part; zero values leave that property alone. */
    public static class SpanColorBuilder {
        int colorRes;
        int color;
        int textSize;
        boolean bold;

        public SpanColorBuilder setColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public SpanColorBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public SpanColorBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public SpanColorBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The pixel size of a dimension resource. */
    public static int toPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * The marked text with the i-th "{...}" part in sizes[i] pixels (the last size for later parts),
     * the colour and the Typeface style.
     */
    public static CharSequence getSpanString(String input, int[] sizes, int color, int textStyle) {
        return marked(input, (out, start, end, part) -> {
            if (sizes != null && sizes.length > 0) {
                int size = sizes[Math.min(part, sizes.length - 1)];
                out.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            out.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textStyle != Typeface.NORMAL) {
                out.setSpan(new StyleSpan(textStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }

    /** Styles one marked part, the part-th, lying at [start, end) of out. */
    interface PartStyler {
        void style(SpannableStringBuilder out, int start, int end, int part);
    }

    /** The marked text with its braces dropped, each "{...}" part handed to the styler. */
    static SpannableStringBuilder marked(String input, PartStyler styler) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (input == null) {
            return out;
        }
        int part = 0;
        int pos = 0;
        while (pos < input.length()) {
            int open = input.indexOf('{', pos);
            int close = open < 0 ? -1 : input.indexOf('}', open);
            if (close < 0) {
                out.append(input.substring(pos));
                break;
            }
            out.append(input, pos, open);
            int start = out.length();
            out.append(input, open + 1, close);
            styler.style(out, start, out.length(), part++);
            pos = close + 1;
        }
        return out;
    }

    /** The text with [start, end) styled by the builder; a colour resource needs the context. */
    public static CharSequence getColorSizeText(Context context, String input, int start, int end,
                                                SpanColorBuilder builder) {
        SpannableStringBuilder out = new SpannableStringBuilder(input == null ? "" : input);
        if (builder == null || start < 0 || end > out.length() || start >= end) {
            return out;
        }
        int color = builder.colorRes != 0 && context != null ? getColor(context, builder.colorRes) : builder.color;
        if (color != 0) {
            out.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (builder.textSize > 0) {
            out.setSpan(new AbsoluteSizeSpan(builder.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (builder.bold) {
            out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }

    public static CharSequence getColorSizeText(String input, int start, int end, SpanColorBuilder builder) {
        return getColorSizeText(null, input, start, end, builder);
    }
}
