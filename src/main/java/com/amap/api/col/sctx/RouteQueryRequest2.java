/*
 * Builds the request that fetches the route stored for an order and turns the reply into a
 * RouteQueryResult. It takes a RouteQueryRequest as its parameters and copies the order ID, SDK
 * version and encoder version into the query next to the key. parse delegates to parseResponse,
 * which on code 10000 hands the data object to SctxUtil.parseRouteItem.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouteQueryRequest2 extends BaseRequest {

    public RouteQueryRequest2(Context context, RouteQueryRequest params) {
        super(context, params);
    }

    @Override
    public Object parse(String json) throws Throwable {
        return parseResponse(json);
    }

    @Override
    public String getPath() {
        return "v1/route/query/all";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>(8);
        map.put("key", Navigator.getKey(context));
        // These values are put without checks, so a null from the parameters goes into the map as
        // null.
        map.put("orderID", ((RouteQueryRequest) params).getOrderId());
        map.put("sdkVersion", ((RouteQueryRequest) params).getSdkVersion());
        map.put("encoderVersion", ((RouteQueryRequest) params).getEncoderVersion());
        return map;
    }

    public RouteQueryResult parseResponse(String json) throws Throwable {
        RouteQueryResult result = new RouteQueryResult();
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
        // Any code other than 10000, including -1 when errcode is missing, leaves result.data
        // null; a data field that is empty or not a JSON object does the same.
        if (code == 10000) {
            String dataStr = jsonObject.optString("data");
            if (!SctxUtil.isNullOrEmptyString(dataStr)) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) {
                    result.data = SctxUtil.parseRouteItem(object);
                }
            }
        }
        return result;
    }
}
