package com.dradevio.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Amounts and labels shown with their "{...}" parts enlarged or underlined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanTextHelperTest {

    @Test
    public void markedPartsAreStyledAndLoseTheirBraces() {
        Spanned money = (Spanned) SpanTextHelper.getSizedText("{12.5}元", 40, Color.RED, Typeface.BOLD);
        assertEquals("12.5元", money.toString());
        AbsoluteSizeSpan[] sizes = money.getSpans(0, money.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(40, sizes[0].getSize());
        assertEquals(0, money.getSpanStart(sizes[0]));
        assertEquals(4, money.getSpanEnd(sizes[0]));

        Spanned link = (Spanned) SpanTextHelper.getUnderLineText("看{照片}吧", null);
        assertEquals("看照片吧", link.toString());
        UnderlineSpan[] lines = link.getSpans(0, link.length(), UnderlineSpan.class);
        assertEquals(1, link.getSpanStart(lines[0]));
        assertEquals(3, link.getSpanEnd(lines[0]));
    }
}
