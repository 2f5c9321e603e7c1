/*
 * Header for a list of intermediate stations of one partial route. The constructor only inflates
 * the layout and sets padding; setVRRPartialRoute then fills the transport icon, the line and
 * direction title and one warning view per info string.
 */
package de.belsanex.busguide.uis.header;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.uis.RouteWarningView;
import de.belsanex.busguide.uis.imageview.TransportTypeImageView;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;

import org.apache.commons.collections4.CollectionUtils;

public class IntermediateStationListHeader extends LinearLayout {

	public IntermediateStationListHeader(Context context) {
		super(context);

		initLayout(context);
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.layout_header_intermadiate_station_list, this);
		this.setOrientation(LinearLayout.VERTICAL);

		int defaultPadding = getResources().getDimensionPixelSize(R.dimen.padding_10);
		// The bottom padding is zero, so the list below follows directly under the header.
		setPadding(defaultPadding, defaultPadding, defaultPadding, 0);
	}

	/**
	 * Each call appends the info strings as new warning views and never removes views from earlier
	 * calls, so calling it twice shows the warnings twice.
	 */
	public void setVRRPartialRoute(PartialRoute partialRoute) {
		// image view
		((TransportTypeImageView) findViewById(R.id.image)).setType(partialRoute.getType());

		// route data text view
		((TextView) findViewById(R.id.title)).setText(getContext().getString(R.string.title_line_direction_format, partialRoute.getLineName(),
				partialRoute.getLineDirection()));

		// setting the informations
		LinearLayout informationLayout = (LinearLayout) findViewById(R.id.information_layout);
		ArrayList<String> info = partialRoute.getInfo();

		// isNotEmpty is false for both a null and an empty list, so a route without info adds no
		// warning views.
		if (CollectionUtils.isNotEmpty(info)) {
			for (String warning : info) {
				informationLayout.addView(new RouteWarningView(getContext(), warning));
			}
		}
	}

}
