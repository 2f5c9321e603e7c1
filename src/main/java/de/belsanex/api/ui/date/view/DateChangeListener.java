/*
 * Callback that DateView invokes after a user step on any of its three wheels.
 */
package de.belsanex.api.ui.date.view;

/**
 * Told when the user changes the date shown by a DateView.
 */
public interface DateChangeListener {
	void onDateChanged();
}
