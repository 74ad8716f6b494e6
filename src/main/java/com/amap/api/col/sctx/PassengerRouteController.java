/*
 * Drives the passenger side of a ride order: it polls a server for the driver's route and
 * position, draws them on an AMap map through a DriverMapController, and reports status and error
 * codes to a RouteCallback and, for route choice, to a SelectRouteListener. Work is split across
 * two HandlerThreads. The action handler runs outgoing requests (track polling, way-point uploads,
 * walk and drive planning, location uploads, route selection). The result handler receives
 * PassengerNetManager replies and updates shared fields such as routeData, driverPosition and
 * failCount. setOrderState drives phase changes, repeated failures switch to a locally planned
 * downgrade route, and track and way-point requests wait until setOrderProperty supplies an order
 * ID.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import unnamed.ApiHandler;
import unnamed.DriverOptions;
import unnamed.DriverPositionProvider;
import unnamed.ErrorCodes;
import unnamed.RouteCallback;
import unnamed.SelectRouteListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Instances are used from several threads: public setters run on the caller's thread, actions on
 * actionThread and replies on resultThread, and only four methods are synchronized on the
 * instance. Both threads are quit only by destroy.
 */
public class PassengerRouteController {
    /**
     * 最小获取位置间隔ms
     */
    public static int minRefreshIntervalMs = 3000;
    /**
     * 默认刷新司机位置时间间隔ms
     */
    public static int defaultRefreshIntervalMs = 10000;
    // 途经点、起终点变更超时时间ms
    public static int waypointUpdateTimeoutMs = 2 * 60 * 1000;

    // API请求返回的错误码
    private static final int SUCCESS = 0;
    // 上传用户选择路线给司机端成功
    private static final int SUCCESS_UPLOAD_ROUTE_TO_DRIVER = 3003;
    // 上传用户选择路线给司机端失败
    private static final int FAIL_UPLOAD_ROUTE_TO_DRIVER = 3004;

    // 地图对象
    public AMap aMap;
    // 乘客端Option
    public DriverOptions routeOptions;

    // 司机位置提供者
    public DriverPositionProvider driverPositionProvider;
    /**
     * Counts track replies that gave no usable route: a phase mismatch, error code 2001, or fewer
     * than two route points before any multi-point route has arrived. checkRouteDowngrade compares
     * it with maxRetryCount, and exitRouteDowngrade resets it to 0.
     */
    public int failCount = 0;

    // 乘客上车点
    public LatLng startPoint;
    // 乘客下车点
    public LatLng destPoint;
    /**
     * Order phase set by setOrderState. 0 drops track replies and walk-route requests; 1 and 3 get
     * traffic and downgrade handling; 2 clears the route; 3 allows way-point and destination
     * changes; 4 ends polling and location updates; 5 prefers the driver position from
     * driverPositionProvider over the server.
     */
    public int orderState;
    // 用户信息
    public UserInfo userInfo;

    /**
     * Empty until setOrderProperty; requestRouteTrack and uploadWayPoints do nothing while it is
     * empty, and destroy uses it as the preference key it removes.
     */
    public String orderId = "";
    /**
     * 1 marks a carpool order: the passenger's own UserInfo supplies start and end, its status is
     * checked instead of the reply's, and start, destination and way-point changes are refused.
     */
    public int orderType = 0;

    /**
     * Non-null only while location updates are registered; the register and unregister methods use
     * null as the registered flag.
     */
    public LocationProvider2 locationHelper;

    // 最大重试次数
    public int maxRetryCount = 10;
    public RouteCallback routeCallback;

    /**
     * Time of the last driver position change. It is set from the parsed positionTime of each
     * reply, or to the current time by checkDriverPositionIsUpdate while below 1000. It is used to
     * drop stale pushes and to time how long the driver has stood still.
     */
    public long routeStartTime;
    /**
     * Latest passenger position; start of walk routes and included in route-switch pushes.
     */
    public LatLng userLocation;
    /**
     * Last location actually queued for upload; the upload throttle measures from its own time.
     */
    public Inner_3dMap_location lastLocation;
    /**
     * Driver position from the latest reply or from driverPositionProvider; downgrade route
     * planning starts from it and routeCallback receives it.
     */
    public LatLng driverPosition;
    // 是否已经获取到有效的路线
    public boolean hasMultiRoute = false;
    // 是否处于路线降级模式
    public boolean routeDowngraded = false;
    // 路径绘制器
    public DriverMapController routeOverlay = null;

    /**
     * Position from the last reply that moved the driver; a reply matching it and
     * lastDriverAccuracy counts as no movement.
     */
    public LatLng lastDriverPosition = null;
    /**
     * Holds the driver bearing of the last reply that changed position, compared with the next
     * reply's bearing.
     */
    public float lastDriverAccuracy = 0.0F;
    /**
     * How long the driver may keep the same position and bearing before
     * checkDriverPositionIsUpdate shows downgrade mode and asks driverPositionProvider;
     * setDriverPositionTimeout keeps it at 30 s or more.
     */
    public long driverPositionTimeoutMs = 2 * 60 * 1000;
    /**
     * Delay between repeated local driver-route plans (message 1010) while downgraded;
     * setRouteRefreshInterval keeps it at 10 s or more.
     */
    public long routeRefreshIntervalMs = 60000L;
    public Context context;
    /**
     * Cached data for the main map (route points, traffic, driver position and bearing, phase);
     * replies merge into it and every redraw of routeOverlay reads it. destroy sets it to null.
     */
    public MatchTarget routeData;
    // 选路使用的路线数据
    public MatchTarget selectRouteData;

    /**
     * When positive, overrides the interval value sent with each track query (see
     * getRouteTrackInterval).
     */
    public long customPollIntervalMs;
    /**
     * Time of the last refresh of the selectable routes; refreshSelectRoute refuses another within
     * 6 s of it.
     */
    public long lastSelectRefreshTime;

    // 只有一条路线时的默认路线Id.
    public final String defaultRouteId = "select_route_only_one_000001";
    // 当前路线的默认名字.
    public final String currentRouteLabel = "当前路线";
    /**
     * First alternative's ID after the last route update; in phase 3 selectRoute treats choosing
     * it again as a duplicate. Reset to defaultRouteId when phase 3 begins.
     */
    public String selectedRouteId = defaultRouteId;
    /**
     * Route highlighted on the selection map, set by switchRoute or a tapped segment;
     * updateSelectRoute reapplies it whenever it differs from defaultRouteId.
     */
    public String currentRouteId = defaultRouteId;
    /**
     * Runs on resultThread and is handed to PassengerNetManager as the receiver of its replies.
     */
    public PassengerHandler resultHandler;

    // 选路状态：1 选路中，-1 已停止
    public int selectRouteStatus = 0;
    // 推送选路结果的监听
    public SelectRouteListener selectRouteListener = null;
    public AMap selectMap;
    /**
     * Overlay on selectMap, created by initSelectRouteView and destroyed by stopSelectRoute or
     * destroy.
     */
    public DriverMapController selectRouteOverlay;
    /**
     * Sends all network requests; its replies come back through resultHandler.
     */
    public PassengerNetManager requestManager;
    // 选路页面是否与当前页面使用同一个地图
    public boolean sameMapAsSelectPage = false;
    /**
     * Used whenever a stored track time is empty, and restored to both track times after a carpool
     * phase mismatch.
     */
    public final String defaultTimestamp = "19700101000000";
    // 轨迹查询目标时间起点
    public String trackStartTime = "19700101000000";
    /**
     * End time for the next track query, advanced from the traffic end time of replies that carry
     * traffic data.
     */
    public String trackEndTime = "19700101000000";
    /**
     * Time of the last alternative-route update; when it parses larger than trackStartTime it
     * becomes the start of the next track query.
     */
    public String lastRouteTrackTime = "19700101000000";
    /**
     * Track polling period. Volatile because setRefreshInterval may write it on the caller's
     * thread while the action thread reads it to reschedule message 1001. Phase changes to 1 or 3
     * and way-point uploads lower it to minRefreshIntervalMs until the next main-route update
     * restores the configured value.
     */
    public volatile int refreshIntervalMs = defaultRefreshIntervalMs;
    /**
     * Raw positionTime of the last reply that carried one.
     */
    public String routeTimestamp;
    /**
     * Gap between the last two parsed position times, passed to drawRouteAnimated as its final
     * argument; 10000 before any reply.
     */
    public int distanceDelta = 10000;
    public ActionThread actionThread;
    public ActionHandler actionHandler;
    public ResultThread resultThread;
    public RouteChangeListener overlayListener;
    /**
     * Stages locally requested start, end and way points, which uploadWayPoints compares with the
     * current values.
     */
    public WayPointManager wayPointManager;
    /**
     * Way points confirmed by the server, or, for carpool orders, the other passengers' pickups
     * and drop-offs lying ahead; drawn as way-point markers.
     */
    public List<WayPoint> sharedPassengers = new ArrayList<>();
    /**
     * Way points requested through setWayPoints; null makes uploadWayPoints clear the staged list.
     */
    public List<LatLng> wayPoints = new ArrayList<>();
    public int maxWayPoints = 200;
    /**
     * Reused buffer for the walking polyline from userLocation to the pickup point.
     */
    public List<LatLng> walkPathPoints;
    // 是否绘制本地步行路线
    public boolean isWalkRouteEnabled = false;
    // 途经点变更后是否需要恢复司机位置刷新间隔
    public boolean needRefreshPosition = false;
    // 变更途经点起始时间戳
    public long routeRefreshStartTime = -1L;
    // 变更目的地起始时间戳
    public long destChangeStartTime = -1L;
    // 变更上车点起始时间戳
    public long startChangeStartTime = -1L;
    // 是否加载完成过路线数据.
    public boolean routeUpdated = false;
    // 延时请求刷新任务
    public boolean pendingRefresh = false;

    // 选路使用的Option
    public DriverOptions selectRouteOptions = null;

    /**
     * Created lazily by the default info window adapter and then reused for every marker.
     */
    public SCTXInfoWindow infoWindow;

    /**
     * Set once a locally planned drive route is drawn; endRouteDowngrade only clears the overlay
     * and reports leaving downgrade while it is set.
     */
    public boolean routeDrawn = false;
    /**
     * Ensures only one route-switch push (message 1008) follows successful uploads of a route
     * chosen before pickup; selectRoute clears it for each new choice in phases 1 and 2.
     */
    public boolean pushSent = false;
    // 选路地图的边距
    public int paddingLeft = 100;
    public int paddingTop = 100;
    public int paddingRight = 100;
    public int paddingBottom = 100;

    /**
     * 乘客定位监听
     */
    public LocationProvider2.DriverPositionListener locationListener = new LocationProvider2.DriverPositionListener() {
        // Time of the last walk-route request, limiting them to one per 60 s.
        public long lastPollTime;

        @Override
        public void onLocationChanged(Inner_3dMap_location location) {
            // Every update refreshes the user marker first; uploads and walk-route requests are
            // then gated separately below.
            userLocation = new LatLng(
                    location.getLatitude(),
                    location.getLongitude());
            if (routeOverlay != null) {
                routeOverlay.setUserLocation(userLocation);
            }
            // Uploads need the option on, phase 1 or 2, and an accuracy of 200 or less, so a
            // location reporting accuracy 350 is never sent.
            boolean needUpload = (routeOptions != null ? routeOptions.isUploadLocationEnabled() : false)
                    && (orderState == 1 || orderState == 2)
                    && location.getAccuracy() <= 200.0F;
            // Throttled by the locations' own times: with the last upload at 10000 and a new
            // location at 12000, the gap of 2000 is below the default 3000 and nothing is sent.
            // Posting replaces any upload still queued.
            if (needUpload) {
                // 上送用户位置
                if ((lastLocation == null ||
                        location.getTime() - lastLocation.getTime() >=
                                minRefreshIntervalMs)) {
                    postDelayedMessage(1006, 0L, location);
                    // Updated only when an upload is queued, so the throttle counts from the last
                    // sent location.
                    lastLocation = location;
                }
            }
            // No walk routes without an active order.
            if (orderState == 0) {
                return;
            }
            // Walk routes are requested only in phases 1 and 2 with a known pickup point, at most
            // once per 60 s, each as message 1005 after 100 ms.
            if (isWalkRouteEnabled &&
                    startPoint != null &&
                    orderState <= 2) {
                if (startPoint != null &&
                        System.currentTimeMillis() - lastPollTime > 60 * 1000) {
                    // 请求步行路线
                    postDelayedEmptyMessage(1005, 100L);
                    lastPollTime = System.currentTimeMillis();
                }
            }
        }
    };

