package com.QuaroVo.Dabolo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SDKUtils {

	/**
	 * The device's UUID: made once, from ANDROID_ID where the device has one, else at random, and
	 * kept in the app's SharedPreferences so that it stays the same after the app starts again.
	 */
	public static class DeviceUuidFactory {
		static final String PREFS_FILE = "device_id";
		static final String PREFS_DEVICE_ID = "device_uuid";
		private final UUID uuid;

		public DeviceUuidFactory(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id == null) {
				String androidId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				id = (androidId == null ? UUID.randomUUID()
						: UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
				prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
			}
			uuid = UUID.fromString(id);
		}

		public UUID getDeviceUuid() {
			return uuid;
		}
	}
}
