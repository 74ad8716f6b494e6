/*
 * Runs the passenger-side network work for an order: each public request method hands its job to
 * the shared ThreadPool and reports back through sendMessage, using codes 2000 to 2005 for query
 * and route results. Server pushes arrive in onPushMessage and are turned into messages 1002 to
 * 1005 on the same channel. The context, orderOptions, tag and enabled state inherited from
 * BaseNetManager are read from worker threads. init must run before planRoute, because until then
 * routePlanner is null and planning requests are silently ignored.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.trace.SCTXTraceResult;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.List;

public class PassengerNetManager extends BaseNetManager {
    /**
     * Stays null until init runs; planRoute checks for null instead of failing.
     */
    public RouteCalculator routePlanner;
    public PassengerNetManager(Context context) {
        super(context);
        // enabled starts false here; it is the flag passed to most AmapLogger calls in this class.
        enabled = false;
    }

    public void init(Context context) {
        // Walk and drive results from this calculator arrive through RouteSearchCallback as
        // messages 2001 and 2005.
        routePlanner = new RouteCalculator(context);
        routePlanner.setCallback(new RouteSearchCallback());
    }

    /**
     * isWalk chooses between walking and driving in the calculator, and the result arrives later
     * through RouteSearchCallback, not as a return value.
     */
    public void planRoute(LatLng start, LatLng end, boolean isWalk) {
        if (routePlanner != null) {
            routePlanner.calculateRoute(start, end, isWalk);
        }
    }



    /**
     * 从服务器查询历程轨迹线
     */
    public synchronized void queryRouteTrack(final TrackQueryParams query) {
        // Without a context the query is dropped before any thread starts, so no 2000 message is
        // sent for it.
        if (context == null) {
            return;
        }
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TrackQueryResult result = null;
                    try {
                        TrackQueryRequest queryHandler = new TrackQueryRequest(context, query);
                        result = queryHandler.execute();
                        // trackData is read straight after execute; the history trace is fetched
                        // only for a full-track query whose order has status 3 and at least one
                        // location.
                        OrderInfo2 orderInfo = result.trackData;
                        // 查询历史轨迹
                        if (query.isFullTrack() && orderInfo != null && orderOptions != null
                                && orderInfo.getOrderStatus() == 3
                                && orderInfo.getLocations() != null && orderInfo.getLocations().size() > 0) {
                            String orderBeginTimeStr = orderInfo.getStartTime();
                            // The history window ends now by default, or at the order's start time
                            // when the server supplies one.
                            long cEndTime = System.currentTimeMillis();
                            if (!SctxUtil.isNullOrEmptyString(orderBeginTimeStr)) {
                                cEndTime = SctxUtil.parseTime(orderBeginTimeStr);
                            }
                            long cBeginTime = query.getTimestamp();
                            // A zero timestamp means none was given, so the order's creation text
                            // is used; if that is empty too the window starts at 0.
                            if (cBeginTime == 0) {
                                String orderCreateTimeStr = orderInfo.timeText;
                                if (!SctxUtil.isNullOrEmptyString(orderCreateTimeStr)) {
                                    cBeginTime = SctxUtil.parseTime(orderCreateTimeStr);
                                }
                            }
                            AmapLogger.logInfo(false, tag, "开始查询历史轨迹");
                            // This runs synchronously on the worker thread, so the 2000 message
                            // waits until the history lookup has finished.
                            HistoryTraceResponse traceResponse = SctxUtil.queryHistoryTrace(context, orderOptions.getOrderId(), orderOptions.getServiceId(), cBeginTime, cEndTime);
                            if (traceResponse != null) {
                                SCTXTraceResult traceResult = traceResponse.traceResult;
                                if (traceResult != null && traceResult.b != null && traceResult.b.size() > 0) {
                                    List traceList = traceResult.b.get(0).getPoints();
                                    if (traceList != null && traceList.size() > 0) {
                                        if (AmapLogger.debug) {
                                            AmapLogger.logDebug("查询历史轨迹，历史轨迹点个数：" + traceList.size(), false);
                                        }
                                        // The raw trace points become plain LatLng values so they
                                        // can be matched against the order's locations.
                                        List<LatLng> stampPointList = SctxUtil.extractTraceLocations(traceList);
                                        LatLng firstLoc = orderInfo.getLocations().get(0);
                                        // The heading from the first to the second order location
                                        // is used to match the trace point nearest the first
                                        // location, and its first element is an index into
                                        // stampPointList.
                                        float firstArriveAngle = SctxUtil.bearingBetween(firstLoc, orderInfo.getLocations().get(1));
                                        Pair firstClosest = SpatialRelationUtil.calShortestDistancePoint(stampPointList, firstLoc, firstArriveAngle, 2.0);
                                        if (firstClosest != null) {
                                            // The trace is cut at the matched point: with a match
                                            // at index 4 in a 10-point list, min(5, 9) gives
                                            // subList(0, 5), which keeps points 0 to 4.
                                            orderInfo.tracePoints = stampPointList.subList(0, Math.min(((Integer) firstClosest.first) + 1, stampPointList.size() - 1));
                                        } else {
                                            // When no point matches, the whole history trace is
                                            // kept.
                                            orderInfo.tracePoints = stampPointList;
                                        }
                                    } else {
                                        AmapLogger.logWarn(enabled, tag,"乘客端, 查询历史轨迹，轨迹中没有位置点！！");
                                    }
                                } else {
                                    AmapLogger.logWarn(enabled, tag, "查询到的历史轨迹为空！");
                                }
                            }
                        }
                    } catch (AMapException e) {
                        // A result that execute already returned is kept, so an error raised later
                        // still delivers the fetched track; an error result is built only when
                        // execute itself threw.
                        if (result == null) {
                            result = new TrackQueryResult();
                            result.code = e.getErrorCode();
                            result.detail = e.getMessage();
                        }
                        AmapLogger.logWarn(false, tag, "查询路线数据失败！错误信息【" + e.getErrorCode() + ":" + e.getDetail() + "】");
                    } catch (Throwable tr) {
                        // This path leaves result unchanged, so the finally block may send a null
                        // result.
                        AmapLogger.logException(false, query.getId(), "PassengerNetManager", "queryRouteTrackSync", "查询路线数据发生异常", tr);
                    } finally {
                        // Because this sits in finally, each worker run that starts sends exactly
                        // one 2000 message, whether it succeeded or failed.
                        sendMessage(2000, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            // This catches only failures while submitting to the pool; no 2000 message follows in
            // that case.
            AmapLogger.logException(enabled, tag, "PassengerNetManager", "queryRouteTrack", "", e);
        }
    }

    public synchronized void uploadWayPoints(final WayPointsParam param) {
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadWayPointsRequest requestHandler = new UploadWayPointsRequest(context, param);
                        UploadWayPointsResponse resultParser = requestHandler.execute();
                        // The response is only logged; no message is sent back for uploaded way
                        // points.
                        AmapLogger.logInfo(enabled, tag, "上传途经点结果==> errorCode:" + resultParser.errorCode + ", detail:" + ErrorCodes.describe(resultParser.errorCode));
                    } catch (AMapException e) {
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadWayPoints", "上传途经点失败，错误码：" + e.getErrorCode(), e);
                    } catch (Throwable tr) {
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadWayPoints", "", tr);
                    }
                }
            });
        } catch (Throwable e) {
            AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadWayPoints", "", e);
        }
    }

    /**
     * 上传乘客位置
     */
    public synchronized void uploadPassengerPosition(final String passengerId, final Inner_3dMap_location location) {
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The location is copied into a PositionInfo on the worker thread, and its
                        // time is formatted as text before upload.
                        PositionInfo info = new PositionInfo();
                        info.setId(passengerId);
                        info.setAccuracy(location.getAccuracy());
                        info.setTime(SctxUtil.formatTime(location.getTime()));
                        info.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                        UploadPositionRequest requestHandler = new UploadPositionRequest(context, info);
                        // When isAvailable is true, the built request goes through sendRequest
                        // without waiting; otherwise it runs synchronously. asyncFlag is set to
                        // match the chosen path before the request is built or run.
                        if (isAvailable()) {
                            requestHandler.asyncFlag = true;
                            sendRequest(requestHandler.buildRequest());
                        } else {
                            requestHandler.asyncFlag = false;
                            requestHandler.execute();
                        }
                    } catch (AMapException e) {
                        // Upload failures are only logged, and the caller gets no message for
                        // them.
                        AmapLogger.logWarn(enabled, tag, "上传乘客位置失败！！错误信息：" + e.getErrorCode() + ", " + e.getDetail());
                    } catch (Throwable tr) {
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadPassengerPosition", "上传乘客位置异常！", tr);
                    }
                }
            });
        } catch (Throwable e) {
            AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadPassengerPosition", "", e);
        }
    }

    /**
     * This method is not synchronized, unlike the upload methods above it.
     */
    public void calcRouteForSelect(final RouteCalcParams params) {
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    RouteCalcResult result = null;
                    try {
                        AmapLogger.logInfo(enabled, tag, "乘客端，行前算路。");
                        RouteCalcRequest request = new RouteCalcRequest(context, params);
                        result = request.execute();
                    } catch (AMapException e) {
                        // On an API error, the caller gets a result filled with the error code,
                        // the detail and a description from ErrorCodes.
                        result = new RouteCalcResult();
                        result.code = e.getErrorCode();
                        result.message = e.getDetail();
                        result.detail = ErrorCodes.describe(e.getErrorCode());
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "calcRouteForSelect", "乘客端，行前算路失败！", e);
                    } catch (Throwable tr) {
                        // For other exceptions result stays null, and that null is what 2002
                        // carries.
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "calcRouteForSelect", "乘客端，行前算路出现异常！！", tr);
                    } finally {
                        sendMessage(2002, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            AmapLogger.logException(enabled, tag, "PassengerNetManager", "calcRouteForSelect", "", e);
        }
    }

    private class RouteSearchCallback implements RouteCalculator.RouteCallback {

        @Override
        public void onWalkRouteResult(WalkRouteResult result) {
            // Walk results are forwarded even when null.
            sendMessage(2001, result, false, 0);
        }

        @Override
        public void onDriveRouteResult(DriveRouteResult result) {
            // Null drive results are dropped, so no 2005 message is sent for them.
            if (result != null) {
                sendMessage(2005, result, false, 0);
            }
        }
    }

    public void uploadSelectedRoute(final RouteBindParams params) {
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                // Holding result as a field of the runnable lets the catch branches and the
                // finally block share one value.
                public RouteBindResult result = null;
                @Override
                public void run() {
                    try {
                        AmapLogger.logInfo(enabled, tag, "乘客端，上传选中的路线");
                        RouteBindRequest request = new RouteBindRequest(context, params);
                        result = request.execute();
                    } catch (AMapException e) {
                        // The error result carries the code and detail but, unlike
                        // calcRouteForSelect, no ErrorCodes description.
                        result = new RouteBindResult();
                        result.code = e.getErrorCode();
                        result.message = e.getDetail();
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadSelectedRouteId", "乘客端，上传选中的路线失败！！", e);
                    } catch (Throwable tr) {
                        AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadSelectedRouteId", "乘客端，上传选中的路线出现异常！", tr);
                    } finally {
                        // 2003 is always sent and holds null if an exception other than
                        // AMapException occurred.
                        sendMessage(2003, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            AmapLogger.logException(enabled, tag, "PassengerNetManager", "uploadSelectedRouteId", "", e);
        }
    }


    @Override
    public void onPushMessage(PushMessage msg) {
        if (msg == null) {
            return;
        }
        // The type checks are separate ifs, but each compares against a different literal, so at
        // most one branch runs per message.
        String type = msg.getDataType();
        if ("0_1".equals(type)) {
            if (AmapLogger.debug) {
                AmapLogger.logDebug("乘客端收到push消息，司机位置更新", enabled);
            }
            // A driver position push is wrapped as a successful TrackQueryResult with dataVersion
            // 1, so it travels on the same 2000 message as a polled query.
            OrderInfo2 orderInfo2 = (OrderInfo2) msg.getPayload();
            if (orderInfo2 != null) {
                TrackQueryResult result = new TrackQueryResult();
                result.code = 0;
                result.trackData = orderInfo2;
                result.dataVersion = 1;
                sendMessage(2000, result, true, 100);
            }

            // This delayed 1002 is sent for every 0_1 push, even when the payload is null.
            sendDelayedMessage(1002, 100);
        }

        if ("dt_selectpath".equals(type)) {
            AmapLogger.logInfo(enabled, tag, "乘客端收到push消息，司机端切换路线结果");
            // The payload is cast to RoutePoint and forwarded as message 1003.
            sendMessage(1003, (RoutePoint) msg.getPayload(), true, 0);
        }

        if ("0_2".equals(type)) {
            AmapLogger.logInfo(enabled, tag, "乘客端收到push消息，通知进行路线更新");
            // A route update push carries no payload, so 1004 is sent with null.
            sendMessage(1004, null, true, 100);
        }

        if ("dt_alert".equals(type)) {
            ResultInfo result = (ResultInfo) msg.getPayload();
            AmapLogger.logInfo(enabled, tag, "乘客端收到pushAlert消息，errorCode:" + result.getStatusCode() + ", detail: " + result.getContent());
            // The alert's status code and content are logged, and the ResultInfo is then forwarded
            // as 1005.
            sendMessage(1005, result, true, 100);
        }

    }

    @Override
    public void onWebSocketUploadResult(int statusCode, String statusMessage, String cmdType) {
        // Both 0 and 10000 count as success, and any other status code is logged as an error.
        if (statusCode == 0 || statusCode == 10000) {
            if (AmapLogger.debug) {
                AmapLogger.logDebug("通过websocket上传位置成功", enabled);
            }
        } else {
            AmapLogger.logError(enabled, tag, "通过websocket上传位置失败，错误码：" + statusCode);
        }
    }
}
