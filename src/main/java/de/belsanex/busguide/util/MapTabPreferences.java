/*
 * Reads and writes one boolean through SharedPreferencesHelper; getter and setter must use the
 * same key, and a missing value reads as false.
 */
package de.belsanex.busguide.util;

import android.content.Context;

import de.belsanex.api.util.SharedPreferencesHelper;

/**
 * Remembers whether the walkway navigation last showed the map tab; the bearing tab until then.
 */
public class MapTabPreferences {

	public static boolean isLastTabMapFragment(Context context) {
		return SharedPreferencesHelper.getBoolean(context, "LAST_TAB_MAP_FRAGMENT", false);
	}

	public static void setMapFragmentLastTab(Context context, boolean mapFragment) {
		SharedPreferencesHelper.putBoolean(context, "LAST_TAB_MAP_FRAGMENT", mapFragment);
	}
}
