/*
 * Holds the FontType used when a view names no font.
 */
package de.belsanex.api.ui.font;

public class FontDefaults {
	public static final FontType defaultFont = FontType.NORMAL;
}
