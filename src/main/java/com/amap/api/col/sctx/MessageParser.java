/*
 * Turns a push message's JSON text into a PushMessage whose payload type depends on the message's
 * data type. parseMessage picks one of two paths by its first argument. With "0", the header is
 * parsed and then the nested "arg" JSON is parsed by its dataType into a payload. With any other
 * value, the header is parsed and only a "0_2" dataType in arg is recorded. Every step writes into
 * the same PushMessage, and any exception thrown on the way makes parseMessage return null instead
 * of a partly filled message.
 */
package com.amap.api.col.sctx;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiHandler;

public class MessageParser {
    /**
     * Returns null for null or empty text, for unparsable JSON, or for any error in the chosen
     * path; the handler and the index are used only on the "0" path.
     */
    public static PushMessage parseMessage(String str, String str2, ApiHandler apiHandler, int i) {
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str2);
            PushMessage pushMessage = new PushMessage();
            if ("0".equals(str)) {
                parseWithArg(pushMessage, jSONObject, apiHandler, i);
            } else {
                parseSimpleMessage(pushMessage, jSONObject);
            }
            return pushMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * "tm" is read with getLong, so a missing or non-numeric time throws and fails the whole
     * parse; the other three fields fall back to an empty string.
     */
    public static void parseHeader(PushMessage pushMessage, JSONObject jSONObject) throws JSONException {
        pushMessage.setTime(jSONObject.getLong("tm"));
        pushMessage.setMsgType(jSONObject.optString("msgType"));
        pushMessage.setMsgId(jSONObject.optString("msgId"));
        pushMessage.setApp(jSONObject.optString("app"));
    }

    public static void parseAlert(PushMessage pushMessage, JSONObject jSONObject) {
        if (jSONObject != null) {
            // A missing code gives 0 and a missing detail gives an empty string, so an alert
            // payload is set whenever the data object is present.
            int optInt = jSONObject.optInt("errcode");
            String optString = jSONObject.optString("errdetail");
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setStatusCode(optInt);
            resultInfo.setContent(optString);
            pushMessage.setPayload(resultInfo);
        }
    }

    public static void parseDataInfo(PushMessage pushMessage, JSONObject jSONObject) throws JSONException {
        // When the via-point parse yields null, no payload is set.
        PushDataInfo parseViaPoints = SctxUtil.parseViaPoints(jSONObject);
        if (parseViaPoints != null) {
            // Each present part is stamped with the message time
            if (parseViaPoints.secondary != null) {
                parseViaPoints.secondaryTime = String.valueOf(pushMessage.getTime());
            }
            if (parseViaPoints.primary != null) {
                parseViaPoints.primaryTime = String.valueOf(pushMessage.getTime());
            }
            pushMessage.setPayload(parseViaPoints);
        }
    }

    public static void parseExtraInfo(PushMessage pushMessage, JSONObject jSONObject) {
        LocationInfo parseLocationInfo = SctxUtil.parseLocationInfo(jSONObject);
        if (parseLocationInfo != null) {
            pushMessage.setPayload(parseLocationInfo);
        }
    }

    public static void parseSimpleMessage(PushMessage pushMessage, JSONObject jSONObject) throws JSONException {
        parseHeader(pushMessage, jSONObject);
        // A missing "arg" gives an empty string, and building a JSONObject from it throws, so
        // parseMessage returns null; any dataType other than "0_2" leaves the constructor default
        // "0_1".
        String optString = jSONObject.optString("arg");
        if ("0_2".equals(new JSONObject(optString).optString("dataType"))) {
            pushMessage.setDataType("0_2");
        }
    }

    public static void parseByDataType(PushMessage pushMessage, JSONObject jSONObject, ApiHandler apiHandler, int i) throws JSONException {
        String optString = jSONObject.optString("dataType");
        // Without a "data" object nothing is set, so the message keeps the default type "0_1" and
        // has no payload.
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            // The raw type is stored first, so "dt_alert", "0_3" and unknown types keep their own
            // string; unknown types get no payload.
            pushMessage.setDataType(optString);
            if ("0_0".equals(optString)) {
                pushMessage.setDataType("0_0");
                parseDataInfo(pushMessage, optJSONObject);
            } else if ("0_1".equals(optString)) {
                pushMessage.setDataType("0_1");
                parseOrder(pushMessage, optJSONObject, apiHandler);
            } else if ("dt_selectpath".equals(optString)) {
                pushMessage.setDataType("dt_selectpath");
                parseRoute(pushMessage, optJSONObject, i);
            } else if ("dt_alert".equals(optString)) {
                parseAlert(pushMessage, optJSONObject);
            } else if ("0_3".equals(optString)) {
                parseExtraInfo(pushMessage, optJSONObject);
            }
        }
    }

    public static void parseWithArg(PushMessage pushMessage, JSONObject jSONObject, ApiHandler apiHandler, int i) throws JSONException {
        parseHeader(pushMessage, jSONObject);
        // arg holds a JSON document as a string, so it is parsed a second time here; a missing or
        // malformed arg throws.
        parseByDataType(pushMessage, new JSONObject(jSONObject.optString("arg")), apiHandler, i);
    }

    public static void parseRoute(PushMessage pushMessage, JSONObject jSONObject, int i) {
        if (jSONObject != null) {
            String optString = jSONObject.optString("selectRouteId");
            int optInt = jSONObject.optInt("errcode");
            String optString2 = jSONObject.optString("errdetail");
            RoutePoint routePoint = new RoutePoint();
            routePoint.setId(optString);
            routePoint.setType(optInt);
            routePoint.setAddress(optString2);
            // An empty or "0" route id yields a point with only id, type and address; otherwise
            // the index is set and, for index 0, passenger coordinates may be attached.
            if (!TextUtils.isEmpty(optString) && !"0".equals(optString)) {
                routePoint.setIndex(i);
                if (i == 0) {
                    double optDouble = jSONObject.optDouble("passengerLat", 0.0d);
                    double optDouble2 = jSONObject.optDouble("passengerLng", 0.0d);
                    // optDouble falls back to 0.0, so a missing or zero latitude or longitude
                    // skips the location, as does a pair that fails the validity check.
                    if (!(0.0d == optDouble || 0.0d == optDouble2)) {
                        LatLng latLng = new LatLng(optDouble, optDouble2);
                        if (SctxUtil.isValidLatLng(latLng)) {
                            routePoint.setLocation(latLng);
                        }
                    }
                }
                // The phone field receives the current time in milliseconds as a string.
                routePoint.setPhone(String.valueOf(System.currentTimeMillis()));
            }
            pushMessage.setPayload(routePoint);
        }
    }

    public static void parseOrder(PushMessage pushMessage, JSONObject jSONObject, ApiHandler apiHandler) throws JSONException {
        String str;
        int orderType = apiHandler.getOrderType();
        // The user id is passed only for order type 1 with user info present; otherwise the route
        // parse gets null.
        if (orderType == 1 && apiHandler.getUserInfo() != null) {
            str = apiHandler.getUserInfo().getUserId();
        } else {
            str = null;
        }
        OrderInfo2 parseRouteInfo = SctxUtil.parseRouteInfo(jSONObject, orderType, str);
        if (parseRouteInfo != null) {
            pushMessage.setPayload(parseRouteInfo);
        }
    }
}
