/*
 * Keeps the string resource ids the bearing screen hands to getString.
 */
package de.belsanex.bearing;

public final class BearingStrings
{
    public static final int                button_mute                     = 2131034173;
    public static final int                button_sound                    = 2131034180;
    public static final int                button_vibration                = 2131034185;
    public static final int                error_sensor                    = 2131034233;
    /**
     * title_distance and title_accuracy are format strings with one argument each. formatDistance
     * fills them with the distance text and the rounded accuracy and then joins them.
     */
    public static final int                title_accuracy                  = 2131034260;
    public static final int                title_distance                  = 2131034277;
    /**
     * Used with no arguments while the target is at 0, 0.
     */
    public static final int                title_waiting_gps               = 2131034314;

    // content description
    public static final int                content_description_topbar                   = 2131034202;

    public static final int                text_today_wheel_view           = 2131034257;
    public static final int                content_description_dateview_format         = 2131034196;
    public static final int                content_description_dateview_hours          = 2131034197;
    public static final int                content_description_dateview_minutes        = 2131034198;

    // view strings
    public static final int                dialog_title_error              = 2131034214;
    public static final int                dialog_title_notice             = 2131034215;
    public static final int                title_bearing                   = 2131034261;
    public static final int                title_send_email                = 2131034307;
}
