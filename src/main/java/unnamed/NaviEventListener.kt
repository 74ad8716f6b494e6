/*
 * Callbacks for navigation events: the init result, a typed start, navigation text, location
 * updates, arrival, cancellation and the end of emulation.
 */
package unnamed

import com.amap.api.navi.model.AMapNaviLocation

interface NaviEventListener{

    fun onInitNaviFailure()
    fun onInitNaviSuccess()
    fun onArriveDestination()
    fun onNaviCancel()
    fun onStartNavi(type : Int)
    fun onGetNavigationText(type : Int, text: String?)
    fun onEndEmulatorNavi()
    fun onNaviLocation(location: AMapNaviLocation?)
}
