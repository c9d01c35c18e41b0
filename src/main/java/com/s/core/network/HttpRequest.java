/*
 * Wraps one GET or POST sent through an AsyncHttpClient and relays its outcome to a
 * ResponseListener. execute builds a response handler that logs each reply and forwards the body
 * or error message, then picks the verb from method. It keeps the returned RequestHandle so cancel
 * and release can stop the call later. The handler reads the listener field when the reply
 * arrives, so release, which clears it, silences replies that come after it.
 */
package com.s.core.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

import com.s.core.log.Logger;

/**
 * 单个网络请求
 */
public class HttpRequest {

	/**
	 * 1 selects GET and 2 POST in execute; any other value sends nothing.
	 */
	public	int  	                      method;
	public  String                    url;
	public  Map<String, String>       params;
	public  ResponseListener          listener;
	public  AsyncHttpClient           client;
	public  RequestHandle             handle;

	public HttpRequest(){}

	public HttpRequest(int method, String url, Map<String, String> params, ResponseListener listener) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public void execute() {
		// The client is created once and reused when execute runs again on the same object.
		if (this.client == null) {
			this.client = new AsyncHttpClient();
		}

		// 30 * 1000 ms gives a 30-second timeout, set again on every execute.
		this.client.setTimeout(30 * 1000);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {


				String  content = response != null ? new String(response) : "";

				String log = String.format("onSuccess----url:%s  \nstatusCode:%d  \nresponse:%s",
						url, statusCode, content);
				Logger.d(log);
				if (listener != null) {
					// An empty body reaches the listener as null, although the log shows it as an
					// empty string.
					listener.onResponse(response != null ? new String(response) : null);
				}

			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
				String  content = errorResponse != null ? new String(errorResponse) : "";

				String log = String.format("onFailure----url:%s  \nstatusCode:%d  \nerrorResponse:%s  \ne:%s",
						url, statusCode, content, e != null ? e.toString() : "");
				Logger.e(log);
				if (listener != null) {
					listener.onFailure(statusCode, e.getMessage());
				}
			}
		};

		RequestParams requestParams = new RequestParams(params);


		// 1: GET, 2: POST
		switch (method) {
		case 1:
			this.handle = client.get(url, requestParams, responseHandler);
			break;
		case 2:
			this.handle = client.post(url, requestParams, responseHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when a request still running was actually cancelled. Finished or
	 * never-sent requests give false. On the main thread the handle cancels on another thread
	 * and answers at once, so its answer is taken rather than isCancelled().
	 */
	public boolean cancel() {
		boolean result = false;
		if (this.handle != null && !this.handle.isFinished()) {
			result = this.handle.cancel(true);
		}
		return result;
	}

	public void release() {
		this.cancel();
		this.listener = null;
	}

}
