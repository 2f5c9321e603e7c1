/*
 * Holds named int constants for dimensions. Only navigation_polyline_width is assigned in the
 * static block, so unlike the others it is read from the field at run time instead of being
 * inlined.
 */
package de.belsanex.navigation;

public final class NavigationDimens {
	public static final int bearing_text_size = 2131099713;
	public static final int navigation_menu_height = 2131099737;
	/* Width of the polyline */
	public static final int navigation_polyline_width;
	public static final int segmented_radio_button_conner_radius = 2131099745;
	public static final int text_size_wheel_site_padding = 2131099660;
	public static final int text_size_wheel_time = 2131099759;
	public static final int top_bar_height = 2131099761;
	public static final int top_bar_text_size = 2131099762;

	static {
		navigation_polyline_width = 2131099738;
	}
}
