/*
 * Parses a server reply in the constructor into a success flag and an optional error message.
 */
package com.s.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果<br>
 * The reply is JSON: {"success": true} or {"success": false, "errorMessage": "..."}. A reply that
 * is not JSON is a failure with its text as the message.
 */
public class ApiResult {

	public boolean success;
	public String errorMessage;

	public ApiResult(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing success key reads as false; a missing errorMessage stays null.
			success = json.optBoolean("success");
			errorMessage = json.optString("errorMessage", null);
		} catch (JSONException e) {
			success = false;
			errorMessage = response;
		}
	}
}
