package com.amap.api.col.sctx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.CarInfo;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceResult;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.ApiHandler;
import unnamed.DriverOptions;
import unnamed.ErrorCodes;
import unnamed.NaviCallbackConfig;
import unnamed.PushCallback;
import unnamed.StatusCallback;

/**
 * 司机端路线控制器：算路、轨迹上传、选路同步以及地图显示。
 */
public class DriverRouteController {
  /**
   * Application context taken in the constructor, so an Activity passed in is not kept alive by
   * this object; destroy sets it to null.
   */
  public Context context;

  /**
   * Obtained lazily by registerLocationListener, and cleared only by unregisterLocationListener; a
   * null value is what tells registerLocationListener that the listener still needs to be added.
   */
  public LocationProvider2 locationProvider;//司机位置管理
  public DriverNetManager driverNetwork = null;//网络请求处理类

  /**
   * Runs every action message posted through sendActionDelayed and sendMessageWithDelay; its
   * looper-prepared hook also initialises logging before any message is handled.
   */
  public HandlerThread actionThread = null; // 操作处理线程
  public Handler actionHandler = null; // 操作处理Handler
  /**
   * Carries network results (codes 1100–1102 and 3000–3003) and the car animation message 10001,
   * keeping them off the action thread.
   */
  public HandlerThread resultThread = null;  // 请求结果处理线程
  public ResultHandler resultHandler = null; // 请求结果处理Handler
  public NaviSettings settings = null;

  /**
   * Base period in ms between periodic track uploads; handleUploadResult raises it to 60000 after
   * ten failed 3003 results and restores it from options on the next result, and uploadPosition
   * shortens it to 3000 for a while after a route refresh or arrival.
   */
  public int uploadInterval = 10000; // 轨迹上传间隔，默认10秒
  /**
   * Last raw location from the location listener, recorded even before an order starts; it becomes
   * the position field of every order and route-select event.
   */
  public LatLng lastPosition = null; //最后一个定位点
  public LatLng naviLocation; // 导航回调的最新位置
  public List<PassengerInfo> passengers = new ArrayList<PassengerInfo>();

  /**
   * Order state driven by setOrderState; 0 blocks all track uploads and most location handling, 1
   * and 3 are the states in which navigation callbacks upload positions, 2 is the waiting state
   * and 4 ends the order.
   */
  public int orderState = 0; // 当前订单状态
  public int orderType = 0;
  public int trackSequence = 0;
  /**
   * Consecutive failed 3003 upload results; reset on any other result and after reaching 10.
   */
  public int uploadFailCount = 0; // 轨迹连续上传失败次数
  /**
   * Timestamp of the last accepted start/end change pushed by the server; checkStartEndPointUpdate
   * ignores pushes whose timestamp is not newer.
   */
  public long lastUpdateTime;//上车点/目的地最后一次变更的时间戳
  /**
   * Set to the route refresh time by refreshNaviPath unless a recalculation is running;
   * onNaviInfoUpdate reports the current time minus this value as elapsed driving time.
   */
  public long navStartTime = 0L;//导航起始时间，用于计算已行驶时间

  /**
   * Set only after a forced synchronous upload succeeds; both the one-second throttle in
   * uploadTrack and the interval check in uploadTrackIfDue measure from it.
   */
  public long lastTrackUploadTime = 0L;
  /**
   * Time of the last location upload made through the VDC path in the location listener, used to
   * space those uploads.
   */
  public long lastLocationTime = 0L;
  /**
   * Set by the arrival callbacks and cleared by drawRoutes; while set, the location listener
   * uploads positions itself, checks for driving past the destination, and uploadPosition uses a
   * 3000 ms period.
   */
  public boolean arrived = false; // 是否已经到达终点
  /**
   * True from setRelayOrderInfo until a synchronous upload carrying the relay info succeeds, so
   * relayFlag is 1 only on uploads made before that success.
   */
  public boolean relayOrderSet = false; // 接力单是否已经设置

  public AMapNavi naviEngine; //导航引擎，用于算路、选路
  public NaviEventForwarder routeManager; // 负责导航回调的转发
  public DriverRouteListener listener; // 司机航线回调处理
  public DriverMapController mapController = null; // 地图显示处理
  public SCTXInfoWindow infoWindow; // 自定义InfoWindow

  public AMap map; // 地图
  public DriverOptions options; // 显示设置
  /**
   * Snapshot of the current route that every upload reads: route points, path id, traffic
   * segments, car position and bearing, remaining distance and time, backups, history and relay
   * info.
   */
  public MatchTarget routeState;
  public ApiHandler orderInfo;
  public RoutePointList wayPointStore; // 途径点信息
  public StatusCallback statusCallback; // 状态回调
  public PushCallback pushCallback;// PUSH选择路线回调
  public AMap.InfoWindowAdapter infoWindowAdapter = null;

  public Poi startPoi; //上车点
  public Poi endPoi; //目的地
  /**
   * Carpool start chosen by parseWayPoints; it is replaced only while orderInitialized is set and
   * the previous start's passenger is still in state 0.
   */
  public WayPoint startWayPoint; // 拼车单起点
  /**
   * Carpool end: always the last entry of the list passed to parseWayPoints, and also mirrored
   * into endPoi.
   */
  public WayPoint endWayPoint; // 拼车单终点

  public String orderId;
  /**
   * When both coordinates are positive, doCalculateRoute(true) passes this as the start NaviPoi;
   * otherwise the start is null.
   */
  public LatLng destinationHint; // 算路时使用的起点
  public int routeStrategy = 10; //算路策略
  public int startNaviType = 1; // 发起导航时，传递给navi的参数
  /**
   * First waypoint reported as reached and not yet confirmed; onLocationChange compares the
   * driver's distance to it with the waypoint threshold, and doCalculateRoute and onOrderFinished
   * clear it.
   */
  public WayPoint pendingWayPoint;
  /**
   * Set false by action 1013 on each navigation location and back to true by 1014 thirty seconds
   * after the last one; while false, the location listener does not upload positions, so they come
   * from navigation alone.
   */
  public boolean navSyncEnabled = true;
  /**
   * Copied from settings.getSelectRouteMode(); in state 2, mode 1 queries the route ID and mode 2
   * stops navigation and clears the route.
   */
  public int navigationMode = 0;
  /**
   * True only when the select-route mode is 1; in state 2 it makes route calculation target endPoi
   * and keeps route data out of uploads.
   */
  public boolean sharedRide = false;
  /**
   * Set by initOrderProperty and consumed once by parseWayPoints, which then fixes the carpool
   * start point and clears it.
   */
  public boolean orderInitialized = false;

  public boolean selectRouteMode = false; // 是否允许乘客选路
  /**
   * Set from statusCallback.onSelectRoute after a route calculation; while true refreshNaviPath
   * returns early and navigation is not started. selectRoute clears it.
   */
  public boolean recalcPending = false;
  /**
   * Set when navigation reports a recalculation and cleared on state 1 or 3; while set, a route
   * refresh keeps the existing navStartTime.
   */
  public boolean routeCalculating = false;
  /**
   * True after a forced synchronous upload succeeds; while true, delayed uploads leave out the
   * route fields.
   */
  public boolean trackUploading = false; // 是否正在上传完整轨迹
  /**
   * Set by each state change, reroute or route calculation; startNaviComponent passes a route
   * strategy only while it is true and then clears it.
   */
  public boolean routeStrategyPending = true; // 导航组件是否需要设置算路策略

  /**
   * When positive, getEffectiveInterval returns this instead of the stored or in-memory state
   * start time.
   */
  public long customInterval = 0L; // 自定义的时间，不为0时使用该值
  /**
   * Time of the last route refresh; for 60 s after it uploadPosition uses a 3000 ms upload period.
   */
  public long lastRefreshTime;
  public long lastUploadTime = 0L;
  /**
   * Timestamp of the last accepted waypoint push; older or equal pushes are dropped.
   */
  public long lastPathUpdateTime = 0L;
  /**
   * Set when a pushed start or end point is accepted; after the next successful calculation it
   * sets poiSet again.
   */
  public boolean endPointChanged = false;
  /**
   * Once set, route refreshes put the start and end markers on the map and uploads may include the
   * start and end POIs.
   */
  public boolean poiSet = false; // 起点终点是否设置过
  public boolean multipleRouteMode = true;
  public int[] wayPointIndexes;
  public boolean ready = false;
  public String currentRouteId = null;

  /**
   * Set after the first route-ID result with a success code; from then on requestReroute skips the
   * route-ID query.
   */
  public boolean routeSelected = false; // 是否还原过一次路线

  public AMapCarInfo carInfo = null;

  /**
   * Location listener registered with LocationProvider2; it decides whether raw locations or
   * navigation callbacks drive position uploads, detects driving past the destination, and sends
   * VDC uploads.
   */
  public LocationProvider2.LocationListener locationListener = new LocationProvider2.LocationListener() {

    @Override
    public void onLocationChanged(Inner_3dMap_location location) {
      if (location == null) {
        return;
      }
      final LatLng cur = new LatLng(location.getLatitude(), location.getLongitude());
      lastPosition = cur;
      // Nothing beyond recording the position happens before an order has a non-zero state.
      if (orderState == 0) {
        return;
      }
      // 精度小于50的时候才处理
      if (location.getAccuracy() < 50.0F) {
        // 接驾、送驾导航中由导航回调上传位置，到达后由定位上传
        if (navSyncEnabled && ((orderState != 1 && orderState != 3) || arrived)) {
          uploadPosition(location.getBearing(), cur);
        }
        // After arrival in state 1 or 3, the last coordinate of the navigation path is the
        // destination; moving beyond settings.getPassDestinationDistance() from it queues a new
        // route calculation.
        if (arrived && (orderState == 1 || orderState == 3) && naviEngine != null) {
          final AMapNaviPath path = naviEngine.getNaviPath();
          if (path != null) {
            List<NaviLatLng> pathPoints = path.getCoordList();
            if (!SctxUtil.isEmptyList(pathPoints)) {
              NaviLatLng destination = pathPoints.get(pathPoints.size() - 1);
              LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
              if (NaviPathUtil.isOffRoute(cur, location.getLocationType(), destinationLatLng,
                  settings.getPassDestinationDistance())) {
                AmapLogger.info(true, orderId, "驶过终点超过" + settings.getPassDestinationDistance() + "米，触发重新算路！！");
                sendActionDelayed(106, 100L);
              }
            }
          }
        }
      }
      // VDC uploads only in state 3, spaced by the options interval; 5000 ms applies only when
      // options is null, which the constructor rules out.
      if (settings.isUploadByVdc() && driverNetwork != null && orderState == 3) {
        long uploadPeriod = (options != null) ?
            options.getIntervalUploadDriverPositionByVDC() : 5000L;
        final long curTime = System.currentTimeMillis();
        if (curTime - lastLocationTime >= uploadPeriod) {
          driverNetwork.uploadLocationAsync(location);
          lastLocationTime = curTime;
        }
      }
    }
  };

  /**
   * A null options is replaced by defaults, so options is non-null from here on; settings is still
   * null until setSettings.
   */
  public DriverRouteController(Context context, AMap map, DriverOptions options) {
    this.map = map;
    if (options == null) {
      options = new DriverOptions();
    }
    this.options = options;
    if (context != null) {
      this.context = context.getApplicationContext();
    }
    initController();
  }

  /**
   * 绘制当前导航路线，并触发一次轨迹上传
   */
  private void refreshNaviPath() {
    // While the passenger's route choice is pending, the current navigation path is not drawn or
    // uploaded.
    if (recalcPending) {
      return;
    }

    // If routeState already holds the navigation path's id, the same path is not redrawn or
    // uploaded again by repeated 1004 messages.
    if (routeState != null && naviEngine != null) {
      final AMapNaviPath path = naviEngine.getNaviPath();
      if (path != null && routeState.getPathId() == path.getPathid()) {
        return;
      }
    }
    drawRoutes();

    if (poiSet && mapController != null) {
      LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
      LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
      mapController.setStartPosition(start);
      mapController.setEndPosition(end);
    }

    //记住上一次刷新路线的时间
    lastRefreshTime = System.currentTimeMillis();
    // During a recalculation the elapsed driving time keeps counting from the earlier start.
    if (!routeCalculating) {
      navStartTime = lastRefreshTime;
    }
    // The pending periodic upload 103 is dropped and replaced by an immediate full upload 104 that
    // includes the new route.
    if (actionHandler != null) {
      actionHandler.removeMessages(103);
      sendActionDelayed(104, 0L);
    }

  }

  /**
   * 刷新配置策略
   */
  private void applySettings() {
    // 1路线设置
    if (settings.isOnlineCarHailingStrategy()) {
      // With the ride-hailing strategy on, the stored strategy is fixed at 10 here;
      // doCalculateRoute and startNaviComponent then pick 17 or 10 from the order state.
      routeStrategy = 10;
    } else {
      routeStrategy = settings.getRouteStrategy();
    }
    uploadInterval = settings.getUploadInterval();
    this.selectRouteMode = settings.isPassengerSelectRoute();
    this.navigationMode = settings.getSelectRouteMode();
    // Only select-route mode 1 turns on sharedRide; any other value turns it off.
    if (settings.getSelectRouteMode() == 1) {
      sharedRide = true;
    }else{
      sharedRide = false;
    }

    // 2显示设置
    applyOptions();

    // 3地图操作
    applyMapSettings();

    // 4 设置多路线模式
    applyMultiRouteMode();

  }

  private void applyOptions() {
    if (options == null) {
      return;
    }
    // 路线显示屏幕边距
    MapPadding padding = this.settings.getMapPadding();
    boolean showPassenger = settings.isShowPassengerPosition();
    // Mirrors the settings into options, which each DriverMapController receives when it is
    // created.
    options.setUploadInterval(settings.getUploadInterval());
    options.setDrawRoute(settings.isDrawRoute());
    options.setDrawTraffic(settings.isDrawTraffic());
    options.setShowPassengerPosition(showPassenger);
    options.setFollowCar(settings.isFollowCar());
    // 设置屏幕边距
    if (padding != null) {
      options.setMapPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
    }

  }

