package de.belsanex.navigation.util;

import android.content.Context;
import android.util.Log;

import de.belsanex.api.util.SharedPreferencesHelper;
import de.belsanex.navigation.NavigationIds;

/**
 * Handles sound and vibration preferences
 * of the user
 * 
 *
 */
public class SoundPreferences {

	public static void setMute(Context context){
		Log.v("NavigationPreferences", "setMute");

		// Stored codes are 0 sound, 1 vibration and 2 mute, all under one key. getLastCheckedId
		// maps them back, so both places must change together.
		SharedPreferencesHelper.putInt(context, "BEARING_STATUS_NAVIGATION", 
				2);
	}

	public static void setVibration(Context context){
		Log.v("NavigationPreferences", "setVibration");

		SharedPreferencesHelper.putInt(context, "BEARING_STATUS_NAVIGATION", 
				1);
	}

	public static void setSound(Context context){
		Log.v("NavigationPreferences", "setSound");

		SharedPreferencesHelper.putInt(context, "BEARING_STATUS_NAVIGATION", 
				0);
	}


	/**
	 * Get the last saved status from the preferences
	 * 
	 * @return position of the saved state
	 */
	public static int getLastStatus(Context context){
		// 0 (sound) is returned when nothing has been saved.
		int status = SharedPreferencesHelper.getInt(context, "BEARING_STATUS_NAVIGATION", 
				0);

		Log.v("NavigationPreferences", "getLastStatus:" + status);

		return status;
	}


	/**
	 * Get the id of the last saved status from the preferences
	 * 
	 * @return "R.id.x" of the saved State
	 */
	public static int getLastCheckedId(Context context){

		int id;
		int lastStatus = SharedPreferencesHelper.getInt(context, "BEARING_STATUS_NAVIGATION", 
				0);

		switch(lastStatus){
		case 0:
			id = NavigationIds.button_sound_nav; 
			break;
		case 1:
			id = NavigationIds.button_vibration_nav; 
			break;
		case 2:
			id = NavigationIds.button_mute_nav;
			break;
		// Any unknown stored code falls back to the sound button.
		default: 
			id = NavigationIds.button_sound_nav; 
			break;
		}

		return id;
	}


}
