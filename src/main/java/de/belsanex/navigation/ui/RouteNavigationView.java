/*
 * Horizontal panel for active route navigation. It inflates its layout, paints the menu background
 * and configures the bearing arrow's sound and vibration from the last SoundPreferences status. It
 * keeps references to the arrow, two distance text views and the maneuver image, which callers
 * reach through the getters to fill in turn and finish distances.
 */
package de.belsanex.navigation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.bearing.ui.BearingArrow;
import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.util.SoundPreferences;

public class RouteNavigationView extends LinearLayout
{
	private BearingArrow bearingArrow;
	private ImageView imageView;
	private TextView commandDistanceView;
	private TextView finishDistanceView;
	
	public RouteNavigationView(Context context) 
	{
		super(context);

		initView(context);
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView(Context context)
	{
		inflate(context, NavigationLayouts.layout_route_navigation, this);
		setOrientation(LinearLayout.HORIZONTAL);

		setBackgroundColor(getResources().getColor(NavigationColors.navigation_menu_background));
		
		bearingArrow = (BearingArrow) findViewById(NavigationIds.bearingArrow);
		// 0 = sound, 1 = vibration, 2 = silent
		switch(SoundPreferences.getLastStatus(context))
		{
		case 0:
			bearingArrow.setSound(true);
			bearingArrow.setVibrator(false);
			break;
		case 1:
			bearingArrow.setSound(false);
			bearingArrow.setVibrator(true);
			break;
		case 2:
			bearingArrow.setSound(false);
			bearingArrow.setVibrator(false);
			break;
		}
		// The arrow gets the same info text colour resource used for the other navigation texts.
		bearingArrow.setColor(NavigationColors.navigation_info_text_color);
		commandDistanceView = (TextView) findViewById(NavigationIds.commandDistanceTextView);
		finishDistanceView = (TextView) findViewById(NavigationIds.finishDistanceTextView);
		imageView = (ImageView) findViewById(NavigationIds.imageView);
	}

	/**
	 * All four getters return views found once in initView; they stay null if the inflated layout
	 * lacks the matching id.
	 */
	public BearingArrow getBearingArrow() 
	{
		return bearingArrow;
	}

	public TextView getCommandDistanceTextView() 
	{
		return commandDistanceView;
	}
	
	public TextView getFinishDistanceTextView() 
	{
		return finishDistanceView;
	}
	
	public ImageView getImageView()
	{
		return imageView;
	}
}
