/*
 * A TopBar is a FontTextView used as a fixed-height, centered title bar. It sets its own size,
 * text size and colors, and takes its title and background from the layout attributes.
 */
package de.belsanex.api.ui.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationDimens;
import de.belsanex.navigation.NavigationDrawables;
import de.belsanex.navigation.NavigationStrings;
import de.belsanex.nimmbus.R;
import de.belsanex.api.ui.textview.FontTextView;

public class TopBar extends FontTextView
{
	public TopBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTopBarAttributes(context, attrs);
	}

	public TopBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTopBarAttributes(context, attrs);
	}

	void applyTopBarAttributes(Context context, AttributeSet attrs)
	{
		// Height and text size come from NavigationDimens. getDimension returns pixels, so
		// COMPLEX_UNIT_PX stops the size being scaled a second time.
		setHeight(getResources().getDimensionPixelSize(NavigationDimens.top_bar_height));
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(NavigationDimens.top_bar_text_size));

		// A missing title attribute gives null, which still reaches setTitle.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar, 0, 0);
		String title = a.getString(R.styleable.TopBar_title);
		a.recycle();
		setTitle(title);

		final String namespace = "http://schemas.android.com/apk/res/android";
		// The raw android:background is read as a resource reference. Without one it returns 0 and
		// the default drawable is used.
		int colorResId = attrs.getAttributeResourceValue(namespace, "background", 0);
		if (colorResId != 0)
		{
			setBackgroundResource(colorResId);
		}
		else
		{
			setBackgroundResource(NavigationDrawables.top_bar_background);
		}
		// This text color replaces any color from the layout; callers can set their own
		// afterwards.
		setTextColor(getResources().getColor(NavigationColors.top_bar_text_color));
	}

	public void setTitle(String title)
	{
		setText(title);
		// The content description is built from the title, so it follows every setTitle call.
		setContentDescription(getContext().getString(NavigationStrings.content_description_topbar, title));
	}
}
