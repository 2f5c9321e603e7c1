/*
 * Public entry point that forwards drawable lookups to the package-private DrawableHelper.
 */
package de.belsanex.api.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
	public static Drawable getDrawable(Resources res, int id)
	{
		return DrawableHelper.getDrawable(res, id);
	}
}
