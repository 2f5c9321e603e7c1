package de.belsanex.busguide.uis.navbar;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

/**
 * Notified each time a tab is selected, with that tab's container.
 */
public interface NavigationTabClickListener {

	/**
	 * gets called when the navigation tab was selected
	 * 
	 * @param fragmentContainer
	 */
	public void onNavigationTabClicked(TabFragmentContainer fragmentContainer);
}
