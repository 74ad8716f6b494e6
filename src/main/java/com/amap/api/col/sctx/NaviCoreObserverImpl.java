/*
 * Bridges the native navigation core to the SDK's route and guidance managers: each
 * AMapNaviCoreObserver callback posts a message to a handler on a private HandlerThread, which
 * later forwards the payload to RouteManager or GuideManager. Some callbacks put their payload in
 * the message. Others first store it in public fields and post an empty message, so the handler
 * reads those fields when it runs. Network requests from the core run on TaskExecutor as RouteTask
 * or GuideTask, and each posts its reply, tagged with the request id, to callbackHandler, which
 * returns it to the core through networkCallback. destroy clears observerHandler's queue and quits
 * the worker thread, after which postMessage discards new events.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.autonavi.ae.guide.model.CalcRouteInfo;
import com.autonavi.ae.guide.model.CrossImageInfo;
import com.autonavi.ae.guide.model.CruiseCongestionInfo;
import com.autonavi.ae.guide.model.CruiseFacilityInfo;
import com.autonavi.ae.guide.model.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.model.ExitDirectionInfo;
import com.autonavi.ae.guide.model.LaneInfo;
import com.autonavi.ae.guide.model.ManeuverInfo;
import com.autonavi.ae.guide.model.NaviFacility;
import com.autonavi.ae.guide.model.NaviInfo;
import com.autonavi.ae.guide.model.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.AMapNaviCoreObserver;
import com.autonavi.amap.navicore.model.CoreNaviCongestionInfo;
import com.autonavi.amap.navicore.model.NaviCameraInfo;
import com.autonavi.amap.navicore.model.RouteNotifyData;
import com.autonavi.amap.navicore.model.SortRule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NaviCoreObserverImpl implements AMapNaviCoreObserver {

  /**
   * Receives network results from RouteTask and GuideTask. It shares the worker thread's looper
   * with observerHandler, so results and guidance events are handled one at a time on that one
   * thread.
   */
  public Handler callbackHandler = null;
  public Context context = null;
  public HandlerThread workerThread = null;
  public ObserverHandler observerHandler = null;
  /**
   * Comma-separated weights from the last car-hailing route reply. RouteTask writes it on an
   * executor thread, and onUpdateOnlineCarHailingPathSortRule parses it when the core asks for a
   * sort rule.
   */
  public String sortWeights = null;//路径排序的权重
  /**
   * Result code of the last route request's parse step, passed to RouteManager with each route
   * error; it stays -1 until a RouteTask has run.
   */
  public int   routeCalcMode = -1;

  /**
   * The fields from here down hold payloads for callbacks that post an empty message. The handler
   * reads them only when the message is processed, so a second callback arriving before then
   * replaces the values that both queued messages will see.
   */
  public int currentRouteIndex;
  public int multiRouteIndex = 0;
  public boolean currentRouteFlag;
  public boolean multiRouteFlag = true;
  public boolean maneuverFlag;
  public NaviInfo[] naviInfos;
  public long changePathDistance;
  public long changePathTime;
  public int changePathType;
  public String changePathTarget;
  public ManeuverInfo maneuverInfo;
  public ExitDirectionInfo exitDirectionInfo;
  public NaviTravelDistanceInfo travelDistanceInfo;
  public int intervalCameraType;
  /**
   * Filled from onUpdateNotMutiRouteData in argument order: traffic state, spent time, then GPS
   * signal frequency.
   */
  public int notMultiRouteA, notMultiRouteB, notMultiRouteC;
  /**
   * Car-hailing mode set by setCarHailingType; it picks the route endpoint in RouteTask and
   * decides whether the sort rule is valid.
   */
  public AMapNaviOnlineCarHailingType carHailingType = AMapNaviOnlineCarHailingType.NONE;

  public NaviCameraInfo intervalCameraStart;
  public NaviCameraInfo intervalCameraEnd;

  public AMapNaviCoreManager naviCoreManager;
  public RouteManager coreListener;
  public GuideManager guideListener;

  /**
   * Stores the collaborators, then starts the worker thread before creating either handler,
   * because both handlers are built on its looper.
   */
  public NaviCoreObserverImpl(Context context, AMapNaviCoreManager naviCoreManager,
                              RouteManager coreListener, GuideManager guideListener) {
    // With a null context or manager the object stays inert: no thread or handlers exist, so
    // postMessage drops every event and tasks skip posting results.
    if (context == null || naviCoreManager == null) return;

    this.context = context;
    this.naviCoreManager = naviCoreManager;
    this.coreListener = coreListener;
    this.guideListener = guideListener;

    workerThread = new HandlerThread("AMapNaviCoreObserverImpl Thread");
    workerThread.start();
    observerHandler = new ObserverHandler(workerThread.getLooper());
    initCallbackHandler();
  }

  @Override
  public void onRequestSend(boolean isRoute, int netType , int urlIdentify, int requestId, byte[] requestData) {
    if (isRoute) {
      TaskExecutor.getInstance().execute(new RouteTask(urlIdentify, requestId, requestData));
    } else {
      TaskExecutor.getInstance().execute(new GuideTask(urlIdentify, requestId, requestData));
    }
  }

  @Override
  public byte[] readRescourceAssetsFile(int type) {
    NaviLogger.log(TAG, "readRescourceAssetsFile===>type:" + type);
    try {
      String src = null;
      byte[] bytes = null;

      switch (type) {
        case RES_GSafe:
          src = "navi/GSafeConfig.bin";
          break;
        case RES_CAR_ODD:
          src = "navi/odd_config.bin";
          break;
        case RES_DEFAULT:
          src = "navi/default_config.bin";
          break;
        case RES_CHANGE_PLAY:
          src = "navi/changeplay.bin";
          break;
        case RES_ROAD_CONFIG:
          src = "navi/road_config.bin";
          break;
        case RES_EN_CAR_FILENAME:
          src = "navi/default_config_eng.bin";
          break;
        case RES_TRUCK_FILENAME:
          src = "navi/default_config_truck.bin";
          break;
        case RES_TRUCK_ODD_FILENAME:
          src = "navi/odd_config_truck.bin";
          break;
        default:
          break;
      }

      // The timing is only logged and has no effect on the result.
      long st = System.currentTimeMillis();
      bytes = ResourceLoader.getInstance().readBytes(src,true);
      long et = System.currentTimeMillis();
      NaviLogger.trace("TEST","readFileContentsFromAssets ex ");
      if (bytes != null){
        NaviLogger.trace("TEST","readFileContentsFromAssets ex  result length =" + bytes.length);
      }

      NaviLogger.trace("TEST","readFileContentsFromAssets time for " + src + " : "+ (et-st)  + " , " + (bytes == null));

      // An empty array counts as a miss, the same as null, and sends the lookup on to the assets.
      if (bytes != null && bytes.length > 0) {
        return bytes;
      } else {
         bytes = readAssetBytes(src);
         return bytes;
      }

    } catch (Throwable e) {
      // Any failure, including one thrown by the loader, is reported and makes the method return
      // null.
      ErrorReporter.report(e, "AMapNaviCoreObserverImpl", "readRescourceAssetsFile");
      e.printStackTrace();
    }

    return null;
  }

  @Override
  public void onHasUpdateTMCLightBar() {
    postMessage(MSG_OnHasUpdateTMCLightBar, null);
  }

  @Override
  public SortRule onUpdateOnlineCarHailingPathSortRule() {
    SortRule rule = null;
    boolean is = false;
    try {
      if(NaviSdkConfig.carHailingEnabled == true && (carHailingType == AMapNaviOnlineCarHailingType.TRANSPORT || carHailingType == AMapNaviOnlineCarHailingType.PICKUP)){
        is = true;
      }
      rule = new SortRule();
      rule.isValid = is;

      String[] sortWeightArr = null;

      if (sortWeights != null && is) {
        sortWeightArr = sortWeights.split(",");
      }

      // Positions map in order, so for sortWeights "0.4,0.3,0.2,0.1" the rule gets time 0.4,
      // distance 0.3, toll 0.2 and light 0.1. A shorter list such as "0.6,0.4" sets only time and
      // distance, and entries past the fourth are parsed but ignored.
      if (sortWeightArr != null && sortWeightArr.length > 0) {
        for (int i = 0; i < sortWeightArr.length; i++) {
          // A non-numeric entry throws NumberFormatException, which the catch turns into a null
          // return, discarding any weights already set.
          float weight = Float.parseFloat(sortWeightArr[i]);
          switch (i) {
            case 0:
              rule.timeWeight = weight;
              break;
            case 1:
              rule.distanceWeight = weight;
              break;
            case 2:
              rule.tollWeight = weight;
              break;
            case 3:
              rule.lightWeight = weight;
              break;
          }
        }
      }
      return rule;
    } catch (Throwable e) {
      ErrorReporter.report(e, "AMapNaviCoreObserverImpl", "onUpdateOnlineCarHailingPathSortRule");
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The requested mode is kept locally even when car-hailing is disabled, but in that case the
   * core is told NONE. RouteTask checks both the flag and this field before using the car-hailing
   * endpoints.
   */
  public void setCarHailingType(AMapNaviOnlineCarHailingType carHailingType){
    try {
      this.carHailingType = carHailingType;
      this.naviCoreManager.setOnlineCarHailingType(
          (NaviSdkConfig.carHailingEnabled == false ? AMapNaviOnlineCarHailingType.NONE : carHailingType).getValue());
    }catch (Throwable e){
      ErrorReporter.report(e, "AMapNaviCoreObserverImpl", "setAMapNaviOnlineCarHailingType");
      e.printStackTrace();
    }
  }

  @Override
  public void onHideCrossImage(int kind) {
    postMessage(MSG_OnHideCrossImage, kind);
  }

  @Override
  public void onHideNaviLaneInfo() {
    postMessage(MSG_OnHideNaviLaneInfo, null);
  }


  @Override
  public void onShowCrossImage(CrossImageInfo info) {
    postMessage(MSG_OnShowCrossImage, info);
  }

  @Override
  public void onShowNaviManeuver(ManeuverInfo maneuverInfo, boolean isExpandMapMode) {
    this.maneuverInfo = maneuverInfo;
    this.maneuverFlag = isExpandMapMode;
    postMessage(MSG_OnShowNaviManeuver, null);
  }

  @Override
  public void onShowNaviCamera(NaviCameraInfo[] cameraInfos) {
    postMessage(MSG_OnShowNaviCamera, cameraInfos);
  }

  @Override
  public void onShowNaviIntervalCamera(NaviCameraInfo startCameraInfo, NaviCameraInfo endCameraInfo, int distance) {
    this.intervalCameraStart = startCameraInfo;
    this.intervalCameraEnd = endCameraInfo;
    this.intervalCameraType = distance;
    postMessage(MSG_OnShowNaviIntervalCamera, null);
  }

  @Override
  public void onUpdateNaviInfo(NaviInfo[] naviInfos, ExitDirectionInfo exitDirectionInfo,
                               NaviTravelDistanceInfo travelDistanceInfo) {
    this.naviInfos = naviInfos;
    this.exitDirectionInfo = exitDirectionInfo;
    this.travelDistanceInfo = travelDistanceInfo;
    postMessage(MSG_OnUpdateNaviInfo, null);
  }

  @Override
  public void onReroute(int mode) {
    postMessage(MSG_OnReroute, mode);
  }

  @Override
  public void onShowNaviLaneInfo(LaneInfo laneInfo) {
    postMessage(MSG_OnShowNaviLaneInfo, laneInfo);
  }

  @Override
  public void onUpdateTMCCongestionInfo(CoreNaviCongestionInfo info) {
    postMessage(MSG_OnUpdateTMCCongestionInfo, info);
  }

  @Override
  public void onSuggestChangePath(long newWeight, long oldWeight, int wayID, String name) {
    this.changePathDistance = newWeight;
    this.changePathTime = oldWeight;
    this.changePathType = wayID;
    this.changePathTarget = name;
    postMessage(MSG_OnSuggestChange, null);
  }

  @Override
  public void onUpdateCruiseFacility(CruiseFacilityInfo[] cruiseFacilityInfos) {
    postMessage(MSG_OnUpdateCruiseFacilityInfos, cruiseFacilityInfos);
  }

  @Override
  public void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo cruiseTimeAndDistInfo) {
    postMessage(MSG_OnUpdateCruiseTimeAndDistInfo, cruiseTimeAndDistInfo);
  }

  @Override
  public void onUpdateCruiseCongestionInfo(CruiseCongestionInfo cruiseCongestionInfo) {
    postMessage(MSG_OnUpdateCruiseCongestionInfo, cruiseCongestionInfo);
  }

  @Override
  public void onUpdateElecCameraInfo(CruiseFacilityInfo[] cruiseFacilityInfos) {
    postMessage(MSG_OnUpdateElecCameraInfo, cruiseFacilityInfos);
  }

  @Override
  public void onUpdateCurrentRoute(int currentRoute, boolean isRouteChanged) {
    currentRouteIndex = currentRoute;
    currentRouteFlag = isRouteChanged;
    postMessage(MSG_OnUpdateCurrentRoute, null);
  }

  @Override
  public void onUpdateBackupRoute(long[] removeRouteIds) {
    postMessage(MSG_OnUpdateBackupRoute, removeRouteIds);
  }

  @Override
  public void onUpdateMutiRouteData(int currentChrID, boolean isListenerChanged) {
    multiRouteIndex = currentChrID;
    multiRouteFlag  = isListenerChanged;
    postMessage(MSG_OnUpdateMutiRouteData, null);
  }

  @Override
  public void onUpdateNotMutiRouteData(int trafficState, int spentTime, int gpsSignalFrequency) {
    notMultiRouteA = trafficState;
    notMultiRouteB = spentTime;
    notMultiRouteC = gpsSignalFrequency;
    postMessage(MSG_OnUpdateNotMutiRouteData, null);
  }

  @Override
  public void onUpdateViaPass(long viaId) {
    postMessage(MSG_OnUpdateViapass, viaId);
  }

  @Override
  public void onNaviStop(int naviStopType) {
    postMessage(MSG_OnNaviStop, naviStopType);
  }

  @Override
  public void onUpdateSAPA(NaviFacility[] facilities) {
    postMessage(MSG_OnUpdateSapa, facilities);
  }

  @Override
  public void onLocInfoUpdate(LocInfo info) {
    postMessage(MSG_OnLocInfoUpdate, info);
  }

  @Override
  public void onParallelRoadUpdate(LocParallelRoads roads) {
    postMessage(MSG_OnParallelRoadUpdate, roads);
  }

  @Override
  public void onNewRouteError(CalcRouteInfo info) {
    postMessage(MSG_OnNewRouteErrorEvent, info);
  }

  @Override
  public void onNewRouteNotifyData(RouteNotifyData data) {
    postMessage(MSG_OnNewRouteNotifyDataEvent, data);
  }

  @Override
  public void onPlayTTS(SoundInfo info) {
    postMessage(MSG_OnPlayTTSEvent, info);
  }

  @Override
  public void onPlayRing(int info) {
    // The int is boxed into the message and unboxed in the handler, as with the other int-valued
    // events.
    postMessage(MSG_OnPlayRingEvent, info);
  }

  @Override
  public void onUpdateGPSSignalStrength(int level) {
    postMessage(MSG_OnUpdateGPSSignalStrength, level);
  }

  /**
   * The private on... methods below run on the worker thread and forward one event each to its
   * manager; each does nothing when that manager is null.
   */
  private void onLocInfo(LocInfo locInfo) {
    if (null != guideListener)
      guideListener.updateLocInfo(locInfo);
  }

  private void onParallelRoads(LocParallelRoads parallelRoads) {
    if (null != guideListener) {
      guideListener.updateParallelRoads(parallelRoads);
    }
  }

  /**
   * Route errors go to RouteManager together with routeCalcMode, the value left by the most recent
   * RouteTask.
   */
  private void onCalcRoute(CalcRouteInfo info) {
    if (null != coreListener)
      coreListener.handleCalcRouteInfo(info, routeCalcMode);
  }

  private void onRouteNotify(RouteNotifyData data) {
    if (null != coreListener)
      coreListener.handleRouteNotify(data);
  }

  private void onSound(SoundInfo info) {
    if (null != guideListener) {
      guideListener.playTts(info);
    }
  }

  private void onPlayRing2(int info) {
    NaviLogger.log(TAG,"onPlayRing type==> "+ info);
    if(guideListener != null){
      guideListener.playRing(info);
    }
  }

  /**
   * Navigation info and travel distance are sent first, then the exit direction, all in the same
   * handler step.
   */
  private void onNaviUpdate(NaviInfo[] infos, ExitDirectionInfo exitDirectionInfo,
                           NaviTravelDistanceInfo distanceInfo) {
    if (null != guideListener) {
      guideListener.updateNaviInfo(infos, distanceInfo);
      guideListener.updateExitDirection(exitDirectionInfo);
    }
  }

  private void onCrossImage(CrossImageInfo imageInfo) {
    if (null != guideListener) {
      guideListener.showCrossImage(imageInfo);
    }
  }

  private void onLaneInfo(LaneInfo laneInfo) {
    if (null != guideListener) {
      guideListener.showLaneInfo(laneInfo);
    }
  }

  private void onManeuver(ManeuverInfo maneuverInfo,boolean isExpandMapMode) {
    if(null != guideListener){
      guideListener.showManeuver(maneuverInfo, isExpandMapMode);
    }
  }

  private void onSapa(NaviFacility[] facilities) {
    if (null != guideListener) {
      guideListener.updateSapa(facilities);
    }
  }

  /**
   * The cast keeps only the low 32 bits of the via-point id.
   */
  private void onLongEvent(long eventId) {
    if (null != guideListener) {
      guideListener.passVia((int) eventId);
    }
  }

  private void onCameras(NaviCameraInfo[] cameraInfos) {
    if (null != guideListener) {
      guideListener.showCameras(cameraInfos);
    }
  }

  private void onIntervalCamera(NaviCameraInfo startCamera, NaviCameraInfo endCamera, int distance) {
    if (null != guideListener) {
      guideListener.showIntervalCamera(startCamera, endCamera, distance);
    }
  }

  private void onCongestion(CoreNaviCongestionInfo congestion) {
    if (null != guideListener) {
      guideListener.updateCongestion(congestion);
    }
  }

  private void onSuggestPath(long routeID, long weight, int wayID, String name) {
    if (null != guideListener) {
      guideListener.suggestChangePath(routeID, weight, wayID, name);
    }
  }

  private void onCruiseFacilities(CruiseFacilityInfo[] cruiseFacilityInfos) {
    if (null != guideListener) {
      guideListener.updateCruiseFacilities(cruiseFacilityInfos);
    }
  }

  private void onCruiseTimeDist(CruiseTimeAndDistInfo cruiseTimeDist) {
    if (null != guideListener) {
      guideListener.updateCruiseTimeAndDist(cruiseTimeDist);
    }
  }

  private void onCruiseCongestion(CruiseCongestionInfo cruiseCongestion) {
    if (null != guideListener) {
      guideListener.updateCruiseCongestion(cruiseCongestion);
    }
  }

  private void onCruiseFacilityList(CruiseFacilityInfo[] cruiseFacilityInfos) {
    if (null != guideListener) {
      guideListener.updateElecCameras(cruiseFacilityInfos);
    }
  }

  private void onFlagEvent(int index, boolean isChanged) {
    if (null != coreListener) {
      coreListener.updateCurrentRoute(index);
      if (isChanged)    {
        coreListener.onCurrentRouteChanged();
      }
    }
  }

  private void onBackupRoute(long[] backupRoute) {
    if (null != coreListener)
      coreListener.updateBackupRoute(backupRoute);
  }

  /**
   * Receives the three values stored by onUpdateNotMutiRouteData. spentTime is passed as time and
   * gpsSignalFrequency as distance, and the traffic state goes no further.
   */
  private void onRouteUpdate(int type, int time, int distance){
    if (null != coreListener)
      coreListener.updateNotMultiRouteData(time, distance);
  }

  private void onListenerFlag(int type, boolean isChanged){
    if (null != coreListener)
      coreListener.updateMultiRouteData(type, isChanged);
  }

  /**
   * Handles MSG_OnHideNaviLaneInfo by asking the guide manager to hide the lane display.
   */
  private void onGuideStop() {
    if(guideListener != null){
      guideListener.hideLaneInfo();
    }
  }

  /**
   * Handles MSG_OnHasUpdateTMCLightBar.
   */
  private void onGuideResume() {
    if(guideListener != null){
      guideListener.updateTmcLightBar();
    }
  }

  /**
   * Handles MSG_OnUpdateGPSSignalStrength with the level the core reported.
   */
  private void onGuideOption(int type) {
    if(guideListener != null){
      guideListener.updateGpsSignalStrength(type);
    }
  }

  /**
   * The core's stop type is raised by one before it reaches stopNavi, so 0 arrives as 1.
   */
  private void onGuideStep(int stepId) {
    if (null !=guideListener) {
      guideListener.stopNavi(stepId + 1);
    }
  }

  /**
   * Handles MSG_OnReroute, passing the core's reroute mode unchanged.
   */
  private void onGuideEvent(int event) {
    if (null != guideListener) {
      guideListener.reroute(event);
    }
  }

  /**
   * Handles MSG_OnHideCrossImage, passing the image kind unchanged.
   */
  private void onGuideIndex(int index) {
    if (null != guideListener) {
      guideListener.hideCrossImage(index);
    }
  }

  /**
   * Runs one non-route network request on an executor thread and posts the reply bytes, keyed by
   * requestId, to callbackHandler.
   */
  class GuideTask implements Runnable {
    public int requestType;
    public int requestId;
    public final byte[] requestData;

    public GuideTask(int requestType, int requestId, byte[] requestData) {
      this.requestType = requestType;
      this.requestId = requestId;
      this.requestData =  requestData;
    }

    @Override
    public void run() {
      try {
        String httpUrl = null;
        byte[] data = requestData;
        httpUrl = NaviRequestHelper.getGuideUrl(requestType);
        // Request types 3, 106 and 107 are sent as given, and every other type is encrypted first.
        if (3 != requestType && 106 != requestType && 107 != requestType) {
          data = NaviRequestHelper.encrypt(2, "1.0", requestData);
        }
        // With no URL for this type the task returns without posting, so the core gets no callback
        // for this requestId.
        if (httpUrl == null || httpUrl.length() == 0) return;
        NaviResponse response = NaviRequestHelper.requestGuide(requestType, context, httpUrl, data);

        byte[] responseData = null;
        if (response != null) {
          responseData = response.data;
        }

        // A null response still posts a message with null data, which the handler reports to the
        // core with code 6.
        if (callbackHandler != null) {
          Message msg = callbackHandler.obtainMessage(MSG_SEND_FINISHED_2,
              new IndexedData(requestId, responseData));
          msg.sendToTarget();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        ErrorReporter.report(e, "gObserver", "GuideTask run(" + requestType + "," + requestId + ")");
        if (callbackHandler != null) {
          Message msg = callbackHandler.obtainMessage(MSG_SEND_FINISHED_2,
              new IndexedData(requestId, null));
          msg.sendToTarget();
        }
      }
    }
  }

  /**
   * Runs one route request on an executor thread, records routeCalcMode from the parsed reply and
   * posts the reply bytes to callbackHandler.
   */
  class RouteTask implements Runnable {
    public int requestType;
    public int requestId;
    public final byte[] requestData;

    public RouteTask(int requestType, int requestId, byte[] requestData) {
      this.requestType = requestType;
      this.requestId = requestId;
      this.requestData = requestData;
    }

    @Override
    public void run() {
      try {
        NaviResponse response = null;
        // The request bytes are decoded as UTF-8 here and encoded again as UTF-8 in each branch
        // before sending.
        String str = new String(requestData, "UTF-8");
        String httpUrl = NaviRequestHelper.getRouteUrl(requestType);

        // Type 102 is sent unencrypted to the type's own URL. Car-hailing requests are sent
        // unencrypted to a pickup or trip endpoint chosen by carHailingType. Every other request
        // is encrypted and sent to the type's URL.
        if(requestType == 102){
          response = NaviRequestHelper.requestRoute(context, httpUrl, requestType, str.getBytes("UTF-8"));
          routeCalcMode = RouteResponseParser.parsePreferredRouteResult(httpUrl, response);
        }else if(NaviSdkConfig.carHailingEnabled && carHailingType != AMapNaviOnlineCarHailingType.NONE){
          String url;
          if(carHailingType == AMapNaviOnlineCarHailingType.PICKUP){
            url = "https://tsapi.amap.com/v1/route/pickup/driving";
          }else{
            url = "https://tsapi.amap.com/v1/route/trip/driving";
          }
          response = NaviRequestHelper.requestRoute(context, url, requestType, str.getBytes("UTF-8"));
          OnlineRouteInfo routeResult = null;
          routeResult = RouteResponseParser.parseOnlineRoute(url, response);
          if(response != null) {
            routeCalcMode = RouteResponseParser.parseOnlineRouteResult(url, response.headers, response.statusCode, routeResult);
          }else{
            // Without a response the result code is set to 2 instead of being parsed.
            routeCalcMode = 2;
          }
          // sortWeights is replaced only when the reply parsed into a route result; otherwise the
          // previous weights stay in place.
          if(routeResult != null) {
            sortWeights = routeResult.getSortWeights();//设置权重
          }
        }else{
          byte[] encrypt = NaviRequestHelper.encrypt(2, "1.0", str.getBytes("UTF-8"));
          response = NaviRequestHelper.requestRoute(context, httpUrl, requestType, encrypt);
          routeCalcMode = RouteResponseParser.parseRouteResult(httpUrl, response);
        }

        byte[] responseData = null;
        if (response != null)
          responseData = response.data;

        // Same posting rule as GuideTask: a message goes out even when response data is null.
        if (callbackHandler != null) {
          Message msg = callbackHandler.obtainMessage(MSG_SEND_FINISHED,
              new IndexedData(requestId, responseData));
          msg.sendToTarget();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        ErrorReporter.report(e, "rObserver", "RouteTask run");
        if (callbackHandler != null) {
          Message msg = callbackHandler.obtainMessage(MSG_SEND_FINISHED,
              new IndexedData(requestId, null));
          msg.sendToTarget();
        }
      }
    }
  }

  /**
   * Message ids for both handlers. Each public callback posts its own id, and the two
   * SEND_FINISHED ids carry network results.
   */
  private static final int MSG_SEND_FINISHED = 0x01;
  private static final int MSG_SEND_FINISHED_2 = 0x02;
  private static final int MSG_OnHasUpdateTMCLightBar = 0x0f;
  private static final int MSG_OnHideCrossImage = 0x0b;
  private static final int MSG_OnHideNaviLaneInfo = 0x0d;
  private static final int MSG_OnShowCrossImage = 0x0a;
  private static final int MSG_OnShowNaviManeuver = 0x0e;
  private static final int MSG_OnShowNaviCamera = 0x13;
  private static final int MSG_OnShowNaviIntervalCamera = 0x14;
  private static final int MSG_OnUpdateNaviInfo = 0x09;
  private static final int MSG_OnShowNaviLaneInfo = 0x0c;
  private static final int MSG_OnUpdateTMCCongestionInfo = 0x15;
  private static final int MSG_OnReroute = 0x16;
  private static final int MSG_OnSuggestChange = 0x17;
  private static final int MSG_OnUpdateCruiseFacilityInfos = 0x18;
  private static final int MSG_OnUpdateCruiseTimeAndDistInfo = 0x19;
  private static final int MSG_OnUpdateCruiseCongestionInfo = 0x1a;
  private static final int MSG_OnUpdateElecCameraInfo = 0x1b;
  private static final int MSG_OnUpdateCurrentRoute = 0x1c;
  private static final int MSG_OnUpdateBackupRoute = 0x1d;
  private static final int MSG_OnUpdateMutiRouteData = 0x1e;
  private static final int MSG_OnUpdateNotMutiRouteData = 0x1f;
  private static final int MSG_OnUpdateViapass = 0x12;
  private static final int MSG_OnNaviStop = 0x11;
  private static final int MSG_OnUpdateSapa = 0x10;
  private static final int MSG_OnLocInfoUpdate = 0x03;
  private static final int MSG_OnParallelRoadUpdate = 0x04;
  private static final int MSG_OnNewRouteErrorEvent = 0x05;
  private static final int MSG_OnNewRouteNotifyDataEvent = 0x06;
  private static final int MSG_OnPlayTTSEvent = 0x07;
  private static final int MSG_OnPlayRingEvent = 0x08;
  private static final int MSG_OnUpdateGPSSignalStrength = 0x20;

  // resource types requested by the navi core
  private static final int RES_CHANGE_PLAY = 32;
  /**
   * Any code not listed here falls to the default case in readRescourceAssetsFile and selects no
   * file.
   */
  private static final int RES_GSafe = 33;
  private static final int RES_DEFAULT = 34;
  private static final int RES_CAR_ODD = 35;
  private static final int RES_EN_CAR_FILENAME = 36;
  private static final int RES_TRUCK_FILENAME = 37;
  private static final int RES_TRUCK_ODD_FILENAME = 38;
  private static final int RES_ROAD_CONFIG = 64;

  /**
   * Posts under the object lock so it cannot race destroy clearing observerHandler; once that
   * handler is null, events are silently dropped.
   */
  private void postMessage(int what, Object obj) {

    synchronized (this) {
      if (observerHandler != null) {
        observerHandler.obtainMessage(what, obj).sendToTarget();
      }
    }
  }

  /**
   * Built on the worker thread's looper, so it may only run after workerThread has started, which
   * the constructor ensures.
   */
  private synchronized void initCallbackHandler() {
    callbackHandler = new Handler(workerThread.getLooper()) {

      @Override
      public void handleMessage(Message msg) {
        try {

          switch (msg.what) {
            case MSG_SEND_FINISHED:
            case MSG_SEND_FINISHED_2:
              try {
                // Messages with no payload, or arriving while no manager is set, are ignored.
                if (msg.obj == null || naviCoreManager == null) break;
                IndexedData result = (IndexedData)msg.obj;
                byte[] data = null;
                if (result.data == null)
                  data = null;
                else
                  data = result.data;

                // The status handed to the core is 100 when reply bytes exist and 6 otherwise; for
                // example, a request that threw arrives as 6 with null data.
                int code = 6;
                if (data != null)
                  code = 100;
                naviCoreManager.networkCallback(result.kind, code, data);
              } catch (Throwable e) {
                e.printStackTrace();
              }
              break;

            default:
              break;
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    };
  }


  /**
   * Answered right away on the core's calling thread instead of through the handler, and false
   * when there is no guide listener.
   */
  @Override
  public boolean isPlaying() {
    boolean isplaying = false;
    if(guideListener != null) {
      isplaying = guideListener.isPlaying();
    }
    return isplaying;
  }


  /**
   * Reads a whole asset into memory in 1 KB chunks. Returns null for an empty name, a missing
   * asset, an I/O failure or an OutOfMemoryError.
   */
  private byte[] readAssetBytes(String filename) {
    if (TextUtils.isEmpty(filename)) {
      return null;
    }
    InputStream assetFileStream = null;
    ByteArrayOutputStream outputStream = null;
    try {
      assetFileStream = context.getAssets().open(filename);
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int count = -1;
      // read returns -1 at end of stream, which ends the loop.
      while ((count = assetFileStream.read(buffer, 0, buffer.length)) > 0) {
        outputStream.write(buffer, 0, count);
      }
      byte[] result = outputStream.toByteArray();
      NaviLogger.log(TAG, "readAssets===>fileName:" + filename + ", result success!!!!");
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } finally {
      if (assetFileStream != null) {
        try {
          assetFileStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  private static final String TAG = "AMapNaviCoreObserverImpl";

  /**
   * Dispatches core events on the worker thread. Ids that carry a payload cast msg.obj back to the
   * type the matching callback posted, and the others read the stored fields.
   */
  class ObserverHandler extends Handler {

    public ObserverHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      try {

        switch (msg.what) {

          // Network results are handled here the same way as in callbackHandler.
          case MSG_SEND_FINISHED:
          case MSG_SEND_FINISHED_2:
            try {
              if (msg.obj == null || naviCoreManager == null) break;
              IndexedData result = (IndexedData) msg.obj;
              byte[] data = null;
              if (result.data == null) data = null;
              else data = result.data;
              int code = 6;
              if (data != null) code = 100;
              naviCoreManager.networkCallback(result.kind, code, data);
            } catch (Throwable e) {
              e.printStackTrace();
            }
            break;

          case MSG_OnLocInfoUpdate:
            LocInfo locInfo = (LocInfo) msg.obj;
            onLocInfo(locInfo);
            break;
          case MSG_OnParallelRoadUpdate:
            LocParallelRoads roads = (LocParallelRoads) msg.obj;
            onParallelRoads(roads);
            break;

          case MSG_OnNewRouteErrorEvent:
            CalcRouteInfo info = (CalcRouteInfo) msg.obj;
            onCalcRoute(info);
            break;

          case MSG_OnNewRouteNotifyDataEvent:
            RouteNotifyData data = (RouteNotifyData) msg.obj;
            onRouteNotify(data);
            break;

          case MSG_OnPlayTTSEvent:
            SoundInfo soundInfo = (SoundInfo) msg.obj;
            onSound(soundInfo);
            break;

          case MSG_OnPlayRingEvent:
            int type = (Integer) msg.obj;
            onPlayRing2(type);
            break;

          // Reads the fields set by onUpdateNaviInfo at handling time, not at posting time.
          case MSG_OnUpdateNaviInfo:
             onNaviUpdate(naviInfos, exitDirectionInfo, travelDistanceInfo);
             break;

          case MSG_OnShowCrossImage:
            CrossImageInfo imageInfo = (CrossImageInfo) msg.obj;
            onCrossImage(imageInfo);
            break;

          case MSG_OnHideCrossImage:
            int hideCross = (Integer) msg.obj;
            onGuideIndex(hideCross);
            break;

          case MSG_OnShowNaviLaneInfo:
            LaneInfo laneInfo = (LaneInfo) msg.obj;
            onLaneInfo(laneInfo);
            break;

          case MSG_OnHideNaviLaneInfo:
            onGuideStop();
            break;

          case MSG_OnShowNaviManeuver:
            onManeuver(maneuverInfo,maneuverFlag);
            break;
          case MSG_OnHasUpdateTMCLightBar:
            onGuideResume();
            break;

          case MSG_OnUpdateSapa:
            NaviFacility[] facilities = (NaviFacility[]) msg.obj;
            onSapa(facilities);
            break;

          case MSG_OnNaviStop:
            int stopCode = (Integer) msg.obj;
            onGuideStep(stopCode);
            break;

          case MSG_OnUpdateViapass:
            long id = (Long) msg.obj;
            onLongEvent(id);
            break;

          case MSG_OnShowNaviCamera:
            NaviCameraInfo[] cameraInfos = (NaviCameraInfo[]) msg.obj;
            onCameras(cameraInfos);
            break;

          case MSG_OnShowNaviIntervalCamera:
            onIntervalCamera(intervalCameraStart, intervalCameraEnd, intervalCameraType);
            break;

          case MSG_OnUpdateTMCCongestionInfo:
            CoreNaviCongestionInfo congestionInfo = (CoreNaviCongestionInfo) msg.obj;
            onCongestion(congestionInfo);
            break;

          case MSG_OnReroute:
            int path = (Integer) msg.obj;
            onGuideEvent(path);
            break;

          case MSG_OnSuggestChange:
            onSuggestPath(changePathDistance, changePathTime, changePathType, changePathTarget);
            break;

          case MSG_OnUpdateCruiseFacilityInfos:
            CruiseFacilityInfo[] cruiseFacilityInfos = (CruiseFacilityInfo[]) msg.obj;
            onCruiseFacilities(cruiseFacilityInfos);
            break;

          case MSG_OnUpdateCruiseTimeAndDistInfo:
            CruiseTimeAndDistInfo cruiseTimeDistInfo = (CruiseTimeAndDistInfo) msg.obj;
            onCruiseTimeDist(cruiseTimeDistInfo);
            break;

          case MSG_OnUpdateCruiseCongestionInfo:
            CruiseCongestionInfo cruiseCongestionInfo = (CruiseCongestionInfo) msg.obj;
            onCruiseCongestion(cruiseCongestionInfo);
            break;

          case MSG_OnUpdateElecCameraInfo:
            CruiseFacilityInfo[] cruiseFacilityInfos1 = (CruiseFacilityInfo[]) msg.obj;
            onCruiseFacilityList(cruiseFacilityInfos1);
            break;

          case MSG_OnUpdateCurrentRoute:
            onFlagEvent(currentRouteIndex, currentRouteFlag);
            break;

          case MSG_OnUpdateBackupRoute:
            long[] backupRoute = (long[]) msg.obj;
            onBackupRoute(backupRoute);
            break;

          case MSG_OnUpdateMutiRouteData:
            onListenerFlag(multiRouteIndex, multiRouteFlag);
            break;

          case MSG_OnUpdateNotMutiRouteData:
            onRouteUpdate(notMultiRouteA, notMultiRouteB, notMultiRouteC);
            break;

          case MSG_OnUpdateGPSSignalStrength:
            int option = (Integer) msg.obj;
            onGuideOption(option);
            break;
          default:
            break;
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Synchronized with postMessage: once observerHandler is cleared, later callbacks are dropped
   * instead of posted to a stopping looper.
   */
  public synchronized void destroy() {
    try {
      if (observerHandler != null) {
        // Pending events on this handler are discarded, not delivered.
        observerHandler.removeCallbacksAndMessages(null);
        observerHandler = null;
      }

      if (workerThread != null) {
        // quitSafely, available from API 18, lets messages already due finish before the looper
        // stops. quit on older versions stops at once and drops them, including any queued results
        // on callbackHandler, which shares this looper.
        if (Build.VERSION.SDK_INT >= 18) {
          workerThread.quitSafely(); // api >= 18
        } else {
          workerThread.quit(); // api < 18
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
