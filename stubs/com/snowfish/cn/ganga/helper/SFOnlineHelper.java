/*
 * Stand-in for the channel SDK (sign-in, billing, statistics), which no registry serves. Each call
 * logs what it was given. Init succeeds, login signs in a guest with a new token, pay answers
 * unpaid and contacts no server, exit has no dialog of its own; the rest only log.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {
	static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		Log.i(TAG, "onCreate");
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		Log.i(TAG, "setLoginListener");
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		Log.i(TAG, "login " + customParams);
		loginListener.onLoginSuccess(new SFOnlineUser(activity.getPackageName(), "guest",
				"guest", UUID.randomUUID().toString()), customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		Log.i(TAG, "logout " + customParams);
		loginListener.onLogout(customParams);
	}

	public static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + unitPrice + " " + itemName + " x" + count + " " + callBackInfo + " " + callBackUrl);
		listener.onFailed("unpaid: no billing service here");
	}

	public static void setData(Context context, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}

	public static void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		Log.i(TAG, "exit");
		listener.onNoExiterProvide();
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
