/*
 * Listens to an AMapNavi instance and relays a chosen subset of its navigation events to a single
 * NaviCallback. Arrival, route calculation, location, guidance info, yaw recalculation, traffic,
 * GPS signal, backup path, route selection and path update events are passed on unchanged. Every
 * other listener method is an empty body, so those events are dropped here. The constructor
 * registers the listener and unregister removes it. Each relay first checks that cb is non-null.
 * orderId, set through setOrder, is used only to tag the route-failure log line.
 */
package com.amap.api.col.sctx;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import unnamed.ApiHandler;

public class NaviEventForwarder implements MyNaviListener {
  /**
   * May be null; each relaying method checks it first, so a null callback drops events without
   * error.
   */
  public NaviCallback cb;
  public AMapNavi navi;
  /**
   * Starts empty and is reset to empty when setOrder receives null.
   */
  public String orderId = "";

  public NaviEventForwarder(AMapNavi navi, NaviCallback cb) {
    this.cb = cb;
    this.navi = navi;
    // Registration happens during construction, so events can arrive as soon as the constructor
    // returns; with a null navi nothing is registered and unregister later does nothing.
    if (this.navi != null) {
      this.navi.addAMapNaviListener(this);
    }

  }

  /**
   * Changes only the id written into the route-failure log, not which events are forwarded.
   */
  public void setOrder(ApiHandler order) {
    if (order != null) {
      this.orderId = order.getOrderId();
    } else {
      this.orderId = "";
    }
  }

  @Override
  public void onInitNaviSuccess() {
  }

  @Override
  public void onArrivedWayPoint(int wayPointIndex) {
    if (this.cb != null) {
      this.cb.onArrivedWayPoint(wayPointIndex);
    }

  }

  @Override
  public void onArriveDestination() {
    if (this.cb != null) {
      this.cb.onArriveDestination();
    }

  }

  /**
   * The int-code overload is ignored; only the AMapCalcRouteResult overload below reaches the
   * callback.
   */
  @Override
  public void onCalculateRouteFailure(int errorCode) {
  }

  @Override
  public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    // result is read before the cb check, so a null result throws here, and the failure is logged
    // even when no callback is set.
    int calcRouteType = result.getCalcRouteType();
    int errorCode = result.getErrorCode();
    String errorDetail = result.getErrorDetail();
    AmapLogger.log(true, this.orderId, "算路失败!错误信息：{type:" + calcRouteType + ",errorCode:" + errorCode + ",errorDetail:" + errorDetail + "}");
    if (this.cb != null) {
      this.cb.onCalculateRouteFailure(result);
    }

  }

  /**
   * The route-id array overload is ignored; success is relayed only through the
   * AMapCalcRouteResult overload.
   */
  @Override
  public void onCalculateRouteSuccess(int[] routeIds) {
  }

  @Override
  public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    if (this.cb != null) {
      this.cb.onCalculateRouteSuccess(result);
    }

  }

  @Override
  public void notifyParallelRoad(int parallelRoadType) {
  }

  @Override
  public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
  }

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
  }

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
  }

  @Override
  public void onEndEmulatorNavi() {
    if (this.cb != null) {
      this.cb.onEndEmulatorNavi();
    }

  }

  @Override
  public void onGetNavigationText(int type, String text) {
  }

  @Override
  public void onGetNavigationText(String text) {
  }

  @Override
  public void onGpsOpenStatus(boolean enabled) {
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo info) {
    if (this.cb != null) {
      this.cb.onNaviInfoUpdate(info);
    }

  }

  @Override
  public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
  }

  @Override
  public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
  }

  @Override
  public void showCross(AMapNaviCross cross) {
  }

  @Override
  public void hideCross() {
  }

  @Override
  public void showModeCross(AMapModelCross cross) {
  }

  @Override
  public void hideModeCross() {
  }

  @Override
  public void showLaneInfo(AMapLaneInfo[] infos, byte[] backgroundLanes, byte[] recommendedLanes) {
  }

  @Override
  public void showLaneInfo(AMapLaneInfo info) {
  }

  @Override
  public void hideLaneInfo() {
  }

  @Override
  public void updateAimlessModeStatistics(AimLessModeStat stat) {
  }

  @Override
  public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
  }

  @Override
  public void onInitNaviFailure() {
  }

  /**
   * Each location fix goes to the callback as is, with no filtering or throttling.
   */
  @Override
  public void onLocationChange(AMapNaviLocation location) {
    if (this.cb != null) {
      this.cb.onLocationChange(location);
    }

  }

  /**
   * Only yaw-triggered recalculation is relayed; the traffic-jam recalculation callback below is
   * empty.
   */
  @Override
  public void onReCalculateRouteForYaw() {
    if (this.cb != null) {
      this.cb.onReCalculateRouteForYaw();
    }

  }

  @Override
  public void onReCalculateRouteForTrafficJam() {
  }

  @Override
  public void onStartNavi(int naviType) {
  }

  @Override
  public void onTrafficStatusUpdate() {
    if (this.cb != null) {
      this.cb.onTrafficStatusUpdate();
    }

  }

  @Override
  public void onGpsSignalWeak(boolean weak) {
    if (this.cb != null) {
      this.cb.onGpsSignalWeak(weak);
    }

  }

  @Override
  public void onStopNavi() {
  }

  @Override
  public void updateIntervalCameraInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) {
  }

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo info) {
  }

  /**
   * The array is passed through untouched; it has the type NaviPathUtil.buildRoutes accepts for
   * backup paths.
   */
  @Override
  public void updateBackupPath(NaviPath[] paths) {
    if (this.cb != null) {
      this.cb.updateBackupPath(paths);
    }

  }

  @Override
  public void onSelectRouteId(int routeId) {
    if (this.cb != null) {
      this.cb.onSelectRouteId(routeId);
    }

  }

  @Override
  public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
  }

  @Override
  public void onPlayRing(int type) {
  }

  @Override
  public void onUpdateTmcStatus(NaviCongestionInfo info) {
  }

  @Override
  public void onUpdateNaviPath() {
    if (this.cb != null) {
      this.cb.onUpdateNaviPath();
    }

  }

  @Override
  public void carProjectionChange(AmapCarLocation location) {
  }

  @Override
  public void onSuggestChangePath(long newPathId, long oldPathId, int reason, String description) {
  }

  @Override
  public void onInnerNaviInfoUpdate(InnerNaviInfo info) {
  }

  @Override
  public void onInnerNaviInfoUpdate(InnerNaviInfo[] infos) {
  }

  /**
   * Counterpart of the constructor's registration; without this call the navi instance keeps
   * delivering events to this object.
   */
  public void unregister() {
    if (this.navi != null) {
      this.navi.removeAMapNaviListener(this);
    }

  }
}
