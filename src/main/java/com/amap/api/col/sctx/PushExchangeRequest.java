/*
 * Describes one push exchange request built from a MessageHolder. The overrides supply the URL
 * path, the key and cipher=1 query parameters, the fixed headers and a body. The body is the
 * holder's message, serialized by MessageJsonBuilder and passed through SctxUtil.encryptData.
 * parseResult turns the reply text into a PushResponse that holds an error code, a message and a
 * detail.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * push/exchange接口请求
 */
public class PushExchangeRequest extends BaseRequest {

    public PushExchangeRequest(Context context, MessageHolder holder) {
        super(context, holder);
        // Set together with the cipher=1 parameter and the encrypted body below.
        encrypted = true;
    }

    public PushResponse parseResponse(String response) throws Throwable {
        JSONObject json = new JSONObject(response);
        // These defaults apply when the reply has no errcode key: errorCode -1, with an empty
        // message and detail. If errcode is present but not numeric, optInt gives 0. Reply text
        // that is not JSON makes the JSONObject constructor throw to the caller.
        int errCode = -1;
        String errMsg = "";
        String errDetail = "";
        if (json.has("errcode")) {
            errCode = json.optInt("errcode");
            errMsg = json.optString("errmsg");
            errDetail = json.optString("errdetail");
        }
        PushResponse pushResponse = new PushResponse();
        pushResponse.errorCode = errCode;
        pushResponse.errorMessage = errMsg;
        pushResponse.errorDetail = errDetail;

        return pushResponse;
    }

    @Override
    public Object parseResult(String result) throws Throwable {
        return parseResponse(result);
    }

    @Override
    public String getUrlPath() {
        return "v1/push/exchange";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>(8);
        String key = DeviceUtil.getKey(context);
        params.put("key", key);
        params.put("cipher", "1"); //表示加密
        return params;
    }

    @Override
    public byte[] getEntityBytes() {
        String json = "";
        try {
            // If building, UTF-8 encoding or encryption throws, the error is reported and the
            // fallback below encrypts whatever json holds, using the platform default charset.
            // That is the built text if the failure came after building, otherwise the empty
            // string.
            PushRequestBody message = ((MessageHolder) requestParam).getMessage();
            json = MessageJsonBuilder.buildMessageJson(message);
            return SctxUtil.encryptData(json.getBytes("utf-8"));
        } catch (Throwable e) {
            ErrorReporter.reportException(e, PushExchangeRequest.class.getSimpleName(), "getEntityBytes");
        }
        return SctxUtil.encryptData(json.getBytes());
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> header = new HashMap<String, String>(8);
        header.put("Content-Type", "application/octet-stream");
        header.put("Accept-Encoding", "gzip");
        header.put("User-Agent", SdkConfig.userAgent);
        // Locale.US keeps the formatted header independent of the device locale.
        String platInfo = String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s",
                "3.6.0", "sctx");
        header.put("platinfo", platInfo);
        header.put("logversion", "2.1");
        return header;
    }
}