  /**
   * 刷新地图显示相关配置
   */
  private void applyMapSettings() {
    // 路线显示屏幕边距
    MapPadding padding = this.settings.getMapPadding();
    boolean showPassenger = settings.isShowPassengerPosition();
    if (mapController != null) {
      if (padding != null) {
        mapController.setMapPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
      }
      mapController.setDrawRoute(settings.isDrawRoute());
      mapController.setDrawTraffic(settings.isDrawTraffic());
      mapController.setRouteOverlayStyle(settings.getRouteOverlayStyle());
      // Hiding the passenger removes the existing marker; showing it starts the polling loop
      // through action 101 below.
      if (!showPassenger) {
        mapController.removePassengerMarker();
      }
      mapController.setFollowCar(this.settings.isFollowCar());

    }
    if (showPassenger) {
      //查询乘客位置
      sendActionDelayed(101, 0L);
    }
  }

  private void applyMultiRouteMode() {
    multipleRouteMode = settings.isMultipleRouteNaviMode();
    if (naviEngine != null) {
      naviEngine.setMultipleRouteNaviMode(settings.isMultipleRouteNaviMode());
    }
  }

  private void createMapController() {
    LatLng startLatLng;
    LatLng endLatLng;
    // Marks the start and end points as set, so later refreshes and uploads include them even when
    // no map is attached.
    poiSet = true;//需要绘制起终点
    startLatLng = startPoi != null ? startPoi.getCoordinate() : null;
    endLatLng = endPoi != null ? endPoi.getCoordinate() : null;
    if (map != null){
      // The controller is created only once; a repeat call just moves its start and end markers.
      if(mapController == null){
        mapController = new DriverMapController(context, map, options, startLatLng, endLatLng, listener, true);
      }else{
        mapController.setStartPosition(startLatLng);
        mapController.setEndPosition(endLatLng);
      }
    }
  }
  /**
   * 初始化动作：
   * 1. 初始化线程和Handler
   * 2. 初始化导航对象
   * 3. 本地变量初始化
   */
  private void initController() {
    try {
      // 1、消息处理
      actionThread = new DriverActionThread("DriverControllerActionThread");
      actionThread.start();
      actionHandler = new ActionHandler(actionThread.getLooper());
      resultThread = new HandlerThread("DriverControllerResultThread");
      resultThread.start();
      resultHandler = new ResultHandler(resultThread.getLooper());
      //网络请求初始化
      driverNetwork = new DriverNetManager(context);
      driverNetwork.setResultHandler(resultHandler);

      // 2、导航对象初始化
      naviEngine = AMapNavi.getInstance(context);
      // The navigation instance is shared through AMapNavi.getInstance; releaseNavi releases its
      // location manager and destroys it.
      naviEngine.getLocManager();
      naviEngine.setMultipleRouteNaviMode(multipleRouteMode);

      // 3、航线回调
      listener = new DriverRouteListener();
      routeManager = new NaviEventForwarder(naviEngine, listener);
      wayPointStore = new RoutePointList(null);

      // 4、 计算目标信息初始化
      routeState = new MatchTarget();

      // 5、上传间隔
      if (options != null && options.getIntervalUploadDriverPosition() > 0) {
        uploadInterval = options.getIntervalUploadDriverPosition();
      }
      //InfoWindow 回调
      if (map != null) {
        if (options != null && options.getInfoWindowAdapter() != null) {
          map.setInfoWindowAdapter(options.getInfoWindowAdapter());
        } else {
          map.setInfoWindowAdapter(listener);
        }
      }
      //恢复司机设置的算路策略
      resetStrategy();

      registerLocationListener();
    } catch (Throwable e) {
      AmapLogger.error(true, orderId, "DriverRouteController", "init", "初始化出错！", e);
    }
  }

  public void resetMapOverlay() {
    if (mapController != null) {
      mapController.resetOverlay();
    }
  }

  public void setMap(AMap map) {
    // Passing the map already in use does nothing; otherwise the old map controller is destroyed
    // before the new map is used.
    if (this.map == map) {
      return;
    }
    if (mapController != null) {
      mapController.destroy();
      mapController = null;
    }
    this.map = map;
    if (this.map == null) {
      return;
    }

    if (this.options != null && this.options.getInfoWindowAdapter() != null) {
      this.map.setInfoWindowAdapter(this.options.getInfoWindowAdapter());
    } else {
      this.map.setInfoWindowAdapter(listener);
    }
    LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
    LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
    mapController = new DriverMapController(context, this.map, this.options, start, end, listener, true);
    // In state 2 the stored route points are replaced with an empty list before drawing, which
    // also empties them for later uploads.
    if (orderState == 2) {
      routeState.setRoutePoints(new ArrayList<LatLng>());
    }
    // Redraws the current routeState, waypoints and car info window on the new map without
    // recalculating the route.
    mapController.drawRoute(routeState, true, sharedRide, arrived);
    mapController.updateWayPoints(wayPointStore.getWayPoints());
    BasePointOverlay overlay = mapController.getCarOverlay();
    if (overlay != null){
      overlay.showInfoWindow();
    }
  }

  public List<LatLng> getWayPoints() {
    return wayPointStore != null ? wayPointStore.getWayPointPositions() : null;
  }

  /**
   * Returns the distance threshold that onLocationChange uses to decide whether a reached waypoint
   * should be restored.
   */
  public float getPreferenceValue() {
    return settings.getWayPointDistanceThreshold();
  }
  /**
   * 刷新配置信息
   *
   * @param settings 配置
   */
  public void setSettings(NaviSettings settings) {
    if (settings == null) {
      settings = new NaviSettings();
    }
    this.settings = settings;
    applySettings();
  }

  /**
   * 设置包含起点、终点、途经点坐标的订单信息
   */
  public void setOrderWithLatLngs(final ApiHandler orderInfo,
      final LatLng startPoi,
      final LatLng endPoi,
      final List<LatLng> wayPoints) throws AMapException {

    // Validation comes first and also applies the car info, so a null or id-less order throws
    // before any POI is touched.
    validateOrder(orderInfo);

    String orderId = "";
    if (orderInfo != null) {
      orderId = orderInfo.getOrderId();
    }
    if (startPoi == null) {
      AmapLogger.warn(true,orderId,
          "setOrderProperty2 设置包含起点、终点、途径点坐标的订单信息, 上车点为空！");
      throw new AMapException("上车点无效，请设置正确的上车点");
    }
    // POIs built from bare coordinates have no name or id; a null end leaves the previous endPoi
    // in place.
    this.startPoi = new Poi(null, startPoi, null);
    if (endPoi != null) {
      this.endPoi = new Poi(null, endPoi, null);
    }
    if (this.wayPointStore != null) {
      this.wayPointStore.setWayPointLatLngs(wayPoints);
    }

    initOrderProperty(orderInfo);
  }

  /**
   * 设置包含起点、终点坐标的订单信息
   */
  public void setOrderWithPoints(final ApiHandler orderInfo,
      final LatLng startPoint,
      final LatLng endPoint) throws AMapException {

    validateOrder(orderInfo);
    String orderId = "";
    if (orderInfo != null) {
      orderId = orderInfo.getOrderId();
    }
    if (startPoint == null) {
      AmapLogger.warn(true,orderId,
          "setOrderProperty3 设置包含起点、终点坐标的订单信息, 上车点为空！");
      throw new AMapException("上车点无效，请设置正确的上车点");
    }
    this.startPoi = new Poi(null, startPoint, null);
    if (endPoint != null) {
      this.endPoi = new Poi(null, endPoint, null);
    }

    // This setter takes no waypoints, so stored waypoints from an earlier order are cleared.
    if (wayPointStore != null) {
      wayPointStore.clear();
    }

    initOrderProperty(orderInfo);
  }

  /**
   * 设置订单信息
   */
  public void setOrderInfo(final ApiHandler orderInfo) throws AMapException {

    validateOrder(orderInfo);
    initOrderProperty(orderInfo);
  }

  /**
   * 设置包含起点、终点、途经点（POI类型）的订单信息
   */
  public void setOrderWithPois(final ApiHandler orderInfo,
      final Poi startPoi,
      final Poi endPoi,
      final List<Poi> wayPois) throws AMapException {

    validateOrder(orderInfo);

    String orderId = "";
    if (orderInfo != null) {
      orderId = orderInfo.getOrderId();
    }
    // Unlike the coordinate setters, endPoi is assigned here even when null.
    if (!SctxUtil.isValidPoi(startPoi)) {
      AmapLogger.warn(true,orderId,
          "设置包含起点、终点、途径点的订单信息(POI类型），上车点无效！");
      throw new AMapException("上车点无效，请设置正确的上车点！");
    }
    this.startPoi = startPoi;
    this.endPoi = endPoi;
    if (this.wayPointStore != null) {
      this.wayPointStore.setWayPointPois(wayPois);
    }
    initOrderProperty(orderInfo);

  }

  private void validateOrder(ApiHandler orderInfo) throws AMapException {
    if (orderInfo == null) {
      AmapLogger.warn(true, "", "设置订单信息，订单信息为空！！");
      throw new AMapException("订单信息为空，请正确设置订单信息");
    }
    if (TextUtils.isEmpty(orderInfo.getOrderId())) {
      AmapLogger.warn(true, "", "设置订单信息，订单ID为空！！");
      throw new AMapException("订单ID为空，请正确设置订单信息");
    }
    // Car info is applied only after both the null check and the order-id check pass.
    applyCarInfo(orderInfo);
  }

  /**
   * 根据订单中的车辆信息设置导航车辆信息
   */
  private void applyCarInfo(ApiHandler orderInfo) {
    // Reset first, so an order without car info or with vehicle type 1 leaves carInfo null and
    // startNaviComponent sets no car info.
    carInfo = null;
    if (orderInfo == null) {
      return;
    }
    CarInfo orderCarInfo = orderInfo.getCarInfo();
    if (orderCarInfo != null && orderCarInfo.getVehicleType() != 1) {
      carInfo = new AMapCarInfo();
      carInfo.setCarNumber(orderCarInfo.getPlateNumber());
      int powerType = orderCarInfo.getPowerType();
      // Power type 1 maps to car type "2"; every other value maps to "0".
      if (powerType == 1) {
        carInfo.setCarType("2");
      } else {
        carInfo.setCarType("0");
      }
      if (naviEngine != null) {
        naviEngine.setCarInfo(carInfo);
      }
    }
  }

  private void initOrderProperty(ApiHandler orderInfo) {
    try {
      this.orderInfo = orderInfo;
      this.orderType = orderInfo.getOrderType();
      this.orderId = orderInfo.getOrderId();
      AmapLogger.info(true, this.orderId, "initOrderProperty 初始化订单信息, orderID: " + orderInfo.getOrderId());
      // Only order type 0 gets its map controller here; carpool orders get one when drawRoutes
      // first runs with a map.
      if (orderType == 0) {
        createMapController();
      }
      orderInitialized = true;

      if (routeState != null) {
        routeState.setOrderType(orderInfo.getOrderType());
      }
      if (driverNetwork != null) {
        driverNetwork.setOrder(orderInfo);
      }
      if (routeManager != null) {
        routeManager.setOrder(orderInfo);
      }
      // A no-op when the listener is already registered, and needed after onOrderFinished has
      // unregistered it.
      registerLocationListener();
      // Message 100 runs sendRouteSelectEvent with flag 0, uploading start, end and waypoints; no
      // route is calculated here.
      requestCalcRoute(0);
    } catch (Throwable e) {
      AmapLogger.error(true, this.orderId, "DriverRouteController", "initOrderProperty", "initOrderProperty 发生异常！", e);
    }
  }

  /**
   * 上传订单的点信息
   *
   * @param calcRouteType 0：起终点和途经点；1：途经点；3：起终点
   */
  private void requestCalcRoute(int calcRouteType) {
    // Posted without removing earlier 100 messages, so successive point uploads are each sent in
    // order.
    Message msg = Message.obtain();
    msg.what = 100;
    msg.arg1 = calcRouteType;
    sendMessageWithDelay(msg, 0L, false);
  }

  private void onPickupState() {
    // Entering state 1 ends any recalculation marker and queues a fresh calculation toward the
    // pick-up point.
    routeCalculating = false;
    routeState.setOrderState(orderState);
    sendActionDelayed(106, 100L);
    if(options != null && options.isShowPassengerPosition()) {
      sendActionDelayed(101, 100L);
    }
  }

  private void onWaitingState() {
    // Carpool orders skip all waiting-state route handling, including the state update on
    // routeState.
    if (orderType == 1) { //拼车等待不画路
      return;
    }

    // Mode 1 asks the server for the route id so a passenger's choice can be restored; mode 2
    // stops navigation and clears both the stored and drawn route.
    if (navigationMode == 1) {
      if (driverNetwork != null) {
        sendActionDelayed(102, 0L);
      }
    } else if (navigationMode == 2) {
      removeActionMessages(106);
      if (naviEngine != null) {
        naviEngine.stopNavi();
      }
      if (routeState != null) {
        routeState.clearRoute();
      }
      if (mapController != null) {
        mapController.clearRoute();
      }
    }
    this.routeState.setOrderState(orderState);

    // With no route points left, the map is told the new state so it can change its display.
    List<LatLng> trackPoints = routeState.getRoutePoints();
    if (trackPoints == null || trackPoints.size() == 0) {
      if (mapController != null) {
        mapController.updateOrderState(orderState);
      }
    }
    // Queues a periodic upload so the server learns the new state.
    sendActionDelayed(103, 0L);
  }

