/*
 * Touch listener that forwards every touch event to the activity's order ViewPager and returns its
 * result; it throws if that view is not found.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.torrofen.spcar.app.module.home.HomeActivity

internal class HomeOrderPagerTouchListener(val activity: HomeActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val viewPager = activity.findViewById<ViewPager>(R.id.mOrderPager)
        return viewPager!!.onTouchEvent(event)
    }
}
