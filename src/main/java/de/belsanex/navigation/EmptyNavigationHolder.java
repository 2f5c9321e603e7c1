/*
 * A final class with no members, so only its type can be referenced.
 */
package de.belsanex.navigation;

public final class EmptyNavigationHolder {

}
