package com.QuaroVo.Dabolo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part under Robolectric. It launches the activity that the manifest
 * names, makes each call of the game's scripts once and prints the log. Not part of the test run:
 * mvn test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup();
		U9SDKManager manager = ((UnityPlayerNativeActivity) controller.get()).mU9SDKManager;

		manager.U9SDKMgr_GetChannelID("JCC_GetChannelID");
		manager.U9SDKMgr_Login("JCC_LoginSucceed", "JCC_LoginFailed");
		String now = String.valueOf(System.currentTimeMillis());
		manager.U9SDKMgr_CreateRoleCensus("1", "Zone 1", "10001", "Hero", "1", now);
		manager.U9SDKMgr_EnterGameCensus("1", "Zone 1", "10001", "Hero", "1", now);
		manager.U9SDKMgr_LevelUpCensus("1", "Zone 1", "10001", "Hero", "2", now, now);
		manager.U9SDKMgr_Pay("JCC_PaySucceed", "JCC_PayFailed", "gem60|6|60 Gems|0|Hero|2|0|Zone 1", "1", "10001");
		manager.U9SDKMgr_Logout("JCC_LogoutSucceed");
		manager.U9SDKMgr_OpenNewVersionUrl("https://example.com/Dabolo.apk");
		manager.U9SDKMgr_GameQuitCensus("JCC_QuitGame", "JCC_QuitCancel");
		controller.pause().stop().destroy();
	}
}
