/*
 * Declares int identifiers for named colors, every one holding 0, and links the class to
 * NativeBridge with the number 15 when the class is initialized. Most fields have a literal
 * initializer, which makes them constant variables whose 0 is copied into each reading class at
 * compile time, so reading them never loads this class. Five fields are blank finals that the
 * static block assigns. Reading one of those from another class, or any other initialization
 * trigger, runs that block. The block assigns the five before it makes the register call.
 */
package app.res.ids;

import crashreport.NativeBridge;

/**
 * Holds only static final ints and one static initializer. Because the class is final it cannot be
 * subclassed, and because it declares no constructor Java supplies a public no-argument one, whose
 * use would also initialize the class and run the register call.
 */
public final class ColorIds {
  /**
   * A field initialized with the literal 0 is a constant variable, so javac writes 0 straight into
   * each class that reads it. Such a read leaves ColorIds uninitialized, and the register call
   * does not run. A later change to this value reaches a reading class only when that class is
   * recompiled. The same holds for every field below whose declaration ends in = 0.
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

  public static final int checkbox_themeable_attribute_color = 0;

  /**
   * Constant variables with equal values cannot share one switch: case colorAccent and case
   * colorPrimary together are rejected as duplicate labels, since both are 0 at compile time.
   */
  public static final int colorAccent = 0;

  public static final int colorPrimary = 0;

  public static final int colorPrimaryDark = 0;

  public static final int dashboard_background = 0;

  /**
   * This is a blank final with no initializer, so it is not a constant variable. A read from
   * another class compiles to a real field access, and the first such read runs the whole static
   * block, register call included, before it returns 0. The static block must assign the field
   * exactly once or compilation fails.
   */
  public static final int default_circle_indicator_fill_color;

  /**
   * Same blank-final pattern as the fill color above, and it is assigned second in the static
   * block.
   */
  public static final int default_circle_indicator_page_color;

  /**
   * This is the third blank final in this group. Reading any one of them initializes the whole
   * class, so the other blank finals are assigned by the time the read returns.
   */
  public static final int default_circle_indicator_stroke_color;

  /**
   * Constant variables resume here: reads of this field are inlined and do not initialize the
   * class, unlike the three fields just above.
   */
  public static final int default_title_indicator_footer_color = 0;

  public static final int default_title_indicator_selected_color = 0;

  public static final int default_title_indicator_text_color = 0;

  public static final int design_bottom_navigation_shadow_color = 0;

  public static final int design_box_stroke_color = 0;

  public static final int design_dark_default_color_background = 0;

  public static final int design_dark_default_color_error = 0;

  public static final int design_dark_default_color_on_background = 0;

  public static final int design_dark_default_color_on_error = 0;

  public static final int design_dark_default_color_on_primary = 0;

  public static final int design_dark_default_color_on_secondary = 0;

  public static final int design_dark_default_color_on_surface = 0;

  public static final int design_dark_default_color_primary = 0;

  public static final int design_dark_default_color_primary_dark = 0;

  public static final int design_dark_default_color_primary_variant = 0;

  public static final int design_dark_default_color_secondary = 0;

  public static final int design_dark_default_color_secondary_variant = 0;

  public static final int design_dark_default_color_surface = 0;

  public static final int design_default_color_background = 0;

  public static final int design_default_color_error = 0;

  public static final int design_default_color_on_background = 0;

  public static final int design_default_color_on_error = 0;

  public static final int design_default_color_on_primary = 0;

  public static final int design_default_color_on_secondary = 0;

  public static final int design_default_color_on_surface = 0;

  public static final int design_default_color_primary = 0;

  public static final int design_default_color_primary_dark = 0;

  public static final int design_default_color_primary_variant = 0;

  public static final int design_default_color_secondary = 0;

  public static final int design_default_color_secondary_variant = 0;

  public static final int design_default_color_surface = 0;

  public static final int design_error = 0;

  public static final int design_fab_shadow_end_color = 0;

  public static final int design_fab_shadow_mid_color = 0;

  public static final int design_fab_shadow_start_color = 0;

  public static final int design_fab_stroke_end_inner_color = 0;

  public static final int design_fab_stroke_end_outer_color = 0;

  public static final int design_fab_stroke_top_inner_color = 0;

  public static final int design_fab_stroke_top_outer_color = 0;

  public static final int design_icon_tint = 0;

  public static final int design_snackbar_background_color = 0;

  public static final int dim_foreground_disabled_material_dark = 0;

  public static final int dim_foreground_disabled_material_light = 0;

  public static final int dim_foreground_material_dark = 0;

  public static final int dim_foreground_material_light = 0;

  public static final int edit_text_uneditable = 0;

  public static final int error_color_material_dark = 0;

  public static final int error_color_material_light = 0;

  public static final int fingerprint_error_color = 0;

  public static final int fingerprint_hint_color = 0;

  public static final int fingerprint_success_color = 0;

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

  public static final int material_on_background_disabled = 0;

  public static final int material_on_background_emphasis_high_type = 0;

  public static final int material_on_background_emphasis_medium = 0;

  public static final int material_on_primary_disabled = 0;

  public static final int material_on_primary_emphasis_high_type = 0;

  public static final int material_on_primary_emphasis_medium = 0;

  public static final int material_on_surface_disabled = 0;

