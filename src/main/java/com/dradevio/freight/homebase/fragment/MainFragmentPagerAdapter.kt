/*
 * Feeds a fixed list of FreightFragmentBase pages to a FragmentPagerAdapter.
 */
package com.dradevio.freight.homebase.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fm must be non-null.
 */
class MainFragmentPagerAdapter(fm: FragmentManager?,
                               var fragmentsList: List<FreightFragmentBase>) : FragmentPagerAdapter(fm!!) {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    /**
     * FragmentPagerAdapter names stored fragments by this id, so each page needs a distinct id to
     * be found again.
     */
    override fun getItemId(position: Int): Long {
        return fragmentsList[position].getItemId()
    }
}
