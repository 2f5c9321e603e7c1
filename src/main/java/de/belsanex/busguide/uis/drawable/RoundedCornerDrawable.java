/*
 * Gradient drawable filled with one given color, with corners rounded by the partial route bar
 * corner radius dimension from resources.
 */
package de.belsanex.busguide.uis.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import de.belsanex.nimmbus.R;

public class RoundedCornerDrawable extends GradientDrawable {

  public RoundedCornerDrawable(Context context, int color) {

    setCornerRadius(context.getResources().getDimension(R.dimen.partial_route_bar_corner));
    setColor(color);
  }

}
