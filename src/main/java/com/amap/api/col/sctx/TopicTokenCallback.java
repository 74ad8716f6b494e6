/*
 * Handles the response to a token request made by fetchTopicToken. A body of "token=" plus at
 * least five characters leads, after 10 ms on the client's server, to a topic subscription when a
 * topic is set, or to a user resubscription otherwise. A failed topic request is retried after
 * 60000 ms, while a failed user-token request is only logged.
 */
package com.amap.api.col.sctx;

import android.util.Log;

public class TopicTokenCallback extends AsyncHttpClient.StringCallback{
	private final String topic;
	private final String url;
    private final PushConnection owner;

	public TopicTokenCallback(PushConnection owner, String url, String topic){
		this.owner = owner;
	    this.url = url;
	    this.topic = topic;
	}

	@Override
	public void onCompleted(Exception e, AsyncHttpResponse response,
			String result) {
		try{
			if (e != null) {
				Log.e("apush", "get token fail:" + url, e);
			} else {
				result = result.trim();
				if (result.length() > 10 && result.startsWith("token=")) {
					final String token = result.substring(6);
					PushConnection.getConnection(owner).getServer().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (topic != null && topic.length() > 0) {
								PushConnection.doSubscribeTopic(owner, topic, token);
							} else {
								PushConnection.doSubscribeUser(owner, token);
							}
						}
					}, 10);
					return;
				} else {
					Log.e("apush", "get token fail:" + url + ":" + result);
				}
			}
		} catch (Exception e1) {
			Log.e("apush", "tokenExpried fail:" + url, e1);
		}
		// Reached on every failure path, since success returns early.
		if (null!=topic && topic.length()>0) {
			PushConnection.getConnection(owner).getServer().postDelayed(new Runnable() {
				@Override
				public void run() {
					PushConnection.doFetchTopicToken(owner, topic);
				}
			}, 60000);
		}
	}
}
