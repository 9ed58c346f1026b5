/*
 * Declares seven int fields, all 0, and links the class to NativeBridge with the number 108 on
 * initialization. As in ColorIds, only reads of the two blank finals, which the static block
 * assigns, make a read initialize the class.
 */
package app.res.ids;

import crashreport.NativeBridge;

public final class ResourceFlags {
  public static final int abc_action_bar_embed_tabs = 0;

  public static final int abc_allow_stacked_button_bar = 0;

  public static final int abc_config_actionMenuItemAllCaps = 0;

  public static final int default_circle_indicator_centered;

  public static final int default_circle_indicator_snap;

  public static final int default_title_indicator_selected_bold = 0;

  public static final int mtrl_btn_textappearance_all_caps = 0;

  static {
    default_circle_indicator_centered = 0;
    default_circle_indicator_snap = 0;
    // Hands this class to the native bridge on first load
    NativeBridge.register(ResourceFlags.class, 108);
  }
}
