/*
 * Lists the integer view ids the bearing screen passes to findViewById and the fragment container,
 * and compares against in the segmented control's callback.
 */
package de.belsanex.bearing;

/**
 * Contains all for the bearing interface needed ids
 *
 */
public final class BearingIds
{
    public static final int              topBar            = 2131427415;
    public static final int              bearing_arrow     = 2131427427;
	public static final int                segmented_control = 2131427429;
	/**
	 * BearingFragment.onCheckedChanged compares these three values with the checkedId it receives.
	 * They must equal the ids of the radio buttons in the inflated layout, or no feedback mode is
	 * chosen.
	 */
	public static final int                button_mute       = 2131427430;
	public static final int                button_vibration  = 2131427431;
	public static final int                button_sound      = 2131427432;
	public static final int                info_tv           = 2131427428;
	public static final int                error_tv          = 2131427426;
    /**
     * BearingActivity adds the BearingFragment into this view.
     */
    public static final int                container         = 2131427417;
    public static final int                bold              = 2131427347;
    public static final int                day               = 2131427469;
    public static final int                divider           = 2131427416;
    public static final int                empty             = 2131427348;
    public static final int                hour              = 2131427470;
    public static final int                italic            = 2131427349;
    public static final int                mins              = 2131427471;
    public static final int                normal            = 2131427338;
    public static final int                text              = 2131427535;
}
