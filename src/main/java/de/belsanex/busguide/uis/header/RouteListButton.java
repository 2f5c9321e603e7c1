/*
 * Text view styled as a centred button with padding, the large text size and the main color,
 * showing a string resource.
 */
package de.belsanex.busguide.uis.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import de.belsanex.api.ui.textview.FontTextView;
import de.belsanex.nimmbus.R;

public class RouteListButton extends FontTextView {

	public RouteListButton(Context context, int resString) {
		super(context);

		applyStyle(resString);
	}

	private void applyStyle(int resString) {
		int defaultPadding = getResources().getDimensionPixelSize(R.dimen.padding_10);
		setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

		setGravity(Gravity.CENTER);

		// getDimension already returns pixels, so the size is passed in pixel units to avoid
		// scaling it again.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
		setTextColor(getResources().getColor(R.color.main_color));
		setText(resString);
	}

}
