/*
 * Provides static helpers that turn route, waypoint, traffic and passenger data into compact
 * strings and backslash-escaped JSON fragments, and parse server JSON back into order, route,
 * waypoint and location objects. Several helpers share a format. encodeTrafficStatus and
 * parseTrafficStatus use "endIndex-status" pairs, formatRouteJson writes the keys parseRoutesV1
 * reads, and parseWayPointInfo reads the "b0" layout that buildWayPointsJson writes. Other helpers
 * format times through one shared SimpleDateFormat, query history traces, clip and match positions
 * against route points, encrypt payloads, store Parcelables as Base64 and prepare map camera and
 * 3D car-model settings. The mutable static state is timeFormat, the packageNames array and the
 * lazily built sdkClient.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 工具类
 */
public class SctxUtil {

    /**
     * Shared by parseTime, formatCurrentTime and formatTime, each of which recreates it if it has
     * been set to null. SimpleDateFormat keeps internal state while working, which is why the
     * format methods lock on this instance before use. The pattern renders a moment as a 14-digit
     * string in the device time zone.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Passed unchanged to SctxClient.Builder.setPackageNames in getSdkClient. The array is public
     * and mutable, so the client receives whatever it holds at the first successful build.
     */
    public static final String[] packageNames = {
            "com.amap.sctx",
            "com.alibaba.idst.nls",
            "com.nlspeech.nlscodec",
            "com.amap.api.col.3nslt"
    };

    /**
     * Built lazily by getSdkClient. It stays null if building fails, so a later call tries again.
     */
    public static SctxClient sdkClient = null;

    // -------------------------------------------------------------------------
    // 坐标格式化
    // -------------------------------------------------------------------------

    /**
     * 地理坐标截取6位小数后返回
     */
    public static double truncateCoordinate(double value) {
        // Multiplies to micro-degrees, casts to int (dropping the fraction toward zero) and
        // divides back, so digits past the sixth are cut, not rounded. 116.3971289 becomes
        // 116397128 and then 116.397128, and -39.9999999 becomes -39.999999. Valid coordinates
        // stay below about 1.8e8 micro-degrees, inside the int range.
        return ((int) (value * 1e6)) / 1e6;
    }

    /**
     * 点坐标格式化为(lng,lat)
     */
    public static String formatLatLng(LatLng latLng) {
        if (latLng == null) {
            return "";
        }
        // Unlike joinPointsWithSeparator, this writes full double precision with no truncation,
        // longitude first.
        return latLng.longitude + "," + latLng.latitude;
    }

    /**
     * 将一组LatLng合并为以";"分隔的点坐标串(lng,lat;lng,lat;...)
     */
    public static String joinPoints(List<LatLng> points) {
        return joinPointsWithSeparator(points, ";");
    }

