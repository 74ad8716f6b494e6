/*
 * Builds JSON request strings by appending text to a StringBuilder, with no JSON library.
 * buildMessageJson serializes a PushRequestBody for the push exchange request. buildSelectPathJson
 * and buildAlertJson build reply payloads that share one envelope: a data object, then isreply,
 * cmdid and a fixed dataType. String values are placed between quotes exactly as given, so callers
 * must supply text that is already fit to appear inside a JSON string.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * 消息Json构建器
 *
 */
public class MessageJsonBuilder {

    /**
     * 拼装消息的json字符串
     */
    public static String buildMessageJson(PushRequestBody message) {
        // appName, userId, orderId and sdkType are quoted. userType, msgType, reliable, receiver
        // and data are appended bare, so receiver and data must already be valid JSON text, such
        // as an object, array, number or literal. A null string field is appended as the text
        // null, so a null appName yields "appName":"null".
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"appName\":\"");
        json.append(message.appName);
        json.append("\",");
        json.append("\"userId\":\"");
        json.append(message.userId);
        json.append("\",");
        json.append("\"orderId\":\"");
        json.append(message.orderId);
        json.append("\",");
        json.append("\"sdkType\":\"");
        json.append(message.sdkType);
        json.append("\",");
        json.append("\"userType\":");
        json.append(message.userType);
        json.append(",");
        json.append("\"msgType\":");
        json.append(message.msgType);
        json.append(",");
        json.append("\"reliable\":");
        json.append(message.reliable);
        json.append(",");
        json.append("\"receiver\":");
        json.append(message.receiver);
        json.append(",");
        json.append("\"data\":");
        json.append(message.data);
        json.append("}");
        return json.toString();
    }


    public static String buildSelectPathJson(String selectRouteId,
                                             String cmdId,
                                             int isReply,
                                             int errCode,
                                             String errDetail,
                                             LatLng latLngPoint) {

        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"data\":{");
        json.append("\"selectRouteId\":\"");
        json.append(selectRouteId);
        json.append("\",");
        // The passenger point is optional. With a null point both keys are skipped and errcode
        // directly follows selectRouteId inside data. Coordinates are written as quoted strings,
        // for example "passengerLat":"30.5".
        if (latLngPoint != null) {
            json.append("\"passengerLat\":\"");
            json.append(latLngPoint.latitude);
            json.append("\",");
            json.append("\"passengerLng\":\"");
            json.append(latLngPoint.longitude);
            json.append("\",");
        }
        json.append("\"errcode\":");
        json.append(errCode);
        json.append(",");
        json.append("\"errdetail\":\"");
        json.append(errDetail);
        // Closes the inner data object, so isreply, cmdid and dataType sit at the top level beside
        // it.
        json.append("\"},");
        json.append("\"isreply\":");
        json.append(isReply);
        json.append(",");
        json.append("\"cmdid\":\"");
        json.append(cmdId);
        json.append("\",");
        json.append("\"dataType\":\"");
        json.append("dt_selectpath");
        json.append("\"}");
        return json.toString();
    }

    /**
     * Uses the same envelope as buildSelectPathJson, but data carries only errcode and errdetail,
     * and dataType is dt_alert.
     */
    public static String buildAlertJson(String cmdId, int isReply, int errCode, String errDetail) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"data\":{");
        json.append("\"errcode\":");
        json.append(errCode);
        json.append(",");
        json.append("\"errdetail\":\"");
        json.append(errDetail);
        json.append("\"},");
        json.append("\"isreply\":");
        json.append(isReply);
        json.append(",");
        json.append("\"cmdid\":\"");
        json.append(cmdId);
        json.append("\",");
        json.append("\"dataType\":\"");
        json.append("dt_alert");
        json.append("\"}");

        return json.toString();
    }
}
