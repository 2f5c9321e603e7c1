/*
 * Holds named int constants for view ids in a final class made only of static fields. Seventeen
 * are blank finals set in the static block, and the rest are set at declaration.
 */
package de.belsanex.navigation;

public final class NavigationIds {
	public static final int adjust_height = 2131427353;
	public static final int adjust_width = 2131427354;
	/**
	 * bearingArrow and bearing_arrow are separate fields with different values, as are topBar and
	 * top_bar, so the spelling a caller uses decides which id it gets.
	 */
	public static final int bearingArrow;
	public static final int bearing_arrow = 2131427427;
	public static final int bold = 2131427347;
	public static final int button_location_lock;
	public static final int button_mute = 2131427430;
	/**
	 * Each *_nav field has a different value from the plain field with the same stem, for example
	 * button_mute against button_mute_nav, and segmented_control against segmented_control_nav.
	 */
	public static final int button_mute_nav;
	public static final int button_sound = 2131427432;
	public static final int button_sound_nav;
	public static final int button_tts_sound;
	public static final int button_vibration = 2131427431;
	public static final int button_vibration_nav;
	public static final int commandDistanceTextView;
	public static final int container;
	public static final int day = 2131427469;
	public static final int distanceToTrack;
	public static final int divider = 2131427416;
	public static final int empty = 2131427348;
	public static final int error_tv = 2131427426;
	public static final int finishDistanceTextView;
	public static final int geigerPointer;
	public static final int hour = 2131427470;
	public static final int hybrid = 2131427355;
	public static final int imageView;
	public static final int info_tv = 2131427428;
	public static final int italic = 2131427349;
	public static final int mapFragment;
	public static final int mins = 2131427471;
	public static final int navigation_layout;
	public static final int navigation_menu;
	public static final int none = 2131427342;
	public static final int normal = 2131427338;
	public static final int satellite = 2131427356;
	public static final int segmented_control = 2131427429;
	public static final int segmented_control_nav;
	public static final int settingBar = 2131427498;
	public static final int terrain = 2131427357;
	public static final int text = 2131427535;
	public static final int topBar = 2131427415;
	public static final int top_bar;

	static {
		bearingArrow = 2131427516;
		button_location_lock = 2131427499;
		button_mute_nav = 2131427495;
		button_sound_nav = 2131427497;
		button_tts_sound = 2131427500;
		button_vibration_nav = 2131427496;
		commandDistanceTextView = 2131427517;
		container = 2131427417;
		distanceToTrack = 2131427528;
		finishDistanceTextView = 2131427518;
		geigerPointer = 2131427527;
		imageView = 2131427493;
		mapFragment = 2131427450;
		navigation_layout = 2131427449;
		navigation_menu = 2131427451;
		segmented_control_nav = 2131427494;
		top_bar = 2131427419;
	}
}
