/*
 * Builds the signed URL for the push connection from the request parameters and the app key. The
 * query is used twice. Its sorted, decoded form goes into the signature, while the unsorted query
 * is appended to the URL together with a timestamp and the resulting scode.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.net.URLDecoder;
import java.util.Arrays;

public class SignedUrlBuilder {
    public static String buildUrl(PushRequestParams pushRequestParams, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("appName=");
            sb.append(pushRequestParams.getAppName());
            sb.append("&orderId=");
            sb.append(pushRequestParams.getOrderId());
            sb.append("&sdkType=");
            sb.append(pushRequestParams.getSdkType());
            sb.append("&userType=");
            sb.append(pushRequestParams.getUserType());
            sb.append("&userId=");
            sb.append(pushRequestParams.getUserId());
            sb.append("&key=");
            sb.append(Navigator.getKey(context));
            // The six parameters sort as appName, key, orderId, sdkType, userId, userType before
            // signing.
            String normalizeQuery = normalizeQuery(sb.toString());
            StringBuffer stringBuffer = new StringBuffer();
            if (!SdkConfig.debugMode) {
                stringBuffer.append("https://tsapi.amap.com/v1/push/kpalive");
            } else {
                stringBuffer.append(SdkConfig.debugUrl);
            }
            if (!"?".equals(stringBuffer.charAt(stringBuffer.length() - 1))) {
                stringBuffer.append("?");
            }
            stringBuffer.append(sb.toString());
            // The same timestamp goes into both the ts parameter and the signature, so both must
            // come from this one call.
            String timestamp = DeviceUtils.getTimestamp();
            stringBuffer.append("&ts=").append(timestamp);
            stringBuffer.append("&scode=" + DeviceUtils.sign(context, timestamp, normalizeQuery));
            return stringBuffer.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure while building yields null.
            return null;
        }
    }

    public static String urlDecode(String str) {
        if (str == null) {
            return str;
        }
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (Exception unused) {
            // A decoding failure gives an empty string, which normalizeQuery then joins as an
            // empty part.
            return "";
        }
    }

    // Sorts the query parameters, decodes them and joins them again with '&'
    public static String normalizeQuery(String str) {
        String[] split = str.split("&");
        Arrays.sort(split);
        StringBuffer stringBuffer = new StringBuffer();
        for (String str2 : split) {
            stringBuffer.append(urlDecode(str2));
            stringBuffer.append("&");
        }
        String stringBuffer2 = stringBuffer.toString();
        // "b=2&a=1" becomes "a=1&b=2"; an empty input leaves only "&", so the original string is
        // returned.
        return stringBuffer2.length() > 1 ? (String) stringBuffer2.subSequence(0, stringBuffer2.length() - 1) : str;
    }
}
