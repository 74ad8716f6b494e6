/*
 * Draws a driving route on the map as textured polylines and keeps them in step with the car.
 * There is a main route line with one texture per traffic state, a passed line for the part
 * already driven, and optionally several selectable RouteSegment lines. updatePolylines is the
 * per-update entry point. It turns the car position into a fractional index along the points, then
 * either redraws the main line or refreshes its texture indices, and finally trims each line's
 * shown range so only the part ahead of the car stays visible. setSegments switches to segment
 * mode and sets ignoreUpdate, which stops the main line from being redrawn until it is cleared.
 * Clicks on a segment line select it and report its RoutePath to the listener.
 */
package com.amap.api.col.sctx;

import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 路线绘制组件
public class DriveRoutePolyline implements AMap.OnPolylineClickListener {

    /**
     * Main route line, rebuilt from scratch by drawMainPolyline on every texture-mode update.
     */
    public Polyline routePolyline = null;
    /**
     * Line for the part already driven, drawn from baseOptions; its shown ratio follows the car's
     * progress.
     */
    public Polyline passedPolyline = null;
    public AMap map = null;
    public RouteTextureStyle style;
    /**
     * Selectable route segments; when non-empty, click handling, selection, visibility and
     * zoomToSpan work on these lines.
     */
    public List<RouteSegment> segments = new ArrayList<RouteSegment>();
    public boolean useAnimation = false;
    public RouteSegmentClickListener clickListener;
    /**
     * When true, updatePolylines neither redraws the main line nor updates its textures;
     * setSegments turns this on.
     */
    public boolean ignoreUpdate = false;
    /**
     * Options shared by every passed line; built once, and setPassedPoints overwrites their points
     * on each call.
     */
    public PolylineOptions baseOptions = null;
    /**
     * Traffic list last drawn in texture mode, compared by isTrafficChanged; clear resets it to
     * null.
     */
    public List<TrafficSegment> lastTraffic = null;

    public DriveRoutePolyline(AMap map, RouteTextureStyle style,
                              RouteSegmentClickListener clickListener, boolean useAnimation) {
        this.useAnimation = useAnimation;
        this.map = map;
        this.style = style;
        this.clickListener = clickListener;
        // If style is null, baseOptions stays null and no passed line can ever be drawn.
        bindClickListener();
        buildOptions();
    }

