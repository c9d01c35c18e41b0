/*
 * Logs each SDK callback as a message chosen by action code, with the result map or null. Codes
 * not in the switch, such as 9, leave msg null; no case acts on the SDK beyond logging.
 */
package com.sydador.ryyyzhlb;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.Map;

/**
 * 记录SDK回调的监听器
 */
public class MySYSDKListener implements SYSDKListener
{
	private static final String TAG = "MySYSDKListener";
	@Override
	public void onCallBack(int action, Map<String, String> result) {
		String msg = null;
		switch (action) {
		case 1: {
			msg = "初始化成功";
			break;
		}
		case 2: {
			msg = "初始化失败";
			break;
		}
		case 3: {
			msg = "登录成功";
			break;
		}
		case 4: {
			msg = "登录失败";
			break;
		}
		case 5: {
			msg = "帐号切换-注销成功";
			break;
		}
		case 6: {
			msg = "帐号切换失败";
			break;
		}
		case 7: {
			msg = "\u2f40\u4ed8\u6210\u529f";
			break;
		}
		case 8: {
			msg = "\u2f40\u4ed8\u5931\u8d25";
			break;
		}
		case 10: {
			msg = "游戏退出";
			break;
		}
		case 13: {
			msg = "实名制查询成功";
			break;
		}
		case 14: {
			msg = "实名制查询失败";
			break;
		}
		}

		// Unlike MainActivity's log, the action code itself is not printed.
		Log.d(TAG, "msg:" + msg + "\t result:" + (result != null?result.toString():null));
	}
}
