/*
 * Receives a request's response body, or its failure code and message.
 */
package com.s.core.network;

public interface ResponseListener {

	public void onResponse(String jsonString);

	public void onFailure(int httpCode, String errorMsg);
}
