/*
 * Holds named int constants for layouts. Eight are blank finals assigned in the static block, and
 * the others are set at declaration.
 */
package de.belsanex.navigation;

public final class NavigationLayouts {
	public static final int activity_bearing = 2130903065;
	public static final int activity_navigation;
	public static final int fragment_bearing = 2130903072;
	public static final int fragment_navigation;
	public static final int layout_date_view = 2130903091;
	public static final int layout_navigation_error;
	public static final int layout_navigation_finished;
	public static final int layout_navigation_map_menu;
	public static final int layout_route_navigation;
	public static final int layout_waiting_for_gps;
	public static final int layout_waiting_for_route;
	public static final int list_item_date_view = 2130903117;
	public static final int list_item_numeric_wheel = 2130903121;

	static {
		activity_navigation = 2130903067;
		fragment_navigation = 2130903080;
		layout_navigation_error = 2130903102;
		layout_navigation_finished = 2130903103;
		layout_navigation_map_menu = 2130903104;
		layout_route_navigation = 2130903108;
		layout_waiting_for_gps = 2130903114;
		layout_waiting_for_route = 2130903115;
	}
}
