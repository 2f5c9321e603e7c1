/*
 * Sets a view's background drawable by a direct call to View.setBackground.
 */
package de.belsanex.busguide.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewHelper {

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
