/*
 * Wraps a native navigation engine manager in a singleton that builds it, forwards settings and
 * navigation commands to it, and turns route requests into engine input. Coordinate-list requests
 * are validated and trimmed, then written into the static RouteDataStore. POI and POI-ID requests
 * run on a shared executor: IDs not yet cached are batch-searched into an uppercase-keyed map, and
 * start, end and way-points become PoiItems before being stored the same way. Both paths choose a
 * start bearing from several fallbacks, convert the stored points into engine POI records and call
 * the engine. Failures are posted as two handler messages rather than thrown, and many methods
 * catch Throwable and report it. destroy takes the same class lock as getInstance.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.NaviLocManager;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.services.search.model.LatLonPoint;
import com.amap.api.navi.services.search.model.PoiItem;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.GpsInfo;
import com.autonavi.ae.route.model.POIInfo;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.CorePoiInfo;
import com.autonavi.amap.navicore.InitConfig;
import com.autonavi.amap.navicore.model.NaviRouteDifferentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides the engine parts, instances hold the fields of the latest POI-based request (startPoi,
 * endPoi, wayPoiList, routeStrategy, pushData), which the background task compares by reference to
 * drop superseded work. chosenRouteIndex starts at -1, is set by startNavi only while a chosen
 * path exists or directly by setRouteIndex, and goes back to -1 in stopNavi.
 */
public class NaviControl extends NaviControlBase {
    /** The single instance of this singleton class */
    public static NaviControl instance;
    /** The core manager for the navigation engine */
    public AMapNaviCoreManager coreManager;
    /** Observer that listens to events from the core manager */
    public NaviCoreObserverImpl observer;
    /** Index of the route currently selected for navigation */
    public int chosenRouteIndex = -1;
    /** Provider for location services */
    public LocationProvider locationProvider = null;
    /** Guide manager handling turn-by-turn guidance */
    public GuideManager guideManager;
    /** Whether multi-path navigation is enabled */
    public boolean multiPathEnabled = false;
    /** Timestamp (ms) of the last traffic status update */
    public long lastTrafficUpdateTime = 0;
    /** Car information (type, plate number, etc.) */
    public AMapCarInfo carInfo = null;
    /** Route manager holding the calculated routes */
    public RouteManager routeManager;
    /** Start POI of the latest route request */
    public NaviPoi startPoi = null;
    /** End POI of the latest route request */
    public NaviPoi endPoi = null;
    /** Way-points of the latest route request */
    public List<NaviPoi> wayPoiList = null;
    /** Routing strategy of the latest route request */
    public int routeStrategy = 0;
    /** Push-route data bytes of the latest route request */
    public byte[] pushData = null;
    /** Cache of POI ID to PoiItem mapping to avoid redundant searches */
    public Map<String, PoiItem> poiItemMap = new HashMap();
    /** Application-level context */
    public Context context;

    /**
     * Use {@link #getInstance} to obtain the singleton.
     *
     * @param context        application context
     * @param locationSource location provider implementation
     */
    public NaviControl(Context context, LocationSource locationSource) {
        // The base constructor runs outside the try, so a failure there propagates to the caller;
        // any later failure is caught and reported, leaving the fields set up to that point and
        // the rest null.
        super(context);
        try {
            Logger.log("Ae8Control-->init");
            // Only the application context is kept, so the long-lived singleton does not hold on
            // to the caller's Activity or other short-lived context.
            this.context = context.getApplicationContext();

            // Device id lookup falls through two sources and then a fixed constant, so the engine
            // config never gets an empty device id.
            String d = DeviceUtils2.getDeviceId(this.context);
            if (TextUtils.isEmpty(d)) {
                d = DeviceUtils2.getBackupDeviceId(this.context);
            }
            if (TextUtils.isEmpty(d)) {
                d = "00000000";
            }

            // Each call creates the sub-directory under the SDK storage folder if needed; when
            // storage is unavailable the value is an empty string and is passed to the engine as
            // is.
            String naviPath = getWorkPath("navipath");
            String cachePath = getWorkPath("cache");
            String resPath = getWorkPath("res");

            InitConfig config = new InitConfig();
            config.rootPath = "/sdcard/amap";
            config.configFilePath = "/sdcard/amap/GNaviConfig.xml";
            config.configFileContent = "";
            config.dataFilePath = "";
            config.p3dCrossPath = "";
            config.deviceID = d;
            config.userCode = "YOUR_USER_CODE";
            config.password = "YOUR_PASSWORD";
            config.userBatch = "0";
            config.naviPath = naviPath;
            config.cachePath = cachePath;
            config.resPath = resPath;
            config.appKey = Navigator.getAppKey(this.context);
            config.motorUserCode = "YOUR_MOTOR_USER_CODE";
            config.motorPassword = "YOUR_MOTOR_PASSWORD";


            // Construction order matters: the route manager needs both this object and the engine
            // manager, and the observer needs the engine manager plus both the route and guide
            // managers, so all three must exist before the observer is built.
            this.coreManager = new AMapNaviCoreManager(this.context);
            this.routeManager = new RouteManager(this, this.coreManager);
            this.guideManager = new GuideManager(this);
            this.observer = new NaviCoreObserverImpl(this.context, this.coreManager, this.routeManager,
                    this.guideManager);

            // The observer is attached before init, so it is already in place for anything the
            // engine reports from init onward.
            this.coreManager.setCoreObserver(this.observer);

            // The init result is kept because it drives both the statistics report below and which
            // delayed handler message is sent at the end.
            boolean initRet = this.coreManager.init(config);
            this.coreManager.initLocationManager(locationSource);

            // Engine logging is turned off here; the arguments are passed as given.
            this.coreManager.setLogSwitch(false, false, 0);

            //tts相关
            this.coreManager.setTMCEnable(true);
            // Real-time traffic (TMC) and traffic radio broadcasts start enabled;
            // setTrafficStatusUpdateEnabled and setTrafficInfoUpdateEnabled change them later.
            this.coreManager.setTTSTrafficRadioIsOpen(true);
            // The emulator speed is set straight on the engine here, bypassing
            // setEmulatorNaviSpeed; 60 lies inside that setter's 9 to 120 range anyway.
            this.coreManager.setEmulatorNaviSpeed(60);

            AppContext appContext =
                    new AppContext(this.context, "navi", "7.1.0", "O005");

            // The extra info carries "1" or "0" for whether init succeeded, so the statistics
            // report records failed loads too.
            JSONObject jobj = new JSONObject();
            jobj.put("amap_navi_load", initRet ? "1" : "0");//是否调用初始化成功
            jobj.put("amap_navi_type", "0");
            appContext.setExtraInfo(jobj.toString());
            StatReporter.report(appContext, this.context);

            // One of two handler messages is sent 150 ms later depending on init success: 32 when
            // init returned true, 34 otherwise. Nothing is sent when the base class has no
            // handler.
            if (getHandler() != null) {
                getHandler().sendEmptyMessageDelayed(initRet ? 32 : 34, 150L);
            }
        } catch (Throwable t) {
            // Any failure after the base constructor is printed and reported, and the object is
            // still returned and stored by getInstance.
            t.printStackTrace();
            ErrorReporter.reportError(t, "A8C", "constructor");
        }
    }

    /**
     * Configure the car-network option on the core manager.
     *
     * @return {@code true} if the option was applied successfully
     */
    private boolean updateCarNetworkOption() {
        // Result stays false when there is no engine manager, and the location provider flag is
        // touched only when the engine accepted the option, so locationProvider is dereferenced
        // only on success.
        boolean carNetworkResult = false;
        if (coreManager != null) {
            carNetworkResult = coreManager.setECloudOptionCarNetworkEnable(NaviConstants.carNetworkEnabled);
        }

        if (carNetworkResult) {
            locationProvider.setCarNetworkFlag(!NaviConstants.carNetworkEnabled);
        }
        return carNetworkResult;
    }

