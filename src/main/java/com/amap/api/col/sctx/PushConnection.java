/*
 * Keeps a push-message channel open for one app id. create validates its arguments and calls
 * fetchToken. fetchToken gets a token over HTTP, registers the app handler and builds queryString.
 * It then opens the channel, through a connectivity receiver when a Context is given or by a
 * delayed connect otherwise. Connect and reconnect callbacks re-send topic subscriptions, and
 * messages are acknowledged and dispatched to handlers keyed by app, or by app plus topic. A 401
 * or a tokenExpired message removes the handler and fetches a new token, which TopicTokenCallback
 * turns into a resubscribe. Channel, handlers and flags are shared with asynchronous callbacks.
 */
package com.amap.api.col.sctx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushConnection{
	/**
	 * Path segment passed, together with serverUrl and queryString, into every SocketIORequest.
	 */
	public volatile String path = "/apush/1/"; 
	/**
	 * 服务器地址
	 */
	public volatile String serverUrl = "http://push-server.example/";
	
	/**
	 * socket.io 连接
	 */
	public volatile SocketIOClient channel;
	
	/**
	 * 是否已开始连接
	 */
	public volatile boolean started = false;
	
	/**
	 * 是否已连接
	 */
	public volatile boolean connected = false;
	
	/**
	 * 当前连接属于哪个应用的
	 */
	public volatile String appId;
	
	/**
	 * 获取token的URL地址
	 */
	public volatile String tokenUrl;
	/**
	 * 终端的唯一ID 
	 */
	public volatile String terminalId = Math.round(Math.random() * 10000) + String.valueOf(new Date().getTime()).substring(4);
	/**
	 * Like the default terminalId above, this is replaced in create by any non-null caller value.
	 * A terminalType must match one to sixteen word characters; the default terminalId is a random
	 * number from 0 to 10000 followed by the clock millis without their first four digits.
	 */
	public volatile String terminalType = "android";
	
	/**
	 * 应用产生的消息事件回调
	 */
	public volatile DisconnectListener eventCallback;

	/**
	 * 首次订阅回调
	 */
	public volatile ConnectCompletedListener subscribeCallback;
	/**
	 * 非首次订阅回调
	 */
	public volatile EventListener unsubscribeCallback;

	/**
	 * 断开事件回调
	 */
	public volatile ReConnectListener disconnectCallback;

    /**
     * Set by create to the given value times 1000 (45 becomes 45000). It is passed with
     * heartbeatTimeout to each SocketIORequest.
     */
    public int heartbeatInterval;
    public int heartbeatTimeout;

	/**
	 * Built by fetchToken in the form ?param=<random>,<appId>,<encoded
	 * token>&terminalId=..&terminalType=..; subscribeUser later swaps only the token part.
	 */
	public volatile String queryString;
	/**
	 * 获取token时附加到请求上的配置
	 */
	public volatile HttpHeaders proxyConfig;
	/**
	 * 获取token失败后的重试间隔(毫秒)，指数退避重连机制使用
	 */
	public volatile int retryInterval = 1000;
	
	/**
	 * http连接
	 */
	public volatile AsyncHttpClient connection;
	/**
	 * 应用上下文
	 */
	public volatile Context context;
	/**
	 * 收到的订阅成功消息的计数
	 */
	public volatile int subscribedCount = 0;
	
	/**
	 * 订阅对应的处理器
	 */
	public Map<String, MessageHandler> handlers = new ConcurrentHashMap<String, MessageHandler>();
	/**
	 * 是否正在获取token
	 */
	public volatile boolean tokenFetching;
	/**
	 * 是否已关闭
	 */
	private volatile boolean closed;
	/**
	 * Created once by registerNetworkReceiver; close unregisters it and clears the field.
	 */
	public volatile BroadcastReceiver networkReceiver;
	/**
	 * 连接回调
	 */
	public ConnectCallback connectCallback = new ConnectCallback() {
		@Override
		public void onConnectCompleted(Exception e, SocketIOClient exChannel) {
			// Reconnect, disconnect and message callbacks are wired only when the completing
			// client differs from the stored channel, so each client object gets them once.
			if(exChannel!=channel){
				channel = exChannel;
				exChannel.setReconnectCallback( readyCallback);
				exChannel.setDisconnectCallback( closeCallback);
				exChannel.on("apushMsg", messageCallback);
			}
			if(e!=null){
				logWarning(e);
				// A 401 from the handshake is turned into a synthetic tokenExpired message, which
				// fetches the user token again.
				if(401 == exChannel.getResponseCode()){
					notifyTokenExpired();
				}
			}else{
				connected = true;
				// Only topic handlers are re-sent here; the user subscription travels in
				// queryString.
				attachHandlers(exChannel);
			}
		}
	};

	/**
	 * 重连成功之后
	 * */
	public ReconnectCallback readyCallback=new ReconnectCallback(){
		
		@Override
		public void onReconnect() {	
			// A reconnect runs the same steps as a successful first connect.
			connected = true;
			attachHandlers(channel);
		}};
	
	/**
	 * 断开链接
	 */
	public DisconnectCallback closeCallback = new DisconnectCallback() {
		@Override
		public void onDisconnect(Exception e) {
			//接受到错误，判断是否是tokenexpired
			if(401 == channel.getResponseCode()){
				notifyTokenExpired();
			}
			
			// disconnectCallback fires only on a change from connected to disconnected, so it
			// fires once per connected period even when several disconnects are reported.
			if (connected) {
				connected = false;

				if (disconnectCallback != null) {
					try {
						disconnectCallback.onDisconnected(PushConnection.this);
					} catch (Exception ex) {
						Log.e("apush", "disconnectCallback err", ex);
					}
				}
			}
		}
	};
	
	/**
	 * 重要回调,所有push事件汇总的回调
	 */
	public EventCallback messageCallback = new EventCallback() {
		@Override
		public void onEvent(JSONArray body, PushMessageMeta meta) {
			try {
				if (Log.isLoggable("apush", Log.INFO)) {
					new StringBuilder("onEvent:").append(body);
				}
				// Only the first object of the event array is read. Its app value is required, and
				// a missing one throws into the catch below.
				JSONObject message = body.getJSONObject(0);
				String msgId = message.optString("msgId");
				
				String messageName = message.getString("app");
				
				
				String topic = message.optString("topic");
				
				// A message with a msgId is acknowledged with app, tm and msgId before dispatch,
				// whether or not a handler exists.
				if(msgId!=null&&msgId.length()>0){
					// ack服务端
					JSONArray jsonArray=new JSONArray();
					JSONObject json = new JSONObject();
					json.put("app", messageName);
					json.put("tm",message.optString("tm"));
					json.put("msgId", msgId);
					jsonArray.put(json);
					
					channel.emit("ackMsg", jsonArray, null);
					
				}
				
				if (topic != null&&topic.length()>0) {
					// Topic messages are looked up under app + "_t_" + topic, the same key
					// subscribeTopic registers; app A with topic news gives A_t_news.
					messageName = messageName + "_t_" + topic;
				}
			
				
				if (message.getString("msgType").equals("subscribed")) {
					// arg holds appId and event type, split at the first comma: "A,3" gives appId
					// A and type 3. With no comma, substring throws and the message is only
					// logged.
					String eventName = message.optString("arg");
					int splitIndex = eventName.indexOf(',');
					String appId = eventName.substring(0, splitIndex);
					int eventType = Integer.parseInt(eventName.substring(splitIndex + 1));
					
					subscribedCount++;

					// The first subscribed message since this object was created goes to
					// subscribeCallback, and every later one goes to unsubscribeCallback. The
					// count is only ever incremented.
					if (1 == subscribedCount) {//first event, is Connect event
						if (subscribeCallback != null)
                            subscribeCallback.onSubscribed(PushConnection.this, appId, eventType);
					} else {
                        if (unsubscribeCallback!= null)
                            unsubscribeCallback.onResubscribed(PushConnection.this, appId, eventType);
					}
				} else {
					MessageHandler handler = handlers.get(messageName);
					if (message.getString("msgType").equals("tokenExpired")) {
						if (handler != null) {
							// Removing the handler lets the refreshed token take effect.
							// registerHandler reports a new key only when none existed, and
							// subscribeUser and subscribeTopic act only on a new key.
							handlers.remove(messageName);
						}
						// An empty topic, as in the message from notifyTokenExpired, refreshes the
						// user token instead of a topic token.
						fetchTopicToken(topic);
					} else if (handler != null) {
						// Every handler is registered with the eventCallback passed to create, and
						// it receives the first message object of the event.
						handler.getCallback().onMessage(PushConnection.this, body.getJSONObject(0), meta);
					}
				}
			} catch (Exception e) {
				Log.e("apush", "EventCallback err", e);
			}
		}
	};


	private synchronized void registerNetworkReceiver(){
		// Registered at most once per instance. Each connectivity broadcast opens the channel when
		// none exists yet, reconnects an existing one while the network is up, and disconnects it
		// while offline.
		if(null==this.networkReceiver){
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			networkReceiver  = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					try {
						boolean hasNetwork = isNetworkAvailable();

						if (hasNetwork){
							// channel stays null until connectCallback runs, and connect returns
							// early once started is set. Repeated broadcasts before then therefore
							// do not open a second connection.
							if (channel == null) {
								connect();
							} else {
								channel.reconnect();
							}
						}else {
							if(channel!=null){
								channel.disconnect();
							}
						}
					}catch (Exception ex){
						Log.e("apush", "onReceive fail", ex);
					}
				}
			};
			this.context.registerReceiver(networkReceiver, localIntentFilter);
		}
	}

	// 是否有网络
	private boolean isNetworkAvailable() {
		try {
			// Without a Context the network is assumed to be available; any failure in the check
			// counts as offline.
			if (context == null) return true;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected()) {
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}catch (Exception ex){
		}

		return false;
	}

	private void fetchToken() {
        // tokenFetching is cleared only on success, so it stays true while retries are pending.
        tokenFetching = true;
        final String finalTokenUrl = tokenUrl;
        AsyncHttpRequest  request = new AsyncHttpRequest(Uri.parse(finalTokenUrl), "GET");
        if (proxyConfig != null)
            request.getHeaders().addAll(proxyConfig);

        AsyncHttpClient connectManager = connection;

        connectManager.executeString(request, new AsyncHttpClient.StringCallback() {

            @Override
            public void onCompleted(Exception e, AsyncHttpResponse res, String result) {
                // After close the response is dropped and no retry is scheduled.
                if (closed) {
                    return;
                }
                boolean error = true;
                try {
                    if (e != null) {
                        Log.e("apush", "get token fail:" + finalTokenUrl, e);
                    } else {
                        result =result.trim();
                        // A valid body is "token=" plus at least five characters, since the
                        // trimmed length must exceed 10. The token is everything after the first
                        // six characters.
                        if(result.length()>10&&result.startsWith("token=")){
                            String token = result.substring(6);

                            // The app-level handler is keyed by appId alone, the key used for
                            // messages without a topic.
                            registerHandler(appId, token, eventCallback);

                            String param = Math.round(Math.random() * 10000) + String.valueOf(new Date().getTime()).substring(4);

                            // The token is URL-encoded so that commas in it cannot be mistaken for
                            // param separators. subscribeUser finds the token by the last comma.
                            String encodeToken = URLEncoder.encode(token, "ISO-8859-1");

                            queryString = "?param=" + param + "," + appId + "," + encodeToken + "&terminalId=" + terminalId + "&terminalType=" + terminalType;

                            if (Log.isLoggable("apush", Log.INFO)) {
                                new StringBuilder("apushUrl:").append(queryString);
                            }

                            // With a Context the connection is opened from the network receiver.
                            // Without one, connect is posted on the HTTP client's server after 10
                            // ms.
                            if(null!=context){
                                registerNetworkReceiver();
                            }else {
                                connection.getServer().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            connect();
                                        } catch (Exception e) {
                                            Log.e("apush", "open fail", e);
                                        }
                                    }
                                }, 10);
                            }
                            error = false;
                            tokenFetching = false;
                        }else{
                            Log.e("apush", "open fail:" + finalTokenUrl);
                        }
                    }
                } catch (Throwable e1) {
                    Log.e("apush", "get token fail:" + finalTokenUrl, e1);
                }
                if (error) {
                    // Retries double from 1000 ms: 1000, 2000, 4000, up to 32000, then 64000.
                    // After that the delay stops growing, because doubling happens only below
                    // 60000. The interval is not reset after a success.
                    connection.getServer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!closed) {
                                fetchToken();
                            }
                        }
                    }, retryInterval);

                    if (retryInterval < 60000) {
                        retryInterval *= 2;
                    }
                }
            }
        });
    }

	private void fetchTopicToken(final  String topic) {
		String tmpUrl = tokenUrl;
		// A topic is appended as &topic=..; a null or empty topic requests the user token from
		// tokenUrl unchanged.
		if (topic != null&&topic.length()>0) {
			tmpUrl = tmpUrl + "&topic=" + topic;
		}
		final String finalTokenUrl = tmpUrl;
		AsyncHttpGet request = new AsyncHttpGet(finalTokenUrl);

		// TopicTokenCallback subscribes the user or the topic with the new token, or retries a
		// failed topic token later.
		connection.executeString(request, new TopicTokenCallback(this, finalTokenUrl, topic));
	}


	public void requestUnreadMessageCount() throws JSONException {
		// Needs a channel, which exists only after the first connect completes; otherwise a
		// RuntimeException is thrown.
		if (channel == null) {
			throw new RuntimeException("please subscribe first");
		}
		JSONArray jsonArray=new JSONArray();
		JSONObject json = new JSONObject();
		json.put("reqType","reqUnReadMsgCount");
		json.put("cnt", appId);
		jsonArray.put(json);
		
		channel.emit("upMsg", jsonArray, null);
		
	}
	
	public void requestUnreadMessages(int count) throws JSONException {
		if (channel == null) {
			throw new RuntimeException("please subscribe first");
		}
		JSONArray jsonArray=new JSONArray();
		JSONObject json = new JSONObject();
		json.put("reqType","reqUnReadMsg");
		// cnt carries appId and the requested count joined by a comma, for example A,20.
		json.put("cnt", appId+","+count);
		jsonArray.put(json);
		
		channel.emit("upMsg", jsonArray, null);
		
	}
	
	/**
	 * Builds {app: appId, msgType: tokenExpired} with no msgId or topic and feeds it through
	 * messageCallback. No ack is sent, and the handler removal and user-token fetch run as they do
	 * for a server message.
	 */
	private void notifyTokenExpired(){
		JSONArray jsonArray=new JSONArray();
		//1.app的值
		//2.msgType的值
		JSONObject json = new JSONObject();
		jsonArray.put(json);
		try {
			json.put("app", appId);
			json.put("msgType", "tokenExpired");
		} catch (JSONException e) {
			Log.w("apush", e);
		}
		
		messageCallback.onEvent(jsonArray, null);
	}
	
	

	/**
	 * Fields keep their defaults here; create fills them and starts the token fetch.
	 */
	public PushConnection(){

	}
	/**
	 * <pre>
	 * 
	 * 创建连接实例
	 * 
	 * @param serverUrl
	 *        服务器地址
	 * @param appId
	 *        此连接所对应的业务标识
	 * @param tokenUrl
	 *        获取APPID对应的token的URL地址
	 * @param eventCallback
	 *        应用产生的消息事件处理器
	 * @param terminalId
	 *        APP自定义字符串,32个ascii码字符内,为了终端能明确区分，请自定义好
	 * @param proxyConfig
	 *        获取token时附加到请求上的配置
	 * @return 返回一个连接实例
	 * @throws IllegalArgumentException
	 *         参数不合法时抛出异常
	 * </pre>
	 */
	public static PushConnection create(String serverUrl, String appId, String tokenUrl, String terminalId,
			String terminalType, Context context, DisconnectListener eventCallback, ConnectCompletedListener subscribeCallback, EventListener unsubscribeCallback, ReConnectListener disconnectCallback, HttpHeaders proxyConfig) {
		// Uses 120 for heartbeatTimeout and 45 for heartbeatInterval, which pass the checks below
		// since 120 > 45 * 2 + 3 = 93.
		return create(serverUrl, appId, tokenUrl, terminalId, terminalType, context, eventCallback, subscribeCallback, unsubscribeCallback, disconnectCallback, 120, 45, proxyConfig);
	}

	public static PushConnection create(String serverUrl, String appId, String tokenUrl, String terminalId,
										String terminalType, Context context, DisconnectListener eventCallback, ConnectCompletedListener subscribeCallback, EventListener unsubscribeCallback, ReConnectListener disconnectCallback, int heartbeatTimeout, int heartbeatInterval, HttpHeaders proxyConfig) {
		if (TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException("appId can not be empty!");
		}
		if (terminalId != null && !terminalId.matches("^\\w{1,32}$")) {
			throw new IllegalArgumentException("terminalId invalid");
		}

		if (terminalType != null && !terminalType.matches("^\\w{1,16}$")) {
			throw new IllegalArgumentException("terminalType invalid");
		}

		if (null==eventCallback) {
			throw new IllegalArgumentException("Apush event callback can not be null!");
		}

		// Worked bounds: an interval of 10 needs a timeout of at least 24, because the timeout
		// must exceed 10 * 2 + 3 = 23.
		if (heartbeatInterval <= 9) {
			throw new IllegalArgumentException("heartbeatInterval must larger then 9!");
		}

		if (heartbeatTimeout <= heartbeatInterval * 2 + 3) {
			throw new IllegalArgumentException("heartbeatTimeout must larger then double of heartbeatInterval plus 3!");
		}

		PushConnection pushManager = new PushConnection();
		// This client carries the token requests and the socket, and its server runs the delayed
		// tasks posted by this class and TopicTokenCallback.
		pushManager.connection = AsyncHttpClient.getDefaultInstance();
		if (serverUrl != null)
			pushManager.serverUrl = serverUrl;
		pushManager.appId = appId;
		pushManager.tokenUrl = tokenUrl;
		if (terminalId != null)
			pushManager.terminalId = terminalId;
		if (terminalType != null)
			pushManager.terminalType = terminalType;
		if (proxyConfig != null)
			pushManager.proxyConfig = proxyConfig;
		pushManager.context = context;
		pushManager.eventCallback = eventCallback;
		pushManager.subscribeCallback = subscribeCallback;
		pushManager.unsubscribeCallback = unsubscribeCallback;
		pushManager.disconnectCallback = disconnectCallback;

		pushManager.heartbeatInterval = heartbeatInterval * 1000;

		pushManager.heartbeatTimeout = heartbeatTimeout * 1000;


		// The token fetch completes asynchronously, so the returned instance has no channel yet.
		pushManager.fetchToken();
		return pushManager;
	}

	/**
	 * <pre>直接无阻塞开始连接
	 * </pre>
	 *
	 * @throws InterruptedException 调用过程中线程被中断
	 * @throws ExecutionException 建立连接期间内部出现异常
	 */
	private synchronized void connect() throws InterruptedException,
			ExecutionException {
		// started is set right after the connect request is issued and is never cleared. Later
		// calls, including those from the network receiver, do nothing, and reconnects go through
		// the channel instead.
		if (started) {
			return;
		}
		//获取channel
		SocketIORequest req = new SocketIORequest(serverUrl, null,queryString, path, heartbeatTimeout, heartbeatInterval);
		SocketIOClient.connect(connection,   req, connectCallback);

		started = true;
	}

	private synchronized void subscribeUser(String token){
		try {
			// Replaces the text between the last comma and the next '&' with the new encoded
			// token, so ?param=P,A,OLD&terminalId=T becomes ?param=P,A,NEW&terminalId=T.
			// queryString must already be set by fetchToken, and any failure is only logged.
			int splitIndex = this.queryString.lastIndexOf(',');
			String replaced = this.queryString.substring(0, splitIndex + 1)
					+ URLEncoder.encode(token, "ISO-8859-1");

			// 保留token之后的其余参数
			int xIndex = this.queryString.indexOf('&', splitIndex + 1);
			this.queryString = xIndex > 0 ? replaced + this.queryString.substring(xIndex) : replaced;

			// The request is rebuilt and a reconnect forced only when the appId key was absent, as
			// after a token-expiry removal, and the channel is not connected.
			if (registerHandler(appId, token, eventCallback)) {
				if (channel != null && !channel.isConnected()) {
					SocketIORequest req = new SocketIORequest(serverUrl, null, queryString, path, heartbeatTimeout, heartbeatInterval);
					channel.setRequest(req);
					channel.reconnect();
				}
			}
		}catch (Exception ex){
			Log.e("apush", "subscribeUserMsg fail", ex);
		}
	}

	private synchronized void subscribeTopic(String topic,String token) {
		try{

			String appTopic = appId + "_t_" + topic;

			// The subscription is sent at once only when the key is new and the channel is
			// connected. Otherwise attachHandlers sends it with the stored token after the next
			// connect or reconnect.
			if (registerHandler(appTopic, token, eventCallback)) {
				if (channel != null && channel.isConnected()) {

					JSONArray jsonArray=new JSONArray();
					JSONObject json = new JSONObject();
					json.put("appTopic",appTopic);
					json.put("token", token);

					jsonArray.put(json);

					channel.emit("subscribeTopicMsg", jsonArray, null);
				}
			}
		}catch (Exception ex){
			Log.e("apush", "subscribeTopicMsg fail", ex);
		}
	}

	private void attachHandlers(SocketIOClient channel){
		Iterator<Map.Entry<String, MessageHandler>> it = this.handlers.entrySet().iterator();
		while(it.hasNext()){
			try{
				Map.Entry<String, MessageHandler> entry= it.next();
				String appTopic = entry.getKey();
				// Keys containing _t_ are topic subscriptions, and the plain appId key is skipped.
				// A failure on one entry is logged and the loop continues.
				if(appTopic.contains("_t_")){
					JSONArray jsonArray=new JSONArray();
					JSONObject json = new JSONObject();
					json.put("appTopic",appTopic);
					json.put("token", entry.getValue().getToken());
					jsonArray.put(json);
					channel.emit("subscribeTopicMsg", jsonArray, null);
				}

			}catch (Exception ex){
				Log.e("apush", "attachMsgHandler err", ex);
			}
		}
	}

	private boolean registerHandler(String key,String token,DisconnectListener callback){
		// Replaces any handler for the key and returns true only when the key had none before.
		return handlers.put(key, new MessageHandler(token, callback)) == null;
	}

	/**
	 * <pre>
	 * 关闭连接
	 * </pre>
	 */
	public void close() {
		// Setting closed first keeps pending token callbacks and retries from acting. The receiver
		// is non-null only if a Context was given, so context is set here.
		closed = true;
		//解绑网络监听
		if (null != this.networkReceiver){
			this.context.unregisterReceiver(networkReceiver);
			this.networkReceiver = null;
		}

		if (this.channel != null) {
			this.channel.disconnect();
		}
	}

	/**
	 * These static forwarders let TopicTokenCallback reach the private HTTP client and the private
	 * subscribe and token-fetch methods.
	 */
	public static AsyncHttpClient getConnection(PushConnection owner) {
		return owner.connection;
	}

	public static void doSubscribeTopic(PushConnection owner, String topic, String token) {
		owner.subscribeTopic(topic, token);
	}

	public static void doSubscribeUser(PushConnection owner, String token) {
		owner.subscribeUser(token);
	}

	public static void doFetchTopicToken(PushConnection owner, String topic) {
		owner.fetchTopicToken(topic);
	}

	private void logWarning(Exception e)
    {
        // fillInStackTrace replaces e's stack with the current one. The logged class and method
        // therefore come from the third frame of this call's stack rather than from where e was
        // thrown; the message is kept.
        StackTraceElement[] stackTrace = e.fillInStackTrace().getStackTrace();
        final StackTraceElement traceElement = stackTrace[2];
        final StringBuilder sb=new StringBuilder();
        sb.append(traceElement.getClassName()).append('.');
        sb.append(traceElement.getMethodName()).append("(): ");
        sb.append(e.getMessage());
        Log.w("apush",sb.toString());
    }
}
