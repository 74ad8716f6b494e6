/*
 * Implements every AMapNaviListener callback with an empty body. A subclass can extend it and
 * override only the events it needs, and every other event is dropped.
 */
package unnamed

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo

/**
 * Open so that subclasses inherit these no-op bodies; no state is kept and no super call is
 * needed.
 */
open class EmptyAMapNaviListener : AMapNaviListener {

    /**
     * Navigation start, init and arrival events are ignored.
     */
    override fun onInitNaviFailure() {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onStartNavi(type: Int) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onArriveDestination() {
    }

    /**
     * Traffic, location and navigation-text updates are dropped too. A subclass must override the
     * matching method to act on them.
     */
    override fun onTrafficStatusUpdate() {

    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {

    }

    override fun onGetNavigationText(s: String?) {

    }

    /**
     * Route failure is reported through two overloads, one with a bare Int and one with a result
     * object; overriding one leaves the other empty.
     */
    override fun onCalculateRouteFailure(i: Int) {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onArrivedWayPoint(i: Int) {

    }

    override fun onGpsOpenStatus(enabled: Boolean) {

    }

    /**
     * Route success likewise has two overloads, one taking route ids and one taking a result
     * object.
     */
    override fun onCalculateRouteSuccess(ids: IntArray) {

    }

    override fun onCalculateRouteSuccess(calcRouteResult: AMapCalcRouteResult?) {

    }

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {

    }

    override fun onCalculateRouteFailure(calcRouteResult: AMapCalcRouteResult?) {

    }

    /**
     * The nullable parameters here are never read, so any value, null included, is accepted.
     */
    override fun onNaviInfoUpdate(info: NaviInfo?) {

    }

    /**
     * Navigation text with its type is ignored too.
     */
    override fun onGetNavigationText(type: Int, text: String?) {

    }

    /**
     * A weak GPS signal is ignored.
     */
    override fun onGpsSignalWeak(weak: Boolean) {

    }

    /**
     * Aimless-mode statistics and congestion updates are ignored.
     */
    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {

    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {

    }

    /**
     * The capitalized name must match the interface. The single-object and array overloads are
     * both empty.
     */
    override fun OnUpdateTrafficFacility(trafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: Array<AMapNaviTrafficFacilityInfo>?) {

    }

    /**
     * The cross and model-cross show and hide calls do nothing, so this class never shows or hides
     * any view.
     */
    override fun showCross(aMapNaviCross: AMapNaviCross?) {

    }

    override fun hideCross() {

    }

    override fun showModeCross(aMapModelCross: AMapModelCross?) {

    }

    override fun hideModeCross() {

    }

    /**
     * Lane info arrives either as an array with two byte arrays or as a single object; both forms
     * are dropped.
     */
    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {

    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {

    }

    override fun hideLaneInfo() {

    }

    override fun notifyParallelRoad(i: Int) {

    }

    /**
     * Camera, interval camera, parallel road, service area and ring events are ignored as well.
     */
    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {

    }

    override fun onServiceAreaUpdate(amapServiceAreaInfo: Array<AMapServiceAreaInfo>?) {

    }

    /**
     * Any abstract method later added to the interface must also get a body here, or the class
     * will not compile.
     */
    override fun onPlayRing(i: Int) {

    }

}
