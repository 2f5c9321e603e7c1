package de.belsanex.busguide.uis.navbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.belsanex.api.util.DrawableUtils;
import de.belsanex.busguide.util.ViewHelper;
import de.belsanex.nimmbus.R;

import java.util.HashMap;

/**
 * Navigation bar for ui switching
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

	private static final String logTag = NavigationBar.class.getSimpleName();

	/**
	 * Tabs are map keys here, so lookups depend on NavigationTab's equals and hashCode.
	 */
	private final HashMap<NavigationTab, NavigationTabContent> tabListeners = new HashMap<NavigationTab, NavigationTabContent>();

	private NavigationTab selectedTab;

	public NavigationBar(Context context) {
		super(context);

		initView();
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public void addTab(NavigationTab tab) {
		// setting the layout params
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		tab.setLayoutParams(layoutParams);

		// add the click listener
		tab.setOnClickListener(this);
		addView(tab);

		putTabListener(tab, tab.getTabListener());

		// The first tab added is selected immediately, so its fragment is shown without a user
		// click.
		if (getChildCount() == 1) {
			// when first tab should be startup show we need to click on them on
			// init
			onClick(tab);
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// get the parameters
		NavigationTab tab = (NavigationTab) view;
		// Every tab is told which tab was clicked, so exactly the tabs equal to it render as
		// active.
		int childCount = getChildCount();

		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				((NavigationTab) getChildAt(i)).onClicked(tab);
			}
		}

		// The context must be a FragmentActivity; any other context throws ClassCastException
		// here.
		FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (tab.equals(selectedTab)) {
			// getTabListener returns null for a tab never added via addTab, which would throw
			// here.
			getTabListener(tab).onTabReselected(tab, fragmentTransaction);
		} else {
			// The new tab's attach or add and the old tab's detach go into one transaction, so the
			// switch happens in a single commit.
			getTabListener(tab).onTabSelected(tab, fragmentTransaction);

			if (selectedTab != null) {
				getTabListener(selectedTab).onTabUnselected(selectedTab, fragmentTransaction);
			}
		}

		// Allowed after the state was saved, as the tab containers' own transactions are, so the
		// tab set below is the one shown. Any other failing commit is only logged.
		try {
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Throwable e) {
			Log.e(logTag, "onClick", e);
		}

		selectedTab = tab;
	}

	/**
	 * sets the view layout
	 */
	private void initView() {
		// sets the orientation
		setOrientation(LinearLayout.HORIZONTAL);
		// Children sit at the bottom of the bar when they are shorter than its fixed height.
		setGravity(Gravity.BOTTOM);

		// getting the resources
		Resources resources = getResources();

		// set layout params
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.navigation_bar_height));

		// The bar sets its own layout params with a fixed height taken from navigation_bar_height.
		setLayoutParams(layoutParams);

		// create the background
		Drawable background = DrawableUtils.getDrawable(resources, R.drawable.nav_bar_background);
		ViewHelper.setBackground(this, background);

		// padding
		int padding = resources.getDimensionPixelSize(R.dimen.nav_bar_padding);
		setPadding(padding, padding, padding, padding);
	}

	private void putTabListener(NavigationTab tab, NavigationTabContent content) {
		tabListeners.put(tab, content);
	}

	private NavigationTabContent getTabListener(NavigationTab tab) {
		return tabListeners.get(tab);
	}

}
