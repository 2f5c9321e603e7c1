/*
 * Holds named int constants for strings in a final class made only of static fields. Four of them,
 * the two dialog buttons, dialog_title_end_navigation and title_marker_destination, are blank
 * finals set in the static block. All the others take literal values at declaration.
 */
package de.belsanex.navigation;

public final class NavigationStrings {
	/**
	 * Fields initialized from a literal like this one are compile-time constants. Code that uses
	 * them keeps its own copy of the number, so a change here reaches that code only after it is
	 * recompiled.
	 */
	public static final int app_name = 2131034161;
	public static final int button_mute = 2131034173;
	public static final int button_sound = 2131034180;
	public static final int button_vibration = 2131034185;
	public static final int common_android_wear_notification_needs_update_text = 2131034126;
	public static final int common_android_wear_update_text = 2131034127;
	public static final int common_android_wear_update_title = 2131034128;
	public static final int common_google_play_services_enable_button = 2131034129;
	public static final int common_google_play_services_enable_text = 2131034130;
	public static final int common_google_play_services_enable_title = 2131034131;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131034132;
	public static final int common_google_play_services_install_button = 2131034133;
	public static final int common_google_play_services_install_text_phone = 2131034134;
	public static final int common_google_play_services_install_text_tablet = 2131034135;
	public static final int common_google_play_services_install_title = 2131034136;
	public static final int common_google_play_services_invalid_account_text = 2131034137;
	public static final int common_google_play_services_invalid_account_title = 2131034138;
	public static final int common_google_play_services_needs_enabling_title = 2131034139;
	public static final int common_google_play_services_network_error_text = 2131034140;
	public static final int common_google_play_services_network_error_title = 2131034141;
	public static final int common_google_play_services_notification_needs_installation_title = 2131034142;
	public static final int common_google_play_services_notification_needs_update_title = 2131034143;
	public static final int common_google_play_services_notification_ticker = 2131034144;
	public static final int common_google_play_services_sign_in_failed_text = 2131034145;
	public static final int common_google_play_services_sign_in_failed_title = 2131034146;
	public static final int common_google_play_services_unknown_issue = 2131034147;
	public static final int common_google_play_services_unsupported_text = 2131034148;
	public static final int common_google_play_services_unsupported_title = 2131034149;
	public static final int common_google_play_services_update_button = 2131034150;
	public static final int common_google_play_services_update_text = 2131034151;
	public static final int common_google_play_services_update_title = 2131034152;
	public static final int common_open_on_phone = 2131034153;
	public static final int common_signin_button_text = 2131034154;
	public static final int common_signin_button_text_long = 2131034155;
	public static final int commono_google_play_services_api_unavailable_text = 2131034156;
	public static final int content_description_button_location_lock = 2131034186;
	public static final int content_description_button_tts_sound = 2131034194;
	public static final int content_description_dateview_format = 2131034196;
	public static final int content_description_dateview_hours = 2131034197;
	public static final int content_description_dateview_minutes = 2131034198;
	public static final int content_description_topbar = 2131034202;
	/**
	 * dialog_button_no, dialog_button_yes and dialog_title_end_navigation are blank finals, so
	 * they hold no value until class initialization runs the static block.
	 */
	public static final int dialog_button_no;
	public static final int dialog_button_yes;
	public static final int dialog_title_end_navigation;
	public static final int dialog_title_error = 2131034214;
	public static final int dialog_title_notice = 2131034215;
	public static final int error_sensor = 2131034233;
	public static final int error_text_no_route = 2131034236;
	public static final int text_off_route = 2131034253;
	public static final int text_today_wheel_view = 2131034257;
	public static final int title_accuracy = 2131034260;
	public static final int title_bearing = 2131034261;
	public static final int title_distance = 2131034277;
	/**
	 * title_marker_destination is also a blank final. Like the dialog entries, it cannot be used
	 * where Java needs a constant expression, such as a case label or an annotation argument.
	 */
	public static final int title_marker_destination;
	public static final int title_send_email = 2131034307;
	public static final int title_waiting_gps = 2131034314;

	static {
		dialog_button_no = 2131034207;
		dialog_button_yes = 2131034208;
		dialog_title_end_navigation = 2131034213;
		title_marker_destination = 2131034290;
	}
}
