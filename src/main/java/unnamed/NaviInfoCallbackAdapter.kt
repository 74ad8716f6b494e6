/*
 * Navigation UI callback for the map SDK. Its only effect is supplying a custom bottom view taken
 * from the order view. Every event callback is empty, and the middle and navi view hooks return
 * null.
 */
package unnamed

import android.view.View
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation

/**
 * callBack is a public var, so the order view can be replaced or cleared after construction. The
 * bottom-view hook reads it on each call.
 */
class NaviInfoCallbackAdapter(var callBack: OrderView?) : INaviInfoCallback {

    override fun onInitNaviFailure() {

    }

    override fun onGetNavigationText(text: String?) {
    }

    override fun onLocationChange(location: AMapNaviLocation?) {

    }

    override fun onArriveDestination(b: Boolean) {


    }

    override fun onStartNavi(type: Int) {

    }

    override fun onCalculateRouteSuccess(ints: IntArray?) {

    }

    override fun onCalculateRouteFailure(errorInfo: Int) {
    }

    override fun onStopSpeaking() {

    }

    override fun onReCalculateRoute(i: Int) {

    }

    override fun onExitPage(i: Int) {

    }

    override fun onStrategyChanged(i: Int) {

    }

    override fun onArrivedWayPoint(i: Int) {

    }

    override fun onMapTypeChanged(i: Int) {

    }

    override fun onScaleAutoChanged(b: Boolean) {

    }

    override fun onNaviDirectionChanged(i: Int) {

    }

    /**
     * 导航界面黑夜白天模式切换返回
     */
    override fun onDayAndNightModeChanged(i: Int) {

    }

    /**
     * 导航界面广播通知模式切换
     */
    override fun onBroadcastModeChanged(i: Int) {

    }

    /**
     * 把NaviBottomView嵌入到自定义位置使用
     */
    override fun getCustomNaviBottomView(): View? {
        // Asks whatever callBack is current at call time. If none is set, it returns null.
        return callBack?.getCustomNaviBottomView()
    }

    /**
     * 自定义中间布局
     */
    override fun getCustomMiddleView(): View? {
        return null
    }

    override fun getCustomNaviView(): View? {
        return null
    }
}
