/*
 * Keeps one WebSocket connection for uploading positions and runs its timers on a dedicated
 * HandlerThread. The constructor builds a query string with a computed scode and connects. onOpen
 * sends an xinfo message (bizType 101), and isReady turns true only after a 200 receipt for it.
 * Each other send clears readyToSend until its msgType 5 receipt arrives. A receipt that is
 * missing after 3 seconds, a failed receipt or an error closes the socket with a code. onClose
 * then schedules a reconnect through the handler, with either a doubling delay or a fixed
 * one-minute delay. A connectivity receiver retries when the network comes back, and release tears
 * all of this down.
 */
package com.amap.api.col.sctx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * websocket客户端<br>
 * 用于位置上传
 */
public class SctxWebSocketClient {

    /**
     * 上传结果回调
     */
    public interface UploadListener {

        /**
         * 上传结果回调
         *
         * @param errCode   错误码
         * @param info      错误信息
         * @param errDetail 错误详情
         */
        void onUploadResult(int errCode, String info, String errDetail);
    }

    public Context appContext;

    /**
     * Counts closes with code 4003 or 4002 since the last successful position receipt, which
     * resets it to 0. Once it reaches 5, those codes schedule no more reconnects.
     */
    public volatile int failCount = 0;

    /**
     * Delay in ms before the reconnect that follows any other close code. It doubles on each such
     * close up to 60000 and returns to 1000 after a successful xinfo or position receipt.
     */
    public long reconnectDelay = 1000;

    /**
     * Static, so it applies to every instance. When false, the constructor skips connecting, and
     * sendMsg and isReady call release.
     */
    public static boolean reconnectEnabled = true;

    /**
     * 当前实例是用于乘客模式还是司机模式，true为司机模式，false为乘客模式
     */
    public boolean driverMode = false;

    public WsClient socket = null;

    /**
     * These flags are written from socket callbacks and the handler thread and read from callers'
     * threads, hence volatile. connecting stops reconnect from starting a second attempt while one
     * is pending.
     */
    public volatile boolean connected = false;

    public volatile boolean connecting = false;

    /**
     * True once the server returns a 200 receipt for xinfo. Every close clears it, so the next
     * open sends xinfo again.
     */
    public volatile boolean xinfoReceived = false;

    /**
     * False from a non-xinfo send until its msgType 5 receipt, a close, or closeConnection after a
     * timeout.
     */
    public volatile boolean readyToSend = true;

    public WebSocketThread workThread = null;

    public WebSocketHandler handler = null;

    public ApiHandler order = null;

    public String orderId = "";

    public UploadListener listener = null;

    /**
     * Limits the disabled-connection warning in isReady to one log per instance.
     */
    public boolean warnedNoLongConn = false;

    public BroadcastReceiver networkReceiver = null;

    /**
     * @param order     订单信息，websocket url里会带上orderId
     * @param driverMod 当前实例是用于乘客模式还是司机模式，true为司机模式，false为乘客模式
     */
    public SctxWebSocketClient(Context context, UploadListener uploadListener, ApiHandler order, boolean driverMod) {
        // With a null context or order the instance stays unconnected. socket stays null and
        // connected stays false, so sendMsg returns false and isReady returns false.
        if (context == null) {
            AmapLogger.error(driverMod, "", "SCTXWebSocketClient<init>异常！context为空！！");
            return;
        } else if (order == null) {
            AmapLogger.error(driverMod, "", "SCTXWebSocketClient<init>异常！订单信息为空！！");
            return;
        }
        this.order = order;
        orderId = order.getOrderId();

        // When long connections are disabled, driverMode, listener and appContext are left at
        // their defaults.
        if (!reconnectEnabled) {
            AmapLogger.warn(driverMod, orderId, "websocket 当前设置为不使用长链接上传位置，不进行初始化！");
            return;
        }
        driverMode = driverMod;
        listener = uploadListener;
        appContext = context.getApplicationContext();
        startConnection();
    }

