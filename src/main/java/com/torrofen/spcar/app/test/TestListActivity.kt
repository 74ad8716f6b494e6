/*
 * Builds a test screen with a refreshable list of eight fixed strings inside
 * fixedNestedScrollView. onCreate sets a translucent, light-mode status bar before setupViews
 * wires the views. It then registers the activity with LogAutoHelper.
 */
package com.torrofen.spcar.app.test

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.TestListAdapter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_test_list.*
import unnamed.dip2px
import unnamed.StatusBarHelper
import unnamed.TitleFadeScrollListener

class TestListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_list)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setLightMode(this)

        setupViews()
        LogAutoHelper.onActivityCreate(this)
    }

    private fun setupViews() {
        // dip2px(54f) is truncated to an Int and passed to TitleFadeScrollListener as the title
        // bar height.
        val titleBarHeight = this.dip2px(54f).toInt()
        fixedNestedScrollView.setOnScrollChangeListener(
            TitleFadeScrollListener(this, titleBarHeight)
        )

        // 测试数据
        val dataList = ArrayList<String>().apply {
            add("001")
            add("002")
            add("003")
            add("004")
            add("005")
            add("006")
            add("007")
            add("008")
        }

        // 刷新头部与加载尾部
        refreshLayout.setRefreshHeader(ClassicsHeader(this).apply {
            // Turns off the last-refresh-time line in the pull-down header.
            setEnableLastTime(false)
        })
        refreshLayout.setRefreshFooter(ClassicsFooter(this))

        // The list never changes size, so the fixed-size hint holds.
        recycleView.setHasFixedSize(true)
        // With nested scrolling off, fixedNestedScrollView does all the scrolling, so its listener
        // receives every scroll change.
        recycleView.setNestedScrollingEnabled(false)
        recycleView.layoutManager = LinearLayoutManager(this)
        // TestListAdapter binds each string to a layout_item_home_order row.
        recycleView.adapter = TestListAdapter(this, R.layout.layout_item_home_order, dataList)
    }
}
