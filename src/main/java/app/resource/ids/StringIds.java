/*
 * Declares a fixed table of public static final int identifiers, each holding zero, that other
 * code reads by field name. Most fields have a literal initializer and are compile-time constants
 * that javac copies into every class that reads them. Three are blank finals assigned only in the
 * static initializer, which then passes the class object and a fixed number to
 * NativeBridge.register. Reading one of those three from another class forces StringIds to
 * initialize and so runs that call, while reading only the literal-initialized fields does not.
 */
package app.resource.ids;

import crashreport.NativeBridge;

/**
 * Holds only static fields and declares no constructor, so the compiler adds a public no-argument
 * one; an instance created through it has no state of its own.
 */
public final class StringIds {
    /**
     * A field written as = 0 is a constant variable: javac stores 0 directly in each caller's
     * class file, so a value edited here reaches existing callers only once they are recompiled.
     */
    public static final int abc_searchview_description_search = 0;
    public static final int abc_activitychooserview_choose_application = 0;
    public static final int abc_activity_chooser_view_see_all = 0;
    public static final int abc_shareactionprovider_share_with_application = 0;
    public static final int abc_shareactionprovider_share_with = 0;
    public static final int abc_searchview_description_clear = 0;
    public static final int abc_searchview_description_submit = 0;
    public static final int abc_search_hint = 0;
    public static final int abc_action_mode_done = 0;
    public static final int abc_action_menu_overflow_description = 0;
    public static final int abc_toolbar_collapse_description = 0;
    public static final int abc_searchview_description_query = 0;
    public static final int abc_searchview_description_voice = 0;
    public static final int abc_capital_off = 0;
    public static final int abc_capital_on = 0;
    public static final int character_counter_pattern = 0;
    public static final int password_toggle_content_description = 0;
    public static final int path_password_eye = 0;
    public static final int path_password_strike_through = 0;
    public static final int appbar_scrolling_view_behavior = 0;
    /**
     * Every id in this table is 0, so comparing any two of them yields equal. One switch that uses
     * two of them as case labels fails to compile, because both labels fold to the same value.
     */
    public static final int err_no_connection = 0;
    public static final int info_no_connection = 0;
    public static final int err_ioexception_service_error = 0;
    public static final int err_technical_error = 0;
    public static final int err_ioexception_interpret_error = 0;
    public static final int err_ioexception_ssl_error = 0;
    public static final int err_ioexception_no_server_error = 0;
    public static final int err_session_timeout = 0;
    public static final int dialog_title_logoff = 0;
    public static final int dialog_title_warning = 0;
    public static final int question_confirm_logoff = 0;
    public static final int dialog_title_info = 0;
    public static final int dialog_title_error = 0;
    public static final int button_confirm = 0;
    public static final int button_cancel = 0;
    public static final int button_yes = 0;
    public static final int button_no = 0;
    /**
     * A blank final: with no initializer it is not a constant expression, so it cannot be a case
     * label, each read goes through the field at run time, and the static block must assign it
     * exactly once.
     */
    public static final int button_zurueck;
    public static final int status_bar_notification_info_overflow = 0;
    public static final int button_fertig = 0;
    public static final int fixlevel = 0;
    public static final int version = 0;
    public static final int no_selection_enum = 0;
    /**
     * Declaration order carries no meaning for callers, since each field is reached by its name
     * alone; moving or regrouping declarations changes no value.
     */
    public static final int validation_error_required_value = 0;
    public static final int validation_error_too_short = 0;
    public static final int validation_error_invalid_length = 0;
    public static final int validation_error_invalid_length_range = 0;
    public static final int hello = 0;
    public static final int validation_error_invalid_range = 0;
    public static final int validation_error_invalid_format = 0;
    public static final int validation_error_required_selection = 0;
    public static final int validation_error_required_value_anonymous = 0;
    public static final int validation_error_article_unbestimmt_genitiv = 0;
    public static final int validation_error_suffix_genitiv = 0;
    public static final int delete_widget_title = 0;
    public static final int delete_widget_message = 0;
    public static final int delete_widget_do_it = 0;
    public static final int pdf_url = 0;
    public static final int mission_system_feature_camera = 0;
    public static final int mission_system_feature_gps = 0;
    public static final int bottom_sheet_behavior = 0;
    public static final int img_description = 0;
    public static final int mission_system_telefon_gps = 0;
    public static final int err_enum_value = 0;
    public static final int progress_enums = 0;
    public static final int button_logoff = 0;
    public static final int prompt_enum_selection = 0;
    public static final int dashboard_usage = 0;
    public static final int fingerprint_sensor = 0;
    public static final int settings_fingerprint_title = 0;
    public static final int fingerprint_installation_title = 0;
    public static final int permission_hint_title = 0;
    public static final int mission_system_feature_camera_title = 0;
    public static final int mission_system_feature_gps_title = 0;
    public static final int mission_system_feature_telefon_title = 0;
    public static final int button_details_done = 0;
    public static final int settings_fingerprint_switch = 0;

    public static final int hint_autofill = 0;
    public static final int permission_denied_storage = 0;
    public static final int permission_denied_location = 0;
    public static final int permission_denied_telefon = 0;
    public static final int permission_denied_fingerprint = 0;
    public static final int fingerprint_installation_hint = 0;
    public static final int fingerprint_installation_button = 0;
    public static final int fingerprint_logon_title = 0;
    public static final int fingerprint_logon_button = 0;
    public static final int fingerprint_dialog_login_title = 0;
    public static final int fingerprint_dialog_cancel_button = 0;
    public static final int fingerprint_dialog_touch_description = 0;
    /**
     * Two more blank finals. The static block assigns them in the reverse of this order, which is
     * allowed because the compiler only requires one definite assignment before static
     * initialization ends.
     */
    public static final int fingerprint_not_accepted;
    public static final int fingerprint_installation_success;
    public static final int fingerprint_logon_hint = 0;
    public static final int fingerprint_logon_success = 0;
    public static final int permission_denied_contacts = 0;
    public static final int permission_denied_camera = 0;
    public static final int version_unknown = 0;
    public static final int app_name = 0;

    public static final int abc_action_bar_home_description = 0;
    public static final int abc_action_bar_up_description = 0;
    public static final int path_password_eye_mask_strike_through = 0;
    public static final int path_password_eye_mask_visible = 0;
    public static final int search_menu_title = 0;
    public static final int validation_error_fragment_and = 0;
    public static final int validation_error_fragment_greater_then = 0;
    public static final int validation_error_fragment_greater_then_or_equal = 0;
    public static final int validation_error_fragment_less_then = 0;
    public static final int validation_error_fragment_less_then_or_equal = 0;
    /**
     * Fields ending in _anonymous are separate fields from their namesakes above, not derived from
     * them; each carries its own zero.
     */
    public static final int validation_error_invalid_format_anonymous = 0;
    public static final int validation_error_invalid_length_anonymous = 0;
    public static final int validation_error_invalid_length_range_anonymous = 0;
    public static final int validation_error_invalid_range_anonymous = 0;
    public static final int validation_error_required_selection_anonymous = 0;
    public static final int validation_error_too_short_anonymous = 0;

    static {
        // Removing any of these three assignments, or adding a second one for the same field,
        // makes the class fail to compile under Java's definite-assignment rules for static blank
        // finals.
        button_zurueck = 0;
        fingerprint_installation_success = 0;
        fingerprint_not_accepted = 0;
        // Placed after the assignments so that when NativeBridge.register receives the class
        // object, every field already holds its final value; the constant fields are set before
        // any static code runs.
        NativeBridge.register(StringIds.class, 35);
    }
}
