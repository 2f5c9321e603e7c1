/*
 * Callback for a clicked list item, which may be null, and its position.
 */
package de.belsanex.busguide.fragments.basic;

public interface ItemClickListener<T> {

    void onItemClick(T item, int pos);
}
