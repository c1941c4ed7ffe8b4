/*
 * Holds the icon and name views of one tool item, looked up once at construction so each bind can
 * reuse them.
 */
package com.dradevio.homehall.new_.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.dradevio.homehall.R

@StabilityInferred(parameters = 0)
class HomeTollViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: ImageView = view.findViewById(R.id.iv_icon)
    val nameView: TextView = view.findViewById(R.id.tv_name)
}
