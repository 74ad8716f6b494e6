/*
 * Builds the POST call that binds a route to an order and reads back the service's status reply.
 * As a BaseRequest subclass, it supplies the base class's hooks for path, body, query parameters
 * and headers. The order ID, route ID and order status go in a form-encoded body, and the key goes
 * in the query parameters. parse hands the raw JSON to parseResponse, which fills only the status
 * fields of a RouteBindResult.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 针对某一个路线进行绑定操作
 */
public class RouteBindRequest extends BaseRequest {
    public RouteBindRequest(Context context, RouteBindParams params) {
        super(context, params);
        // Switches the base request to POST, so this call's order fields travel in getEntityBytes
        // rather than in getParams.
        this.post = true;
    }

    @Override
    public Object parse(String json) throws Throwable {
        return parseResponse(json);
    }

    @Override
    public String getPath() {
        return "v1/route/bind";
    }

    @Override
    public byte[] getEntityBytes() {
        // Values are joined as they stand: order A1, route R2 and status 3 give
        // orderID=A1&routeID=R2&orderStatus=3, and a null ID appears as the text null.
        String content = "orderID=" + ((RouteBindParams) params).getOrderId() +
                "&routeID=" + ((RouteBindParams) params).getRouteId() +
                "&orderStatus=" + String.valueOf(((RouteBindParams) params).getOrderStatus());
        byte[] entityBytes = null;
        try {
            entityBytes =  content.getBytes("utf-8");
        } catch (Throwable e) {
            // If encoding fails, the stack trace is printed and null is returned in place of a
            // body.
            e.printStackTrace();
        }
        return entityBytes;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>(8);
        map.put("key", Navigator.getKey(context));
        return map;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> header = new HashMap<>(8);
        // Matches the name=value&name=value layout that getEntityBytes builds.
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("Accept-Encoding", "gzip");
        header.put("User-Agent", SdkConfig.userAgent);
        header.put("X-INFO", DeviceUtils.getInfo(context));
        header.put("platinfo", String.format(Locale.US,"platform=Android&sdkversion=%s&product=%s", "3.6.0", "sctx"));
        header.put("logversion", "2.1");
        return header;
    }

    public RouteBindResult parseResponse(String json) throws Throwable {
        RouteBindResult result = new RouteBindResult();
        JSONObject jsonObject = new JSONObject(json);
        // Without errcode in the reply, code stays -1 and message and detail stay empty; no data
        // is read on any code, so result.data is left unset.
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
        return result;
    }
}
