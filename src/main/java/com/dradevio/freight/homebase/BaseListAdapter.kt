/*
 * Base for ListView adapters that hold a mutable item list and get the application object from the
 * owning activity at construction.
 */
package com.dradevio.freight.homebase

import android.widget.BaseAdapter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.UuApplication

/**
 * 列表适配器基类
 **/
abstract class BaseListAdapter<T>(
    private val activity: FreightMainBaseActivity
) : BaseAdapter() {
    protected var application: UuApplication

    protected var items: MutableList<T> = arrayListOf()

    var autoNotify = true

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * The list must not be null; each change calls notifyDataSetChanged so the list view redraws.
     */
    fun addItems(addItems: List<T>?) {
        items.addAll(addItems!!)
        notifyDataSetChanged()
    }

    /**
     * Clears without notifying, then addItems appends and notifies once.
     */
    open fun replaceItems(addItems: List<T>?) {
        items.clear()
        addItems(addItems)
    }

    fun removeItem(t: T) {
        items.remove(t)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    init {
        application = AppUtils.getBaseApplication(activity)
    }
}
