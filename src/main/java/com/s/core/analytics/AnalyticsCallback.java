/*
 * Single-method listener given the parsed ApiResult of an accepted report.
 */
package com.s.core.analytics;

import com.s.core.model.ApiResult;

/**
 * Hears an analytics report that the server accepted.
 */
public interface AnalyticsCallback {

	public void onSuccess(ApiResult result);
}
