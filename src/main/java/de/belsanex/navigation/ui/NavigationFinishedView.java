/*
 * Horizontal panel shown when navigation has finished: it inflates its layout, paints the menu
 * background colour and tints the image.
 */
package de.belsanex.navigation.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;

public class NavigationFinishedView extends LinearLayout
{
	public NavigationFinishedView(Context context) 
	{
		super(context);

		initView(context);
	}
	
	private void initView(Context context)
	{
		inflate(context, NavigationLayouts.layout_navigation_finished, this);
		setOrientation(LinearLayout.HORIZONTAL);

		setBackgroundColor(getResources().getColor(NavigationColors.navigation_menu_background));
		
		ImageView imageView = (ImageView) findViewById(NavigationIds.imageView);
		// MULTIPLY scales each channel of the drawable by the info text colour, so white areas
		// take that colour and black ones stay black.
		imageView.getDrawable().setColorFilter(
				getResources().getColor(NavigationColors.navigation_info_text_color),
				PorterDuff.Mode.MULTIPLY);
	}
}
