/*
 * Runs a driving or walking route search through the map services RouteSearch API and reports the
 * outcome through a RouteCallback. calculateRoute builds a fresh RouteSearch for each call,
 * attaches a listener and starts an asynchronous query. The listener reads the callback field only
 * when the result arrives, so a callback set after the call but before the reply is still used.
 * Driving results reach the callback only on success, while walking results always do, as null on
 * failure.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

public class RouteCalculator {

    public Context context;

    public RouteCallback callback;

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    public RouteCalculator(Context context) {
        this.context = context;
    }

    public void calculateRoute(LatLng startPosition, LatLng endPosition, boolean useDriving) {
        // Returns silently, with no callback, when either end is missing.
        if (startPosition == null || endPosition == null) {
            return;
        }
        if (AmapLogger.enabled) {
            AmapLogger.log("calculateRoute  startPosition:" + startPosition + " | endPosition:" + endPosition);
        }
        RouteSearch routeSearch = new RouteSearch(context);
        // LatLonPoint takes latitude before longitude, the same order in which LatLng's fields are
        // passed here.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPosition.latitude, startPosition.longitude),
                new LatLonPoint(endPosition.latitude, endPosition.longitude));
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int result) {
                // 1000 is the success code checked here; any other code drops the drive result
                // without notifying the callback.
                if (result == 1000) {
                    if (callback != null) {
                        callback.onDriveRouteResult(driveRouteResult);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int result) {
                // Unlike the drive branch, a walk search always notifies a set callback, passing
                // null when the code is not 1000.
                if (callback == null) {
                    return;
                }
                if (result == 1000) {
                    callback.onWalkRouteResult(walkRouteResult);
                } else {
                    callback.onWalkRouteResult(null);
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        if (useDriving) {
            // Passes 10 as the mode argument, with no via points, no avoided areas and an empty
            // avoided road.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    public interface RouteCallback {
        void onDriveRouteResult(DriveRouteResult driveRouteResult);

        void onWalkRouteResult(WalkRouteResult walkRouteResult);
    }
}
