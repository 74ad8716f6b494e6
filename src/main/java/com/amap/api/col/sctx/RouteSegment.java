/*
 * Turns one RoutePath into one textured polyline on the map as soon as it is constructed. The day
 * flag picks the texture list and layer: true uses the selected textures at the jam z-index, false
 * the unselected textures at the slow z-index. setDayStyle later swaps both on the existing
 * polyline without rebuilding it.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class RouteSegment {

    public Polyline polyline;
    public RoutePath routeInfo;
    public AMap map;
    public boolean isDayStyle = true;
    public RouteTextureStyle style;


    public RouteSegment(RoutePath routeInfo, AMap amap, RouteTextureStyle textureStyle) {
        this.routeInfo = routeInfo;
        this.map = amap;
        this.style = textureStyle;
        drawPolyline();
    }

    /**
     * Leaves polyline null when the map, style, route or points are missing. getPolyline and
     * getPolylineId then return null, and setDayStyle only stores the flag.
     */
    private void drawPolyline() {

        if (this.map == null || this.style == null) {
            return;
        }
        if (this.routeInfo == null) {
            return;
        }


        isDayStyle = routeInfo.isDayStyle();
        List<LatLng> points = routeInfo.getPoints();
        if (points == null || points.size() == 0) {
            return;
        }

        List<BitmapDescriptor> list;

        float zIndex = this.style.getJamStyleIndex();
        if (isDayStyle) {
            list = style.getSelectedTextureList();
        } else {
            list = style.getUnselectedTextureList();
            zIndex = style.getSlowStyleIndex();
        }
        // The traffic status is expanded against this path's point count before both go into the
        // same polyline options.
        List<Integer> textureIndexList = SctxUtil.expandTrafficStatus(routeInfo.getTrafficStatus(), points.size());

        polyline = map.addPolyline(new PolylineOptions()
                .setCustomTextureList(list)
                .zIndex(zIndex)
                .addAll(points)
                .setCustomTextureIndex(textureIndexList)
                .width(this.style.getLineWidth()));
    }

    public String getRouteId() {
        return routeInfo != null ? routeInfo.getRouteId() : null;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void removePolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public String getPolylineId() {
        return polyline != null ? polyline.getId() : null;
    }

    public List<LatLng> getPoints() {
        return routeInfo != null ? routeInfo.getPoints() : null;
    }

    public RoutePath getRouteInfo() {
        return routeInfo;
    }

    /**
     * Returns early when the style is unchanged. Without a polyline the new flag is stored but
     * nothing is redrawn, since the polyline is only built in the constructor.
     */
    public void setDayStyle(boolean dayStyle) {
        if (dayStyle == isDayStyle) {
            return;
        }
        isDayStyle = dayStyle;
        if (polyline == null) {
            return;
        }


        List<BitmapDescriptor> list;
        float zIndex = this.style.getJamStyleIndex();
        if (isDayStyle) {
            list = style.getSelectedTextureList();
        } else {
            list = style.getUnselectedTextureList();
            zIndex = style.getSlowStyleIndex();
        }
        polyline.setCustomTextureList(list);
        polyline.setZIndex(zIndex);
    }
}
