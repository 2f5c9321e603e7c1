package de.belsanex.api.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import de.belsanex.nimmbus.R;
import de.belsanex.api.ui.font.FontLoader;
import de.belsanex.api.ui.font.FontDefaults;
import de.belsanex.api.ui.font.FontType;

/**
 * A TextView whose typeface comes from FontLoader, chosen by the font or textStyle attribute; font
 * padding is always turned off.
 */
public class FontTextView extends TextView
{
	public FontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFontAttributes(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFontAttributes(context, attrs);
	}

	public FontTextView(Context context)
	{
		super(context);
		applyFontAttributes(context, null);
	}

	/**
	 * An explicit font attribute wins over textStyle, and with neither the FontDefaults.defaultFont
	 * typeface is used. With null attrs no attribute has a value, so the default applies.
	 */
	private void applyFontAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, 0, 0);

		if (a.hasValue(R.styleable.FontTextView_font))
		{
			String fontName = a.getString(R.styleable.FontTextView_font);

			Typeface typeFace = FontLoader.get(context, fontName);
			setTypeface(typeFace);
		}
		else if (a.hasValue(R.styleable.FontTextView_textStyle))
		{
			// The fallback 1 is never used, since hasValue was checked just above.
			int textStyle = a.getInt(R.styleable.FontTextView_textStyle, 1);

			// A textStyle equal to FontType.EMPTY keeps the typeface TextView already had.
			if (FontType.EMPTY.getValue() != textStyle)
			{
				setTypeface(FontLoader.get(context, FontType.fromId(textStyle)));
			}
		}
		else
		{
			// default
			setTypeface(FontLoader.get(context, FontDefaults.defaultFont));
		}

		// Needed to get snug vertical spacing between lines of text.
		a.recycle();
		setIncludeFontPadding(false);
	}

	/**
	 * Also turns off font padding, matching what the constructors do.
	 */
	public void setFont(String fontName)
	{
		Typeface typeface = FontLoader.get(getContext(), fontName);
		setTypeface(typeface);
		setIncludeFontPadding(false);
	}
}
