/*
 * Loads typefaces from the fonts asset folder and caches each one by its path for the life of the
 * process.
 */
package de.belsanex.api.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontLoader {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();
	
	public static Typeface get(Context context, String assetPath) {
		Typeface tf = cache.get(assetPath);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetPath);
			} catch (Exception e) {
				// A failed load returns null without caching, so the next call for that path tries
				// again.
				return null;
			}
			cache.put(assetPath, tf);
		}
		return tf;
	}
	
	public static Typeface get(Context context, FontType fontType) {
		return get(context, fontType.getFileName());
	}
}
