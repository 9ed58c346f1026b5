/*
 * Maps string resource names to int ids, each holding 0, as public static final fields read from
 * other code; there are no methods. Fields written with '= 0' are compile-time constants, so
 * readers get 0 compiled in and never cause this class to load. Fourteen fields are blank finals
 * assigned in the static initializer, and reading any of them from other code starts class
 * initialization, which sets the fourteen and then calls NativeBridge.register once with this
 * class and 12. Whether a given name triggers that call depends only on which of the two
 * declaration forms it uses.
 */
package app.res.ids;

import crashreport.NativeBridge;

/**
 * Final and made only of static members, so nothing stored here varies by instance; the shared
 * state is the 0 values and the one-time initialization below.
 */
public final class StringResources {
    public static final int abc_action_bar_home_description = 0;
    public static final int abc_action_bar_up_description = 0;
    public static final int abc_action_menu_overflow_description = 0;
    public static final int abc_action_mode_done = 0;
    public static final int abc_activity_chooser_view_see_all = 0;
    public static final int abc_activitychooserview_choose_application = 0;
    public static final int abc_capital_off = 0;
    public static final int abc_capital_on = 0;
    public static final int abc_menu_alt_shortcut_label = 0;
    public static final int abc_menu_ctrl_shortcut_label = 0;
    public static final int abc_menu_delete_shortcut_label = 0;
    public static final int abc_menu_enter_shortcut_label = 0;
    public static final int abc_menu_function_shortcut_label = 0;
    public static final int abc_menu_meta_shortcut_label = 0;
    public static final int abc_menu_shift_shortcut_label = 0;
    public static final int abc_menu_space_shortcut_label = 0;
    public static final int abc_menu_sym_shortcut_label = 0;
    public static final int abc_prepend_shortcut_label = 0;
    public static final int abc_search_hint = 0;
    public static final int abc_searchview_description_clear = 0;
    public static final int abc_searchview_description_query = 0;
    public static final int abc_searchview_description_search = 0;
    public static final int abc_searchview_description_submit = 0;
    public static final int abc_searchview_description_voice = 0;
    public static final int abc_shareactionprovider_share_with = 0;
    public static final int abc_shareactionprovider_share_with_application = 0;
    public static final int abc_toolbar_collapse_description = 0;
    public static final int app_name = 0;
    public static final int appbar_scrolling_view_behavior = 0;
    public static final int bottom_sheet_behavior = 0;
    /**
     * button_cancel and button_confirm are blank finals, while the other button_ fields below have
     * initializers; reading either of these two initializes the class, but reading button_yes or
     * button_no does not.
     */
    public static final int button_cancel;
    public static final int button_confirm;
    public static final int button_details_done = 0;
    /**
     * button_fertig and button_zurueck are constants like their neighbours and keep their place in
     * the ASCII name order of the button_ fields.
     */
    public static final int button_fertig = 0;
    public static final int button_logoff = 0;
    public static final int button_no = 0;
    public static final int button_yes = 0;
    public static final int button_zurueck = 0;
    public static final int character_counter_content_description = 0;
    public static final int character_counter_overflowed_content_description = 0;
    public static final int character_counter_pattern = 0;
    public static final int chip_text = 0;
    public static final int clear_text_end_icon_content_description = 0;
    public static final int dashboard_usage = 0;
    public static final int delete_widget_do_it = 0;
    public static final int delete_widget_message = 0;
    public static final int delete_widget_title = 0;
    /**
     * Of the four dialog_title_ fields, error, info and warning are blank while
     * dialog_title_logoff is a constant; moving a field between these forms means editing both its
     * declaration and the static block, because a final must be assigned exactly once.
     */
    public static final int dialog_title_error;
    public static final int dialog_title_info;
    public static final int dialog_title_logoff = 0;
    public static final int dialog_title_warning;
    public static final int err_enum_value = 0;
    /**
     * All seven fields from err_ioexception_interpret_error to err_technical_error are blank
     * finals, in contrast to err_enum_value above; the first read of any of them from other code
     * runs the static block, and later reads just return the stored 0.
     */
    public static final int err_ioexception_interpret_error;
    public static final int err_ioexception_no_server_error;
    public static final int err_ioexception_service_error;
    public static final int err_ioexception_ssl_error;
    public static final int err_no_connection;
    public static final int err_session_timeout;
    public static final int err_technical_error;
    public static final int error_icon_content_description = 0;
    public static final int exposed_dropdown_menu_content_description = 0;
    public static final int fab_transformation_scrim_behavior = 0;
    public static final int fab_transformation_sheet_behavior = 0;
    public static final int fingerprint_installation_button = 0;
    public static final int fingerprint_installation_hint = 0;
    public static final int fingerprint_installation_success = 0;
    public static final int fingerprint_installation_title = 0;
    public static final int fingerprint_logon_button = 0;
    public static final int fingerprint_logon_hint = 0;
    public static final int fingerprint_logon_success = 0;
    public static final int fingerprint_logon_title = 0;
    public static final int fixlevel = 0;
    public static final int hide_bottom_view_on_scroll_behavior = 0;
    public static final int hint_autofill = 0;
    public static final int icon_content_description = 0;
    public static final int img_description = 0;
    /**
     * info_no_connection shares the blank form with err_no_connection, so a read of either name at
     * run time triggers the same single initialization.
     */
    public static final int info_no_connection;
    public static final int mission_system_feature_camera = 0;
    public static final int mission_system_feature_camera_title = 0;
    public static final int mission_system_feature_gps = 0;
    public static final int mission_system_feature_gps_title = 0;
    public static final int mission_system_feature_telefon_title = 0;
    public static final int mission_system_telefon_gps = 0;
    public static final int mtrl_badge_numberless_content_description = 0;
    public static final int mtrl_chip_close_icon_content_description = 0;
    public static final int mtrl_exceed_max_badge_number_suffix = 0;
    public static final int mtrl_picker_a11y_next_month = 0;
    public static final int mtrl_picker_a11y_prev_month = 0;
    public static final int mtrl_picker_announce_current_selection = 0;
    public static final int mtrl_picker_cancel = 0;
    public static final int mtrl_picker_confirm = 0;
    public static final int mtrl_picker_date_header_selected = 0;
    public static final int mtrl_picker_date_header_title = 0;
    public static final int mtrl_picker_date_header_unselected = 0;
    public static final int mtrl_picker_day_of_week_column_header = 0;
    public static final int mtrl_picker_invalid_format = 0;
    public static final int mtrl_picker_invalid_format_example = 0;
    public static final int mtrl_picker_invalid_format_use = 0;
    public static final int mtrl_picker_invalid_range = 0;
    public static final int mtrl_picker_navigate_to_year_description = 0;
    public static final int mtrl_picker_out_of_range = 0;
    public static final int mtrl_picker_range_header_only_end_selected = 0;
    public static final int mtrl_picker_range_header_only_start_selected = 0;
    public static final int mtrl_picker_range_header_selected = 0;
    public static final int mtrl_picker_range_header_title = 0;
    public static final int mtrl_picker_range_header_unselected = 0;
    public static final int mtrl_picker_save = 0;
    public static final int mtrl_picker_text_input_date_hint = 0;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0;
    public static final int mtrl_picker_text_input_day_abbr = 0;
    public static final int mtrl_picker_text_input_month_abbr = 0;
    public static final int mtrl_picker_text_input_year_abbr = 0;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0;
    public static final int mtrl_picker_toggle_to_day_selection = 0;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0;
    public static final int mtrl_picker_toggle_to_year_selection = 0;
    public static final int no_selection_enum = 0;
    public static final int password_toggle_content_description = 0;
    public static final int path_password_eye = 0;
    public static final int path_password_eye_mask_strike_through = 0;
    public static final int path_password_eye_mask_visible = 0;
    public static final int path_password_strike_through = 0;
    public static final int pdf_url = 0;
    public static final int permission_denied_camera = 0;
    public static final int permission_denied_contacts = 0;
    public static final int permission_denied_fingerprint = 0;
    public static final int permission_denied_location = 0;
    public static final int permission_denied_storage = 0;
    public static final int permission_denied_telefon = 0;
    public static final int permission_hint_title = 0;
    public static final int progress_enums = 0;
    public static final int prompt_enum_selection = 0;
    public static final int question_confirm_logoff = 0;
    public static final int search_menu_title = 0;
    public static final int status_bar_notification_info_overflow = 0;
    /**
     * Most validation_error_ names come in pairs with an _anonymous twin, such as invalid_length
     * and invalid_length_anonymous; both members of a pair hold 0, so choosing one over the other
     * changes no value read from this class.
     */
    public static final int validation_error_article_unbestimmt_genitiv = 0;
    public static final int validation_error_fragment_and = 0;
    public static final int validation_error_fragment_greater_then = 0;
    public static final int validation_error_fragment_greater_then_or_equal = 0;
    public static final int validation_error_fragment_less_then = 0;
    public static final int validation_error_fragment_less_then_or_equal = 0;
    public static final int validation_error_invalid_format = 0;
    public static final int validation_error_invalid_format_anonymous = 0;
    public static final int validation_error_invalid_length = 0;
    public static final int validation_error_invalid_length_anonymous = 0;
    public static final int validation_error_invalid_length_range = 0;
    public static final int validation_error_invalid_length_range_anonymous = 0;
    public static final int validation_error_invalid_range = 0;
    public static final int validation_error_invalid_range_anonymous = 0;
    public static final int validation_error_required_selection = 0;
    public static final int validation_error_required_selection_anonymous = 0;
    public static final int validation_error_required_value = 0;
    public static final int validation_error_required_value_anonymous = 0;
    public static final int validation_error_suffix_genitiv = 0;
    public static final int validation_error_too_short = 0;
    public static final int validation_error_too_short_anonymous = 0;
    public static final int version = 0;
    /**
     * The last field and the last blank final; every constant above it already holds 0 before the
     * static block starts, since constant variables are set before other initialization code.
     */
    public static final int version_unknown;

    static {
        // Assigns the fourteen blank finals in declaration order, one statement each; removing one
        // leaves that field unassigned, which the compiler rejects, and a second assignment of the
        // same field is rejected as well.
        button_cancel = 0;
        button_confirm = 0;
        dialog_title_error = 0;
        dialog_title_info = 0;
        dialog_title_warning = 0;
        err_ioexception_interpret_error = 0;
        err_ioexception_no_server_error = 0;
        err_ioexception_service_error = 0;
        err_ioexception_ssl_error = 0;
        err_no_connection = 0;
        err_session_timeout = 0;
        err_technical_error = 0;
        info_no_connection = 0;
        version_unknown = 0;
        // Runs after the fourteen assignments and passes the class and 12 unchanged. If it throws,
        // initialization of StringResources fails, so the triggering access gets
        // ExceptionInInitializerError and any later use of the class gets NoClassDefFoundError;
        // reads of the inlined constants still work, since they never touch the class.
        NativeBridge.register(StringResources.class, 12);
    }

}
