package de.belsanex.api;

import de.belsanex.nimmbus.R;

/**
 * Attribute set of FontButton: the font attribute of FontTextView (values/attrs.xml).
 */
public final class StyleableResources {
	public static final int[] FontTextView = R.styleable.FontTextView;
	public static final int FontTextView_font = R.styleable.FontTextView_font;
}
