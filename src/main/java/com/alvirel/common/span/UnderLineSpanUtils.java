package com.alvirel.common.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/** Marked texts whose "{...}" parts are underlined (braces dropped), with the builder's colour and bold. */
public final class UnderLineSpanUtils {
    private UnderLineSpanUtils() {
    }

    public static class UnderLineBuilder {
        int colorRes;
        int color;
        boolean bold;

        public UnderLineBuilder setColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public UnderLineBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public UnderLineBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }
    }

    public static CharSequence getUnderLineSpan(Context context, String input, UnderLineBuilder builder) {
        int color = builder == null ? 0
                : builder.colorRes != 0 && context != null ? SpanUtils.getColor(context, builder.colorRes) : builder.color;
        return SpanUtils.marked(input, (out, start, end, part) -> {
            out.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != 0) {
                out.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (builder != null && builder.bold) {
                out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }

    public static CharSequence getUnderLineSpan(String input, UnderLineBuilder builder) {
        return getUnderLineSpan(null, input, builder);
    }
}
