package com.QuaroVo.Dabolo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The activity Android launches. It creates the U9SDKManager that the game's scripts reach through
 * mU9SDKManager, hands it the lifecycle and passes its messages on to the game.
 */
public class UnityPlayerNativeActivity extends Activity {
	/** The game object that receives the SDK callbacks sent with the two-argument SendMesssage. */
	final String SDKMessageTarget = "U9SDKManager";
	public U9SDKManager mU9SDKManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mU9SDKManager = new U9SDKManager(this, this);
		mU9SDKManager.U9SDKMgr_InitOnCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mU9SDKManager.U9SDKMgr_onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mU9SDKManager.U9SDKMgr_onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mU9SDKManager.U9SDKMgr_onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mU9SDKManager.U9SDKMgr_onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mU9SDKManager.U9SDKMgr_onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mU9SDKManager.U9SDKMgr_onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mU9SDKManager.U9SDKMgr_onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mU9SDKManager.U9SDKMgr_onActivityResult(requestCode, resultCode, data);
	}

	public void SendMesssage(String method, String message) {
		SendMesssage(SDKMessageTarget, method, message);
	}

	public void SendMesssage(String gameObject, String method, String message) {
		UnityPlayer.UnitySendMessage(gameObject, method, message);
	}
}
