/*
 * Overrides only the display name; all other station data is inherited.
 */
package de.belsanex.busguide.beans;

import android.text.TextUtils;

/**
 * A saved favourite station, shown by the name the user gave it.
 */
public class StationFavorite extends Station {

	private static final long serialVersionUID = 1L;

	private String favoriteName;

	public void setFavoriteName(String favoriteName) {
		this.favoriteName = favoriteName;
	}

	@Override
	public String getFullName() {
		// TextUtils.isEmpty covers both null and "", so an unnamed favourite shows the station's
		// own full name.
		return TextUtils.isEmpty(favoriteName) ? super.getFullName() : favoriteName;
	}
}
