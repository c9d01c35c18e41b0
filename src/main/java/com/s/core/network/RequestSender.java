/*
 * Fires one HTTP request and wraps the caller's listener, so that a failure first stores the
 * request in the offline cache and then passes the failure on.
 */
package com.s.core.network;

import android.content.Context;

import java.util.Map;

/**
 * 发送请求<br>
 * A request that fails is stored in the offline cache, and RequestCacheStore.retryAll sends it
 * again. The listener hears the result either way.
 */
public final class RequestSender {

	/**
	 * @param method 1: GET, 2: POST
	 */
	public static void send(Context context, int method, String url, Map<String, String> params, final ResponseListener listener) {
		// Created with no listener; the wrapper below is set before execute, so no answer is
		// missed.
		final HttpRequest request = new HttpRequest(method, url, params, null);
		request.listener = new ResponseListener() {
			@Override
			public void onResponse(String jsonString) {
				if (listener != null) {
					listener.onResponse(jsonString);
				}
			}

			@Override
			public void onFailure(int httpCode, String errorMsg) {
				// Stored before the caller hears the failure, so a listener that checks the cache
				// already finds the row.
				RequestCacheStore.getInstance().insert(request);
				if (listener != null) {
					listener.onFailure(httpCode, errorMsg);
				}
			}
		};
		request.execute();
	}
}
