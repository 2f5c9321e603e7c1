package de.belsanex.api;

import de.belsanex.nimmbus.R;

/**
 * Attribute sets of the font views and the top bar (values/attrs.xml).
 */
public final class Styleables {
	public static final int[] FontTextView = R.styleable.FontTextView;
	public static final int FontTextView_font = R.styleable.FontTextView_font;
	public static final int FontTextView_textStyle = R.styleable.FontTextView_textStyle;
	public static final int[] TopBar = R.styleable.TopBar;
	public static final int TopBar_title = R.styleable.TopBar_title;
}
