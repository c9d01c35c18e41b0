/*
 * Base share plugin with three doShare overloads, for no target, one target code or several; each
 * only writes a debug log, so a subclass overrides them to actually share.
 */
package com.s.core.plugin.share;

import com.s.core.log.Logger;
import com.s.core.plugin.SPlugin;

import java.util.Arrays;
import java.util.Map;

/**
 * 分享插件<br>
 * The base only logs the request; the result reaches the callback registered under SIShareFinal.
 */
public abstract class SharePlugin extends SPlugin {

	public void doShare(Map<String, Object> params) {
		Logger.d("doShare params:" + params);
	}

	public void doShare(Map<String, Object> params, int to) {
		Logger.d("doShare to:" + to + " params:" + params);
	}

	public void doShare(Map<String, Object> params, int[] tos) {
		Logger.d("doShare to:" + Arrays.toString(tos) + " params:" + params);
	}
}
