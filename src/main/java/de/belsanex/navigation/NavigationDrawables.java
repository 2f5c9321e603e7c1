/*
 * Holds named int constants for drawables in a final class made only of static fields. Six of
 * them, finish, finish_for_map, half_left, half_right, left and right, are declared blank and set
 * in the static block. All the rest take their values at declaration.
 */
package de.belsanex.navigation;

public final class NavigationDrawables {
	/**
	 * Fields set at declaration are compile-time constants. Any class that reads them holds its
	 * own copy of the number and has to be recompiled before a change here takes effect there.
	 */
	public static final int bearing_arrow = 2130837566;
	public static final int button_location_lock = 2130837573;
	public static final int button_sound = 2130837575;
	public static final int common_full_open_on_phone = 2130837580;
	public static final int common_ic_googleplayservices = 2130837581;
	public static final int common_signin_btn_icon_dark = 2130837582;
	public static final int common_signin_btn_icon_disabled_dark = 2130837583;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837584;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837585;
	public static final int common_signin_btn_icon_disabled_light = 2130837586;
	public static final int common_signin_btn_icon_focus_dark = 2130837587;
	public static final int common_signin_btn_icon_focus_light = 2130837588;
	public static final int common_signin_btn_icon_light = 2130837589;
	public static final int common_signin_btn_icon_normal_dark = 2130837590;
	public static final int common_signin_btn_icon_normal_light = 2130837591;
	public static final int common_signin_btn_icon_pressed_dark = 2130837592;
	public static final int common_signin_btn_icon_pressed_light = 2130837593;
	public static final int common_signin_btn_text_dark = 2130837594;
	public static final int common_signin_btn_text_disabled_dark = 2130837595;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837596;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837597;
	public static final int common_signin_btn_text_disabled_light = 2130837598;
	public static final int common_signin_btn_text_focus_dark = 2130837599;
	public static final int common_signin_btn_text_focus_light = 2130837600;
	public static final int common_signin_btn_text_light = 2130837601;
	public static final int common_signin_btn_text_normal_dark = 2130837602;
	public static final int common_signin_btn_text_normal_light = 2130837603;
	public static final int common_signin_btn_text_pressed_dark = 2130837604;
	public static final int common_signin_btn_text_pressed_light = 2130837605;
	/**
	 * finish and the three fields that follow are blank finals. They get their values only when
	 * the static block runs, and code that uses them reads the field at run time.
	 */
	public static final int finish;
	public static final int finish_for_map;
	public static final int half_left;
	public static final int half_right;
	public static final int ic_plusone_medium_off_client = 2130837616;
	public static final int ic_plusone_small_off_client = 2130837617;
	public static final int ic_plusone_standard_off_client = 2130837618;
	public static final int ic_plusone_tall_off_client = 2130837619;
	public static final int icon_locked = 2130837623;
	public static final int icon_sound_off = 2130837627;
	public static final int icon_sound_on = 2130837628;
	public static final int icon_unlocked = 2130837632;
	/**
	 * left and right are set in the static block like the finish and half_ entries, so none of
	 * these six can be a case label in a switch statement.
	 */
	public static final int left;
	public static final int right;
	public static final int segmented_radio_button_text_color = 2130837645;
	public static final int segmented_radio_checked_bottom = 2130837646;
	public static final int segmented_radio_checked_default = 2130837647;
	public static final int segmented_radio_checked_left = 2130837648;
	public static final int segmented_radio_checked_middle = 2130837649;
	public static final int segmented_radio_checked_right = 2130837650;
	public static final int segmented_radio_checked_top = 2130837651;
	public static final int segmented_radio_unchecked_bottom = 2130837652;
	public static final int segmented_radio_unchecked_default = 2130837653;
	public static final int segmented_radio_unchecked_left = 2130837654;
	public static final int segmented_radio_unchecked_middle = 2130837655;
	public static final int segmented_radio_unchecked_middle_vertical = 2130837656;
	public static final int segmented_radio_unchecked_right = 2130837657;
	public static final int segmented_radio_unchecked_top = 2130837658;
	/* Background for top bar */
	public static final int top_bar_background = 2130837661;
	public static final int wheel_val = 2130837668;

	static {
		finish = 2130837608;
		finish_for_map = 2130837609;
		half_left = 2130837610;
		half_right = 2130837611;
		left = 2130837634;
		right = 2130837641;
	}
}
