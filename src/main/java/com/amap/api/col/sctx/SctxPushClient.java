/*
 * Keeps a long-lived push connection for one order and passes its messages to a PushCallback.
 * start fills the request parameters, signs them with a stored device id, builds the URL and opens
 * the connection. One ConnectionListener serves as the disconnect, event, connect-completed and
 * reconnect listener. The listener confirms each connect or reconnect, answers unread-count events
 * by requesting the unread messages, and forwards every other event to the callback. release
 * closes the connection and clears the fields, after which events are dropped because each
 * listener method checks for a null callback.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SctxPushClient {
    /**
     * Cleared by release; every listener method checks it for null before calling it.
     */
    public PushCallback callback;
    public Context context;
    public static String TAG = "SCTXApushClient";
    public PushConnection connection;
    public ConnectionListener connectionListener;
    /**
     * Set by start and read by requestData; null before start and after release.
     */
    public PushRequestParams pushRequest = null;

    public SctxPushClient(Context context, PushCallback pushCallback) {
        this.callback = pushCallback;
        this.context = context;
        this.connectionListener = new ConnectionListener();
    }

    /**
     * Synchronized, so concurrent calls are sent one at a time. The count and the receiver id go
     * into the body, and the result of the exchange is cast to PushResponse, so any other result
     * type throws ClassCastException.
     */
    public synchronized PushResponse requestData(String str, int i) throws Throwable {
        PushRequestBody pushRequestBody = new PushRequestBody();
        // Before start or after release, the body is sent without these fields filled in.
        if (this.pushRequest != null) {
            pushRequestBody.appName = this.pushRequest.getAppName();
            pushRequestBody.status = "0";
            pushRequestBody.orderId = this.pushRequest.getOrderId();
            pushRequestBody.count = i;
            pushRequestBody.mode = 1;
            pushRequestBody.sdkType = this.pushRequest.getSdkType();
            pushRequestBody.userId = this.pushRequest.getUserId();
            pushRequestBody.userType = this.pushRequest.getUserType();
            pushRequestBody.receiverId = str;
        }
        return (PushResponse) new PushExchangeRequest(this.context, new MessageHolder(pushRequestBody)).execute();
    }

    public void start(String str, int i) {
        this.pushRequest = new PushRequestParams();
        this.pushRequest.setAppName("sctx");
        this.pushRequest.setUserType(i);
        this.pushRequest.setOrderId(str);
        this.pushRequest.setSign(generateSign(this.context, str, i));
        // buildUrl returns null on failure, and that null is then passed to connect as the URL.
        connect(SignedUrlBuilder.buildUrl(this.pushRequest, this.context));
    }

    private String generateSign(Context context, String str, int i) {
        // A random device id is created once and kept in the preferences
        String string = PrefsUtil.getString(context, "amap_sctx_config", "deviceInfo");
        if (TextUtils.isEmpty(string)) {
            string = UUID.randomUUID().toString();
            PrefsUtil.putString(context, "amap_sctx_config", "deviceInfo", string);
        }
        String signString = SctxUtil.signString(str, i, string);
        // When the util returns an empty sign, a fresh random UUID is used instead, so that sign
        // differs on each start.
        return TextUtils.isEmpty(signString) ? UUID.randomUUID().toString() : signString;
    }

    public void release() {
        disconnect();
        this.pushRequest = null;
        this.callback = null;
        this.connectionListener = null;
        this.context = null;
    }

    public void connect(String str) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("Accept-Encoding", "gzip,deflate");
            httpHeaders.put("User-Agent", SdkConfig.userAgent);
            httpHeaders.put("X-INFO", DeviceUtils.getDeviceInfo(this.context));
            httpHeaders.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", "3.6.0", "sctx"));
            httpHeaders.put("logversion", "2.1");
            // Debug mode opens against the configured debug host and key; otherwise the host is
            // null and the fixed key name is used. Failures are only printed, which leaves
            // connection as it was.
            if (!SdkConfig.debugMode) {
                this.connection = PushConnection.open(null, "amap_tsapi_sctx", str, null, null, this.context, this.connectionListener, this.connectionListener, this.connectionListener, this.connectionListener, httpHeaders);
            } else {
                this.connection = PushConnection.open(SdkConfig.debugHost, SdkConfig.debugKey, str, null, null, this.context, this.connectionListener, this.connectionListener, this.connectionListener, this.connectionListener, httpHeaders);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (this.connection != null) {
                try {
                    // A close error is printed and the field is still cleared, so a later
                    // disconnect does nothing.
                    this.connection.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                this.connection = null;
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    // Requests the unread messages in batches of at most 500
    private void sendUnread(PushConnection pushConnection, int i) throws JSONException {
        if (pushConnection != null) {
            // For 1200 unread messages, 1200 / 500 = 2 calls of 500 are made, then one call of
            // 1200 - 1000 = 200.
            if (i > 500) {
                int i2 = i / 500;
                for (int i3 = 0; i3 < i2; i3++) {
                    pushConnection.requestUnread(500);
                }
                pushConnection.requestUnread(i - (i2 * 500));
                return;
            }
            pushConnection.requestUnread(i);
        }
    }

    public interface PushCallback {
        void onConnected();

        void onMessage(String str, String str2);

        void onDisconnected();
    }

    class ConnectionListener implements DisconnectListener, EventListener, ConnectCompletedListener, ReConnectListener {
        public ConnectionListener() {
        }

        @Override
        public void onConnectCompleted(PushConnection pushConnection, String str, int i) {
            try {
                if (DebugLogger.enabled) {
                    DebugLogger.log("apush connect callback,userId:" + str + ",clientCount:" + i, new boolean[0]);
                }
                pushConnection.confirm();
                if (SctxPushClient.this.callback != null) {
                    SctxPushClient.this.callback.onConnected();
                }
            } catch (JSONException e) {
                Log.e(SctxPushClient.TAG, "onConnectCompleted fail", e);
            }
        }

        @Override
        public void onReConnect(PushConnection pushConnection, String str, int i) {
            try {
                if (DebugLogger.enabled) {
                    DebugLogger.log("apush reConnect callback,userId:" + str + ",clientCount" + i, new boolean[0]);
                }
                pushConnection.confirm();
                // After a reconnect 3 unread messages are requested, while a first connect
                // requests none here.
                pushConnection.requestUnread(3);
                if (SctxPushClient.this.callback != null) {
                    SctxPushClient.this.callback.onConnected();
                }
            } catch (JSONException e) {
                Log.e(SctxPushClient.TAG, "onReConnect fail", e);
            }
        }

        @Override
        public void onDisconnected(PushConnection pushConnection) {
            if (DebugLogger.enabled) {
                DebugLogger.log("apush disconnected", new boolean[0]);
            }
            if (SctxPushClient.this.callback != null) {
                SctxPushClient.this.callback.onDisconnected();
            }
        }

        @Override
        public void onEvent(PushConnection pushConnection, JSONObject jSONObject, PushMessageMeta pushMessageMeta) {
            try {
                if (DebugLogger.enabled) {
                    DebugLogger.log("receive:" + jSONObject.toString(), new boolean[0]);
                }
                // app and msgType are read with getString, so an event missing either one throws,
                // is logged and is dropped.
                jSONObject.getString("app");
                String string = jSONObject.getString("msgType");
                String optString = jSONObject.optString("arg");
                jSONObject.optString("topic");
                if (string.equals("reqUnReadMsgCount")) {
                    if (DebugLogger.enabled) {
                        DebugLogger.log("unread message count:" + optString, new boolean[0]);
                    }
                    // arg holds the count as text; a non-numeric value throws
                    // NumberFormatException, which the catch below logs.
                    SctxPushClient.this.sendUnread(pushConnection, Integer.parseInt(optString));
                    return;
                }
                if (DebugLogger.enabled) {
                    DebugLogger.log(" message :" + jSONObject.toString(), new boolean[0]);
                }
                if (SctxPushClient.this.callback != null) {
                    // The callback gets the message type and the whole event JSON as text.
                    SctxPushClient.this.callback.onMessage(string, jSONObject.toString());
                }
            } catch (Exception e) {
                Log.e(SctxPushClient.TAG, "onEvent fail", e);
            }
        }
    }
}