  public static final int material_on_surface_emphasis_high_type = 0;

  public static final int material_on_surface_emphasis_medium = 0;

  public static final int mtrl_bottom_nav_colored_item_tint = 0;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0;

  public static final int mtrl_bottom_nav_item_tint = 0;

  public static final int mtrl_bottom_nav_ripple_color = 0;

  public static final int mtrl_btn_bg_color_selector = 0;

  public static final int mtrl_btn_ripple_color = 0;

  public static final int mtrl_btn_stroke_color_selector = 0;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0;

  public static final int mtrl_btn_text_btn_ripple_color = 0;

  public static final int mtrl_btn_text_color_disabled = 0;

  public static final int mtrl_btn_text_color_selector = 0;

  public static final int mtrl_btn_transparent_bg_color = 0;

  public static final int mtrl_calendar_item_stroke_color = 0;

  public static final int mtrl_calendar_selected_range = 0;

  public static final int mtrl_card_view_foreground = 0;

  public static final int mtrl_card_view_ripple = 0;

  public static final int mtrl_chip_background_color = 0;

  public static final int mtrl_chip_close_icon_tint = 0;

  public static final int mtrl_chip_ripple_color = 0;

  public static final int mtrl_chip_surface_color = 0;

  public static final int mtrl_chip_text_color = 0;

  public static final int mtrl_choice_chip_background_color = 0;

  public static final int mtrl_choice_chip_ripple_color = 0;

  public static final int mtrl_choice_chip_text_color = 0;

  public static final int mtrl_error = 0;

  public static final int mtrl_extended_fab_bg_color_selector = 0;

  public static final int mtrl_extended_fab_ripple_color = 0;

  public static final int mtrl_extended_fab_text_color_selector = 0;

  public static final int mtrl_fab_ripple_color = 0;

  public static final int mtrl_filled_background_color = 0;

  public static final int mtrl_filled_icon_tint = 0;

  public static final int mtrl_filled_stroke_color = 0;

  public static final int mtrl_indicator_text_color = 0;

  public static final int mtrl_navigation_item_background_color = 0;

  public static final int mtrl_navigation_item_icon_tint = 0;

  public static final int mtrl_navigation_item_text_color = 0;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0;

  public static final int mtrl_outlined_icon_tint = 0;

  public static final int mtrl_outlined_stroke_color = 0;

  public static final int mtrl_popupmenu_overlay_color = 0;

  public static final int mtrl_scrim_color = 0;

  public static final int mtrl_tabs_colored_ripple_color = 0;

  public static final int mtrl_tabs_icon_color_selector = 0;

  public static final int mtrl_tabs_icon_color_selector_colored = 0;

  public static final int mtrl_tabs_legacy_text_color_selector = 0;

  public static final int mtrl_tabs_ripple_color = 0;

  public static final int mtrl_text_btn_text_color_selector = 0;

  public static final int mtrl_textinput_default_box_stroke_color = 0;

  public static final int mtrl_textinput_disabled_color = 0;

  public static final int mtrl_textinput_filled_box_default_background_color = 0;

  public static final int mtrl_textinput_focused_box_stroke_color = 0;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0;

  public static final int notification_action_color_filter = 0;

  public static final int notification_icon_bg_color = 0;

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

  /**
   * Another blank final placed among the constants, so a read of section_header from elsewhere can
   * trigger the static block. It is not a constant expression, so it cannot be a switch case label
   * or an annotation element value.
   */
  public static final int section_header;

  public static final int six_values_cell_outer_text = 0;

  public static final int switch_thumb_disabled_material_dark = 0;

  public static final int switch_thumb_disabled_material_light = 0;

  public static final int switch_thumb_material_dark = 0;

  public static final int switch_thumb_material_light = 0;

  public static final int switch_thumb_normal_material_dark = 0;

  public static final int switch_thumb_normal_material_light = 0;

  public static final int test_mtrl_calendar_day = 0;

  public static final int test_mtrl_calendar_day_selected = 0;

  public static final int tooltip_background_dark = 0;

  public static final int tooltip_background_light = 0;

  /**
   * Blank final like section_header. Inside this class, a read of transparent by simple name
   * before the static block assigns it is rejected by the definite-assignment rules.
   */
  public static final int transparent;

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
   * Last declared field. A field added after it with = 0 behaves like the constants above, while
   * one added without an initializer must also get an assignment in the static block.
   */
  public static final int window_background_light_solid = 0;

  static {
    // Constant variables are set before any static initializer code runs, so when this block
    // starts every literal-zero field already holds 0. The five blank finals still hold the
    // default 0 and are assigned here in declaration order.
    default_circle_indicator_fill_color = 0;
    // Each assignment here is the only one its field may receive; a second assignment to the same
    // field anywhere fails compilation.
    default_circle_indicator_page_color = 0;
    default_circle_indicator_stroke_color = 0;
    section_header = 0;
    // Assigning the last blank final before the register call means every field is definitely
    // assigned whatever that call does. If register throws, initialization fails with
    // ExceptionInInitializerError, and later uses of the class throw NoClassDefFoundError instead
    // of retrying the block.
    transparent = 0;
    // Hands this class to the native bridge on first load
    NativeBridge.register(ColorIds.class, 15);
  }
}
