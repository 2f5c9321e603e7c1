/*
 * A Button that sets its typeface as soon as any of its constructors runs, and can switch it later
 * through setFont. Fonts come from FontLoader's shared cache. The font attribute's string is used
 * as an asset path, and the default FontType is used when that attribute is absent.
 */
package de.belsanex.api.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import de.belsanex.nimmbus.R;
import de.belsanex.api.ui.font.FontDefaults;
import de.belsanex.api.ui.font.FontLoader;

@SuppressWarnings("unused")
public class FontButton extends Button {

	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public FontButton(Context context) {
		super(context);
		applyFont(context, null);
	}
	
	/**
	 * Reads the font attribute from the FontTextView styleable, so it also works with a null
	 * AttributeSet from the one-argument constructor.
	 */
	private void applyFont(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, 0, 0);
		if (a.hasValue(R.styleable.FontTextView_font)) {
			Typeface typeface = FontLoader.get(context, a.getString(R.styleable.FontTextView_font));
			this.setTypeface(typeface);
		} else {
			Typeface typeface = FontLoader.get(context, FontDefaults.defaultFont);
			this.setTypeface(typeface);
		}
		// The TypedArray must be recycled once its values are read so the framework can reuse it.
		a.recycle();

		// drop the extra font padding Android adds
		this.setIncludeFontPadding(false);
	}
	
	public void setFont(String fontPath) {
		Typeface typeface = FontLoader.get(getContext(), fontPath);
		this.setTypeface(typeface);
		// drop the extra font padding Android adds
		this.setIncludeFontPadding(false);
	}
}
