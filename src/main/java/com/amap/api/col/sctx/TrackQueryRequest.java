/*
 * Builds a GET call for an order's traffic track and turns the reply into a TrackQueryResult.
 * getParams copies the key and the TrackQueryParams values into the query. parseResponse reads the
 * error fields, then on code 0 builds trackData with SctxUtil.parseRouteInfo, passing along the
 * params' type2 and extra values.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackQueryRequest extends BaseRequest {
    public TrackQueryRequest(Context context, TrackQueryParams params) {
        super(context, params);
        post = false;
    }

    @Override
    public String getPath() {
        return "v1/traffic/track/query";
    }

    @Override
    public Object parse(String json) throws Throwable {
        return parseResponse(json);
    }

    public TrackQueryResult parseResponse(String json) throws Throwable {
        JSONObject jsonObject = new JSONObject(json);
        int code = -1;
        String message = "";
        String detail = "";
        if (jsonObject.has("errcode")) {
            // getInt and getString throw if a value is missing or not convertible, so a reply that
            // has errcode but no errmsg fails parsing instead of falling back to defaults.
            code = jsonObject.getInt("errcode");
            message = jsonObject.getString("errmsg");
            if (jsonObject.has("errdetail")) {
                detail = jsonObject.getString("errdetail");
            }
        }
        TrackQueryResult result = new TrackQueryResult();
        result.code = code;
        result.message = message;
        result.detail = detail;
        // Success here is code 0, not the 10000 used by the route requests; any other code returns
        // with trackData null.
        if (code == 0) {
            String dataStr = jsonObject.optString("data");
            if (!SctxUtil.isNullOrEmptyString(dataStr)) {
                JSONObject object = jsonObject.getJSONObject("data");
                if (object != null) {
                    result.trackData = SctxUtil.parseRouteInfo(object, ((TrackQueryParams)params).getType(), ((TrackQueryParams)params).getExtra());
                }
            } else {
                // An empty or absent data field on a code 0 reply becomes code 2001, with the
                // message ErrorCodes gives for it, while detail keeps the reply's value.
                result.code = 2001;
                result.message = ErrorCodes.getMessage(2001);
            }

        }

        return result;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>(8);
        map.put("key", Navigator.getKey(context));
        map.put("id", ((TrackQueryParams) params).getId());
        map.put("needtraces", ((TrackQueryParams) params).getNeedTraces());
        map.put("yawtime", ((TrackQueryParams) params).getYawTime());
        map.put("tstime", ((TrackQueryParams) params).getTsTime());
        // orderStatus is sent as its decimal text, so 2 becomes 2; the string fields go in as they
        // are, null included.
        map.put("orderstatus", String.valueOf(((TrackQueryParams) params).getOrderStatus()));
        return map;
    }
}
