/*
 * Holds the inputs of a route calculation: start and end coordinates set at construction, plus
 * optional start, end and order IDs that RouteCalcRequest sends only when they are not empty.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.model.LatLng;

public class RouteCalcParams {
    public LatLng start;
    public String startId;
    public LatLng end;
    public String endId;
    public String orderId;

    public RouteCalcParams(LatLng start, LatLng end) {
        this.start = start;
        this.end = end;
    }

    public LatLng getStart() {
        return start;
    }

    public String getStartId() { return startId; }

    public LatLng getEnd() {
        return end;
    }

    public String getEndId() {return endId;}

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }
}
