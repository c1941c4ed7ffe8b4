/*
 * Serves a list of red packet fragments to a view pager, one page per list entry, and the list can
 * be replaced through the public property.
 */
package com.dradevio.chatredbag.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dradevio.chatredbag.fragment.RedPacketFragment

/**
 * The manager is force-unwrapped, so passing null throws when the adapter is built.
 */
class RedPacketAdapter(manager: FragmentManager?, fragmentsList: List<RedPacketFragment>) : FragmentPagerAdapter(manager!!) {

    var fragments: List<RedPacketFragment> = fragmentsList

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Ids come from each fragment's pageIndex rather than its position, so FragmentPagerAdapter
     * keys its cached fragments by that index.
     */
    override fun getItemId(position: Int): Long = fragments[position].pageIndex.toLong()

    override fun getCount(): Int = fragments.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }
}
