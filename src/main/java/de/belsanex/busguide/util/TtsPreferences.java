/*
 * Keeps the spoken-guidance switch as one boolean through SharedPreferencesHelper; the getter's
 * default of true applies until setTTSEnable first stores a value.
 */
package de.belsanex.busguide.util;

import android.content.Context;

import de.belsanex.api.util.SharedPreferencesHelper;

/**
 * Whether the route guidance is spoken; on until the user switches it off.
 */
public class TtsPreferences {

	public static boolean isTTSEnable(Context context) {
		return SharedPreferencesHelper.getBoolean(context, "TTS_ENABLE", true);
	}

	public static void setTTSEnable(Context context, boolean enable) {
		SharedPreferencesHelper.putBoolean(context, "TTS_ENABLE", enable);
	}
}
