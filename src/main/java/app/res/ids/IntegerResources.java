/*
 * Holds integer resource ids as static final ints, each 0; all but one are compile-time constants
 * that callers inline. The blank final default_circle_indicator_orientation is the one field whose
 * read initializes the class, which sets it and then calls NativeBridge.register with this class
 * and 48.
 */
package app.res.ids;

import crashreport.NativeBridge;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 0;
    public static final int abc_config_activityShortDur = 0;
    public static final int app_bar_elevation_anim_duration = 0;
    public static final int bottom_sheet_slide_duration = 0;
    public static final int cancel_button_image_alpha = 0;
    public static final int config_tooltipAnimTime = 0;
    public static final int dashboard_columns = 0;
    /**
     * Blank final, unlike every other field here; giving it an initializer would also require
     * removing its assignment from the static block.
     */
    public static final int default_circle_indicator_orientation;
    public static final int default_title_indicator_footer_indicator_style = 0;
    public static final int design_snackbar_text_max_lines = 0;
    public static final int design_tab_indicator_anim_duration_ms = 0;
    public static final int hide_password_duration = 0;
    public static final int mtrl_badge_max_character_count = 0;
    public static final int mtrl_btn_anim_delay_ms = 0;
    public static final int mtrl_btn_anim_duration_ms = 0;
    public static final int mtrl_calendar_header_orientation = 0;
    public static final int mtrl_calendar_selection_text_lines = 0;
    public static final int mtrl_calendar_year_selector_span = 0;
    public static final int mtrl_card_anim_delay_ms = 0;
    public static final int mtrl_card_anim_duration_ms = 0;
    public static final int mtrl_chip_anim_duration = 0;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0;
    public static final int show_password_duration = 0;
    public static final int status_bar_notification_info_maxnum = 0;

    static {
        default_circle_indicator_orientation = 0;
        // Passes the class and 48 unchanged, after the field assignment above.
        NativeBridge.register(IntegerResources.class, 48);
    }

}
