/*
 * Submits an analytics record by passing url and params to RequestSender with mode 2, then reads
 * the reply as an ApiResult. The callback fires only on a successful result; an unsuccessful
 * result or a transport failure is only logged.
 */
package com.s.core.analytics;

import android.content.Context;

import com.s.core.log.Logger;
import com.s.core.model.ApiResult;
import com.s.core.network.RequestSender;
import com.s.core.network.ResponseListener;

import java.util.Map;

/**
 * 统计记录提交器<br>
 */
public final class AnalyticsReporter {

	public static void report(Context context, final String url, Map<String, String> params, final AnalyticsCallback listener) {
		RequestSender.send(context, 2, url, params, new ResponseListener() {

			@Override
			public void onResponse(String response) {
				ApiResult entity = new ApiResult(response);
				if (entity.success) {
					Logger.i("Analytics " + url + " 提交成功");
					if (listener != null) {
						listener.onSuccess(entity);
					}
				} else {
					Logger.e("Analytics " + url + " 提交失败，error is " + entity.errorMessage);
				}
				
			}

			@Override
			public void onFailure(int code, String errorContent) {
				Logger.e("Analytics " + url + " 提交失败，error is " + errorContent);
			}
		});
	}

	/**
	 * With a null callback the outcome shows only in the log.
	 */
	public static void report(Context context, final String url, Map<String, String> params) {
		report(context, url, params, null);
	}
}
