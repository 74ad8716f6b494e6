/*
 * Callback that receives the RoutePath of a selected route segment.
 */
package com.amap.api.col.sctx;

public interface RouteSegmentClickListener {
    void onSegmentSelected(RoutePath routePath);
}
