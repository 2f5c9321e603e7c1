/*
 * Builds a vertical header for one station. The constructor inflates the departure header layout
 * into this view, then fills the name and locality texts, tints the icon with the main color and
 * uses the station's own content description.
 */
package de.belsanex.busguide.uis.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.Station;
import de.belsanex.nimmbus.R;

public class DepartureListHeader extends LinearLayout {

	public DepartureListHeader(Context context, Station station) {
		super(context);

		bindStation(context, station);
	}

	private void bindStation(Context context, Station station) {
		// Inflating must come before the lookups below, since the name, locality and icon views
		// only exist once the layout is attached.
		inflate(context, R.layout.layout_header_departure, this);
		this.setOrientation(LinearLayout.VERTICAL);

		// set texts
		((TextView) findViewById(R.id.name)).setText(station.getName());
		((TextView) findViewById(R.id.locality)).setText(station.getLocality());

		((ImageView) findViewById(R.id.icon)).getDrawable().setColorFilter(getContext().getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_ATOP);
		setContentDescription(station.getContentDescription(getContext()));
	}

}
