/*
 * Reads and writes single int, long and boolean values in one app-private preferences file named
 * de.belsanex.api, shared by all methods. Each put opens an editor, stores one key and commits
 * synchronously, returning whether the write reached storage. Each get returns the caller's
 * default when the key is absent.
 */
package de.belsanex.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	public static boolean putInt(Context context, String strKey, int nValue) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(strKey, nValue);
		// commit blocks until the write finishes, unlike apply, so the returned boolean reports
		// whether it succeeded.
		return editor.commit();

	}

	public static int getInt(Context context, String strKey, int nDefaultValue) {
		SharedPreferences settings;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		// Reading a key stored under another type, such as a boolean key read through getInt,
		// throws ClassCastException.
		return settings.getInt(strKey, nDefaultValue);
	}

	public static boolean putLong(Context context, String strKey, long lValue) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putLong(strKey, lValue);
		return editor.commit();
	}

	public static long getLong(Context context, String strKey, long lDefaultValue) {
		SharedPreferences settings;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		return settings.getLong(strKey, lDefaultValue);
	}

	public static boolean putBoolean(Context context, String strKey, boolean bValue) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(strKey, bValue);
		return editor.commit();
	}

	public static boolean getBoolean(Context context, String strKey, boolean bDefaultValue) {
		SharedPreferences settings;
		settings = context.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE);
		return settings.getBoolean(strKey, bDefaultValue);
	}
}