    private void connect() {
        if (socket != null) {
            if (AmapLogger.debugEnabled) {
                AmapLogger.debug("开始建立websocket连接", driverMode);
            }
            // Only the first attempt goes through here; later attempts use reconnect.
            socket.connect();
            connecting = true;
        }
    }

    private void reconnect() {
        // Returns early while an attempt is pending or a connection is open, so the handler timer
        // and the network receiver can both call this without starting two attempts.
        if (socket == null || connecting || connected) {
            return;
        }
        AmapLogger.info(driverMode, orderId, "retry connect to websocket server...");
        socket.reconnect();
        connecting = true;
    }

    private String buildUrl() {
        StringBuilder url = new StringBuilder();
        if (!SdkConfig.useCustomWsUrl) {
            url.append("wss://ric-ws.amap.com/ws/openapi/driver/sdk");
        } else {
            url.append(SdkConfig.customWsUrl);
        }
        // Appends '?' only when the base URL does not already end with one, so a custom URL ending
        // in '?' is not doubled.
        if (url.charAt(url.length() - 1) != '?') {
            url.append("?");
        }
        url.append(buildQuery());
        return url.toString();
    }

    private String buildQuery() {
        String key = DeviceUtil.getKey(appContext);
        StringBuilder query = new StringBuilder();
        query.append("key=");
        query.append(key);
        query.append("&spcode=");
        query.append("sctx");
        query.append("&div=");
        query.append("3.6.0");//SDK版本号
        query.append("&deviceid=");
        query.append(resolveDeviceId());
        query.append("&keepAlive=");
        query.append(63);
        query.append("&system=");
        query.append(Build.VERSION.RELEASE);	// 设备系统版本号
        query.append("&platform=");
        query.append("android");				// 系统平台
        query.append("&businessId=");
        query.append(orderId);

        // The query up to businessId is encoded, and scode is computed from that encoded text and
        // ts. ts and scode are appended afterwards, so any parameter added above this line changes
        // the scode input, while one added below is left out of it.
        String mayBeEnc = query.toString();
        String enc = QueryEncoder.encode(mayBeEnc);
        String ts = DeviceUtils.getTimestamp();
        String scode = DeviceUtils.getScode(appContext, ts, enc);
        query.append("&ts=");
        query.append(ts);
        query.append("&scode=");
        query.append(scode);
        return query.toString();
    }


    /**
     * 获取设备ID
     */
    private String resolveDeviceId() {
        // Tries three sources in order and skips empty results. If all are empty, it falls back to
        // a new random UUID each time it runs, so the device id can differ between client
        // instances.
        String deviceId = DeviceUtils2.getDeviceId(appContext);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceUtils2.getAlternateDeviceId(appContext);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceUtils2.getBackupDeviceId(appContext);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = java.util.UUID.randomUUID().toString();
        AmapLogger.error(driverMode, orderId, "设备ID使用UUID代替， UUID:" + deviceId);
        return deviceId;
    }

    private String newMessageId() {
        StringBuilder sb = new StringBuilder();
        // Builds the id as orderId#mode#uuid, where mode is 1 for driver and 0 for passenger. For
        // example, order A1 in driver mode gives A1#1# followed by a random UUID.
        sb.append(orderId).append("#").append((driverMode ? 1 : 0)).append("#");
        String msgId = java.util.UUID.randomUUID().toString();
        sb.append(msgId);
        return sb.toString();
    }

