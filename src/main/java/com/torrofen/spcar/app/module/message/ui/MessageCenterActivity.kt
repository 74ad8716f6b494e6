/*
 * Hosts two message tabs in a ViewPager: MessageNoticeFragment at position 0 and
 * MessageNotificationFragment at position 1, with a styled tab strip bound to the pager. onCreate
 * reads the EXTRA_INDEX extra into index. It then calls initViewPager, which fills the fragments
 * list, sets the adapter and calls setupTabStrip, which picks the starting tab from index. The
 * adapter reads the shared fragments list directly, and getPageTitle assumes the same order, so
 * the two must be kept in step.
 */
package com.torrofen.spcar.app.module.message.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdevan.app.BaseFragment
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment
import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

import kotlinx.android.synthetic.main.activity_message_center.*

import unnamed.color

/**
 * 消息中心
 */
class MessageCenterActivity : BaseTitleBarActivity() {


    var fragments = arrayListOf<BaseFragment>()
    /**
     * Set from the launching intent. Any value other than EXTRA_INDEX_NOTICE opens tab 1,
     * including the initial value, which is kept when the intent has no extras.
     */
    var index = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.title_message_center))
        setContentView(R.layout.activity_message_center)
        if (intent.extras != null) {
            // When extras exist but lack EXTRA_INDEX, the default makes index EXTRA_INDEX_NOTICE;
            // the elvis operator handles a null result.
            index = intent.extras?.getString(EXTRA_INDEX, EXTRA_INDEX_NOTICE)
                    ?: EXTRA_INDEX_NOTICE
        }
        initViewPager()
        LogAutoHelper.onActivityCreate(this)
    }


    fun initViewPager() {
        fragments.add(MessageNoticeFragment())
        fragments.add(MessageNotificationFragment())
        mViewPager.adapter = MessageFragmentAdapter(supportFragmentManager)
        // Keeps the views of both pages alive while the other page is shown.
        mViewPager.offscreenPageLimit = 2
        setupTabStrip()
    }

    /**
     * Tab滑动条
     */
    fun setupTabStrip() {
        // Runs after the adapter is set, because the strip builds its tabs from the pager's
        // adapter and page titles.
        pagerSlidingTabStrip.setViewPager(mViewPager)
        pagerSlidingTabStrip.dividerColor = this.color(android.R.color.transparent)
        pagerSlidingTabStrip.underlineHeight = 1f
        pagerSlidingTabStrip.underlineColor = this.color(android.R.color.transparent)
        pagerSlidingTabStrip.indicatorHeight = 2f
        pagerSlidingTabStrip.indicatorColor = this.color(R.color.color_master)
        pagerSlidingTabStrip.textSize = 14
        pagerSlidingTabStrip.selectedTextColorResource = R.color.color_black
        pagerSlidingTabStrip.textColorResource = R.color.color_60black
        pagerSlidingTabStrip.tabPaddingLeftRight = 0
        pagerSlidingTabStrip.shouldExpand = true
        pagerSlidingTabStrip.setFadeEnabled(true)
        pagerSlidingTabStrip.zoomMax = 0.14f
        if (index == EXTRA_INDEX_NOTICE) {
            mViewPager.currentItem = 0
        } else {
            mViewPager.currentItem = 1
        }
    }


    inner class MessageFragmentAdapter( fm:FragmentManager):FragmentPagerAdapter(fm){
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Every position other than 0 gets the notification title, which matches the order
            // used in initViewPager.
            if (position==0)
                return getString(R.string.message_notice)
            else
                return getString(R.string.message_notification)
        }


    }

    companion object {
        const val EXTRA_INDEX = "extra_index"
        const val EXTRA_INDEX_NOTICE = "extra_index_notice"
    }

}
