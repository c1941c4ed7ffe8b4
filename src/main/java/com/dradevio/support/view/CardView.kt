package com.dradevio.support.view

import android.content.Context
import android.util.AttributeSet

/**
 * The app's card container: androidx CardView, built from the views' nullable contexts.
 */
open class CardView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    androidx.cardview.widget.CardView(context!!, attrs)
