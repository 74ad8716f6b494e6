/*
 * Carries a request's URL, body bytes, headers and parameters exactly as given to the constructor,
 * and returns them unchanged through the RequestBase getters.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import java.util.Map;

public class TtsRequest extends RequestBase {
	public String url = "";
	public byte[] entityBytes = null;
	public Context context = null;
	public Map<String, String> requestHead = null;
	public Map<String, String> params = null;

	/**
	 * Every argument is stored by reference, with no null checks.
	 */
	public TtsRequest(Context context, String url, byte[] entityBytes, Map<String, String> requestHead, Map<String, String> params) {
		this.url = url;
		this.entityBytes = entityBytes;
		this.context = context;
		this.requestHead = requestHead;
		this.params = params;
	}

	@Override
	public byte[] getEntityBytes() {
		return this.entityBytes;
	}

	@Override
	public Map<String, String> getParams() {
		return this.params;
	}

	@Override
	public Map<String, String> getRequestHead() {
		return this.requestHead;
	}

	@Override
	public String getURL() {
		return this.url;
	}
}
