package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.widget.homebottom.HomeBottomView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.view.AutoGrabTipView
import com.torrofen.spcar.app.module.home.view.GrabSettingTipView
import com.torrofen.spcar.app.module.home.view.NotificationMarqueeView

val Activity.view_notificationMarquee: NotificationMarqueeView get() = findViewById(R.id.view_notificationMarquee)
val Activity.mHomeBottomButton: HomeBottomView get() = findViewById(R.id.mHomeBottomButton)
val Activity.view_auto_grab_tip: AutoGrabTipView get() = findViewById(R.id.view_auto_grab_tip)
val Activity.view_garb_setting: GrabSettingTipView get() = findViewById(R.id.view_garb_setting)
val Activity.maskView: View get() = findViewById(R.id.maskView)
val Activity.mInCome: View get() = findViewById(R.id.mInCome)
val Activity.mOrderFinish: View get() = findViewById(R.id.mOrderFinish)
val Activity.rlUserCenter: RelativeLayout get() = findViewById(R.id.rlUserCenter)
val Activity.iv_logo: ImageView get() = findViewById(R.id.iv_logo)
val Activity.cl_waiting_order: ConstraintLayout get() = findViewById(R.id.cl_waiting_order)
val Activity.dzRefreshLayout: DZRefreshLayout get() = findViewById(R.id.dzRefreshLayout)
val Activity.mIvIndexActivity: ImageView get() = findViewById(R.id.mIvIndexActivity)
val Activity.tv_net_again_load: TextView get() = findViewById(R.id.tv_net_again_load)
val Activity.tv_sys_again_load: TextView get() = findViewById(R.id.tv_sys_again_load)
val Activity.ll_hot_map: LinearLayout get() = findViewById(R.id.ll_hot_map)
val Activity.ll_order_lib: LinearLayout get() = findViewById(R.id.ll_order_lib)
val Activity.ll_viewpager_container: View get() = findViewById(R.id.ll_viewpager_container)
val Activity.mOrderPager: ViewPager get() = findViewById(R.id.mOrderPager)
val Activity.mClHomeBusiness: View get() = findViewById(R.id.mClHomeBusiness)
val Activity.mFlVerify: FrameLayout get() = findViewById(R.id.mFlVerify)
val Activity.include_net_error: View get() = findViewById(R.id.include_net_error)
val Activity.include_sys_error: View get() = findViewById(R.id.include_sys_error)
val Activity.tv_num_income: TextView get() = findViewById(R.id.tv_num_income)
val Activity.tv_num_order: TextView get() = findViewById(R.id.tv_num_order)
