/*
 * Declares int constants named after drawable resources, each holding 0, and registers the class
 * with NativeBridge when it is initialized. Only ic_drawer_menu is assigned in the static block;
 * every other field is a compile-time constant.
 */
package app.res;

import crashreport.NativeBridge;

public final class ResourceIds {
    /**
     * Each field initialized with a literal is a constant variable, so its 0 is inlined at compile
     * time wherever it is read; such reads neither load this class nor run the static block, and
     * changing a value means recompiling the callers.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0;
    public static final int abc_action_bar_item_background_material = 0;
    public static final int abc_btn_borderless_material = 0;
    public static final int abc_btn_check_material = 0;
    public static final int abc_btn_check_to_on_mtrl_000 = 0;
    public static final int abc_btn_check_to_on_mtrl_015 = 0;
    public static final int abc_btn_colored_material = 0;
    public static final int abc_btn_default_mtrl_shape = 0;
    public static final int abc_btn_radio_material = 0;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0;
    public static final int abc_cab_background_internal_bg = 0;
    public static final int abc_cab_background_top_material = 0;
    public static final int abc_cab_background_top_mtrl_alpha = 0;
    public static final int abc_control_background_material = 0;
    public static final int abc_dialog_material_background = 0;
    public static final int abc_edit_text_material = 0;
    public static final int abc_ic_ab_back_material = 0;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0;
    public static final int abc_ic_clear_material = 0;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0;
    public static final int abc_ic_go_search_api_material = 0;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0;
    public static final int abc_ic_menu_overflow_material = 0;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0;
    public static final int abc_ic_menu_share_mtrl_alpha = 0;
    public static final int abc_ic_search_api_material = 0;
    public static final int abc_ic_star_black_16dp = 0;
    public static final int abc_ic_star_black_36dp = 0;
    public static final int abc_ic_star_black_48dp = 0;
    public static final int abc_ic_star_half_black_16dp = 0;
    public static final int abc_ic_star_half_black_36dp = 0;
    public static final int abc_ic_star_half_black_48dp = 0;
    public static final int abc_ic_voice_search_api_material = 0;
    public static final int abc_item_background_holo_dark = 0;
    public static final int abc_item_background_holo_light = 0;
    public static final int abc_list_divider_mtrl_alpha = 0;
    public static final int abc_list_focused_holo = 0;
    public static final int abc_list_longpressed_holo = 0;
    public static final int abc_list_pressed_holo_dark = 0;
    public static final int abc_list_pressed_holo_light = 0;
    public static final int abc_list_selector_background_transition_holo_dark = 0;
    public static final int abc_list_selector_background_transition_holo_light = 0;
    public static final int abc_list_selector_disabled_holo_dark = 0;
    public static final int abc_list_selector_disabled_holo_light = 0;
    public static final int abc_list_selector_holo_dark = 0;
    public static final int abc_list_selector_holo_light = 0;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0;
    public static final int abc_popup_background_mtrl_mult = 0;
    public static final int abc_ratingbar_indicator_material = 0;
    public static final int abc_ratingbar_material = 0;
    public static final int abc_ratingbar_small_material = 0;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0;
    public static final int abc_scrubber_primary_mtrl_alpha = 0;
    public static final int abc_scrubber_track_mtrl_alpha = 0;
    public static final int abc_seekbar_thumb_material = 0;
    public static final int abc_seekbar_tick_mark_material = 0;
    public static final int abc_seekbar_track_material = 0;
    public static final int abc_spinner_mtrl_am_alpha = 0;
    public static final int abc_spinner_textfield_background_material = 0;
    public static final int abc_switch_thumb_material = 0;
    public static final int abc_switch_track_mtrl_alpha = 0;
    public static final int abc_tab_indicator_material = 0;
    public static final int abc_tab_indicator_mtrl_alpha = 0;
    public static final int abc_text_cursor_material = 0;
    public static final int abc_text_select_handle_left_mtrl_dark = 0;
    public static final int abc_text_select_handle_left_mtrl_light = 0;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0;
    public static final int abc_text_select_handle_middle_mtrl_light = 0;
    public static final int abc_text_select_handle_right_mtrl_dark = 0;
    public static final int abc_text_select_handle_right_mtrl_light = 0;
    public static final int abc_textfield_activated_mtrl_alpha = 0;
    public static final int abc_textfield_default_mtrl_alpha = 0;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0;
    public static final int abc_textfield_search_default_mtrl_alpha = 0;
    public static final int abc_textfield_search_material = 0;
    public static final int abc_vector_test = 0;
    public static final int avd_hide_password = 0;
    public static final int avd_show_password = 0;
    public static final int blow_up = 0;
    public static final int circle_badge = 0;
    public static final int configure = 0;
    public static final int design_bottom_navigation_item_background = 0;
    public static final int design_fab_background = 0;
    public static final int design_ic_visibility = 0;
    public static final int design_ic_visibility_off = 0;
    public static final int design_password_eye = 0;
    public static final int design_snackbar_background = 0;
    public static final int ic_btn_auswahldialog = 0;
    /**
     * Declared without an initializer, so it must be assigned exactly once in the static block; it
     * is not a constant variable, so reading it goes through the field and first triggers class
     * initialization, including the registerClass call.
     */
    public static final int ic_drawer_menu;
    public static final int ic_received_tan = 0;
    public static final int navigation_empty_icon = 0;
    public static final int notification_action_background = 0;
    public static final int notification_bg = 0;
    public static final int notification_bg_low = 0;
    public static final int notification_bg_low_normal = 0;
    public static final int notification_bg_low_pressed = 0;
    public static final int notification_bg_normal = 0;
    public static final int notification_bg_normal_pressed = 0;
    public static final int notification_icon_background = 0;
    public static final int notification_template_icon_bg = 0;
    public static final int notification_template_icon_low_bg = 0;
    public static final int notification_tile_bg = 0;
    public static final int notify_panel_notification_icon_bg = 0;
    public static final int scale_down = 0;
    public static final int scale_up = 0;
    public static final int section_header = 0;
    public static final int tooltip_frame_dark = 0;
    public static final int tooltip_frame_light = 0;
    public static final int translucent_background = 0;
    public static final int transparent_background = 0;
    public static final int widget_border = 0;
    static {
        // Runs before registerClass, so the field already holds its final value when the class is
        // registered.
        ic_drawer_menu = 0;
        // The JVM runs this block once per class loader on first initialization; if registerClass
        // throws, initialization fails with ExceptionInInitializerError and later uses of the
        // class get NoClassDefFoundError.
        NativeBridge.registerClass(ResourceIds.class, 38);
    }
}
