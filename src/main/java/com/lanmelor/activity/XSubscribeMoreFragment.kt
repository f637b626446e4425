/*
 * Builds a tabbed subscription screen from author tag types fetched through the controller.
 * initView styles the tab strip, reads the fromMySubscribe argument and starts the request,
 * passing this fragment as the callback. When updateNumberType arrives, it rebuilds one fixed
 * first page plus one SubscribeListFragment per returned tag, binds them to the view pager and tab
 * layout, and may preselect a tab. The controller is created in initView and released in
 * onDestroyView.
 */
package com.lanmelor.activity

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.ixnevex.assembly.util.Utility
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.pelrelia.app.user.model.UserInfo
import com.yft.PagerAdapter
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberType
import kotlinx.android.synthetic.main.fragment_x_subscribe_more.*

class XSubscribeMoreFragment : HqyNavFragment(), IGetSubscribeNumberTypeCallback {
    private var lanmeLorDetailController: LanmeLorDetailController? = null
    val fragmentList = mutableListOf<Fragment>()
    val titleList = mutableListOf<String>()
    private var navigateId: String? = null
    var isFromMySubscribe:Boolean = false
    override fun getLayoutResID(): Int {
        return R.layout.fragment_x_subscribe_more
    }


    override fun initView() {
        mTabLayout.setTabTextColors(Color.parseColor("#909090"), Color.parseColor("#333333"))
        mTabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.style_blue))
        setTabLayoutGap(requireContext(),mTabLayout)
        lanmeLorDetailController = LanmeLorDetailController()

        // The arguments bundle must be present, or the !! throws. The flag is read before loading
        // because updateNumberType uses it to decide which tab to select.
        isFromMySubscribe=arguments?.getBoolean("fromMySubscribe",false)!!
        loadPublicNumberType()
    }

    // A positive server spacing replaces the default dimension. For example, a spacing of 30 gives
    // dpToPx(10f) on a normal device, or 12 px on an ad machine. Half of that value becomes the
    // width of the transparent divider between tabs.
    fun setTabLayoutGap(context: Context,tabLayout: XTabLayout) {
        var gapPix = context.resources.getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin)
        val config = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        if (config.navigate_show_spacing > 0) {
            gapPix = if (!Utility.isAdMachine(context)) {
                Utility.dpToPx(
                    context,
                    config.navigate_show_spacing / 3.0f
                )
            } else {
                (config.navigate_show_spacing / 2.5f).toInt()
            }
        }
        val gap = gapPix / 2
        tabLayout.setDividerSize(gap,0)
        tabLayout.setDividerColor(Color.TRANSPARENT)
        tabLayout.setDividerGravity(1)
    }

    // Needs the controller created in initView. Results return through updateNumberType or
    // updateNumberTypeError.
    private fun loadPublicNumberType() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        if (null != navigateId) {
            lanmeLorDetailController!!.getPublicNumberTypeWithNavigate(navigateId!!, this)
        } else {
            lanmeLorDetailController!!.getPublicNumberType(userInfo.access_token,userInfo.userid,this)
        }
    }

    override fun updateNumberTypeError() {

    }

    override fun updateNumberType(numberType: PublicNumberType?) {
        // Both lists are cleared so that a repeated callback replaces the tabs instead of
        // appending duplicates.
        titleList.clear()
        fragmentList.clear()
        //设置默认关注
        titleList.add("关注")
        fragmentList.add(SubscribeListFragment())
        numberType?.data?.meta?.forEach { item ->
            titleList.add(item.authorTagName)
            fragmentList.add(
                SubscribeListFragment.newInstance(
                    item.authorTagId
                )
            )
        }
        // The limit equals the page count, so every tab's fragment stays alive off screen.
        mViewPager.offscreenPageLimit = fragmentList.size
        mViewPager.adapter = PagerAdapter(fragmentList, titleList, childFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)

        // Unless the screen was opened from My Subscribe, index 1 (the first returned tag) is
        // selected. If that throws, it falls back to the fixed first tab.
        if(!isFromMySubscribe) {
            try {
                mTabLayout.getTabAt(1)?.select()
            } catch (e: Exception) {
                mTabLayout.getTabAt(0)?.select()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lanmeLorDetailController?.destory()
    }

    // Index 0 is the fixed follow page, and tag pages start at index 1.
    fun selectTab(position:Int){
        mTabLayout.getTabAt(position)?.select()
    }
}
