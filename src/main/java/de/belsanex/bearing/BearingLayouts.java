package de.belsanex.bearing;

/**
 * Contains all for the bearing interface needed layouts
 */
public final class BearingLayouts
{
    // layouts
    public static final int activity_bearing        = 2130903065;
    /**
     * Inflated by BearingFragment; it must contain the views looked up through BearingIds.
     */
    public static final int fragment_bearing        = 2130903072;
    public static final int layout_date_view        = 2130903091;
    public static final int list_item_date_view     = 2130903117;
    public static final int list_item_numeric_wheel = 2130903121;
}
