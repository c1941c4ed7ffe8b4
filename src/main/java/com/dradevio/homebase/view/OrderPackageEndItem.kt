/*
 * Shows one destination row inflated from a layout. Distance and address are always set, while the
 * sub-address, tip tags and note are each hidden when there is nothing to show. bindViews caches
 * the child views once at construction. bindData only sets text and visibility on them, so the
 * same view can be rebound with new data.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.DynamicTipsBean
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.homebase.R
import com.dradevio.util.SpanTextHelper

/**
 * 类描述：终点Item
 *
 */
@StabilityInferred(parameters = 0)
class OrderPackageEndItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * These are filled by bindViews during init. The !! in bindData throws if the inflated layout
     * lacks one of the ids.
     */
    private var distanceView: TextView? = null
    private var contentView: TextView? = null
    private var subContentView: TextView? = null
    private var notesView: NotesViewGroup? = null
    private var noteView: TextView? = null

    init {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_order_package_sub, this)
        bindViews()
    }

    private fun bindViews() {
        distanceView = findViewById(R.id.distance_text)
        contentView = findViewById(R.id.content)
        subContentView = findViewById(R.id.sub_content)
        notesView = findViewById(R.id.tips_note)
        noteView = findViewById(R.id.text_note)
    }

    fun bindData(
        distance: CharSequence?,
        content: CharSequence?,
        subContent: CharSequence?,
        tips: List<DynamicTipsBean>?,
        noteChar: CharSequence
    ) {
        distanceView!!.text = distance
        contentView!!.text = content

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // sub-address line.
        if (TextUtils.isEmpty(subContent)) {
            subContentView!!.visibility = GONE
        } else {
            subContentView!!.visibility = VISIBLE
            subContentView!!.text = subContent
        }

        // A null or empty tips list hides the tag group and skips setTips.
        if (tips != null && tips.isNotEmpty()) {
            notesView!!.visibility = VISIBLE
            notesView!!.setTips(tips)
        } else {
            notesView!!.visibility = GONE
        }

        if (TextUtils.isEmpty(noteChar)) {
            noteView!!.visibility = GONE
        } else {
            // The note label sits in braces inside the string passed to SpanTextHelper; for the
            // note "abc" the text is {备注：}abc.
            val msgContent = "{备注：}$noteChar"
            val contentSpecial = SpanTextHelper.getSizedTextByDp(
                getContext(),
                msgContent,
                R.dimen.content_15sp,
                R.color.text_Color_FE6601,
                1
            )
            noteView!!.visibility = VISIBLE
            noteView!!.text = contentSpecial
        }
    }
}
