/*
 * Process-wide registry that maps a key class to the callback receiving results for it. register
 * stores or replaces a callback. get looks one up and falls back to a logging callback, so callers
 * can send a result without a null check. A result sent before registration is only logged, not
 * queued.
 */
package com.s.core.callback;

import com.s.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调管理<br>
 * Keeps the caller's callbacks by key, such as SIShareFinal for share results.
 */
public final class CallbackManager {

	/**
	 * code 0 is success; result is the result text (JSON).
	 */
	public interface Callback {
		void _callback(int code, String result);
	}

	private static CallbackManager instance;
	/**
	 * Keyed by class; registering the same key twice keeps only the last callback.
	 */
	private final Map<Class<?>, Callback> callbacks = new HashMap<Class<?>, Callback>();

	private CallbackManager() {
	}

	public static CallbackManager getInstance() {
		if (instance == null) {
			instance = new CallbackManager();
		}
		return instance;
	}

	public void register(Class<?> key, Callback callback) {
		callbacks.put(key, callback);
	}

	/**
	 * The callback registered under key; where there is none, one that only logs, never null.
	 */
	public Callback get(final Class<?> key) {
		Callback callback = callbacks.get(key);
		if (callback == null) {
			// A fresh fallback on each call; it is never stored, so a later register still takes
			// effect.
			callback = new Callback() {
				@Override
				public void _callback(int code, String result) {
					Logger.w(key.getSimpleName() + " 未注册回调, code:" + code + " result:" + result);
				}
			};
		}
		return callback;
	}
}
