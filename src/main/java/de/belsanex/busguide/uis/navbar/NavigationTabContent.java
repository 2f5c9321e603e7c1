/*
 * Holds the fragment side of one navigation tab. The container fragment is built lazily on first
 * selection, added to the container view and then only detached and attached again when the tab
 * loses or regains selection, so one instance is kept per tab. The click listener is told about
 * the container on each selection.
 */
package de.belsanex.busguide.uis.navbar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.nimmbus.R;

class NavigationTabContent {

	private final Class<? extends TabFragment> fragmentClass;

	private final Bundle arguments;

	private TabFragmentContainer fragmentContainer;

	private NavigationTabClickListener clickListener;

	/**
	 * constructor
	 * 
	 * @param fragmentClass
	 */
	public NavigationTabContent(Class<? extends TabFragment> fragmentClass) {
		// Arguments are always null through this constructor.
		this(fragmentClass, null);
	}

	/**
	 * private constructor
	 * 
	 * @param fragmentClass
	 * @param arguments
	 */
	private NavigationTabContent(Class<? extends TabFragment> fragmentClass, Bundle arguments) {
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
	}

	public void onTabSelected(NavigationTab tab, FragmentTransaction fragmentTransaction) {
		// On the first selection the container is created and added; later selections reattach the
		// same instance.
		if (fragmentContainer == null) {
			// create the fragment and add it to the fragment manager
			fragmentContainer = new TabFragmentContainer();
			fragmentContainer.setMainFragment(fragmentClass);
			fragmentContainer.setArguments(arguments);

			fragmentTransaction.add(R.id.container, fragmentContainer);
		} else {
			fragmentTransaction.attach(fragmentContainer);
		}

		if (clickListener != null) {
			// Called after the add or attach is queued, but the caller commits the transaction
			// only later.
			clickListener.onNavigationTabClicked(fragmentContainer);
		}
	}

	public void onTabUnselected(NavigationTab tab, FragmentTransaction fragmentTransaction) {
		if (fragmentContainer != null) {
			// Detaching keeps the container in the fragment manager, so the next attach shows the
			// same instance instead of creating a new one.
			fragmentTransaction.detach(fragmentContainer);
		}
	}

	/**
	 * Reselecting an already selected tab changes nothing.
	 */
	public void onTabReselected(NavigationTab tab, FragmentTransaction fragmentTransaction) {
		// nothing to do...
	}

	public TabFragmentContainer getFragmentContainer() {
		return fragmentContainer;
	}

	public void setOnNavigationTabClickListener(NavigationTabClickListener onClickListener) {
		this.clickListener = onClickListener;
	}
}
