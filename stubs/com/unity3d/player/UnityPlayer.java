/*
 * Stand-in for the Unity engine, which is not rebuilt here: where the engine would call the named
 * method of the game object's script, this logs the three.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + " " + method + " " + message);
	}
}
