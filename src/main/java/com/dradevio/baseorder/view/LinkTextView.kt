/*
 * Turns https URLs in a TextView's text into tappable links and sends taps to a web page launcher
 * or a generic view intent. linkify first lets Linkify mark matches of URL_PATTERN with URLSpans.
 * It then rebuilds the text with every span cleared and wraps each URL range in a LinkSpan
 * carrying the same URL, bounds and flags. LinkSpan decides at click time how to open the URL.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import java.util.Locale
import java.util.regex.Pattern

/**
 * 识别https链接，并在点击后打开
 */
open class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(
        context, attrs
    ) {
    /**
     * Works on the TextView passed in, which need not be this view; an exception from Linkify is
     * reported through AnalyticsUtil, while one from the span rewrite is only printed.
     */
    fun linkify(textView: TextView) {
        val charSequence = textView.text
        try {
            val pattern: Pattern =
                Pattern.compile(URL_PATTERN)
            Linkify.addLinks(textView, pattern, "https://")
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
        // The text is read before Linkify runs, so the rewrite happens only when that object is
        // already Spannable and the URLSpans are found on it.
        if (charSequence is Spannable) {
            try {
                val spanText = charSequence as Spannable
                val spans: Array<URLSpan>? = spanText.getSpans(0, charSequence.length,
                    URLSpan::class.java)
                if (spans != null && spans.size > 0) {
                    // 去掉之前的点击， 添加新的点击
                    val style = SpannableStringBuilder(charSequence)
                    // Clearing drops every span, not only URLSpans, so any other styling on the
                    // text is lost and only the LinkSpans added below remain.
                    style.clearSpans() // should clear old spans
                    for (span in spans) {
                        style.setSpan(
                            LinkSpan(span.url),
                            spanText.getSpanStart(span),
                            spanText.getSpanEnd(span),
                            spanText.getSpanFlags(span)
                        )
                    }
                    textView.movementMethod = ArrowKeyMovementMethod.getInstance()
                    textView.setText(style)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class LinkSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val context: Context = widget.context
            try {
                val intent: Intent?
                if (!TextUtils.isEmpty(url)
                    && url.lowercase(Locale.getDefault()).startsWith("http")
                ) {
                    intent = WebPageLauncher.openUrl(context, url)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityLauncher.startContextActivity(context, intent)
                    return
                }
                val uri: Uri = Uri.parse(url)
                intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityLauncher.startContextActivity(context, intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val URL_PATTERN = "https://(?:[a-zA-Z]|[0-9]|[$-_@.&#+]|[!*\\(\\),]|" +
                "(?:%[0-9a-fA-F][0-9a-fA-F]))+"
    }
}
