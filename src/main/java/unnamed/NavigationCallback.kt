package unnamed

import android.view.View
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

/**
 * Callback of the AMap navigation page opened from the order process screen: it puts the screen's
 * own bottom view into the navigation page; navigation events need nothing from the order.
 */
class NavigationCallback(private val activity: OrderProcessActivity) : INaviInfoCallback {
    override fun onInitNaviFailure() {}
    override fun onGetNavigationText(text: String?) {}
    override fun onLocationChange(location: AMapNaviLocation?) {}
    override fun onArriveDestination(isEmulatorNavi: Boolean) {}
    override fun onStartNavi(type: Int) {}
    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}
    override fun onCalculateRouteFailure(errorCode: Int) {}
    override fun onStopSpeaking() {}
    override fun onReCalculateRoute(type: Int) {}
    override fun onExitPage(type: Int) {}
    override fun onStrategyChanged(strategy: Int) {}
    override fun onArrivedWayPoint(index: Int) {}
    override fun onMapTypeChanged(type: Int) {}
    override fun onNaviDirectionChanged(direction: Int) {}
    override fun onDayAndNightModeChanged(mode: Int) {}
    override fun onBroadcastModeChanged(mode: Int) {}
    override fun onScaleAutoChanged(auto: Boolean) {}
    override fun getCustomMiddleView(): View? = null
    override fun getCustomNaviView(): View? = null
    override fun getCustomNaviBottomView(): View = activity.getCustomNaviBottomView()
}