  private void onTransportState() {
    if (orderType == 1) {
      return;
    }
    routeCalculating = false;
    // The pick-up route and its remaining figures are dropped before the trip route is requested.
    if (routeState != null) {
      routeState.clearRoute();
      routeState.setRetainDistance(0);
      routeState.setRetainTime(0);
    }

    // Passenger position polling stops in state 3; handlePositionResult would also stop re-posting
    // once the state is above 2.
    if (actionHandler != null) {
      actionHandler.removeMessages(101);
    }
    if (mapController != null) {
      mapController.removePassengerMarker();
      mapController.clearRoute();
    }
    // Must run before routeState takes the new state, because updateStateTimestamp compares
    // routeState's old state with the new one.
    updateStateTimestamp(orderState);
    this.routeState.setOrderState(orderState);
    // Trip routing starts with a route-ID query; handleRouteIdResult then either restores the
    // server route or queues a calculation.
    if (driverNetwork != null) {
      sendActionDelayed(102, 0L);
    }
  }

  private void onOrderFinished() {
    // After this, location changes no longer reach the listener until an order is set again.
    this.unregisterLocationListener();

    routeState.setOrderState(orderState);
    if (naviEngine != null) {
      naviEngine.stopNavi();
    }
    // One last upload is queued before the network manager is stopped below.
    sendActionDelayed(103, 0L);

    if (mapController != null) {
      mapController.updateOrderState(orderState);
      mapController.clearWayPoints();
      mapController.setDrawRoute(false);
      mapController.resetOverlay();
    }
    pendingWayPoint = null;
    // Stopping the network manager ends its requests for this order; the controller itself stays
    // usable.
    BaseNetManager netManager = driverNetwork;
    if (netManager != null) {
      netManager.stop();
    }
  }

  /**
   * 根据订单ID查询路线
   */
  private void uploadSdkVersion() {
    // The result returns as 3001 on resultHandler and is handled by handleRouteIdResult.
    if (naviEngine != null && driverNetwork != null) {
      RouteQueryRequest request = new RouteQueryRequest();
      request.setOrderId(orderId);
      request.setRouteSdkVersion(naviEngine.getRouteSdkVersion());
      request.setRouteVersion(naviEngine.getRouteVersion());
      driverNetwork.queryRouteByOrderId(request);
    }
  }

  private void registerLocationListener() {
    // Adds the listener and starts the provider only once per registration.
    if (this.locationProvider == null) {
      this.locationProvider = LocationProvider2.getInstance(this.context);
      if (this.locationProvider != null) {
        this.locationProvider.addListener(this.locationListener);
        this.locationProvider.start();
      }
    }
  }

  private void unregisterLocationListener() {
    if (this.locationProvider != null) {
      this.locationProvider.removeListener(this.locationListener);
      this.locationProvider.stop();
      this.locationProvider = null;
    }
  }

  @SuppressLint("NewApi")
  private void resetStrategy() {
    try {
      AmapLogger.info(true,orderId,"resetStrategy 恢复司机设置的算路策略");
      // Uses the shared preferences file "NAVI_STRATEGY" in private mode and writes false to its
      // four tab flags asynchronously with apply.
      SharedPreferences sp = context.getSharedPreferences("NAVI_STRATEGY", 0);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("NAVI_STRATEGY_TAB1", false);
      editor.putBoolean("NAVI_STRATEGY_TAB2", false);
      editor.putBoolean("NAVI_STRATEGY_TAB3", false);
      editor.putBoolean("NAVI_STRATEGY_TAB4", false);
      editor.apply();
    }catch (Throwable t){
      AmapLogger.error(true, orderId, "DriverRouteController", "resetStrategy", "恢复司机设置的算路策略出错！", t);
    }
  }

  private void releaseNavi() {
    if (routeManager != null) {
      routeManager.unregister();
      routeManager = null;
    }

    if (naviEngine != null) {
      // The online ride-hailing id is cleared before the navigation instance is destroyed.
      naviEngine.getNaviSetting().setOnlineCarHailingId(null);
      naviEngine.releaseLocManager();
      naviEngine.destroy();
      naviEngine = null;
    }
  }


  private int[] calcWayPointIndexes(){
    //计算乘客上下车点在路线上的索引
    final int n = wayPointStore != null ? wayPointStore.getWayPointCount() : 0;
    if (n == 0) {
      return null;
    }
    // One slot per stored waypoint, each holding the index of the closest route point; slots not
    // named by a passenger, or whose passenger got no match, stay 0.
    final int[] result = new int[n];
    for (UserInfo passenger : passengers) {
      final Pair startDistance =
          SpatialRelationUtil.calShortestDistancePoint(routeState.getRoutePoints(), passenger.getStartPoint());
      final Pair endDistance =
          SpatialRelationUtil.calShortestDistancePoint(routeState.getRoutePoints(), passenger.getEndPoint());
      if (startDistance != null && endDistance != null) {
        // Pair.first is the route point index; for example, a passenger whose start maps to
        // waypoint slot 0 and is closest to route point 12 yields result[0] = 12.
        result[passenger.getStartWayPointIndex()] = (Integer) startDistance.first;
        result[passenger.getEndWayPointIndex()] = (Integer) endDistance.first;
      }
    }

    return result;
  }

  /**
   * 释放 SDK 资源。
   */
  public void destroy() {
    try {
      AmapLogger.info(true, orderId, "destroy");
      // 地图
      if (map != null && mapController != null) {
        mapController.destroy();
        mapController = null;
      }

      //网络请求处理类
      if(driverNetwork != null){
        driverNetwork.destroy();
        driverNetwork = null;
      }

      if (passengers != null) {
        passengers.clear();
      }
      // 消息处理handler资源
      if (actionHandler != null) {
        actionHandler.removeCallbacksAndMessages(null);
        actionHandler = null;
      }
      if (actionThread != null) {
        actionThread.quit();
        actionThread = null;
      }

      if (resultHandler != null) {
        resultHandler.removeCallbacksAndMessages(null);
        resultHandler = null;
      }
      if (resultThread != null) {
        resultThread.quit();
        resultThread = null;
      }
      if (locationProvider != null) {
        locationProvider.destroy();
      }

      releaseNavi();

      // Deletes the saved state start time for this order from the "amap_sctx_config" store.
      PrefsUtil.remove(context, "amap_sctx_config", orderId);
      statusCallback = null;
      context = null;

    } catch (Throwable e) {
      AmapLogger.error(true, orderId, "DriverRouteController", "destroy 发生异常", "", e);
    }
    // Logging is released after the try block, so it happens even if teardown throws.
    AmapLogger.release();
  }

  /**
   * 不建议使用，使用订单ID和起终点坐标设置普通订单
   * @param orderId 订单ID
   * @param myPos 未使用
   * @param startPoint 上车点
   * @param endPoint 终点
   */
  public void setOrderFromId(final String orderId,
      final LatLng myPos,
      final LatLng startPoint,
      final LatLng endPoint) throws AMapException {
      AmapLogger.warn(true, "", "调用了不建议使用的方法！setOrderProperty");
      // Wraps the id in an order of type 0; myPos is ignored.
      ApiHandler orderInfo = new ApiHandler(0, orderId);
      setOrderWithPoints(orderInfo,startPoint,endPoint);
  }

  /**
   * 设置司机订单状态
   *
   * @param orderState 订单状态
   */
  public void setOrderState(int orderState) {
    // Stored before the try block, so the new state holds even if handling it throws.
    this.orderState = orderState;
    try {
      // Each state change makes the next navigation component launch pass a route strategy again.
      routeStrategyPending = true;
      final String info = "更新订单状态： ";
      AmapLogger.info(true, orderId, info + orderState);
      // Flag 2 matches no case in sendRouteSelectEvent, so this event carries only id, type,
      // state, position and time.
      requestCalcRoute(2);
      switch (orderState) {
        case 1:
          onPickupState();
          break;
        case 2:
          onWaitingState();
          break;
        case 3:
          onTransportState();
          break;
        case 4:
          onOrderFinished();
          break;
        default:
          // Values other than 1 to 4 only update routeState.
          routeState.setOrderState(orderState);
          break;
      }
    } catch (Throwable e) {
      AmapLogger.error(true, orderId, "DriverRouteController", "setOrderState", "setOrderState 异常！", e);
    }
  }
  /**
   * @return 上车点Marker
   */
  public Marker getStartMarker() {
    if (mapController != null) {
      return mapController.getStartMarker();
    }
    return null;
  }

  /**
   * @return 终点Marker
   */
  public Marker getEndMarker() {
    if (mapController != null) {
      return mapController.getEndMarker();
    }
    return null;
  }

  public BasePointOverlay getRouteOverlay() {
    if (mapController != null) {
      return mapController.getCarOverlay();
    }
    return null;
  }

  /**
   * 设置状态回调
   */
  public void setStatusCallback(StatusCallback callback) {
    statusCallback = callback;
  }

  /**
   * 设置Push的回调
   */
  public void setPushCallback(PushCallback callback) {
    pushCallback = callback;
  }

  /**
   * 设置启动导航的启动类型
   */
  public void setStartNaviType(int naviType) {
    startNaviType = naviType;
  }

  /**
   * 设置算路时使用的起点
   */
  public void setDestinationHint(LatLng destHint) {
    this.destinationHint = destHint;
  }

  /**
   * 设置接力单信息
   */
  public void setRelayOrderInfo(SCTXRelayOrderInfo relayOrderInfo) throws AMapException {
    // A null relay order is ignored without error, whereas an incomplete one throws.
    if (relayOrderInfo == null) {
      return;
    }
    AmapLogger.info(true, orderId, "设置接力单信息");
    if (TextUtils.isEmpty(relayOrderInfo.getOrderId()) || relayOrderInfo.getStartPosition() == null) {
      AmapLogger.warn(true, orderId, "接力单订单信息设置有误");
      throw new AMapException("无效的参数 - IllegalArgumentException");
    }
    // Without a routeState the relay info is dropped silently; with one, an upload is queued that
    // carries it with relayFlag 1.
    if (routeState != null) {
      routeState.setRelayOrderInfo(relayOrderInfo);
      relayOrderSet = true;
      sendActionDelayed(103, 0L);
    }
  }