    /**
     * Unchanged when both lists are null; changed when only one is null or the sizes differ;
     * otherwise compared element by element with equals. Null entries in the new list are skipped,
     * so [A, null] against [A, B] counts as unchanged.
     */
    private boolean isTrafficChanged(List<TrafficSegment> segments) {
        boolean changed = false;
        if (segments == null && lastTraffic == null) {
            changed = false;
        } else if (segments == null || lastTraffic == null) {
            changed = true;
        } else {
            int sLen = segments.size();
            int lastLen = lastTraffic.size();
            if (sLen != lastLen) {
                changed = true;
            } else {
                for (int idx = 0; idx < sLen; idx++) {
                    TrafficSegment seg = segments.get(idx);
                    TrafficSegment last = lastTraffic.get(idx);
                    if (seg == null) {
                        continue;
                    }
                    if (!seg.equals(last)) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        return changed;
    }

    private void setPassedPoints(List<LatLng> points) {
        // The old passed line is removed first so repeated calls don't stack lines; nothing new is
        // drawn when points, map or baseOptions is null.
        if (passedPolyline != null) {
            passedPolyline.remove();
        }
        if (points == null || map == null || baseOptions == null) {
            return;
        }
        baseOptions.visible(true);
        baseOptions.setPoints(points);
        passedPolyline = map.addPolyline(baseOptions);
    }

    private void buildOptions() {
        if (style == null) {
            return;
        }
        // Passed line: butt caps, the style's smooth z index and the passed texture.
        baseOptions = new PolylineOptions()
                .lineCapType(PolylineOptions.LineCapType.LineCapButt)
                .zIndex(style.getSmoothStyleIndex()).width(style.getLineWidth())
                .setCustomTexture(style.getPassedTexture());
    }

    private PolylineOptions buildOptionsForTexture() {
        if (style == null) {
            return null;
        }
        // Main-route options are built fresh on each call at the jam z index. With the default
        // indices the passed line sits at -3 and the main route at -1, and with the high option at
        // 3 and 5, so in both cases the main route draws above the passed line.
        PolylineOptions dstOptions = new PolylineOptions()
                .zIndex(style.getJamStyleIndex()).width(style.getLineWidth());
        dstOptions.setCustomTextureList(style.getSelectedTextureList());
        return dstOptions;
    }

    // 绑定路线Click函数接口
    public void bindClickListener() {
        if (map != null) {
            map.setOnPolylineClickListener(this);
        }
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        // The clicked line is matched to a segment by polyline id, and that segment's route id is
        // selected.
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                if (polyline.getId().equals(
                        segment.getPolylineId())) {
                    selectSegment(String.valueOf(segment.getRouteId()));
                }
            }
        }
    }

    // 更新路线线段
    public synchronized void updatePolylines(final CopyOnWriteArrayList<LatLng> pointList,
                                             LatLng lastPoint, List<TrafficSegment> trafficSegments, int currIndex,
                                             boolean vectorMode, List<LatLng> historyPoints, boolean vector, boolean textureMode,
                                             boolean usetexture) {
        // Returns without drawing when pointList or map is null or currIndex is past the end. The
        // whole update holds this object's lock, the same one setSegments uses.
        if (pointList == null || map == null) {
            return;
        }
        try {
            final int size = pointList.size();
            if (currIndex > size) {
                return;
            }
            float mDistance = 0f;
            // mDistance is the car's fractional index along pointList; for example, 2.4 means 40%
            // of the way from point 2 to point 3. It stays 0 when usetexture is off or lastPoint
            // is null.
            if (usetexture && lastPoint != null) {
                mDistance = computeProgress(pointList, currIndex, lastPoint);
            }
            int shownRatio = -1;
            // Only when both texture and vector mode are on is the passed line rebuilt, from
            // history points followed by the current points.
            if (textureMode && vectorMode) {
                if (historyPoints == null || historyPoints.size() == 0) {
                    setPassedPoints(pointList);
                } else {
                    SctxLog.log(useAnimation, "", "添加历史轨迹");
                    List<LatLng> passedPoints = new ArrayList<>();
                    passedPoints.addAll(historyPoints);
                    passedPoints.addAll(pointList);
                    setPassedPoints(passedPoints);
                }
            }
            if (vectorMode && passedPolyline != null) {
                // rDistance is the number of points still ahead of the car, and shownRatio is the
                // passed count minus that plus one, truncated. Example: size 100 and mDistance
                // 40.5 give 59.5; with 150 passed points, 150 - 59.5 + 1 = 91.5, which truncates
                // to 91.
                float rDistance = size - mDistance;
                List<LatLng> passedPoints = passedPolyline.getPoints();
                if (!SctxUtil.isEmptyList(passedPoints) && passedPoints.size() > 0) {
                    int passedSize = passedPoints.size();
                    shownRatio = (int) (passedSize - rDistance + 1.0f);
                }
            }
            if (!ignoreUpdate) {
                // Texture mode redraws the main line completely and records the traffic, then
                // returns, so the range trimming below does not run. With vector off the start is
                // 0 and the whole line shows.
                if (textureMode) {
                    float startDistance = vector ? mDistance : 0f;
                    drawMainPolyline(pointList, trafficSegments, startDistance, shownRatio, true);
                    lastTraffic = trafficSegments;
                    return;
                } else if (isTrafficChanged(trafficSegments)) {
                    updateTextureIndex(trafficSegments, size);
                }
            }
            if (!vector) {
                return;
            }
            // Trimming runs only while the car is short of the last point. The passed ratio is
            // applied only when positive, and the main line is shown from mDistance to its last
            // index.
            if (mDistance < size && usetexture) {
                if (passedPolyline != null && shownRatio > 0) {
                    passedPolyline.setShownRatio(shownRatio);
                }
                if (routePolyline != null) {
                    routePolyline.setShownRange(mDistance, size - 1);
                }
                if (segments != null) {
                    setShownRangeForSegments(lastPoint, usetexture);
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed, so the lines can be left partly updated.
            SctxLog.logError(useAnimation, "", "DriveRoutePolyline", "updatePolylines", "", e);
        }
    }

    public void removePassedPolyline() {
        if (passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
    }

    /**
     * Checks the main line, then the passed line, then each segment, and returns true at the first
     * visible one.
     */
    public boolean hasVisiblePolyline() {
        boolean visible = false;
        if (routePolyline != null) {
            visible = routePolyline.isVisible();
            if (visible) {
                return visible;
            }
        }
        if (passedPolyline != null) {
            visible = passedPolyline.isVisible();
            if (visible) {
                return visible;
            }
        }
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                visible = segment.getPolyline().isVisible();
                if (visible) {
                    break;
                }
            }
        }
        return visible;
    }

    public void selectSegment(String routeId) {
        // Every segment whose route id equals routeId gets day style true and all others get
        // false. The listener is called once per matching segment, so duplicate ids notify more
        // than once.
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                boolean selected = TextUtils.equals(segment.getRouteId(), routeId);
                if (selected) {
                    segment.setDayStyle(true);
                    if (clickListener != null) {
                        clickListener.onSegmentSelected(segment.getRouteInfo());
                    }
                } else {
                    segment.setDayStyle(false);
                }
            }
        }
    }

