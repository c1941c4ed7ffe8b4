/*
 * Builds a vertical row from an inflated voice-item layout and reports taps on its play area and
 * its use label to an ItemClickListener, tagged with the row's type. bind fills in the texts and
 * the in-use state; before it runs, no listener is set and clicks are dropped. onInit runs last in
 * init, so subclasses can hook in after the layout exists.
 */
package com.dradevio.othersetting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.othersetting.view.databinding.ItemPersonalizedVoiceBinding

open class PersonalizedVoiceItemViewBase(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {
    var binding: ItemPersonalizedVoiceBinding? = null
    private var listener: ItemClickListener? = null
    var type: Int = 0

    init {
        orientation = VERTICAL
        binding = ItemPersonalizedVoiceBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.playLayout?.setOnClickListener(this)
        binding?.useText?.setOnClickListener(this)
        onInit(context)
    }

    open fun onInit(context: Context?) {

    }

    /**
     * Clears the play area's selection and shows the unplayed image; a subclass that overrides
     * this must call super to keep both changes.
     */
    open fun resetState() {
        binding?.playLayout?.isSelected = false
        binding?.playWave?.setImageResource(R.drawable.personalized_voice_unplay_img)
    }

    fun bind(type: Int, title: String?, content: String?, isUse: Boolean, listener: ItemClickListener?) {
        binding?.run {
            titleText.text = title
            contentText.text = content
            useText.isSelected = isUse
            // The in-use flag drives both the label's selected state and its text, which reads as
            // in use when true and as a prompt to choose otherwise.
            useText.text = if (isUse) "使用中" else "选择TA"
        }

        this.type = type
        this.listener = listener
    }

    open fun markSelected() {
        binding?.playLayout?.isSelected = true
    }

    override fun onClick(view: View?) {
        if (view === binding?.playLayout) {
            // The click passes the opposite of the current selected state without changing it; an
            // unselected play area reports true. Only markSelected or resetState changes the
            // state.
            listener?.onToggle(type, !view!!.isSelected)

        } else if (view === binding?.useText) {
            listener?.onTextClick(type)

        }
    }

    interface ItemClickListener {
        fun onToggle(type: Int, selected: Boolean)

        fun onTextClick(type: Int)
    }
}