    /**
     * 监听网络状态发生变化的广播
     */
    private synchronized void registerNetworkReceiver() {
        // Called from onOpen, so the receiver is created on the first successful open and stays
        // registered until release. It calls reconnect whenever a connectivity broadcast finds a
        // connected network, and reconnect ignores the call while an attempt is pending or open.
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isNetworkConnected()) {
                        reconnect();
                    }
                }
            };
            appContext.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * 判断网络是否连接
     */
    private boolean isNetworkConnected() {
        // A null NetworkInfo means there is no active network, which counts as disconnected.
        NetworkInfo info = DeviceUtils2.getActiveNetworkInfo(appContext);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * 启动websocket连接
     */
    private void startConnection() {
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready. From then on, every timer message is handled on that thread.
        workThread = new WebSocketThread("SCTXWebSocketThread");
        workThread.start();
        handler = new WebSocketHandler(workThread.getLooper());
        String url = buildUrl();
        try {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "gzip, deflate");
            socket = new WsClient(new URI(url), headers) {
                @Override
                public void onClose(int i, String s, boolean b) {
                    AmapLogger.warn(driverMode, orderId, "websocket 断开连接！code:" + i + "， reason: " + s
                            + ", remote: " + b);
                    // Resets every flag, so the next open sends xinfo again and isReady waits for
                    // its receipt.
                    connected = false;
                    connecting = false;
                    xinfoReceived = false;
                    readyToSend = true;

                    if (handler == null) {
                        return;
                    }
                    // Drops pending xinfo and position receipt timeouts so they cannot close a
                    // later connection.
                    handler.removeMessages(2);
                    handler.removeMessages(3);
                    // Codes 4003 and 4002 come from closeConnection after a failed position
                    // receipt or its timeout. For example, with failCount at 4, a fifth such close
                    // raises it to 5 and schedules no reconnect, so only the network receiver can
                    // start a new attempt.
                    if (4003 == i || 4002 == i) {  //上传位置失败或等待tsapi回执超时，重连间隔为一分钟

                        //需要清除掉已有的重连任务
                        handler.removeMessages(1);
                        failCount++;
                        if (failCount < 5) {
                            handler.sendEmptyMessageDelayed(1, 60 * 1000);
                        } else {
                            AmapLogger.error(driverMode, orderId, "websocket 上传位置连续失败 " + failCount + " 次，不再使用长链接");
                        }
                    } else {
                        // Other codes reconnect after reconnectDelay and then double it: 1000,
                        // 2000, 4000 and so on up to 32000, then 60000, which it never exceeds.
                        handler.sendEmptyMessageDelayed(1, reconnectDelay);
                        if (reconnectDelay < 60 * 1000) {  //重连延迟翻倍，最长递增到1分钟
                            reconnectDelay = Math.min(60 * 1000, reconnectDelay * 2);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    AmapLogger.warn(driverMode, orderId, "websocket onError: " + e.getMessage());
                    // Only the flags are reset here. The close is posted to the handler thread as
                    // message 4, and closeConnection then skips socket.close because connected is
                    // already false.
                    connected = false;
                    connecting = false;
                    if (handler != null) {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onMessage(String s) {
                    if (AmapLogger.debugEnabled) {
                        AmapLogger.debug("websocket 收到消息：" + s, driverMode);
                    }
                    parseMessage(s);
                }

                @Override
                public void onOpen(WsHandshake handshakeData) {
                    AmapLogger.info(driverMode, orderId, "websocket 连接成功！");
                    connected = true;
                    connecting = false;
                    if (handler != null) {
                        // Cancels any scheduled reconnect now that the connection is up.
                        handler.removeMessages(1);
                    }

                    //监听网络状态
                    registerNetworkReceiver();
                    //发送xinfo
                    if (xinfoReceived) {
                        return;
                    }

                    // onClose always clears xinfoReceived, so xinfo is sent again on every new
                    // open. sendMsg then arms a 3-second timeout that closes with 4001 if no
                    // receipt arrives.
                    sendMsg(101, DeviceUtils.getXInfo(appContext));
                }

                @Override
                public void onWebsocketPong(WsConnection conn, WsFrame frame) {
                    if (AmapLogger.verboseEnabled) {
                        AmapLogger.debug("onWebSocketPong======>", driverMode);
                    }
                }
            };
            // Configured before connect so the settings apply from the first attempt. Any failure
            // in this block, such as a malformed URI, is only printed, and the client may be left
            // without a working socket.
            socket.setConnectionLostTimeout(60);
            socket.setTcpNoDelay(true);
            connect();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Once handler is null, onClose and onError schedule nothing, so no reconnect follows a
        // release.
        if (socket != null) {
            socket.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        // appContext is always set when networkReceiver is, because the receiver is only created
        // after a successful open.
        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
        }
        networkReceiver = null;
        socket = null;
    }

    public boolean sendMsg(int msgType, String msgBody) {
        // Turning long connections off at runtime takes effect here: the next send tears the
        // client down and returns false.
        if (!reconnectEnabled) {
            AmapLogger.warn(driverMode, orderId, "websocket 当前设置为不使用长链接上传位置, 无法发送消息！");
            release();
            return false;
        }
        if (!connected) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            // In the envelope, the caller's type goes into bizType, msgType is always 1, and the
            // body is sent as a string in content.
            json.put("bizType", msgType);
            json.put("msgType", 1);
            json.put("messageId", newMessageId());
            json.put("content", msgBody);

            if (AmapLogger.debugEnabled) {
                AmapLogger.debug("websocket 发送消息：" + json.toString(), driverMode);
            }
            socket.send(json.toString());
            // Only non-xinfo sends clear readyToSend. Both kinds arm a 3-second receipt timeout,
            // message 2 for xinfo and 3 otherwise, which closes the connection if it fires.
            if (msgType == 101) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 3 * 1000);
                }
            } else {
                readyToSend = false;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(3, 3 * 1000);
                }
            }
            return true;
        } catch (Throwable e) {
            AmapLogger.exception(driverMode, orderId, "SCTXWebSocketClient", "sendMsg", "websocket 发送消息出现异常！", e);
        }
        return false;
    }

    private void parseMessage(String message) {

        try {
            JSONObject json = new JSONObject(message);
            // Messages missing either key are dropped. Text that is not JSON is logged by the
            // catch below.
            if (!json.has("bizType") || !json.has("msgType")) {
                return;
            }
            int bizType = json.optInt("bizType", -1);
            int msgType = json.optInt("msgType", -1);
            int statusCode = json.optInt("statusCode", -1);

            //收到上传xinfo的回执
            if (msgType == 4 && bizType == 101) {
                // This is the receipt for xinfo, so its timeout is cancelled. A 200 lets isReady
                // turn true and resets the backoff; any other status closes with 4000.
                if (handler != null) {
                    handler.removeMessages(2);
                }
                AmapLogger.info(driverMode, orderId, "websocket 收到上传xinfo的回执消息, statusCode:" + statusCode);
                if (statusCode == 200) {
                    xinfoReceived = true;
                    reconnectDelay = 1000;
                } else {
                    AmapLogger.error(driverMode, orderId, "websocket 上传xinfo失败，即将断开连接！");
                    closeConnection(4000);
                }

            }
            //发送普通消息的回执(目前用于上传位置)
            if (msgType == 5) {
                // Any msgType 5 receipt frees the next send and cancels the position timeout,
                // whatever its bizType.
                readyToSend = true;
                if (handler != null) {
                    handler.removeMessages(3);
                }
                if (bizType == 201 || bizType == 202) {
                    // A failed position receipt closes with 4003 and returns before the listener,
                    // so the listener is only told about receipts with status 200.
                    if (statusCode != 200) {
                        AmapLogger.error(driverMode, orderId, "websocket 上传位置失败，statusCode: " + statusCode);
                        closeConnection(4003);  //上传位置失败，关闭连接
                        return;
                    }
                    failCount = 0; //上传位置成功，解除重连限制
                    reconnectDelay = 1000;
                    handleUploadResult(json.optString("content"));
                }

            }
        } catch (Throwable e) {
            AmapLogger.exception(driverMode, orderId, "SCTXWebSocketClient", "processWebSocketMsg", "", e);
        }
    }

    private void closeConnection(int code) {
        // socket.close runs only on an open connection, but the flags are reset in every case.
        if (socket != null && connected) {
            socket.close(code, errorText(code));
        }
        connected = false;
        connecting = false;
        readyToSend = true;
    }

    private String errorText(int code) {
        // Codes without a case, such as 1000, give an empty reason.
        String text = "";
        switch (code) {
            case 4000:
                text = "upload xinfo failed.";
                break;
            case 4001:
                text = "waiting upload xinfo timeout.";
                break;
            case 4002:
                text = "waiting tsapi receipt timeout.";
                break;
            case 4003:
                text = "upload position info failed.";
                break;
        }
        return text;
    }

    public boolean isReady() {
        // Uses the same runtime switch as sendMsg. The warning is logged once per instance, but
        // release runs on every call while the switch is off.
        if (!reconnectEnabled) {
            if (!warnedNoLongConn) {
                AmapLogger.warn(driverMode, orderId, "websocket 当前设置为不使用长链接上传位置！");
                warnedNoLongConn = true;
            }
            release();
            return false;
        }
        // Ready only when the connection is open, xinfo is acknowledged and no position receipt is
        // outstanding.
        return connected && xinfoReceived && readyToSend;
    }

    /**
     * 处理通过WS上传位置的结果<br>
     *
     * @param result 服务端返回的内容
     */
    private void handleUploadResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // These defaults are reported when the result is not JSON or has no errcode: code 1000
        // with the text that ErrorCodes gives for it.
        int errCode = 1000;
        String errorInfo = ErrorCodes.getErrorInfo(1000);
        String errDetail = ErrorCodes.getErrorInfo(1000);
        String urlPath = driverMode ? "ws/upload/driverPosition" : "ws/upload/passengerPosition";

        try {
            // An AMapException2 thrown here has its code and message replace the defaults, and the
            // rest of the parsing is skipped.
            ResponseChecker.check(appContext, result, urlPath);

            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errcode")) {
                errCode = jsonObject.optInt("errcode");
                errorInfo = jsonObject.optString("errmsg");
                if (jsonObject.has("errdetail")) {
                    errDetail = jsonObject.optString("errdetail");
                }
                // Both 0 and 10000 count as success and are not logged.
                if (errCode != 0 && errCode != 10000) {
                    AmapLogger.warn(driverMode, orderId, "通过WS上传位置信息失败！info：" + jsonObject.toString());
                }
            }
        } catch (AMapException2 e) {
            errCode = e.getErrorCode();
            errorInfo = e.getErrorMessage();
            errDetail = errorInfo;
            AmapLogger.error(driverMode, orderId, "通过WS上传位置信息，鉴权失败！errorCode: " + e.getErrorCode() + ", detail: " + e.getErrorMessage());
        } catch (Throwable e) {
            AmapLogger.exception(driverMode, orderId, "SCTXWebSocketClient", "processUploadPositionResult", "解析通过WS返回的tsapi信息异常！", e);
        } finally {
            // finally calls the listener exactly once for each non-empty result, whether parsing
            // succeeded, the check threw or the JSON failed to parse.
            if (listener != null) {
                listener.onUploadResult(errCode, errorInfo, errDetail);
            }
        }
    }

    private class WebSocketHandler extends Handler {

        public WebSocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the work thread. Message 1 is posted by onClose, 2 and 3 by sendMsg, and 4
            // by onError.
            switch (msg.what) {
                case 1: // 重连
                    reconnect();
                    break;
                case 2: // 等待xinfo回执超时
                    closeConnection(4001);
                    break;
                case 3: // 等待上传位置回执超时
                    AmapLogger.error(driverMode, orderId, "websocket 上传位置，等待tsapi回执超时！");
                    closeConnection(4002);
                    break;
                case 4: // 连接出错
                    // Follows onError, which has already reset the flags.
                    closeConnection(1000);
                    break;
            }
        }
    }

    private class WebSocketThread extends HandlerThread {

        public WebSocketThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            // Exceptions escaping the looper setup or loop are printed instead of being thrown out
            // of the thread.
            try {
                super.onLooperPrepared();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
