/*
 * Moves the car marker or 3D model along the route, so that it follows matched positions instead
 * of jumping. update stores the path and the matched point and index, then refresh calls
 * advanceMove. advanceMove cuts the path from indexBase to the target index, makes the trace start
 * at the car's current position and end at the matched point, then animates along it with
 * MovingPointOverlay, or jumps when the trace is too long. indexBase plus the overlay's own index
 * gives the car's index in the full path, and both are read and written under this object's lock.
 * A DriverMapController callback is told when a move finishes updating.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;

import java.util.ArrayList;
import java.util.List;

import unnamed.DriverOptions;

public class SmoothMoveController {

    public AMap map = null;
    public DriverMapController callback = null;
    /**
     * Path index of the latest accepted match; update ignores lower indices unless the update is a
     * location command.
     */
    public int targetIndex = 0;
    /**
     * Matched position the car is heading for; it becomes the last point of every animated trace.
     */
    public LatLng endPoint = null;
    // 初始化动画需要的参数
    public BasePointOverlay carOverlay = null;
    /**
     * Milliseconds; the overlay takes whole seconds, so 10000 becomes 10.
     */
    public int moveDuration = 10 * 1000;
    public MovingPointOverlay movingOverlay = null;
    public List<LatLng> pathPoints = new ArrayList<>();
    // 路线点坐标串中第0个点在pathPoints中的真实index
    public int indexBase = 0;
    // 跳点距离，当计算出的距离不小于该值会直接跳点
    public int switchDistance = 800;
    /**
     * Set by interrupt and consumed by the next advanceMove, which then restarts indexBase at 0
     * instead of adding the overlay index.
     */
    public boolean resetPending = false;
    /**
     * Taken from each accepted match result; moveCarTo sets it false.
     */
    public boolean drawable = true;
    public boolean visible = true;

    public SmoothMoveController(AMap map, DriverMapController callback, DriverOptions options) {
        super();
        this.map = map;
        this.callback = callback;
        // 创建小车对象
        carOverlay = null;
        // Uses a 3D model when enabled and falls back to a marker when the options hold no model;
        // with null options carOverlay stays null.
        if (options != null) {
            if (options.isGl3DModelEnabled()) {
                carOverlay = createGl3dModel(options);
                if (carOverlay == null) {
                    carOverlay = createMarker(options);
                }
            } else {
                carOverlay = createMarker(options);
            }
        }
        movingOverlay = new MovingPointOverlay(map, carOverlay);
        movingOverlay.setTotalDuration(moveDuration / 1000);
    }

    // 创建marker车对象
    private BasePointOverlay createMarker(DriverOptions options) {
        MarkerOptions markerOption = new MarkerOptions().setFlat(true);
        markerOption.zIndex(2.0f).anchor(0.5f, 0.5f);
        markerOption.title("car").snippet("car des")
                .icon(options.getCarDescriptor());
        if (options.isRotatingIconsEnabled()) {
            markerOption.rotatingIcons((ArrayList<BitmapDescriptor>) options.getRotatingIcons(), options.getAngleOffset());
        }
        return map.addMarker(markerOption);
    }

    private BasePointOverlay createGl3dModel(DriverOptions options) {
        GL3DModelOptions gl3DModelOptions = options.getGl3DModelOptions();
        if (gl3DModelOptions == null) {
            return null;
        }
        return map.addGL3DModel(gl3DModelOptions);
    }

    // 判断状态
    private boolean hasValidPath() throws Throwable {
        // A move needs at least one path point and a matched end point.
        boolean valid = pathPoints != null && pathPoints.size() >= 1
                && endPoint != null;
        return valid;
    }

    /**
     * 停止动画并重置索引
     */
    public void stopAndReset() {
        // The move stops outside the lock; the index reset and indexBase then change together
        // under the lock, so getCurrentIndex never reads one without the other.
        movingOverlay.stopMove();
        synchronized (this) {
            movingOverlay.resetIndex();
            indexBase = 0;
        }
    }

    public void destroy() {
        movingOverlay.destroy();
        if (carOverlay != null) {
            carOverlay.remove();
            carOverlay = null;
        }
    }

    public void stopMove() {
        movingOverlay.stopMove();
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void interrupt() {
        this.resetPending = true;
        if (movingOverlay != null) {
            movingOverlay.stopMove();
        }
    }

    // 获取当前移动对象在路线中的index
    public int getCurrentIndex() {
        // Same lock as advanceMove, so the base and the overlay index are read as a pair.
        int result = 0;
        synchronized (this) {
            int index = movingOverlay.getIndex();
            result = indexBase + index;
        }
        return result;
    }

    public LatLng getPosition() {
        return movingOverlay.getPosition();
    }

    private void advanceMove(boolean updateImmediately, int highlightSource) {
        // Stops any running move first, so the overlay index read below reflects where the car
        // actually stopped.
        movingOverlay.stopMove();
        movingOverlay.setVisible(true);
        synchronized (this) {
            List<LatLng> moveTrace = new ArrayList<>();
            LatLng curPosition = movingOverlay.getPosition();
            if (resetPending) {
                indexBase = 0;
                movingOverlay.resetIndex();
                resetPending = false;
            } else {
                // The overlay index counts within the previous trace, so adding it moves indexBase
                // to the path index the car reached; for example, base 3 plus index 2 gives 5.
                int idx = movingOverlay.getIndex();
                indexBase += idx;
            }
            // Immediate mode jumps straight to the end point, turns the car toward the next path
            // point, and makes targetIndex the new base.
            if (updateImmediately) {
                movingOverlay.setPosition(endPoint);
                if (this.targetIndex + 1 < pathPoints.size()) {
                    LatLng next = pathPoints.get(this.targetIndex + 1);
                    float bearing = SctxUtil.bearingBetween(endPoint, next);
                    // Car rotation is 360 minus the segment bearing plus the camera bearing;
                    // bearing 90 with camera 30 gives 300.
                    float rotate = 360 - bearing + this.map.getCameraPosition().bearing;
                    movingOverlay.getObject().setRotateAngle(rotate);
                }
                // 需要更新的index重置
                movingOverlay.resetIndex();
                indexBase = this.targetIndex;
                notifyCallback(highlightSource);
                return;
            }
            // The trace runs from indexBase to targetIndex + 1, capped at the path size. For
            // example, base 3, target 5 and ten points give points 3 to 6.
            int maxIndex = targetIndex + 1;
            if (maxIndex > pathPoints.size()) {
                maxIndex = pathPoints.size();
            }
            if (pathPoints != null && pathPoints.size() >= 1 && indexBase <= maxIndex
                    && maxIndex <= pathPoints.size()) {
                for (int i = indexBase; i <= maxIndex; i++) {
                    if (i < pathPoints.size()) {
                        moveTrace.add(pathPoints.get(i).clone());
                    }
                }
            } else {
                //下标越界回滚，避免下标异常崩溃
                movingOverlay.resetIndex();
                indexBase = this.targetIndex;
                if (callback != null) {
                    callback.onCarMoveUpdated(false);
                }
                return;
            }
            if (moveTrace.size() == 0) {
                return;
            }
            // The first point becomes the car's current position and the last becomes the end
            // point, so the animation starts where the car is and ends on the match.
            if (curPosition != null) {
                moveTrace.set(0, curPosition);
            }
            moveTrace.set(moveTrace.size() - 1, endPoint);
            float pathLength = 0;
            if (moveTrace.size() > 1) {
                for (int i = 0; i < moveTrace.size() - 1; i++) {
                    pathLength += AMapUtils.calculateLineDistance(
                            moveTrace.get(i), moveTrace.get(i + 1));
                }
            }
            // Trace length is the sum of segment distances in meters. Below switchDistance (800 by
            // default) the car animates; otherwise it is placed at the end point and turned toward
            // the next path point.
            if (pathLength < switchDistance) {
                moveAlong(moveTrace);
            } else {
                if (movingOverlay != null && movingOverlay.getObject() != null) {
                    movingOverlay.stopMove();
                    movingOverlay.setPosition(endPoint);
                    movingOverlay.resetIndex();
                    indexBase = targetIndex;
                    if (this.targetIndex + 1 < pathPoints.size()) {
                        LatLng next = pathPoints.get(this.targetIndex + 1);
                        float bearing = SctxUtil.bearingBetween(endPoint, next);
                        float rotate = 360 - bearing + this.map.getCameraPosition().bearing;
                        movingOverlay.getObject().setRotateAngle(rotate);
                    }
                }
            }
            notifyCallback(highlightSource);
        }
    }

    /**
     * The path is replaced only when non-null. endPoint is assigned before the stale-index check,
     * so a rejected match still changes where a later refresh moves the car.
     */
    public void update(List<LatLng> pathPoints, MatchResult matchResult, boolean isLocationCmd, int highlightSource) {
        if (pathPoints != null) {
            this.pathPoints.clear();
            this.pathPoints.addAll(pathPoints);
        }
        if (matchResult == null) {
            return;
        }
        final LatLng matchPoint = matchResult.getMatchPoint();
        endPoint = matchPoint;
        int idx = matchResult.getMatchIndex();
        // Example: with targetIndex 12, an ordinary match at index 10 is dropped, but a location
        // command at 10 is accepted.
        if (!isLocationCmd && idx < targetIndex) {
            // 忽略落后于当前目标的index
            return;
        }
        targetIndex = idx;
        drawable = matchResult.isDrawable();
        // Location commands refresh with updateImmediately true, so they jump instead of
        // animating.
        refresh(isLocationCmd, highlightSource);
    }

    public void setPath(List<LatLng> path) {
        if (path != null) {
            pathPoints.clear();
            pathPoints.addAll(path);
        }
    }

    public BasePointOverlay getCarOverlay() {
        if (null != movingOverlay) {
            return movingOverlay.getObject();
        } else {
            return null;
        }
    }

    public synchronized void refresh(boolean updateImmediately, int highlightSource) {
        try {
            if (hasValidPath()) {
                advanceMove(updateImmediately, highlightSource);
            } else {
                // With no path, the car is placed at endPoint and a smooth move starts on whatever
                // points the overlay already has.
                if ((pathPoints == null || pathPoints.size() < 1)) {
                    if (movingOverlay != null) {
                        movingOverlay.setVisible(true);
                        movingOverlay.stopMove();
                        movingOverlay.setPosition(endPoint);
                        movingOverlay.startSmoothMove();
                    }
                }
            }
        } catch (Throwable e) {
            // Failures are printed and reported, not rethrown.
            e.printStackTrace();
            ErrorReporter.reportException(e, this.getClass().getSimpleName(), "addToMap");
        }
    }

    // 设置最大平滑距离
    public void setMaxDistance(int maxDistance) {
        this.switchDistance = maxDistance;
    }

    // 设置是否可见
    public void setVisible(boolean visible) {
        if (movingOverlay != null) {
            movingOverlay.setVisible(visible);
        }
        this.visible = visible;
    }

    // 设置平滑动画时间
    public void setDuration(long duration) {
        this.stopMove();
        // Milliseconds are converted to whole seconds plus one; for example, 2500 gives 3.
        moveDuration = (int) duration;
        if (movingOverlay != null) {
            movingOverlay.setTotalDuration(moveDuration / 1000 + 1);
        }
    }

    // 设置小车位置
    public void moveCarTo(LatLng point) {
        if (carOverlay == null) {
            return;
        }
        final LatLng curPosition = carOverlay.getPosition();
        // This is a reference comparison, so an equal coordinate held in a different LatLng object
        // still moves the car.
        if (curPosition == point) {
            return;
        } else {
            // 停止平移操作
            this.stopMove();
            carOverlay.setVisible(true);
            drawable = false;
            if (curPosition == null) {
                carOverlay.setPosition(point);
                return;
            }
            // A fixed 800 m limit applies here regardless of switchDistance; farther targets are
            // jumped to.
            if (AMapUtils.calculateLineDistance(curPosition, point) > 800) {
                carOverlay.setPosition(point);
                return;
            }
            List<LatLng> moveTrace = new ArrayList<>();
            moveTrace.add(curPosition);
            moveTrace.add(point);
            moveAlong(moveTrace);
        }
    }

    // 平滑过渡功能
    private void moveAlong(List<LatLng> pointList) {
        movingOverlay.stopMove();
        movingOverlay.setPoints(pointList);
        boolean updateToEnd = false;
        // When the first segment is shorter than 5 m, the heading is set from that segment right
        // after the move starts.
        if (pointList.size() > 1
                && AMapUtils.calculateLineDistance(pointList.get(0), pointList.get(1)) < 5) {
            updateToEnd = true;
        }
        movingOverlay.startSmoothMove();
        if (updateToEnd && pathPoints != null) {
            float bearing = SctxUtil.bearingBetween(pointList.get(0), pointList.get(1));
            float rotate = 360 - bearing + this.map.getCameraPosition().bearing;
            movingOverlay.getObject().setRotateAngle(rotate);
        }
    }

    private void notifyCallback(int highlightSource) {
        // Only highlight sources 1 and 3 notify the callback, always with true.
        if (highlightSource == 1 || highlightSource == 3) {
            if (callback != null) {
                callback.onCarMoveUpdated(true);
            }
        }
    }
}
