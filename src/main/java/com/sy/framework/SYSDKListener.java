/*
 * Single entry point for every SDK answer; result may be null, as it is for init, which passes
 * null.
 */
package com.sy.framework;

import java.util.Map;

/**
 * SDK回调<br>
 * action: 1/2 init success/failure, 3/4 login success/failure, 5/6 account switch, 7/8 pay
 * success/failure, 9 platform exit, 10 game exit asked, 13/14 real-name query.
 */
public interface SYSDKListener {

	public void onCallBack(int action, Map<String, String> result);
}