    public void setIgnoreUpdate(boolean ignore) {
        ignoreUpdate = ignore;
    }

    /**
     * For each segment, finds the nearest point to position on a cloned copy of its points,
     * computes progress from that index, and shows the segment from there to its last point.
     * Segments with no points or no nearest point are skipped.
     */
    private void setShownRangeForSegments(LatLng position, boolean usetexture) {
        if (segments == null) {
            return;
        }
        for (RouteSegment segment : segments) {
            if (segment != null) {
                float startDis = 0f;
                List<LatLng> pList = segment.getPoints();
                if (pList == null) {
                    continue;
                }
                CopyOnWriteArrayList<LatLng> cloneList = new CopyOnWriteArrayList<>();
                for (LatLng p : pList) {
                    cloneList.add(p.clone());
                }
                Pair<Integer, LatLng> aimLocation = SpatialRelationUtil.calShortestDistancePoint(cloneList, position);
                if (aimLocation == null) {
                    continue;
                }
                int index = aimLocation.first;
                int listSize = cloneList.size();
                if (index > listSize) {
                    continue;
                }
                if (usetexture && position != null) {
                    startDis = computeProgress(cloneList, index, position);
                }
                Polyline polyline = segment.getPolyline();
                if (polyline != null) {
                    polyline.setShownRange(startDis, listSize - 1);
                }
            }
        }
    }

    /**
     * Returns index plus the fraction of the way from point index to point index + 1, measured on
     * whichever axis changes more. Example: point 2 at lng 116.000, lat 39.000 and next at
     * 116.010, 39.002 gives lngDiff 0.010 ≥ latDiff 0.002; a position at lng 116.004 gives 0.4 + 2
     * = 2.4. Returns listSize - 1 at or past the last pair, index for coincident points, and 0 for
     * a null position.
     */
    private float computeProgress(CopyOnWriteArrayList<LatLng> points, int index, LatLng nowPosition) {
        if (nowPosition != null) {
            float mDistance;
            int listSize = points.size();
            if (listSize <= index + 1) {
                mDistance = listSize - 1;
            } else {
                LatLng point = points.get(index);
                LatLng nextPoint = points.get(index + 1);
                double lngdDiff = Math.abs(point.longitude - nextPoint.longitude);
                double latDiff = Math.abs(point.latitude - nextPoint.latitude);
                if (lngdDiff == 0 && latDiff == 0) {
                    return index;
                }
                boolean use_x = lngdDiff >= latDiff;
                if (use_x) {
                    mDistance = (float) (Math.abs(point.longitude - nowPosition.longitude) / lngdDiff) + index;
                } else {
                    mDistance = (float) (Math.abs(point.latitude - nowPosition.latitude) / latDiff) + index;
                }
            }
            return mDistance;
        }
        return 0;
    }

    private void updateTextureIndex(List<TrafficSegment> trafficSegments, int listSize) {
        // Pushes new texture indices onto the existing main line without redrawing it; null or
        // empty traffic changes nothing.
        if (trafficSegments == null || trafficSegments.size() == 0) {
            return;
        }
        List<Integer> trafficIndex = SctxUtil.expandTrafficStatus(trafficSegments, listSize);
        if (routePolyline != null) {
            routePolyline.setCustemTextureIndex(trafficIndex);
        }
    }

