/*
 * Keeps a driver's route view on an AMap map in step with incoming match data: start and end
 * markers, a route drawer, a traffic waypoint overlay, an animated car and, in upload mode, a
 * user-location overlay. updateData stores each MatchTarget, passes traffic segments and points to
 * the drawer, matches the car onto the route through SctxUtil, and then moves the car either
 * smoothly or by a jump. A private HandlerThread runs three self-rescheduling jobs keyed by
 * message code: 0 refreshes the route, 1 refits the camera every refreshInterval, and 2 redraws
 * the history line every 120 ms. Touch events pause camera fitting while a finger is down. State
 * such as routeData, routePoints, routeStatus and touching is written by callers and read on the
 * handler thread.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DriverOptions;

public class DriverMapController implements AMap.OnMapTouchListener {

    public AMap map;
    public DriverOptions options;
    public Context context;
    public RouteSegmentClickListener routeConfig;

    public LatLng startPoint;
    public LatLng endPoint;

    public RouteDrawer routeDrawer;
    public TrafficOverlay trafficOverlay;
    /**
     * Initialised from options and pushed to the drawer's history line by setTrafficEnabled.
     */
    public boolean trafficEnabled = false;
    public SmoothMoveController carAnimator;
    public boolean animateEnabled = true;
    /**
     * Delay in milliseconds between camera refit ticks (message 1); setRefreshInterval never lets
     * it drop below 3000.
     */
    public int refreshInterval = 10 * 1000;
    /**
     * Gates the history-line redraw in scheduleRefresh; updateData and the removal methods clear
     * it, and only setDataReady sets it.
     */
    public boolean dataReady = false;
    /**
     * Created only in upload mode, so the location setters do nothing otherwise.
     */
    public UserLocationOverlay userLocation = null;

    public boolean uploadMode;
    /**
     * Route points of the last accepted update; copy-on-write because buildBounds iterates it on
     * the handler thread while updateData replaces its contents.
     */
    public CopyOnWriteArrayList<LatLng> routePoints;
    /**
     * Created lazily by updateData and refilled with a copy of the target's raw points on each
     * non-forced update that carries them.
     */
    public List<LatLng> rawPoints;
    public int retryCount = 0;
    /**
     * Last matched target point, used to place the car when no car overlay exists yet.
     */
    public LatLng lastLatLng;
    /**
     * Passed to BoundsCalculator to choose which positions the camera fit includes.
     */
    public int zoomLevel;

    public Marker startMarker;
    public Marker endMarker;
    public LatLng viaPoint;

    /**
     * When false, lifting a finger schedules no refit, and ticks only fit the camera if forced
     * through arg1.
     */
    public boolean touchAutoRefresh = true;
    /**
     * tickRefresh fits the camera only when this is at least 1; updateData's early route branch is
     * skipped for values 1 and 3.
     */
    public int routeStatus;
    /**
     * Last accepted MatchTarget; refreshRoute reads it on the handler thread and returns early
     * while it is null.
     */
    public MatchTarget routeData = null;
    /**
     * True between ACTION_DOWN and ACTION_UP; ticks skip camera fitting while set.
     */
    public boolean touching = false;
    public boolean stepMode = false;
    /**
     * Screen margins passed to calculateZoomToSpanLevel; options replace these defaults only when
     * their left margin is not -1.
     */
    public int marginLeft = 200;
    public int marginRight = 200;
    public int marginTop = 300;
    public int marginBottom = 100;
    public boolean fullRefresh = false;
    public int routeIndex;
    /**
     * Makes only the first non-upload update start the camera tick loop.
     */
    public boolean firstUpdate = true;
    /**
     * When set, each route refresh also queues an immediate forced camera tick.
     */
    public boolean continuousRefresh = true;
    /**
     * Set only through setForceUpdate; updateData has a parameter with the same name, so its
     * checks written as this.forceUpdate read this field, not the argument.
     */
    public boolean forceUpdate = false;

    public Handler workHandler;
    public HandlerThread handlerThread;

    /**
     * Visibility captured by hideOverlays and restored by showOverlays.
     */
    public boolean startMarkerVisible = false;
    public boolean endMarkerVisible = false;
    public boolean driverVisible = false;

    /**
     * initOverlays runs before initHandler, so any sendMessage call during setup finds no handler
     * and is dropped.
     */
    public DriverMapController(Context context, AMap map, DriverOptions options, LatLng startPoint, LatLng endPoint, RouteSegmentClickListener ctrl, boolean uploadMode) {
        this.map = map;
        this.options = options;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.context = context;
        routeConfig = ctrl;
        this.uploadMode = uploadMode;
        initOverlays(uploadMode);
        initHandler();
    }

    public void setStartMarkerVisible(boolean visible) {
        if (startMarker != null) {
            startMarker.setVisible(visible);
        }
    }

    public void setUserLocation(LatLng location) {
        if (userLocation != null) {
            userLocation.updatePosition(location);
        }
    }

    /**
     * Restores the flags saved by hideOverlays; if hide was never called they are still false, so
     * markers and car end up hidden. Re-registers this as the map's touch listener so touch
     * tracking resumes.
     */
    public void showOverlays() {
        if (startMarker != null) {
            startMarker.setVisible(startMarkerVisible);
        }

        if (endMarker != null) {
            endMarker.setVisible(endMarkerVisible);
        }

        if (routeDrawer != null) {
            routeDrawer.restoreState();
        }

        if (carAnimator != null) {
            carAnimator.setVisible(driverVisible);
        }

        registerTouchListener();
    }

    /**
     * Each flag is read before its overlay is hidden, so a hide/show pair restores the earlier
     * state; a second hide in a row would record false.
     */
    public void hideOverlays() {
        if (startMarker != null) {
            startMarkerVisible = startMarker.isVisible();
            startMarker.setVisible(false);
        }

        if (endMarker != null) {
            endMarkerVisible = endMarker.isVisible();
            endMarker.setVisible(false);
        }

        if (routeDrawer != null) {
            routeDrawer.saveStateAndHide();
        }

        if (carAnimator != null) {
            driverVisible = carAnimator.isVisible();
            carAnimator.setVisible(false);
        }

    }

    public void setViaPoint(LatLng point) {
        viaPoint = point;
    }

    public void refreshDrawer() {
        if (map != null && routeDrawer != null) {
            routeDrawer.updateMargins();
        }
    }

    public BasePointOverlay getCarOverlay() {
        return carAnimator != null ? carAnimator.getCarOverlay() : null;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    /**
     * Replaces the whole set of waypoint markers rather than appending.
     */
    public void setTrafficData(List<WayPoint> data) {
        if (null != trafficOverlay) {
            trafficOverlay.clearMarkers();
            trafficOverlay.addWayPoints(data);
        }
    }

    public void clearUserLocation() {
        if (userLocation != null) {
            userLocation.removeMarker();
        }
    }

    public void clearRoute() {
        removeRoutePolyline(true);
    }

    /**
     * Removes the car's overlay from the map but keeps the animator object; any failure is printed
     * and swallowed.
     */
    public void removeAll() {
        try {
            clearRoute();
            clearRouteDrawer();
            clearTrafficOverlay();
            if (carAnimator != null) {
                carAnimator.getCarOverlay().remove();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Values are read later by zoomToSpan; calling this does not move the camera.
     */
    public void setMargin(int left, int right, int top, int bottom) {
        if (AmapLogger.verbose)
            AmapLogger.debug("RouteOveraly  setMargin left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom, new boolean[]{uploadMode});
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    /**
     * Clearing dataReady stops scheduleRefresh from redrawing the history line, and the car is
     * given an empty path so it has nothing left to follow.
     */
    public void removeRoutePolyline(boolean clearAll) {
        try {
            dataReady = false;
            if (routeDrawer != null) {
                routeDrawer.clearRoute(clearAll);
                carAnimator.setPath(new ArrayList<LatLng>());
            }

        } catch (Throwable e) {
            ErrorReporter.report(e, DriverMapController.class.getSimpleName(), "removeRoutePolyline");
        }

    }

    /**
     * Quitting the looper drops every pending job, and nulling workHandler makes later sendMessage
     * calls no-ops. Failures are printed and reported, not rethrown.
     */
    public void destroy() {
        try {
            removeFromMap();
            if (handlerThread != null) {
                handlerThread.getLooper().quit();
                workHandler = null;
            }

            if (routeDrawer != null) {
                routeDrawer.reset();
                routeDrawer = null;
            }

            if (carAnimator != null) {
                carAnimator.destroy();
                carAnimator = null;
            }

            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }

            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }

            if (routePoints != null) {
                routePoints.clear();
            }

            if (rawPoints != null) {
                rawPoints.clear();
            }

            if (trafficOverlay != null) {
                trafficOverlay.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, DriverMapController.class.getSimpleName(), "destroy");
        }

    }

    /**
     * Stops and hides the car and clears drawn lines, but leaves the start and end markers on the
     * map.
     */
    public void removeFromMap() {
        try {
            dataReady = false;
            if (routeDrawer != null) {
                routeDrawer.reset();
            }
            if (carAnimator != null) {
                carAnimator.stopMove();
                carAnimator.setVisible(false);
            }
            if (routeDrawer != null)
                routeDrawer.clearWalkLine();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, DriverMapController.class.getSimpleName(), "removeFromMap");
        }
    }

    /**
     * Asks the map for the zoom and centre that fit buildBounds inside the margins, then animates
     * to it north-up and untilted.
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }

        try {
            LatLngBounds bounds = buildBounds();
            if (AmapLogger.verbose)
                AmapLogger.debug("RouteOveraly  animate left:" + marginLeft + " right:" + marginRight + " top:" + marginTop + " bottom:" + marginBottom + " Bounds:" + bounds.toString(), new boolean[]{uploadMode});
            // Null when BoundsCalculator returns no flags, in which case the camera is left alone.
            if (bounds == null) {
                return;
            }

            Pair<Float, LatLng> result = map.calculateZoomToSpanLevel(marginLeft, marginRight, marginTop, marginBottom, bounds.southwest, bounds.northeast);
            if (result != null) {
                // Caps the zoom: a computed 18.5 with the default cap of 17 animates to 17, while
                // 14.2 stays 14.2.
                float max = this.options != null ? this.options.getMaxZoomLevelForAutoZoomToSpan() : 17.0F;
                float minZoom = Math.min(result.first, max);
                map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(result.second).zoom(minZoom).bearing(0.0F).tilt(0.0F).build()));
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, DriverMapController.class.getSimpleName(), "zoomSCTXSpan");
        }
    }

    public synchronized void updateData(MatchTarget data, boolean upload, boolean refresh, boolean forceUpdate) {
        this.updateData(data, upload, refresh, forceUpdate, false);
    }

    /**
     * Picks the upload or refresh interval from options by mode, or 10000 ms without options.
     */
    public synchronized void updateData(MatchTarget data, boolean upload, boolean refresh, boolean forceUpdate, boolean force) {
        int interval = this.options != null ? (this.uploadMode ? this.options.getIntervalUploadDriverPosition() : this.options.getIntervalRefreshDriverPosition()) : 10 * 1000;
        this.updateData(data, upload, refresh, forceUpdate, force, interval);
    }

    /**
     * Main entry for new match data. A forced call needs only a target and a drawer and skips the
     * route branch, raw-point copy, matching and car movement, still updating state, segments and
     * car duration.
     */
    public synchronized void updateData(MatchTarget target, boolean upload, boolean refresh, boolean forceUpdate, boolean force, int interval) {
        try {
            if (force) {
                if (target == null || routeDrawer == null) {
                    return;
                }
            } else if (target == null || target.getRoute() == null || routeDrawer == null || carAnimator == null) {
                return;
            }
            routeData = target;
            dataReady = false;
            fullRefresh = refresh;
            List<TrafficSegment> segments = target.getTrafficSegments();
            if (segments != null && segments.size() > 0 && routeDrawer != null)
                routeDrawer.setRoutes(segments);
            List<LatLng> points = target.getPoints();
            int status = target.getStatus();
            routeStatus = status;
            routeIndex = target.getIndex();
            if (null != carAnimator) {
                // Clamps the per-point car animation time to 3000..10000 ms; 15000 becomes 10000
                // and 1000 becomes 3000.
                interval = Math.max(3 * 1000, Math.min(interval, 10 * 1000));
                carAnimator.setDuration(interval);//点与点之间的时间
            }
            if (!force) {
                // Because non-forced calls already require a route, this branch runs whenever
                // points exist and status is neither 1 nor 3. Whatever path was set above, the car
                // path is finally replaced by the target's route and the method returns without
                // matching or scheduling jobs.
                if (points != null && target.getRoute() != null && status != 1 && status != 3) {
                    retryCount = 0;
                    if (refresh) {
                        if (upload) {
                            clearRouteLines();
                            routeDrawer.drawRoutePoints(points);
                            if (null != carAnimator) {
                                carAnimator.setPath(points);
                            }
                        }
                    } else {
                        clearRouteLines();
                        clearTrafficOverlay();
                        carAnimator.setPath(points);//将数据点传给小车运动播放器
                    }

                    carAnimator.setPath(target.getRoute());
                    return;
                }

                // In upload mode a new multi-point list restarts the car animation and wipes the
                // drawn lines before rematching.
                if (points != null && points.size() > 1 && upload) {
                    if (carAnimator != null) {
                        carAnimator.resetAnimation();
                    }
                    clearRouteLines();
                }

                List<LatLng> rawList = target.getRawPoints();
                if (rawList != null) {
                    if (rawPoints == null) {
                        rawPoints = new ArrayList<>();
                    }
                    rawPoints.clear();
                    rawPoints.addAll(rawList);
                }
            }

            if (routeDrawer != null) {
                // Re-enables the drawer, which may have been marked destroyed earlier.
                routeDrawer.setDestroyed(false);
            }

            MatchResult matchResult = null;
            if (!force) {
                //计算当前车和路线的匹配结果，判断当前距离和哪个线段更近来判断匹配结果
                if (points != null && points.size() > 1) {
                    // Matches against the incoming points when there are at least two, otherwise
                    // against the previous routePoints.
                    matchResult = SctxUtil.matchPointOnRoute(points, target, upload, forceUpdate);
                } else {
                    matchResult = SctxUtil.matchPointOnRoute(routePoints, target, upload, forceUpdate);
                }
                // With no match and the forceUpdate field off, nothing further happens for this
                // update.
                if (matchResult == null && !this.forceUpdate) {
                    return;
                }
                // With no car overlay and no incoming points, the car is just placed at the
                // matched point, or at the previous lastLatLng if there was no match.
                if (carAnimator.getCarOverlay() == null && (points == null || points.size() == 0)) {
                    if (matchResult != null) {
                        lastLatLng = matchResult.getTargetPoint();
                    }
                    carAnimator.moveCarTo(lastLatLng);
                    return;
                }

                if (points != null) {
                    // Contents are replaced in place so the handler thread keeps using the same
                    // list instance.
                    routePoints.clear();
                    routePoints.addAll(points);
                }
            }

            if (!force) {
                if (matchResult != null) {//车移动的动画设置
                    // Smooth animation needs a smooth match and either a drawable car or upload
                    // mode; otherwise the car jumps, after a partial polyline removal when the
                    // forceUpdate argument is set.
                    if (matchResult.isSmooth() && (carAnimator.isDrawable() || upload)) {
                        carAnimator.update(routePoints, matchResult, upload, status);
                    } else {
                        if (forceUpdate) {
                            removeRoutePolyline(false);
                        }
                        carAnimator.moveCarTo(matchResult.getTargetPoint());
                    }
                } else if (this.forceUpdate) {
                    this.carAnimator.setPath(target.getRoute());
                }
            }

            // Upload updates cancel the pending history redraw and queue an immediate route
            // refresh, which restarts that redraw loop. Other updates start the camera tick loop
            // once.
            if (upload && this.workHandler != null) {
                this.workHandler.removeMessages(2);
                this.sendMessage(0, 0L, 0);
            } else {
                if (firstUpdate) {
                    this.sendMessage(1, 0L, 0);
                    firstUpdate = false;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, this.getClass().getSimpleName(), "updateData");
        }
    }

    public void clearTrafficOverlay() {
        if (this.trafficOverlay != null) {
            this.trafficOverlay.clearMarkers();
        }

    }

    public void clearRouteDrawer() {
        if (routeDrawer != null) {
            routeDrawer.clearWalkLine();
        }

    }

    public List<LatLng> getRawPoints() {
        return rawPoints;
    }

    public void setRouteSteps(List<TrafficSegment> steps) {
        if (steps != null && steps.size() > 0) {
            if (routeDrawer != null) {
                routeDrawer.setRoutes(steps);
            }
        }
    }

    public void setRouteId(String routeId) {
        if (routeDrawer != null) {
            routeDrawer.setTheme(routeId);
        }
    }

    public void setRouteStatus(int status) {
        routeStatus = status;
    }

    /**
     * Stops the car, drops raw points and fully removes the route polyline, in that order.
     */
    private void clearRouteLines() {
        if (this.carAnimator != null) {
            this.carAnimator.stopAndReset();
        }

        if (this.rawPoints != null) {
            this.rawPoints.clear();
        }

        clearRoute();
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        routeDrawer.toggleHistoryLine(enabled);
    }

    public boolean isTrafficEnabled() {
        return this.trafficEnabled;
    }

    public void setAnimateEnabled(boolean enabled) {
        this.animateEnabled = enabled;
    }

    public boolean isAnimateEnabled() {
        return this.animateEnabled;
    }

    public CopyOnWriteArrayList<LatLng> getRoutePoints() {
        return this.routePoints;
    }

    public void drawRoute(List<LatLng> points) {
        if (this.routeDrawer != null) {
            this.routeDrawer.updateWalkLine(points);
        }
    }

    public void registerTouchListener() {
        if (this.map != null) {
            this.map.setOnMapTouchListener(this);
        }
    }

    /**
     * getAction is compared whole, so secondary-pointer, move and cancel events match neither
     * branch and leave touching unchanged.
     */
    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP) {
            // after the finger is lifted, the auto zoom starts again after the refresh interval
            if (touchAutoRefresh) {
                // sendMessage first removes any pending tick, so repeated lifts only push the next
                // refit later.
                sendMessage(1, refreshInterval, 0);
            }
            touching = false;
        }
    }

    public void setContinuousRefresh(boolean enabled) {
        continuousRefresh = enabled;
    }

    public void setStepMode(boolean enabled) {
        stepMode = enabled;
    }

    public void setForceUpdate(boolean enabled) {
        forceUpdate = enabled;
    }

    public void setDataReady(boolean ready) {
        dataReady = ready;
    }

    public void setTouchAutoRefresh(boolean enabled) {
        touchAutoRefresh = enabled;
    }

    /**
     * Creates the end marker on first use; the first non-null point is needed for a marker to
     * appear.
     */
    public void setEndPoint(LatLng point) {
        try {
            this.endPoint = point;
            if (this.endMarker == null) {
                this.addEndMarker();
            }

            if (point != null && AmapLogger.verbose) {
                AmapLogger.debug("RouteOverlay setEndPoint " + point.toString(), new boolean[]{this.uploadMode});
            }

            this.endMarker.setPosition(this.endPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setStartPoint(LatLng point) {
        try {
            this.startPoint = point;
            if (this.startMarker == null) {
                this.addStartMarker();
            }

            if (point != null && AmapLogger.verbose) {
                AmapLogger.debug("RouteOverlay setStartPoint " + point.toString(), new boolean[]{this.uploadMode});
            }

            this.startMarker.setPosition(this.startPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the area the camera should fit, using the flags BoundsCalculator derives from mode,
     * status, zoom level, refresh flag and route index.
     */
    private LatLngBounds buildBounds() {
        BoundsFlags flags = BoundsCalculator.calculate(this.uploadMode, this.routeStatus, this.zoomLevel, this.fullRefresh, this.routeIndex);
        if (flags != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            if (flags.includeStart) {
                builder.include(this.startMarker == null ? null : this.startMarker.getPosition());
            }

            if (flags.includeEnd) {
                builder.include(this.endMarker == null ? null : this.endMarker.getPosition());
            }

            if (flags.includeCar && this.carAnimator != null) {
                builder.include(this.carAnimator.getPosition());
            }

            if (flags.includeRoute) {
                if (this.routePoints != null && this.routePoints.size() > 0) {
                    int index = 0;
                    if (this.carAnimator != null) {
                        // Skips the points the car has passed: with 10 points and the car at index
                        // 3, indices 4 to 9 are included.
                        index = this.carAnimator.getCurrentIndex() + 1;
                    }

                    // only the part of the route that is still ahead of the car
                    for (; index < this.routePoints.size(); ++index) {
                        builder.include(this.routePoints.get(index));
                    }
                }
            }

            if (flags.includeVia && this.viaPoint != null) {
                builder.include(this.viaPoint);
            }

            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * Removing pending messages of the same code first keeps at most one job of each kind queued.
     * Does nothing before the handler exists or after destroy.
     */
    private void sendMessage(int what, long delay, int arg1) {
        if (this.workHandler != null) {
            this.workHandler.removeMessages(what);
            Message message = this.workHandler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            this.workHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Without options only the touch listener and an empty routePoints are set up, leaving
     * carAnimator null so non-forced updates return early.
     */
    private void initOverlays(boolean upload) {
        this.registerTouchListener();
        this.routePoints = new CopyOnWriteArrayList<>();
        if (this.options != null) {
            this.touchAutoRefresh = this.options.isTouchAutoRefresh();
            this.routeDrawer = new RouteDrawer(this.map, this.options, this, this.routeConfig, upload);
            this.trafficOverlay = new TrafficOverlay(this.map, this.options);
            this.trafficEnabled = this.options.isTrafficEnabled();
            if (this.options.isGl3DEnabled() && this.options.getGl3DModelOptions() == null) {
                // The 3D car model is built once and stored back into options, so later
                // controllers sharing those options reuse it.
                GL3DModelOptions modelOptions = SctxUtil.buildCarModel(this.context);//构建车辆模型
                this.options.setGl3DModelOptions(modelOptions);
            }

            this.carAnimator = new SmoothMoveController(this.map, this, this.options);
            if (this.options.getIgnoreCarAnimationDistance() > 0) {
                setDriverInterval(options.getIgnoreCarAnimationDistance());
            }
            if (upload) {
                this.carAnimator.setDuration(this.options.getIntervalUploadDriverPosition());
            } else {
                this.carAnimator.setDuration(this.options.getIntervalRefreshDriverPosition());
            }
            if (this.options.getMarginLeft() != -1) {
                this.setMargin(this.options.getMarginLeft(), this.options.getMarginRight(), this.options.getMarginTop(), this.options.getMarginBottom());
            }

            // The user-location overlay exists only for the upload role.
            if (upload) {
                userLocation = new UserLocationOverlay(this.map, this.options.getUserLocationIcon());
            }

            continuousRefresh = this.options.isContinuousRefresh();
            this.addStartMarker();
            this.addEndMarker();
        }
    }

    public void setDriverInterval(int distance) {
        carAnimator.setMaxDistance(distance);
    }

    /**
     * Codes: 0 refreshes the route, 1 runs a camera tick with arg1 above zero forcing the fit, 2
     * redraws the history line. Exceptions are printed and swallowed so the thread keeps handling
     * later messages.
     */
    private void initHandler() {
        this.handlerThread = new HandlerThread("RouteOverlay");
        this.handlerThread.start();
        this.workHandler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    switch (message.what) {
                        case 0:
                            DriverMapController.refreshRouteTask(DriverMapController.this);
                            break;
                        case 1:
                            DriverMapController.tickRefreshTask(DriverMapController.this, message.arg1);
                            break;
                        case 2:
                            DriverMapController.updateRouteTask(DriverMapController.this, false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Uses the descriptor from options when SctxUtil accepts it, otherwise the bundled start
     * asset; no marker is added while startPoint is null.
     */
    private void addStartMarker() {
        if (this.startPoint != null) {
            BitmapDescriptor descriptor = null;
            if (this.options != null) {
                descriptor = this.options.getStartPointDescriptor();
            }

            if (!SctxUtil.isBitmapValid(descriptor)) {
                descriptor = BitmapDescriptorFactory.fromAsset("amap_sctx_start.png");
            }

            this.startMarker = this.map.addMarker(
                    new MarkerOptions()
                            .position(this.startPoint)
                            .title("start").
                            snippet("start point").icon(descriptor));
        }

    }

    private void addEndMarker() {
        if (this.endPoint != null) {
            BitmapDescriptor descriptor = null;
            if (this.options != null) {
                descriptor = this.options.getEndPointDescriptor();
            }

            if (!SctxUtil.isBitmapValid(descriptor)) {
                descriptor = BitmapDescriptorFactory.fromAsset("amap_sctx_end.png");
            }

            this.endMarker = this.map.addMarker(new MarkerOptions().position(this.endPoint).title("end").snippet("end point").icon(descriptor));
        }

    }

    public static void updateRouteTask(DriverMapController controller, boolean redraw) {
        controller.scheduleRefresh(redraw);
    }

    /**
     * Redraws only with data ready and route points present, but always requeues itself 120 ms
     * later, so once started the loop runs until destroy.
     */
    private void scheduleRefresh(boolean redraw) {
        if (dataReady && routeDrawer != null && routePoints.size() > 0) {
            routeDrawer.redrawHistoryLine(redraw);
        }

        sendMessage(2, 120L, 0);
    }

    public SmoothMoveController getCarAnimator() {
        return carAnimator;
    }

    /**
     * Stores the level and refits the camera at once.
     */
    public void setZoomLevel(int level) {
        zoomLevel = level;
        zoomToSpan();
    }

    public static void tickRefreshTask(DriverMapController controller, int forceZoom) {
        controller.tickRefresh(forceZoom);
    }

    /**
     * A forced tick still waits for the finger to lift and for routeStatus of at least 1. A drawn
     * route only has its margins refreshed; otherwise the camera fits via zoomToSpan if a car
     * exists. The tick always requeues itself with arg1 0, so forcing lasts one tick.
     */
    private void tickRefresh(int forceZoom) {
        if (!touching && routeStatus >= 1 && (touchAutoRefresh || forceZoom > 0)) {
            if (routeDrawer != null && routeDrawer.isRouteDrawn()) {
                routeDrawer.updateMargins();
            } else if (carAnimator != null) {
                zoomToSpan();
            }
        }

        sendMessage(1, refreshInterval, 0);
    }

    public void setRefreshInterval(int interval) {
        // Takes effect at the next scheduling; 1000 is raised to 3000.
        refreshInterval = Math.max(interval, 3 * 1000);
    }

    public static void refreshRouteTask(DriverMapController controller) {
        controller.refreshRoute();
    }

    /**
     * In step mode with paths, the paths are shown and the history redraw loop restarts only when
     * a route exists; otherwise it restarts every time.
     */
    private void refreshRoute() {
        if (routeData == null) {
            return;
        }

        List<RoutePath> paths = routeData.getPaths();
        boolean showPaths = stepMode && paths != null && paths.size() > 0;
        if (showPaths) {
            routeDrawer.showRoute(paths);
            if (routeData.getRoute() != null) {
                scheduleRefresh(true);
            }

        } else {
            scheduleRefresh(true);
        }

        if (continuousRefresh) {
            // arg1 of 1 makes this tick fit the camera even when touchAutoRefresh is off.
            sendMessage(1, 0L, 1);
        }

    }

}
