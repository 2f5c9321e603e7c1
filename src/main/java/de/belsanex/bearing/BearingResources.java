/*
 * An empty final class with no members.
 */
package de.belsanex.bearing;

public final class BearingResources
{
}