    /**
     * Removes and rebuilds the main line. b picks the selected or the unselected texture list, and
     * the line is shown from startDisIn to the last point. Empty points leave no main line.
     * shownRatio reaches the passed line only when it is zero or more.
     */
    private void drawMainPolyline(CopyOnWriteArrayList<LatLng> currentPoints,
                                  List<TrafficSegment> trafficSegments, float startDisIn,
                                  float shownRatio, boolean b) {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        if (currentPoints == null || currentPoints.size() == 0) {
            return;
        }
        PolylineOptions options = buildOptionsForTexture();
        if (options == null || style == null) {
            return;
        }
        if (b) {
            options.setCustomTextureList(style.getSelectedTextureList());
        } else {
            options.setCustomTextureList(style.getUnselectedTextureList());
        }
        options.setPoints(currentPoints);
        int listSize = currentPoints.size();
        // Texture indices are built from the traffic for listSize points and select entries of the
        // style's five-entry texture list.
        List<Integer> trafficStatus = SctxUtil.expandTrafficStatus(trafficSegments, listSize);
        options.setCustomTextureIndex(trafficStatus);
        options.setShownRange(startDisIn, listSize - 1);
        if (map != null) {
            routePolyline = map.addPolyline(options);
            if (passedPolyline != null && shownRatio >= 0) {
                passedPolyline.setShownRatio(shownRatio);
            }
        }
    }

    public synchronized boolean setSegments(List<RoutePath> segments) {
        // Null or empty input returns false and keeps the current segments. Otherwise the old
        // segment lines are removed before segments are built from the non-null paths.
        if (segments == null || segments.size() == 0) {
            return false;
        }
        if (this.segments.size() > 0) {
            for (RouteSegment segment : this.segments) {
                segment.removePolyline();
            }
            this.segments.clear();
        }
        for (RoutePath dstRoute : segments) {
            if (dstRoute != null) {
                RouteSegment item = new RouteSegment(dstRoute, map, style);
                this.segments.add(item);
            }
        }
        // From here on, updatePolylines leaves the main line alone until setIgnoreUpdate(false) is
        // called.
        ignoreUpdate = true;
        return true;
    }

    /**
     * includePassed decides whether the passed line follows; the main line and all segments always
     * do.
     */
    public void setPolylinesVisible(boolean visible, boolean includePassed) {
        if (routePolyline != null) {
            routePolyline.setVisible(visible);
        }
        if (includePassed && passedPolyline != null) {
            passedPolyline.setVisible(visible);
        }
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                segment.getPolyline().setVisible(visible);
            }
        }
    }

    public void clear(boolean isClearPassed) {
        // Resetting lastTraffic makes the next non-null traffic list count as changed.
        lastTraffic = null;
        if (isClearPassed && passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                segment.getPolyline().remove();
            }
            segments.clear();
        }
        if (SctxLog.debugEnabled) {
            SctxLog.debug("DriverRoutePolyline   remove", new boolean[]{useAnimation});
        }
    }

    public boolean containsSegment(String routeId) {
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                boolean exist = TextUtils.equals(segment.getRouteId(), routeId);
                if (exist) {
                    return true;
                }
            }
        }
        return false;
    }

    // 将路线全览展示到地图中心区域
    public void zoomToSpan(int left, int top, int right, int bottom) {
        // Bounds come from all segment points when segments exist, otherwise from the main line's
        // points; the four padding values are passed through. Nothing happens when no points are
        // found.
        List<LatLng> pointList = new ArrayList<LatLng>();
        if (segments != null && segments.size() > 0) {
            for (RouteSegment segment : segments) {
                List<LatLng> points = segment.getPoints();
                if (points.size() > 0) {
                    pointList.addAll(points);
                }
            }
        } else {
            if (routePolyline != null) {
                List<LatLng> points = routePolyline.getPoints();
                if (points != null && points.size() > 0) {
                    pointList.addAll(points);
                }
            }
        }
        if (pointList.size() > 0) {
            SctxUtil.animateToBounds(map, pointList, left, top, right, bottom);
        }
    }
}
