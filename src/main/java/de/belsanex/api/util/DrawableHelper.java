/*
 * Resolves a drawable resource by id, choosing the call that the running Android version supports.
 */
package de.belsanex.api.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;

@SuppressWarnings("deprecation")
class DrawableHelper {
	public static Drawable getDrawable(Resources res, int id)
	{
		Drawable d;
    	// From Lollipop on, ResourcesCompat is called with no theme; older versions use the
    	// deprecated single-argument lookup.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    		d = ResourcesCompat.getDrawable(res, id, null);
    	else
    		d = res.getDrawable(id);

    	return d;
	}
}
