/*
 * Connects a game activity to the SFOnlineHelper channel SDK. The game calls the public methods to
 * log in, pay, log out, quit and report role events, and SDK callbacks answer through
 * mActivity.SendMesssage, using method names the game passed in or fixed names for init and pay
 * success. Login, pay and logout share static timestamps that drop any call made within 1000 ms of
 * the last accepted one. U9SDKMgr_InitOnCreate must run first: it fills UUID and registers the
 * init listener and the login/logout listener, and that listener reads the method names stored by
 * later U9SDKMgr_Login and U9SDKMgr_Logout calls. Pause, stop, restart, resume and destroy are
 * forwarded to the SDK.
 */
package com.QuaroVo.Dabolo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class U9SDKManager {
	/**
	 * Used as the first argument of the three-argument SendMesssage, only in the init callback and
	 * U9SDKMgr_GetChannelID; every other callback uses the two-argument form.
	 */
	final String DownloadSceneMessageTarget = "Main Camera"; //用于sdk的集成回调到unity中的事例的名称控制
	private Context mContext = null;
	private UnityPlayerNativeActivity mActivity = null;
	private String ChannelID = "DiabloBT";
	private String SDKChannelID = "qipa_bt_android"; //渠道号
	private String DevicePlatform = "android";
	/**
	 * Stays null until U9SDKMgr_InitOnCreate runs, so U9SDKMgr_GetChannelID sends nothing before
	 * then.
	 */
	private String UUID = null;

	static final int METHOD_USE_TIME_OUT = 1000; // 间隔超过1000毫秒才能接收下一个回调
	/**
	 * These are static, so every instance shares the same throttle windows; 0 means no call has
	 * been accepted yet.
	 */
	static long methodUserLoginTimeL = 0, // 维护登陆时间差
			methodUserCenterTimeL = 0, // 维护用户中心时间差
			methodUserPayTimeL = 0; // 维护支付时间差

	/**
	 * Each of these is read when its SDK callback fires, not when the call is made, so a later
	 * call that overwrites a name also redirects the result of an earlier request.
	 */
	String mSucmethod_Login = null; // 登陆的成功回调的游戏的主函数名称
	String mFailmethod_Login = null; // 登陆的失败回调的游戏的主函数名称
	String mSucmethod_Pay = null; // 支付的成功回调的游戏的主函数名称
	String mFailmethod_Pay = null; // 支付的失败回调的游戏的主函数名称
	String mSucmethod_GameQuitCensus = null;
	String mCancelmethod_GameQuitCensus = null;
	String mSucmethod_Logout = null;
	/**
	 * Init method names are fixed and never set by the game.
	 */
	String mSucmethod_Init = "JCC_SdkInitSucceed";
	String mFailmethod_Init = "JCC_SdkInitFailed";

	/**
	 * If either argument is null, both fields stay null; the lifecycle methods check for this and
	 * only print, but most other methods use mActivity without a check.
	 */
	public U9SDKManager(Context ctx, UnityPlayerNativeActivity activity) {
		if (ctx == null || activity == null) {
			return;
		} else {
			mContext = ctx;
			mActivity = activity;
		}
	}

	// 登陆开始
	public void U9SDKMgr_Login(String sucmethod, String failmethod) {
		Log.i("wgdbl", "======调用U9SDKMgr_Login======");

		// The names are stored even when the call below is throttled, so a dropped call still
		// changes which game methods receive the login result.
		mSucmethod_Login = sucmethod;
		mFailmethod_Login = failmethod;
		// Example: last accepted at 5000 ms, a call at 5600 gives 600 < 1000 and is dropped; a
		// call at 6000 gives exactly 1000 and goes through.
		if (methodUserLoginTimeL == 0
				|| (new Date().getTime() - methodUserLoginTimeL) >= METHOD_USE_TIME_OUT) {
			methodUserLoginTimeL = 0;

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// No result comes back here; success or failure arrives through the login
					// listener registered in U9SDKMgr_InitOnCreate.
					SFOnlineHelper.login(mActivity, "Login");

				}
			});
			// The timestamp marks when the login was posted to the UI thread, not when it
			// finished.
			methodUserLoginTimeL = new Date().getTime();
		}

	}// 登陆结束

	// 支付开始
	public void U9SDKMgr_Pay(String sucmethod, String failmethod,
			final String gameproductinfo, final String server_id,
			final String extraData) {
		Log.i("wgdbl", "======调用U9SDKMgr_Pay======");
		Log.i("wgdbl", "游戏传过来的支付信息：" + "sku=> " + gameproductinfo
				+ " sucmethod=> " + sucmethod);

		// split takes a regex, so the bar is escaped; at least 8 fields are needed (0 id, 1 price,
		// 2 name, 4 role name, 5 level, 6 vip, 7 zone), field 3 is never read, and a shorter
		// string throws ArrayIndexOutOfBoundsException inside the UI-thread runnable.
		final String[] separtedProductInfo = gameproductinfo.trim().split("\\|");
		final String[] extraInfo = extraData.trim().split("\\|");
		// The success name is fixed; the sucmethod argument is only logged.
		mSucmethod_Pay = "JCC_PaySucceedWithMsg";
		mFailmethod_Pay = failmethod;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 避免多次支付
				if (methodUserPayTimeL == 0
						|| (new Date().getTime() - methodUserPayTimeL) >= METHOD_USE_TIME_OUT) {
					methodUserPayTimeL = 0;

					String productId = separtedProductInfo[0].trim(); // 商品ID
					String productName = separtedProductInfo[2].trim(); // 商品名
					String roleName = separtedProductInfo[4].trim(); // 角色名
					String roleLevel = separtedProductInfo[5].trim(); // 角色等级
					String vip = separtedProductInfo[6].trim(); // VIP等级
					String zoneName = separtedProductInfo[7].trim(); // 区服名
					String roleId = extraInfo[0].trim(); // 角色ID
					// A non-numeric price throws NumberFormatException; the value is multiplied by
					// 100 for pay, so "6" becomes 600, and int overflow starts above 21474836.
					int price = Integer.parseInt(separtedProductInfo[1].trim());

					// Example: id "p1", role id "r9", role "Hero", server "3", zone "Z" give
					// "p1|r9|Hero|3|Z".
					String callBackInfo = productId + "|" + roleId + "|"
							+ roleName + "|" + server_id + "|" + zoneName;
					Log.i("wgdbl", "callBackInfo " + callBackInfo);

					// A "levelup" report is sent before every payment, with the current time as
					// both role times; a JSONException is only printed and the payment still goes
					// ahead.
					try {
						JSONObject obj = new JSONObject();
						obj.put("roleId", roleId);
						obj.put("roleName", roleName);
						obj.put("roleLevel", roleLevel);
						obj.put("zoneId", server_id);
						obj.put("zoneName", zoneName);
						obj.put("balance", "0");
						obj.put("vip", vip);
						obj.put("partyName", "无帮派");
						// Milliseconds are divided by 1000.0 and rounded, so 1700000000499 gives
						// 1700000000 and 1700000000500 gives 1700000001.
						String levelUpTime = String
								.valueOf(Math.round(System.currentTimeMillis() / 1000.0));
						Log.i("wgdbl", "levelUpTime " + levelUpTime);
						obj.put("roleCTime", levelUpTime);
						obj.put("roleLevelMTime", levelUpTime);
						SFOnlineHelper.setData(mContext, "levelup",
								obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SFOnlineHelper.pay(mActivity, price * 100, productName, 1,
							callBackInfo,
							"http://203.0.113.17/dbl_web/yj/yj_pay_notify_android.php",
							new SFOnlinePayResultListener() {
								@Override
								public void onSuccess(String message) {
									// The method names are read when the callback fires, so a
									// later U9SDKMgr_Pay call changes where this payment's failure
									// is reported.
									mActivity.SendMesssage(mSucmethod_Pay,
											"payment succeed !");
									Log.i("wgdbl", "onSuccess " + message);
								}

								@Override
								public void onFailed(String message) {
									mActivity.SendMesssage(
											mFailmethod_Pay, "payment failed !");
									Log.e("wgdbl", "onFailed " + message);
								}

								@Override
								public void onOderNo(String oderno) {
									Log.i("wgdbl", "onOderNo " + oderno);
								}
							});
					// Set after pay returns, so the next window starts once the payment request
					// has been issued.
					methodUserPayTimeL = new Date().getTime();
				}
			}
		});

	}// 支付结束

	// 切换帐号/登出
	public void U9SDKMgr_Logout(String succmethod) {
		Log.i("wgdbl", "======调用U9SDKMgr_Logout======");

		// Logout has its own timestamp, so a login and a logout in the same second do not block
		// each other.
		mSucmethod_Logout = succmethod;
		if (methodUserCenterTimeL == 0
				|| (new Date().getTime() - methodUserCenterTimeL) >= METHOD_USE_TIME_OUT) {
			methodUserCenterTimeL = 0;

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result comes back through onLogout in the listener registered in
					// U9SDKMgr_InitOnCreate.
					SFOnlineHelper.logout(mActivity, "LoginOut");
				}
			});
			methodUserCenterTimeL = new Date().getTime();
		}

	}// 切换账号

	// 跳转APK下载地址
	public void U9SDKMgr_OpenNewVersionUrl(String url) {

		// A null URL is only logged; an empty or malformed URL is still passed to Uri.parse.
		if (url == null) {
			Log.e("U9SDKMgr", "apkUrl is null. ");
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// This browser activity is tried first. If it is absent, any app that views the link
			// opens it.
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");

			// The retry is not guarded, so if no app at all can view the URL, the second
			// ActivityNotFoundException reaches the caller.
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setComponent(null);
				mContext.startActivity(intent);
			}
		}

	}

	// 退出游戏统计
	public void U9SDKMgr_GameQuitCensus(String quitSuccameGame,
			String quitCancelGame) {
		// Quit has no throttle: every call posts a new exit request.
		mSucmethod_GameQuitCensus = quitSuccameGame;
		mCancelmethod_GameQuitCensus = quitCancelGame;
		Log.i("wgdbl", "======调用U9SDKMgr_GameQuitCensus===>gameQuit===" );

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				SFOnlineHelper.exit(mActivity, new SFOnlineExitListener() {
					@Override
					public void onSDKExit(boolean isExit) {
						// When isExit is false, the game's cancel method is told.
						if (isExit) {
							mActivity.SendMesssage(
									mSucmethod_GameQuitCensus, "1");
						} else {
							mActivity.SendMesssage(
									mCancelmethod_GameQuitCensus, "0");
						}
					}

					@Override
					public void onNoExiterProvide() {
						mActivity.SendMesssage(
								mSucmethod_GameQuitCensus, "0");
					}
				});
			}
		});

	}

	// 获取渠道SDK id，SDK版本信息
	public void U9SDKMgr_GetChannelID(String mGetChannelIDMethod) {
		Log.i("wgdbl", "======调用U9SDKMgr_GetChannelID===");

		// Any null drops the request with only a log; before U9SDKMgr_InitOnCreate, UUID alone
		// causes this.
		if (SDKChannelID == null || ChannelID == null || DevicePlatform == null
				|| UUID == null || mActivity == null) {
			Log.e("wgdbl", "U9SDKMgr_GetChannelID Failed ChannelID = null");
			return;
		}

		// Example: "qipa_bt_android|DiabloBT|android|" followed by the device UUID string.
		String mChannelId = SDKChannelID + "|" + ChannelID + "|" + DevicePlatform
				+ "|" + UUID;
		mActivity.SendMesssage(DownloadSceneMessageTarget,
				mGetChannelIDMethod, mChannelId);
	}

	// ---------------------------------生命周期开始-----------------------------------------

	public void U9SDKMgr_InitOnCreate(){
		Log.i("wgdbl", "======调用U9SDKMgr_InitOnCreate======");

		SDKUtils.DeviceUuidFactory deviceUuidFactory = new SDKUtils.DeviceUuidFactory(mContext);
		// Must run before the SDK init below, because the init success callback reads UUID.
		UUID = deviceUuidFactory.getDeviceUuid().toString();

		SFOnlineHelper.onCreate(mActivity, new SFOnlineInitListener() {
			@Override
			public void onResponse(String stateMsg, String extMsg) {
				// Compared ignoring case; any state other than success or fail is ignored and the
				// game gets no init message.
				if (stateMsg.equalsIgnoreCase("success")) {
					String mChannelId = SDKChannelID + "|" + ChannelID + "|"
							+ DevicePlatform + "|" + UUID;
					mActivity.SendMesssage(DownloadSceneMessageTarget,
							mSucmethod_Init, mChannelId);
					Log.i("wgdbl", "初始化成功：" + mChannelId);
				} else if (stateMsg.equalsIgnoreCase("fail")) {
					mActivity.SendMesssage(DownloadSceneMessageTarget,
							mFailmethod_Init, "SDK 初始化失败，原因 " + extMsg);
					Log.e("wgdbl", "初始化失败：" + extMsg);
				}
			}
		});
		SFOnlineHelper.setLoginListener(mActivity, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object obj) {
				String productCode = user.getProductCode();
				String channelId = user.getChannelId();
				String userNo = user.getChannelUserId();
				String token = user.getToken();
				String 	game_id = "qipa_bt";
				// Seven bar-separated fields, e.g. "qipa_bt|u1|tk|pc|null|null|ch"; fields 5 and 6
				// are the literal text "null".
				String loginMesage = game_id + "|" + userNo + "|" + token + "|"
						+ productCode + "|" + "null" + "|"+ "null"+"|"+ channelId;
				// A login that succeeds before U9SDKMgr_Login has stored a method name is dropped
				// with only a log.
				if (mActivity != null && mSucmethod_Login != null) {
					mActivity.SendMesssage(mSucmethod_Login, loginMesage);
					Log.i("wgdbl", "登陆成功通知游戏 " + obj);
				} else {
					Log.e("wgdbl", "mActivity or sucmethod is null !");
				}
			}
			@Override
			public void onLoginFailed(String s, Object obj) {
				if (mActivity != null && mFailmethod_Login != null) {
					mActivity
							.SendMesssage(mFailmethod_Login, s);
					Log.e("wgdbl", "登陆失败 " + s + " " + obj);
				} else {
					Log.e("wgdbl", "mActivity or failmethod is null !");
				}
			}
			@Override
			public void onLogout(Object obj) {
				// 退出成功回调接口
				if (mActivity != null && mSucmethod_Logout != null) {
					mActivity
							.SendMesssage(mSucmethod_Logout, "nothing");
					Log.i("wgdbl", "登出回调 " + obj);
				} else {
					Log.e("wgdbl", "mActivity or failmethod is null !");
				}
			}
		});

	}

	public void U9SDKMgr_onStart() {
		Log.i("wgdbl", "======调用U9SDKMgr_onStart======");

		// Only prints; nothing is forwarded to the SDK on start.
		if (mContext == null) {
			System.out.println("mContext is null on U9SDKMgr_onStart !");
		}

	}

	// 暂停
	public void U9SDKMgr_onPause() {
		Log.i("wgdbl", "======调用U9SDKMgr_onPause======");
		if (mActivity != null) {
			SFOnlineHelper.onPause(mActivity);
		} else {
			System.out.println("mActivity is null on U9SDKMgr_onPause !");
		}

	}

	// 停止
	public void U9SDKMgr_onStop() {
		Log.i("wgdbl", "======调用U9SDKMgr_onStop======");
		if (mActivity != null) {
			SFOnlineHelper.onStop(mActivity);
		} else {
			System.out.println("mActivity is null on U9SDKMgr_onStop !");
		}

	}

	// 重新启动
	public void U9SDKMgr_onRestart() {
		Log.i("wgdbl", "======调用U9SDKMgr_onRestart======");
		if (mActivity != null) {
			SFOnlineHelper.onRestart(mActivity);
		} else {
			System.out.println("mActivity is null on U9SDKMgr_onRestart !");
		}

	}

	public void U9SDKMgr_onResume() {
		Log.i("wgdbl", "======调用U9SDKMgr_onResume======");
		if (mActivity != null) {
			SFOnlineHelper.onResume(mActivity);
		} else {
			System.out.println("mActivity is null on U9SDKMgr_onResume !");
		}

	}

	public void U9SDKMgr_onDestroy() {
		Log.i("wgdbl", "======调用U9SDKMgr_onDestroy======");
		if (mActivity != null) {
			SFOnlineHelper.onDestroy(mActivity);
		} else {
			System.out.println("mActivity is null on U9SDKMgr_onDestroy !");
		}

	}

	public void U9SDKMgr_onNewIntent(Intent intent) {
		Log.i("wgdbl", "======调用U9SDKMgr_onNewIntent======");
		// The intent is not forwarded to the SDK; this only logs.
		if (intent == null) {
			System.out.println("mContext is null on U9SDKMgr_onNewIntent !");
		}
	}

	public void U9SDKMgr_onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.i("wgdbl", "======调用U9SDKMgr_onActivityResult======");
		// The request codes and intent are not passed to the SDK.
		if (intent == null) {
			System.out
					.println("mContext is null on U9SDKMgr_onActivityResult !");
		}

	}

	// ---------------------------------生命周期结束------------------------------------------

	// -----------------------------------统计开始----------------------------------------
	// 等级提升
	public void U9SDKMgr_LevelUpCensus(final String serverid,
			final String serverName, final String roleId,
			final String roleName, final String roleLevel,
			final String createTime, final String levelUpTime) {
		Log.i("wgdbl", "======调用levelUp======");
		Log.i("wgdbl", "serverid=" + serverid + "\nroleId=" + roleId
				+ "\nroleName=" + roleName + "\nserverName=" + serverName
				+ "\nroleLevel=" + roleLevel);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					JSONObject obj = new JSONObject();
					obj.put("roleId", roleId);
					obj.put("roleName", roleName);
					obj.put("roleLevel", roleLevel);
					obj.put("zoneId", serverid);
					obj.put("zoneName", serverName);
					obj.put("balance", "0");
					obj.put("vip", "1");
					obj.put("partyName", "无帮派");
					// MillisecondsToSeconds drops the last three digits, so the caller must pass
					// milliseconds as decimal text.
					obj.put("roleCTime", MillisecondsToSeconds(createTime));
					obj.put("roleLevelMTime",
							MillisecondsToSeconds(levelUpTime));
					SFOnlineHelper.setData(mContext, "levelup", obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.i("wgdbl", "U9SDKMgr_LevelUpCensus createTime : "
						+ createTime + " ROLE_LEVELUP_TIME : " + levelUpTime);
			}
		});
	}

	// 创建角色
	public void U9SDKMgr_CreateRoleCensus(final String serverid,
			final String serverName, final String roleId,
			final String roleName, final String roleLevel,
			final String createTime) {
		// Reported under "createrole"; the creation time comes from the caller, but the level time
		// is the current device time.
		Log.i("wgdbl", "======调用CreateRole======");
		Log.i("wgdbl", "serverid=" + serverid + "\nroleId=" + roleId
				+ "\nroleName=" + roleName + "\nserverName=" + serverName
				+ "\nroleLevel=" + roleLevel);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject obj = new JSONObject();
					obj.put("roleId", roleId);
					obj.put("roleName", roleName);
					obj.put("roleLevel", roleLevel);
					obj.put("zoneId", serverid);
					obj.put("zoneName", serverName);
					obj.put("balance", "0");
					obj.put("vip", "1");
					obj.put("partyName", "无帮派");
					obj.put("roleCTime", MillisecondsToSeconds(createTime));
					String levelUpTime = String
							.valueOf(Math.round(System.currentTimeMillis() / 1000.0));
					Log.i("wgdbl", "levelUpTime " + levelUpTime);
					obj.put("roleLevelMTime", levelUpTime);
					SFOnlineHelper.setData(mContext, "createrole", obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.i("wgdbl",
						"U9SDKMgr_CreateRoleCensus createTime : " + createTime);
			}
		});
	}

	// 进入游戏
	public void U9SDKMgr_EnterGameCensus(final String serverid,
			final String serverName, final String roleId,
			final String roleName, final String roleLevel,
			final String createTime) {
		Log.i("wgdbl", "======U9SDKMgr_EnterGameCensus====>调用enterGame");
		Log.i("wgdbl", "serverid=" + serverid + "\nroleId=" + roleId
				+ "\nroleName=" + roleName + "\nserverName=" + serverName
				+ "\nroleLevel=" + roleLevel);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Role data is set first, then the same role is reported again as an "enterServer"
				// event.
				SFOnlineHelper.setRoleData(mContext, roleId, roleName,
						roleLevel, serverid, serverName);
				try {
					JSONObject obj = new JSONObject();
					obj.put("roleId", roleId);
					obj.put("roleName", roleName);
					obj.put("roleLevel", roleLevel);
					obj.put("zoneId", serverid);
					obj.put("zoneName", serverName);
					obj.put("balance", "0");
					obj.put("vip", "1");
					obj.put("partyName", "无帮派");
					obj.put("roleCTime", MillisecondsToSeconds(createTime));
					String levelUpTime = String
							.valueOf(Math.round(System.currentTimeMillis() / 1000.0));
					Log.i("wgdbl", "levelUpTime " + levelUpTime);
					obj.put("roleLevelMTime", levelUpTime);
					SFOnlineHelper.setData(mContext, "enterServer", obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("wgdbl",
						"U9SDKMgr_EnterGameCensus createTime : " + createTime);
			}
		});
	}

	// -----------------------------------统计结束------------------------------------------

	// 绑定手机号
	public void U9SDKMgr_BindPhone() {
		// Only logs; no SDK call is made.
		Log.i("wgdbl", "======调用U9SDKMgr_BindPhone======");
	}

	// 时间戳转时间 （毫秒 => 秒）
	public String MillisecondsToSeconds(String timestamp) {
		String time;
		// A null timestamp throws NullPointerException; digits are not checked.
		int len = timestamp.length();
		// This truncates and does not round: "1700000000999" becomes "1700000000", while text of
		// three characters or fewer, such as "999", is returned unchanged.
		if (len > 3) {
			time = timestamp.substring(0, len - 3);
		} else {
			time = timestamp;
		}

		return time;
	}

	public int getNowSeconds() {
		// Returns the seconds field of the current minute (0 to 59), not seconds since the epoch.
		return Calendar.getInstance().get(Calendar.SECOND);
	}

}