    /**
     * A missing DriverOptions is replaced by a default one; the main overlay exists only when a
     * map is passed, and setMap can add one later.
     */
    public PassengerRouteController(Context context, AMap aMap, DriverOptions routeOptions) {
        if (context != null) {
            // 只保存application对象
            this.context = context.getApplicationContext();
        }
        this.aMap = aMap;
        if (routeOptions == null) {
            this.routeOptions = new DriverOptions();
        } else {
            this.routeOptions = routeOptions;
        }
        if (this.aMap != null) {
            if (this.routeOptions.getInfoWindowAdapter() != null) {
                this.aMap.setInfoWindowAdapter(this.routeOptions.getInfoWindowAdapter());
            } else {
                // 使用默认的InfoWindow
                this.aMap.setInfoWindowAdapter(new InfoWindowAdapter());
            }
            // startPoint and destPoint are still null here; initOrderProperty later moves the
            // overlay's markers.
            routeOverlay = new DriverMapController(this.context, this.aMap, this.routeOptions, startPoint, destPoint, null, false);
        }
        // Only a positive configured interval replaces the 10 s default.
        if (this.routeOptions.getIntervalRefreshDriverPosition() > 0) {
            this.refreshIntervalMs = this.routeOptions.getIntervalRefreshDriverPosition();
        }
        // Must run before setResultHandler below, because it creates resultHandler; otherwise null
        // would be handed to the network manager.
        initHandlers();
        overlayListener = new RouteChangeListener();
        requestManager = new PassengerNetManager(this.context);
        requestManager.setResultHandler(resultHandler);
        requestManager.init(this.context);
        if (routeData == null) {
            routeData = new MatchTarget();
        }
        if (selectRouteData == null) {
            selectRouteData = new MatchTarget();
        }
        wayPointManager = new WayPointManager();
    }

    /**
     * HandlerThread.getLooper blocks until each thread has prepared its looper, so both handlers
     * exist when this returns; ActionThread initializes logging in onLooperPrepared before its
     * first message runs.
     */
    private void initHandlers() {
        actionThread = new ActionThread("PassengerActionThread");
        actionThread.start();
        actionHandler = new ActionHandler(actionThread.getLooper());
        resultThread = new ResultThread("PassengerResultThread");
        resultThread.start();
        resultHandler = new PassengerHandler(resultThread.getLooper());
    }

    /**
     *  停止轮询定时器
     */
    private void stopRouteTimer() {
        // Cancels only the pending track poll; other queued actions stay.
        try {
            if (actionHandler != null) {
                actionHandler.removeMessages(1001);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, PassengerRouteController.class.getSimpleName(), "cancelLoadRouteTrackTimer");
        }
    }

    /**
     * Fallback when walk planning gives no path: a two-point line from the user to the pickup
     * point. Without both positions and an overlay nothing is drawn.
     */
    private void drawStraightRoute() {
        if (userLocation != null && startPoint != null && routeOverlay != null) {
            if (walkPathPoints == null) {
                walkPathPoints = new ArrayList<LatLng>();
            }
            walkPathPoints.clear();
            walkPathPoints.add(userLocation);
            walkPathPoints.add(startPoint);
            routeOverlay.drawWalkRoute(walkPathPoints);
        }
    }


    /**
     * 结束路线降级
     */
    private void endRouteDowngrade() {
        // Acts only after handleDriveRouteResult drew a local route: reports code 1003, clears
        // that route and shows the route projection again.
        if (routeDrawn) {
            SctxLogger.warn(false, orderId, "结束路线降级。");
            notifyError(1003, false);
            routeDrawn = false;
            if (routeOverlay != null) {
                routeOverlay.clearRoute();
                // 路线投影可见
                routeOverlay.setRouteProjectionVisible(true);
            }
        }
    }

    /**
     * 进入路线降级模式
     */
    private void enterRouteDowngrade() {
        // Second and later calls while downgraded only redraw the cached routeData at the current
        // driver position, without animation.
        if (routeDowngraded) {
            if (routeOverlay != null) {
                // 使用缓存数据进行引导
                routeData.setDriverPosition(driverPosition);
                routeOverlay.drawRoute(routeData, false, false, false);
            }
            return;
        }
        // 进入路线降级模式
        if (routeOverlay != null) {
            routeOverlay.setDowngradeMode(true);
        }

        // The flag is set only when the action handler exists, since the 1010 loop that plans
        // local routes runs on it; sending 1010 starts requestDriverRoute at once.
        if (actionHandler != null) {
            SctxLogger.warn(false, orderId, "连续" + maxRetryCount + "次没有获取到路线数据，进入路线降级模式！");
            notifyError(1002, false);
            actionHandler.sendEmptyMessage(1010);
            routeDowngraded = true;
        }
    }


    /**
     * 退出路线降级
     */
    private void exitRouteDowngrade() {
        // Resets all downgrade state (overlay mode, pending 1010 plan, failCount, flag), then
        // removes any locally drawn route through endRouteDowngrade.
        if (routeOverlay != null) {
            routeOverlay.setDowngradeMode(false);
        }
        if (actionHandler != null) {
            actionHandler.removeMessages(1010);
        }
        failCount = 0;
        routeDowngraded = false;
        endRouteDowngrade();
    }

    /**
     * 降级模式下请求司机到上车点或目的地的路线，并定时重复
     */
    private void requestDriverRoute() {
        // Plans from driverPosition to the pickup point in phase 1 or to the destination in phase
        // 3; other phases plan nothing but still reschedule. Each run queues the next after
        // routeRefreshIntervalMs until exitRouteDowngrade removes it.
        if (orderState == 1) {
            requestManager.planRoute(driverPosition, startPoint, true);
        }
        if (orderState == 3) {
            // 终点为目的地
            requestManager.planRoute(driverPosition, destPoint, true);
        }
        if (actionHandler != null) {
            actionHandler.sendEmptyMessageDelayed(1010, routeRefreshIntervalMs);
        }
    }

    /**
     * Chooses the interval sent with track queries: a positive customPollIntervalMs wins;
     * otherwise the value stored under orderId in amap_sctx_config, defaulting to routeData's
     * state start time; a stored value of 0 or less also falls back to that start time.
     */
    private long getRouteTrackInterval() {
        if (customPollIntervalMs > 0L) {
            return customPollIntervalMs;
        }
        long interval = Long.parseLong(String.valueOf(PrefsUtil.get(context,
                "amap_sctx_config",
                orderId,
                Long.valueOf(routeData.getStateStartTime()))));
        if (interval > 0L) {
            return interval;
        }
        return routeData.getStateStartTime();
    }

