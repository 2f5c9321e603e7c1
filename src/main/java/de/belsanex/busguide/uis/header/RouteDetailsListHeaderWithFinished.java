/*
 * Wraps a route header together with a finish-flag image. Inflating the layout happens in every
 * constructor; setRoute fills the nested header and tints the image, and setOnDestination makes
 * the image visible.
 */
package de.belsanex.busguide.uis.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.belsanex.busguide.beans.Route;
import de.belsanex.nimmbus.R;

public class RouteDetailsListHeaderWithFinished extends LinearLayout {

	public RouteDetailsListHeaderWithFinished(Context context) {
		super(context);

		initLayout(context);
	}

	public RouteDetailsListHeaderWithFinished(Context context, AttributeSet set) {
		super(context, set);

		initLayout(context);
	}

	public RouteDetailsListHeaderWithFinished(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);

		initLayout(context);
	}

	private void initLayout(Context context) {
		// Orientation is not set here; it becomes vertical only once setRoute gets a non-null
		// route.
		inflate(context, R.layout.layout_header_route_detail_list_with_finished, this);
	}

	public void setRoute(Route route) {
		if (route != null) {
			setOrientation(LinearLayout.VERTICAL);

			// The nested header comes from the inflated layout, so this cast holds only while that
			// layout declares list_header as a RouteDetailsListHeader.
			RouteDetailsListHeader listHeader = (RouteDetailsListHeader) findViewById(R.id.list_header);
			listHeader.setRoute(route);

			ImageView imageView = (ImageView) findViewById(R.id.emptyImageView);
			imageView.setColorFilter(getResources().getColor(R.color.finish_flag_color), PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * Only ever shows the image; nothing here hides it again.
	 */
	public void setOnDestination() {
		((ImageView) findViewById(R.id.emptyImageView)).setVisibility(View.VISIBLE);
	}

}
