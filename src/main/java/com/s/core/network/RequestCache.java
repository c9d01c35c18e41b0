/*
 * HttpRequest subclass for rows loaded from the offline cache; setListener lets a reloaded request
 * report again.
 */
package com.s.core.network;

/**
 * 离线缓存的请求<br>
 * A stored HttpRequest with its row id and the failures counted so far.
 */
public class RequestCache extends HttpRequest {

	public String requestId;
	public int    retryCount;

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}
}
