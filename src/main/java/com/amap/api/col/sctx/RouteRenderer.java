/*
 * Draws a driver's route on the map through two line objects: a DriveRoutePolyline for the driving
 * route with its passed part, and a WalkPolyline for a walking path. Each redraw reads the route
 * points, the moving car and the animation and traffic flags from a DriverMapController. Segments
 * stored by setRoutes are passed to every driving-line update. saveStateAndHide and restoreState
 * are used as a pair around hiding the lines. After clearRoute the destroyed flag makes redraws
 * return early until setDestroyed(false) is called.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DriverOptions;

public class RouteRenderer {

    public AMap map;
    public List<TrafficSegment> routes;
    public DriverOptions options;
    public DriveRoutePolyline lineRenderer;
    public boolean destroyed;
    public boolean routeDrawn = false;
    public WalkPolyline walkLine;
    public RouteTextureStyle style;
    public DriverMapController routeData;

    public boolean debug = false;
    public boolean walkLineVisible = false;
    public boolean historyLineVisible = false;

    /**
     * With a null map or controller the constructor returns early and leaves every collaborator
     * null. Methods that check lineRenderer or walkLine for null then do nothing.
     */
    public RouteRenderer(AMap map, DriverOptions options,
                         DriverMapController routeData, RouteSegmentClickListener listner, boolean debug) {
        if (map == null || routeData == null) {
            return;
        }

        this.debug = debug;
        this.map = map;
        this.options = options;
        this.style = new RouteTextureStyle(this.options);
        this.walkLine = new WalkPolyline(this.map, style, this.debug);
        this.lineRenderer = new DriveRoutePolyline(this.map, style, listner, this.debug);
        this.routeData = routeData;
    }


    /**
     * When a car exists, each path point is cloned so the line renderer gets its own copies, along
     * with the car's position, current index and drawable flag. Without a car it gets the
     * controller's list, no position and index 0. The destroyed check runs after the state is
     * read, and any exception is logged rather than thrown.
     */
    private void drawHistoryLine(boolean isVisible) {
        try {
            SmoothMoveController car = routeData.getSmoothMoveController();
            CopyOnWriteArrayList<LatLng> aMapLatLngCopy = routeData.getPathPoints();
            List<LatLng> drivedPoints = routeData.getTrafficPoints();

            if (destroyed) {
                return;
            }

            if (car != null) {
                LatLng aMapLatLng = car.getPosition();
                int currentIndex = car.getCurrentIndex();

                CopyOnWriteArrayList<LatLng> curAMapLatLngCopy = new CopyOnWriteArrayList<>();
                for (LatLng point : aMapLatLngCopy) {
                    curAMapLatLngCopy.add(point.clone());
                }

                // An empty path returns before drawing, leaving the existing polylines as they
                // are.
                if (curAMapLatLngCopy.size() == 0) {
                    if (AmapLogger.enabled) {
                        AmapLogger.log("updateRoutePolyline point size is 0 ", debug);
                    }
                    return;
                }

                boolean animated = routeData.isAnimationEnabled();
                boolean drawPassedLine = routeData.isTrafficEnabled();

                lineRenderer.updatePolylines(curAMapLatLngCopy, aMapLatLng,
                        routes, currentIndex, animated, drivedPoints, drawPassedLine,
                        isVisible, car.isDrawable());
            } else {
                lineRenderer.updatePolylines(aMapLatLngCopy, null,
                        routes, 0, routeData.isAnimationEnabled(), drivedPoints, routeData.isTrafficEnabled(), isVisible, false);
            }

        } catch (Throwable t) {
            AmapLogger.log(debug, "", "RoutePolylineWrapper", "drawHistoryLineTimerTick", "", t);
        }

    }

    private boolean isWalkLineVisible() {
        return walkLine != null ? walkLine.isVisible() : false;
    }


    /**
     * A null or empty list is ignored, so the previous segments stay in use.
     */
    public void setRoutes(List<TrafficSegment> segments) {
        if (segments != null && segments.size() > 0) {
            this.routes = segments;
        }
    }

    /**
     * Draws the whole list as a non-animated, visible line from index 0 with no passed points. It
     * then moves the camera to fit the points inside the configured margins.
     */
    public void drawRoutePoints(List<LatLng> points) {
        if (lineRenderer != null && points != null && points.size() > 0) {
            CopyOnWriteArrayList<LatLng> copy = new CopyOnWriteArrayList<>();
            copy.addAll(points);
            this.lineRenderer.updatePolylines(copy, null, this.routes, 0, false, null, false, true,false);
            SctxUtil.animateToBounds(this.map, points,
                    options.getMarginLeft(), options.getMarginTop(),
                    options.getMarginRight(), options.getMarginBottom());
        }
    }


    /**
     * Call this before restoreState. Both saved flags start false, so restoring without saving
     * first hides both lines.
     */
    public void saveStateAndHide() {
        this.walkLineVisible = isWalkLineVisible();
        this.historyLineVisible = isHistoryLineVisible();
        setLinesVisible(false, false);
    }

    public void restoreState() {
        setLinesVisible(walkLineVisible, historyLineVisible);
        if (lineRenderer != null) {
            // 重新添加点击事件
            lineRenderer.bindClickListener();
        }
    }

    public void clearWalkLine() {
        if (walkLine != null) {
            walkLine.removePolyline();
        }
    }

    public boolean isRouteDrawn() {
        return routeDrawn;
    }


    public void updateMargins() {
        if (lineRenderer != null) {
            lineRenderer.zoomToSpan(options.getMarginLeft(), options.getMarginTop(),
                    options.getMarginRight(), options.getMarginBottom());
        }
    }

    public void destroy() {
        clearRoute(true);
    }

    /**
     * Marks the renderer destroyed even when isDestory is false, which stops later redraws.
     */
    public void clearRoute(boolean isDestory) {
        if (lineRenderer != null) {
            // 设置不可见，再删除
            lineRenderer.setVisible2(false, isDestory);
            lineRenderer.clear(isDestory);
            destroyed = true;
            routeDrawn = false;
        }
    }

    /**
     * Removes the walking line, then clears the driving route as a full destroy.
     */
    public void reset() {
        clearWalkLine();

        destroy();
    }


    private void setLinesVisible(boolean walkLineVisible, boolean drivedLineVisible) {
        if (walkLine != null) {
            walkLine.setVisible(walkLineVisible);
        }
        if (lineRenderer != null) {
            lineRenderer.setVisible2(drivedLineVisible, true);
        }
    }

    /**
     * Switches only when the line renderer already holds a segment matching the given string.
     * Otherwise nothing changes.
     */
    public void setTheme(String theme) {
        if (lineRenderer != null) {
            boolean contains = lineRenderer.containsSegment(theme);
            if (contains) {
                lineRenderer.selectSegment(theme);
            }
        }
    }

    public boolean isHistoryLineVisible() {
        return lineRenderer != null ? lineRenderer.hasVisiblePolyline() : false;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * routeDrawn becomes true only when setSegments reports success, and only then is the line
     * renderer set to ignore updates.
     */
    public void showRoute(List<RoutePath> routePaths) {
        if (lineRenderer != null && lineRenderer.setSegments(routePaths)) {
            routeDrawn = true;

            if (lineRenderer != null) {
                lineRenderer.setIgnoreUpdate(true);
            }
        }
    }

    public void updateWalkLine(List<LatLng> points) {
        if (walkLine != null) {
            walkLine.setPoints(points);
        }
    }

    /**
     * 重绘已走线
     */
    public void redrawHistoryLine(boolean isRefresh) {
        drawHistoryLine(isRefresh);
    }

    /**
     * 已走线不可见时，删除已走线
     * @param isVisiaable 是否可见
     */
    public void toggleHistoryLine(boolean isVisiaable) {
        // Passing true does nothing. Only false removes the passed line.
        if (!isVisiaable) {
            lineRenderer.removePassedPolyline();
        }
    }
}
