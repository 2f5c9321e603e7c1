/*
 * Image view that shows the icon for a transport type on a rounded background in that type's
 * color.
 */
package de.belsanex.busguide.uis.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.belsanex.busguide.uis.drawable.RoundedCornerDrawable;
import de.belsanex.busguide.util.RouteTypeResources;
import de.belsanex.busguide.util.ViewHelper;

public class TransportTypeImageView extends ImageView {

	public TransportTypeImageView(Context context) {
		super(context);
	}

	public TransportTypeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both icon and background color come from RouteTypeResources for the same type value.
	 */
	public void setType(int type) {
		setImageResource(RouteTypeResources.getIconForPartialRoute(type));
		ViewHelper.setBackground(this, new RoundedCornerDrawable(getContext(), RouteTypeResources.getColorForPartialRoute(type)));
	}
}
