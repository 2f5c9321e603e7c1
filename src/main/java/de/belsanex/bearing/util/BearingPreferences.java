/*
 * Stores the bearing feedback mode in a single integer preference, where 0 means sound, 1
 * vibration and 2 mute, and maps the stored value back to the matching button id.
 */
package de.belsanex.bearing.util;

import android.content.Context;

import de.belsanex.api.util.SharedPreferencesHelper;
import de.belsanex.bearing.BearingIds;

/**
 * SharedPreferences for this module.
 */
public class BearingPreferences {

    public static void setMute(final Context context){
        SharedPreferencesHelper.putInt(context, "BEARING_STATUS", 2);
    }

    public static void setVibration(final Context context){
        SharedPreferencesHelper.putInt(context, "BEARING_STATUS", 1);
    }

    public static void setSound(final Context context){
        SharedPreferencesHelper.putInt(context, "BEARING_STATUS", 0);
    }

    public static int getLastCheckedId(final Context context){
        // A missing key reads as 0, so both an empty store and any unknown value select the sound
        // button.
        final int lastMode = SharedPreferencesHelper.getInt(context, "BEARING_STATUS", 0);

        switch (lastMode){
            case 0:
                return BearingIds.button_sound;
            case 1:
                return BearingIds.button_vibration;
            case 2:
                return BearingIds.button_mute;
            default:
                return BearingIds.button_sound;
        }
    }

}
