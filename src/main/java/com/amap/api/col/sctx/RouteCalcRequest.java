/*
 * Builds a GET call that asks the service to calculate a route between two points and turns the
 * JSON reply into a RouteCalcResult. getParams converts the RouteCalcParams into query parameters
 * and adds each optional field only when it is present. parse delegates to parseResponse, which
 * copies the error fields and, on code 10000, hands the data object to SctxUtil.parsePaths.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouteCalcRequest extends BaseRequest {

    public RouteCalcRequest(Context context, RouteCalcParams params) {
        super(context, params);
        this.post = false;
    }

    @Override
    public Object parse(String json) throws Throwable {
        return parseResponse(json);
    }

    @Override
    public String getPath() {
        return "v1/route/calc";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>(8);
        map.put("key", Navigator.getKey(context));
        // One builder serves both coordinates; it is cleared after each use so the end value never
        // carries the start text.
        StringBuilder sb = new StringBuilder();
        if (((RouteCalcParams) params).getStart() != null) {
            // Longitude comes first: a start at latitude 39.9, longitude 116.4 is sent as
            // 116.4,39.9.
            sb.append(((RouteCalcParams) params).getStart().longitude);
            sb.append(",");
            sb.append(((RouteCalcParams) params).getStart().latitude);
            map.put("start", sb.toString());
            sb.delete(0, sb.length());
        }
        // isEmpty treats null and an empty string alike, so either leaves the ID out of the query
        // entirely.
        if (!TextUtils.isEmpty(((RouteCalcParams) params).getStartId())) {
            map.put("startID", ((RouteCalcParams) params).getStartId());
        }
        if (!TextUtils.isEmpty(((RouteCalcParams) params).getOrderId())) {
            map.put("orderID", ((RouteCalcParams) params).getOrderId());
        }
        if (((RouteCalcParams) params).getEnd() != null) {
            sb.append(((RouteCalcParams) params).getEnd().longitude);
            sb.append(",");
            sb.append(((RouteCalcParams) params).getEnd().latitude);
            map.put("end", sb.toString());
            sb.delete(0, sb.length());
        }
        if (!TextUtils.isEmpty(((RouteCalcParams) params).getEndId())) {
            map.put("endID", ((RouteCalcParams) params).getEndId());
        }
        return map;
    }

    public RouteCalcResult parseResponse(String json) throws Throwable {
        RouteCalcResult result = new RouteCalcResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = -1;
        String message = "";
        String detail = "";
        if (jsonObject.has("errcode")) {
            code = jsonObject.optInt("errcode");
            message = jsonObject.optString("errmsg");
            if (jsonObject.has("errdetail")) {
                detail = jsonObject.optString("errdetail");
            }
        }
        result.code = code;
        result.message = message;
        result.detail = detail;
        // Only code 10000 leads to data parsing; on any other code, including -1 when errcode is
        // missing, result.data stays null.
        if (code == 10000) {
            String dataStr = jsonObject.optString("data");
            if (!SctxUtil.isNullOrEmptyString(dataStr)) {
                // The string check guards against an absent or empty data field; optJSONObject
                // then returns null if data is not a JSON object, which also leaves result.data
                // null.
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    result.data = SctxUtil.parsePaths(dataJson);
                }
            }
        }
        return result;
    }
}