  public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
    // Replaces whichever adapter the constructor or setMap installed on the current map.
    infoWindowAdapter = adapter;
    if (map != null) {
      map.setInfoWindowAdapter(infoWindowAdapter);
    }
  }

  /**
   * 选择指定路线ID
   * @param routeId 路线ID
   */
  public boolean selectRoute(String routeId) {
    boolean isOk = false;
    if (naviEngine == null) {
      return isOk;
    }
    StringBuilder selectInfo = new StringBuilder();
    selectInfo.append("司机端，选择路线") ;
    selectInfo.append(", routeId:" + routeId);
    // The pending flag is cleared before selecting so refreshNaviPath can draw the chosen route;
    // its previous value decides whether a failed selection asks for a refresh.
    boolean curRecalcPending = recalcPending;
    recalcPending = false;
    isOk = NaviPathUtil.selectRoute(naviEngine, routeId);
    // Navigation starts in every state except 2, whether or not the selection succeeded.
    if (orderState != 2) {
      naviEngine.startNavi(startNaviType);
      AmapLogger.info(true, orderId,
          "selectRoute 不是等客状态，直接开启导航，routeId：" + routeId);
    }
    //选择路线失败，请求更新路线
    if (!isOk && curRecalcPending) {
      if (actionHandler != null) {
        actionHandler.removeMessages(104);
        actionHandler.removeMessages(1007);
        actionHandler.removeMessages(103);
        AmapLogger.warn(true, orderId, "selectRoute 选路时算路失败，请求更新路线！");
        sendActionDelayed(1004, 200L);
      }
    }

    if (isOk) {
      selectInfo.append("，成功！");
      AmapLogger.info(true, orderId, "selectRoute " + selectInfo.toString() );

      // 送驾状态下，上传司机选路事件
      if (this.orderState == 3) {
        sendDriverSelectEvent(routeId);
      }
    } else {
      // A failed selection whose id equals the current path id is logged as already selected
      // rather than as an error.
      final AMapNaviPath newPath = naviEngine.getNaviPath();
      if (newPath != null && TextUtils.equals(String.valueOf(newPath.getPathid()), routeId)) {
        selectInfo.append("选择路线当前路线相同，不需要切换！");
      } else {
        selectInfo.append( ", 失败! ");
      }
      AmapLogger.warn(true, orderId, "selectRoute " + selectInfo.toString() );
    }
    return isOk;
  }

  /**
   * 选择特定路线
   */
  public boolean selectRouteById(long routeId) {
    return selectRoute(String.valueOf(routeId));
  }

  /**
   * 主动发起重新算路
   */
  public void requestReroute() {
    routeStrategyPending = true;
    final StringBuilder sb = new StringBuilder();
    sb.append("主动发起重新算路");
    // In state 3 with passenger route selection on and no route restored yet, the reroute first
    // asks the server for the route id; otherwise it calculates at once.
    if (selectRouteMode && orderState == 3 && !routeSelected) {
      sb.append("，需要根据指定路线进行重算");
      AmapLogger.info(true, orderId, sb.toString());
      sendActionDelayed(102, 100L);
      return;
    }
    AmapLogger.info(true, orderId, sb.toString());
    sendActionDelayed(106, 100L);
  }

  /**
   * 移除途经点，成功后重新算路
   * @param pointLatLng 途径点位置
   */
  public void removeWayPoint(LatLng pointLatLng) {
    if (pointLatLng == null) {
      return;
    }
    AmapLogger.info(true, orderId, "主动移除途经点: " + pointLatLng.toString() );
    if (wayPointStore != null) {
      // Recalculates only when the store actually removed a point at that position.
      if (wayPointStore.removeWayPoint(pointLatLng)) {
        AmapLogger.info(true, orderId, "主动移除途经点: " + pointLatLng.toString() + "成功，发起算路");
        sendActionDelayed(106, 100L);
      } else {
        AmapLogger.warn(true, orderId, "主动移除途经点: " + pointLatLng.toString() + "失败！");
      }
    }
  }

  public void setWayPoints(List<WayPointInfo> wayPointList) {
    AmapLogger.info(true, orderId, "设置拼车单的途经点信息" );
    // Only carpool orders accept this list; other order types log a warning and return.
    if (orderType != 1) {
      AmapLogger.warn(true, orderId, "订单类型[" + orderType + "] 无法设置拼车单途经点" );
      return;
    }
    if (wayPointList != null && wayPointList.size() > 0) {
      parseWayPoints(wayPointList);
      // Uploads the new waypoints first; a route calculation follows only in states 1 and 3.
      requestCalcRoute(1);
      if (orderState == 1 || orderState == 3) {
        AmapLogger.info(true, orderId, "途径点更新，发送算路消息" );
        sendActionDelayed(106, 100L);
      }
    }
  }

  /**
   * 解析拼车单途经点，生成乘客信息以及起终点
   */
  private void parseWayPoints(List<WayPointInfo> wayPoints){
    try {
      if (wayPoints == null || wayPoints.size() == 0) {
        return;
      }

      // Locks the controller while the passenger list, store and start/end points are rebuilt
      // together.
      synchronized(this) {
        if (passengers == null) {
          passengers = new ArrayList<PassengerInfo>();
        }
        if (wayPointStore != null) {
          wayPointStore.clear();
        }
        // Entries are grouped by user id, so each passenger gets one PassengerInfo holding their
        // pick-up and drop-off points.
        Map<String, PassengerInfo> passengerMap = new HashMap<String, PassengerInfo>();
        WayPointInfo wayPointInfo = null;
        PassengerInfo passengerInfo = null;
        int size = wayPoints.size();
        for (int i = 0; i < size; i++) {
          wayPointInfo = wayPoints.get(i);
          if (wayPointInfo != null) {
            passengerInfo = passengerMap.get(wayPointInfo.getUserId());
            if (passengerInfo == null) {
              passengerInfo = new PassengerInfo();
              passengerInfo.setUserId(wayPointInfo.getUserId());
              passengerMap.put(wayPointInfo.getUserId(), passengerInfo);
            }
            WayPoint wayPoint = new WayPoint(wayPointInfo, i);

            // Only a type 0 first entry in a list of two or more can become the start, and only
            // once orderInitialized is set and the old start is absent or its passenger is still
            // in state 0.
            if (i == 0 && size >= 2 && wayPoint.getType() == 0) {//第一个上车点
              if ( orderInitialized && (startWayPoint == null || isPassengerBlocking(startWayPoint))) {
                startWayPoint = wayPoint;
                startWayPoint.setStartPoint(true);
              }
              // Marks this entry as a start when it belongs to the same passenger as the current
              // start and that passenger is still in state 0.
              if (startWayPoint != null &&
                  startWayPoint.getUserId().equals(passengerInfo.getUserId()) &&
                  passengerInfo.getState() == 0){
                wayPoint.setStartPoint(true);
              }
            }

            // The last entry is the trip end and is not stored as a waypoint; for [A pick-up, B
            // pick-up, A drop-off, B drop-off] the store holds the first three and endWayPoint is
            // B's drop-off.
            if (i == wayPoints.size() - 1) {  //最后一个点为终点
              endWayPoint = wayPoint;
              endWayPoint.setEndPoint(true);
              LatLng endPoint = endWayPoint.getPosition();
              endPoi = new Poi(null, endPoint, null);
              if (mapController != null) {
                mapController.setEndPosition(endPoint);
              }
            }else{
              if(wayPointStore != null){
                wayPointStore.addWayPoint(wayPoint);
              }
            }

            // A drop-off seen before any pick-up for that passenger puts the passenger in state 1;
            // for instance, a list starting with A's drop-off means A is already on board.
            if (wayPoint.getType() == 1) {
              passengerInfo.setEndWayPoint(wayPoint);
              if (passengerInfo.getStartWayPoint() == null) {
                passengerInfo.setState(1);
              }
            } else {
              passengerInfo.setStartWayPoint(wayPoint);
            }
          }
        }

        // The passenger list is replaced as a whole, so passengers missing from the new list are
        // dropped.
        passengers.clear();
        passengers.addAll(passengerMap.values());
        // The start point is fixed once per order initialisation; later lists keep it unless
        // initialisation runs again.
        if (orderInitialized && startWayPoint != null) {
          orderInitialized = false;
          LatLng startPoint = startWayPoint.getPosition();
          startPoi = new Poi(null, startPoint, null);
          if (mapController != null) {
            mapController.setStartPosition(startPoint);
          }
        }
      }
    }catch (Throwable e){
      AmapLogger.error(true,orderId,"DriverRouteController","parseUserInfoWithWayPoints",
          "parseUserInfoWithWayPoints 异常！",e);
    }
  }

  /**
   * 获取当前状态的起始时间：优先使用customInterval，其次使用本地保存的值
   */
  private long getEffectiveInterval() {
    // Order: custom value, then the value saved for this order, then routeState's in-memory start
    // time.
    if (customInterval > 0L) {
      return customInterval;
    }
    // The stored value is read with the in-memory time as default and parsed through its string
    // form.
    long timestampInConfig = Long.parseLong(String.valueOf(PrefsUtil.get(context, "amap_sctx_config", orderId,
        Long.valueOf(routeState.getStateStartTime()))));
    if (timestampInConfig > 0L) {
      return timestampInConfig;
    }
    return routeState.getStateStartTime();
  }


  /**
   * 按上传间隔上传轨迹，未到间隔时延迟上传
   */
  private void uploadTrackIfDue() {
    // For example, with a 10000 ms interval and the last forced upload 4000 ms ago, the pending
    // 103 is dropped and 1007 is retried in 6000 ms.
    final long elapsed = System.currentTimeMillis() - lastTrackUploadTime;
    if (elapsed < uploadInterval && actionHandler != null) {
      actionHandler.removeMessages(103);
      sendActionDelayed(1007, uploadInterval - elapsed);
      return;
    }
    uploadTrack(true, true);
  }

  /**
   * 订单状态变化时，更新并保存状态起始时间
   * @param curState new state
   */
  private void updateStateTimestamp(int curState) {
    // Runs only when the state actually changes, so a repeated state keeps its start time.
    if (routeState.getOrderState() != curState) {
      long timestamp = getEffectiveInterval();
      // If no time is known anywhere, the current time starts the state and is saved under the
      // order id.
      if (timestamp == 0L) {
        timestamp = System.currentTimeMillis();
      }
      routeState.setStateStartTime(timestamp);
      PrefsUtil.put(context, "amap_sctx_config", orderId, Long.valueOf(timestamp));
    }
  }

  private void handleRouteIdResult(Message msg) {
    if(msg == null) {
      return;
    }
    final Bundle bundle = msg.getData();
    if (bundle == null) {
      return;
    }
    // The parcel class comes from this SDK, so the bundle needs its class loader before
    // unparcelling.
    bundle.setClassLoader(RouteQueryResult.class.getClassLoader());
    BaseResult parcelable = (RouteQueryResult) bundle.getParcelable("p_result");
    if (parcelable == null) {
      return;
    }
    // 获取返回码
    int resultCode = parcelable.code;
    RouteQueryItem data = (RouteQueryItem) parcelable.data;
    boolean pushed = false;
    // Codes 10000 and 0 count as success; any other code skips restoring and falls through to a
    // new calculation.
    if (resultCode == 10000 || resultCode == 0) {
      if (data != null) {
        // Route types 1 and 2 set the ride-hailing id on the navigation settings, even when no
        // route data follows.
        if (data.routeType == 1 || data.routeType == 2) {
          if (naviEngine != null) {
            naviEngine.getNaviSetting().setOnlineCarHailingId(data.routeId);
          }
        }
        if (data.routeData != null) {
          // Every route type other than 1 is treated as type 0 from here on.
          int routeType = data.routeType == 1 ? 1 : 0;
          // Type 0 routes are restored only when the passenger may select routes; type 1 routes
          // are always restored.
          if ((selectRouteMode && routeType == 0) || routeType == 1) {
            if(pushCallback != null){
              try {
                pushCallback.onRouteIdPushed(data.routeId, routeType);
              }catch (Throwable t) {
                t.printStackTrace();
              }
            }
            List<WayPoint> wayPoints = wayPointStore != null ? wayPointStore.getCalcWayPoints(): null;
            // With waypoints the server route cannot be restored, so failure 3010 is reported and
            // a new calculation is queued.
            if(wayPoints.size() > 0) {
              AmapLogger.warn(true, orderId,"processQueryRouteIDByOrderIDResult"
                  + "有途经点情况下无法行程前选路！需要重新算路！");
              uploadSelectFailure(3010);
              sendActionDelayed(106, 0L);
              routeSelected = true;
              return;
            }
            LatLng passengerEndLatLng = data.endPosition;
            // If the passenger's destination differs from endPoi beyond the tolerance, failure
            // 3012 is reported and a new calculation is queued.
            if(passengerEndLatLng != null && endPoi != null && !SctxUtil.isSameLatLngWithTolerance(passengerEndLatLng,endPoi.getCoordinate())){
              AmapLogger.warn(true, orderId,"processQueryRouteIDByOrderIDResult"
                  + "目的地有变更乘客端无法行程前选路！需要重新算路！");
              uploadSelectFailure(3012);
              sendActionDelayed(106, 0L);
              routeSelected = true;
              return;
            }

            NaviPoi pickerPoi = startPoi != null ?
                new NaviPoi(startPoi.getName(), startPoi.getCoordinate(), startPoi.getPoiId()) : null;

            NaviPoi desPoi = endPoi != null ?
                new NaviPoi(endPoi.getName(), endPoi.getCoordinate(), endPoi.getPoiId()) : null;
            // Skipped waypoints are left out of the restored route.
            List<NaviPoi> helps = new ArrayList<NaviPoi>() ;
            for (int i = 0; i < wayPoints.size(); i++) {
              WayPoint info = wayPoints.get(i);
              if(!info.isSkipped()){
                LatLng itemPosition = info.getPosition();
                helps.add(new NaviPoi(null, itemPosition, info.a()));
              }
            }
            if (naviEngine != null) {
              // Navigation is stopped before pushing the stored route data with the pick-up,
              // destination and current strategy.
              naviEngine.stopNavi();
              pushed = naviEngine.pushDriveRouteWithData(data.routeData, pickerPoi, desPoi, helps, routeStrategy);
              if (!pushed) {
                AmapLogger.warn(true, orderId,"路线还原失败！！");
                uploadSelectFailure(3006);
              } else {
                AmapLogger.info(true, orderId,"路线还原成功！！");
              }
            }
          }
        }
      }
      // Any success code marks the route as handled, even when nothing was pushed, so
      // requestReroute no longer queries the route id.
      routeSelected = true;
    }
    // 路线未还原时重新算路
    if(!pushed) {
      sendActionDelayed(106, 0L);
    }
  }


  /**
   * 处理乘客选路事件
   *
   * @param msg 选择路线返回的结果
   */
  private void handleSelectRouteInfo(Message msg) {
    if (msg == null) {
      return;
    }

    final Bundle bundle = msg.getData();
    if (bundle == null) {
      return;
    }

    // Passenger choices are ignored before state 2; in state 2 they only trigger a route-ID query,
    // in mode 1 with waiting sync on.
    if (orderState < 2) {
      AmapLogger.info(true, orderId,
          "司机端，等客状态之前不需要还原乘客选择的路线");
      return;
    }
    if (orderState == 2) {
      if (navigationMode == 1 && settings.isSyncRouteInWaiting()) {
        AmapLogger.info(true, orderId,
            "司机端，等客状态下同步乘客端选择路线");
        sendActionDelayed(102, 0L);
      }
      return;
    }
    bundle.setClassLoader(RoutePoint.class.getClassLoader());
    final RoutePoint routePoint = (RoutePoint) bundle.getParcelable("p_result");
    String routeId = null;
    boolean result = false;
    if (routePoint != null) {
      routeId = routePoint.getRouteId();
      if (orderState == 3 && naviEngine != null) {
        if (pushCallback != null) {
          try {
            pushCallback.onRouteIdPushed(routeId, 0);
          }catch (Throwable t) {
            t.printStackTrace();
          }
        }
        // The choice is applied only when findPathIndex returns more than 0 for the id; then the
        // main path changes and the passenger select event is uploaded.
        if (NaviPathUtil.findPathIndex(naviEngine, routeId) > 0) {
          naviEngine.selectMainPathID(Long.parseLong(routeId));
          sendPassengerSelectEvent(routeId, SctxUtil.currentTimeString(),
              routePoint.getEndPosition());
          result = true;
        }else{
          AmapLogger.warn(true, orderId,
              "司机端，收到push选择路线，routeId不存在："+routeId);
        }
      }
    }

    String desc;
    int status;
    // The outcome goes both to the status callback and back to the server as a reply tied to the
    // incoming message id.
    if (result) {
      // 选路成功
      status = 3007;
    } else {
      // 选路失败
      status = 3008;
    }
    desc = ErrorCodes.getMessage(status);
    if(status != 3007) {
      AmapLogger.warn(true, orderId, "processSelectRouteInfo 失败!" + desc);
    }
    if(statusCallback != null) {
      statusCallback.onStatusUpdate(status, desc);
    }

    if (driverNetwork != null) {
      String message = MessageJsonBuilder.buildSelectPathJson(routeId, routePoint.getMessageId(), 1, status, desc,
          null);
      driverNetwork.sendPushMessage(message);
    }
  }

  /**
   * 处理推送的途经点和起终点变更
   * @param message
   */
  private void handlePathUpdate(Message message) {
    boolean refresh = false;
    if (message != null) {
      final Bundle bundle = message.getData();
      if (bundle != null) {
        bundle.setClassLoader(PushDataInfo.class.getClassLoader());
        final PushDataInfo pathUpdate = (PushDataInfo) bundle.getParcelable("p_result");
        if (pathUpdate != null) {
          if (!TextUtils.isEmpty(pathUpdate.getWayPointsData())) {
            // The |= runs both checks even when the first already asks for a refresh.
            refresh |= updateRoutePath(pathUpdate);
          }

          if (!TextUtils.isEmpty(pathUpdate.getStartEndData())) {
            refresh |= checkStartEndPointUpdate(pathUpdate);
          }
        }
      }
    }
    // One calculation covers both kinds of change.
    if (refresh) {
      sendActionDelayed(106, 0L);
    }
  }
  /**
   * 更新途经点信息
   */
  private boolean updateRoutePath(PushDataInfo pathUpdate) {
    // Timestamps act as a watermark: a push not newer than the last accepted one is dropped.
    long timestamp = Long.parseLong(pathUpdate.wayPointsTime);
    if (timestamp <= lastPathUpdateTime) {
      return false;
    }
    final List<LatLng> passengerRoute = pathUpdate.wayPoints;
    if (wayPointStore != null) {
      // The watermark advances even when the points match the stored ones and no refresh follows.
      lastPathUpdateTime = timestamp;
      if (SctxUtil.isSamePoints(passengerRoute, wayPointStore.getWayPointPositions())) {
        return false;
      }
      wayPointStore.setWayPointLatLngs(passengerRoute);
      // The new waypoints are uploaded to the server with flag 1.
      requestCalcRoute(1);
    }
    if (statusCallback != null) {
      try {
        statusCallback.onStatusUpdate(1004, ErrorCodes.getMessage(1004));
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    return true;
  }

  /**
   * 接驾阶段更新上车点，送驾阶段更新终点
   */
  private boolean checkStartEndPointUpdate(PushDataInfo pathUpdate) {
    long timestamp = Long.parseLong(pathUpdate.startEndTime);
    if (timestamp <= lastUpdateTime) {
      return false;
    }
    boolean refresh = false;
    final List<LatLng> positions = pathUpdate.startEndPoints;
    LatLng newStartPos = null;
    LatLng newEndPos = null;
    // The last position is always the new end; the first becomes the new start only when at least
    // two positions arrive, so a single position can change only the end.
    if (positions != null) {
      final int n = positions.size();
      if (n > 0) {
        newEndPos = positions.get(n - 1);
        if (n > 1) {
          newStartPos = positions.get(0);
        }
      }
    }

    // Start changes apply only in state 1 and end changes only in state 3, each only when the
    // point actually moved.
    if (newStartPos != null && orderState == 1 && startPoi != null
        && !newStartPos.equals(startPoi.getCoordinate())) {
      startPoi = new Poi(null, newStartPos, null);
      lastUpdateTime = timestamp;
      // Set for start changes too, so the next successful calculation sets poiSet in either case.
      endPointChanged = true;
      refresh = true;
      if (statusCallback != null) {
        try {
          statusCallback.onStatusUpdate(1011, ErrorCodes.getMessage(1011));
        } catch (Throwable t) {
          AmapLogger.error(true, orderId,  "DriverRouteController",
              "checkStartEndPointUpdate", "接驾阶段修改上车点 异常！", t);
        }
      }
    }

    if (newEndPos != null && orderState == 3
        && endPoi != null && !newEndPos.equals(endPoi.getCoordinate())) {
      endPoi = new Poi(null, newEndPos, null);
      lastUpdateTime = timestamp;
      endPointChanged = true;
      refresh = true;
      if (statusCallback != null) {
        try {
          statusCallback.onStatusUpdate(1005, ErrorCodes.getMessage(1005));
        } catch (Throwable t) {
          AmapLogger.error(true, orderId,  "DriverRouteController",
              "checkStartEndPointUpdate_2", "送驾阶段修改上车点 异常！", t);
        }
      }
    }

    // Uploads start and end (flag 3) before the caller queues the route calculation.
    if (refresh) {
      requestCalcRoute(3);
    }

    return refresh;
  }


  /**
   * 处理订单查询结果，更新乘客位置
   * @param msg
   */
  private void handlePositionResult(Message msg) {
    boolean showPassenger = options != null && options.isShowPassengerPosition();
    // A polling loop: while the passenger is shown and the state is at most 2, each result
    // re-posts query 101 after 10 s.
    if (showPassenger && orderState <= 2) {
      if (msg != null) {
        final Bundle bundle = msg.getData();
        if (bundle != null) {
          bundle.setClassLoader(OrderResultParcel.class.getClassLoader());
          LocationInfo locationInfo = ((OrderResultParcel) bundle.getParcelable("p_result")).locationInfo;
          if (locationInfo != null && mapController != null) {
            mapController.updatePassengerPosition(locationInfo.location);
          }
        }
      }
      sendActionDelayed(101, 10000L);
    }
  }

  /**
   * 处理乘客位置结果
   * @param msg
   */
  private void handleTrafficUpdate(Message msg) {
    boolean showPassenger = options != null && options.isShowPassengerPosition();
    if (showPassenger && orderState <= 2) {
      if (msg != null) {
        final Bundle bundle = msg.getData();
        if (bundle != null) {
          bundle.setClassLoader(LocationInfo.class.getClassLoader());
          final LocationInfo parcelable = (LocationInfo) bundle.getParcelable("p_result");
          if (parcelable != null && mapController !=null) {
            mapController.updatePassengerPosition(parcelable.location);
          }
        }
      }
      // Pushed passenger positions re-arm the query after 30 s, replacing any pending 101.
      sendActionDelayed(101, 30000L);
    }
  }

  /**
   * 处理轨迹上传结果
   * @param msg
   */
  private void handleUploadResult(Message msg) {
    if (msg == null) {
      return;
    }

    final Bundle bundle = msg.getData();
    if (bundle == null) {
      return;
    }
    bundle.setClassLoader(ApiResult.class.getClassLoader());
    final ApiResult result = (ApiResult) bundle.getParcelable("p_result");
    if (result == null) {
      return;
    }
    // 获取返回码
    int resultCode = result.code;
    String desc = result.message;
    try {
      // Only failures on 3003 are counted; a 3002 result, failed or not, resets the count.
      if (resultCode != 0 && msg.what == 3003) {
        uploadFailCount++;
        // For example, the tenth failing 3003 in a row sets a 60000 ms period and returns; the
        // next result of any kind restores the options period below.
        if (uploadFailCount >= 10) {
          uploadInterval = 60000; // 将上传轨迹的间隔设为60秒
          uploadFailCount = 0;
          AmapLogger.warn(true, orderId,  "processRouteUploadResult 司机端，连续多次轨迹上传失败");
          if(statusCallback != null) {
            statusCallback.onStatusUpdate(1000, ErrorCodes.getMessage(1000));
          }
          return;
        }
      } else {
        uploadFailCount = 0;
      }
      // Every non-throttling result restores the period from options, undoing the 60000 ms
      // backoff.
      uploadInterval = options != null ? options.getIntervalUploadDriverPosition(): 10000;
      lastUploadTime = System.currentTimeMillis();
      if(statusCallback != null) {
        statusCallback.onStatusUpdate(resultCode, desc);
      }
    } catch (Throwable e) {
      AmapLogger.error(true, orderId,  "DriverRouteController",
          "doProcessRouteUploadResult", "", e);
    }
  }

  /**
   * 上传选路事件
   */
  private void handleUploadSelectEvent(Message message) {
    if (driverNetwork == null) {
      return;
    }
    if (message == null) {
      return;
    }
    // The event was prepared by buildSelectEvent when it was posted as action 105.
    final OrderInfo orderInfo = (OrderInfo) message.obj;
    if (orderInfo != null) {
      if (AmapLogger.debugEnabled) {
        AmapLogger.debug("上传选路事件信息, params:" + orderInfo.toString(), new boolean[]{true});
      }
      driverNetwork.uploadSelectEvent(orderInfo);
    }
  }

  /**
   * 上传订单的点信息，arg1决定包含哪些点
   * @param msg
   */
  private void sendRouteSelectEvent(Message msg) {
    if(driverNetwork == null) {
      return;
    }
    if(msg == null) {
      return;
    }
    // Flag 0 sends start, end and waypoints, 1 only waypoints, 3 only start and end; any other
    // flag sends just the order fields.
    final int flag = msg.arg1;
    final OrderInfo orderInfo = new OrderInfo();
    orderInfo.orderId = orderId;
    orderInfo.orderType = orderType;
    orderInfo.orderState = orderState;
    switch (flag) {
      case 0: // 起终点和途经点
        orderInfo.startPoi = this.startPoi;
        orderInfo.endPoi = this.endPoi;
        orderInfo.wayPoints = wayPointStore.getWayPoints();
        break;
      case 1: // 途经点
        orderInfo.wayPoints = wayPointStore.getWayPoints();
        break;
      case 3: // 起终点
        orderInfo.startPoi = this.startPoi;
        orderInfo.endPoi = this.endPoi;
        break;
      default:
        break;
    }

    orderInfo.position = lastPosition;
    orderInfo.timestamp = SctxUtil.currentTimeString();
    driverNetwork.uploadSelectEvent(orderInfo);
  }

  private void sendQueryOrder(){
    // 接驾、等客状态下查询乘客位置
    if (driverNetwork != null
        && this.orderState <= 2
        && !TextUtils.isEmpty(orderId)) {
      OrderQuery orderQuery = new OrderQuery(orderId);
      driverNetwork.requestPassengerLocation(orderQuery);
    }
  }

  /**
   * 上传司机选路事件
   */
  private void sendDriverSelectEvent(String routeId) {
    Message msg = Message.obtain();
    msg.what = 105;
    OrderInfo orderInfo = buildSelectEvent(false, routeId, SctxUtil.currentTimeString(), null);
    msg.obj = orderInfo;
    // Posted without removing earlier 105 messages, so each select event is sent.
    sendMessageWithDelay(msg, 100L, false);
  }

  /**
   * 上传轨迹
   * @param delay 是否为定时上传
   * @param checkState 是否同步等待上传结果
   */
  private void uploadTrack(boolean delay, boolean checkState) {
    try {
      // Uploads need a non-zero state, an order id and a known car position.
      if (orderState == 0) {//未接单时，不上传轨迹
        return;
      }
      if (SctxUtil.isNullOrEmptyString(orderId)) {
        return;
      }

      if(routeState == null ) {
        return;
      }

      if (routeState.getCarPosition() == null) {
        return;
      }

      // Immediate uploads are limited to one per second: 400 ms after the last one, action 104 is
      // re-posted in 600 ms.
      if (!delay) {
        final long elapsed = System.currentTimeMillis() - lastTrackUploadTime;
        if(elapsed < 1000L) {
          sendActionDelayed(104, 1000L - elapsed);
          return;
        }
      }
      // 上一次完整轨迹上传未结束时，定时上传不带路线信息
      boolean forceUpload;
      // Once a forced synchronous upload has succeeded, later delayed uploads (103, and 1007
      // through uploadTrackIfDue) leave the route fields out; only a 104 upload sends them again.
      if(trackUploading && delay) {
        forceUpload = false;
      }else {
        forceUpload = true;
      }

      TrackUploadInfo uploadInfo = new TrackUploadInfo();
      uploadInfo.orderId = orderId;
      uploadInfo.orderState = orderState;
      // In state 2 with a shared ride no route is sent, even on a forced upload.
      boolean uploadStrategy = orderState == 2 && sharedRide ? false: true;
      if (forceUpload && uploadStrategy) {
        uploadInfo.routeId = String.valueOf(routeState.getPathId());
        uploadInfo.routePoints = routeState.getRoutePoints();
        uploadInfo.dataVersion = routeState.getDataVersion();
        String routeTag = routeState.getRouteTag() != 0 ? String.valueOf(routeState.getRouteTag()) : null;
        uploadInfo.routeTag = routeTag;
      }

      // Traffic goes with forced uploads and also with checkState uploads that carry no route.
      if ((forceUpload || checkState)) {
        if (routeState.getTrafficStatuses() != null && routeState.getTrafficStatuses().size() > 0) {
          uploadInfo.trafficStatus = SctxUtil.encodeTrafficStatus(routeState.getTrafficStatuses());
        }
      }
      // Carpool orders send the encoded passenger list; other orders send waypoints plus start and
      // end, the latter only when set and either waypoints exist or the upload is forced.
      if(orderType == 1){
        if(passengers != null && passengers.size() > 0) {
          uploadInfo.userInfo = SctxUtil.encodeUserInfos(passengers);
        }
      }else {
        List<WayPoint> wayPoints =  (wayPointStore != null ? wayPointStore.getWayPoints() : null);
        NaviRequest naviRequest = new NaviRequest();
        boolean hasWayPoints = wayPoints != null && wayPoints.size() > 0;
        if(hasWayPoints){
          naviRequest.setWayPoints(wayPoints);
        }
        if(poiSet && (hasWayPoints || forceUpload)) {
          naviRequest.setStartPoi(startPoi);
          naviRequest.setEndPoi(endPoi);
        }
        if(naviRequest.hasData()){
          uploadInfo.userInfo = SctxUtil.buildWayPointsJson(naviRequest);
        }
      }

      uploadInfo.carPosition = routeState.getCarPosition();
      uploadInfo.bearing = routeState.getBearing();
      uploadInfo.sequence = trackSequence;
      uploadInfo.retainDistance = routeState.getRetainDistance();
      uploadInfo.retainTime = routeState.getRetainTime();
      uploadInfo.tollCost = routeState.getTollCost();
      uploadInfo.trafficLightCount = routeState.getTrafficLightCount();

      // 处理接力单
      boolean reset = false;
      SCTXRelayOrderInfo relayOrderInfo = routeState.getRelayOrderInfo();
      if (relayOrderInfo != null) {
        uploadInfo.relayOrderInfo = relayOrderInfo;
        if (relayOrderSet) {
          uploadInfo.relayFlag = 1;
        }
        reset = true;
      }

      RouteUploadParam param = new RouteUploadParam(uploadInfo);
      // Cleared before sending so that a forced upload that fails leaves it false and the next
      // delayed upload sends the route again.
      if (forceUpload) {
        trackUploading = false;
      }

      // Action 103 uses the asynchronous location upload; every other path waits on the
      // synchronous route upload and acts on its result.
      if (delay && !checkState) {
        driverNetwork.uploadDriverLocation(param);
      } else if (driverNetwork.uploadRouteTrackSync(param)) {
        if (forceUpload) {
          trackUploading = true;
          lastTrackUploadTime = System.currentTimeMillis();
        }
        if (reset) {
          relayOrderSet = false;
        }
      }
    } catch (Throwable t) {
      AmapLogger.error(true, orderId,  "DriverRouteController",
          "uploadTrack", "uploadTrack 异常！", t);
    }
  }


  /**
   * 上传乘客选路事件
   */
  private void sendPassengerSelectEvent(String routeId, String version, LatLng endPointLatLng) {
    Message msg = Message.obtain();
    msg.what = 105;
    OrderInfo orderInfo = buildSelectEvent(true, routeId, version, endPointLatLng);
    msg.obj = orderInfo;
    sendMessageWithDelay(msg, 100L, false);
  }

  /**
   * 构建选路事件信息
   * @param passengerSend 是否是乘客选路
   * @param routeId 路线ID
   * @param version 事件版本
   * @param endPointLatLng 目的地位置
   */
  private OrderInfo buildSelectEvent(boolean passengerSend, String routeId, String version, LatLng endPointLatLng) {
    OrderInfo orderInfo = new OrderInfo();
    orderInfo.orderId = orderId;
    orderInfo.orderType = orderType;
    orderInfo.orderState = orderState;
    orderInfo.timestamp = SctxUtil.currentTimeString();
    orderInfo.position = lastPosition;
    orderInfo.routeId = routeId;
    orderInfo.eventVersion = version;
    // Source 0 is a passenger choice carrying the destination; source 1 is a driver choice without
    // it.
    if (passengerSend) {
      orderInfo.selectSource = 0;
      orderInfo.endPosition = endPointLatLng;
      AmapLogger.info(true, orderId, "上传乘客选路事件信息");
    } else {
      orderInfo.selectSource = 1;
      AmapLogger.info(true, orderId,"上传司机选路事件信息");
    }

    return orderInfo;
  }

  /**
   * 更新车辆位置，按间隔上传轨迹
   */
  private void uploadPosition(float bearing, LatLng myLocation) {
    try {
      // A location with zero latitude or longitude is dropped.
      if (myLocation.latitude == 0 || myLocation.longitude == 0) {
        return;
      }

      if(routeState == null){
        routeState = new MatchTarget();
      }
      // An unchanged position and bearing neither animates nor uploads.
      if (myLocation.equals(routeState.getCarPosition()) && bearing == routeState.getBearing()) {
        return;
      }
      // With a map, the car marker moves at most once per 3000 ms, and the time since the last
      // move becomes the animation length in ms.
      if (map != null && mapController != null) {
        final long elapsed = System.currentTimeMillis() - routeState.getLastPositionTime();
        if (elapsed >= 3000L) {
          routeState.setBearing(bearing);
          routeState.setCarPosition(myLocation);
          // 播放动画
          Bundle bundle = new Bundle();
          bundle.putInt("animationDuration", (int)elapsed);
          sendResultMessage(10001, bundle, true, 0L);
        }
      }

      long now = System.currentTimeMillis();
      int currentUploadPeriod = uploadInterval;
      // For 60 s after a route refresh, and after arrival, uploads run every 3000 ms; for example,
      // with a 10000 ms interval, 20 s after a refresh uploads still run every 3000 ms.
      if (now - lastRefreshTime < 60000L || arrived) {
        currentUploadPeriod = 3000;
      }
      if (now - lastUploadTime >= currentUploadPeriod) {
        routeState.setBearing(bearing);
        routeState.setCarPosition(myLocation);
        sendActionDelayed(103, 0L);
        lastUploadTime = System.currentTimeMillis();
      }
    } catch (Throwable t) {
      AmapLogger.error(true, orderId,  "DriverRouteController",
          "uploadPosition", "uploadPosition 异常！", t);
    }
  }

  /**
   * 发起算路
   * @param shouldReset 是否使用destinationHint作为算路起点
   */
  private void doCalculateRoute(boolean shouldReset) {
    try {
      // Navigation stops and any reached waypoint is forgotten before each calculation.
      naviEngine.stopNavi();
      pendingWayPoint = null;
      routeStrategyPending = true;

      StringBuilder sb = new StringBuilder();
      sb.append("司机端，发起算路");
      int strategy = routeStrategy;
      AMapNaviOnlineCarHailingType state = AMapNaviOnlineCarHailingType.PICKUP;
      Poi mEndPoint = null;
      // For type 0 orders, state 1 targets the pick-up point, state 3 the destination, and state 2
      // the destination with a shared ride or the pick-up point otherwise; missing targets abort
      // with a warning.
      if (orderType == 0) {
        sb.append("，普通订单");
        if (orderState == 1) {
          sb.append(", 接驾模式");
          if (this.startPoi == null) {
            sb.append(", 无法进行算路，上车点为空！");
            AmapLogger.warn(true, orderId, sb.toString() );
            return;
          }
          mEndPoint = this.startPoi;
        } else if (orderState == 3) {
          sb.append(", 送驾模式");
          if (this.endPoi == null) {
            sb.append(", 无法进行算路，终点为空！");
            AmapLogger.warn(true, orderId,  sb.toString() );
            return;
          }
          state = AMapNaviOnlineCarHailingType.TRANSPORT;
          mEndPoint = this.endPoi;
        } else if (orderState == 2) {
          sb.append(", 等待乘客上车");
          if(sharedRide) {
            if (this.endPoi == null) {
              sb.append("，无法进行算路，终点为空！");
              AmapLogger.warn(true, orderId,  sb.toString() );
              return;
            }
            state = AMapNaviOnlineCarHailingType.TRANSPORT;
            mEndPoint = this.endPoi;
          } else {
            if (this.startPoi == null) {
              sb.append("，无法进行算路，终点为空！");
              AmapLogger.warn(true, orderId,  sb.toString() );
              return;
            }
            mEndPoint = this.startPoi;
          }
        }
      }

      List<WayPoint> passPois = wayPointStore != null ? wayPointStore.getCalcWayPoints() : null;
      boolean useMultiPass;
      // Carpool orders calculate only in states 1 and 3, always to endPoi with waypoints; in other
      // states mEndPoint stays null and no waypoints are used.
      if(orderType == 1) { // 拼车订单，算路的终点为订单终点
        sb = sb.append( "，拼车订单");
        if (orderState != 1 && orderState != 3) {
          useMultiPass = false;
        } else {
          if (endPoi == null) {
            sb = sb.append("终点为空，无法进行算路！");
            AmapLogger.warn(true, orderId,  sb.toString() );
            return;
          }
          mEndPoint = endPoi;
          useMultiPass = true;
        }
      } else if (passPois == null || passPois.size() <= 0
          || (orderState != 3 && (orderState != 2 || !sharedRide))) {
        useMultiPass = false;
      } else {
        useMultiPass = true;
      }
      // The ride-hailing strategy uses 17 for pickup and 10 for transport; otherwise the stored
      // strategy applies and the ride-hailing type is NONE.
      if (settings.isOnlineCarHailingStrategy()) {
        naviEngine.setAMapNaviOnlineCarHailingType(state);
        strategy = state == AMapNaviOnlineCarHailingType.PICKUP ? 17 : 10;
      } else {
        naviEngine.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.NONE);
      }

      if (strategy >= 0) {
        Poi endPoint = null;
        // Action 106 may start from destinationHint; action 107 always passes a null start.
        if(shouldReset){
          endPoint = null;
          if (destinationHint != null) {
            if (destinationHint.latitude > 0 && destinationHint.longitude > 0) {
              endPoint = new Poi(null, destinationHint, null);
            }
          }
          if (endPoint == null) {
            endPoint = null;
          }
        }

        List<NaviPoi> passPoints = new ArrayList<NaviPoi>();
        for (int i = 0; i < passPois.size(); i++) {
          WayPoint info = passPois.get(i);
          // Skipped waypoints are not sent to the route calculation.
          if(!info.isSkipped()){
            LatLng pos = info.getPosition();
            passPoints.add(new NaviPoi(null, pos, info.a()));
          }
        }

        NaviPoi start = endPoint != null ?
            new NaviPoi(endPoint.getName(), endPoint.getCoordinate(), endPoint.getPoiId()) : null;
        NaviPoi end = mEndPoint != null ?
            new NaviPoi(mEndPoint.getName(), mEndPoint.getCoordinate(), mEndPoint.getPoiId()) : null;
        // A false return is reported here; asynchronous results arrive later through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        boolean calcRouteOK = naviEngine.calculateDriveRoute(start, end, (useMultiPass ? passPoints : null), strategy);
        if (!calcRouteOK) {
          sb.append("， 失败！！");
          AmapLogger.warn(true,orderId, sb.toString());
          if(statusCallback != null) {
            statusCallback.onStatusUpdate(1001, ErrorCodes.getMessage(1001) + "-1]");
            statusCallback.onCalculateRouteFailure();
          }
        } else {
          sb.append("， 成功！！");
          AmapLogger.info(true, orderId, sb.toString());
          // A pending start or end change is marked as drawn only once a calculation has been
          // accepted.
          if (endPointChanged) {
            poiSet = true;
            endPointChanged = false;
          }
        }
      }
    }catch (Throwable t) {
      AmapLogger.error(true,orderId, "DriverRouteController", "doCalculateRoute", "doCalculateRoute 异常！", t);
    }
  }

  /**
   * 根据当前导航路线更新路线信息并绘制
   */
  private void drawRoutes() {
    try {
      if (routeState == null) {
        routeState = new MatchTarget();
      }

      if (mapController != null) {
        mapController.clearMarkers();
      }
      // Each redraw starts a new leg, so arrival is cleared before the path is read.
      arrived = false;
      final AMapNaviPath path = naviEngine.getNaviPath();
      if (path == null) {
        return;
      }

      final long current =  System.currentTimeMillis();
      List<TrafficSegment> statusList = new ArrayList<TrafficSegment>();
      List<LatLng> points = new ArrayList<LatLng>();
      NaviPathUtil.collectPathGeometry(path, points, statusList);//拿到路线点和拥堵信息
      // History is loaded before the route points are replaced, and only applies in state 3.
      loadHistoryTrace(path, current);

      routeState.setRoutePoints(points);
      routeState.setPathId(path.getPathid());
      routeState.setTrafficStatuses(statusList);
      // 收费总费用和红绿灯总数
      routeState.setTollCost(path.getTollCost());
      routeState.setTrafficLightCount(path.getLightList() == null ? 0 : path.getLightList().size());

      final List<WayPoint> passengerList = (wayPointStore != null) ? wayPointStore.getWayPoints(): null;
      // Routes with waypoints drop all backup routes.
      final boolean hasPassengerInfo = passengerList.size() > 0;
      if(hasPassengerInfo) {
        // 备选路线清空
        routeState.setBackupRoutes(new ArrayList<RoutePath>());
      }
      // Carpool orders, and orders with waypoints, get waypoint indexes and remaining figures per
      // stop.
      final boolean needSetWayPoints = (orderType == 1 || hasPassengerInfo) ? true : false ;
      if(needSetWayPoints) {
        correlateUsersWithRoute(path, points);
      }
      routeState.setDataVersion(path.getDataVersion());

      //位置为null时，使用路线起点初始化方向和位置
      if (routeState.getCarPosition() == null && points.size() > 0) {
        routeState.setCarPosition(points.get(0));
        routeState.setBearing(SctxUtil.bearingBetween(points.get(0), points.get(1)));
      }

      // Remaining figures are reported except in state 2 with a shared ride; only type 0 orders
      // take them from the path totals.
      boolean cancelWorkflow = orderState != 2 || !sharedRide;
      if (cancelWorkflow) {
        if (orderType == 0) {
          routeState.setRetainDistance(path.getAllLength());
          routeState.setRetainTime(path.getAllTime());
        }
        if (statusCallback != null) {
          statusCallback.onRouteStatusUpdate(0.0F, 0L, routeState.getRetainDistance(), routeState.getRetainTime());
        }
      }

      if(this.map != null) {

        // Carpool orders get their map controller here on the first draw with a map.
        if(mapController == null) {
          LatLng startLatLng,endLatLng;
          startLatLng = startPoi != null ? startPoi.getCoordinate() : null;
          endLatLng = endPoi != null ? endPoi.getCoordinate() :null;
          mapController = new DriverMapController(context, this.map, options, startLatLng, endLatLng, listener, true);
        }
        mapController.drawRoute(routeState, true, sharedRide, arrived);

        if (wayPointStore != null) {
          mapController.updateWayPoints(wayPointStore.getWayPoints());
        }

        BasePointOverlay overlay = mapController.getCarOverlay();
        if (overlay != null){
          overlay.showInfoWindow();
        }
      }
    } catch (Throwable t) {
      AmapLogger.error(true, orderId, "DriverRouteController",
          "drawRoutes", "drawRoutes 异常", t);
    }
  }


  /**
   * 调起导航组件
   */
  public void startNaviComponent(Context context, INaviInfoCallback callback, NaviCallbackConfig config) {
    AmapLogger.info(true, this.orderId, "调起导航组件");
    List<WayPoint> wayPoints = this.wayPointStore != null ? this.wayPointStore.getWayPoints() : null;
    Poi poi;
    boolean pickupMode;
    if (orderType == 0) {
      // 普通订单终点为上车点或者终点
      poi = orderState == 1 ? startPoi : endPoi;
      // Waypoints go to the component only in state 3 for type 0 orders, and always for carpool
      // orders when some exist.
      pickupMode = (orderState == 3) && (wayPoints != null && wayPoints.size() > 0);
    } else {
      WayPointInfo endPoint = this.endWayPoint;
      poi = endPoint != null ? new Poi(null, endPoint.getPosition(), this.endWayPoint.a()) : null;
      pickupMode = true;
    }

    //途径点获取
    List<Poi> helps = null;
    if (pickupMode && wayPoints != null && wayPoints.size() > 0) {
      helps = new ArrayList<Poi>();
      for (WayPoint info :  wayPoints) {
        if(info != null && !info.isSkipped() ) {
          helps.add(new Poi("", info.getPosition(), ""));
        }
      }
    }

    // && binds tighter than ||, so the launch stops when poi is null or when it has neither
    // coordinate nor id.
    final boolean noPoi = poi == null || poi.getCoordinate() == null && poi.getPoiId() == null;
    if (noPoi) {
      AmapLogger.warn(true, this.orderId, "终点为空，无法调起导航组件!");
      Toast.makeText(this.context, "终点为空，无法调起导航！", Toast.LENGTH_SHORT).show();
      return;
    }

    AmapNaviParams params = new AmapNaviParams(null, helps, poi, AmapNaviType.DRIVER, AmapPageType.NAVI);
    if (carInfo != null) {
      params.setCarInfo(carInfo);
    }
    // The strategy entry is hidden under the ride-hailing strategy unless the config overrides it.
    params.setShowRouteStrategyPreferenceView(!settings.isOnlineCarHailingStrategy()); //是否显示算路策略入口
    if (config != null) {
      params.setNeedCalculateRouteWhenPresent(config.isNeedCalculateRouteWhenPresent());
      params.setTrafficEnabled(config.isTrafficEnabled());
      params.setUseInnerVoice(config.isUseInnerVoice());
      if (config.isCustomRouteStrategyView()) {
        params.setShowRouteStrategyPreferenceView(config.isShowRouteStrategyPreferenceView());
      }
      params.setShowExitNaviDialog(config.isShowExitNaviDialog());
      params.setDrawBackUpOverlay(config.isDrawBackUpOverlay());

    } else {
      params.setNeedCalculateRouteWhenPresent(true);
    }

    if (carInfo != null) {
      params.setCarInfo(carInfo);
    }

    // Without a current path the component must calculate, whatever the config says.
    if (naviEngine != null && naviEngine.getNaviPath() == null) {
      params.setNeedCalculateRouteWhenPresent(true);
    }

    // 是否支持多路线模式
    params.setMultipleRouteNaviMode(multipleRouteMode);

    // The navigation instance must survive the component closing, because this controller keeps
    // using it.
    params.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);
    // The strategy is passed only on the first launch after a state change or reroute; 17 applies
    // in state 1 under the ride-hailing strategy.
    if(routeStrategyPending) {
      int strategy = routeStrategy;
      if(settings != null && settings.isOnlineCarHailingStrategy()){
        strategy = orderState == 1 ? 17 : 10;
      }
      if (strategy > 0) {
        params.setRouteStrategy(strategy);
      }
    }
    AmapNaviPage.getInstance().showRouteActivity(context, params, callback);
    routeStrategyPending = false;
  }

  /**
   * True when there is no passenger list, when the user is unknown, or when the user is still in
   * state 0; false only for a known user in another state.
   */
  private boolean isPassengerBlocking(WayPoint wayPointInfo) {
    if (passengers == null || passengers.size() == 0) {
      return true;
    }
    for (PassengerInfo tmp : this.passengers) {
      if (tmp.getUserId().equals(wayPointInfo.getUserId())) {
        return tmp.getState() == 0;
      }
    }
    return true;
  }

  /**
   * 更新途经点的导航信息
   */
  private void updateNaviStep(int curStep, int retainTime, int retainDistance) {
    if(wayPointStore != null) {
      wayPointStore.updateNaviStep(naviEngine, curStep, retainTime, retainDistance);
      List<WayPoint> wayPoints = wayPointStore.getWayPoints();
      // Carpool remaining figures follow the first stored waypoint rather than the whole path.
      if(wayPoints.size() > 0 && orderType == 1) {
        WayPoint info = wayPoints.get(0);
        routeState.setRetainDistance(info.getRetainDistance());
        routeState.setRetainTime(info.getRetainTime());
      }
    }
  }


  private void correlateUsersWithRoute(AMapNaviPath path, List<LatLng> pathPoints) {
    try {
      // 计算用户上下车点在导航路径上的坐标索引
      final int lastIndex = pathPoints.size() - 1;
      // Indexes from the path are preferred; without them calcWayPointIndexes matches passengers
      // to route points.
      int[] indexes = path.getWayPointIndex();
      if (indexes == null) {
        indexes = calcWayPointIndexes();
      }
      // 更新拼单终点
      if (endWayPoint != null) {
        // The carpool end sits on the last route point with the whole path's length and time.
        endWayPoint.setPathIndex(lastIndex);
        endWayPoint.setRetainDistance(path.getAllLength());
        endWayPoint.setRetainTime(path.getAllTime());
      }
      if (wayPointStore != null) {
        wayPointStore.correlateWithPath(path, indexes);
      }
      List<AMapNaviStep> steps = path.getSteps();
      AMapNaviStep step = steps.get(0);
      updateNaviStep(0, step.getTime(), step.getTime());
    }catch (Throwable t) {
      AmapLogger.error(true, orderId, "DriverRouteController", "generateUserInfoCorrelationWithRoute",
          "generateUserInfoCorrelationWithRoute 异常", t);
    }
  }

  /**
   * 车辆移动动画
   * @param msg 动画数据
   */
  private void animateRoute(Bundle msg) {
    if(msg == null) {
      return;
    }
    // Missing duration defaults to 3000 ms, matching the minimum spacing set in uploadPosition.
    final int duration = msg.getInt("animationDuration", 3000);
    if(this.map != null && mapController !=null){
      mapController.drawRouteAnimated(routeState, false, sharedRide, arrived, false, duration);
    }
  }

  /**
   * Receives navigation events forwarded by NaviEventForwarder, route segment clicks, and info
   * window requests for the car marker.
   */
  private class DriverRouteListener implements NaviCallback, RouteSegmentClickListener, AMap.ImageInfoWindowAdapter {
    public final String tag;

    private DriverRouteListener() {
      tag = "DriverRouteController$MyDriverRouteManagerListener";
    }

    @Override
    public void onRecalculateRoute() {
      routeCalculating = true;
    }

    @Override
    public void onTrafficStatusUpdate() {
      // New traffic replaces the pending upload 103 with an interval-respecting full upload 1007
      // and recolours the drawn route.
      try {
        if(map != null && mapController != null) {
          final AMapNaviPath path = naviEngine.getNaviPath();
          List<TrafficSegment> statusList = new ArrayList<TrafficSegment>();
          NaviPathUtil.collectPathGeometry(path, new ArrayList<LatLng>(), statusList);
          if(statusList.size() > 0 && routeState != null) {
            routeState.setTrafficStatuses(statusList);
            actionHandler.removeMessages(103);
            sendActionDelayed(1007, 0L);
            if(mapController != null) {
              mapController.updateTrafficStatus(statusList);
            }
          }
        }
      } catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "onTrafficStatusUpdate", "", t);
      }
    }

    /**
     * 模拟导航到达终点
     */
    @Override
    public void onEndEmulatorNavi() {
      try {
        StringBuilder sb = new StringBuilder();
        sb.append("模拟导航到达 ");
        // Marking arrival lets the location listener take over uploads and watch for passing the
        // destination.
        arrived = true;
        if (orderState == 1) {
          sb.append("乘客上车点");
          if (statusCallback != null) {
            statusCallback.onArrivePickUpPosition();
          }
        }else if (orderState == 3) {
          sb.append("乘客目的地");
          if (statusCallback != null) {
            statusCallback.onArriveDestination();
          }
        }
        AmapLogger.info(true, orderId, sb.toString() );
      }catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "onEndEmulatorNavi", "", t);
      }
    }

    /**
     * 到达终点状态回调
     */
    @Override
    public void onArriveDestination() {
      try {
        arrived = true;
        StringBuilder sb = new StringBuilder();
        sb.append("导航到达 ");
        if (orderState == 1) {
          sb.append("乘客上车点");
          if(statusCallback != null) {
            statusCallback.onArrivePickUpPosition();
          }
        }else if (orderState == 3) {
          sb.append("乘客目的地");
          if(statusCallback != null) {
            statusCallback.onArriveDestination();
          }
        }
        AmapLogger.info(true, orderId, sb.toString() );
      } catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "onArriveDestination", "", t);
      }
    }

    /**
     * 请求更新路线
     */
    @Override
    public void onRouteUpdateRequired() {
      // Pending uploads and refreshes are dropped so that one refresh runs 200 ms later and draws
      // and uploads the new path.
      if (actionHandler != null) {
        actionHandler.removeMessages(104);
        actionHandler.removeMessages(1007);
        actionHandler.removeMessages(103);
        sendActionDelayed(1004, 200L);
      }
    }

    @Override
    public View getInfoWindow(Marker marker) {
      // One info window view is created lazily and reused for every marker.
      if (infoWindow == null) {
        infoWindow = new SCTXInfoWindow(context);
      }
      return infoWindow;
    }

    @Override
    public void onSelectRouteId(int pathId) {
      AmapLogger.info(true, orderId, "MyDriverRouteManagerListener.onSelectRouteId routeId:" + pathId);
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
      try {
        if (orderState == 0) {
          return;
        }
        naviLocation = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
        // Navigation locations drive position uploads in states 1 and 3 while the location
        // listener skips them.
        uploadPosition(location.getBearing(), naviLocation);
        // For a carpool order with a reached waypoint, moving at least the threshold away from it
        // either restores the waypoint and recalculates from the current position (107) or forgets
        // it.
        if (orderType == 1 && wayPointStore != null && wayPointStore.getWayPointCount() > 0
            && pendingWayPoint != null) {
          float distance = AMapUtils.calculateLineDistance(pendingWayPoint.getPosition(), naviLocation);
          if (distance >= settings.getWayPointDistanceThreshold()) {
            StringBuilder sb = new StringBuilder();
            sb.append("与途经点");
            sb.append(pendingWayPoint.getPosition().toString());
            sb.append("！距离");
            sb.append(distance);
            sb.append("米");
            if (wayPointStore.restoreWayPoint(pendingWayPoint)) {
              pendingWayPoint.setArrived(false);
              sendActionDelayed(107, 100L);
              sb.append(", 司机没有到达或者移除途经点").append(", 触发重新算路");
              AmapLogger.warn(true, orderId,
                  "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + sb.toString());
            } else {
              pendingWayPoint = null;
              sb.append("，移除途径点。");
              AmapLogger.info(true, orderId,
                  "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + sb.toString());
            }
          }
        }
      } catch (Throwable t) {
        // 异常时仍然刷新同步标识
      }
      // Runs even after an exception, keeping navSyncEnabled false while navigation locations keep
      // arriving and resetting the 30 s timeout.
      if (actionHandler != null) {
        actionHandler.removeMessages(1014);
        sendActionDelayed(1013, 0L);
        actionHandler.sendEmptyMessageDelayed(1014, 30000L);
      }
    }

    /**
     * 到达途径点
     */
    @Override
    public void onArrivedWayPoint(int index) {
      if(wayPointStore != null) {
        WayPoint wp = wayPointStore.getArrivedWayPoint();
        if(wp != null) {
          try {
            AmapLogger.warn(true, orderId, "到达途径点, latlng: " + wp.getPosition().toString());
            // Only the first reached waypoint is tracked until onLocationChange or a calculation
            // clears it.
            if (pendingWayPoint == null) {
              pendingWayPoint = wp;
            }
            // Only type 0 orders mark the waypoint reached here; carpool stops change through
            // changeUserStatus.
            if (orderType == 0) {
              wp.setArrived(true);
            }
            if (mapController != null) {
              mapController.updateWayPoints(wayPointStore.getWayPoints());
            }
          } catch (Throwable t) {
            AmapLogger.error(true, orderId, tag,
                "onArrivedWayPoint", "", t);
          }
          if(statusCallback != null) {
            statusCallback.onArrivedWayPoint(wp);
          }
        }
      }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
      try {
        AmapLogger.info(true, orderId, tag
            + " onCalculateRouteSuccess, 算路成功");

        // 送驾状态下，路线终点与上车点相同时不处理
        if(orderState == 3) {
          final AMapNaviPath path = naviEngine.getNaviPath();
          if(path != null && startPoi != null) {
            final NaviLatLng destination = path.getEndPoint();
            if (destination != null && new LatLng(destination.getLatitude(), destination.getLongitude())
                .equals(startPoi.getCoordinate())) {
              return;
            }
          }
        }
        currentRouteId = result.getRouteid();
        if (routeState != null) {
          // Clearing the position lets drawRoutes seed it from the new route's first points.
          routeState.setCarPosition((LatLng)null);
        }
        List<NaviPathInfo> pathInfos = NaviPathUtil.buildPathInfos(naviEngine);
        if(statusCallback != null) {
          if (pathInfos != null) {
            // The callback decides whether to wait for a choice; a single path never waits.
            recalcPending = statusCallback.onSelectRoute(pathInfos);
            if (pathInfos.size() == 1) {
              recalcPending = false;
            }
          }

          statusCallback.onCalculateRouteSuccess(wayPointIndexes);
        }
        // Navigation starts right away unless a choice is pending or the order is in state 2.
        if (!recalcPending && orderState != 2 && naviEngine != null) {
          naviEngine.startNavi(startNaviType);
          AmapLogger.info(true, orderId, tag
              + " onCalculateRouteSuccess 算路成功, 不是等客状态，直接开始导航");
        }
      }catch (Throwable e) {
        ErrorReporter.reportException(e, DriverRouteListener.class.getSimpleName(), "onCalculateRouteSuccess");
      }

      // With passenger selection on, calculation type 1 reports 3009 and type 200 reports 3005 to
      // the callback and the server.
      if(selectRouteMode){
        if(result.getCalcRouteType() == 1){ // 偏航重算
          AmapLogger.info(true, orderId, tag
              + " onCalculateRouteSuccess 选路状态下，偏航重算，将信息推送给乘客端");
          uploadSelectFailure(3009);
        }else if(result.getCalcRouteType() == 200){
          uploadSelectFailure(3005);
        }
      }

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult  result) {
      // A failed type 200 calculation queues a normal calculation and reports 3006; other failures
      // go to the status callback with the error code.
      if (result != null) {
        if(result.getCalcRouteType() == 200){
          sendActionDelayed(106, 0L);
          uploadSelectFailure(3006);
        }else{
          AmapLogger.warn( true, orderId, "导航算路失败！！！errorCode: " + result.getErrorCode());
          if(statusCallback != null) {
            try {
              statusCallback.onStatusUpdate(1001, ErrorCodes.getMessage(1001) + result.getErrorCode() + "]");
              statusCallback.onCalculateRouteFailure();
            }catch (Throwable  t) {
              t.printStackTrace();
            }
          }
        }
      }

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
      try {
        // 更新路线的剩余数据
        routeState.setRetainDistance(naviInfo.getPathRetainDistance());
        routeState.setRetainTime(naviInfo.getPathRetainTime());
        if (endWayPoint != null) {
          endWayPoint.setRetainDistance(routeState.getRetainDistance());
          endWayPoint.setRetainTime(routeState.getRetainTime());
        }
        if (wayPointStore != null && wayPointStore.getWayPointCount() > 0) {
          int curStep = naviInfo.getCurStep();
          int retainTime = naviInfo.getCurStepRetainTime();
          int retainDistance = naviInfo.getCurStepRetainDistance();
          updateNaviStep(curStep, retainTime, retainDistance);
        }
        if (statusCallback != null) {
          try {
            // Elapsed time is measured from navStartTime, reset on each route refresh outside a
            // recalculation.
            statusCallback.onRouteStatusUpdate(naviInfo.getPathRetainDistance(),
                System.currentTimeMillis() - navStartTime, routeState.getRetainDistance(), routeState.getRetainTime());
          } catch (Throwable t) {
            t.printStackTrace();
          }
        }

        if(mapController != null) {
          if (infoWindow != null) {
            // Remaining time is converted to whole minutes by truncation: 150 s shows as 2.
            infoWindow.a(routeState.getRetainDistance(), (long)(routeState.getRetainTime()/60.0), 0.0F);
          }
          BasePointOverlay overlay = mapController.getCarOverlay();
          if (overlay != null) {
            overlay.showInfoWindow();
          }
        }
      } catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "onNaviInfoUpdate", "", t);
      }
    }

    @Override
    public void updateBackupPath(NaviPath[] paths) {
      AmapLogger.info(true, orderId,
              tag + " updateBackupPath 备选路线更新");
      // Backups are uploaded only in state 3 with passenger selection on, while navigation is
      // active and a path exists.
      if (orderState != 3 || !selectRouteMode) {
        AmapLogger.info(true, orderId,
                tag + "updateBackupPath 非行中或者不允许乘客选路，不需要上传备选路线");
        return;
      }
      if (naviEngine != null && naviEngine.getNaviType() == -1) {
        return;
      }
      if (actionHandler == null || routeState == null) {
        return;
      }

      final AMapNaviPath path = naviEngine.getNaviPath();
      if (path == null) {
        return;
      }

      final List<NaviLatLng> positionList = path.getWayPoint();

      // A path through waypoints offers no backups, so any stored ones are cleared.
      if (positionList != null && positionList.size() > 0) {
        routeState.setBackupRoutes(new ArrayList<RoutePath>());
        return;
      }

      List<RoutePath> result = NaviPathUtil.buildRoutes(path, paths);
      routeState.setBackupRoutes(result);

      actionHandler.removeMessages(103);
      // The backups go out with an immediate full upload 201 ms later, replacing the pending
      // periodic one.
      sendActionDelayed(104, 201L);

    }

    /**
     * GPS信号弱时通知乘客端
     */
    @Override
    public void onGpsSignalWeak(boolean weak) {
      // Only the weak signal is pushed, and only while an order exists and is not yet in state 4.
      if (weak && !TextUtils.isEmpty(orderId) && orderState < 4) {
        AmapLogger.warn(true, orderId, "司机端，GPS信号弱");
        if(driverNetwork != null){
          String message = MessageJsonBuilder.buildAlertJson(UUID.randomUUID().toString(), 0, 4001, ErrorCodes.getMessage(4001));
          driverNetwork.sendPushMessage(message);
        }
      }
    }

    @Override
    public void onSegmentSelected(RoutePath routePath) {
      if (routePath != null) {
        currentRouteId = routePath.getRouteId();

        NaviPathUtil.selectRoute(naviEngine, currentRouteId);

        // Outside state 2 the tapped route starts navigating, and both timers are reset so uploads
        // follow at the 3000 ms period.
        if (orderState != 2 && naviEngine != null) {
          naviEngine.startNavi(startNaviType);
          AmapLogger.info(true, orderId,
          "onFocusRoute 选中路线，非等客状态，直接开启导航");

          lastRefreshTime = System.currentTimeMillis();
          lastUploadTime = lastRefreshTime;
        }
      }
    }

    @Override
    public View getInfoContents(Marker marker) {
      return null;
    }

    @Override
    public long getInfoWindowUpdateTime() {
      return 0L;
    }

  }

  /**
   * 负责处理操作消息
   */
  private class ActionHandler extends Handler {
    public final String tag;

    public ActionHandler(Looper looper) {
      super(looper);
      tag = "DriverRouteController$ActionHandler";
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        // Every action runs on the action thread, and a throwing action is logged without stopping
        // the looper.
        switch (msg.what) {
          case 100:
            sendRouteSelectEvent(msg);
            break;
          case 101:
            sendQueryOrder();
            break;
          case 102:
            uploadSdkVersion();
            break;
          case 103:
            uploadTrack(true, false);
            break;
          case 104:
            uploadTrack(false, true);
            break;
          case 105:
            handleUploadSelectEvent(msg);
            break;
          case 106:
            doCalculateRoute(true);
            break;
          case 107:
            doCalculateRoute(false);
            break;
          case 1004:
            refreshNaviPath();
            break;
          case 1007:
            uploadTrackIfDue();
            break;
          case 1013:
            navSyncEnabled = false;
            break;
          case 1014:
            navSyncEnabled = true;
            break;
          default:
            break;
        }
      } catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "handleMessage", t.getMessage(), t);
      }

    }
  }

  /**
   * 负责处理请求结果消息
   */
  private class ResultHandler extends Handler {
    public final String tag;

    public ResultHandler(Looper looper) {
      super(looper);
      tag = "DriverRouteController$ResultHandler";
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        // Result codes arrive from the network manager and from uploadPosition (10001); unknown
        // codes are ignored.
        switch (msg.what) {
          case 10001:
            animateRoute(msg.getData());
            break;
          case 1100:
            handlePathUpdate(msg);
            break;
          case 1101:
            handleSelectRouteInfo(msg);
            break;
          case 1102:
            handleTrafficUpdate(msg);
            break;
          case 3000:
            handlePositionResult(msg);
            break;
          case 3001:
            handleRouteIdResult(msg);
            break;
          case 3002:
          case 3003:
            handleUploadResult(msg);
            break;
          default:
            break;
        }
      } catch (Throwable t) {
        AmapLogger.error(true, orderId, tag,
            "handleMessage", t.getMessage(), t);
      }
    }
  }

  private class DriverActionThread extends HandlerThread {

    public DriverActionThread(String name) {
      super(name);
    }

    /**
     * Runs on the new thread before its looper starts, so logging and driver setup finish before
     * the first action message.
     */
    @Override
    public void onLooperPrepared() {
      try {
        super.onLooperPrepared();
        AmapLogger.init(context);
        DriverInitializer.init(context);
        AmapLogger.info(true, "", "司机端初始化");
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    @Override
    public void run() {
      try {
        // A throwable escaping the loop is printed rather than propagated, and the thread then
        // ends.
        super.run();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private void uploadSelectFailure(int status) {

    // Reports the status both to the app callback and to the server as a push with a random
    // message id and an empty route id.
    String desc = ErrorCodes.getMessage(status);
    if(statusCallback != null) {
      try {
        statusCallback.onStatusUpdate(status, desc);
      } catch (Throwable t) {
        AmapLogger.error(true, orderId,  "DriverRouteController",
            "uploadPushMessageSelectRoad", "", t);
      }
    }
    if (driverNetwork != null) {
      String message = MessageJsonBuilder
          .buildSelectPathJson("", UUID.randomUUID().toString(), 0, status, desc, null);
      driverNetwork.sendPushMessage(message);
    }

  }

  public void changeUserStatus(String userId, int pointType) {
    try {
      // Only carpool orders with a user id are handled.
      if (TextUtils.isEmpty(userId)) {
        return;
      }
      if(this.orderType != 1) {
        return;
      }
      List<WayPoint> wayPoints = null;
      if (wayPointStore != null) {
        wayPoints = wayPointStore.getWayPoints();
      }
      if(wayPoints != null && wayPoints.size() > 0) {
        int pointIndex = -1;
        // Only the first waypoint matching both user and point type is removed.
        for (int i = 0; i < wayPoints.size(); i++) {
          WayPointInfo info = wayPoints.get(i);
          if (userId.equals(info.getUserId()) && info.getType() == pointType) {
            pointIndex = i;
            break;
          }
        }
        if (pointIndex > -1) {
          wayPoints.remove(pointIndex);
          if (passengers != null && passengers.size() > 0) {
            for (int i = 0; i < passengers.size(); i++) {
              PassengerInfo passengerInfo = passengers.get(i);
              if (userId.equals(passengerInfo.getUserId())) {
                // Reaching a drop-off removes the passenger; reaching a pick-up moves them to
                // state 1, which also stops them being treated as the blocking start passenger.
                if (pointType == 1) { // 到达下车点
                  passengers.remove(passengerInfo);
                } else { // 到达上车点
                  passengerInfo.setState(1);
                }
                break;
              }
            }
          }
        }
      }
      // A calculation is queued even when no matching waypoint was found.
      sendActionDelayed(106, 100L);
    } catch (Exception e) {
      AmapLogger.error(true, orderId,  "DriverRouteController",
          "changeUserStatus", "", e);
    }
  }

  /**
   * 发送操作消息，同类型的待处理消息会被移除
   */
  private void sendActionDelayed(int msgWhat, long delayTime) {
    // Removes pending messages of the same code first, so repeated requests collapse into the
    // latest one.
    Message reportMsg = Message.obtain();
    reportMsg.what = msgWhat;
    sendMessageWithDelay(reportMsg, delayTime, true);
  }

  /**
   * 延迟发送消息
   *
   * @param msg      消息内容
   * @param delayMs  延迟时间
   * @param ignore   是否先移除同类型的待处理消息
   */
  private void sendMessageWithDelay(Message msg, long delayMs, boolean ignore) {
    // After destroy the handler is null and all posts are dropped silently.
    if(actionHandler == null){
      return;
    }
    if(ignore) {
      actionHandler.removeMessages(msg.what);
    }
    // Zero or negative delays are sent immediately.
    if (delayMs > 0L) {
      actionHandler.sendMessageDelayed(msg, delayMs);
    } else {
      actionHandler.sendMessage(msg);
    }
  }

  /**
   * 移出操作列表中的某一项行为
   */
  private void removeActionMessages(int msgWhat) {
    if(actionHandler == null) {
      return;
    }
    actionHandler.removeMessages(msgWhat);
  }

  private void sendResultMessage(int msgWhat, Bundle data, boolean ignore,long delayTime) {
    if (resultHandler == null) {
      return;
    }
    Message msg = Message.obtain();
    msg.what = msgWhat;
    if(data != null) {
      msg.setData(data);
    }
    // With ignore set, a newer animation replaces one not yet run.
    if(ignore) {
      resultHandler.removeMessages(msgWhat);
    }
    resultHandler.sendMessageDelayed(msg,delayTime);
  }

  /**
   * 送驾状态下查询历史轨迹
   */
  private void loadHistoryTrace(AMapNaviPath path, long startTime) {
    // History is cleared on every draw and filled again only when the query succeeds.
    routeState.setHistoryPoints(null);

    // Requires state 3, the history option, an order, a network manager, an order id and a service
    // id.
    if (orderState == 3 && options.isShowHistoryTrace() && orderInfo != null && driverNetwork != null) {
      try {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderInfo.getServiceId())) {
          return;
        }

        // Asks for the trace from the state start time up to the draw time.
        HistoryTraceResponse response = SctxUtil.queryHistoryTrace(context,orderId,
            orderInfo.getServiceId(), getEffectiveInterval(), startTime);
        if (response != null) {
          final SCTXTraceResult traceResult = response.traceResult;
          if (traceResult != null && traceResult.b != null && traceResult.b.size() > 0) {
            final List points = traceResult.b.get(0).getPoints();
            if(points != null && points.size() > 0) {
              if(AmapLogger.debugEnabled) {
                AmapLogger.debug("查询历史轨迹，历史轨迹点个数：" + points.size(), new boolean[]{true});
              }
              final List<LatLng> positionList = SctxUtil.extractTraceLocations(points);
              final NaviLatLng startingPoint = path.getCoordList().get(0);
              final NaviLatLng endPoint = path.getCoordList().get(1);
              final LatLng position = new LatLng(startingPoint.getLatitude(), startingPoint.getLongitude());

              // The history point closest to the route start, with a bearing tolerance of 2.0,
              // marks where history ends; points after it are dropped.
              final Pair pair = SpatialRelationUtil
                  .calShortestDistancePoint(positionList, position, SctxUtil.bearingBetween(position,
                      new LatLng(endPoint.getLatitude(), endPoint.getLongitude())), 2.0);
              if (pair != null) {
                // For a match at index 7 of 20 points, points 0–7 are kept; a match at the last
                // index 19 keeps points 0–18.
                int idx = Math.min(((Integer) pair.first).intValue() + 1, positionList.size() - 1);
                routeState.setHistoryPoints(positionList.subList(0, idx));
              }else{
                routeState.setHistoryPoints(positionList);
              }
            }else{
              AmapLogger.warn(true,orderId,
                  "司机端, 查询历史轨迹，轨迹中没有位置点！！");
            }
          }else{
            AmapLogger.warn(true,orderId,
                "司机端, 查询历史轨迹，没有轨迹数据！！");
          }
        }
      }catch (Throwable t){
        AmapLogger.error(true,orderId,"DriverRouteController","doQueryHistoryPoints","查询历史轨迹 异常！",t);
      }
    }
  }

  /**
   * A positive value replaces the saved state start time in getEffectiveInterval.
   */
  public void setCustomInterval(long customInterval) {
    this.customInterval = customInterval;
  }
}
