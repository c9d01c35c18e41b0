/*
 * Hosts the Cordova web view and drives the platform SDK's login flow from its callback. onCreate
 * loads the start page, initializes SYSDK with appInfo and registers a listener: init success
 * opens login, init failure initializes again, login or account-switch failure reopens login, and
 * login success calls startGame. startGame sends the login result to the game API and, when the
 * reply carries ReturnData, sends the web view there on the UI thread. Lifecycle and other
 * activity events are forwarded to SPluginWrapper, and the back key is handed to the SDK's exit.
 */
package com.sydador.ryyyzhlb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity
{
	private String ChannelAppID = "ryyyzhlb";
	private String ChannelAppName = "荣耀与远征海量版";
	/**
	 * Kept as a field because a failed init (action 2) reuses the same map to initialize again.
	 */
	private Map<String, String> appInfo = new HashMap<String, String>();
	/**
	 * Set only by startGame's reply; a new activity starts with null, so onCreate loads launchUrl.
	 */
	private String gameUrl = null;
	/**
	 * One client shared by all startGame calls.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Started with cdvStartInBackground true, the task moves behind other apps while loading
		// continues.
		if (extras != null && extras.getBoolean("cdvStartInBackground", false)) 
		{
			moveTaskToBack(true);
		}
		
		if(gameUrl != null){
			this.loadUrl(gameUrl);	
		}else
		{
			this.loadUrl(launchUrl);
		}
		//初始化SDK
		appInfo.put("name", ChannelAppName);  //游戏名字
		appInfo.put("shortName",ChannelAppID); //游戏名称缩写
		appInfo.put("direction", "1"); //游戏方向
	
		
		SYSDK.getInstance().setDebug(false);
		SYSDK.getInstance().init(this, appInfo);
		// Each action code is handled, then logged with its message; codes not listed leave msg
		// null and are only logged.
		SYSDKPlatform.getInstance().setListener(new SYSDKListener(){
		private static final String TAG = "MySYSDKListener";
		@Override
		public void onCallBack(int action, Map<String, String> result) {
			String msg = null;
			switch (action) {
			case 1: 
			{
				msg = "初始化成功";
				login();
				break;
			}
			case 2: 
			{
				msg = "初始化失败";
				// 初始化失败的时候，需要重新初始化
				SYSDK.getInstance().init(MainActivity.this, appInfo);
				break;
			}
			case 3: 
			{
				msg = "登录成功";
				// result holds the login fields that startGame forwards, such as platformUserId
				// and token.
				startGame(result);
				break;
			}
			case 4: 
			{
				msg = "登录失败";
				// 弹出登录界面，重新登录
				login();
				break;
			}
			case 5: 
			{
				msg = "帐号切换-注销成功";
				break;
			}
			case 6: 
			{
				msg = "帐号切换失败";
				// 弹出登录界面，重新登录
				login();
				break;
			}
			case 7: 
			{
				// Cases 7 and 8 only set the logged message; nothing else reacts to them.
				msg = "\u2f40\u4ed8\u6210\u529f";
				break;
			}
			case 8: 
			{
				msg = "\u2f40\u4ed8\u5931\u8d25";
				break;
			}
			case 9: 
			{
				msg = "第三方平台退出，请直接退出游戏";
				// Ends the process at once, without the dialog that action 10 shows.
				System.exit(0);
				break;
			}
			case 10: 
			{
				msg = "你真的舍得离我而去？";
				// Exit waits for the user: only the positive button ends the process.
				showGameExitMSGDialog(msg);
				break;
			}
			case 13: 
			{
				msg = "实名制查询成功";
				break;
			}
			case 14: 
			{
				msg = "实名制查询失败";
				break;
			}
			}
			

			Log.d(TAG, "action:" + action + ",msg:" + msg + "\t result:" + (result != null?result.toString():null));
		}
	});
	}

	private void showGameExitMSGDialog(String Msg)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// 提示框的标题
		alertDialog.setTitle("提示");
		// 提示框的消息
		alertDialog.setMessage(Msg);
		// 可以点击回退键关闭该对话框
		alertDialog.setCancelable(true);
		alertDialog.setNegativeButton("再看看", new DialogInterface.OnClickListener()
		{
			// 点击事件
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				//游戏继续
				dialog.dismiss();
			}
		});
		alertDialog.setPositiveButton("确定离开", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//游戏直接退出
				System.exit(0);
			}
		});
		alertDialog.show();
	}




	private void login()
	{
		SYSDKPlatform.getInstance().doLogin();
	}
	
	private void startGame(Map<String, String> result){
		RequestParams params = new RequestParams();  
		// Each login field is copied from result under its own name, plus this game's
		// ChannelAppID.
		params.put("platformUserId", result.get("platformUserId"));
		params.put("extend", result.get("extend"));
		params.put("appId", result.get("appId"));
		params.put("platformId", result.get("platformId"));
		params.put("userId", result.get("userId"));
		params.put("token", result.get("token"));
		params.put("ChannelAppID", ChannelAppID);
		// The launch extra gameApiUrl points the game API elsewhere; without it the given address is used.
		String gameApiUrl = getIntent().getStringExtra("gameApiUrl");
		// JsonHttpResponseHandler parses the reply; only a JSON object reply reaches the onSuccess
		// override below.
		client.get(gameApiUrl != null ? gameApiUrl : "https://game-api.example/platform/4280/game", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final JSONObject response) {
				try {
					// Without a ReturnData string getString throws, the stack trace is printed and
					// the web view stays on its current page.
					gameUrl = response.getString("ReturnData");
					// runOnUiThread makes sure the web view is touched on the UI thread.
					MainActivity.this.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// 以转义后的字符串字面量传入，避免脚本注入
							MainActivity.this.appView.loadUrl("javascript:window.location.replace(" + JSONObject.quote(gameUrl) + ")");
						}
						
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			// The failure overrides only call their defaults, so a failed call leaves the current
			// page and nothing retries it.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			 
			 
		});
	}
	
	
	/**
	 * Like every forwarding hook below, super runs first and SPluginWrapper after it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onDestroy();
		// The process is killed after both teardowns have run, so SPluginWrapper.onDestroy must
		// stay before this line.
		System.exit(0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onConfigurationChanged(newConfig);
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		/**
		 * 配置第三方sdk的生命周期
		 */
		SPluginWrapper.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed (true) and passed to the SDK's exit instead of the default handling;
		// other keys go to the parent.
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			//返回键交给SDK退出
			SYSDKPlatform.getInstance().doExit();
			result = true;
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