    /**
     * Body of the polling loop (action message 1001). In phase 5 a provider position replaces the
     * request: the cached route is cleared, the driver alone is drawn and the next poll queued.
     * Otherwise the track is requested and the next poll queued after refreshIntervalMs only below
     * phase 4, so phase 5 without a provider position polls once and stops.
     */
    private void refreshRouteInfo() {
        try {
            // 离线状态下通过回调获取司机位置
            if (orderState == 5) {
                LatLng driverPosition = getDriverPosition();
                if (driverPosition != null) {
                    SctxLogger.warn(false, orderId, "乘客端处于离线状态，" + " 通过回调获取司机位置！ " + driverPosition.toString());
                    routeData.clearRoute();
                    routeData.setDriverPosition(driverPosition);
                    if (routeOverlay != null) {
                        drawRoutes(routeData, false, false);
                    }
                    postDelayedEmptyMessage(1001, refreshIntervalMs);
                    return;
                }
            }
            requestRouteTrack();
            if (orderState < 4) {
                // 间隔固定时间后,继续轮询
                postDelayedEmptyMessage(1001, refreshIntervalMs);
            }
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "refreshRouteInfo", "", e);
        }
    }

    /**
     * 上传途经点及起终点的变更
     */
    private synchronized void uploadWayPoints() {
        // Runs for action message 1003. Each staged change is reported (1004 way points, 1011
        // start, 1005 destination) and its start time stamped so checkWayPointsUpdate can confirm
        // or time it out. The update request is sent even when nothing changed; unchanged parts
        // are not assigned in the builder.
        try {
            if (requestManager == null) {
                return;
            }
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            if (wayPointManager == null) {
                return;
            }
            WayPointsBuilder wayPointsBuilder = new WayPointsBuilder();
            // 标识本地是否发生路线点位改变
            boolean wayPointChanged = false;

            List<LatLng> wayPointList = wayPointManager.getWayPoints();
            // A null wayPoints means clearing: a non-empty staged list is emptied and counted as a
            // change.
            if (wayPoints == null) {
                if (wayPointList.size() > 0) {
                    wayPointList.clear();
                    wayPointChanged = true;
                }
            } else {
                if (!SctxUtil.isSameList(wayPointList, wayPoints)) {
                    // 列表发生变化
                    wayPointManager.setWayPoints(wayPoints);
                    wayPointChanged = true;
                }
            }
            if (wayPointChanged) {
                // 改变中间路点
                notifyError(1004, false);
                wayPointsBuilder.wayPoints = wayPointManager.getWayPoints();
                routeRefreshStartTime = System.currentTimeMillis();
            }

            boolean valueChanged = false;
            // 处理起点
            LatLng startPoint = wayPointManager.getStartPoint();
            // Without a staged start the current pickup point is sent; a staged point equal to it
            // counts as no change.
            if (startPoint == null) {
                startPoint = this.startPoint;
            } else {
                if (!startPoint.equals(this.startPoint)) {
                    startChangeStartTime = System.currentTimeMillis();
                    // 修改上车点
                    notifyError(1011, false);
                    valueChanged = true;
                }
            }
            // 处理目的地
            LatLng destPoint = wayPointManager.getEndPoint();
            if (destPoint == null) {
                destPoint = this.destPoint;
            } else {
                if (!destPoint.equals(this.destPoint)) {
                    destChangeStartTime = System.currentTimeMillis();
                    // 修改目的地
                    notifyError(1005, false);
                    valueChanged = true;
                }
            }

            List<LatLng> resetWayPointList = null;
            // When either end changed, both are sent as a two-element list, start first.
            if (valueChanged) {
                resetWayPointList = new ArrayList<LatLng>();
                resetWayPointList.add(startPoint);
                resetWayPointList.add(destPoint);
                wayPointsBuilder.endPoints = resetWayPointList;
            }

            wayPointsBuilder.orderId = orderId;
            wayPointsBuilder.mode = 0;
            WayPointsParam wayPointsParam = new WayPointsParam(wayPointsBuilder);
            requestManager.updateWayPoints(wayPointsParam);
            // Polls at the minimum interval until the next main-route update; needRefreshPosition
            // lets processRouteResult restore the configured interval, and requestRefresh polls at
            // once.
            refreshIntervalMs = minRefreshIntervalMs;
            needRefreshPosition = true;
            requestRefresh();
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "uploadWayPoints", "", e);
        }
    }

    /**
     * Result message 1000: polls immediately if a deferral from result message 1001 is pending and
     * a phase is set, then clears the flag so one deferral gives one poll.
     */
    private void handlePendingRefresh() {
        if (pendingRefresh && orderState > 0) {
            postDelayedEmptyMessage(1001, 0L);
            pendingRefresh = false;
        }
    }

    /**
     * 延迟刷新路线
     */
    private void schedulePendingRefresh() {
        // 是否延迟刷新
        pendingRefresh = true;
        // The 200 ms poll replaces any queued poll, so the regular interval restarts from it.
        postDelayedEmptyMessage(1001, 200L);
    }

    /**
     * Result message 1002. With a route already loaded the queued poll moves to 30 s from now,
     * since the push carried the driver position; otherwise the poll schedule is left alone and
     * the reason is logged.
     */
    private void onPushEvent() {
        if (routeUpdated && routeData != null && routeData.getRoutePoints() != null && routeData.getRoutePoints().size() > 0) {
            // 推迟本地轮询
            if (SctxLogger.debugEnabled) {
                SctxLogger.debug("onPushEvent push 下发了司机位置，清除本地轮询请求", new boolean[]{false});
            }
            postDelayedEmptyMessage(1001, 30000L);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("收到司机位置更新push，但是不移除本地轮询请求，原因为:");
            if (!routeUpdated) {
                builder.append("isRouteRequestSuccessed 为false");
            } else {
                builder.append("没有路线点！");
            }
            SctxLogger.warn(false, orderId, builder.toString());
        }
    }

    // 重置路线请求状态并刷新
    private void resetRouteRequestState() {
        // Result message 1004: until a route loads again onPushEvent no longer delays polling; the
        // poll runs after 200 ms.
        routeUpdated = false;
        postDelayedEmptyMessage(1001, 200L);
    }

    /**
     * Needs a map from setSelectRouteMap. Each call replaces the selection options with a fresh
     * clone of routeOptions carrying the selection padding; the overlay is built once and reports
     * taps to overlayListener.
     */
    private void initSelectRouteView() {
        if (selectMap == null) {
            return;
        }
        if (routeOptions != null) {
            if (selectRouteOptions != null) {
                // 以前的selectRouteOption释放掉
                selectRouteOptions.release();
                selectRouteOptions = null;
            }
            if (selectRouteOptions == null) {
                selectRouteOptions = routeOptions.clone();
                selectRouteOptions.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
        if (selectRouteOverlay == null) {
            selectRouteOverlay = new DriverMapController(
                    context,
                    selectMap,
                    selectRouteOptions,
                    startPoint,
                    destPoint,
                    overlayListener,
                    false);
            selectRouteOverlay.setSelectRouteMode(true);
        }
    }

    /**
     * 请求行前备选路线算路
     */
    private void uploadOrderInfo() {
        // Action message 1007: asks the network manager for alternative routes between the pickup
        // point and destination.
        if (requestManager != null) {
            RouteCalcParams routeCalcParams = new RouteCalcParams(startPoint, destPoint);
            routeCalcParams.setOrderId(orderId);
            requestManager.calcRouteForSelect(routeCalcParams);
        }
    }

    /**
     * 请求用户到上车点的步行路线
     */
    private void requestWalkRoute() {
        // Action message 1005: plans a walk from userLocation to the pickup point; the false flag
        // differs from the drive plans sent in downgrade mode.
        if (requestManager != null) {
            requestManager.planRoute(userLocation, startPoint, false);
        }
    }

    /**
     * Looks up the text for the code; the boolean sends it to selectRouteListener when true,
     * routeCallback when false.
     */
    private void notifyError(int methodName, boolean methodClassName) {
        onError2(methodName, ErrorCodes.getMessage(methodName), methodClassName);
    }

    /**
     * Exceptions from listener code are caught and logged so the calling handler flow continues.
     */
    private void onError2(int throwMessage, String throwFunName, boolean throwable) {
        try {
            if (throwable) {
                // 此路回调为多备选路线的反馈报错回复
                if (selectRouteListener != null) {
                    selectRouteListener.onError(throwMessage, throwFunName);
                }
            } else {
                if (routeCallback != null) {
                    routeCallback.onError(throwMessage, throwFunName);
                }
            }
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "onError2", "", e);
        }
    }

    /**
     * 处理行前算路返回结果
     */
    public void processSelectResult(Bundle bundle) {
        // Result message 2002. Returned paths are stored in selectRouteData as phase-1
        // alternatives without a driver, drawn in multi-route mode and passed to the listener as
        // NaviPathInfo; the refresh time is recorded only when some path converts. Codes other
        // than 0 and 10000 still draw the paths but are then reported as 3002; a reply without
        // paths changes nothing.
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(RouteCalcData.class.getClassLoader());
        RouteCalcResult callBackBundle = bundle.getParcelable("p_result");
        RouteCalcData calcResultData = (RouteCalcData) callBackBundle.data;
        int errorCode = callBackBundle.errorCode;
        if (calcResultData != null && calcResultData.paths != null) {
            if (selectRouteData != null) {
                selectRouteData.setOrderState(1);
                selectRouteData.setAlternativeRoutes(calcResultData.paths);
                selectRouteData.setDriverPosition((LatLng) null);
            }
            // Controller层覆盖物绘制
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setMultiRouteMode(true);
                selectRouteOverlay.drawSelectRoute(selectRouteData, true, false, false, true);
            }
            List<NaviPathInfo> naviPathInfoList = SctxUtil.toNaviPathInfos(calcResultData.paths);
            if (selectRouteListener != null) {
                try {
                    selectRouteListener.onSelectRoutesUpdated(naviPathInfoList);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // 记录选路刷新时间
            if (naviPathInfoList != null && naviPathInfoList.size() > 0) {
                lastSelectRefreshTime = System.currentTimeMillis();
            }
            if (errorCode != SUCCESS && errorCode != 10000) {
                if (selectRouteListener != null) {
                    SctxLogger.error(false, orderId, "PassengerRouteController", "processSelectResult", "乘客端，行前算路失败！" + "errorCode:" + 3002, null);
                    notifyError(3002, true);
                }
            }
        }
    }


    /**
     * 处理路线上传给司机端的结果
     */
    public void processUploadRouteToDriverResult(int errorCode, String message) {
        // Shared by result messages 2003 and 2004. Codes 0 and 10000 are success, reported as
        // 3003, anything else as 3004, both to selectRouteListener. In phases 0 to 2 the first
        // success also posts action message 1008 so the driver side is pushed; pushSent blocks a
        // second push until selectRoute clears it.
        if (SctxLogger.debugEnabled) {
            SctxLogger.debug("processUploadRouteToDriverResult, errorCode：" + errorCode + ", message:" + message, new boolean[]{false});
        }
        boolean isSuccess = false;
        if (errorCode == SUCCESS || errorCode == 10000) {
            isSuccess = true;
            SctxLogger.info(false, orderId, "乘客端，推送选择路线到司机端成功");
        } else {
            SctxLogger.warn(false, orderId, "乘客端，推送选择路线到司机端失败！错误码：" + errorCode);
        }
        int errorType = isSuccess ? SUCCESS_UPLOAD_ROUTE_TO_DRIVER : FAIL_UPLOAD_ROUTE_TO_DRIVER;
        // 只有行前上传路线给司机端成功后，发送push消息，把路线变化通知给司机端
        if (orderState <= 2 && isSuccess && !pushSent) {
            pushSent = true;
            SctxLogger.info(false, orderId, "乘客端，行前，上传路线给司机端，成功后，发送push消息，通知司机端更新路线");
            postDelayedMessage(1008, 0L, "");
        }
        notifyError(errorType, true);
    }

    /**
     * 司机端反馈的选路结果
     */
    public void handleSelectRouteFeedback(Bundle bundle) {
        // Result message 1003: the parcelled RoutePoint's type and address go unchanged to
        // selectRouteListener as code and message.
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(RoutePoint.class.getClassLoader());
        RoutePoint pushInfoArrayList = bundle.getParcelable("p_result");
        if (pushInfoArrayList != null) {
            SctxLogger.info(false, orderId, "乘客端，收到司机端反馈选路结果，" + "errorCode:" + pushInfoArrayList.getType() + ", detail:" + pushInfoArrayList.getAddress());
            onError2(pushInfoArrayList.getType(), pushInfoArrayList.getAddress(), true);
        } else {
            SctxLogger.warn(false, orderId, "乘客端，收到司机端反馈的选路结果，内容为空！！！");
        }
    }

    public void zoomToSpan() {
        if (routeOverlay != null) {
            routeOverlay.zoomToSpan();
        }
    }

    /**
     * 变更上车点
     *
     * @param position
     */
    public void changeStartPoint(LatLng position) {
        // Allowed only for non-carpool orders in phase 1 with a non-null point. The point is only
        // staged here; uploadWayPoints sends it 100 ms later and checkWayPointsUpdate reports the
        // outcome.
        if (orderType == 1) {
            SctxLogger.warn(false, orderId, "PassengerRouteController拼车单无法变更上车点！！！");
            return;
        }
        // 上车点更改限制
        if (orderState != 1) {
            SctxLogger.warn(false, orderId, "当前状态为：" + orderState + ", 无法变更上车点！！");
            return;
        }
        if (position == null) {
            SctxLogger.warn(false, orderId, "上车点为空，无法变更上车点！！");
            return;
        }
        SctxLogger.info(false, orderId, "变更上车点：" + position.toString());
        if (wayPointManager != null) {
            wayPointManager.setStartPoint(position);
            postDelayedEmptyMessage(1003, 100L);
        }
    }


    public void setAutoZoomEnabled(boolean enable) {
        if (routeOptions != null) {
            routeOptions.setAutoZoomEnabled(enable);
        }
        if (routeOverlay != null) {
            routeOverlay.setAutoZoomEnabled(enable);
        }
    }


    /**
     * 是否上传乘客位置
     *
     * @param visible
     */
    public void setUploadLocationEnabled(boolean visible) {
        if (routeOptions != null) {
            routeOptions.setUploadLocationEnabled(visible);
        }
        // Turning uploads off also drops a queued upload; turning them on applies from the next
        // qualifying location.
        if (!visible && actionHandler != null) {
            actionHandler.removeMessages(1006);
        }
    }

    /**
     * 行程中的路线前进
     *
     * @param distance
     */
    public void setRouteProgress(int distance) {
        if (routeOverlay != null) {
            routeOverlay.setRouteProgress(distance);
        }
    }

    /**
     * 处理步行路线规划结果
     */
    private void handleWalkRouteResult(Bundle bundle) {
        // Result message 2001. Ignored once walk routes are off or the order is past phase 2; a
        // missing result draws the straight-line fallback.
        if (!isWalkRouteEnabled) {
            return;
        }
        if (orderState > 2) {
            return;
        }

        WalkRouteResult result = null;
        if (bundle != null) {
            bundle.setClassLoader(WalkRouteResult.class.getClassLoader());
            result = bundle.getParcelable("p_result");
        }
        if (result != null) {
            handleLocalWalkRoute(result);
        } else {
            drawStraightRoute();
        }
    }

    /**
     * 设置路线回调。
     *
     * @param clickListener 回调接口的实现对象。
     */
    public void setRouteCallback(RouteCallback clickListener) {
        routeCallback = clickListener;
    }

    public void setDisplayType(int type) {
        if (routeOverlay != null) {
            routeOverlay.setDisplayType(type);
        }
    }

    public void setDisplayMode(int prevControl) {
        if (routeOverlay != null) {
            routeOverlay.setDisplayType(prevControl);
        }
    }

    public long getRouteStartTime() {
        return routeStartTime;
    }

    public int getOrderState() {
        return orderState;
    }


    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getDestPoint() {
        return destPoint;
    }


    /**
     * 开启乘客选择路线功能
     */
    public void startPassengerSelectRoute() {
        // Does nothing while already selecting. Resetting lastSelectRefreshTime to 0 lets the
        // first refreshSelectRoute pass the 6 s limit.
        if (selectRouteStatus == 1) {
            return;
        }
        SctxLogger.info(false, orderId, "startPassengerSelectRoute 开始选路");
        selectRouteStatus = 1;
        changeSelectRouteStatus(true);
        lastSelectRefreshTime = 0L;
        initSelectRouteView();
        refreshSelectRoute();
    }

    /**
     * 刷新备选路径
     */
    public void refreshSelectRoute() {
        // Refreshes are at least 6 s apart: with the last one 4 s ago the call is refused and 3011
        // is reported when a listener exists.
        if (System.currentTimeMillis() - lastSelectRefreshTime
                < 6 * 1000) {
            SctxLogger.warn(false, orderId, "refreshSelectRoute 刷新路线过于频繁!不执行刷新。");
            if (selectRouteListener != null) {
                notifyError(3011, true);
            }
            return;
        }
        int state = orderState;
        // Phases 0 to 2 request fresh alternatives on the action thread; phase 3 polls the driver
        // track and meanwhile redraws the cached alternatives in single-route mode.
        if (state >= 0 && state <= 2) {
            SctxLogger.info(false, orderId, "乘客端，刷新路线，行前，请求算路");
            // 请求行前算路
            postDelayedMessage(1007, 0L, Integer.valueOf(state));
        } else if (state == 3) {
            // 行中直接拉取司机端路线
            SctxLogger.info(false, orderId, "乘客端，刷新路线，行中，拉取司机端路线");
            requestRefresh();
            if (selectRouteData != null && selectRouteData.getAlternativeRoutes() != null) {
                List<NaviPathInfo> naviPathInfoList = SctxUtil.toNaviPathInfos(selectRouteData.getAlternativeRoutes());
                try {
                    if (selectRouteListener != null) {
                        selectRouteListener.onSelectRoutesUpdated(naviPathInfoList);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (selectRouteOverlay != null) {
                    selectRouteOverlay.setMultiRouteMode(false);
                    selectRouteOverlay.setEndPoint(destPoint);
                    selectRouteOverlay.drawRoute(selectRouteData, true, false, false);
                    // Only counts as a refresh when the selection overlay drew.
                    lastSelectRefreshTime = System.currentTimeMillis();
                }
            }
        } else {
            SctxLogger.warn(false, orderId, "乘客端，刷新路线，订单状态为：" + state + ", 不执行操作");
        }

    }

    /**
     * 停止乘客选择路线功能
     */
    public void stopSelectRoute() {
        // Acts only while selecting; status -1 lets a later start run again, currentRouteId
        // returns to the default, and the overlay is destroyed for initSelectRouteView to rebuild.
        if (selectRouteStatus == 1) {
            SctxLogger.info(false, orderId, "停止选路");
            changeSelectRouteStatus(false);
            selectRouteStatus = -1;
            currentRouteId = defaultRouteId;
            destroySelectRouteOverlay();
        }
    }


    public void destroySelectRouteOverlay() {
        if (selectRouteOverlay != null) {
            selectRouteOverlay.destroy();
            selectRouteOverlay = null;
        }
    }

    public void zoomToSelectRoutes() {
        if (selectRouteOverlay != null) {
            selectRouteOverlay.zoomToRoutes();
        }
    }

    /**
     * These marker getters return null while there is no main overlay, that is, without a map.
     */
    public Marker getStartPointMarker() {
        if (routeOverlay != null) {
            return routeOverlay.getStartPointMarker();
        }
        return null;
    }

    public BasePointOverlay getDriverOverlay() {
        if (routeOverlay != null) {
            return routeOverlay.getDriverOverlay();
        }
        return null;
    }

    public Marker getEndPointMarker() {
        if (routeOverlay != null) {
            return routeOverlay.getEndPointMarker();
        }
        return null;
    }


    /**
     * http请求结果处理方法
     *
     * @param resultInfo
     */
    private void handleResultInfo(Bundle resultInfo) {
        // Result message 1005: forwards an HTTP status code and content to routeCallback.onError;
        // nothing happens without a callback.
        if (routeCallback == null) {
            return;
        }
        if (resultInfo == null) {
            return;
        }
        resultInfo.setClassLoader(ResultInfo.class.getClassLoader());
        ResultInfo httpCodeResult = resultInfo.getParcelable("p_result");
        routeCallback.onError(
                httpCodeResult.getStatusCode(),
                httpCodeResult.getContent());
    }

    private void changeSelectRouteStatus(boolean isEnable) {
        // Only touches the main overlay when the selection page shares its map (see checkSameMap).
        if (sameMapAsSelectPage && routeOverlay != null) {
            if (SctxLogger.debugEnabled) {
                SctxLogger.debug("changeSelectRouteStatus, isSelectEnable:" + isEnable, new boolean[]{false});
            }
            if (isEnable) {
                routeOverlay.enableSelectRoute();
            } else {
                routeOverlay.disableSelectRoute();
            }
        }
    }

    /**
     * Tears down in order: overlay and location updates, the poll timer, the network manager, both
     * handler threads (queued messages removed before each looper quits), the stored track
     * interval, then selection state. One try covers all steps, so an exception skips the rest,
     * but SctxLogger.release always runs last.
     */
    public void destroy() {
        try {
            SctxLogger.info(false, orderId, "destroy");
            if (aMap != null && routeOverlay != null) {
                routeOverlay.destroy();
                routeOverlay = null;
            }
            if (locationHelper != null) {
                locationHelper.destroy();
            }
            stopRouteTimer();

            // 清理数据
            routeData = null;
            routeOptions = null;

            if (requestManager != null) {
                requestManager.destroy();
                requestManager = null;
            }
            // 移除消息
            if (actionHandler != null) {
                actionHandler.removeCallbacksAndMessages(null);
            }
            actionHandler = null;
            if (actionThread != null) {
                try {
                    actionThread.getLooper().quit();
                    actionThread = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
            }
            resultHandler = null;
            if (resultThread != null) {
                try {
                    resultThread.getLooper().quit();
                    resultThread = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // 移除订单记录的时间戳
            PrefsUtil.remove(context, "amap_sctx_config", orderId);

            stopSelectRoute();
            selectRouteListener = null;
            if (selectRouteOptions != null) {
                selectRouteOptions.release();
                selectRouteOptions = null;
            }
            selectRouteData = null;
            routeCallback = null;
            driverPositionProvider = null;
            context = null;
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "destroy", "destroy 发生异常", e);
        }
        SctxLogger.release();
    }

    public void setRouteRefreshInterval(int interval) {
        // Takes seconds and stores milliseconds with a 10 s floor: 5 gives 10000, 30 gives 30000.
        this.routeRefreshIntervalMs = Math.max(10000, interval * 1000);
    }

    public void setDriverPositionTimeout(int timeOut) {
        // Takes seconds with a 30 s floor: 10 gives 30000, 90 gives 90000.
        this.driverPositionTimeoutMs = Math.max(30 * 1000, timeOut * 1000);
    }

    public void setRefreshInterval(int refreshTime) {
        // Takes milliseconds with minRefreshIntervalMs as floor: 1000 gives 3000 under the
        // default. Also stored in routeOptions, where processRouteResult restores the interval
        // from.
        this.refreshIntervalMs = Math.max(minRefreshIntervalMs, refreshTime);
        if (routeOptions != null) {
            routeOptions.setIntervalRefreshDriverPosition(refreshIntervalMs);
        }
    }

    public void setMaxRetryCount(int requestCount) {
        // Negative counts become 0, and 0 turns downgrade off (see checkRouteDowngrade).
        this.maxRetryCount = Math.max(0, requestCount);
    }

    private void registerLocationListener() {
        // Registers once; further calls while registered do nothing.
        if (locationHelper == null) {
            this.locationHelper = LocationProvider2.getInstance(context);
            if (this.locationHelper != null) {
                this.locationHelper.addListener(locationListener);
                this.locationHelper.start();
            }
        }
    }

    private void unregisterLocationListener() {
        // Stops updates and clears the helper so a later register starts afresh.
        if (locationHelper != null) {
            this.locationHelper.removeListener(locationListener);
            locationHelper.stop();
            locationHelper = null;
        }
    }

    /**
     * 获取订单轨迹
     */
    private synchronized void requestRouteTrack() {
        try {
            if (requestManager == null) {
                return;
            }
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            SctxLogger.info(false, orderId, "乘客端，主动请求司机路线数据");
            // 获取路线信息
            String queryDate = trackStartTime;
            // The window starts at trackStartTime (the default when empty) and moves to
            // lastRouteTrackTime when that parses larger; both are 14-digit numbers compared with
            // Long.parseLong. The end is trackEndTime, defaulted when empty.
            if (SctxUtil.isEmpty(trackStartTime)) {
                queryDate = defaultTimestamp;
            }
            if (!SctxUtil.isEmpty(lastRouteTrackTime) &&
                    Long.parseLong(lastRouteTrackTime) > Long.parseLong(queryDate)) {
                queryDate = lastRouteTrackTime;
            }
            if (SctxUtil.isEmpty(trackEndTime)) {
                trackEndTime = defaultTimestamp;
            }
            TrackQueryParams param = new TrackQueryParams(
                    orderId,
                    orderType,
                    queryDate,
                    trackEndTime,
                    getRouteTrackInterval(),
                    routeOptions.getTrackQueryMode(),
                    orderState);
            // The user ID is attached as extra data when a UserInfo is set, as it is for carpool
            // orders.
            if (userInfo != null) {
                param.setExtra(userInfo.getUserId());
            }
            requestManager.queryRouteTrack(param);
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "getRouteTrack");
        }
    }

    private LatLng getDriverPosition() {
        if (driverPositionProvider != null) {
            return driverPositionProvider.getDriverPosition();
        }
        return null;
    }

    /**
     * Result message 2000, the main path for track replies. It updates the driver position, may
     * divert into downgrade mode, then merges route, way points, traffic and alternatives into
     * routeData and redraws. Early returns (phase 0, downgrade, stale push, phase mismatch, no
     * route or driver change) skip the final onError2, which otherwise reports the reply code,
     * success included, to routeCallback.
     */
    private void processRouteResult(Bundle bundle) {
        try {
            if (orderState == 0) {
                return;
            }
            if (bundle == null) {
                return;
            }
            bundle.setClassLoader(TrackQueryResult.class.getClassLoader());
            TrackQueryResult trackQueryResult = bundle.getParcelable("p_result");
            int errorCode = trackQueryResult.code;
            String errorInfo = ErrorCodes.getMessage(errorCode);
            int version = trackQueryResult.dataVersion;
            OrderInfo2 result = trackQueryResult.trackData;
            if (routeData == null) {
                routeData = new MatchTarget();
            }
            // Runs before the downgrade check so the callback gets the driver position even when
            // this reply leads into downgrade mode.
            boolean isDriverPointUpdate = checkDriverPositionIsUpdate(result, errorCode);
            if (isDriverPointUpdate) {
                // 位置回调
                if (routeCallback != null && driverPosition != null) {
                    routeCallback.onDriverPositionChange(driverPosition);
                }
            }
            // 需要检查是否进入降级模式
            if (checkRouteDowngrade(result)) {
                // 进入降级模式
                return;
            }
            if (errorCode == SUCCESS && result != null) {
                // A reply with no route points, dataVersion 1 and a position time not newer than
                // routeStartTime is treated as an old push and dropped.
                if (SctxUtil.isEmptyList(result.routePoints) && version == 1
                        && SctxUtil.parseTime(result.positionTime) <= routeStartTime) {
                    SctxLogger.warn(false, orderId, "push 来源位置过时！丢弃");
                    return;
                }
                if (!SctxUtil.isEmpty(result.positionTime)) {
                    routeTimestamp = result.positionTime;
                    long time = SctxUtil.parseTime(routeTimestamp);
                    // With position times 5000 and then 8000, distanceDelta becomes 3000 and
                    // routeStartTime 8000.
                    distanceDelta = (int) (time - routeStartTime);
                    routeStartTime = time;
                }
                // For ordinary orders a reply in another phase empties the route and counts as a
                // failure; the local phase stays.
                if (orderType == 0 && result.getOrderStatus() != orderState) {
                    SctxLogger.warn(false, orderId, "processRouteResult 订单状态不匹配！"
                            + "currentState:" + orderState
                            + ",resultOrderStatus:" + result.getOrderStatus());
                    handleStateMismatch(result.getOrderStatus(), result);
                    failCount++;
                    return;
                }
                boolean isRouteUpdate = updateOverlayWhenRouteIsReturn(result);
                // A carpool phase comes from the passenger's own entry, which handleCarpoolUsers
                // has just updated, so this check must follow updateOverlayWhenRouteIsReturn. On
                // mismatch both track times reset so the next query starts over.
                if (orderType == 1
                        && userInfo != null
                        && userInfo.getOrderStatus() != orderState) {
                    SctxLogger.warn(false, orderId, "processRouteResult " +
                            "拼车订单, 订单状态不匹配！" + "currentState:" + orderState
                            + ", userState:" + userInfo.getOrderStatus());
                    handleStateMismatch(userInfo.getOrderStatus(), result);
                    trackStartTime = defaultTimestamp;
                    trackEndTime = defaultTimestamp;
                    failCount++;
                    return;
                }
                // A route of at least two points records that one has been received and leaves
                // downgrade mode; before that, each reply without one counts toward maxRetryCount.
                if (result.routePoints != null && result.routePoints.size() > 1) {
                    hasMultiRoute = true;
                    exitRouteDowngrade();
                } else {
                    if (!hasMultiRoute) {
                        failCount++;
                    }
                }
                checkWayPointsUpdate(result.wayPointsResult);
                routeData.setRemainingDistance(result.remainingDistance);
                routeData.setRemainingTime(result.remainingTime);

                // 更新路况
                boolean isTrafficUpdate = updateTrafficIfNeeded(result);

                // 备选路线更新
                boolean isNaviPathUpdate = updateBackupRoutes(result);

                boolean isNeedUpdateSelectRoute;
                // The selection view updates when the driver moved, alternatives arrived or the
                // main route changed; its polylines redraw only for the last two.
                if (!isDriverPointUpdate && !isNaviPathUpdate && !isRouteUpdate) {
                    isNeedUpdateSelectRoute = false;
                } else {
                    isNeedUpdateSelectRoute = true;
                }
                if (SctxLogger.debugEnabled) {
                    SctxLogger.debug("乘客端，请求司机路线信息结果, isDriverPositionUpdate:" + isDriverPointUpdate + ", isTrafficUpdate:" + isTrafficUpdate + ", isNaviPathUpdate:" + isNaviPathUpdate + ", isNeedUpdateSelectRoute:" + isNeedUpdateSelectRoute + ", ", new boolean[]{false});
                }
                if (isNeedUpdateSelectRoute) {
                    try {
                        if (selectRouteData != null) {
                            selectRouteData.setDriverPosition(result.driverPosition);
                            selectRouteData.setDriverBearing(result.driverBearing);
                        }
                        boolean needUpdatePolyline = isNaviPathUpdate || isRouteUpdate;
                        if (SctxLogger.debugEnabled) {
                            SctxLogger.debug("乘客端，请求司机路线信息结果， " +
                                    "更新多备选：" + needUpdatePolyline, new boolean[]{false});
                        }
                        updateSelectRoute(routeData, needUpdatePolyline);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                // With neither a route change nor driver movement only traffic colors may refresh;
                // nothing else is redrawn.
                if (!isRouteUpdate && !isDriverPointUpdate) {
                    if (isTrafficUpdate) {
                        SctxLogger.info(false, orderId, "更新路况");
                        if (routeOverlay != null) {
                            routeOverlay.updateTraffic(routeData.getTrafficSegments());
                        }
                    }
                    return;
                }
                routeData.setDriverBearing(result.driverBearing);
                // 等客状态，清空路线
                if (routeData.getOrderState() == 2) {
                    SctxLogger.info(false, orderId, "等客状态，清空路线！");
                    // routeData's phase was taken from the reply in
                    // updateOverlayWhenRouteIsReturn, and phase 2 keeps no route.
                    routeData.clearRoute();
                }
                // 路线数据更新。
                boolean hasArrived = (result.remainingDistance < 50) ? true : false;
                // hasArrived is true when the remaining distance is below 50: 49 counts, 50 does
                // not.
                drawRoutes(routeData, isRouteUpdate, hasArrived);
                // Restores the configured poll interval after the faster polling of a phase or
                // way-point change, but only once the main route has been replaced.
                if (needRefreshPosition && isRouteUpdate) {
                    refreshIntervalMs = (routeOptions == null) ? defaultRefreshIntervalMs : routeOptions.getIntervalRefreshDriverPosition();
                    needRefreshPosition = false;
                }
                // 剩余里程信息
                if (result.routePoints != null && result.routePoints.size() > 0) {
                    routeData.setTotalDistance(result.totalDistance);
                    routeData.setTotalTime(result.totalTime);
                }
                if (routeCallback != null) {
                    try {
                        // Reported only while routeData holds route points; this call passes 0 as
                        // its second and third arguments.
                        if (routeData.getRoutePoints() != null && routeData.getRoutePoints().size() > 0) {
                            routeCallback.onRouteStatusChange(orderState, 0.0F, 0L, result.remainingDistance, result.remainingTime);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                showDriverInfoWindow(result);
            } else {
                String failMessage = "请求路线信息，result 为空！";
                // Code 2001 counts toward the downgrade threshold; other failures only log.
                if (errorCode != SUCCESS) {
                    failMessage = "请求路线信息失败！错误码：" + errorCode;
                    if (errorCode == 2001) {
                        failCount++;
                        failMessage = "请求路线信息失败！订单不存在！";
                    }
                }
                SctxLogger.warn(false, orderId, failMessage);
            }
            onError2(errorCode, errorInfo, false);
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "processRouteResult", "", e);
        }
    }

    public void setPassedRouteVisible(boolean isVisible) {
        if (routeOptions != null) {
            routeOptions.setPassedRouteVisible(isVisible);
        }
        if (routeOverlay != null) {
            routeOverlay.setPassedRouteVisible(isVisible);
        }
    }


    /**
     * Decides whether this reply goes to downgrade mode instead of normal processing. Only phases
     * 1 and 3 qualify, and only until a multi-point route is received, which a later switch to
     * phase 1 or 3 resets. With maxRetryCount 10 and failCount 10 it enters downgrade, unless
     * already downgraded and this reply brings at least two route points, which are then processed
     * normally.
     */
    private boolean checkRouteDowngrade(OrderInfo2 orderInfo) {
        if (orderState != 1 &&
                orderState != 3) {
            // 行前和等客不需要走降级
            return false;
        }
        if (hasMultiRoute) {
            // 不需要走降级
            return false;
        }
        int retryCount = maxRetryCount;
        if (retryCount <= 0) {
            // 不进入降级逻辑
            SctxLogger.warn(false, orderId, "设置的获取轨迹失败重试的次数为： " + maxRetryCount + "次，不进入降级模式！");
            if (routeDowngraded) {
                // 结束降级
                exitRouteDowngrade();
            }
            return false;
        }
        if (failCount >= retryCount) {
            // 如果已经降级，且本次刷新获得了路线，则临时放过
            if (orderInfo != null) {
                List<LatLng> points = orderInfo.routePoints;
                if (points != null && points.size() > 1 && routeDowngraded) {
                    SctxLogger.info(false, orderId, "降级模式下获取到路线信息，临时放过");
                    return false;
                }
            }
            // 进入降级逻辑
            enterRouteDowngrade();
            return true;
        }
        return false;
    }

    public void setSelectRouteListener(SelectRouteListener callback) {
        selectRouteListener = callback;
    }

    /**
     * Installed by the constructor when routeOptions has no adapter: one SCTXInfoWindow is reused
     * for every marker and handed routeData's distance and its estimated time divided by 60 and
     * truncated, so 150 becomes 2.
     */
    private class InfoWindowAdapter implements AMap.ImageInfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = new SCTXInfoWindow(context);
            }
            if (routeData != null) {
                infoWindow.a(routeData.getDistance(),
                        (long) (routeData.getEstimatedTime() / 60.0), 0.0F);
            }
            return infoWindow;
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

    private class ActionThread extends HandlerThread {

        public ActionThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            // Logging and DriverInitializer are set up on this thread before any queued action
            // runs.
            try {
                super.onLooperPrepared();
                SctxLogger.init(context);
                DriverInitializer.init(context);
                SctxLogger.info(false, "", "乘客端初始化");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // A Throwable escaping a handler ends the loop and is printed instead of reaching
                // the uncaught-exception handler.
                super.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class ResultThread extends HandlerThread {

        public ResultThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches what values posted through postDelayedMessage and the 1010 downgrade loop to one
     * action method each; unknown values are ignored.
     */
    private class ActionHandler extends Handler {
        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    refreshRouteInfo();
                    break;
                case 1003:
                    uploadWayPoints();
                    break;
                case 1005:
                    requestWalkRoute();
                    break;
                case 1006:
                    uploadUserLocation(orderId, (Inner_3dMap_location) msg.obj);
                    break;
                case 1007:
                    uploadOrderInfo();
                    break;
                case 1008:
                    // 通知司机端切换选择路线
                    pushRouteSelection((String) msg.obj);
                    break;
                case 1009:
                    // 上传选中路线
                    uploadSelectedRoute((String) msg.obj);
                    break;
                case 1010:
                    requestDriverRoute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives replies on resultThread; bundled results are read from msg.getData under the key
     * p_result. The same what numbers mean different things than on ActionHandler.
     */
    private class PassengerHandler extends Handler {
        public PassengerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1000:
                    handlePendingRefresh();
                    break;
                case 1001:
                    schedulePendingRefresh();
                    break;
                case 1002:
                    onPushEvent();
                    break;
                case 1003:
                    handleSelectRouteFeedback(msg.getData());
                    break;
                case 1004:
                    resetRouteRequestState();
                    break;
                case 1005:
                    handleResultInfo(msg.getData());
                    break;
                default:
                    switch (what) {
                        case 2000:
                            processRouteResult(msg.getData());
                            break;
                        case 2001:
                            handleWalkRouteResult(msg.getData());
                            break;
                        case 2002:
                            processSelectResult(msg.getData());
                            break;
                        case 2003:
                            handleUploadRouteResult(msg.getData());
                            break;
                        case 2004:
                            handlePushResult(msg.getData());
                            break;
                        case 2005:
                            handleDriveRouteResult(msg.getData());
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * The selection overlay calls this for a tapped route: its ID becomes currentRouteId and the
     * route is forwarded; nothing is uploaded here.
     */
    private class RouteChangeListener implements RouteSegmentClickListener {
        @Override
        public void onSegmentSelected(RoutePath selectRoute) {
            if (selectRoute != null) {
                currentRouteId = selectRoute.getRouteId();
                if (selectRouteListener != null) {
                    selectRouteListener.onRouteSelected(selectRoute);
                }
            }
        }
    }


    /**
     * Returns whether driverPosition is to be treated as new. Without a reply, only code 2001 with
     * a provider position counts; in phase 5 any provider position wins. Otherwise a reply with
     * the last position and bearing counts as unchanged until driverPositionTimeoutMs has passed
     * since routeStartTime; then downgrade mode shows and, if a provider exists, its position,
     * even null, is taken and reported as new.
     */
    private boolean checkDriverPositionIsUpdate(OrderInfo2 orderInfo, int code) {
        if (orderInfo == null) {
            if (code == 2001) {
                driverPosition = getDriverPosition();
                if (driverPosition != null) {
                    return true;
                }
            }
            return false;
        }
        // 离线状态通过回调获取司机位置
        if (orderState == 5) {
            driverPosition = getDriverPosition();
            if (driverPosition != null) {
                return true;
            }
        }
        routeData.resetDriverState();
        LatLng newDriverPosition;
        if (SctxUtil.isSamePosition(lastDriverPosition, orderInfo.driverPosition)
                && orderInfo.getDriverBearing() == lastDriverAccuracy) {
            // 记录更新轨迹的时间
            if (routeStartTime < 1000L) {
                // Below 1000 no time was recorded yet, so the still period starts now.
                routeStartTime = System.currentTimeMillis();
            }
            // With the default 120000 timeout and 60000 ms since the last change, this returns
            // false.
            if (System.currentTimeMillis() - routeStartTime <= driverPositionTimeoutMs) {
                return false;
            }
            if (routeOverlay != null) {
                routeOverlay.setDowngradeMode(true);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("司机位置不变超过");
            builder.append(driverPositionTimeoutMs / 1000L);
            builder.append("秒");
            builder.append("!");
            if (driverPositionProvider == null) {
                // 不进入降级模式
                builder.append("无法使用降级策略获取!!");
                SctxLogger.warn(false, orderId, "checkDriverPostionIsUpdate " + builder.toString());
                builder.delete(0, builder.length());
                return false;
            }
            newDriverPosition = driverPositionProvider.getDriverPosition();
            builder.append("使用降级策略获取位置，");
            if (newDriverPosition != null) {
                builder.append("位置信息：");
                builder.append(newDriverPosition.toString());
            } else {
                builder.append("位置信息为空！！");
            }
            SctxLogger.warn(false, orderId, "checkDriverPostionIsUpdate " + builder.toString());
            builder.delete(0, builder.length());
        } else {
            newDriverPosition = orderInfo.driverPosition;
            lastDriverPosition = newDriverPosition;
            lastDriverAccuracy = orderInfo.driverBearing;
            // Movement restores normal display unless the retry-count downgrade is active.
            if (routeOverlay != null && !routeDowngraded) {
                routeOverlay.setDowngradeMode(false);
            }
        }
        driverPosition = newDriverPosition;
        routeData.setDriverPosition(newDriverPosition);
        return true;
    }

    /**
     * Any alternatives list in the reply, even empty, replaces routeData's and counts as an
     * update; alternativeRoutesTime advances lastRouteTrackTime.
     */
    private boolean updateBackupRoutes(OrderInfo2 orderInfo) {
        boolean isOrderChanged = false;
        if (orderInfo.alternativeRoutes != null) {
            if (!SctxUtil.isEmpty(orderInfo.alternativeRoutesTime)) {
                lastRouteTrackTime = orderInfo.alternativeRoutesTime;
            }
            routeData.setAlternativeRoutes(orderInfo.alternativeRoutes);
            isOrderChanged = true;
        }
        return isOrderChanged;
    }

    /**
     * Returns true when the main route was replaced. It needs at least two points; ordinary orders
     * apply it only when trackStartTime (just taken from the reply when present) is not below
     * trackUpdateTime, both parsed as numbers, so 20 versus 10 applies and 10 versus 20 skips,
     * while carpool orders always apply it. Either a main-route or an alternatives update sets
     * routeUpdated.
     */
    private boolean updateOverlayWhenRouteIsReturn(OrderInfo2 orderInfo) {
        if (orderType == 0) {
            routeData.setOrderState(orderInfo.getOrderStatus());
        }

        // 主路线是否更新
        boolean isNaviPathUpdate = false;
        if (orderInfo.routePoints != null && orderInfo.routePoints.size() > 1) {
            if (!SctxUtil.isEmpty(orderInfo.trackStartTime)) {
                trackStartTime = orderInfo.trackStartTime;
            }
            String trackEndTime1 = defaultTimestamp;
            if (!SctxUtil.isEmpty(orderInfo.trackUpdateTime)) {
                trackEndTime1 = orderInfo.trackUpdateTime;
            }
            double tempStartTime = Double.parseDouble(trackStartTime);
            double tempEndTime = Double.parseDouble(trackEndTime1);
            if (orderType == 1 || tempStartTime >= tempEndTime) {
                SctxLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 路线更新");
                routeUpdated = true;
                if (orderType == 1) {
                    List<UserInfo> users = orderInfo.users;
                    if (users != null && users.size() > 0) {
                        handleCarpoolUsers(orderInfo, users);
                    }
                } else {
                    updateRouteFromResult(orderInfo);
                }
                isNaviPathUpdate = true;
            } else {
                SctxLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 不需要更新路线！！！");
            }
        } else {
            if (SctxLogger.debugEnabled) {
                SctxLogger.debug("updateOverlayWhenRouteIsReturn 主路线没有更新！！！", new boolean[]{false});
            }
        }
        if (orderInfo.alternativeRoutes != null && orderInfo.alternativeRoutes.size() > 0) {
            SctxLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 备选路线更新");
            routeUpdated = true;
        }
        return isNaviPathUpdate;
    }

    /**
     * First finds the passenger's own entry, copies its way-point indices and status and cuts its
     * part of the shared route. Then marks other passengers' pickups and drop-offs before the own
     * index (pickup index in phase 1, drop-off otherwise): with own index 40, a pickup at 25 is
     * marked and a drop-off at 60 is not, and index 0 never is. Without an own entry the route is
     * cleared and no markers are set.
     */
    private void handleCarpoolUsers(OrderInfo2 orderInfo, List<UserInfo> orderPoolList) {
        // 途经点 list
        if (sharedPassengers == null) {
            sharedPassengers = new ArrayList<WayPoint>();
        }
        boolean effectivePassengerId = false;
        for (UserInfo passengerInfo : orderPoolList) {
            if (passengerInfo.getUserId().equals(userInfo.getUserId())) {
                // 更新上下车标记
                userInfo.setStartWayPointIndex(passengerInfo.getStartWayPointIndex());
                userInfo.setEndWayPointIndex(passengerInfo.getEndWayPointIndex());
                userInfo.setOrderStatus(passengerInfo.getOrderStatus());
                // 我自己的状态
                routeData.setOrderState(passengerInfo.getOrderStatus());
                // 生成我自己的路线
                List<LatLng> mainRoute = SctxUtil.extractUserRoute(orderInfo.routePoints, userInfo, orderState);
                if (mainRoute != null) {
                    routeData.setRoutePoints(mainRoute);
                }
                effectivePassengerId = true;
                break;
            }
        }
        // 解析其他用户的信息
        int startPoint;
        int endPoint;
        sharedPassengers.clear();
        List<LatLng> mainRoute = orderInfo.routePoints;
        for (UserInfo userInfo : orderPoolList) {
            if (userInfo.getUserId().equals(this.userInfo.getUserId())) {
                continue;
            }
            int currentIndex;
            // The loop variable shadows the field, so the passenger's own indices are read through
            // this.userInfo.
            if (orderState == 1) {
                currentIndex = this.userInfo.getStartWayPointIndex();
            } else {
                currentIndex = this.userInfo.getEndWayPointIndex();
            }
            // 其他用户 起点和终点索引
            startPoint = userInfo.getStartWayPointIndex();
            if (startPoint > 0 && startPoint < currentIndex) {
                WayPoint wayPoint = new WayPoint(0, userInfo.getUserId(), mainRoute.get(startPoint), startPoint);
                wayPoint.setStatus(1);
                sharedPassengers.add(wayPoint);
            }
            endPoint = userInfo.getEndWayPointIndex();
            if (endPoint > 0 && endPoint < currentIndex) {
                WayPoint wayPoint = new WayPoint(1, userInfo.getUserId(), mainRoute.get(endPoint), endPoint);
                wayPoint.setStatus(1);
                sharedPassengers.add(wayPoint);
            }
        }
        if (!effectivePassengerId) {
            if (routeOverlay != null) {
                routeOverlay.clearRoute();
            }
            routeData.clearRoute();
        } else {
            if (routeOverlay != null) {
                routeOverlay.setWayPointMarkers(sharedPassengers);
            }
        }
    }

    /**
     * Empties the route but keeps the driver and the local phase, zeroes the reply's remaining
     * distance and time, reports 2003 and passes the reply's driver position on. The overlay is
     * redrawn only after a multi-point route has been seen.
     */
    private void handleStateMismatch(int orderState, OrderInfo2 orderInfo) {
        // 状态不匹配，清空数据
        routeData.setRoutePoints(new ArrayList<LatLng>());
        routeData.setDriverPosition(driverPosition);
        routeData.setOrderState(this.orderState);
        if (routeOverlay != null && hasMultiRoute) {
            routeOverlay.clearRoute();
            routeOverlay.drawRoute(routeData, false, false, false);
        }
        orderInfo.remainingDistance = 0;
        orderInfo.remainingTime = 0;
        if (routeCallback != null) {
            notifyError(2003, false);
            LatLng position = orderInfo.driverPosition;
            if (position != null) {
                routeCallback.onDriverPositionChange(position);
            }
        }
    }

    /**
     * Synchronized like uploadWayPoints, requestRouteTrack and setWayPoints, so drawing does not
     * interleave with them.
     */
    private synchronized void drawRoutes(MatchTarget mapData, boolean isRouteChange, boolean hasArrived) {
        if (SctxLogger.debugEnabled) {
            SctxLogger.debug("drawRoutes, isRouteUpdate:" + isRouteChange + ", hasArrived:" + hasArrived, new boolean[]{false});
        }
        if (routeOverlay != null) {
            routeOverlay.drawRouteAnimated(mapData, isRouteChange, false, hasArrived, false,
                    distanceDelta);
        }
    }

    /**
     * 处理轨迹
     */
    private void updateRouteFromResult(OrderInfo2 result) {
        // A reply status of 0 or less keeps the route only in phase 3 or when a destination is
        // known; otherwise routeData's route is emptied. In both branches the extra route is
        // attached only in phase 3 and only when non-empty; a positive status also records
        // routeUpdateTime when present.
        if (result.getOrderStatus() <= 0) {
            routeData.setExtraRoute(null);
            if (orderState != 3 && destPoint == null) {
                routeData.setRoutePoints(new ArrayList<LatLng>());
            } else {
                routeData.setRoutePoints(result.routePoints);
                if (orderState == 3) {
                    List<LatLng> extraRoute = result.extraRoute;
                    if (extraRoute != null &&
                            extraRoute.size() > 0) {
                        routeData.setExtraRoute(result.extraRoute);
                    }
                }
            }
        } else {
            routeData.setRoutePoints(result.routePoints);
            // 设置路线 更新时间
            if (!SctxUtil.isEmpty(result.routeUpdateTime)) {
                routeData.setRouteUpdateTime(Long.parseLong(result.routeUpdateTime));
            }
            routeData.setExtraRoute(null);
            if (orderState == 3) {
                List<LatLng> extraRoute = result.extraRoute;
                if (extraRoute != null &&
                        extraRoute.size() > 0) {
                    routeData.setExtraRoute(result.extraRoute);
                }
            }
        }
    }

    /**
     * 设置订单状态
     */
    public void setOrderState(int state) {
        // Stores the phase, syncs selectRouteData and runs the matching handler; 5 just polls, and
        // 0 or unknown values only store the phase. Handler errors are logged, not thrown.
        SctxLogger.info(false, orderId, "PassengerRouteController 修改订单状态: " + state);
        orderState = state;
        if (selectRouteData != null) {
            selectRouteData.setOrderState(orderState);
        }
        // Entering phase 3 forgets earlier route choices.
        if (orderState == 3) {
            selectedRouteId = defaultRouteId;
            currentRouteId = defaultRouteId;
        }
        try {
            switch (orderState) {
                case 1:
                    onOrderPending();
                    break;
                case 2:
                    onOrderWaiting();
                    break;
                case 3:
                    onOrderInProgress();
                    break;
                case 4:
                    onOrderFinished();
                    break;
                case 5:
                    requestRefresh();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "setOrderState", "setOrderState 发生异常", e);
        }
    }


    /**
     * Must be set before startPassengerSelectRoute, which builds the selection overlay only when a
     * map exists.
     */
    public void setSelectRouteMap(AMap map) {
        this.selectMap = map;
        checkSameMap(selectMap);
    }

    /**
     * Only highlights the route while selecting; selectRoute is what informs the driver side.
     */
    public void switchRoute(String newRouteId) {
        if (selectRouteStatus == 1) {
            SctxLogger.info(false, orderId, "切换路线：" + newRouteId);
            currentRouteId = newRouteId;
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setSelectedRoute(newRouteId);
            }
        }
    }

    /**
     * Kept for the next selection options clone and applied at once to existing options and
     * overlay.
     */
    public void setSelectRoutePadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        if (selectRouteOptions != null) {
            selectRouteOptions.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (selectRouteOverlay != null) {
            selectRouteOverlay.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Result message 2003; an empty bundle or reply is ignored.
     */
    private void handleUploadRouteResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(ApiResponse.class.getClassLoader());
        ApiResponse pushInfo = (ApiResponse) bundle.getParcelable("p_result");
        if (pushInfo == null) {
            return;
        }
        processUploadRouteToDriverResult(pushInfo.errorCode, pushInfo.message);
    }

    /**
     * Result message 2004; parsing errors are printed and dropped.
     */
    private void handlePushResult(Bundle bundle) {
        try {
            if (bundle == null) {
                return;
            }
            bundle.setClassLoader(PushResponse.class.getClassLoader());
            PushResponse pushInfoArrayList = bundle.getParcelable("p_result");
            processUploadRouteToDriverResult(pushInfoArrayList.errorCode, pushInfoArrayList.message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSelectTrafficEnabled(boolean enable) {
        try {
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setTrafficEnabled(enable);
            }
            if (selectRouteOptions != null) {
                selectRouteOptions.setTrafficEnabled(enable);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * AMapException thrown inside the try is passed on to the caller; other exceptions are logged.
     * For carpool orders the user's own start and end replace the arguments.
     */
    public void setOrderProperty(ApiHandler orderDataSource, LatLng start, LatLng end) throws AMapException {
        if (orderDataSource == null) {
            return;
        }
        orderId = orderDataSource.getOrderId();
        boolean isEmptyOrderId = SctxUtil.isEmpty(orderId);
        String reason = "";
        if (isEmptyOrderId) {
            SctxLogger.warn(false, "", "setOrderProperty 订单ID为空");
            throw new AMapException("订单ID不能为空，请正确设置订单ID");
        }
        orderType = orderDataSource.getOrderType();
        try {
            SctxLogger.info(false, orderId, "设置订单信息");
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setStartPoint(startPoint);
                selectRouteOverlay.setEndPoint(destPoint);
            }
            if (routeData != null) {
                routeData.setOrderType(orderType);
            }
            // A carpool order needs a UserInfo with an ID and a start point; the first missing
            // item is logged as the reason.
            if (orderType == 1) {
                UserInfo info = orderDataSource.getUserInfo();
                if (info == null || TextUtils.isEmpty(info.getUserId()) || info.getStartPoint() == null) {
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getUserId())) {
                            if (info.getStartPoint() == null) {
                                reason = "用户起点为空！";
                            }
                        } else {
                            reason = "用户ID为空！";
                        }
                    } else {
                        reason = "用户信息为空！";
                    }
                    SctxLogger.warn(false, orderId, "设置拼车单订单信息, 子订单信息不正确, " + reason);
                    throw new AMapException("请检查是否正确设置子订单信息");
                }
                userInfo = info;
                LatLng userStart = info.getStartPoint();
                end = info.getEndPoint();
                start = userStart;
            } else if (start == null) {
                SctxLogger.warn(false, orderId, "设置订单信息, 上车点为空!!");
                throw new AMapException("上车点为空");
            }
            // Location updates start as soon as an order is set, in any phase.
            registerLocationListener();
            initOrderProperty(orderDataSource, start, end);
        } catch (Throwable e) {
            if (e instanceof AMapException) {
                throw (AMapException) e;
            }
            SctxLogger.error(false, orderId, "PassengerRouteController", "setOrderProperty", "setOrderProperty 发生异常", e);
        }
    }

    /**
     * Stores the order ID and both points, passes the order to the network manager and moves the
     * main overlay's start and end markers; errors are logged rather than thrown.
     */
    private void initOrderProperty(ApiHandler orderDataSource, LatLng start, LatLng end) throws AMapException {
        orderId = orderDataSource.getOrderId();
        startPoint = start;
        destPoint = end;

        try {
            if (requestManager != null) {
                requestManager.setOrderProperty(orderDataSource);
            }
            if (aMap != null && routeOverlay != null) {
                routeOverlay.setStartPoint(startPoint);
                routeOverlay.setEndPoint(destPoint);
            }
            SctxLogger.info(false, orderId, "initOrderProperty 初始化订单信息, orderID: " + orderDataSource.getOrderId());
        } catch (Throwable e) {
            SctxLogger.error(false, orderId, "PassengerRouteController", "initOrderProperty", "初始化订单信息异常", e);
        }

    }

    /**
     * A different map destroys the old overlay and rebuilds one from cached state: route (emptied
     * in phase 2), way-point markers, the driver info window and, when enabled before pickup, a
     * walk-route request. Only a configured info window adapter is installed here. The same map
     * does nothing; null only removes the overlay.
     */
    public void setMap(AMap map) {
        if (aMap != map) {
            // 销毁当前的覆盖物
            if (routeOverlay != null) {
                routeOverlay.destroy();
                routeOverlay = null;
            }

            aMap = map;
            if (aMap != null) {
                if (routeOptions != null
                        && routeOptions.getInfoWindowAdapter() != null) {
                    this.aMap.setInfoWindowAdapter(routeOptions.getInfoWindowAdapter());
                }
                routeOverlay = new DriverMapController(context, aMap, routeOptions, startPoint, destPoint, null, false);
                if (orderState == 2) {
                    // 清除路线数据
                    routeData.setRoutePoints(new ArrayList<LatLng>());
                }
                routeOverlay.drawRoute(routeData, true, false, false);
                routeOverlay.setWayPointMarkers(sharedPassengers);
                BasePointOverlay driverMarker = routeOverlay.getDriverOverlay();
                if (driverMarker != null) {
                    driverMarker.showInfoWindow();
                }
                if (isWalkRouteEnabled && startPoint != null && orderState <= 2) {
                    postDelayedEmptyMessage(1005, 100L);
                }
            }
        }
    }

    /**
     * Phase 1: clears downgrade state and the multi-point flag so retries count afresh, polls at
     * once, then polls at the minimum interval until a route update.
     */
    private void onOrderPending() {
        routeData.setOrderState(orderState);
        // 重置降级状态
        exitRouteDowngrade();
        hasMultiRoute = false;
        requestRefresh();
        needRefreshPosition = true;
        refreshIntervalMs = minRefreshIntervalMs;
    }

    /**
     * Phase 2: clears drawn and cached routes, then polls.
     */
    private void onOrderWaiting() {
        // 等待乘客：清空路线
        if (routeOverlay != null) {
            routeOverlay.clearRoute();
        }
        if (routeData != null) {
            routeData.clearRoute();
        }
        requestRefresh();
    }

    /**
     * Phase 3: drops a queued walk-route request and the walk and main routes, resets downgrade
     * state, polls at once and records when the phase started.
     */
    private void onOrderInProgress() {
        // 行程中
        if (actionHandler != null) {
            actionHandler.removeMessages(1005);
        }
        if (routeOverlay != null) {
            routeOverlay.clearWalkRoute();
            routeOverlay.clearRoute();
        }
        // 重置降级状态
        exitRouteDowngrade();
        hasMultiRoute = false;
        requestRefresh();
        // 更新路线状态
        updateRouteStatus(orderState);
        needRefreshPosition = true;
        refreshIntervalMs = minRefreshIntervalMs;
        // Set after updateRouteStatus, which compares routeData's previous phase with the new one.
        routeData.setOrderState(orderState);
    }

    /**
     * When routeData's phase differs, stores getRouteTrackInterval() as the state start time and
     * persists it under orderId, replacing 0 with the current time; getRouteTrackInterval later
     * reads this stored value back.
     */
    private void updateRouteStatus(int state) {
        if (routeData.getOrderState() != state) {
            long trackInterval = getRouteTrackInterval();
            if (trackInterval == 0L) {
                // 为0情况特殊处理
                trackInterval = System.currentTimeMillis();
            }
            routeData.setStateStartTime(trackInterval);
            PrefsUtil.put(
                    context,
                    "amap_sctx_config",
                    orderId,
                    Long.valueOf(trackInterval)
            );
        }
    }

    /**
     * Phase 4: stops location updates and all network work, then shows the finished route without
     * its passed part and zooms to it. Polling also ends, since refreshRouteInfo reschedules only
     * below phase 4.
     */
    private void onOrderFinished() {
        // 订单结束
        unregisterLocationListener();
        if (requestManager != null) {
            requestManager.stopAll();
        }
        routeData.setOrderState(orderState);
        if (routeOverlay != null) {
            routeOverlay.setOrderState(orderState);
            routeOverlay.onOrderFinished();
            routeOverlay.setPassedRouteVisible(false);
            routeOverlay.zoomToSpan();
        }
    }

    /**
     * Compares with the main map only while a main overlay exists; otherwise the maps count as
     * different.
     */
    private void checkSameMap(AMap map) {
        // 统计是否绑定同一个地图
        sameMapAsSelectPage = false;
        if (routeOverlay != null && map != null) {
            if (aMap.equals(map)) {
                sameMapAsSelectPage = true;
            }
        }
        if (sameMapAsSelectPage) {
            SctxLogger.info(false, orderId, "与选路页面使用同一个map");
        } else {
            SctxLogger.info(false, orderId, "与选路页面使用不同的map");
        }
    }

    /**
     * Result message 2005. Uses only the first path: its polyline and traffic replace routeData's,
     * the driver is placed at the first point facing the second, and routeDrawn records a local
     * route for endRouteDowngrade to remove.
     */
    private void handleDriveRouteResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(DriveRouteResult.class.getClassLoader());
        DriveRouteResult routeBean = bundle.getParcelable("p_result");
        if (routeBean == null) {
            return;
        }
        // A result without paths is ignored.
        if (routeBean.getPaths() == null || routeBean.getPaths().isEmpty()) {
            return;
        }
        DrivePath drivePath = routeBean.getPaths().get(0);
        ArrayList<TrafficSegment> trafficSegments = new ArrayList<TrafficSegment>();
        List<LatLng> extraPolyline = new ArrayList<LatLng>();
        this.parseDrivePath(drivePath, extraPolyline, trafficSegments);
        routeData.setRoutePoints(extraPolyline);
        routeData.setTrafficSegments(trafficSegments);
        // 定位点为现有路线的起点
        if (extraPolyline.size() > 0) {
            routeData.setDriverPosition(extraPolyline.get(0));
            // The bearing needs at least two points.
            if (extraPolyline.size() > 1) {
                routeData.setDriverBearing(SctxUtil.calculateBearing(extraPolyline.get(0), extraPolyline.get(1)));
            }
        }
        if (routeOverlay != null) {
            routeOverlay.drawRoute(routeData, true, false, false);
        }
        routeDrawn = true;
    }

    /**
     * Zero or negative falls back to the stored state start time (see getRouteTrackInterval).
     */
    public void setTrackRequestInterval(long trackRequestInterval) {
        this.customPollIntervalMs = trackRequestInterval;
    }

    public void setTrafficEnabled(boolean isVisible) {
        try {
            if (routeOverlay != null) {
                routeOverlay.setTrafficEnabled(isVisible);
            }
            if (routeOptions != null) {
                routeOptions.setTrafficEnabled(isVisible);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Phase 3 only: mirrors the main route into the selection view. Without alternatives, the main
     * route becomes one selectable route with defaultRouteId and, unless it has a label,
     * currentRouteLabel. The entry whose ID equals routeResult's route ID gets the current
     * distance and time.
     */
    public void updateSelectRoute(MatchTarget routeResult, boolean isRouteUpdate) {
        if (orderState != 3) {
            return;
        }
        if (routeResult == null) {
            return;
        }
        List<RoutePath> list = routeResult.getAlternativeRoutes();
        // 没有备选数据的情况下，把当前路线视为备选路线
        boolean isOnlyOnePath = routeResult.getRoutePoints() != null && routeResult.getRoutePoints().size() != 0 && (list == null || list.size() == 0);
        if (isOnlyOnePath) {
            ArrayList<RoutePath> sharedMsgRoutes = new ArrayList<RoutePath>();
            RoutePath onlyRoutePath = new RoutePath();
            onlyRoutePath.setRouteId(defaultRouteId);
            onlyRoutePath.setCurrent(true);
            onlyRoutePath.setPoints(routeResult.getRoutePoints());
            onlyRoutePath.setTrafficSegments(routeResult.getTrafficSegments());
            onlyRoutePath.setDistance(routeResult.getDistance());
            onlyRoutePath.setEstimatedTime(routeResult.getEstimatedTime());
            onlyRoutePath.setTollCost(routeResult.getTollCost());
            onlyRoutePath.setTrafficLightCount(routeResult.getTrafficLightCount());
            String routeName = routeResult.getLabel();
            onlyRoutePath.setLabel(
                    TextUtils.isEmpty(routeName)
                            ? currentRouteLabel : routeName);

            sharedMsgRoutes.add(onlyRoutePath);
            list = sharedMsgRoutes;
        }
        if (selectRouteData != null) {
            // 更新当前路线的距离和耗时
            if (list != null) {
                for (RoutePath routePath : list) {
                    if (routePath == null) {
                        continue;
                    }
                    if (!SctxUtil.isEmpty(routePath.getRouteId())
                            && routePath.getRouteId().equals(String.valueOf(routeResult.getRouteId()))) {
                        routePath.setDistance(routeResult.getDistance());
                        routePath.setEstimatedTime(routeResult.getEstimatedTime());
                    }
                }
            }
            // Polylines and alternatives are copied only for a route update; a driver-only update
            // keeps them.
            if (isRouteUpdate) {
                selectRouteData.setRoutePoints(routeResult.getRoutePoints());
                selectRouteData.setExtraRoute(routeResult.getExtraRoute());
                boolean needSync = list != null
                        && list.size() > 0;
                if (needSync) {
                    selectRouteData.setAlternativeRoutes(list);
                }
            }
        }
        if (selectRouteOverlay != null) {
            // The default ID means nothing was picked, so the overlay keeps its own highlight.
            if (!defaultRouteId.equals(currentRouteId)) {
                selectRouteOverlay.setSelectedRoute(currentRouteId);
            }
            selectRouteOverlay.setMultiRouteMode(false);
        }
        // After a route update the first alternative becomes selectedRouteId.
        if (isRouteUpdate && list != null && list.size() > 0) {
            RoutePath firstSelectRoute = list.get(0);
            if (firstSelectRoute != null) {
                selectedRouteId = firstSelectRoute.getRouteId();
                SctxLogger.info(false, orderId, "路线更新：routeId：" + selectedRouteId);
            }
        }
        if (selectRouteOverlay != null) {
            selectRouteOverlay.drawRoute(selectRouteData,
                    isRouteUpdate,
                    false,
                    false);
        }
        // 记录刷新时间
        lastSelectRefreshTime = System.currentTimeMillis();
        // 回调多备选路线
        if (selectRouteStatus == 1) {
            // The listener hears only of route updates, and only while selecting.
            if (selectRouteListener != null) {
                boolean needSync = selectRouteData != null
                        && isRouteUpdate;
                if (needSync) {
                    selectRouteListener.onSelectRoutesUpdated(
                            SctxUtil.toNaviPathInfos(
                                    selectRouteData.getAlternativeRoutes()));
                }
            }
        }
    }

    /**
     * Applies the confirmed way points, pickup and destination and settles staged changes. A
     * change arriving while its timer is set is reported as 1008, 1012 or 1006; one arriving with
     * no timer as 1016, 1014 or 1015. A timer older than waypointUpdateTimeoutMs is reported as
     * 1009, 1007 or 1013 (way points, destination, pickup). Invalid or missing results are
     * ignored.
     */
    private void checkWayPointsUpdate(WayPointsResult wayPointsResult) {
        if (wayPointsResult != null && wayPointsResult.isValid()) {
            try {
                List<WayPoint> list = wayPointsResult.getWayPoints();
                if (!SctxUtil.isSameWayPoints(sharedPassengers, list)) {
                    sharedPassengers.clear();
                    if (list != null) {
                        sharedPassengers.addAll(list);
                    }
                    if (routeRefreshStartTime != -1L) {
                        routeRefreshStartTime = -1L;
                        notifyError(1008, false);
                    } else {
                        notifyError(1016, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setWayPointMarkers(sharedPassengers);
                    }
                }
                Poi startPoi = wayPointsResult.getStartPoi();
                LatLng endCoordinate = null;
                LatLng coordinate;
                if (startPoi != null) {
                    coordinate = startPoi.getCoordinate();
                } else {
                    coordinate = null;
                }
                if (coordinate != null && !coordinate.equals(startPoint)) {
                    startPoint = coordinate;
                    if (startChangeStartTime != -1L) {
                        startChangeStartTime = -1L;
                        SctxLogger.info(false, orderId, "变更上车点完成");
                        notifyError(1012, false);
                    } else {
                        SctxLogger.warn(false, orderId, "变更上车点失败！");
                        notifyError(1014, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setStartPoint(coordinate);
                        if (isWalkRouteEnabled) {
                            SctxLogger.info(false, orderId, "变更上车点清除本地步行路线");
                            routeOverlay.clearWalkRoute();
                        }
                    }
                    if (selectRouteOverlay != null) {
                        selectRouteOverlay.setStartPoint(coordinate);
                    }
                    // A new pickup point needs a new walk route.
                    postDelayedEmptyMessage(1005, 100L);
                }
                Poi endPoi = wayPointsResult.getEndPoi();
                if (endPoi != null) {
                    endCoordinate = endPoi.getCoordinate();
                }
                if (endCoordinate != null && !endCoordinate.equals(destPoint)) {
                    destPoint = endCoordinate;
                    if (destChangeStartTime != -1L) {
                        destChangeStartTime = -1L;
                        SctxLogger.info(false, orderId, "目的地变更完成");
                        notifyError(1006, false);
                    } else {
                        SctxLogger.warn(false, orderId, "目的地变更失败");
                        notifyError(1015, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setEndPoint(endCoordinate);
                    }
                    if (selectRouteOverlay != null) {
                        selectRouteOverlay.setEndPoint(endCoordinate);
                    }
                }
                // A way-point change started 130 s ago exceeds the 120 s default and is reported
                // as 1009.
                if (routeRefreshStartTime != -1L && System.currentTimeMillis() - routeRefreshStartTime >= waypointUpdateTimeoutMs) {
                    routeRefreshStartTime = -1L;
                    SctxLogger.warn(false, orderId, "变更途经点失败!");
                    notifyError(1009, false);
                }
                if (destChangeStartTime != -1L && System.currentTimeMillis() - destChangeStartTime >= waypointUpdateTimeoutMs) {
                    destChangeStartTime = -1L;
                    SctxLogger.warn(false, orderId, "变更目的地失败!");
                    notifyError(1007, false);
                }
                if (startChangeStartTime != -1L && System.currentTimeMillis() - startChangeStartTime >= waypointUpdateTimeoutMs) {
                    startChangeStartTime = -1L;
                    SctxLogger.warn(false, orderId, "变更上车点失败!");
                    notifyError(1013, false);
                }
            } catch (Throwable e) {
                SctxLogger.error(false, orderId, "PassengerRouteController", "checkWayPointsUpdate", "", e);
            }
        }
    }

    /**
     * Uses the first walk path only: the line starts at userLocation and joins every step's
     * polyline in order. An empty result falls back to the straight line.
     */
    private void handleLocalWalkRoute(WalkRouteResult result) {
        if (result == null || result.getPaths().size() == 0) {
            SctxLogger.warn(false, orderId, "handleLocalWalkRoute 没获取到步行路线规划结果，直接连直线！！");
            drawStraightRoute();
            return;
        }

        WalkPath walkPath = result.getPaths().get(0);
        List<WalkStep> steps = walkPath.getSteps();
        if (walkPathPoints == null) {
            walkPathPoints = new ArrayList<LatLng>();
        }
        walkPathPoints.clear();
        walkPathPoints.add(userLocation);

        Iterator<WalkStep> iterator = steps.iterator();
        while (iterator.hasNext()) {
            WalkStep step = iterator.next();

            List<LatLonPoint> extraPolyline = step.getPolyline();
            for (LatLonPoint point : extraPolyline) {
                LatLng latLng = toLatLng(point);
                walkPathPoints.add(latLng);
            }
        }
        if (routeOverlay != null) {
            routeOverlay.drawWalkRoute(walkPathPoints);
        }
    }

    /**
     * Flattens the path's traffic pieces into one polyline, groups consecutive pieces of equal
     * status into TrafficSegment index ranges, and reports the summed distance and duration to
     * routeCallback. Each piece after the first contributes from its second point on. Pieces of 3
     * points (status A) and 4 points (status B) give 6 points; the status change closes segment
     * 0-2 as A, and the final add gives 2-5 as B.
     */
    private void parseDrivePath(DrivePath drivePath, List<LatLng> extraPolyline, List<TrafficSegment> trafficSegments) {
        List<DriveStep> mDriveSteps = drivePath.getSteps();
        int segmentStart = 0;
        int segmentEnd = 0;
        int lastStatus = -1;
        float time = 0.0F;
        int lastPointIndex = 0;
        float distance = 0.0F;
        for (int i = 0; i < mDriveSteps.size(); i++) {
            DriveStep step = mDriveSteps.get(i);
            distance += step.getDistance();
            time += step.getDuration();
            for (int j = 0; j < step.getTMCs().size(); j++) {
                TMC tmc = step.getTMCs().get(j);
                int status = SctxUtil.parseTrafficStatus(tmc.getStatus());
                List<LatLonPoint> linePolyline = tmc.getPolyline();
                if (lastStatus < 0) {
                    for (int k = 0; k < linePolyline.size(); k++) {
                        extraPolyline.add(toLatLng(linePolyline.get(k)));
                    }
                    lastStatus = status;
                } else {
                    for (int k = 1; k < linePolyline.size(); k++) {
                        extraPolyline.add(toLatLng(linePolyline.get(k)));
                    }
                }
                int end = extraPolyline.size() - 1;
                RouteLink temp = new RouteLink(0L, lastPointIndex, end, status, 0.0F);
                // 状态不同 另拓展一个
                if (lastStatus != status) {
                    int linkStart = temp.startIndex;
                    trafficSegments.add(new TrafficSegment(segmentStart, linkStart, lastStatus));
                    segmentStart = linkStart;
                    lastStatus = status;
                }
                segmentEnd = temp.endIndex;
                lastPointIndex = end;
            }
        }
        // Closes the last open range; with no traffic pieces at all this adds 0-0 with status -1.
        trafficSegments.add(new TrafficSegment(segmentStart, segmentEnd, lastStatus));
        if (routeCallback != null) {
            routeCallback.onRouteStatusChange(orderState, 0.0F, 0L,
                    distance,
                    (long) time);
        }
    }

    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(),
                point.getLongitude());
    }

    public void setDriverPositionProvider(DriverPositionProvider listener) {
        driverPositionProvider = listener;
    }

    /**
     * Enabling starts location updates only in phases 1 and 2; disabling removes a drawn walk
     * route but leaves location updates running.
     */
    public void setWalkRouteEnabled(boolean isCalculate) {
        isWalkRouteEnabled = isCalculate;
        if (isCalculate) {
            // 行前及接驾中开启定位
            if (orderState > 0 && orderState <= 2) {
                registerLocationListener();
            }
        } else {
            if (routeOverlay != null) {
                routeOverlay.clearWalkRoute();
            }
        }
    }

    /**
     * Shows the driver's info window only when the reply has both a non-zero remaining distance
     * and time.
     */
    private void showDriverInfoWindow(OrderInfo2 orderInfo2) {
        if (routeOverlay != null && routeOverlay.getDriverOverlay() != null
                && orderInfo2.remainingDistance != 0
                && orderInfo2.remainingTime != 0) {
            routeOverlay.getDriverOverlay().showInfoWindow();
        }
    }

    /**
     * Only replies with traffic info count: trafficEndTime becomes the end of the next track
     * query, and parsed segments replace routeData's only when at least one was parsed. Parsing
     * errors are logged and count as no update.
     */
    private boolean handleTrafficResultAndUpdateRoute(OrderInfo2 data) {
        try {
            if (!SctxUtil.isEmpty(data.trafficInfo)) {
                if (!SctxUtil.isEmpty(data.trafficEndTime)) {// 路况结束时间
                    trackEndTime = data.trafficEndTime;
                }
                List<TrafficSegment> trafficSegments
                        = SctxUtil.parseTrafficSegments(data.getTrafficStatus());
                if (trafficSegments.size() > 0) {
                    routeData.setTrafficSegments(trafficSegments);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            SctxLogger.error(false, orderId, "PassengerRouteController",
                    "handleTrafficResultAndUpdateRoute",
                    "解析路况数据 发生异常", throwable);
        }
        return false;
    }

    private boolean updateTrafficIfNeeded(OrderInfo2 data) {
        // Traffic is applied only while routeData is in phase 1 or 3.
        if (routeData.getOrderState() != 1
                && routeData.getOrderState() != 3) {
            return false;
        }
        return handleTrafficResultAndUpdateRoute(data);
    }

    public void setRoutePadding(int left, int top, int right, int bottom) {
        if (routeOverlay != null) {
            routeOverlay.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Action message 1008: sends the route ID to the driver side as a push message with a fresh
     * random UUID and the user's location.
     */
    private void pushRouteSelection(String newRouteId) {
        if (requestManager != null) {
            // 用户选择路线推送
            String json = MessageJsonBuilder.build(
                    newRouteId,
                    UUID.randomUUID().toString(),
                    0,
                    0,
                    "select route",
                    userLocation);
            SctxLogger.info(false, orderId, "uploadPushMessage 推送选中路线：" + newRouteId);
            requestManager.sendPushMessage(json);
        }
    }

    /**
     * Action message 1009: uploads the chosen route with the order ID and current phase.
     */
    private void uploadSelectedRoute(String routeId) {
        if (requestManager != null) {
            SelectedRouteParam param = new SelectedRouteParam();
            param.setOrderId(orderId);
            param.setRouteId(routeId);
            int state = orderState;
            SctxLogger.info(false, orderId, "上传选中路线, routeId:" + routeId + ", orderState:" + state);
            param.setOrderState(orderState);
            requestManager.uploadSelectedRoute(param);
        }
    }

    /**
     * Action message 1006; orderId is read when the message runs, and an empty ID or missing
     * location is only logged.
     */
    private void uploadUserLocation(String currentOrderId, Inner_3dMap_location location) {
        StringBuilder builder = new StringBuilder();
        builder.append("上传用户位置， ");
        if (TextUtils.isEmpty(currentOrderId)) {
            SctxLogger.warn(false, "", builder.append("orderID为空！！").toString());
            return;
        }
        if (location == null) {
            SctxLogger.warn(false, currentOrderId, builder.append("没有获取到位置").toString());
            return;
        }
        if (requestManager != null) {
            requestManager.uploadUserLocation(currentOrderId, location);
        }
    }

    /**
     * Posts here first remove queued messages with the same what, so each action has at most one
     * message queued through this method and a new post replaces the earlier one; requestRefresh,
     * for example, replaces a poll scheduled refreshIntervalMs ahead. After destroy actionHandler
     * is null and posts are dropped.
     */
    private void postDelayedMessage(int what, long delay, Object obj) {
        Handler handler = actionHandler;
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        Message message = actionHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        actionHandler.sendMessageDelayed(message, delay);
    }

    private void postDelayedEmptyMessage(int what, long delay) {
        postDelayedMessage(what, delay, null);
    }

    /**
     * 设置途径点集合
     */
    public synchronized void setWayPoints(List<LatLng> points) {
        SctxLogger.info(false, orderId, "PassengerRouteController 变更途经点");
        // 状态无法改变 -- 拼车
        if (orderType == 1) {
            SctxLogger.warn(false, orderId, "PassengerRouteController 拼车单修改途径点无效!");
            return;
        }
        // 状态无法改变 -- 未上车
        if (orderState != 3) {
            SctxLogger.warn(false, orderId, "PassengerRouteController未上车修改途径点无效!");
            return;
        }
        // Reached only for non-carpool orders in phase 3; the list is kept as given and
        // uploadWayPoints compares it 100 ms later.
        wayPoints = points;
        postDelayedEmptyMessage(1003, 100L);// 百毫秒后消息

    }

    public void changeDestination(LatLng latLng) {
        // 状态无法改变 -- 拼车
        if (orderType == 1) {
            SctxLogger.warn(false, orderId, "PassengerRouteController 拼车单不允许更改终点！！");
            return;
        }
        // 状态无法改变 -- 未上车
        if (orderState != 3) {
            SctxLogger.warn(false, orderId, "PassengerRouteController 乘客未上车不允许更改终点！！");
            return;
        }
        // 终点为空判断
        if (latLng == null) {
            SctxLogger.warn(false, orderId, "PassengerRouteController终点为空，无法进行更改！！");
            return;
        }
        SctxLogger.info(false, orderId, " 修改目的地到：" + latLng.toString());
        // Same rules as setWayPoints plus a non-null point; the destination is staged in
        // wayPointManager and sent by uploadWayPoints.
        if (wayPointManager != null) {
            wayPointManager.setEndPoint(latLng);
            postDelayedEmptyMessage(1003, 100L);// 百毫秒后消息
        }
    }

    /**
     * 重新请求司机位置信息
     */
    public void requestRefresh() {
        // Polls at once and, by replacing the queued poll, restarts the polling cycle from now.
        postDelayedEmptyMessage(1001, 0L);
    }

    /**
     * Acts only while selecting and with a non-empty ID. In phase 3 the choice is refused with
     * 3007 when the alternatives list is null or has exactly one entry, or the ID equals
     * selectedRouteId; in other phases a repeated ID is silently ignored. Phases 1 and 2 upload
     * the route (message 1009) and re-arm the follow-up push; phase 3 pushes the choice directly
     * (1008).
     */
    public void selectRoute(String uuid) {

        if (selectRouteStatus == 1) {
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            if (orderState == 3) {
                boolean needShowDuplicateMsg = TextUtils.equals(selectedRouteId, uuid);
                // 只有一条路线或重复选择同一路线
                if (selectRouteData != null &&
                        (selectRouteData.getAlternativeRoutes() == null
                                || selectRouteData.getAlternativeRoutes().size() == 1) ? true : needShowDuplicateMsg) {
                    notifyError(3007, true);
                    return;
                }
            } else if (TextUtils.equals(selectedRouteId, uuid)) {
                return;
            }
            int state = orderState;
            if (state == 1 || state == 2) {
                // 行前上传选中路线
                pushSent = false;
                SctxLogger.info(false, orderId, "乘客端，行前选择路线，上传路线，routeId：" + uuid);
                postDelayedMessage(1009, 0L, uuid);
            } else if (state == 3) {
                // 行中推送消息通知司机端
                SctxLogger.info(false, orderId, "乘客端，行中选择路线，推送消息给司机端， routeId：" + uuid);
                postDelayedMessage(1008, 0L, uuid);
            } else {
                SctxLogger.warn(false, orderId, "选择路线时，订单状态不对！mOrderState" + state);
            }
        }
    }
}
