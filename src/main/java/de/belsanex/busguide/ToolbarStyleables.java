package de.belsanex.busguide;

import de.belsanex.nimmbus.R;

/**
 * Attribute sets of the toolbars and data buttons (values/attrs.xml): AppToolbar holds title,
 * StationSelectionButton holds title and titleMinWidth, in that order.
 */
public final class ToolbarStyleables {
    public static final int[] AppToolbar = R.styleable.AppToolbar;
    public static final int[] StationSelectionButton = R.styleable.StationSelectionButton;
}
