/*
 * Runs U9SDKManager inside a Robolectric activity with the stub SDK and stub UnityPlayer, which
 * only log, and checks those logs. Each test starts from a fresh launch in launch(), so the init
 * message has already been sent. The helpers read back what reached the game (tag UnityPlayer) and
 * the SDK (tag SFOnlineHelper).
 */
package com.QuaroVo.Dabolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class U9SDKManagerTest {
	/**
	 * Pipe-separated product. The pay test shows price 6, item name "60 Gems", role name "Hero"
	 * and zone "Zone 1" reaching the SDK, and the 3 coming back as the levelup "vip".
	 */
	static final String PRODUCT = "gem60|6|60 Gems|0|Hero|2|3|Zone 1";
	ActivityController<UnityPlayerNativeActivity> controller;
	UnityPlayerNativeActivity activity;
	U9SDKManager manager;

	@Before
	public void launch() {
		// The throttle times are static, so they are zeroed before each test; otherwise a login or
		// pay from an earlier test could fall inside the window and be dropped.
		U9SDKManager.methodUserLoginTimeL = U9SDKManager.methodUserCenterTimeL = U9SDKManager.methodUserPayTimeL = 0;
		// setup() runs create, start and resume, so the manager exists and init has already
		// reported back.
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
		manager = activity.mU9SDKManager;
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The stub logs "gameObject method message", so this is the latest call to the game. It throws
	 * if nothing was sent.
	 */
	static String lastToGame() {
		List<String> messages = logs("UnityPlayer");
		return messages.get(messages.size() - 1);
	}

	/**
	 * Finds the first setData log for key and parses the JSON after "setData key ". If the key was
	 * sent more than once, the earliest wins.
	 */
	static JSONObject data(String key) throws Exception {
		String prefix = "setData " + key + " ";
		for (String message : logs("SFOnlineHelper")) {
			if (message.startsWith(prefix)) {
				return new JSONObject(message.substring(prefix.length()));
			}
		}
		throw new AssertionError("no setData " + key);
	}

	@Test
	public void startSendsInitWithTheSameUuidOnEveryLaunch() {
		String init = lastToGame();
		// Init goes to "Main Camera", not to the U9SDKManager target. It ends with a 36-character
		// UUID.
		assertTrue(init, init.matches("Main Camera JCC_SdkInitSucceed qipa_bt_android\\|DiabloBT\\|android\\|[0-9a-f-]{36}"));
		// A second launch reads the UUID back from SharedPreferences, so the message is identical.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		assertEquals(init, lastToGame());
	}

	@Test
	public void getChannelIdSendsTheChannelStringUnderTheGivenMethod() {
		String init = lastToGame();
		manager.U9SDKMgr_GetChannelID("OnChannel");
		// The channel string is the init payload with only the method swapped.
		assertEquals(init.replace("JCC_SdkInitSucceed", "OnChannel"), lastToGame());
	}

	@Test
	public void loginSendsTheSevenFieldMessage() {
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFailed");
		// The token is a new UUID on each stub login, so it is matched by pattern.
		assertTrue(lastToGame(), lastToGame().matches(
				"U9SDKManager OnLogin qipa_bt\\|guest\\|[0-9a-f-]{36}\\|com.QuaroVo.Dabolo\\|null\\|null\\|guest"));
	}

	@Test
	public void logoutSendsNothingToTheGivenMethod() {
		manager.U9SDKMgr_Logout("OnLogout");
		assertEquals("U9SDKManager OnLogout nothing", lastToGame());
	}

	@Test
	public void payUnpaidSendsFailure() throws Exception {
		// With the stub's unpaid answer, only the failure method is used. Pay also sends levelup
		// data with 10-digit second timestamps.
		manager.U9SDKMgr_Pay("ignored", "OnPayFailed", PRODUCT, "s1", "r7|x");
		assertEquals("U9SDKManager OnPayFailed payment failed !", lastToGame());
		JSONObject levelup = data("levelup");
		assertTrue(levelup.getString("roleCTime").matches("\\d{10}"));
		assertEquals(levelup.getString("roleLevelMTime"), levelup.getString("roleCTime"));
		assertEquals("3", levelup.getString("vip"));
	}

	/**
	 * Replaces the stub's pay for one test: it records the arguments and reports success.
	 */
	@Implements(SFOnlineHelper.class)
	public static class PaidBilling {
		static String given;

		@Implementation
		protected static void pay(Context context, int unitPrice, String itemName, int count,
				String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
			given = unitPrice + " " + itemName + " " + callBackInfo;
			listener.onSuccess("paid");
		}
	}

	/**
	 * instrumentedPackages lets Robolectric shadow this non-Android class.
	 */
	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "com.snowfish.cn.ganga.helper")
	public void payPaidSendsSuccessAndTheSdkGetsPriceTimes100() {
		manager.U9SDKMgr_Pay("ignored", "OnPayFailed", PRODUCT, "s1", "r7|x");
		// 6 × 100 = 600. Only "r7" of the role id "r7|x" appears in callBackInfo.
		assertEquals("600 60 Gems gem60|r7|Hero|s1|Zone 1", PaidBilling.given);
		// Success goes to JCC_PaySucceedWithMsg, whatever name was passed first.
		assertEquals("U9SDKManager JCC_PaySucceedWithMsg payment succeed !", lastToGame());
	}

	@Test
	public void gameQuitSendsZeroWhenTheChannelHasNoExitDialog() {
		manager.U9SDKMgr_GameQuitCensus("OnQuit", "OnQuitCancel");
		// The stub exit calls onNoExiterProvide, which the manager reports as "0".
		assertEquals("U9SDKManager OnQuit 0", lastToGame());
	}

	@Test
	public void openNewVersionUrlStartsTheBrowser() {
		manager.U9SDKMgr_OpenNewVersionUrl("https://example.com/a.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/a.apk", intent.getDataString());
		assertEquals("com.android.browser.BrowserActivity", intent.getComponent().getClassName());

		// After this, starting an intent that nothing resolves throws. The stock-browser intent
		// then fails, and the plain VIEW intent registered below is the one started.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a.apk"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
		manager.U9SDKMgr_OpenNewVersionUrl("https://example.com/a.apk");
		assertTrue("without the stock browser any browser opens it",
				view.filterEquals(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void censusSendsRoleDataWithTimesInSeconds() throws Exception {
		// Milliseconds become seconds by dropping the last three digits: 1700000500999 gives
		// 1700000500, with no rounding.
		manager.U9SDKMgr_CreateRoleCensus("s1", "Zone 1", "r7", "Hero", "1", "1700000000123");
		manager.U9SDKMgr_EnterGameCensus("s1", "Zone 1", "r7", "Hero", "1", "1700000000123");
		manager.U9SDKMgr_LevelUpCensus("s1", "Zone 1", "r7", "Hero", "2", "1700000000123", "1700000500999");
		assertEquals("1700000000", data("createrole").getString("roleCTime"));
		assertEquals("Zone 1", data("createrole").getString("zoneName"));
		assertEquals("1700000000", data("enterServer").getString("roleCTime"));
		assertTrue(logs("SFOnlineHelper").contains("setRoleData r7 Hero 1 s1 Zone 1"));
		assertEquals("1700000500", data("levelup").getString("roleLevelMTime"));
		assertEquals("2", data("levelup").getString("roleLevel"));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		// Clears the logs from setup so that only the calls below are compared.
		ShadowLog.clear();
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				logs("SFOnlineHelper"));
	}

	@Test
	public void guardsThrottleAndShortTimestamps() {
		int sent = logs("UnityPlayer").size();
		// A manager never given InitOnCreate has no channel string, so it sends nothing.
		new U9SDKManager(activity, activity).U9SDKMgr_GetChannelID("OnChannel");
		assertEquals("no channel string before init", sent, logs("UnityPlayer").size());

		manager.U9SDKMgr_Login("OnLogin", "OnLoginFailed");
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFailed");
		assertEquals("second login within 1000 ms ignored", sent + 1, logs("UnityPlayer").size());

		manager.U9SDKMgr_OpenNewVersionUrl(null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A value too short to drop three digits from comes back unchanged.
		assertEquals("123", manager.MillisecondsToSeconds("123"));
	}
}
