/*
 * One tab of the navigation bar: an image and a title that are highlighted when the tab is active.
 * Each tab owns a NavigationTabContent that holds the fragment class and click listener; the bar
 * reads it through getTabListener and calls onClicked on every tab after a click.
 */
package de.belsanex.busguide.uis.navbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.api.util.DrawableUtils;
import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.nimmbus.R;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class NavigationTab extends LinearLayout {

	private NavigationTabContent tabContent;

	public NavigationTab(Context context, String title, int resId, Class<? extends TabFragment> fragmentClass, NavigationTabClickListener onClickListener) {
		super(context);

		tabContent = new NavigationTabContent(fragmentClass);
		tabContent.setOnNavigationTabClickListener(onClickListener);

		// initialize the view
		initView(context, title, resId);
	}

	/**
	 * Every tab receives the clicked tab, so only the tab equal to it is drawn as active and all
	 * others as inactive.
	 */
	public void onClicked(NavigationTab tab) {
		setResource(equals(tab));
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares field values by reflection rather than object identity.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	public NavigationTabContent getTabListener() {
		return tabContent;
	}

	public TabFragmentContainer getTabFragmentContainer() {
		return tabContent.getFragmentContainer();
	}

	private void initView(Context context, String title, int resId) {
		// inflates the view
		inflate(context, R.layout.layout_navigation_tab, this);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// set the text
		((TextView) findViewById(R.id.textView)).setText(title);

		// set the image
		((ImageView) findViewById(R.id.imageView)).setImageDrawable(DrawableUtils.getDrawable(getResources(), resId));

		// A new tab always starts in the inactive look.
		setResource(false);
	}

	/**
	 * When active the image view is disabled and the text uses the main color; when inactive the
	 * image is enabled and the text is gray.
	 */
	private void setResource(boolean active) {
		// image view
		((ImageView) findViewById(R.id.imageView)).setEnabled(!active);

		// text view
		((TextView) findViewById(R.id.textView)).setTextColor(getResources().getColor(active ? R.color.main_color : R.color.text_gray));
	}
}
