/*
 * Reads the bundled JSON config from the app's assets again on every call, with no caching, and
 * returns its share section.
 */
package com.s.core.util;

import android.content.Context;

import com.s.core.log.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置读取<br>
 * The config is the JSON asset sdk_config.json, for example {"share": [{"socialId": 0}]}.
 */
public final class ConfigReader {

	private static final String configFile = "sdk_config.json";
	private static ConfigReader instance;

	private ConfigReader() {
	}

	public static ConfigReader getInstance() {
		if (instance == null) {
			instance = new ConfigReader();
		}
		return instance;
	}

	/**
	 * The config's share array, or null when it has none or cannot be read.
	 */
	public JSONArray getShareParams(Context context) {
		// try-with-resources closes the asset stream even when parsing fails.
		try (InputStream in = context.getAssets().open(configFile)) {
			// Reads the whole asset as UTF-8; a top-level share value that is not an array also
			// gives null.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONArray("share");
		} catch (IOException | JSONException e) {
			Logger.w("读取" + configFile + "失败: " + e);
			return null;
		}
	}
}
