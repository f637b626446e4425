/*
 * Serves a list of tab fragments to a ViewPager, with titles kept apart in titile by position. A
 * position with no title entry gets a null title. removeAllItem empties both and tells the pager
 * its count changed.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The live page's tab pager: the fragments and their titles by index. */
class MicroLiveTableAdaptor(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val titile = SparseArray<String>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titile.get(position)

    fun removeAllItem() {
        fragments.clear()
        titile.clear()
        notifyDataSetChanged()
    }
}
