/*
 * Back-press callback; the boolean reports whether the press was handled.
 */
package de.belsanex.busguide.fragments.basic;

public interface OnBackPressListener {

    boolean onBackPressed();
}
