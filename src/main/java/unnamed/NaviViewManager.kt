/*
 * Wraps AMap navigation for one screen. It creates the navigation view and registers itself with
 * both that view and the AMapNavi instance, then forwards selected events to an optional
 * NaviEventListener. View events other than cancel and back are ignored. Once a route is
 * calculated, it starts navigation on its own.
 */
package unnamed

import android.content.Context
import android.view.View
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.NaviLatLng
import java.util.ArrayList

class NaviViewManager(
    private val context: Context
) : EmptyAMapNaviListener(),
    AMapNaviViewListener {

    val naviView: View = AMapNaviView(context).also { it.setAMapNaviViewListener(this) }
    var listener: NaviEventListener? = null

    /**
     * Registration happens at construction, so navigation events reach this object as soon as it
     * exists.
     */
    val mapNav: AMapNavi = AMapNavi.getInstance(context).also { it.addAMapNaviListener(this) }
    val startPoints = ArrayList<NaviLatLng>()
    val endPoints = ArrayList<NaviLatLng>()


    override fun onNaviSetting() {
    }

    override fun onNaviMapMode(mode: Int) {
    }

    override fun onNaviCancel() {
        listener?.onNaviCancel()
    }

    override fun onNextRoadClick() {
    }

    override fun onScanViewButtonClick() {
    }

    override fun onLockMap(isLock: Boolean) {
    }

    override fun onNaviViewLoaded() {
    }

    override fun onMapTypeChanged(mapType: Int) {
    }

    override fun onNaviViewShowMode(showMode: Int) {
    }

    /**
     * The back button is reported to the listener as the end of emulated navigation.
     */
    override fun onNaviBackClick(): Boolean {
        listener?.onEndEmulatorNavi()
        return true
    }

    override fun onNaviTurnClick() {
    }

    override fun onInitNaviSuccess() {
        listener?.onInitNaviSuccess()
    }

    override fun onStartNavi(type: Int) {
        listener?.onStartNavi(type)
    }

    override fun onGetNavigationText(type: Int, text: String?) {
        listener?.onGetNavigationText(type, text)
    }

    override fun onInitNaviFailure() {
        listener?.onInitNaviFailure()
    }

    override fun onEndEmulatorNavi() {
        listener?.onEndEmulatorNavi()
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        // The base listener's handling runs before the location is forwarded.
        super.onLocationChange(location)
        listener?.onNaviLocation(location)

    }

    override fun onCalculateRouteSuccess(ids: IntArray) {
        // With the emulator flag set, navigation is simulated at speed 35; otherwise it follows
        // real GPS. GPS is started in both cases.
        if (AppConfig.EMULATOR_GPS_LOCATION) {
            mapNav.startNavi(NaviType.EMULATOR)
            mapNav.setEmulatorNaviSpeed(35)
        } else {
            mapNav.startNavi(NaviType.GPS)
        }
        mapNav.startGPS()
    }

    override fun onArriveDestination() {
        listener?.onArriveDestination()
    }
}
