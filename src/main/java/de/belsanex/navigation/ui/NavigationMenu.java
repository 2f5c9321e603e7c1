/*
 * Vertical menu holding a location-lock button and a sound button. Both buttons start selected or
 * unselected from the values saved in NavigationSettings. The host attaches click handlers and
 * updates the lock button's state afterwards through the public setters, and every constructor
 * runs the same inflation.
 */
package de.belsanex.navigation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.util.NavigationSettings;

public class NavigationMenu extends LinearLayout
{
	public NavigationMenu(Context context) 
	{
		super(context);
		initView(context);
	}

	public NavigationMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public NavigationMenu(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context)
	{
		inflate(context, NavigationLayouts.layout_navigation_map_menu, this);
		setOrientation(LinearLayout.VERTICAL);

		// Selection only mirrors the saved settings at inflation time; later changes must be
		// pushed in through setLocationButtonSelected.
		boolean enabled = NavigationSettings.getCenterOnMap(context);
		boolean soundOn = NavigationSettings.getSoundEnabled(context);
		View v = findViewById(NavigationIds.button_location_lock);
		v.setSelected(enabled);
		v = findViewById(NavigationIds.button_tts_sound);
		v.setSelected(soundOn);
	}
	
	public void setLocationLockButtonListener(OnClickListener listener)
	{
		// Each setter looks the button up by id on every call, so it needs the inflated layout
		// from initView to contain that id.
		View v = findViewById(NavigationIds.button_location_lock);
		v.setOnClickListener(listener);
	}
	
	public void setSoundButtonListener(OnClickListener listener)
	{
		View v = findViewById(NavigationIds.button_tts_sound);
		v.setOnClickListener(listener);
	}
	
	/**
	 * Only the lock button's selected state can be changed here; the sound button keeps the state
	 * it was given at inflation.
	 */
	public void setLocationButtonSelected(boolean isSelected) 
	{
		View v = findViewById(NavigationIds.button_location_lock);
		v.setSelected(isSelected);
	}
}
