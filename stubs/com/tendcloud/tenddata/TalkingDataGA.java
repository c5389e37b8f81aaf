// Stand-in for the TalkingData game analytics SDK: nothing is sent; it keeps in memory the app
// id, the channel, the device id it hands out and whether the session runs.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class TalkingDataGA {
	public static String appId, channel, deviceId;
	public static boolean sessionRunning;

	public static void init(Context context, String appId, String channel) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channel = channel;
	}

	/** One id for this device, made on first use. */
	public static String getDeviceId(Context context) {
		if (deviceId == null) deviceId = UUID.randomUUID().toString();
		return deviceId;
	}

	public static void onResume(Activity activity) {
		sessionRunning = true;
	}

	public static void onPause(Activity activity) {
		sessionRunning = false;
	}

	public static void reset() {
		appId = channel = deviceId = null;
		sessionRunning = false;
	}
}