    /**
     * Calculate a driving route from the current location to the destination.
     *
     * @param end      list of destination location(s); only the last element is used
     * @param wayPoint optional way-points
     * @param strategy routing strategy
     * @return always {@code true}; the calculation runs asynchronously
     */
    @Override
    public boolean calculateDriveRoute(final List<NaviLatLng> end,
                                       final List<NaviLatLng> wayPoint, final int strategy) {
        // The work runs on the shared executor so the caller returns at once; the result, success
        // or error, arrives later through the engine observer or the handler.
        TaskExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    List successList = new ArrayList();
                    // The start is the last known current location from RouteDataStore, not a
                    // caller-supplied point.
                    NaviLatLng _nstart = RouteDataStore.getCurrentLocation();
                    if (_nstart == null) {
                        // Without a current location no route is attempted and the error is posted
                        // with code 3.
                        NaviControl.this.notifyRouteError(new AMapCalcRouteResult(3));
                        return;
                    } else {
                        successList.add(_nstart);
                        // Delegates to the synchronous overload with a one-element start list. An
                        // empty or null end has already been reported there with code 6, so the
                        // extra code-19 report is sent only for other failures, such as an engine
                        // refusal or a caught exception.
                        if (!NaviControl.this.calculateDriveRoute(successList, end, wayPoint, strategy)
                                && end != null && !end.isEmpty()) {
                            AMapCalcRouteResult result = new AMapCalcRouteResult(19);
                            result.setErrorDetail("引擎返回失败");
                            NaviControl.this.notifyRouteError(result);
                        }
                        return;
                    }
                } catch (Throwable e) {
                    // Exceptions inside the task are only printed; no error callback is posted for
                    // them here.
                    e.printStackTrace();
                }
            }
        });
        // The return value says only that the task was queued, never whether routing succeeded.
        return true;
    }

    /**
     * 继续导航
     */
    @Override
    public void resumeNavi() {
        // Does nothing when the engine manager was never created, for example after an early
        // constructor failure.
        Logger.log("Ae8Control-->resumeNavi");
        if (this.coreManager != null) {
            this.coreManager.resumeNavi();
        }
    }

    /**
     * 获取所有路线ID
     *
     * @return  对应的路径集合
     */
    @Override
    public int[] getAllRouteID() {
        // Callers must handle null, returned both when there is no route manager and when the
        // lookup throws.
        try {
            Logger.log("Ae8Control-->getAllRouteID");
            if (this.routeManager != null) {
                return this.routeManager.getAllRouteIds();
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getAllRouteID");
            return null;
        }
    }

    /**
     * 获取计算出的多条路线
     *
     * @return 计算出的多条路线的路线ID 与Path的键值对
     */
    @Override
    public HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated() {
        // Builds a fresh map from route ID to the AMapNaviPath held inside each NaviPath; the
        // returned map is empty on any failure, including a null route manager, because the
        // exception is caught.
        HashMap<Integer, AMapNaviPath> mpas = new HashMap(3);
        try {
            Logger.log("Ae8Control-->getMultipleNaviPathsCalculated");
            for (Map.Entry<Integer, NaviPath> naviPathNaviPathEntry : this.routeManager.getNaviPaths().entrySet()) {
                mpas.put(naviPathNaviPathEntry.getKey(), naviPathNaviPathEntry.getValue().amapNaviPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getMultipleNaviPathsCalculated");
        }
        return mpas;
    }

    /**
     * 获取路面交通态信息
     *
     * @param curRouteID           注意 这个参数无效，请使用 getCurrentChosenNaviPath().getTrafficStatuses();
     *   获取该路线路面交通态信息
     * @param naviType
     * @return
     */
    @Override
    public List<AMapTrafficStatus> getTrafficStatuses(int curRouteID, int naviType) {
        // Both arguments are ignored; the statuses always come from the currently chosen path, and
        // each call to getCurrentChosenNaviPath logs once, so this method logs three lines.
        try {
            Logger.log("Ae8Control-->getTrafficStatuses");
            if (getCurrentChosenNaviPath() != null) { return getCurrentChosenNaviPath().getTrafficStatuses(); }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "A8C", "getTrafficStatuses");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true without an engine manager, unlike readTrafficInfo, which returns false in the
     * same case.
     */
    @Override
    public boolean readNaviInfo() {
        Logger.log("Ae8Control-->readNaviInfo");
        return this.coreManager != null ? this.coreManager.playNaviManual() : true;
    }

    /**
     * Unwraps the route manager's current NaviPath to its AMapNaviPath; null when there is no
     * route manager, no current path or an error.
     */
    @Override
    public AMapNaviPath getCurrentChosenNaviPath() {
        Logger.log("Ae8Control-->getCurrentChosenNaviPath");
        try {
            if (this.routeManager != null && this.routeManager.getCurrentNaviPath() != null) { return this.routeManager
                    .getCurrentNaviPath().amapNaviPath; }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getCurrentChosenNaviPath");
        }
        return null;
    }

    /**
     * Returns the route manager's guide list as is; null when no route manager exists or the call
     * throws.
     */
    @Override
    public List<AMapNaviGuide> getNaviGuideList() {
        Logger.log("Ae8Control-->getNaviGuideList");
        try {
            if (this.routeManager != null) { return this.routeManager.getNaviGuideList(); }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getNaviGuideList");
        }
        return null;
    }

    /**
     * Refresh the traffic status; skipped if the last update was less than 10s ago.
     */
    public void updateTrafficStatus() {
        // Example: with lastTrafficUpdateTime 1000 and the clock at 8000, the 7000 ms gap is under
        // 10000 and nothing is refreshed. This method never updates the timestamp itself;
        // setLastTrafficUpdateTime must be called for the throttle to move.
        try {
            Logger.log("Ae8Control-->updateTrafficStatus");
            if (System.currentTimeMillis() - this.lastTrafficUpdateTime < 10000L) { return; }
            // A null route manager raises an exception here that is caught and reported below.
            this.routeManager.updateTrafficStatus();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "updateTrafficStatus");
        }
    }

    /**
     * Clears guide and route state but leaves the engine manager and singleton alive, unlike
     * destroy; the guide manager is reset, cleared and released in that order.
     */
    @Override
    public void releaseResources() {
        if (this.guideManager != null) {
            this.guideManager.reset();
            this.guideManager.clear();
            this.guideManager.release();
        }
        if (this.routeManager != null) { this.routeManager.release(); }
    }

    /**
     * These accessors return null instead of throwing when the engine manager is absent.
     */
    public String getRouteVersion() {
        return this.coreManager != null ? this.coreManager.getRouteVersion() : null;
    }

    public String getRouteSdkVersion() {
        return this.coreManager != null ? this.coreManager.getRouteSdkVersion() : null;
    }

    public android.content.Context getContext() {
        return this.context;
    }

    public NaviLocManager getLocManager() {
        return this.coreManager != null ? this.coreManager.getLocManager() : null;
    }

    /**
     * This flag is kept only on this object and is not sent to the engine; setMultiPathsNaviMode
     * is the call that reaches the engine.
     */
    public boolean isMultiPathEnabled() {
        return this.multiPathEnabled;
    }

    /**
     * 暂停导航。
     */
    @Override
    public void pauseNavi() {
        // Only forwards to the engine; guide and route managers are not notified, in contrast with
        // stopNavi.
        Logger.log("Ae8Control-->pauseNavi");
        if (this.coreManager != null) { this.coreManager.pauseNavi(); }
    }

    /**
     * 重新规划路径
     */
    @Override
    public boolean reCalculateRoute(int strategy) {
        // Example: stored strategy 10 and argument 10 gives type 12 and leaves the store alone;
        // argument 12 gives type 3 and stores 12 first. The stored strategy is then passed on, so
        // both cases send the argument's value.
        Logger.log("Ae8Control-->reCalculateRoute");
        boolean ret = false;
        try {
            int type = 3;
            if (RouteDataStore.getStrategy() == strategy) {
                type = 12;
            } else {
                RouteDataStore.setStrategy(strategy);
            }
            if (this.coreManager != null) {
                ret = this.coreManager.reCalculateDriveRoute(RouteDataStore.getStrategy(), type);
                if (!ret) {
                    // Engine refusal is reported with code 19; with no engine manager nothing is
                    // reported and false is returned.
                    notifyRouteError(new AMapCalcRouteResult(19));
                }
            }
        } catch (Throwable e) {
            NaviSwitches.printException(e);
            ErrorReporter.reportError(e, "AMapNavi", "reCalculateRoute");
        }
        return ret;
    }

    @Override
    public boolean readTrafficInfo(int type) {
        // Returns false when there is no engine manager.
        Logger.log("Ae8Control-->readTrafficInfo");
        return this.coreManager != null ? this.coreManager.playTRManual(type) : false;
    }

    @Override
    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType mAMapNaviOnlineCarHailingType) {
        // The hailing type goes to the observer, not to the engine manager, so it has no effect if
        // the constructor failed before the observer was built.
        Logger.log("Ae8Control-->setAMapNaviOnlineCarHailingType");
        if (this.observer != null) { this.observer.setCarHailingType(mAMapNaviOnlineCarHailingType); }
    }

    @Override
    public boolean setBroadcastMode(int mode) {
        // Always returns true, whether or not an engine manager exists to receive the mode.
        Logger.log("Ae8Control-->setBroadcastMode");
        if (this.coreManager != null) { this.coreManager.setBroadcastMode(mode); }
        return true;
    }

    /**
     * true代表开启摄像头播报
     */
    @Override
    public void setCameraInfoUpdateEnabled(boolean b) {
        // Forwards straight to the engine's camera broadcast switch; nothing is stored here.
        if (this.coreManager != null) { this.coreManager.setTTSCameraIsOpen(b); }
    }

    @Override
    public void setCarInfo(AMapCarInfo carInfo) {
        // The car info is stored even when null or when there is no engine, but the engine only
        // receives it when both are present. Restriction follows the car info's own flag.
        Logger.log("Ae8Control-->setCarInfo");
        this.carInfo = carInfo;
        if (this.carInfo != null && this.coreManager != null) {
            this.coreManager.setVehicleInfo(this.carInfo);
            this.coreManager.setETARestriction(this.carInfo.isRestriction());
        }
    }

    @Override
    public void setCarNumber(String pro, String carNum) {
        // Nothing is stored without an engine manager. Otherwise existing car info is reused or
        // created, the two strings are joined as the plate number, and restriction is switched on
        // regardless of earlier settings.
        Logger.log("Ae8Control-->setCarNumber");
        if (this.coreManager != null) {
            if (this.carInfo == null) { this.carInfo = new AMapCarInfo(); }
            this.carInfo.setCarNumber(pro.concat(carNum));
            this.coreManager.setVehicleInfo(this.carInfo);
            this.coreManager.setETARestriction(true);
        }
    }

    /**
     * The setters from here to setOpenNextRoadInfo are pure pass-throughs that do nothing without
     * an engine manager.
     */
    @Override
    public void setEscortId(long escortId) {
        if (this.coreManager != null) { this.coreManager.setEscortInfo(escortId); }
    }

    @Override
    public void setOnlineCarHailingId(String id) {
        if (this.coreManager != null) { this.coreManager.setRouteId(id); }
    }

    @Override
    public void setOpenNextRoadInfo(boolean is) {
        if (this.coreManager != null) { this.coreManager.setOpenNextRoadInfo(is); }
    }

    /**
     * 默认true，true代表接收 trafficinfo
     */
    @Override
    public void setTrafficInfoUpdateEnabled(boolean b) {
        // Controls only the traffic radio voice switch; the real-time traffic data switch is the
        // separate TMC call in setTrafficStatusUpdateEnabled.
        if (this.coreManager != null) { this.coreManager.setTTSTrafficRadioIsOpen(b); }
    }

    /**
     * SDK默认是开启
     *
     * @param enable true = 接收实时路况数据，并进行路线上的交通态更新 false = 不接收实时路况
     */
    @Override
    public void setTrafficStatusUpdateEnabled(boolean enable) {
        Logger.log("Ae8Control-->setTrafficStatusUpdateEnabled");
        // Both switches start enabled in the constructor, so this call is only needed to turn
        // real-time traffic off or back on.
        if (this.coreManager != null) { this.coreManager.setTMCEnable(enable); }
    }

    @Override
    public void startAimlessMode(int mode) {
        // The mode goes to the engine's cruise detection, then handler message 26 is sent with the
        // value 3, the same message startNavi sends with its route index.
        Logger.log("Ae8Control-->startAimlessMode");
        if (this.coreManager != null) {
            this.coreManager.setCruiseDetectedMode(mode);
            getHandler().obtainMessage(26, Integer.valueOf(3)).sendToTarget();
        }
    }

    @Override
    public void stopAimlessMode() {
        // Mode 0 is sent to the engine, then handler message 38, the same message stopNavi sends.
        Logger.log("Ae8Control-->stopAimlessMode");
        if (this.coreManager != null) {
            this.coreManager.setCruiseDetectedMode(0);
            getHandler().obtainMessage(38).sendToTarget();
        }
    }

    @Override
    public int strategyConvert(boolean congestion, boolean avoidhightspeed, boolean cost, boolean hightspeed,
                               boolean multipleroute) {
        // The multipleroute flag is not passed to the converter; on any failure the result is 0.
        try {
            Logger.log("Ae8Control-->strategyConvert");
            return StrategyConverter.convert(congestion, avoidhightspeed, cost, hightspeed);

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "strategyConvert");
        }
        return 0;
    }

    /**
     * 切换平行路
     *
     * @param parallelRoadType 平行路类型
     */
    @Override
    public void switchParallelRoad(int parallelRoadType) {
        // Forwarded only when the engine manager exists; there is no result to report.
        if (this.coreManager != null) { this.coreManager.switchParallelRoad(parallelRoadType); }
    }

    @Override
    public NaviInfo getNaviInfo() {
        // Null when the guide manager was never created or was cleared by destroy.
        return this.guideManager != null ? this.guideManager.getNaviInfo() : null;
    }

    /**
     * Calculate a driving route. Validates input, trims the way-point
     * list to 16 entries, works out the start bearing and forwards
     * the request to the core manager.
     *
     * @param start    list of start location(s); only the last element is used
     * @param end      list of destination location(s); only the last element is used
     * @param wayPoint optional way-points
     * @param strategy routing strategy
     * @return the core manager's result; {@code false} on error
     */
    @Override
    public boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end,
                                       List<NaviLatLng> wayPoint, int strategy) {
        try {
            // An empty start list is reported with code 3 and an empty end list with code 6; in
            // both cases the engine is never called.
            if (start == null || start.isEmpty()) {
                notifyRouteError(new AMapCalcRouteResult(3));
                return false;
            }

            if (end == null || end.isEmpty()) {
                notifyRouteError(new AMapCalcRouteResult(6));
                return false;
            } else {
                // 0.1111f is the marker for no bearing found yet; every later step checks for
                // exactly this value before trying the next source.
                float angle = 0.1111f;
                // With two or more start points, the bearing runs from the first point toward the
                // second; identical points give no bearing and leave the marker in place.
                if (start.size() > 1) {
                    LatLng p1 = new LatLng(start.get(0).getLatitude(), start.get(0)
                            .getLongitude());
                    LatLng p2 = new LatLng(start.get(1).getLatitude(), start.get(1)
                            .getLongitude());
                    if (!p1.equals(p2)) {
                        angle = NaviSwitches.getBearing(p1, p2);
                    }
                }
                // Way-points beyond 16 are dropped: a list of 20 keeps only entries 0 to 15.
                // subList returns a view of the caller's list.
                if (wayPoint != null && wayPoint.size() > 16) {
                    wayPoint = wayPoint.subList(0, 16);
                }

                // Only the last start and end points are routed. Example: for start points A, B,
                // C, the bearing comes from A toward B while the route starts at C.
                start = start.subList(start.size() - 1, start.size());
                end = end.subList(end.size() - 1, end.size());

                // These writes replace the shared static route state that reCalculateRoute and the
                // POI-based path also read and write, so the latest caller of either path wins.
                RouteDataStore.setStrategy(strategy);
                RouteDataStore.setStartPoints(RouteDataConverter.fromLatLngList(start));
                RouteDataStore.setEndPoints(
                        RouteDataConverter.fromLatLngList(end));
                RouteDataStore.setWayPoints(RouteDataConverter.fromLatLngList(wayPoint));

                try {
                    // Second source: the location provider's bearing for the stored start point,
                    // which requires setLocationProvider to have been called; a null provider
                    // throws into the catch below.
                    if (angle == 0.1111f) {
                        angle = this.locationProvider.getBearing(RouteDataStore.getStartPoints()[0].latitude,
                                RouteDataStore.getStartPoints()[0].longitude);
                    }
                    // Third source: the guide manager's last location, used only when it lies
                    // within 100 m of the start, so a stale fix far away does not set the heading.
                    if (angle == 0.1111f && this.guideManager.lastLocation != null) {
                        NaviLatLng p3 = new NaviLatLng(RouteDataStore.getStartPoints()[0].latitude,
                                RouteDataStore.getStartPoints()[0].longitude);
                        if (NaviSwitches.getDistance(this.guideManager.lastLocation.getCoord(),
                                p3) < 100.0F) {
                            angle = this.guideManager.lastLocation.getBearing();
                        }
                    }
                    // When any source produced a bearing, the start is stored with type 0 and the
                    // bearing as a string, which toCorePoiInfo later parses back into startAngle.
                    if (angle != 0.1111f) {
                        RouteDataStore.getStartPoints()[0].type = 0;
                        RouteDataStore.getStartPoints()[0].angle = String.valueOf(angle);
                    }
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                // Conversion reads back from RouteDataStore rather than the local lists, so it
                // uses the trimmed, stored points.
                CorePoiInfo sp = toCorePoiInfo(RouteDataStore.getStartPoints()[0]);
                CorePoiInfo ep = toCorePoiInfo(RouteDataStore.getEndPoints()[0]);

                List<CorePoiInfo> wayPoints = new ArrayList();
                POIInfo[] wl = RouteDataStore.getWayPoints();
                if (wl != null) {
                    for (POIInfo poi : wl) {
                        wayPoints.add(toCorePoiInfo(poi));
                    }
                }

                // Stays -1, and the method returns false, when there is no engine manager.
                int re = -1;
                if (this.coreManager != null) {
                    re = this.coreManager.calculateDriveRoute(sp, ep, wayPoints, strategy) ? 1 : -1;
                }
                return re == 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "calculateDriveRoute with multi start and end points");
        }
        return false;
    }

    /**
     * 结束导航。
     */
    @Override
    public void stopNavi() {
        // The index is reset first, then the engine, guide manager and route manager are stopped
        // in that order, and handler message 38 is sent last.
        Logger.log("Ae8Control-->stopNavi");
        try {
            this.chosenRouteIndex = -1;
            if (this.coreManager != null) { this.coreManager.stopNavi(); }
            if (this.guideManager != null) { this.guideManager.onNaviStopped(); }
            if (this.routeManager != null) { this.routeManager.onNaviStopped(); }
            if (getHandler() != null) { getHandler().obtainMessage(38).sendToTarget(); }
        } catch (Throwable e) {
            // Failures are reported but not printed, unlike most other catch blocks here.
            ErrorReporter.reportError(e, "A8C", "stopNavi");
        }

    }

    /**
     * Select a route for navigation.
     *
     * @param routeIndex route identifier; the core expects it minus 12
     * @return {@code true} if the route was selected successfully
     */
    @Override
    public boolean selectRoute(int routeIndex) {
        // The caller's ID is shifted by 12 before reaching the engine: route ID 12 becomes index
        // 0, 13 becomes 1. The route manager is told only after the engine accepted the choice, so
        // both stay in step.
        Logger.log("Ae8Control-->selectRoute");
        try {
            boolean rc = false;
            if (this.coreManager != null) { rc = this.coreManager.selectedRouteBeforeNavi(routeIndex - 12); }
            if (rc && this.routeManager != null) { this.routeManager.selectRoute(routeIndex - 12); }
            return rc;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "selectRoute");
        }
        return false;
    }

    @Override
    public int getSelectedRouteIndex() {
        // Returns -1 before startNavi has run with a chosen path or after stopNavi.
        return this.chosenRouteIndex;
    }

    @Override
    public void setEmulatorNaviSpeed(int speed) {
        Logger.log("Ae8Control-->setEmulatorNaviSpeed");
        if (this.coreManager != null) {
            // The speed is clamped to 9 to 120: 5 is sent as 9, 200 as 120, 60 unchanged. Nothing
            // is sent without an engine manager.
            int s = speed;
            if (s < 9) {
                s = 9;
            } else if (s > 120) { s = 120; }
            this.coreManager.setEmulatorNaviSpeed(s);
        }
    }

    /**
     * Start navigation.
     *
     * @param routeIndex navigation type to start
     * @return {@code true} if navigation was started successfully
     */
    @Override
    public boolean startNavi(int routeIndex) {
        // The car-network option is applied first, then the guide manager is told navigation
        // started, then the engine is started.
        Logger.log("Ae8Control-->startNavi");
        boolean re = false;
        try {
            updateCarNetworkOption();
            // The index is recorded only when a chosen path exists; otherwise the previous value,
            // -1 after stopNavi, is used below.
            if (getCurrentChosenNaviPath() != null) { this.chosenRouteIndex = routeIndex; }
            if (this.guideManager != null) { this.guideManager.onNaviStarted(); }
            // The engine receives the stored index minus 1: index 1 becomes 0, and the -1 default
            // becomes -2.
            if (this.coreManager != null) { re = this.coreManager.startNavi(this.chosenRouteIndex - 1); }

            // Handler message 26 carries the caller's index and is sent even if the engine refused
            // to start.
            if (getHandler() != null) { getHandler().obtainMessage(26, Integer.valueOf(routeIndex)).sendToTarget(); }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "startNavi");
        }
        return re;
    }

    /**
     * GPS弱信号检测间隔，范围[5000，15000]ms。
     * 设置低于5s或者大于15s，就分别按照5s或者15s进行设置
     **/
    public void setGPSWeakDetectedInterval(long interval) {
        // The interval is clamped to 5000 to 15000 ms and sent in whole seconds by integer
        // division: 3000 becomes 5, 7500 becomes 7, 20000 becomes 15.
        long i = interval;
        if (i > 15000) {
            i = 15000;
        } else if (i < 5000) { i = 5000; }

        if (this.coreManager != null) { this.coreManager.setGPSWeakDetecedInterval((int) (i / 1000)); }
    }

    /**
     * @param backupRouteID 备选路径ID
     * @return
     */
    public ArrayList<NaviRouteDifferentInfo> getRouteDifferentInfo(long backupRouteID) {
        // Returns an empty list rather than null when there is no engine manager.
        ArrayList<NaviRouteDifferentInfo> al = new ArrayList();
        return this.coreManager != null ? this.coreManager.getRouteDifferentInfo(backupRouteID) : al;
    }

    /**
     * 获取单例对象
     *
     * @param context        上下文
     * @param locationSource 定位源
     * @return 当前对象实例
     */
    public static synchronized NaviControl getInstance(Context context, LocationSource locationSource) {
        // Only the first call's arguments matter; later calls return the existing instance and
        // ignore theirs until destroy clears it.
        if (instance == null) { instance = new NaviControl(context, locationSource); }
        return instance;
    }

    /**
     * Get the road name of a backup route.
     *
     * @param backupRouteID 备选路径ID
     * @return
     */
    public String getBackupRouteBubbleRoadName(long backupRouteID) {
        // Null when there is no engine manager.
        return this.coreManager != null ? this.coreManager.getBackupRouteBubbleRoadName(backupRouteID) : null;
    }

    /**
     * 释放
     */
    public void destroy() {
        // Locking on the class object shares the lock with the static synchronized getInstance, so
        // a new instance cannot be created while this one is being torn down.
        synchronized (NaviControl.class) {
            Logger.log("Ae8Control-->destroy");
            try {
                // The observer is stopped first, then the route manager is destroyed and cleared
                // before the engine is stopped.
                if (this.observer != null) { this.observer.destroy(); }
                if (this.routeManager != null) {
                    this.routeManager.destroy();
                    this.routeManager = null;
                }
                if (this.coreManager != null) {
                    this.coreManager.stopNavi();
                    // Location manager shutdown errors are swallowed so the engine can still save
                    // location storage and be destroyed.
                    try {
                        if (coreManager.getLocManager() != null) {
                            coreManager.getLocManager().uninit();
                        }
                    } catch (Throwable ignored) {
                    }
                    // Location storage is saved before the engine is destroyed, since the save
                    // goes through the engine manager.
                    this.coreManager.saveLocStorage();
                    this.coreManager.destroy();
                }
                if (this.guideManager != null) {
                    this.guideManager.destroy();
                    this.guideManager = null;
                }
                // Clearing the cache means later POI-ID requests search again.
                if (this.poiItemMap != null) { this.poiItemMap.clear(); }

                // The static reference is released and cleared last, so getInstance builds a fresh
                // object on its next call.
                if (instance != null) {
                    instance.release();
                    instance = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convert a {@link NaviPoi} end-point into a {@link PoiItem}.
     *
     * @param poi the end-point POI
     * @return the PoiItem, or {@code null} if the input is invalid
     */
    private PoiItem getEndPoiItemInternal(final NaviPoi poi) {
        // Returns null when the POI or its coordinate is missing; the result has a null ID, so
        // later conversion treats it as a plain coordinate.
        PoiItem endPoi = null;
        try {
            if (poi != null && poi.getCoordinate() != null) {
                LatLonPoint eNLP = new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate()
                        .longitude);
                // The POI name is passed for both text arguments of the PoiItem.
                endPoi = new PoiItem(null, eNLP, poi.getName(), poi.getName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getEndPoiItem");
        }
        return endPoi;
    }

    /**
     * Execute a batch POI search for the given IDs and populate the cache.
     *
     * @param poiIdList list of POI IDs to search
     * @param cacheMap  destination map keyed by uppercase POI ID
     * @return an error result, or {@code null} on success
     */
    private AMapCalcRouteResult batchSearchPoi(List<String> poiIdList, Map<String, PoiItem> cacheMap) {

        // One request carries all IDs, so a single search covers start, end and way-points
        // together.
        PoiRequest request = new PoiRequest();
        request.setPoiIds(poiIdList);
        AMapCalcRouteResult result = null;

        PoiSearcher searcher = new PoiSearcher(context, null);
        // 19 is the code used unless a mapped search error replaces it.
        int errorCode = 19;
        try {
            Map<String, PoiItem> tempMap = searcher.search(request);
            if (tempMap != null) {
                for (Map.Entry<String, PoiItem> entry : tempMap.entrySet()) {
                    // Keys are stored uppercased so lookups done through toUpperCaseId match
                    // whatever case the search returned.
                    cacheMap.put(toUpperCaseId(entry.getKey()), entry.getValue());
                }
            }
        } catch (PoiSearchException e) {
            // Search error codes are mapped only when a handler exists; otherwise the result keeps
            // 19. Example: 1002 becomes 13, 1803 becomes 2, and an unlisted code stays 19.
            if (getHandler() != null) {
                switch (e.getErrorCode()) {
                    case 1802:
                    case 1803:
                    case 1804:
                    case 1806:
                    case 1102:
                    case 1103:
                        errorCode = 2;
                        break;
                    case 1002:
                        errorCode = 13;
                        break;
                    case 1008:
                        errorCode = 22;
                        break;
                    case 1010:
                        errorCode = 17;
                        break;
                    default:
                        break;
                }
            }
            e.printStackTrace();
            result = new AMapCalcRouteResult(errorCode);
            result.setErrorDetail(e.getMessage());
        } catch (Throwable e) {
            result = new AMapCalcRouteResult(19);
            result.setErrorDetail(e.getMessage());
            ErrorReporter.reportError(e, "A8C", "batchSearchPOI");
            NaviSwitches.printException(e);
        }
        // Null means the search did not throw; IDs the search did not return are simply absent
        // from the cache and are caught by the caller's lookups.
        return result;
    }

    public void setRouteIndex(int routeIndex) {
        // Sets the index directly, skipping the chosen-path check that startNavi applies.
        this.chosenRouteIndex = routeIndex;
    }

    /**
     * Resolve (and auto-create) a working directory under the SDK storage directory.
     *
     * @param pathName optional sub-directory name
     * @return the absolute path string, or empty string on failure
     */
    private String getWorkPath(String pathName) {
        // Example: a storage directory at <storage> and the name cache give
        // <storage>/AmapSdk/cache. A null name stops at AmapSdk, and missing storage returns an
        // empty string.
        String path = "";
        try {
            File sdcardFile = NaviSwitches.getStorageDir(context);
            if (sdcardFile != null && sdcardFile.exists()) {
                path = NaviSwitches.getStorageDir(context).getAbsolutePath();
                path = path + "/AmapSdk";
                if (pathName != null) { path = path + "/" + pathName; }

                File file = new File(path);
                // The mkdirs result is not checked; the path is returned whether or not the
                // directory could be created.
                if (!file.exists()) { file.mkdirs(); }

                path = file.getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getWorkPath");
        }
        return path;
    }

    /**
     * Upper-case utility that returns {@code null} for blank strings.
     *
     * @param str input string
     * @return upper-case string, or {@code null}
     */
    private String toUpperCaseId(String str) {
        // Blank IDs map to null, which HashMap accepts as a key. Locale.ENGLISH keeps the case
        // mapping the same on every device locale.
        if (TextUtils.isEmpty(str)) { return null; }
        return str.toUpperCase(Locale.ENGLISH);
    }

    @Override
    public void changeToMainPath(long backupPathRouteID) {
        // Forwarded only when the engine manager exists.
        if (this.coreManager != null) { this.coreManager.changeNaviPathToMainPath(backupPathRouteID); }
    }

    /**
     * Accepts the mode and does nothing with it.
     */
    @Override
    public void setDetectedMode(int mode) {
    }

    /**
     * 设置多路径模式
     *
     * @param multipleRoute
     */
    public void setMultiPathEnabled(boolean multipleRoute) {
        // Only sets the local flag read by isMultiPathEnabled.
        this.multiPathEnabled = multipleRoute;
    }

    /**
     * 补充了POI的id的路线规划
     *
     * @param pushData
     * @param start    起点
     * @param end      终点
     * @param wayPoint 途经点
     * @param strategy 算路策略
     * @return 始终返回 true
     */
    public boolean pushDriveRouteWithData(byte[] pushData, NaviPoi start, NaviPoi end, List<NaviPoi> wayPoint, int strategy) {
        // The request is queued through the same POI path as calculateDriveRouteByPoi, but with
        // push data, so the engine's push route call is used instead of a normal calculation.
        Logger.log("Ae8Control-->pushDriveRouteWithData");
        searchPoiIdAndCalculate(start, end, wayPoint, strategy, pushData);
        return true;
    }

    /**
     * This and the yaw setter below accept their flag and do nothing with it.
     */
    @Override
    public void setReCalculateRouteForTrafficJam(boolean recalculate) {
    }

    @Override
    public void setReCalculateRouteForYaw(boolean recalculate) {
    }

    /**
     * 设置导航定位数据GPS
     *
     * @param type 坐标类型
     * @param loc  系统定位数据
     */
    @Override
    public void setGpsInfo(int type, Location loc) {
        // Nothing is sent without an engine manager; a null location throws and is reported below.
        Logger.log("Ae8Control-->setGpsInfo");
        try {
            if (this.coreManager != null) {
                // The fix time is split into calendar fields in the device's default time zone;
                // the month is 0-based in Calendar, so 1 is added.
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.setTimeInMillis(loc.getTime());
                int year = cal.get(1);
                int month = cal.get(2) + 1;
                int day = cal.get(5);
                int hour = cal.get(11);
                int minute = cal.get(12);
                int second = cal.get(13);
                GpsInfo info = new GpsInfo();
                // The type is shifted down by one before being stored: type 1 gives 0, type 2
                // gives 1.
                info.encrypted = ((byte) (type - 1));
                info.accuracy = loc.getAccuracy();
                info.alt = loc.getAltitude();
                info.angle = loc.getBearing();
                // Coordinates are sent as integer millionths of a degree: latitude 39.904 becomes
                // 39904000, with any further digits truncated.
                info.lat = ((int) (loc.getLatitude() * 1000000.0D));
                info.lon = ((int) (loc.getLongitude() * 1000000.0D));
                info.hour = hour;
                info.minute = minute;
                info.second = second;
                info.year = year;
                info.month = month;
                info.day = day;
                info.ticktime = System.currentTimeMillis();
                // GPS speed arrives in metres per second and is converted to km/h; above 30 km/h,
                // 3 is added. Example: 10 m/s gives 36, which becomes 39.
                if ("gps".equals(loc.getProvider())) {
                    info.sourtype = 0;
                    double speed = loc.getSpeed() * 3.6D;
                    if (speed > 30.0D) { speed += 3.0D; }
                    info.speed = speed;
                } else {
                    // Non-GPS fixes are marked with source type 1 and speed -1 instead of the
                    // provider's speed.
                    info.sourtype = 1;
                    info.speed = -1.0D;
                }
                // The status, hemisphere, dilution, satellite count and mode values are fixed
                // constants, not taken from the location.
                info.status = 'A';
                info.ew = 69;
                info.ns = 78;
                info.hdop = 0.9D;
                info.pdop = 0.9D;
                info.vdop = 0.9D;
                info.satnum = 9;
                info.mode = 78;
                info.isSDKInner = true;
                this.coreManager.setGpsInfo(info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "sgi");
        }
    }

    /**
     * Calculate a driving route by {@link NaviPoi} start/end/waypoints.
     *
     * @param start    start POI.
     * @param end      end poi
     * @param wayPoint way point
     * @param strategy routing strategy
     * @return always {@code true}; the calculation runs asynchronously
     */
    @Override
    public boolean calculateDriveRouteByPoi(NaviPoi start, NaviPoi end, List<NaviPoi> wayPoint, int strategy) {
        // Always returns true; failures inside the queued work are reported through the handler
        // instead.
        try {
            searchPoiIdAndCalculate(start, end, wayPoint, strategy, null);
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "A8C", "calculateDriveRoute by NaviPoi");
        }
        return true;
    }

    /**
     * Calculate a driving route by POI IDs for start, end, and way-points.
     *
     * @param start    start POI id
     * @param end      end poi id
     * @param wayPoint way point id list
     * @param strategy routing strategy
     * @return always {@code true}; the calculation runs asynchronously
     */
    @Override
    public boolean calculateDriveRouteByPoiId(String start, String end, List<String> wayPoint, int strategy) {
        // Each ID is wrapped in a NaviPoi with no name or coordinate, so these points can only
        // resolve through the POI search and will fail if it returns nothing.
        try {
            Logger.log("Ae8Control-->calculateDriveRoute");
            NaviPoi startp = new NaviPoi(null, null, start);
            NaviPoi endp = new NaviPoi(null, null, end);
            List<NaviPoi> listp = new ArrayList();
            if ((wayPoint != null) && (wayPoint.size() > 0)) {
                for (String p : wayPoint) {
                    listp.add(new NaviPoi(null, null, p));
                }
            }
            searchPoiIdAndCalculate(startp, endp, listp, strategy, null);
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "A8C", "calculateDriveRoute by poiId");
        }
        return true;
    }

    /**
     * Calculate a driving route by POI IDs without a start point.
     *
     * @return always {@code true}; the calculation runs asynchronously
     */
    @Override
    public boolean calculateDriveRouteByPoiIdWithoutStart(String end, List<String> wayPoint, int strategy) {
        // A null start makes the background task use the current location from RouteDataStore.
        try {
            NaviPoi startp = null;
            NaviPoi endp = new NaviPoi(null, null, end);
            List<NaviPoi> listp = new ArrayList();
            if ((wayPoint != null) && (wayPoint.size() > 0)) {
                for (String p : wayPoint) {
                    listp.add(new NaviPoi(null, null, p));
                }
            }
            searchPoiIdAndCalculate(startp, endp, listp, strategy, null);
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "A8C", "calculateDriveRoute by poiId without start point");
        }
        return true;
    }

    /**
     * 上次实时交通更新时间。间隔最少需要10s。
     *
     * @param lastTrafficUpdateTime 设置上次更新时间
     */
    public void setLastTrafficUpdateTime(long lastTrafficUpdateTime) {
        // updateTrafficStatus compares the clock against this value, so it must be set after each
        // refresh for the 10 s throttle to apply.
        this.lastTrafficUpdateTime = lastTrafficUpdateTime;
    }

    /**
     * Build a PoiItem from a NaviPoi start point; falls back to the current
     * location when no start point is given.
     *
     * @param poi the start-point POI (coordinate or ID)
     * @return the PoiItem, or {@code null} on failure
     */
    private PoiItem getStartPoiItemInternal(NaviPoi poi) {
        PoiItem startPoi = null;
        try {
            // A start with an ID but no coordinate yields null here; it never falls back to the
            // current location, which is used only when the POI is null or has neither ID nor
            // coordinate.
            if (poi != null && (!TextUtils.isEmpty(poi.getPoiId()) || poi.getCoordinate() != null)) {
                if (poi != null && poi.getCoordinate() != null) {
                    LatLonPoint sNLP = new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate()
                            .longitude);
                    startPoi = new PoiItem(null, sNLP, poi.getName(), poi.getName());
                }
            } else {
                NaviLatLng start = RouteDataStore.getCurrentLocation();
                if (start != null) {
                    LatLonPoint sNLP = new LatLonPoint(start.getLatitude(), start.getLongitude());
                    // The current-location start gets a fixed display name, null ID and no
                    // coordinate lookup, so later conversion treats it as a plain coordinate.
                    startPoi = new PoiItem(null, sNLP, "我的位置", "我的位置");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getStartPoiItem");
        }
        return startPoi;
    }

    /**
     * Build a list of PoiItems for way-points from their IDs or coordinates.
     *
     * @param poiList   way-point list derived from the user
     * @param wayPoiMap cache map keyed by uppercase POI ID
     * @return list of PoiItems
     */
    private List<PoiItem> buildWayPoiItems(List<NaviPoi> poiList, Map<String, PoiItem> wayPoiMap) {
        try {
            List<PoiItem> list = new ArrayList();
            // Each way-point is looked up in the cache by uppercase ID first and, if absent,
            // rebuilt from its own coordinate.
            if (poiList != null) { for (int i = 0; i < poiList.size(); i++) {
                NaviPoi target = poiList.get(i);
                PoiItem wayPoi = null;
                if (target != null && !TextUtils.isEmpty(target.getPoiId())) {
                    wayPoi = (PoiItem) wayPoiMap.get(toUpperCaseId(target.getPoiId()));
                }
                if (wayPoi == null && target != null && target.getCoordinate() != null) {
                    LatLonPoint eNLP = new LatLonPoint(target.getCoordinate().latitude, target.getCoordinate()
                            .longitude);
                    wayPoi = new PoiItem(target.getPoiId(), eNLP, target.getName(), target.getName());
                }
                // Way-points that resolve neither way are dropped silently, so the returned list
                // can be shorter than the input without any error.
                if (wayPoi != null) { list.add(wayPoi); }
            } }
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "getWayPoiItem");
        }
        // Null only when an exception occurred; a null input list gives an empty list.
        return null;
    }


    /**
     * Resolve POI IDs via batch search, build PoiItems, and dispatch the
     * route calculation (or push-route) request.
     *
     * @param start    start NaviPoi (coordinate or ID)
     * @param end      end NaviPoi (coordinate or ID)
     * @param wayPoint list of way-point NaviPoi objects
     * @param strategy routing strategy
     * @param pushData optional push-route data bytes (may be {@code null})
     */
    private void searchPoiIdAndCalculate(final NaviPoi start, final NaviPoi end, final List<NaviPoi> wayPoint, final int strategy, byte[] pushData) {
        // These fields are set on the caller's thread before the task is queued, so a later call
        // overwrites them and the staleness check in the older task sees the change.
        this.startPoi = start;
        this.endPoi = end;
        this.wayPoiList = wayPoint;
        this.routeStrategy = strategy;
        this.pushData = pushData;


        TaskExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    List PoiIDs = new ArrayList();

                    // The start bearing comes from the start POI's direction; without a start it
                    // stays at the marker, meaning unknown.
                    float angle = 0.1111f;
                    if (start != null) {
                        angle = start.getDirection();
                        if (!TextUtils.isEmpty(start.getPoiId())) {
                            // Only IDs missing from the cache are searched, so repeated requests
                            // for the same POIs skip the search.
                            if (poiItemMap.get(toUpperCaseId(start.getPoiId())) == null) {
                                PoiIDs.add(start.getPoiId());
                            }
                        }
                    }
                    if ((end != null) && (!TextUtils.isEmpty(end.getPoiId()))) {
                        if (poiItemMap.get(toUpperCaseId(end.getPoiId())) == null) {
                            PoiIDs.add(end.getPoiId());
                        }
                    }
                    if ((wayPoint != null) && (wayPoint.size() > 0)) {
                        for (int i = 0; i < wayPoint.size(); i++) {
                            NaviPoi eNLP = (NaviPoi) wayPoint.get(i);
                            if ((eNLP != null) && (!TextUtils.isEmpty(eNLP.getPoiId()))) {
                                if (poiItemMap.get(toUpperCaseId(eNLP.getPoiId())) == null) {
                                    PoiIDs.add(eNLP.getPoiId());
                                }
                            }
                        }
                    }

                    AMapCalcRouteResult result = null;
                    // The search result is kept because it becomes the reported error if start or
                    // end cannot be resolved.
                    if (PoiIDs.size() > 0) {
                        result = NaviControl.this.batchSearchPoi(PoiIDs, poiItemMap);
                    }

                    PoiItem _startPoi = null;
                    String errorString = null;
                    // When the start has an ID but the cache lacks it, the error text is set,
                    // though a coordinate may still rescue the start below.
                    if ((start != null) && (!TextUtils.isEmpty(start.getPoiId()))) {
                        _startPoi = (PoiItem) poiItemMap.get(NaviControl.this.toUpperCaseId(start.getPoiId()));
                        if (_startPoi == null) {
                            errorString = "搜索结果失败，搜索的id为" + start.getPoiId();
                        }
                    }
                    // Falls back to the start's own coordinate, or to the current location when no
                    // start was given.
                    if (_startPoi == null) {
                        _startPoi = getStartPoiItemInternal(start);
                    }
                    if (_startPoi == null) {
                        // A failed search's result takes precedence; otherwise code 3 is reported
                        // with the error text, which is null when no ID was involved.
                        if (result == null) {
                            result = new AMapCalcRouteResult(3);
                            result.setErrorDetail(errorString);
                        }
                        notifyRouteError(result);
                        return;
                    }
                    PoiItem _endPoi = null;
                    // The end follows the same cache-then-coordinate order as the start, but there
                    // is no current-location fallback.
                    if ((end != null) && (!TextUtils.isEmpty(end.getPoiId()))) {
                        _endPoi = (PoiItem) poiItemMap.get(NaviControl.this.toUpperCaseId(end.getPoiId()));
                        if (_endPoi == null) {
                            errorString = "搜索结果失败，搜索的id为" + end.getPoiId();
                        }
                    }
                    if (_endPoi == null) {
                        _endPoi = getEndPoiItemInternal(end);
                    }
                    if (_endPoi == null) {
                        // Without an earlier search error the missing end is reported with code 6.
                        if (result == null) {
                            result = new AMapCalcRouteResult(6);
                            result.setErrorDetail(errorString);
                        }
                        notifyRouteError(result);
                        return;
                    }
                    List<PoiItem> _wayPoi = null;
                    if (wayPoint != null) {
                        // A null way-point list stays null and is passed on as such.
                        _wayPoi = buildWayPoiItems(wayPoint, poiItemMap);
                    }
                    // A newer request has replaced this one; drop the stale result.
                    if ((NaviControl.this.startPoi != start) || (NaviControl.this.wayPoiList != wayPoint)
                            || (NaviControl.this.endPoi != end) || (NaviControl.this.routeStrategy != strategy)
                            || (NaviControl.this.pushData != pushData)) {
                        // The check compares references, so even a new call with equal-valued
                        // arguments counts as newer and this task exits without any callback.
                        return;
                    }

                    // Push data picks the engine call; either engine refusal is reported with code
                    // 19 and the same detail text.
                    if (pushData == null) {
                        if (!calculateDriveRouteInternal(_startPoi, _endPoi, _wayPoi, strategy, angle)) {
                            result = new AMapCalcRouteResult(19);
                            result.setErrorDetail("引擎返回失败");
                            notifyRouteError(result);
                        }
                    } else if (!pushDriveRouteInternal(_startPoi, _endPoi, _wayPoi, strategy, angle, pushData)) {
                        result = new AMapCalcRouteResult(19);
                        result.setErrorDetail("引擎返回失败");
                        notifyRouteError(result);
                    }
                } catch (Throwable e) {
                    // Any unexpected failure in the task is reported with code 19, so the caller
                    // always gets a callback for errors caught here.
                    NaviSwitches.printException(e);
                    ErrorReporter.reportError(e, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
                    AMapCalcRouteResult result = new AMapCalcRouteResult(19);
                    result.setErrorDetail("引擎返回失败");
                    notifyRouteError(result);
                }
            }
        });
    }

    /**
     * Execute the actual drive-route calculation through the core manager.
     *
     * @param start    start PoiItem
     * @param end      end PoiItem
     * @param wayPoint list of way-point PoiItems
     * @param strategy routing strategy
     * @param angle    initial vehicle bearing, or 0.1111 if unknown
     * @return {@code true} if the core accepted the request
     */
    private boolean calculateDriveRouteInternal(PoiItem start, PoiItem end, List<PoiItem> wayPoint, int strategy, float angle) {
        boolean re = false;
        try {
            // Way-points are capped at 16 here as well, since the POI path does not trim them
            // earlier.
            if ((wayPoint != null) && (wayPoint.size() > 16)) {
                wayPoint = wayPoint.subList(0, 16);
            }

            RouteDataStore.setStrategy(strategy);
            RouteDataStore.setWayPoints(RouteDataConverter.fromPoiItemList(wayPoint));
            RouteDataStore.setStartPoints(RouteDataConverter.fromStartPoiItem(start,
                    TextUtils.isEmpty(start.getPoiId()) ? 1 : 2));
            RouteDataStore.setEndPoints(RouteDataConverter.fromEndPoiItem(end,
                    TextUtils.isEmpty(end.getPoiId()) ? 1 : 2));

            try {
                // The bearing is applied only when the start has no POI ID; an ID-based start
                // keeps whatever angle its conversion produced.
                if (TextUtils.isEmpty(start.getPoiId())) {
                    // The last-location fallback needs a guide manager; after destroy, a null
                    // guide manager throws into the catch and the route proceeds without an angle.
                    if (angle == 0.1111f && this.guideManager.lastLocation != null) {
                        NaviLatLng p4 = new NaviLatLng(RouteDataStore.getStartPoints()[0].latitude,
                                RouteDataStore.getStartPoints()[0].longitude);
                        if (NaviSwitches.getDistance(this.guideManager.lastLocation.getCoord(),
                                p4) < 100.0F) {
                            angle = this.guideManager.lastLocation.getBearing();
                        }
                    }
                    // A found bearing switches the start to type 0, replacing the type 1 set
                    // above.
                    if (angle != 0.1111f) {
                        RouteDataStore.getStartPoints()[0].angle = String.valueOf(angle);
                        RouteDataStore.getStartPoints()[0].type = 0;
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // Conversion reads the stored points back, so a non-numeric angle string fails in
            // toCorePoiInfo and is caught by the outer handler.
            CorePoiInfo sp = toCorePoiInfo(RouteDataStore.getStartPoints()[0]);
            CorePoiInfo ep = toCorePoiInfo(RouteDataStore.getEndPoints()[0]);

            List<CorePoiInfo> wayPoints = new ArrayList();
            POIInfo[] wl = RouteDataStore.getWayPoints();
            if (wl != null) { for (POIInfo poi : wl) {
                wayPoints.add(toCorePoiInfo(poi));
            } }

            // Stays false when no engine manager exists.
            if (this.coreManager != null) { re = this.coreManager.calculateDriveRoute(sp, ep, wayPoints, strategy); }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "calculateDriveRoute internal");
        }
        return re;
    }

    /**
     * Push-route variant of {@link #calculateDriveRouteInternal}.
     *
     * @param start    start PoiItem
     * @param end      end PoiItem
     * @param wayPoint list of way-point PoiItems
     * @param strategy routing strategy
     * @param angle    initial vehicle bearing
     * @param pushData push-route data bytes
     * @return {@code true} if the core accepted the request
     */
    private boolean pushDriveRouteInternal(PoiItem start, PoiItem end, List<PoiItem> wayPoint, int strategy, float angle, byte[] pushData) {
        boolean re = false;
        try {
            // Same trimming and storing steps as calculateDriveRouteInternal.
            if ((wayPoint != null) && (wayPoint.size() > 16)) {
                wayPoint = wayPoint.subList(0, 16);
            }
            RouteDataStore.setStrategy(strategy);
            RouteDataStore.setWayPoints(RouteDataConverter.fromPoiItemList(wayPoint));
            RouteDataStore.setStartPoints(RouteDataConverter.fromStartPoiItem(start,
                    TextUtils.isEmpty(start.getPoiId()) ? 1 : 2));
            RouteDataStore.setEndPoints(RouteDataConverter.fromEndPoiItem(end,
                    TextUtils.isEmpty(end.getPoiId()) ? 1 : 2));

            // A bearing is applied even when the start has a POI ID, but the start type is left as
            // stored and there is no last-location fallback.
            if (angle != 0.1111f) {
                RouteDataStore.getStartPoints()[0].angle = String.valueOf(angle);
            }
            CorePoiInfo sp = toCorePoiInfo(RouteDataStore.getStartPoints()[0]);
            CorePoiInfo ep = toCorePoiInfo(RouteDataStore.getEndPoints()[0]);
            List<CorePoiInfo> wayPoints = new ArrayList();
            POIInfo[] wl = RouteDataStore.getWayPoints();
            if (wl != null) { for (POIInfo poi : wl) {
                wayPoints.add(toCorePoiInfo(poi));
            } }
            if (this.coreManager != null) {
                // The push data bytes go to the engine with the converted points.
                re = this.coreManager.pushDriveRoute(pushData, sp, ep, wayPoints, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "A8C", "cdrp");
        }
        return re;
    }

    /**
     * Post a route-calculation error result back to the UI callback.
     *
     * @param result the error result to deliver
     */
    private void notifyRouteError(AMapCalcRouteResult result) {
        try {
            // Two messages are posted in order: 29 with the error code alone, then 41 with the
            // full result. Nothing is posted when there is no handler.
            if (getHandler() != null) {
                getHandler().obtainMessage(29, Integer.valueOf(result.getErrorCode())).sendToTarget();
                getHandler().obtainMessage(41, result).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "A8C", "callbackErrorCode");
        }
    }

    /**
     * Set the location provider.
     *
     * @param locationProvider the provider to use
     */
    public void setLocationProvider(LocationProvider locationProvider) {
        // Must be set before route calculation or startNavi for the bearing lookup and car-network
        // flag to use a provider.
        this.locationProvider = locationProvider;
    }

    /**
     * Position updates are accepted and ignored.
     */
    @Override
    public void onPositionUpdate(int i, double v, double v1) {

    }

    /**
     * Status changes are accepted and ignored.
     */
    @Override
    public void onNaviStatusChanged(final int status) {
    }

    /**
     * 设置导航模式是否为实时多路径导航。
     * @param flag true：实时多路径模式 false：非实时多路径模式
     */
    @Override
    public void setMultiPathsNaviMode(boolean flag) {
        // Unlike setMultiPathEnabled, this reaches the engine; nothing happens without an engine
        // manager.
        if (this.coreManager != null) {
            this.coreManager.setMultiPathsNaviMode(flag);
        }
    }

    /**
     * Convert an internal {@link POIInfo} into a {@link CorePoiInfo}
     * consumed by the navigation engine.
     *
     * @param poi the internal POI info
     * @return the converted CorePoiInfo
     */
    private CorePoiInfo toCorePoiInfo(POIInfo poi) {
        // Copies ID, coordinates, entry coordinates, type code, parent ID and name; the start
        // angle is set only when the stored angle string is non-empty, and a non-numeric string
        // throws NumberFormatException to the caller.
        CorePoiInfo info = new CorePoiInfo();
        info.mid = poi.poiID;
        info.locPoint = new NaviLatLng(poi.latitude, poi.longitude);
        info.enterLocPoint = new NaviLatLng(poi.naviLat, poi.naviLon);
        info.typeCode = poi.typeCode;
        info.parentID = poi.parentID;
        info.name = poi.name;
        if (!TextUtils.isEmpty(poi.angle)) { info.startAngle = Double.valueOf(poi.angle); }
        return info;
    }
    /**
     * 通知引擎，自定义语音播报。
     * @param soundInfo
     */
    public void playCustomTTS(SoundInfo soundInfo){
        // Forwarded only when the engine manager exists; nothing is queued otherwise.
        if (this.coreManager != null) {
            this.coreManager.playCustomTTS(soundInfo);
        }
    }

}
