package com.torrofen.spcar.app.module.wallet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.presenter.BillsListPresenter
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiService
import unnamed.AppNavigator
import unnamed.ServiceLocator
import unnamed.TimeThrottle

/**
 * Bill list as the wallet's "more" opens it, against the stand-in: all bills listed, the type filter narrows the
 * list to rewards, and tapping a reward row expands its remark row.
 */
@RunWith(RobolectricTestRunner::class)
class BillListFlowTest : SignedInTest("13800000014") {

    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun prepare() {
        server.addReward(phone, 3000, "冲单奖励")
        server.driver(phone).card = "6222021234565678"
        // A withdrawal of 10.00 (with its fee bill) through the API as the withdraw screen sends it.
        val api = ServiceLocator.getService(ApiService::class.java)
        api.requestWithdrawalCode(1000).blockingFirst()
        api.withdraw(1000, server.withdrawalCode(phone)!!).blockingFirst()
    }

    private fun tap(view: View) {
        TimeThrottle.lastTimeMillions = 0L
        view.performClick()
        looper.idle()
    }

    @Test
    fun listsFiltersAndExpandsBills() {
        val wallet = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.openBillList(wallet)
        val activity = Robolectric.buildActivity(WalletBillsListActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        looper.idle()
        val list = activity.mBillListFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(3, list.adapter!!.itemCount)

        tap(activity.findViewById(R.id.mRlStatus))
        val tags = (activity.mPresenter as BillsListPresenter).statusFilterWindow!!.getPopupWindow()!!.contentView
            .findViewById<ViewGroup>(R.id.tagContainer)
        val reward = (0 until tags.childCount).map { tags.getChildAt(it) }
            .first { (it as TextView).text == activity.getString(R.string.bill_type_reward) }
        tap(reward)
        assertEquals(activity.getString(R.string.bill_type_reward), activity.findViewById<TextView>(R.id.mTvStatus).text.toString())
        assertEquals(1, list.adapter!!.itemCount)

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
