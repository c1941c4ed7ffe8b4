/*
 * A vertical form that inflates a card number field, an issuing unit field, an end time text and a
 * hint view, then draws a divider above each row after the first. Text changes in the card number
 * and end time feed one shared InputStateWatcher. That watcher reruns checkInputComplete and calls
 * the InputStatesListener only when completeness flips. The end time is never edited here: clicks
 * on it are just passed to the listener from setSelectTimerListener. Only the end time text is
 * kept in saved instance state, and getHealthInputBean reads all three values on demand.
 */
package com.dradevio.health.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.health.R
import com.dradevio.support.lib.ColorUtil

class HealthCardInputView : LinearLayout {

    private var cardNumInput: EditText? = null
    private var issuingUnitInput: EditText? = null
    private var endTimeView: TextView? = null

    /**
     * Receives clicks on the end time view; while null, those clicks do nothing.
     */
    private var selectTimerListener: View.OnClickListener? = null

    private var itemsInputStatesListener: InputStatesListener? = null

    /**
     * Returns an empty string for a missing view or text, so callers can test emptiness without
     * null checks.
     */
    private fun readText(text: EditText?): String {
        return text?.text?.toString() ?: ""
    }

    private var dividerPaint: Paint? = null

    private var hintView: View? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        initViews()
        initPaint()
        // View groups skip draw by default, so without this the divider lines would never be
        // painted.
        setWillNotDraw(false)
    }

    private fun initPaint() {
        dividerPaint = Paint().apply {
            color = ColorUtil.getColor(this@HealthCardInputView.context, R.color.bg_Line_E5E5E5)
            strokeWidth = resources.getDimensionPixelSize(R.dimen.content_1px).toFloat()
            style = Paint.Style.FILL
        }
    }

    private fun dispatchSelectTimerClick(view: View) {
        selectTimerListener?.onClick(view)
    }

    private fun initViews() {
        removeAllViews()
        // With this as the root, the layout's contents are attached here and this view is
        // returned, so the lookups below search this view's own children.
        val view =
            LinearLayout.inflate(context, com.dradevio.health.R.layout.item_health_input, this)
        cardNumInput = view.findViewById(com.dradevio.health.R.id.et_card_num)
        issuingUnitInput = view.findViewById(com.dradevio.health.R.id.et_issuing_unit)
        endTimeView = view.findViewById(com.dradevio.health.R.id.tv_end_time)
        hintView = view.findViewById(com.dradevio.health.R.id.tv_input_hint)
        endTimeView?.setOnClickListener {
            dispatchSelectTimerClick(it)
        }
        // Both fields share one watcher, so there is a single lastInputValid for the whole form;
        // edits to the issuing unit are not watched and never trigger a notification.
        val inputStateWatcher = InputStateWatcher()
        cardNumInput?.addTextChangedListener(inputStateWatcher)
        endTimeView?.addTextChangedListener(inputStateWatcher)
    }

    // Draws a divider line above every child except the first one.
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        for (i in 1 until childCount) {
            getChildAt(i).let {
                // Uses the child's top in parent coordinates, cut to a whole pixel, e.g. 48.6
                // draws at 48.
                val y = it.y.toInt().toFloat()
                // Non-null here because the constructor calls initPaint before the view can draw.
                canvas.drawLine(0f, y, width.toFloat(), y, dividerPaint!!)
            }
        }
    }

    inner class InputStateWatcher : TextWatcher {
        /**
         * Starts false, so the first time the form becomes complete the listener is notified,
         * while an initially incomplete form causes no call.
         */
        private var lastInputValid: Boolean = false
        override fun afterTextChanged(s: Editable) {
            // Each edit recomputes completeness, which also shows or hides the hint as a side
            // effect.
            updateInputState(checkInputComplete())
        }

        // Notifies the listener only when the completeness state actually changes.
        private fun updateInputState(valid: Boolean) {
            if (lastInputValid != valid) {
                lastInputValid = valid
                itemsInputStatesListener?.onInputStatesChanged()
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Complete only when both the end time and the card number are non-empty; the hint shows
     * whenever the end time has text, e.g. end time set with card empty shows the hint and returns
     * false.
     */
    fun checkInputComplete(): Boolean {
        if (null != endTimeView && !TextUtils.isEmpty(endTimeView!!.text.toString())) {
            hintView?.visibility = View.VISIBLE
            return !TextUtils.isEmpty(readText(cardNumInput))
        }
        hintView?.visibility = View.GONE
        return false
    }

    fun getHealthInputBean(): HealthInputBean {
        val healthInputBean = HealthInputBean()
        healthInputBean.cardNum = readText(cardNumInput)
        healthInputBean.issuingUnit = readText(issuingUnitInput)
        // If the end time view is missing, endTime stays null, while the other two fields become
        // empty strings.
        endTimeView?.let {
            healthInputBean.endTime = it.text.toString()
        }
        return healthInputBean
    }

    fun setItemsInputStatesListener(listener: InputStatesListener?) {
        itemsInputStatesListener = listener
    }

    fun setSelectTimerListener(listener: View.OnClickListener?) {
        selectTimerListener = listener
    }

    class HealthInputBean {
        var cardNum: String? = null
        var issuingUnit: String? = null
        var endTime: String? = null
    }

    /**
     * Carries only the end time text beside the base view state.
     */
    class SavedState : BaseSavedState {
        var text: String? = null

        /**
         * Reads in the order writeToParcel writes, the base fields first and then the text.
         */
        constructor(source: Parcel) : super(source) {
            text = source.readString()
        }

        constructor(parcelable: Parcelable?) : super(parcelable) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            // Setting the text fires the shared watcher, so the listener can be notified during
            // restore.
            endTimeView?.text = state.text
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        endTimeView?.let {
            savedState.text = it.text.toString()
        }
        return savedState
    }

    interface InputStatesListener {
        fun onInputStatesChanged()
    }
}
