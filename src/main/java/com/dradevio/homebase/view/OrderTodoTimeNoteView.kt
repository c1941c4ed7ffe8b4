/*
 * Shows an order's time note with an icon, choosing a normal or a timeout style by whether the
 * note contains braces. When the score value is 1 and the note contains a pipe, the note is split
 * into a highlighted first part and a grey second part appended after it; otherwise the whole note
 * gets one style. An empty note hides the view. Both bind methods only forward the order's
 * subtitle and score to showNote.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.homebase.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils

class OrderTodoTimeNoteView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var iconView: ImageView? = null
    private var timeNoteView: TextView? = null
    private lateinit var defaultTextColors: ColorStateList

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_order_todo_time_note, this)
        iconView = findViewById(R.id.iv_icon)
        timeNoteView = findViewById(R.id.tv_time_note)
        defaultTextColors = timeNoteView!!.textColors
    }

    private fun showNote(timeNote: String, scoreV2: Int) {
        if (!TextUtils.isEmpty(timeNote)) {
            visibility = VISIBLE
            timeNoteView!!.setTextColor(defaultTextColors)
            // A note without { or } uses the normal icon; a single brace of either kind is enough
            // to select the timeout icon and red styling.
            if (!timeNote.contains("{") && !timeNote.contains("}")) {
                iconView!!.setImageResource(R.drawable.icon_order_todo_time_note_normal)
                if (scoreV2 == 1 && timeNote.contains("|")) {
                    // Only the first two parts are shown; for example, score 1 and note A|B|C
                    // yield {A} in orange and {B} in grey, and C is dropped.
                    val texts = StringUtils.splitSafe(timeNote, "\\|")
                    if (texts.isNotEmpty()) {
                        // In the normal style the first part is wrapped in braces before styling,
                        // while the timeout branch passes its first part as it is.
                        val text = "{${texts[0]}}"
                        timeNoteView!!.text = SpanTextHelper.getSizedTextByDp(
                            context, text,
                            R.dimen.content_16sp, R.color.text_Color_FF8B03, Typeface.BOLD
                        )
                    }
                    if (texts.size > 1) {
                        val text = "{${texts[1]}}"
                        timeNoteView!!.append(
                            SpanTextHelper.getSizedTextByDp(
                                context, text,
                                R.dimen.content_16sp, R.color.text_Color_999999, Typeface.BOLD
                            )
                        )
                    }
                } else {
                    // The text colour set here is reset to the default at the start of each bind.
                    timeNoteView!!.text = timeNote
                    timeNoteView!!.setTextColor(
                        ColorUtil.getColor(
                            context,
                            R.color.text_Color_FF8B03
                        )
                    )
                }
            } else {
                iconView!!.setImageResource(R.drawable.icon_order_todo_time_note_timeout)
                if (scoreV2 == 1 && timeNote.contains("|")) {
                    val texts = StringUtils.splitSafe(timeNote, "\\|")
                    if (texts.isNotEmpty()) {
                        timeNoteView!!.text = SpanTextHelper.getSizedTextByDp(
                            context, texts[0],
                            R.dimen.content_16sp, R.color.text_Color_FF4433, Typeface.BOLD
                        )
                    }
                    if (texts.size > 1) {
                        val text = "{${texts[1]}}"
                        timeNoteView!!.append(
                            SpanTextHelper.getSizedTextByDp(
                                context, text,
                                R.dimen.content_16sp, R.color.text_Color_999999, Typeface.BOLD
                            )
                        )
                    }
                } else {
                    // A timeout note with no pipe, or with a score other than 1, is styled whole
                    // in bold red at 16sp, unlike the normal case, which only recolours plain
                    // text.
                    timeNoteView!!.text = SpanTextHelper.getSizedTextByDp(
                        context, timeNote,
                        R.dimen.content_16sp, R.color.text_Color_FF4433, Typeface.BOLD
                    )
                }
            }
        } else {
            visibility = GONE
        }
    }

    /**
     * The order's score is passed as scoreV2; only the value 1 enables the split layout.
     */
    fun bindDoneModel(order: DoneModel) {
        showNote(order.subtitle, order.score)
    }

    fun bindMultOrder(order: MultOrder) {
        showNote(order.subtitle, order.score)
    }
}
