/*
 * Builds the navigation error banner as a plain horizontal view: the constructor inflates the
 * error layout into itself and applies the menu background colour.
 */
package de.belsanex.navigation.ui;

import android.content.Context;
import android.widget.LinearLayout;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationLayouts;

/**
 * A LinearLayout, not a Fragment: it inflates the error layout into itself.
 */
public class NavigationErrorView extends LinearLayout
{
	public NavigationErrorView(Context context) 
	{
		super(context);

		initView(context);
	}
	
	private void initView(Context context)
	{
		// Passing this as root attaches the inflated children directly to this layout.
		inflate(context, NavigationLayouts.layout_navigation_error, this);
		setOrientation(LinearLayout.HORIZONTAL);

		setBackgroundColor(getResources().getColor(NavigationColors.navigation_menu_background));
	}
}
