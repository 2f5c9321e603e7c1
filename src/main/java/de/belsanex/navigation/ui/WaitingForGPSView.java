/*
 * Horizontal panel shown while waiting for a GPS fix: it inflates its layout on a red background.
 */
package de.belsanex.navigation.ui;

import android.content.Context;
import android.widget.LinearLayout;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationLayouts;

public class WaitingForGPSView extends LinearLayout
{
	public WaitingForGPSView(Context context) 
	{
		super(context);

		initView(context);
	}
	
	private void initView(Context context)
	{
		inflate(context, NavigationLayouts.layout_waiting_for_gps, this);
		setOrientation(LinearLayout.HORIZONTAL);

		// It shares the red background with the waiting-for-route panel, unlike the menu-coloured
		// navigation panels.
		setBackgroundColor(getResources().getColor(NavigationColors.navigation_view_red));
	}
}
