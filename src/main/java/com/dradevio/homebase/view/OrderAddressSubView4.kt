/*
 * Shows one order in a horizontal row: a distance with an optional arrow, two address lines, and
 * three kinds of notes, filled from either a MainModel or a MultOrder. Both public bind methods
 * format their distance field and pass the sender and receiver addresses through the private
 * bindAddress. They then hand the model to the normal note view and show the tips group and the
 * icon text only when each has content. Every optional child is set to GONE when its value is
 * empty, so a rebound view keeps no text from a previous order.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.homebase.R

class OrderAddressSubView4: LinearLayout {
    /**
     * All of these are looked up once in initViews, and the bind methods read them with !!, so the
     * layout must contain every id.
     */
    private var distanceView:TextView? = null
    private var arrowView:ImageView? = null
    private var addressLayout:LinearLayout? = null
    private var firstAddressView:TextView? = null
    private var secondAddressView:TextView? = null
    private var normalNoteView:NormalNoteTextView? = null
    private var extraNotesView:NotesViewGroup? = null
    private var specialNoteView:TextView? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews()
    }

    private fun initViews(){
        val view = LayoutInflater.from(context).inflate(R.layout.order_address_sub_view_4, this)
        // Orientation is set in code after inflation, so the inflated children are laid out side
        // by side whatever the layout's root declares.
        orientation = HORIZONTAL
        distanceView = view.findViewById(R.id.tv_distance)
        arrowView = view.findViewById(R.id.iv_distance_arrow)
        addressLayout = view.findViewById(R.id.ll_address)
        firstAddressView = view.findViewById(R.id.tv_first_address)
        secondAddressView = view.findViewById(R.id.tv_second_address)
        normalNoteView = view.findViewById(R.id.normal_note)
        extraNotesView = view.findViewById(R.id.order_extra_notes)
        specialNoteView = view.findViewById(R.id.special_note)
    }

    /**
     * Applies the arrow flag and then shows each address line only when its text is non-empty; the
     * distance text is always set, even when it is empty.
     */
    private fun bindAddress(
        distance: CharSequence,
        showArrow: Boolean,
        firstAddress: CharSequence,
        secondAddress: CharSequence
    ) {
        distanceView!!.text = distance
        // With showArrow true, the arrow shows and the address block keeps at least the
        // content_44dp height. With false, the arrow is removed and the minimum height goes back
        // to 0, so a reused row does not keep the taller block.
        if (showArrow){
            arrowView!!.visibility = View.VISIBLE
            addressLayout?.minimumHeight = resources.getDimensionPixelSize(com.dradevio.baseorder.R.dimen.content_44dp)
        }else{
            arrowView!!.visibility = View.GONE
            addressLayout!!.minimumHeight = 0
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the line instead
        // of showing blank text.
        if (TextUtils.isEmpty(firstAddress)){
            firstAddressView!!.visibility = View.GONE
        }else{
            firstAddressView!!.visibility = View.VISIBLE
            firstAddressView!!.text = firstAddress
        }
        if (TextUtils.isEmpty(secondAddress)){
            secondAddressView!!.visibility = View.GONE
        }else{
            secondAddressView!!.visibility = View.VISIBLE
            secondAddressView!!.text = secondAddress
        }
    }

    /**
     * The distance comes from senderCity, while the arrow choice comes from the caller rather than
     * from the model.
     */
    fun bindMainModel(mainModel: MainModel,showArrow:Boolean){
        val distanceText = OrderDisplayUtils.formatDistanceText(context,mainModel.senderCity)
        val firstAddress = mainModel.senderAddress
        val secondAddress = mainModel.receiverAddress
        bindAddress(distanceText,showArrow,firstAddress,secondAddress)
        normalNoteView!!.bindModel(mainModel)
        // An empty tips value hides the whole extra-notes group, and setTips runs only when there
        // is something to show.
        if (mainModel.tips.isEmpty()){
            extraNotesView!!.visibility = View.GONE
        }else{
            extraNotesView!!.visibility = View.VISIBLE
            extraNotesView!!.setTips(mainModel.tips)
        }
        // The icon field is shown as plain text in the special note, and a null or empty icon
        // hides it.
        if (TextUtils.isEmpty(mainModel.icon)){
            specialNoteView!!.visibility = View.GONE
        }else{
            specialNoteView!!.visibility = View.VISIBLE
            specialNoteView!!.text = mainModel.icon
        }
    }

    fun bindMultOrder(multOrder: MultOrder,showArrow: Boolean){
        // A MultOrder supplies its distance field where a MainModel supplies senderCity; the rest
        // of the binding is identical.
        val distanceText = OrderDisplayUtils.formatDistanceText(context,multOrder.distance)
        val firstAddress = multOrder.senderAddress
        val secondAddress = multOrder.receiverAddress
        bindAddress(distanceText,showArrow,firstAddress,secondAddress)
        normalNoteView!!.bindModel(multOrder)
        if (multOrder.tips.isEmpty()){
            extraNotesView!!.visibility = View.GONE
        }else{
            extraNotesView!!.visibility = View.VISIBLE
            extraNotesView!!.setTips(multOrder.tips)
        }
        if (TextUtils.isEmpty(multOrder.icon)){
            specialNoteView!!.visibility = View.GONE
        }else{
            specialNoteView!!.visibility = View.VISIBLE
            specialNoteView!!.text = multOrder.icon
        }
    }
}