    /**
     * 将一组LatLng合并为带指定分隔符的点坐标串，坐标截取6位小数
     */
    public static String joinPointsWithSeparator(List<LatLng> points, String separator) {
        // Null or empty input yields an empty string rather than a lone separator.
        if (points == null || points.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < points.size(); i++) {
            LatLng latLng = points.get(i);
            // Null entries are skipped, so the output can hold fewer points than the list.
            if (latLng != null) {
                sb.append(truncateCoordinate(latLng.longitude));
                sb.append(",");
                sb.append(truncateCoordinate(latLng.latitude));
                sb.append(separator);
            }
        }
        // Removes only the last character, which is the whole trailing separator only when
        // separator is exactly one character. A separator such as ", " would leave its comma at
        // the end.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 比较两组路径点是否相同
     */
    public static boolean isSamePoints(List<LatLng> left, List<LatLng> right) {
        // Null and empty lists count as equal to each other, so a missing route and an empty route
        // compare the same.
        boolean emptyLeft = isEmptyList(left);
        boolean emptyRight = isEmptyList(right);
        if (emptyLeft && emptyRight) {
            return true;
        }
        if (emptyLeft || emptyRight) {
            return false;
        }
        if (left.size() != right.size()) {
            return false;
        }
        int num = left.size();
        // Points are compared pairwise in order, so the same points in a different order do not
        // match.
        for (int i = 0; i < num; i++) {
            LatLng l = left.get(i);
            LatLng r = right.get(i);
            if (!isSameLatLngWithTolerance(l, r)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 经纬度差均小于1e-6时视为同一点
     */
    public static boolean isSameLatLngWithTolerance(LatLng left, LatLng right) {
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        // Each axis must differ by strictly less than 1e-6 degrees, the same step
        // truncateCoordinate keeps. A difference of exactly 1e-6 counts as different.
        return Math.abs(left.latitude - right.latitude) < 1e-6
                && Math.abs(left.longitude - right.longitude) < 1e-6;
    }

    /**
     * 给定点拼接好路线描述串
     */
    public static String buildWayPointsJson(NaviRequest request) {
        StringBuilder sb = null;
        // Returns null for a null request, for one whose isValid() is false, or when any exception
        // occurs while building. Keys are written with backslash-escaped quotes, so the result
        // reads as JSON only after one level of unescaping.
        try {
            /*
             * {\"b0\":{\"wayPoints\":[{\"pos\":\"116.300000,39.500000\",\"dt\":0,\"tm\":10},...],
             * \"start\":{\"pos\":\"116.300000,39.500000\",\"poiId\":\"************\"},
             * \"end\":{\"pos\":\"116.300000,39.500000\",\"poiId\":\"************\"}}}
             */
            if (!request.isValid()) {
                return null;
            }
            sb = new StringBuilder();
            sb.append("{");
            // Every fragment sits under a single "b0" object, and the "}}" appended at the end
            // closes both it and the root.
            sb.append("\\\"b0\\\":{");
            List<WayPoint> wayPoints = request.getWayPoints();
            // The comma between the waypoint array and the start/end entries is written only when
            // this is true. This keeps the object well formed when either part is absent.
            boolean hasWayPoint = wayPoints != null;
            hasWayPoint = hasWayPoint && (wayPoints.size() > 0);
            if (hasWayPoint) {
                sb.append("\\\"wayPoints\\\":[");
                for (WayPoint wayPoint : wayPoints) {
                    sb.append("{\\\"pos\\\":\\\"");
                    sb.append(formatLatLng(wayPoint.getPosition()));
                    sb.append("\\\",");
                    sb.append("\\\"dt\\\":");
                    sb.append(wayPoint.getDt());
                    sb.append(",");
                    sb.append("\\\"tm\\\":");
                    sb.append(wayPoint.getTm());
                    sb.append("},");
                }
                // Drops the comma after the last waypoint object. The list is known to be
                // non-empty here.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
            }
            Poi start = request.getStartPoi();
            Poi end = request.getEndPoi();
            if (start != null || end != null) {
                if (hasWayPoint) {
                    sb.append(",");
                }
                if (start != null) {
                    sb.append("\\\"start\\\":{\\\"pos\\\":\\\"");
                    sb.append(formatLatLng(start.getCoordinate()));
                    sb.append("\\\"");
                    sb.append(",\\\"poiId\\\":\\\"");
                    // A null POI id is appended as the text null inside the quotes.
                    sb.append(start.getPoiId());
                    sb.append("\\\"}");
                }
                if (end != null) {
                    // The comma before "end" is needed only after a start entry. With neither
                    // waypoints nor POIs, the output is just the empty b0 object.
                    if (start != null) {
                        sb.append(",");
                    }
                    sb.append("\\\"end\\\":{\\\"pos\\\":\\\"");
                    sb.append(formatLatLng(end.getCoordinate()));
                    sb.append("\\\"");
                    sb.append(",\\\"poiId\\\":\\\"");
                    sb.append(end.getPoiId());
                    sb.append("\\\"}");
                }
            }
            sb.append("}}");
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces "endIndex-status" pairs joined by ";" with no trailing separator. Segments ending
     * at 5 with status 1 and at 12 with status 3 give "5-1;12-3". Start indexes are not written,
     * since parseTrafficStatus rebuilds each one from the previous end. Null or empty input gives
     * "".
     */
    public static String encodeTrafficStatus(List<TrafficSegment> trafficStatus) {
        if (trafficStatus == null || trafficStatus.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (TrafficSegment segment : trafficStatus) {
            sb.append(segment.endIndex + "-" + segment.status);
            sb.append(";");
        }
        String ret = sb.toString();
        // Cuts the final ";" the loop added. The list is non-empty here, so one is always present.
        return ret.substring(0, ret.length() - 1);
    }

    /**
     * 拼接路线数据 \"pathId\": \"id\", \"points\": \"点;点;点\", \"trafficStatus\": \"到达点id-拥堵状态;到达点id-拥堵状态\"
     */
    public static String formatRouteJson(RoutePath path) {
        // Writes the same keys parseRoutesV1 reads, with backslash-escaped quotes like
        // buildWayPointsJson. A null path gives "".
        if (path == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\\\"pathId\\\":");
        // Null ids and labels are written as the text null inside the quotes.
        sb.append("\\\"" + path.getRouteId() + "\\\",");
        sb.append("\\\"label\\\":");
        sb.append("\\\"" + path.getLabel() + "\\\",");
        sb.append("\\\"distance\\\":");
        sb.append(path.getDistance() + ",");
        sb.append("\\\"estimatedTime\\\":");
        sb.append(path.getEstimatedTime() + ",");
        sb.append("\\\"tollCost\\\":");
        sb.append(path.getTollCost() + ",");
        sb.append("\\\"trafficLightCount\\\":");
        sb.append(path.getTrafficLightCount() + ",");
        sb.append("\\\"points\\\":");
        // Points go through joinPoints, so they are truncated to six decimals and null points are
        // dropped.
        sb.append("\\\"" + joinPoints(path.getPoints()) + "\\\",");
        sb.append("\\\"trafficStatus\\\": ");
        sb.append("\\\"" + encodeTrafficStatus(path.getTrafficStatus()) + "\\\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 摘要字段
     */
    public static String signString(String deviceId, int length, String serialId) {
        // The hash input is the plain concatenation of the three parts. For example, device "d1",
        // length 3 and serial "s9" give "d13s9" before HashUtil.hash is applied.
        String part = deviceId + length + serialId;
        return HashUtil.hash(part);
    }

    /**
     * 将路线列表拼接为JSON数组串
     */
    public static String encodeNaviPaths(List<RoutePath> paths) {
        // Always returns a bracketed array: "[]" for null or empty input, otherwise the
        // formatRouteJson objects joined by commas.
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("[");
        if (paths != null && paths.size() > 0) {
            for (RoutePath path : paths) {
                sb.append(formatRouteJson(path));
                sb.append(",");
            }
            // Removes the comma after the last path object.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 外部存储上的缓存目录
     */
    public static String getCachePath() {
        // Ends with a file separator so callers can append a file name directly. The directory is
        // not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "amap_sctx" + File.separator;
    }

    // -------------------------------------------------------------------------
    // 字符串解析
    // -------------------------------------------------------------------------

    /**
     * 字符串转为点坐标列表("lng,lat;lng,lat;...")
     */
    public static List<LatLng> parseLatLngList(String latLngString) {
        List<LatLng> ret = new ArrayList<LatLng>();
        // The input must not be null. Each ";" part must split into exactly two comma fields,
        // longitude first, and any other part is skipped, so "" yields an empty list. A
        // non-numeric field throws NumberFormatException to the caller.
        String[] parts = latLngString.split(";");
        for (String part : parts) {
            String[] coordinate = part.split(",");
            if (coordinate.length != 2) {
                continue;
            }
            // LatLng takes latitude first, so the two fields are swapped from their "lng,lat" text
            // order.
            ret.add(new LatLng(Double.valueOf(coordinate[1]), Double.valueOf(coordinate[0])));
        }
        return ret;
    }

    /**
     * 字符串转为点坐标对象LatLng("lng,lat")
     */
    public static LatLng parseLatLng(String latLngString) {
        // Returns null unless the text splits into exactly two fields, so "" or a value with a
        // third field gives null. Non-numeric fields throw NumberFormatException.
        String[] coordinate = latLngString.split(",");
        if (coordinate.length != 2) {
            return null;
        }
        return new LatLng(Double.valueOf(coordinate[1]), Double.valueOf(coordinate[0]));
    }


    /**
     * Returns epoch milliseconds for a "yyyyMMddHHmmss" string in the device time zone. Null or
     * unparseable text gives -1, with the error printed rather than rethrown.
     */
    public static long parseTime(String time) {
        long ts = -1;
        try {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }
            Date date = timeFormat.parse(time);
            ts = date.getTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Returns the current local time as a 14-digit string, or null if formatting throws.
     */
    public static String formatCurrentTime() {
        try {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }
            // Locks on the shared formatter because formatCurrentTime and formatTime can be called
            // from different threads against the same instance.
            synchronized (timeFormat) {
                return timeFormat.format(new Date());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like formatCurrentTime but for a given epoch-millisecond value. Zero and negative
     * values are formatted as given, unlike in formatTimeWithPattern.
     */
    public static String formatTime(long time) {
        try {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }
            synchronized (timeFormat) {
                return timeFormat.format(new Date(time));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按给定格式格式化时间，time不大于0时取当前时间
     */
    public static String formatTimeWithPattern(long time, String pattern) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = null;
        try {
            // An invalid pattern makes the constructor throw. The error is printed and format
            // stays null.
            format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.applyPattern(pattern);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Zero or negative time means now, so formatTimeWithPattern(0, null) returns the current
        // time in the default pattern.
        long millis = time <= 0L ? System.currentTimeMillis() : time;
        // Returns the literal text "NULL", not a null reference, when no formatter could be built.
        return format == null ? "NULL" : format.format(millis);
    }

    public static String generateUuid() {
        String uuid = "";
        try {
            // Yields the random UUID as 32 lowercase hex digits with no hyphens. On failure the
            // empty string is returned.
            uuid = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * 将PassengerInfo转换为 uid-type-startIndex-endIndex-dt-tm; 格式
     */
    public static String encodeUserInfos(List<PassengerInfo> passengerInfos) {
        // Returns null, not "", for null or empty input. Each passenger becomes six dash-separated
        // fields ending in ";", and the final ";" is kept, unlike in encodeTrafficStatus.
        if (passengerInfos == null || passengerInfos.size() == 0) {
            return null;
        }
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < passengerInfos.size(); i++) {
            PassengerInfo passengerInfo = passengerInfos.get(i);
            info.append(passengerInfo.getUserId()).append("-");
            int dt = 0;
            int tm = 0;
            // Type 0 writes code 1 and reads dt and tm from the start waypoint, which must then
            // exist. Any other type writes code 3 and reads them from the end waypoint. These are
            // the same 1 and 3 values clipPointsForUser uses for start and end.
            if (passengerInfo.getType() == 0) {
                info.append(1).append("-");
                dt = passengerInfo.getStartWayPoint().getDt();
                tm = passengerInfo.getStartWayPoint().getTm();
            } else {
                info.append(3).append("-");
                dt = passengerInfo.getEndWayPoint().getDt();
                tm = passengerInfo.getEndWayPoint().getTm();
            }
            int startIndex = 0;
            int endIndex = 0;
            // The third and fourth fields are index spans: the end index minus the start index of
            // each waypoint, or 0 when that waypoint is missing. A start waypoint covering indexes
            // 2 to 7 writes 5, so user "u1", type 0, spans 5 and 0, dt 300 and tm 60 give
            // "u1-1-5-0-300-60;".
            if (passengerInfo.getStartWayPoint() == null) {
                info.append(startIndex).append("-");
            } else {
                startIndex = passengerInfo.getStartWayPoint().getEndIndex() - passengerInfo.getStartWayPoint().getStartIndex();
                info.append(startIndex).append("-");
            }
            if (passengerInfo.getEndWayPoint() != null) {
                endIndex = passengerInfo.getEndWayPoint().getEndIndex() - passengerInfo.getEndWayPoint().getStartIndex();
            }
            info.append(endIndex).append("-");
            info.append(dt).append("-");
            info.append(tm).append(";");
        }
        return info.toString();
    }

    /**
     * Maps the four recognised traffic labels to 1 through 4 in the order they are tested. Any
     * other text, including null, gives 0.
     */
    public static int trafficStatusToCode(String trafficStatus) {
        return "畅通".equals(trafficStatus) ? 1 : "缓行".equals(trafficStatus) ? 2 : "拥堵".equals(trafficStatus) ? 3 : "严重拥堵".equals(trafficStatus) ? 4 : 0;
    }

    /**
     * Rebuilds segments from "endIndex-status" pairs. The first starts at 0 and each later one
     * starts where the previous ended, so "5-1;12-3" gives 0 to 5 with status 1 and 5 to 12 with
     * status 3. Null or empty input returns null.
     */
    public static List<TrafficSegment> parseTrafficStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        String[] trafficStatus = status.split(";");
        List<TrafficSegment> ret = new ArrayList<TrafficSegment>();
        int startIndex = 0;
        for (int i = 0; i < trafficStatus.length; i++) {
            String[] datas = trafficStatus[i].split("-");
            // Parts without exactly two fields are skipped and do not move startIndex. A negative
            // value adds another dash and is skipped the same way, and non-numeric fields throw
            // NumberFormatException.
            if (datas.length == 2) {
                int endIndex = Integer.valueOf(datas[0]);
                ret.add(new TrafficSegment(startIndex, Integer.valueOf(datas[0]), Integer.valueOf(datas[1])));
                startIndex = endIndex;
            }
        }
        return ret;
    }

    /**
     * 由点坐标构建bound对象
     */
    public static LatLngBounds buildBounds(List<LatLng> points) {
        LatLngBounds bounds = null;
        // Null or empty input returns null without touching the builder. A failure inside the
        // builder is printed and also returns null.
        if (points == null || points.size() == 0) {
            return bounds;
        }
        try {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (LatLng point : points) {
                b.include(point);
            }
            bounds = b.build();
            return bounds;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bounds;
    }

    // -------------------------------------------------------------------------
    // 网络请求
    // -------------------------------------------------------------------------

    /**
     * 查询历史轨迹，endTime为0时取当前时间
     */
    public static TraceQueryResult queryHistoryTrace(Context context, String orderId, String userId, long startTime, long endTime) {
        TraceQueryResult result = null;
        // Both ids are required. Without either, the method returns null and makes no request.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(userId)) {
            return result;
        }
        if (AmapLogger.traceEnabled) {
            AmapLogger.log("执行查询历史轨迹，startTime: " + startTime + ", endTime: " + endTime);
        }
        TraceQueryParams params = new TraceQueryParams();
        params.startTime = startTime;
        // An endTime of 0 means up to now. Any other value, negative included, is used as given,
        // and startTime is not adjusted.
        params.endTime = endTime == 0L ? System.currentTimeMillis() : endTime;
        // The type is fixed at 1 for every query made through this method.
        params.type = 1;
        params.orderId = orderId;
        params.key = AppInfoUtil.getKey(context);
        params.userId = userId;
        try {
            result = requestHistoryTrace(context, params);
            // Code 10000 returns at once. Any other code still reaches the final return unchanged,
            // so callers must check the code themselves.
            if (result != null && result.code == 10000) {
                return result;
            }
        } catch (SctxException e) {
            // result is still null whenever request() threw, so an SctxException becomes a result
            // carrying its error code and message. Other throwables are printed and leave result
            // null.
            if (result == null) {
                result = new TraceQueryResult();
                result.code = e.getErrorCode();
                result.message = e.getErrorMessage();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null params raise SctxException instead of reaching the request. The cast relies on
     * request() returning a TraceQueryResult for this request type.
     */
    public static TraceQueryResult requestHistoryTrace(Context context, TraceQueryParams params) throws SctxException {
        if (params == null) {
            throw new SctxException("无效的参数 - IllegalArgumentException");
        }
        return (TraceQueryResult) new TraceQueryRequest(context, params).request();
    }

    // -------------------------------------------------------------------------
    // JSON解析
    // -------------------------------------------------------------------------

    /**
     * 解析订单路线信息，clientType为1时按司机端解析userinfos，否则按航点信息解析
     */
    public static OrderInfo2 parseRouteInfo(JSONObject jsonObject, int clientType, String userId) throws JSONException {
        // Missing string keys read as "" through optString. parseLatLng turns "" into null and
        // parseLatLngList turns it into an empty list.
        String position = jsonObject.optString("position");
        // optDouble yields NaN when "direction" is absent or not numeric, so direction becomes NaN
        // in that case.
        float direction = (float) jsonObject.optDouble("direction");
        String points = jsonObject.optString("points");
        jsonObject.optString("links");

        String userinfos = jsonObject.optString("userinfos");
        String dataversion = jsonObject.optString("dataversion");
        String navipaths = jsonObject.optString("navipaths");

        int distance = jsonObject.optInt("distance");
        int duration = jsonObject.optInt("duration");
        int tollCost = jsonObject.optInt("tollCost");
        int trafficLightCount = jsonObject.optInt("trafficLightCount");

        OrderInfo2 orderInfo = new OrderInfo2();
        orderInfo.position = (parseLatLng(position));
        orderInfo.direction = (direction);
        orderInfo.points = (parseLatLngList(points));
        // pathId is copied only when at least one point parsed. An order without points leaves
        // pathId unset.
        if (orderInfo.points != null && orderInfo.points.size() > 0) {
            orderInfo.pathId = (jsonObject.optString("pathId"));
        }
        orderInfo.tollCost = (tollCost);
        orderInfo.trafficLightCount = (trafficLightCount);
        orderInfo.dataVersion = (dataversion);
        // The top-level distance and duration are stored before userinfos is parsed, because
        // parseUserInfos may replace them with the current user's figures or reset them to 0.
        orderInfo.distance = (distance);
        orderInfo.duration = (duration);

        // Both "" and the text "null" count as absent, so neither the user list nor the waypoint
        // info is set in that case.
        if (!isNullOrEmptyString(userinfos)) {
            // Client type 1 reads userinfos as the dash-separated user list. Any other type reads
            // the same field as the "b0" waypoint JSON through parseWayPointInfo.
            if (clientType == 1) {
                List<UserInfo> users = parseUserInfos(orderInfo, userinfos, userId);
                if (users != null && users.size() > 0) {
                    orderInfo.userInfos = (users);
                }
            } else {
                orderInfo.wayPointInfo = (parseWayPointInfo(userinfos));
            }
        }
        // Optional fields are set only when their key exists, leaving the OrderInfo2 defaults
        // otherwise.
        if (jsonObject.has("yawtime")) {
            orderInfo.yawTime = (jsonObject.getString("yawtime"));
        }
        if (jsonObject.has("trafficstatus")) {
            orderInfo.trafficStatus = (jsonObject.getString("trafficstatus"));
        }
        if (jsonObject.has("tstime")) {
            orderInfo.trafficStatusTime = (jsonObject.getString("tstime"));
        }
        // "uploadtime" takes precedence, and "timestamp" is used only when it is absent.
        if (jsonObject.has("uploadtime")) {
            orderInfo.uploadTime = (jsonObject.getString("uploadtime"));
        } else if (jsonObject.has("timestamp")) {
            orderInfo.uploadTime = (jsonObject.getString("timestamp"));
        }
        if (jsonObject.has("orderstatus")) {
            // getInt throws JSONException when orderstatus is present but not numeric, which
            // aborts the whole parse.
            orderInfo.orderStatus = (jsonObject.getInt("orderstatus"));
        }
        if (jsonObject.has("orderChangeTime")) {
            orderInfo.orderChangeTime = (jsonObject.getString("orderChangeTime"));
        }
        // An empty or malformed navipaths gives null, and naviPathUpdateTime then stays unset.
        orderInfo.naviPaths = (parseRoutesV1(navipaths));
        if (orderInfo.naviPaths != null) {
            orderInfo.naviPathUpdateTime = (jsonObject.optString("naviPathUpdateTime"));
        }
        return orderInfo;
    }

    /**
     * 解析navipaths节点，解析失败返回null
     *
     * @param pathsStr
     * @return
     */
    public static List<RoutePath> parseRoutesV1(String pathsStr) {
        // Returns null for "", "null" or malformed JSON, while an empty array gives an empty list.
        List<RoutePath> paths = null;
        try {
            if (isNullOrEmptyString(pathsStr)) {
                return null;
            }
            paths = new ArrayList<RoutePath>();
            JSONArray pathsJson = new JSONArray(pathsStr);
            if (pathsJson.length() > 0) {
                for (int i = 0; i < pathsJson.length(); i++) {
                    // Non-object elements are skipped without renumbering the rest.
                    JSONObject pathJson = pathsJson.optJSONObject(i);
                    if (pathJson == null) {
                        continue;
                    }
                    // These keys match the ones formatRouteJson writes.
                    String routeId = pathJson.optString("pathId");
                    int distance = pathJson.optInt("distance");
                    int time = pathJson.optInt("estimatedTime");
                    int cost = pathJson.optInt("tollCost");
                    String label = pathJson.optString("label");
                    int trafficLightCount = pathJson.optInt("trafficLightCount");
                    String linkString = pathJson.optString("points");
                    String trafficStatusString = pathJson.optString("trafficStatus");
                    RoutePath route = new RoutePath();
                    route.setRouteId(routeId);
                    route.setDistance(distance);
                    route.setEstimatedTime(time);
                    route.setTollCost(cost);
                    route.setLabel(label);
                    route.setTrafficLightCount(trafficLightCount);
                    route.setPoints(parseLatLngList(linkString));
                    route.setTrafficStatus(parseTrafficStatus(trafficStatusString));
                    // Only array index 0 is marked primary. If that element was not an object, no
                    // path in the list is primary.
                    if (i == 0) {
                        route.setPrimary(true);
                    } else {
                        route.setPrimary(false);
                    }
                    paths.add(route);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return paths;
    }

    /**
     * userinfos格式: uid-orderStatus-startWayPointIndex-endWayPointIndex-distance-duration;...
     * 当前用户的distance、duration写入orderInfo，找不到当前用户时置0
     *
     * @param orderInfo
     * @param userinfos
     * @return
     */
    public static List<UserInfo> parseUserInfos(OrderInfo2 orderInfo, String userinfos, String userId) {
        // When either string is empty, null is returned and orderInfo is left untouched.
        List<UserInfo> result = null;
        if (TextUtils.isEmpty(userinfos) || TextUtils.isEmpty(userId)) {
            return result;
        }
        // A string made only of separators, such as ";", splits into no parts. result then stays
        // null and orderInfo keeps its distance and duration.
        String[] userinfoArr = userinfos.split(";");
        int num = userinfoArr.length;
        boolean currentUserExisted = false;
        if (num > 0) {
            result = new ArrayList<UserInfo>();
            for (int i = 0; i < num; i++) {
                String userinfo = userinfoArr[i];
                if (TextUtils.isEmpty(userinfo)) {
                    continue;
                }
                // Entries must split into exactly six fields, and others are ignored. A negative
                // number adds a dash and so drops its entry.
                String[] vals = userinfo.split("-");
                if (vals.length == 6) {
                    UserInfo user = new UserInfo();
                    String uid = vals[0];
                    // Entries whose uid is empty or the text "null" are skipped.
                    if (TextUtils.isEmpty(uid) || "null".equals(uid)) {
                        continue;
                    }
                    // If one of the first three numbers fails to parse, the user is not added. A
                    // failure in the last two happens after the add, so the user stays listed.
                    // currentUserExisted stays false in that case, and distance and duration end
                    // up reset to 0.
                    try {
                        user.setUserId(vals[0]);
                        user.setOrderStatus(Integer.parseInt(vals[1]));
                        user.setStartWayPointIndex(Integer.parseInt(vals[2]));
                        user.setEndWayPointIndex(Integer.parseInt(vals[3]));
                        result.add(user);
                        // Only entries matching userId supply distance and duration. If several
                        // match, the last one wins.
                        if (uid.equals(userId)) {
                            orderInfo.distance = Integer.parseInt(vals[4]);
                            orderInfo.duration = Integer.parseInt(vals[5]);
                            currentUserExisted = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no matching entry, the top-level distance and duration read earlier are
            // replaced by 0.
            if (!currentUserExisted) {
                orderInfo.distance = 0;
                orderInfo.duration = 0;
            }
        }
        return result;
    }

    /**
     * 将路况分段展开为逐段的状态值列表
     */
    public static List<Integer> expandTrafficStatus(List<TrafficSegment> waypointStatus, int segmentNum) {
        // The result has exactly segmentNum entries. A negative segmentNum makes the ArrayList
        // constructor throw IllegalArgumentException.
        List<TrafficSegment> compact = waypointStatus;
        List<Integer> finalStatus = new ArrayList<Integer>(segmentNum);
        // 先填入默认值0
        for (int i = 0; i < segmentNum; i++) {
            finalStatus.add(0);
        }
        // 具体路段状态已检测到时填入状态值
        if (compact != null && compact.size() != 0) {
            for (TrafficSegment status : compact) {
                if (status == null) {
                    continue;
                }
                // Each segment fills its half-open range [startIndex, endIndex), and indexes at or
                // past segmentNum are ignored. With "5-1;12-3" parsed and segmentNum 8, the result
                // is 1,1,1,1,1,3,3,3. Later segments overwrite earlier ones where they overlap.
                for (int j = status.startIndex; j < status.endIndex; j++) {
                    if (j < segmentNum) {
                        finalStatus.set(j, status.status);
                    }
                }
            }
        }
        return finalStatus;
    }

    /**
     * Missing keys fall back to "" and 0 through the opt getters. Positions stay unset when their
     * object or location is missing or empty.
     */
    public static RouteQueryItem parseRouteItem(JSONObject jsonObject) throws JSONException {
        RouteQueryItem item = new RouteQueryItem();
        item.routeId = (jsonObject.optString("routeID"));
        item.orderStatus = (jsonObject.optInt("orderStatus"));
        item.strategy = (jsonObject.optInt("strategy"));
        item.routeType = (jsonObject.optInt("type"));
        String bin = jsonObject.optString("bin");
        if (!isNullOrEmptyString(bin)) {
            // "bin" holds Base64 text and is decoded to raw bytes, with the text "null" treated as
            // absent. Base64.decode throws IllegalArgumentException on bad input, which is not
            // caught here.
            item.routeData = (Base64.decode(bin.getBytes(), Base64.DEFAULT));
        }
        JSONObject startObject = jsonObject.optJSONObject("startPoint");
        if (startObject != null) {
            String location = startObject.optString("location");
            if (!isNullOrEmptyString(location)) {
                // parseLatLng can still return null when the location lacks exactly two fields.
                item.startPosition = (parseLatLng(location));
            }
        }
        JSONObject endObject = jsonObject.optJSONObject("endPoint");
        if (endObject != null) {
            String location = endObject.optString("location");
            if (!isNullOrEmptyString(location)) {
                item.endPosition = (parseLatLng(location));
            }
        }
        return item;
    }

    /**
     * {"b0":{"wayPoints":[{"pos":"lng,lat","dt":0,"tm":0}],
     * "start":{"pos":"lng,lat","poiId":"id"}, "end":{"pos":"lng,lat","poiId":"id"}}}
     */
    public static NaviRequest parseWayPointInfo(String userInfos) {
        try {
            // Any failure, such as malformed JSON or a non-object wayPoints entry, is printed and
            // returns null.
            JSONObject jsonObject = new JSONObject(userInfos);
            if (jsonObject.has("b0")) {
                JSONObject wayPointJSON = jsonObject.getJSONObject("b0");
                if (wayPointJSON != null) {
                    List<WayPoint> wayPoints = null;
                    if (wayPointJSON.has("wayPoints")) {
                        JSONArray wayPointArray = wayPointJSON.getJSONArray("wayPoints");
                        if (wayPointArray != null && wayPointArray.length() > 0) {
                            wayPoints = new ArrayList<WayPoint>();
                            for (int i = 0; i < wayPointArray.length(); i++) {
                                JSONObject jsonObj = wayPointArray.getJSONObject(i);
                                // Entries without "pos" are skipped, and dt and tm default to 0.
                                if (jsonObj.has("pos")) {
                                    String pos = jsonObj.getString("pos");
                                    int dt = jsonObj.optInt("dt", 0);
                                    int tm = jsonObj.optInt("tm", 0);
                                    LatLng wayPointPos = parseLatLng(pos);
                                    // Positions that do not parse are skipped as well.
                                    if (wayPointPos == null) {
                                        continue;
                                    }
                                    // The id uses the array index, not the count of kept points,
                                    // so a skipped entry leaves a gap such as index_0 followed by
                                    // index_2. Type 2 matches the waypoints built by
                                    // fillWayPoints.
                                    WayPoint wayPoint = new WayPoint(2, "index_" + i, wayPointPos, i);
                                    wayPoint.setDt(dt);
                                    wayPoint.setTm(tm);
                                    wayPoints.add(wayPoint);
                                }
                            }
                        }
                    }
                    Poi start = null;
                    Poi end = null;
                    JSONObject startObject = wayPointJSON.optJSONObject("start");
                    if (startObject != null) {
                        String pos = startObject.optString("pos");
                        // A start or end object is kept whenever its pos text is non-empty, even
                        // if parseLatLng returns null. This gives a Poi with a null coordinate but
                        // possibly an id, which isValidPoi still accepts.
                        if (!TextUtils.isEmpty(pos)) {
                            LatLng startPos = parseLatLng(pos);
                            String poiId = startObject.optString("poiId");
                            start = new Poi(null, startPos, poiId);
                        }
                    }
                    JSONObject endObject = wayPointJSON.optJSONObject("end");
                    if (endObject != null) {
                        String pos = endObject.optString("pos");
                        if (!TextUtils.isEmpty(pos)) {
                            LatLng endPos = parseLatLng(pos);
                            String poiId = endObject.optString("poiId");
                            end = new Poi(null, endPos, poiId);
                        }
                    }
                    // A "b0" object with no waypoints, start or end yields null rather than an
                    // empty request.
                    boolean hasValid = (wayPoints != null && wayPoints.size() > 0) || end != null || start != null;
                    if (hasValid) {
                        NaviRequest naviRequest = new NaviRequest();
                        naviRequest.setWayPoints(wayPoints);
                        naviRequest.setStartPoi(start);
                        naviRequest.setEndPoi(end);
                        return naviRequest;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param jsonObject
     * @return RouteCalcData
     * @throws JSONException
     */
    public static RouteCalcData parsePaths(JSONObject jsonObject) throws JSONException {
        // A missing "paths" key becomes "[]", which parseRoutesV2 turns into null. paths is
        // therefore null for both a missing and an empty array.
        String pathsStr = jsonObject.optString("paths", "[]");
        RouteCalcData pathsInfo = new RouteCalcData();
        pathsInfo.paths = (parseRoutesV2(pathsStr));
        return pathsInfo;
    }

    /**
     * 解析算路结果的paths，为空或解析失败返回null
     *
     * @param routesStr
     * @return List<RoutePath>
     */
    public static List<RoutePath> parseRoutesV2(String routesStr) {
        try {
            // Unlike parseRoutesV1, an empty array also returns null. The keys also differ:
            // routeID, costTime, tolls, lights and traffic.
            if (isNullOrEmptyString(routesStr)) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(routesStr);
            if (jsonArray.length() > 0) {
                List<RoutePath> routePaths = new ArrayList<RoutePath>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject routeJSON = jsonArray.optJSONObject(i);
                    if (routeJSON == null) {
                        continue;
                    }
                    RoutePath routePath = new RoutePath();
                    routePath.setRouteId(routeJSON.optString("routeID"));
                    routePath.setDistance(routeJSON.optInt("distance"));
                    routePath.setEstimatedTime(routeJSON.optInt("costTime"));
                    routePath.setTollCost(routeJSON.optInt("tolls"));
                    routePath.setLabel(routeJSON.optString("label"));
                    routePath.setTrafficLightCount(routeJSON.optInt("lights"));
                    routePath.setPoints(parseLatLngList(routeJSON.optString("points")));
                    routePath.setLabel(routeJSON.optString("label"));
                    routePath.setTrafficStatus(parseTrafficStatus(routeJSON.optString("traffic")));
                    // Only index 0 is marked primary, and no path is primary if that element was
                    // not an object.
                    if (i == 0) {
                        routePath.setPrimary(true);
                    } else {
                        routePath.setPrimary(false);
                    }
                    routePaths.add(routePath);
                }
                return routePaths;
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return null;
    }

    /**
     * 解析推送数据中的途经点与起终点
     */
    public static PushDataInfo parseViaPoints(JSONObject jsonObject) throws JSONException {
        PushDataInfo pushData = new PushDataInfo();
        // Each key is read only when present, and absent keys leave the PushDataInfo fields unset.
        // The point strings use the "lng,lat;..." format of parseLatLngList.
        if (jsonObject.has("viaPoints")) {
            String viaPoints = jsonObject.getString("viaPoints");
            pushData.viaPoints = (parseLatLngList(viaPoints));
        }
        if (jsonObject.has("startEnd")) { //起点和终点
            String startEnd = jsonObject.getString("startEnd");
            pushData.startEnd = (parseLatLngList(startEnd));
        }
        if (jsonObject.has("viaPointsTime")) {
            String viaPointsTime = jsonObject.getString("viaPointsTime");
            pushData.viaPointsTime = (viaPointsTime);
        }
        if (jsonObject.has("startEndTime")) {
            String startEndTime = jsonObject.getString("startEndTime");
            pushData.startEndTime = (startEndTime);
        }
        return pushData;
    }

    /**
     * A missing location or accuracy leaves that field unset, and time falls back to "".
     */
    public static LocationRecord parseLocationRecord(JSONObject jsonObject) {
        LocationRecord record = new LocationRecord();
        String location = jsonObject.optString("location");
        if (!TextUtils.isEmpty(location)) {
            record.position = parseLatLng(location);
        }
        record.time = jsonObject.optString("time");
        String accuracy = jsonObject.optString("accuracy");
        if (!TextUtils.isEmpty(accuracy)) {
            // A non-numeric accuracy throws NumberFormatException out of this method.
            record.accuracy = Double.parseDouble(accuracy);
        }
        return record;
    }

    // -------------------------------------------------------------------------
    // 对象转换
    // -------------------------------------------------------------------------

    public static List<NaviPathInfo> toNaviPathInfos(List<RoutePath> innerRoutes) {
        // Returns null, not an empty list, for null or empty input. Null elements are skipped.
        if (innerRoutes == null || innerRoutes.size() == 0) {
            return null;
        }
        List<NaviPathInfo> naviRoutes = new ArrayList<NaviPathInfo>();
        // Each RoutePath is read through the NaviPathInfo type, so only its getters are used for
        // the copy.
        for (NaviPathInfo innerRoute : innerRoutes) {
            if (innerRoute == null) {
                continue;
            }
            // Only the six summary fields are copied. Points, traffic status and the primary flag
            // are not carried over.
            NaviPathInfo naviRoute = new NaviPathInfo();
            naviRoute.setRouteId(innerRoute.getRouteId());
            naviRoute.setTrafficLightCount(innerRoute.getTrafficLightCount());
            naviRoute.setTollCost(innerRoute.getTollCost());
            naviRoute.setDistance(innerRoute.getDistance());
            naviRoute.setEstimatedTime(innerRoute.getEstimatedTime());
            naviRoute.setLabel(innerRoute.getLabel());
            naviRoutes.add(naviRoute);
        }
        return naviRoutes;
    }

    /**
     * Returns null for null or empty input. Elements must be non-null, and each element's
     * getLocation result is added as is.
     */
    public static List<LatLng> toLatLngs(List<SCTXTraceLocation> locations) {
        if (locations == null || locations.size() == 0) {
            return null;
        }
        List<LatLng> latLngs = new ArrayList<LatLng>();
        int size = locations.size();
        for (int i = 0; i < size; i++) {
            latLngs.add(locations.get(i).getLocation());
        }
        return latLngs;
    }

    // -------------------------------------------------------------------------
    // 点处理
    // -------------------------------------------------------------------------

    /**
     * 按某点对应的索引从路径点取子集，失败返回null
     */
    public static List<LatLng> clipPointsForUser(List<LatLng> points, UserInfo user, int pointType) {
        // Point type 1 clips to the user's start waypoint and 3 to the end waypoint. Any other
        // type, null or empty points, or a null user gives null.
        List<LatLng> ret = null;
        if (points == null || points.size() == 0 || user == null) {
            return ret;
        }
        if (pointType == 1) {
            ret = clipPointsByIndex(points, user.getStartWayPointIndex(), user.getStartPoint());
        } else if (pointType == 3) {
            ret = clipPointsByIndex(points, user.getEndWayPointIndex(), user.getEndPoint());
        }
        return ret;
    }

    /**
     * 按index值从路径点取子集，失败返回null
     */
    public static List<LatLng> clipPointsByIndex(List<LatLng> points, int index, LatLng match) {
        List<LatLng> ret = null;
        // A non-zero index keeps points 0 through index inclusive, capped at the list size. With
        // 10 points, index 4 keeps 5 points and index 20 keeps all 10. The result is a subList
        // view backed by points, so later changes to points show through it.
        if (index != 0) {
            ret = points.subList(0, Math.min(index + 1, points.size()));
        } else {
            // 如果index等于0，从被截取点寻找起始索引值
            if (match != null) {
                // With index 0, the nearest route point to match decides the cut instead. A null
                // match or no nearest point gives null.
                Pair<Integer, LatLng> match2 = SpatialRelationUtil.calShortestDistancePoint(points, match);
                if (match2 != null) {
                    ret = points.subList(0, Math.min((Integer) match2.first + 1, points.size()));
                }
            }
        }
        return ret;
    }

    // -------------------------------------------------------------------------
    // 动画点处理
    // -------------------------------------------------------------------------

    /**
     * 两点间的方向角(度)
     */
    public static float bearingBetween(LatLng lastPos, LatLng currentPos) {
        if (lastPos == null || currentPos == null) {
            return 0;
        }
        double fromLatitude = lastPos.latitude;
        double toLatitude = currentPos.latitude;
        double fromLongitude = lastPos.longitude;
        double toLongitude = currentPos.longitude;
        // Treats the degree differences as a flat plane: atan2 of the longitude change over the
        // latitude change, converted to degrees. Due north is 0, east 90 and west -90, within -180
        // to 180. Going from (0,0) to (1,1) gives 45. No cosine-of-latitude correction is applied.
        // Either point null gives 0.
        return (float) (Math.atan2(toLongitude - fromLongitude, toLatitude - fromLatitude) / Math.PI * 180);
    }

    /**
     * Bounds are inclusive, so latitude 90 and longitude -180 pass. latLng must not be null.
     */
    public static boolean isValidLatLng(LatLng latLng) {
        return !(latLng.latitude > 90) && !(latLng.latitude < -90)
                && !(latLng.longitude > 180) && !(latLng.longitude < -180);

    }

    /**
     * AES加密后拼接版本、摘要、时间戳、密钥和向量，整体再按字节异或0x6c
     */
    public static byte[] encryptData(byte[] dataBytes) {
        try {
            // The key and IV are 16 random hexadecimal characters each. Their ASCII bytes are used
            // directly, giving a 16-byte AES key and IV.
            String ivStr = randomHexString(16);
            String keyStr = randomHexString(16);
            byte[] ivBytes = ivStr.getBytes();
            byte[] keyBytes = keyStr.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // PKCS5 padding makes the ciphertext the input length rounded up to the next multiple
            // of 16. An input that is already a multiple gains a full extra block.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            byte[] emcryptedBytes = cipher.doFinal(dataBytes);
            String emcryptedText = new String(emcryptedBytes);
            // The digest is taken over the ciphertext converted to a String, not over the
            // plaintext.
            String hashString = HashUtil.hash(emcryptedText);
            // Seconds since the epoch, written as decimal digits.
            String ts = System.currentTimeMillis() / 1000 + "";
            String version = "1.00";

            // The fixed 78 bytes must hold the 4-byte "1.00", the 16-byte key and the 16-byte IV,
            // leaving 42 bytes for the hash text and timestamp together. If those two are longer,
            // put throws BufferOverflowException and the catch returns the input unchanged. If
            // they are shorter, unused zero bytes remain after the ciphertext.
            int buflen = 78 + emcryptedBytes.length;
            ByteBuffer buffer = ByteBuffer.allocate(buflen);
            // The order is version, hash, timestamp, key, IV, ciphertext. Decryption needs the key
            // and IV, so they travel in this header.
            buffer.put(version.getBytes());
            buffer.put(hashString.getBytes());
            buffer.put(ts.getBytes());
            buffer.put(keyBytes);
            buffer.put(ivBytes);
            buffer.put(emcryptedBytes);
            byte[] finalbuf = buffer.array();
            // Every byte, header included, is XORed with the same constant, so XORing again with
            // it restores the layout.
            for (int i = 0; i < finalbuf.length; i++) {
                byte v = finalbuf[i];
                finalbuf[i] = (byte) (v ^ 0x6c);
            }
            return finalbuf;
        } catch (Throwable e) {
            ErrorReporter.report(e, "SCTXUtil", "encryptData");
            e.printStackTrace();
        }
        // On any failure the original, unencrypted bytes are returned.
        return dataBytes;
    }

    /**
     * 生成指定长度的大写十六进制随机串
     */
    public static String randomHexString(int len) {
        try {
            StringBuffer result = new StringBuffer();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < len; i++) {
                // Each character comes from a uniform draw of 0 to 15, rendered by toHexString as
                // one lowercase digit and uppercased afterwards. randomHexString(16) therefore
                // gives 16 characters.
                result.append(Integer.toHexString(random.nextInt(16)));
            }
            // On exception null is returned, which makes encryptData fall into its catch.
            return result.toString().toUpperCase();
        } catch (Exception e) {
            String cName = "VehicleInfoUploadHandler";
            String methodName = "randomHexString";
            ErrorReporter.report(e, cName, methodName);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 点匹配
     *
     * @param segPoints 路线点
     * @param payload   待匹配的位置
     * @param forServer 无法匹配且非strict时，为true取路线首点，否则返回null
     * @param strict    无法匹配时取路线末点，距离超过50米则使用真实位置
     * @return MatchResult
     */
    public static MatchResult matchPointOnRoute(
            List<LatLng> segPoints,
            MatchTarget payload,
            boolean forServer,
            boolean strict) {
        int matchIndex = 0;
        try {
            // A null or empty route returns the raw position at index 0, unmatched. A null payload
            // throws inside the try and yields null.
            if (segPoints == null || segPoints.size() == 0) {
                return new MatchResult(0, payload.getPosition(), false);
            }

            // 距离最近的点判断
            Pair<Integer, LatLng> found = SpatialRelationUtil.calShortestDistancePoint(
                    segPoints, payload.getPosition(), payload.getLastPosition(), 20.0);
            boolean matched = true;
            LatLng matchPoint;
            // When the nearest-point search succeeds, its index and point are used and matched
            // stays true.
            if (found != null) {
                matchPoint = found.second;
                matchIndex = found.first;
            } else if (strict) {
                matchIndex = segPoints.size() - 1;
                LatLng position = payload.getPosition();
                matchPoint = segPoints.get(matchIndex);
                if (AMapUtils.calculateLineDistance(position, matchPoint) > 50) { // 大于50米
                    matchPoint = position;
                    matched = false;
                }
            } else {
                // Non-strict and not for the server means no fallback, so the method returns null.
                if (!forServer) {
                    return null;
                }
                // The server fallback uses the first route point, with index 0 and matched still
                // true.
                matchPoint = segPoints.get(0);
            }
            return new MatchResult(matchIndex, matchPoint, matched);
        } catch (Throwable e) {
            // Any exception during matching gives null, the same as the no-fallback case.
            return null;
        }
    }

    // -------------------------------------------------------------------------
    //  Utils
    // -------------------------------------------------------------------------

    public static boolean isValidPoi(Poi poi) {
        // A POI is usable with either a coordinate or a non-empty id.
        return poi != null && (poi.getCoordinate() != null || !TextUtils.isEmpty(poi.getPoiId()));
    }

    /**
     * Flattens the Parcelable into Parcel bytes and Base64-encodes them, returning null on any
     * failure. Base64.DEFAULT inserts line breaks into long output, which base64ToParcel decodes.
     */
    public static String parcelToBase64(Parcelable source) {
        try {
            Parcel p = Parcel.obtain();
            source.writeToParcel(p, 0);
            // The bytes are copied out before recycle, so the Parcel can go back to the pool.
            byte[] bytes = p.marshall();
            p.recycle();
            String base64 = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
            return base64;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a cached string through PrefsUtil and decodes it with base64ToParcel. An empty cache
     * or a decode failure gives null.
     */
    public static LogConfig loadLogConfig(Context context) {
        String cache = PrefsUtil.getString(context, "amap_sctx_config_log", "log_3.6.0");
        LogConfig cachedConfig = null;
        if (!TextUtils.isEmpty(cache)) {
            cachedConfig = base64ToParcel(cache, LogConfig.CREATOR);
            if (AmapLogger.enabled && cachedConfig != null) {
                AmapLogger.log("读取缓存中日志参数：" + cachedConfig.toString());
            }
        }
        return cachedConfig;
    }

    public static SctxClient getSdkClient() {
        if (sdkClient == null) {
            try {
                // The same "3.6.0" string is given both as the builder version and as the SDK
                // version.
                sdkClient = new SctxClient.Builder("sctx", "3.6.0", SctxConfig.PRODUCT)
                        .setSdkVersion("3.6.0")
                        .setEnabled(true)
                        .setPackageNames(packageNames)
                        .build();
            } catch (Throwable e) {
                // The stack trace is printed only when debug logging is enabled.
                if (AmapLogger.debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return sdkClient;
    }

    /**
     * Reverses parcelToBase64: decode, unmarshall, rewind, then let the creator read. The creator
     * must belong to the type that was written, since writeToParcel stores only field data.
     */
    public static <T extends Parcelable> T base64ToParcel(String base64, Parcelable.Creator<T> creator) {
        try {
            byte[] bytes = Base64.decode(base64.getBytes("utf-8"), Base64.DEFAULT);
            Parcel p = Parcel.obtain();
            p.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading.
            p.setDataPosition(0);
            return creator.createFromParcel(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The text "null" counts as empty, which is what optString returns for a JSON null value.
     */
    public static boolean isNullOrEmptyString(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Uses exact double equality, unlike isSameLatLngWithTolerance. Two nulls are equal.
     */
    public static boolean isSameLatLng(LatLng current, LatLng old) {
        if (current == null && old == null) {
            return true;
        }
        if (current == null || old == null) {
            return false;
        }
        if (current.latitude == old.latitude && current.longitude == old.longitude) {
            return true;
        }

        return false;
    }

    /**
     * Null and empty lists are equal. Otherwise sizes must match, and each pair must be non-null
     * with equal positions and compatible dt.
     */
    public static boolean isSameWayPoints(List<WayPoint> wayPointsA, List<WayPoint> wayPointsB) {
        boolean emptyA = isEmptyList(wayPointsA);
        boolean emptyB = isEmptyList(wayPointsB);
        if (emptyA && emptyB) {
            return true;
        }
        if (emptyA || emptyB) {
            return false;
        }
        if (wayPointsA.size() != wayPointsB.size()) {
            return false;
        }
        int length = wayPointsA.size();
        for (int i = 0; i < length; i++) {
            WayPoint ca = wayPointsA.get(i);
            WayPoint cb = wayPointsB.get(i);
            if (ca == null || cb == null) {
                return false;
            }
            // The left waypoint's position must be non-null. Equality follows LatLng.equals,
            // without the tolerance isSamePoints allows.
            if (!ca.getPosition().equals(cb.getPosition())) {
                return false;
            }
            // dt values match when both are non-zero, whatever their values, or when they are
            // equal. So 5 and 8 match, 0 and 8 do not, and 0 and 0 do. tm and ids are not
            // compared.
            boolean sameDt = (ca.getDt() != 0 && cb.getDt() != 0) || cb.getDt() == ca.getDt();

            if (!sameDt) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the target's contents with at most the first 16 points, and a null or empty source
     * just clears it. The target must be non-null and mutable.
     */
    public static void fillWayPoints(List<LatLng> latLngs, List<WayPoint> wayPointsForServer) {
        if (latLngs != null && latLngs.size() > 0) {
            wayPointsForServer.clear();
            int max = 16;
            max = Math.min(latLngs.size(), max);
            LatLng latLng = null;
            String pid = null;
            for (int i = 0; i < max; i++) {
                latLng = latLngs.get(i);
                pid = "index_" + i;
                // Ids run index_0 upward to match list positions, with type 2 and the index as
                // order. Null points are added as is.
                wayPointsForServer.add(new WayPoint(2, pid, latLng, i));
            }
        } else {
            wayPointsForServer.clear();
        }
    }

    /**
     * Works like fillWayPoints but reads each POI's coordinate and copies its id. The target is
     * cleared first and capped at 16 entries.
     */
    public static void fillWayPointsFromPoi(List<Poi> endPois, List<WayPoint> wayPointsAll) {
        if (endPois != null && endPois.size() > 0) {
            wayPointsAll.clear();
            int max = 16;// 最大16个点
            max = Math.min(endPois.size(), max);
            Poi poi = null;
            LatLng latLng = null;
            String pid = null;
            for (int i = 0; i < max; i++) {
                poi = endPois.get(i);
                // Null POIs are skipped but still use up their position, so ids can have gaps and
                // fewer than 16 may be added.
                if (poi == null) {
                    continue;
                }
                latLng = poi.getCoordinate();
                pid = "index_" + i;
                WayPoint wayPoint = new WayPoint(2, pid, latLng, i);
                wayPoint.setPoiId(poi.getPoiId());
                wayPointsAll.add(wayPoint);
            }
        } else {
            wayPointsAll.clear();
        }
    }


    /**
     * 判断外部存储是否已挂载
     *
     * @return 已挂载返回true
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED passes, so storage mounted read-only counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * A null or empty links list gives no bounds, and the camera does not move.
     */
    public static void animateToBounds(AMap aMap, List<LatLng> links, int paddingLeft, int paddingTop, int paddingRight, int paddingButtom) {
        LatLngBounds bounds = buildBounds(links);
        if (bounds != null) {
            // The parameters arrive as left, top, right, bottom and are passed in left, right,
            // top, bottom order, the order newLatLngBoundsRect takes.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingButtom));
        }
    }

    public static GL3DModelOptions buildCarModel(Context context) {
        GL3DModelOptions carModel = new GL3DModelOptions();
        carModel.textureDrawable(BitmapDescriptorFactory.fromAsset(
                "car_model.jpg"));
        ArrayList<Float> vertexs = new ArrayList<Float>();
        ArrayList<Float> normals = new ArrayList<Float>();
        try {
            // ObjModelLoader fills the two lists in place. If opening or reading the asset throws
            // IOException, the lists keep whatever was added and the model is still returned.
            ObjModelLoader.load(context.getAssets().open("car_model.obj"), vertexs, normals);
        } catch (IOException e) {
            e.printStackTrace();
        }
        carModel.vertexData(vertexs, normals).setModelFixedLength(80);
        return carModel;
    }

    /**
     * A descriptor that is null, has no bitmap, or holds a recycled bitmap counts as invalid.
     */
    public static boolean isBitmapValid(BitmapDescriptor rawIcon) {
        return rawIcon != null && rawIcon.getBitmap() != null && !rawIcon.getBitmap().isRecycled();
    }
}
