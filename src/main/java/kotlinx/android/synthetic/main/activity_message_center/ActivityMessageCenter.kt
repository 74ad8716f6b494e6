package kotlinx.android.synthetic.main.activity_message_center

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.evtarix.base.common.widget.PagerSlidingTabStrip
import com.torrofen.spcar.app.R

val Activity.pagerSlidingTabStrip: PagerSlidingTabStrip get() = findViewById(R.id.pagerSlidingTabStrip)
val Activity.mViewPager: ViewPager get() = findViewById(R.id.mViewPager)
