/*
 * Places waypoint markers on the map and keeps them in a list so they can be removed together.
 * Start, end and normal icons come from the options, with a bundled asset used for any icon that
 * fails the validity check. addWayPoints appends without clearing, so a second call adds a second
 * set unless clearMarkers runs first. destroy removes the markers and recycles the start and end
 * icons.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.DriverOptions;

public class WayPointMarkers {
    public AMap map;
    public DriverOptions config;
    public BitmapDescriptor startIcon;
    public BitmapDescriptor endIcon;
    public BitmapDescriptor normalIcon;
    public List<Marker> markers = new ArrayList<>();

    public WayPointMarkers(AMap map, DriverOptions options) {
        this.map = map;
        this.config = options;
        if (config != null) {
            startIcon = config.getStartWayPointDescriptor();
            if (!SctxUtil.isBitmapValid(startIcon)) {
                startIcon = BitmapDescriptorFactory.fromAsset("kstart.png");
            }
            endIcon = config.getEndWayPointDescriptor();
            if (!SctxUtil.isBitmapValid(endIcon)) {
                endIcon = BitmapDescriptorFactory.fromAsset("kend.png");
            }
            normalIcon = config.getNormalWayPointDescriptor();
            if (!SctxUtil.isBitmapValid(normalIcon)) {
                normalIcon = BitmapDescriptorFactory.fromAsset("amap_sctx_waypoint.png");
            }
        }
    }

    /**
     * The options must be non-null here, since they are read without a check. Nothing is drawn
     * when they say waypoints are hidden.
     */
    public void addWayPoints(List<WayPoint> wayPoints) {
        // 如果途经点隐藏掉，则不绘制
        if (!config.isWayPointShown()) {
            return;
        }

        if (wayPoints != null && wayPoints.size() > 0) {
            // 添加marker
            for (int i = 0; i < wayPoints.size(); i++) {
                WayPoint wayPoint = wayPoints.get(i);

                BitmapDescriptor descriptor = null;
                // Hidden waypoints, waypoints with code 0 and fixed waypoints get no marker. Of
                // the rest, type 0 uses the start icon, type 1 the end icon and any other type the
                // normal icon.
                if (wayPoint.isHidden() || wayPoint.getCode() == 0 || wayPoint.isFixed()) {
                    continue;
                } else if (wayPoint.getType() == 0) {
                    descriptor = startIcon;
                } else if (wayPoint.getType() == 1) {
                    descriptor = endIcon;
                } else {
                    descriptor = normalIcon;
                }
                MarkerOptions options = new MarkerOptions()
                        .icon(descriptor)
                        .position(wayPoint.getPosition())
                        .anchor(config.getWayPointAnchorX(), config.getWayPointAnchorY());

                Marker waypointMarker = this.map.addMarker(options);
                markers.add(waypointMarker);
            }
        }
    }

    public void destroy() {
        clearMarkers();
        if (startIcon != null) {
            startIcon.recycle();
        }
        if (endIcon != null) {
            endIcon.recycle();
        }
    }

    /**
     * Removes each marker, then empties the list, so a repeated call does nothing.
     */
    public void clearMarkers() {
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }
}
