/*
 * Shows one selectable row per entry of a list and reports the entry the user picks to a listener.
 * setReason inflates a row for each entry, tags it with that entry and sends its clicks to
 * onClick, which leaves only the clicked row selected and passes its tagged entry to
 * OnCheckListener. The selection is kept only in the rows' isSelected flags, and getCurrent and
 * currentString read it back from there. On save, the selected index goes into SavedState. On
 * restore it is held in lastIndex and reapplied by restoreSelection, which setReason calls once it
 * has built the rows.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.AddressPair
import com.dradevio.baseorder.R

class ReportReasonView<T : AddressPair> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {
    var reasons: List<T>? = null
    /**
     * One slot per row in list order, so slot i holds the row built for reasons[i] when filled by
     * setReason.
     */
    private var checkboxes: Array<View?>? = null
    private var checkListener: OnCheckListener? = null
    /**
     * Set only from restored state, with -1 meaning nothing to reapply; clicks do not update it.
     */
    var lastIndex = -1

    fun getAllCheckbox(): Array<View?>? {
        return checkboxes
    }

    /**
     * Replacing the array changes which views getCurrent and the select methods walk, but attaches
     * no click listener or tag to them.
     */
    fun setAllCheckbox(boxes: Array<View?>?) {
        checkboxes = boxes
    }

    /** Index of the first selected entry, or -1 when none is selected. */
    fun getCurrent(): Int {
        val boxes = checkboxes ?: return -1
        for (i in boxes.indices) {
            // Every slot must hold a view by now; a null slot throws here.
            if (boxes[i]!!.isSelected) {
                return i
            }
        }
        return -1
    }

    /**
     * Empty when nothing is selected, reasons is null, the index is past the list's end or the
     * entry's start is null; with the second of three rows selected, index 1 yields
     * reasons[1].start.
     */
    val currentString: String
        get() {
            val index = getCurrent()
            val list = reasons
            return if (list == null || index < 0 || index >= list.size) {
                ""
            } else list[index].start ?: ""
        }

    /**
     * Selects only the row at index and clears the rest, firing onCheck with that row's tag, or
     * null if the tag is not an AddressPair; an index outside the array clears every row and fires
     * nothing.
     */
    private fun selectIndex(index: Int) {
        checkboxes?.forEachIndexed { i, box ->
            if (index == i) {
                box!!.isSelected = true
                var bean: AddressPair? = null
                val obj: Any? = box.getTag(R.id.click_tag)
                if (obj is AddressPair) {
                    bean = obj
                }
                checkListener?.onCheck(bean)
            } else {
                box!!.isSelected = false
            }
        }

    }

    /**
     * Matches rows by identity, so a view that is not one of the rows clears every selection
     * without calling the listener.
     */
    private fun selectByView(view: View) {
        checkboxes?.forEachIndexed { i, box ->
            if (view === box) {
                box!!.isSelected = true
                var bean: AddressPair? = null
                val obj: Any? = box.getTag(R.id.click_tag)
                if (obj is AddressPair) {
                    bean = obj
                }
                checkListener?.onCheck(bean)
            } else {
                box!!.isSelected = false

            }
        }
    }

    fun restoreSelection() {
        if (lastIndex != -1) {
            selectIndex(lastIndex)
        }

    }

    fun setOnCheckListener(listener: OnCheckListener?) {
        checkListener = listener
    }

    override fun onClick(v: View) {
        selectByView(v)
    }

    /**
     * Only stores the index, because the rows may not exist yet; setReason applies it once it
     * builds them.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            lastIndex = state.index
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Saves -1 when no row is selected, which leaves restoreSelection doing nothing after a
     * restore.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val savedState = super.onSaveInstanceState()
        val state = SavedState(savedState)
        state.index = getCurrent()
        return state
    }

    fun setReason(list: List<T>) {
        reasons = list
        if (list == null) {
            Log.e("Finals", "数据为空")
            return
        }
        // Rows of an earlier list are dropped, so only the rows of this list remain.
        removeAllViews()
        // Sized to the list and filled in the loop below, keeping slot index equal to list index.
        checkboxes = arrayOfNulls(list.size)
        list.forEachIndexed { index, reason ->
            val checkBox =
                LayoutInflater.from(context).inflate(R.layout.item_report_reason, null) as ViewGroup
            val text = checkBox.findViewById<TextView>(R.id.item_reason)
            text.text = reason.start
            checkboxes!![index] = checkBox
            // This tag is what selectIndex and selectByView hand to the listener.
            checkBox.setTag(R.id.click_tag, reason)
            checkBox.setOnClickListener(this)
            // Each row fills the width and gets a fixed height from a dimension resource.
            val rlp = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.recharge_item_height))
            addView(checkBox, rlp)
        }
        // Reapplies a restored index, which also fires onCheck; if lastIndex is beyond the new
        // list, all rows stay unselected.
        restoreSelection()
    }

    interface OnCheckListener {
        fun onCheck(reason: AddressPair?)
    }

    /**
     * Carries the selected index after the superclass state, and the Parcel constructor must read
     * it in the same order writeToParcel writes it.
     */
    class SavedState : BaseSavedState {
        var index = 0

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) {
            index = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(index)
        }

        companion object {
            @JvmField
            val CREATOR: SavedStateCreator = SavedStateCreator()
        }

        class SavedStateCreator: Parcelable.Creator<SavedState> {
            override fun createFromParcel(input: Parcel): SavedState {
                return SavedState(input)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }

        }
    }
}
