/*
 * Holds int identifiers for color resources as public static final fields, for other code to pass
 * wherever a color id is expected. Most fields have a constant initializer of 0. The three
 * fingerprint fields are left blank and are given 0 in the static initializer, which then calls
 * NativeBridge.initClass with this class and the number 29. The two forms behave differently for
 * readers: constant fields are compiled into the reading code, while the blank ones are read from
 * this class at run time and make it initialize first.
 */
package app.resource.ids;

import crashreport.NativeBridge;

/**
 * Being final, the class cannot be subclassed, so no subclass can declare fields that hide these
 * names.
 */
public final class ColorResources {
    /**
     * This initializer is a constant expression, so the field is a constant variable. javac copies
     * 0 into each class that reads it, and such a read never loads or initializes ColorResources.
     * A changed value reaches callers only when they are recompiled, and nothing the static block
     * does can change what they see.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0;
    public static final int abc_background_cache_hint_selector_material_light = 0;
    public static final int abc_btn_colored_borderless_text_material = 0;
    public static final int abc_btn_colored_text_material = 0;
    public static final int abc_color_highlight_material = 0;
    public static final int abc_hint_foreground_material_dark = 0;
    public static final int abc_hint_foreground_material_light = 0;
    public static final int abc_input_method_navigation_guard = 0;
    public static final int abc_primary_text_disable_only_material_dark = 0;
    public static final int abc_primary_text_disable_only_material_light = 0;
    public static final int abc_primary_text_material_dark = 0;
    public static final int abc_primary_text_material_light = 0;
    public static final int abc_search_url_text = 0;
    public static final int abc_search_url_text_normal = 0;
    public static final int abc_search_url_text_pressed = 0;
    public static final int abc_search_url_text_selected = 0;
    public static final int abc_secondary_text_material_dark = 0;
    public static final int abc_secondary_text_material_light = 0;
    public static final int abc_tint_btn_checkable = 0;
    public static final int abc_tint_default = 0;
    public static final int abc_tint_edittext = 0;
    public static final int abc_tint_seek_thumb = 0;
    public static final int abc_tint_spinner = 0;
    public static final int abc_tint_switch_track = 0;
    public static final int accent_material_dark = 0;
    public static final int accent_material_light = 0;
    public static final int background_floating_material_dark = 0;
    public static final int background_floating_material_light = 0;
    public static final int background_invalid = 0;
    public static final int background_material_dark = 0;
    public static final int background_material_light = 0;
    public static final int bright_foreground_disabled_material_dark = 0;
    public static final int bright_foreground_disabled_material_light = 0;
    public static final int bright_foreground_inverse_material_dark = 0;
    public static final int bright_foreground_inverse_material_light = 0;
    public static final int bright_foreground_material_dark = 0;
    public static final int bright_foreground_material_light = 0;
    public static final int button_bar_backround_color = 0;
    public static final int button_bar_text_color = 0;
    public static final int button_material_dark = 0;
    public static final int button_material_light = 0;
    public static final int cardview_dark_background = 0;
    public static final int cardview_light_background = 0;
    public static final int cardview_shadow_end_color = 0;
    public static final int cardview_shadow_start_color = 0;
    /**
     * Field names are the only key callers have, so renaming any field here, even the mixed-case
     * ones, breaks every reference to it at compile time.
     */
    public static final int colorAccent = 0;
    public static final int colorPrimary = 0;
    public static final int colorPrimaryDark = 0;
    public static final int dashboard_background = 0;
    public static final int default_circle_indicator_fill_color = 0;
    public static final int default_circle_indicator_page_color = 0;
    public static final int default_circle_indicator_stroke_color = 0;
    public static final int default_title_indicator_footer_color = 0;
    public static final int default_title_indicator_selected_color = 0;
    public static final int default_title_indicator_text_color = 0;
    public static final int design_bottom_navigation_shadow_color = 0;
    public static final int design_error = 0;
    public static final int design_fab_shadow_end_color = 0;
    public static final int design_fab_shadow_mid_color = 0;
    public static final int design_fab_shadow_start_color = 0;
    public static final int design_fab_stroke_end_inner_color = 0;
    public static final int design_fab_stroke_end_outer_color = 0;
    public static final int design_fab_stroke_top_inner_color = 0;
    public static final int design_fab_stroke_top_outer_color = 0;
    public static final int design_snackbar_background_color = 0;
    public static final int dim_foreground_disabled_material_dark = 0;
    public static final int dim_foreground_disabled_material_light = 0;
    public static final int dim_foreground_material_dark = 0;
    public static final int dim_foreground_material_light = 0;
    public static final int edit_text_uneditable = 0;
    /**
     * With no initializer, this is a blank final and not a constant variable. Every read goes
     * through ColorResources at run time and first triggers its class initialization, including
     * the initClass call. The static block must assign it exactly once, or the class does not
     * compile.
     */
    public static final int fingerprint_error_color;
    /**
     * Same blank-final form as the field above: readers get the value held by the initialized
     * class, not a copy made when they were compiled.
     */
    public static final int fingerprint_hint_color;
    public static final int fingerprint_success_color;
    public static final int foreground_material_dark = 0;
    public static final int foreground_material_light = 0;
    public static final int highlighted_text_material_dark = 0;
    public static final int highlighted_text_material_light = 0;
    public static final int key_value_cell_key_text = 0;
    public static final int material_blue_grey_800 = 0;
    public static final int material_blue_grey_900 = 0;
    public static final int material_blue_grey_950 = 0;
    public static final int material_deep_teal_200 = 0;
    public static final int material_deep_teal_500 = 0;
    public static final int material_grey_100 = 0;
    public static final int material_grey_300 = 0;
    public static final int material_grey_50 = 0;
    public static final int material_grey_600 = 0;
    public static final int material_grey_800 = 0;
    public static final int material_grey_850 = 0;
    public static final int material_grey_900 = 0;
    public static final int notification_action_color_filter = 0;
    public static final int notification_icon_bg_color = 0;
    public static final int notification_material_background_media_default_color = 0;
    public static final int page_indicator_default = 0;
    public static final int primary_dark_material_dark = 0;
    public static final int primary_dark_material_light = 0;
    public static final int primary_material_dark = 0;
    public static final int primary_material_light = 0;
    public static final int primary_text_default_material_dark = 0;
    public static final int primary_text_default_material_light = 0;
    public static final int primary_text_disabled_material_dark = 0;
    public static final int primary_text_disabled_material_light = 0;
    public static final int ripple_material_dark = 0;
    public static final int ripple_material_light = 0;
    public static final int secondary_text_default_material_dark = 0;
    public static final int secondary_text_default_material_light = 0;
    public static final int secondary_text_disabled_material_dark = 0;
    public static final int secondary_text_disabled_material_light = 0;
    public static final int section_header = 0;
    public static final int six_values_cell_outer_text = 0;
    public static final int switch_thumb_disabled_material_dark = 0;
    public static final int switch_thumb_disabled_material_light = 0;
    public static final int switch_thumb_material_dark = 0;
    public static final int switch_thumb_material_light = 0;
    public static final int switch_thumb_normal_material_dark = 0;
    public static final int switch_thumb_normal_material_light = 0;
    public static final int tooltip_background_dark = 0;
    public static final int tooltip_background_light = 0;
    /**
     * Like every constant here, this already holds 0 before the static block starts, because the
     * JVM sets static finals with constant values ahead of running initializers in text order.
     */
    public static final int transparent = 0;
    public static final int vpi__background_holo_dark = 0;
    public static final int vpi__background_holo_light = 0;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0;
    public static final int vpi__bright_foreground_disabled_holo_light = 0;
    public static final int vpi__bright_foreground_holo_dark = 0;
    public static final int vpi__bright_foreground_holo_light = 0;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0;
    public static final int vpi__bright_foreground_inverse_holo_light = 0;
    public static final int vr_cell_secondary_color = 0;
    public static final int widget_lock_background = 0;
    /**
     * Other classes may declare fields with the same names, such as section_header; they are
     * separate values reached through their own class name.
     */
    public static final int window_background_light_solid = 0;
    
    static {
        // These three assignments run in text order on first initialization, before initClass is
        // reached. So initClass is called while every field of the class already holds 0.
        fingerprint_error_color = 0;
        fingerprint_hint_color = 0;
        fingerprint_success_color = 0;
        // This runs once per class loader, as the last step of initializing ColorResources, and
        // receives the class object and 29. If it throws, initialization fails with
        // ExceptionInInitializerError, and each later use of the class, including any read of the
        // three blank fields, throws NoClassDefFoundError.
        NativeBridge.initClass(ColorResources.class, 29);
    }
}
