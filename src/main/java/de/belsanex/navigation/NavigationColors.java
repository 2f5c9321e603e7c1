/*
 * Holds named int constants for colors in a final class made only of static fields. Most are set
 * at declaration. Six are blank finals assigned in the static block instead.
 */
package de.belsanex.navigation;

public final class NavigationColors {
	/**
	 * A field set from a literal is a compile-time constant, so javac copies its value into each
	 * class that reads it. A change here reaches that code only after it is recompiled.
	 */
	public static final int bearing_arrow = 2131361803;
	public static final int bearing_background = 2131361804;
	public static final int bearing_divider = 2131361805;
	public static final int bearing_menu_checked_text = 2131361806;
	public static final int bearing_menu_tint = 2131361807;
	public static final int bearing_text = 2131361808;
	public static final int common_action_bar_splitter = 2131361824;
	public static final int common_signin_btn_dark_text_default = 2131361825;
	public static final int common_signin_btn_dark_text_disabled = 2131361826;
	public static final int common_signin_btn_dark_text_focused = 2131361827;
	public static final int common_signin_btn_dark_text_pressed = 2131361828;
	public static final int common_signin_btn_default_background = 2131361829;
	public static final int common_signin_btn_light_text_default = 2131361830;
	public static final int common_signin_btn_light_text_disabled = 2131361831;
	public static final int common_signin_btn_light_text_focused = 2131361832;
	public static final int common_signin_btn_light_text_pressed = 2131361833;
	public static final int common_signin_btn_text_dark = 2131361913;
	public static final int common_signin_btn_text_light = 2131361914;
	public static final int divider_color = 2131361842;
	public static final int image_color_active = 2131361848;
	public static final int image_color_normal = 2131361849;
	/**
	 * A blank final like this one is not a compile-time constant, even though its value never
	 * changes. Readers load it at run time after class initialization, and it cannot be a switch
	 * case label or an annotation value.
	 */
	public static final int navigation_info_text_color;
	public static final int navigation_map_menu;
	public static final int navigation_map_menu_image_button_pressed = 2131361863;
	public static final int navigation_map_menu_text_pressed;
	public static final int navigation_menu_background;
	/* Polyline color */
	public static final int navigation_polyline_color;
	public static final int navigation_view_red;
	public static final int navigation_view_red_text_color = 2131361868;
	public static final int segmented_radio_button_selected_color = 2131361888;
	public static final int segmented_radio_button_selected_color_pressed = 2131361889;
	public static final int segmented_radio_button_text_color = 2131361890;
	public static final int segmented_radio_button_unselected_color = 2131361891;
	public static final int text_color_date_picker_selected_bg = 2131361897;
	public static final int top_bar_background = 2131361900;
	public static final int top_bar_divider_color = 2131361901;
	public static final int top_bar_text_color = 2131361902;
	public static final int wheel_text_color = 2131361903;

	static {
		navigation_info_text_color = 2131361861;
		navigation_map_menu = 2131361862;
		navigation_map_menu_text_pressed = 2131361864;
		navigation_menu_background = 2131361865;
		navigation_polyline_color = 2131361866;
		navigation_view_red = 2131361867;
	}
}
