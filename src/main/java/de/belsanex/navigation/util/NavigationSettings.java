package de.belsanex.navigation.util;

import android.content.Context;

import de.belsanex.api.util.SharedPreferencesHelper;

/**
 * Static accessors for navigation settings kept through SharedPreferencesHelper. Each getter and
 * setter pair must use the same key string, or saved values are never read back.
 */
public class NavigationSettings {

	/**
	 * Is the user interface centered on the map?
	 * 
	 * @param context
	 * @return true if so.
	 */
	public static boolean getCenterOnMap(Context context) {
		// Defaults to true when nothing has been saved, so the map follows the user until the
		// setting is turned off.
		return SharedPreferencesHelper.getBoolean(context,
				"CENTER_ON_MAP", true);
	}

	/**
	 * Is the user interface centered on the map?
	 * 
	 * @param context
	 * @param centerOnMap
	 * @return <code>true</code> if the setting was saved, <code>false</code> if
	 *         not.
	 */
	public static boolean setCenterOnMap(Context context, boolean centerOnMap) {
		return SharedPreferencesHelper.putBoolean(context,
				"CENTER_ON_MAP", centerOnMap);
	}

	/**
	 * Are sounds for navigation enabled?
	 * 
	 * @param context
	 * @return <code>true</code> if the setting is on, <code>false</code> if not
	 */
	public static boolean getSoundEnabled(Context context) {
		// Sound counts as enabled until a value has been saved.
		return SharedPreferencesHelper.getBoolean(context,
				"SOUND_ENABLED_KEY", true);
	}

	/**
	 * Are sounds for navigation enabled?
	 * 
	 * @param context
	 * @param isEnabled
	 * @return <code>true</code> if the setting was saved, <code>false</code> if
	 *         not.
	 */
	public static boolean setSoundEnabled(Context context, boolean isEnabled) {
		return SharedPreferencesHelper.putBoolean(context,
				"SOUND_ENABLED_KEY", isEnabled);
	}

	/**
	 * Where to start/stop navigation within a track
	 * 
	 * @param context
	 * @param startStopIndex
	 * @return <code>true</code> if the setting was saved, <code>false</code> if
	 *         not.
	 */
	public static boolean setStartStopIndex(Context context, int startStopIndex) {
		return SharedPreferencesHelper.putInt(context,
				"START_STOP_INDEX_KEY", startStopIndex);
	}

	public static boolean setDirectionInverted(Context context,
			boolean isInverted) {
		return SharedPreferencesHelper.putBoolean(context,
				"DIRECTION_INVERTED_KEY", isInverted);
	}

	public static long getLastTourId(Context context) {
		// -1 is returned when no tour id has been saved yet.
		return SharedPreferencesHelper.getLong(context,
				"LAST_TOUR_ID_KEY", -1);
	}

	public static boolean setLastTourId(Context context, long tourId) {
		return SharedPreferencesHelper.putLong(context,
				"LAST_TOUR_ID_KEY", tourId);
	}

}
