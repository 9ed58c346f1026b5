/*
 * Holds int identifiers for string resources as public static final fields. Some are constants of
 * 0 that callers inline at compile time. The other 34 are blank finals, covering the error,
 * permission, dialog and most validation-message ids, and the static initializer sets each of them
 * to 0. It then calls NativeBridge.initClass with this class and 19. Reading any blank field
 * initializes the class first, so initClass has run before such a read completes.
 */
package app.strings;

import crashreport.NativeBridge;

/**
 * The class is final and its members are static, so all of its values are fixed by class
 * initialization.
 */
public final class StringResources {
    /**
     * Constant initializer: callers compile in 0 directly, so this field's value is never read
     * from the class at run time.
     */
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
    /**
     * This is the first blank final; it and the 33 others must each be assigned exactly once in
     * the static block, or compilation fails.
     */
    public static final int button_confirm;
    public static final int common_google_play_services_enable_button = 0;
    public static final int common_google_play_services_enable_text = 0;
    public static final int common_google_play_services_enable_title = 0;
    public static final int common_google_play_services_install_button = 0;
    public static final int common_google_play_services_install_text = 0;
    public static final int common_google_play_services_install_title = 0;
    public static final int common_google_play_services_notification_channel_name = 0;
    public static final int common_google_play_services_notification_ticker = 0;
    public static final int common_google_play_services_unknown_issue = 0;
    public static final int common_google_play_services_unsupported_text = 0;
    public static final int common_google_play_services_update_button = 0;
    public static final int common_google_play_services_update_text = 0;
    public static final int common_google_play_services_update_title = 0;
    public static final int common_google_play_services_updating_text = 0;
    public static final int common_google_play_services_wear_update_text = 0;
    public static final int common_open_on_phone = 0;
    public static final int common_signin_button_text = 0;
    public static final int common_signin_button_text_long = 0;
    /**
     * From here through permission_denied_telefon every field is blank, so any read of them
     * triggers class initialization and the initClass call.
     */
    public static final int dialog_title_info;
    public static final int err_no_connection;
    public static final int err_session_timeout;
    public static final int err_technical_error;
    public static final int mission_system_feature_camera;
    public static final int mission_system_feature_camera_title;
    public static final int mission_system_feature_gps;
    public static final int mission_system_feature_gps_title;
    public static final int mission_system_feature_telefon_title;
    public static final int mission_system_telefon_gps;
    public static final int permission_denied_camera;
    public static final int permission_denied_contacts;
    public static final int permission_denied_fingerprint;
    public static final int permission_denied_location;
    public static final int permission_denied_storage;
    public static final int permission_denied_telefon;
    public static final int search_menu_title = 0;
    public static final int status_bar_notification_info_overflow = 0;
    /**
     * This field is a constant although its neighbours in the validation group are blank finals,
     * so readers get an inlined 0 and do not initialize the class.
     */
    public static final int validation_error_article_unbestimmt_genitiv = 0;
    public static final int validation_error_fragment_and;
    public static final int validation_error_fragment_greater_then;
    public static final int validation_error_fragment_greater_then_or_equal;
    public static final int validation_error_fragment_less_then;
    public static final int validation_error_fragment_less_then_or_equal;
    public static final int validation_error_invalid_format;
    public static final int validation_error_invalid_format_anonymous;
    public static final int validation_error_invalid_length;
    public static final int validation_error_invalid_length_anonymous;
    public static final int validation_error_invalid_length_range;
    public static final int validation_error_invalid_length_range_anonymous;
    public static final int validation_error_invalid_range;
    public static final int validation_error_invalid_range_anonymous;
    /**
     * The two required_selection ids are constants, while the required_value ids below are blank
     * finals. Code reading both kinds behaves differently: only the blank ones are read from the
     * class at run time.
     */
    public static final int validation_error_required_selection = 0;
    public static final int validation_error_required_selection_anonymous = 0;
    /**
     * A blank final, read from the initialized class. Turning it into a constant initializer would
     * change callers to an inlined copy.
     */
    public static final int validation_error_required_value;
    public static final int validation_error_required_value_anonymous;
    /**
     * This is another constant among blank validation fields, and it follows the same compile-time
     * inlining as the other constants.
     */
    public static final int validation_error_suffix_genitiv = 0;
    public static final int validation_error_too_short;
    /**
     * This is the last of the 34 blank finals; each of them has a matching assignment in the
     * static block below.
     */
    public static final int validation_error_too_short_anonymous;

    static {
        // These 34 assignments run in text order on first initialization and must stay in step
        // with the blank field list. Adding a blank field without a line here, or assigning one
        // twice, is a compile error.
        button_confirm = 0;
        dialog_title_info = 0;
        err_no_connection = 0;
        err_session_timeout = 0;
        err_technical_error = 0;
        mission_system_feature_camera = 0;
        mission_system_feature_camera_title = 0;
        mission_system_feature_gps = 0;
        mission_system_feature_gps_title = 0;
        mission_system_feature_telefon_title = 0;
        mission_system_telefon_gps = 0;
        permission_denied_camera = 0;
        permission_denied_contacts = 0;
        permission_denied_fingerprint = 0;
        permission_denied_location = 0;
        permission_denied_storage = 0;
        permission_denied_telefon = 0;
        validation_error_fragment_and = 0;
        validation_error_fragment_greater_then = 0;
        validation_error_fragment_greater_then_or_equal = 0;
        validation_error_fragment_less_then = 0;
        validation_error_fragment_less_then_or_equal = 0;
        validation_error_invalid_format = 0;
        validation_error_invalid_format_anonymous = 0;
        validation_error_invalid_length = 0;
        validation_error_invalid_length_anonymous = 0;
        validation_error_invalid_length_range = 0;
        validation_error_invalid_length_range_anonymous = 0;
        validation_error_invalid_range = 0;
        validation_error_invalid_range_anonymous = 0;
        validation_error_required_value = 0;
        validation_error_required_value_anonymous = 0;
        validation_error_too_short = 0;
        validation_error_too_short_anonymous = 0;
        // This runs once per class loader after every blank field is set, passing the class object
        // and 19. If it throws, the class fails to initialize, and each later read of a blank
        // field throws NoClassDefFoundError.
        NativeBridge.initClass(StringResources.class, 19);
    }
}
