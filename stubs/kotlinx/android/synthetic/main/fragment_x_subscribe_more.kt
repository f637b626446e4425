/*
 * Stand-in for the Kotlin Android Extensions accessors of layout fragment_x_subscribe_more (the
 * compiler plugin is gone from Kotlin 2): the views the code uses, found by id.
 */
package kotlinx.android.synthetic.main.fragment_x_subscribe_more

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.newsmodule.R

val Fragment.mTabLayout: XTabLayout get() = requireView().findViewById(R.id.mTabLayout)
val Fragment.mViewPager: ViewPager get() = requireView().findViewById(R.id.mViewPager)
