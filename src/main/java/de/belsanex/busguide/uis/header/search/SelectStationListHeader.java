/*
 * Header for choosing a station, with search, info and current-location buttons. The constructor
 * stores the listener before inflating, and each button gets a small click listener class that
 * reads this header's package-private listener field and calls the matching callback.
 */
package de.belsanex.busguide.uis.header.search;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

public class SelectStationListHeader extends LinearLayout {

	/**
	 * listener
	 */
	StationSearchListener listener;

	public SelectStationListHeader(Context context, StationSearchListener listener) {
		super(context);
		this.listener = listener;

		initLayout(context);
	}

	public void setSubTitle(int resString) {
		TextView tv = ((TextView) findViewById(R.id.subTitle));
		tv.setText(resString);
		// The spoken text is the subtitle followed by the German word for "heading", so screen
		// readers announce it as a section title.
		tv.setContentDescription(getContext().getString(resString) + " \u00dcberschrift");
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.layout_header_select_station, this);
		this.setOrientation(LinearLayout.VERTICAL);
		findViewById(R.id.searchButton).setOnClickListener(new SearchButtonListener(this));
		findViewById(R.id.infoButton).setOnClickListener(new InfoButtonListener(this));
		findViewById(R.id.currentLocationButton).setOnClickListener(new CurrentLocationButtonListener(this));

	}

}
