/*
 * Horizontal red panel shown while the user is off the route. It keeps the distance-to-track text
 * view and a bearing arrow found under the geigerPointer id. The arrow's sound and vibration are
 * set from the last SoundPreferences status, and callers update both views through the getters.
 */
package de.belsanex.navigation.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.bearing.ui.BearingArrow;
import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.util.SoundPreferences;

public class WaitingForRouteView extends LinearLayout
{
	private BearingArrow bearingArrow;
	private TextView distanceToTrackView;
	
	public WaitingForRouteView(Context context) 
	{
		super(context);

		initView(context);
	}
	
	private void initView(Context context)
	{
		inflate(context, NavigationLayouts.layout_waiting_for_route, this);
		setOrientation(LinearLayout.HORIZONTAL);

		setBackgroundColor(getResources().getColor(NavigationColors.navigation_view_red));
		
		this.distanceToTrackView = (TextView) findViewById(NavigationIds.distanceToTrack);
		this.bearingArrow = (BearingArrow) findViewById(NavigationIds.geigerPointer);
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
	}

	/**
	 * Both getters return references captured in initView, so callers update the views directly
	 * without another lookup.
	 */
	public TextView getDistanceToTrackTextView() 
	{
		return distanceToTrackView;
	}

	public BearingArrow getBearingArrow()
	{
		return bearingArrow;
	}
}
