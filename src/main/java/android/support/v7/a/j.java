/*
 * Maps seventeen names to distinct int constants for code that reads them by name. Like the other
 * table in this package, it holds only final literals and no methods.
 */
package android.support.v7.a;

public final class j
{
    /**
     * Values are not in line order. Most fall between 2131034113 and 2131034125. The two _format
     * entries, abc_search_hint and abc_toolbar_collapse_description take 2131034157 to 2131034160.
     * Check by value, not by position, before choosing a new number.
     */
    public static final int abc_action_bar_home_description = 2131034113;
    public static final int abc_action_bar_home_description_format = 2131034157;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034158;
    public static final int abc_action_bar_up_description = 2131034114;
    public static final int abc_action_menu_overflow_description = 2131034115;
    public static final int abc_action_mode_done = 2131034116;
    public static final int abc_activity_chooser_view_see_all = 2131034117;
    public static final int abc_activitychooserview_choose_application = 2131034118;
    public static final int abc_search_hint = 2131034159;
    public static final int abc_searchview_description_clear = 2131034119;
    public static final int abc_searchview_description_query = 2131034120;
    public static final int abc_searchview_description_search = 2131034121;
    public static final int abc_searchview_description_submit = 2131034122;
    public static final int abc_searchview_description_voice = 2131034123;
    public static final int abc_shareactionprovider_share_with = 2131034124;
    public static final int abc_shareactionprovider_share_with_application = 2131034125;
    public static final int abc_toolbar_collapse_description = 2131034160;
}
