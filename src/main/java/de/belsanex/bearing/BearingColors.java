/*
 * Holds integer resource ids that the bearing screen passes to getColor, kept as constants in one
 * final class.
 */
package de.belsanex.bearing;

public final class BearingColors
{
    public static final int                image_color_normal              = 2131361849;
    public static final int                image_color_active              = 2131361848;

    // segmented buttons
    public static final int                segmented_radio_button_unselected_color    = 2131361891;
    public static final int                segmented_radio_button_selected_color      = 2131361888;
    public static final int                segmented_radio_button_selected_color_pressed      = 2131361889;
    public static final int                segmented_radio_button_text_color      = 2131361890;

    public static final int                bearing_divider                 = 2131361805;

    // top-bar
    public static final int                top_bar_background              = 2131361900;
    public static final int                top_bar_text_color              = 2131361902;
    public static final int                top_bar_divider_color              = 2131361901;

    public static final int                text_color_date_picker_selected_bg      = 2131361897;

    public static final int                wheel_text_color                = 2131361903;

         /**
          * BearingActivity reads bearing_background and bearing_text to recolor the top bar.
          * BearingFragment reads bearing_menu_tint and bearing_menu_checked_text to tint the
          * segmented control, and hands bearing_arrow to the arrow view. Each value has to match a
          * color in the app's resources, or getColor fails at runtime.
          */
         public static final int                    bearing_background              = 2131361804;
         public static final int                    bearing_text                    = 2131361808;
         public static final int                    bearing_menu_tint               = 2131361807;
         public static final int                    bearing_menu_checked_text       = 2131361806;
         public static final int                    bearing_arrow                   = 2131361803;
}
