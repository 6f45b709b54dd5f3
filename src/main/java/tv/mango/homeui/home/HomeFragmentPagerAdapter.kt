/*
 * Supplies a pager with two fixed pages: the web fragment at position 0 and the profile fragment
 * at position 1. Both fragments are created once, when the adapter is built.
 */
package tv.mango.homeui.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.ArrayMap

class HomeFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments = ArrayMap<Int, Fragment>()

    init {
        fragments[0] = HomeWebFragment()
        fragments[1] = HomeProfileFragment()
    }

    override fun getItem(position: Int): Fragment {
        // Valid positions run from 0 until getCount. Any position without an entry makes the !!
        // throw.
        return fragments[position]!!
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
