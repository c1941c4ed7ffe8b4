/*
 * Serves a fixed list of FragmentHomeBase fragments to a FragmentPagerAdapter, taking the page
 * count and each page's fragment straight from that list.
 */
package com.dradevio.homebase.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dradevio.homebase.fragment.FragmentHomeBase

/**
 * fragment缓存适配器
 */
class MainFragmentPagerAdapter(
    manager: FragmentManager?,
    fragmentsList: List<FragmentHomeBase>
) :
    FragmentPagerAdapter(manager!!) {

    var fragments: List<FragmentHomeBase> = fragmentsList

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    override fun getItemId(position: Int): Long {
        // The item id is the fragment's refresh interval rather than its position.
        // FragmentPagerAdapter uses this id to find an already added fragment.
        return fragments[position].getRefreshInterval()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
