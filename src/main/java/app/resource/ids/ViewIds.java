/*
 * Declares a fixed table of public static final int identifiers, every one holding zero, that
 * other code reads by field name. Most fields have a literal initializer and are compile-time
 * constants that javac copies into each class that reads them. Seven are blank finals assigned
 * only in the static initializer, which then passes the class object and a fixed number to
 * NativeBridge.register. Because those seven are not constants, reading any of them from another
 * class makes the JVM initialize ViewIds first and so run the register call, while reading only
 * the literal-initialized fields does not.
 */
package app.resource.ids;

import crashreport.NativeBridge;

/**
 * Final and made up only of static fields, so nothing here depends on construction; the
 * compiler-supplied public no-argument constructor is the only constructor.
 */
public final class ViewIds {
    /**
     * Each field written as = 0 is baked into callers' class files at compile time, so changing
     * its value here does not reach already-compiled callers until they are rebuilt.
     */
    public static final int toolbar_below = 0;
    public static final int toolbar_overlap = 0;
    public static final int title_panel_overlap = 0;
    public static final int useLogo = 0;
    public static final int notification_background = 0;
    public static final int action_divider = 0;
    public static final int scr_scroll = 0;
    /**
     * Names in this table mix prefixes, camelCase, upper case and single words. Each is an
     * independent int field, and its exact spelling is the only key callers use, so renaming one
     * breaks every reference to it at compile time.
     */
    public static final int chronometer = 0;
    public static final int info = 0;
    public static final int text = 0;
    public static final int view_offset_helper = 0;
    public static final int dashboard = 0;
    public static final int pnl_account_space_lower = 0;
    public static final int pnl_account_space_middle = 0;
    public static final int pnl_account_space_upper = 0;
    public static final int prg_lock = 0;
    public static final int pnl_paging = 0;
    public static final int plh_page_indicator = 0;
    public static final int plh_paging_scroll_view = 0;
    public static final int pnl_section_header = 0;
    public static final int lbl_section_header = 0;
    public static final int fb_lyt_floating_action_button = 0;
    public static final int fb_lyt_content = 0;
    public static final int end_padder = 0;
    public static final int home = 0;
    public static final int fingerprint_container = 0;
    public static final int middle_relative_row = 0;
    public static final int lower_relative_row = 0;
    public static final int upper_relative_row = 0;
    public static final int parent_matrix = 0;
    public static final int lbl_key_left = 0;
    public static final int lbl_key_right = 0;
    public static final int lbl_label = 0;
    public static final int coordinator = 0;
    public static final int pnl_input = 0;
    public static final int widget_view = 0;
    public static final int img_value_row = 0;
    public static final int img_upper_row = 0;
    public static final int img_middle_row = 0;
    public static final int img_lower_row = 0;
    public static final int img_key_row = 0;
    public static final int img_delete = 0;
    public static final int img_icon = 0;
    public static final int txt_text = 0;
    public static final int lbl_empty_view = 0;
    public static final int lbl_editmode_touchinterceptor = 0;
    public static final int scrollView = 0;
    public static final int lbl_text = 0;
    public static final int lbl_special_text = 0;
    public static final int lbl_right_title_overlap = 0;
    public static final int lbl_right_title_above = 0;
    public static final int lbl_value_middle_left = 0;
    public static final int lbl_value_middle_right = 0;
    public static final int right_side = 0;
    public static final int lbl_title_overlap = 0;
    public static final int lbl_title_above = 0;
    public static final int lbl_value_lower_right = 0;
    public static final int lbl_value_lower_left = 0;
    public static final int lbl_value_upper_right = 0;
    public static final int lbl_value_upper_left = 0;
    public static final int lbl_value_right = 0;
    public static final int lbl_value_left = 0;
    public static final int lbl_value = 0;
    public static final int lbl_key = 0;
    public static final int lbl_empty_hint = 0;
    public static final int llt_section_header = 0;
    public static final int lbl_plus = 0;
    public static final int pnl_background_align = 0;
    public static final int card_view = 0;
    public static final int list_refreshable = 0;
    public static final int swipeRefreshLayout_listView = 0;
    public static final int right_icon = 0;
    public static final int icon_right = 0;
    public static final int icon_left = 0;
    public static final int icon_center = 0;
    public static final int text_right = 0;
    public static final int text_left = 0;
    public static final int notification_main_column = 0;
    public static final int notification_main_column_container = 0;
    public static final int parentPanel = 0;
    public static final int pnl_buttons = 0;
    public static final int touch_outside = 0;
    public static final int contentPanel = 0;
    public static final int topPanel = 0;
    public static final int title_template = 0;
    public static final int progress_circular = 0;
    public static final int progress_horizontal = 0;
    public static final int select_dialog_listview = 0;
    public static final int scrollIndicatorUp = 0;
    public static final int scrollIndicatorDown = 0;
    public static final int customPanel = 0;
    public static final int action_bar = 0;
    public static final int action_bar_activity_content = 0;
    public static final int action_bar_container = 0;
    public static final int action_bar_root = 0;
    public static final int action_bar_spinner = 0;
    public static final int action_bar_subtitle = 0;
    public static final int action_bar_title = 0;
    public static final int action_context_bar = 0;
    public static final int action_menu_divider = 0;
    public static final int action_menu_presenter = 0;
    public static final int action_mode_bar = 0;
    public static final int action_mode_bar_stub = 0;
    public static final int action_mode_close_button = 0;
    public static final int activity_chooser_view_content = 0;
    public static final int expanded_menu = 0;
    public static final int expand_activities_button = 0;
    public static final int image = 0;
    public static final int default_activity_button = 0;
    public static final int list_item = 0;
    public static final int pnl_lock = 0;
    public static final int radio = 0;
    public static final int checkbox = 0;
    public static final int title = 0;
    public static final int icon = 0;
    public static final int media_actions = 0;
    /**
     * action0, line1, line3 and text2 are separate fields whose digits are only part of their
     * names; no field here is computed from another.
     */
    public static final int action0 = 0;
    public static final int line1 = 0;
    public static final int line3 = 0;
    public static final int container = 0;
    public static final int pnl_space_key = 0;
    public static final int pnl_space_value = 0;
    public static final int pnl_new = 0;
    public static final int edit_query = 0;
    public static final int textSpacerNoButtons = 0;
    public static final int btn_button2 = 0;
    public static final int text2 = 0;
    public static final int buttonPanel = 0;
    public static final int message = 0;
    public static final int alertTitle = 0;
    public static final int search_badge = 0;
    public static final int search_bar = 0;
    public static final int search_button = 0;
    public static final int search_close_btn = 0;
    public static final int search_edit_frame = 0;
    public static final int search_go_btn = 0;
    public static final int search_mag_icon = 0;
    public static final int search_plate = 0;
    public static final int search_src_text = 0;
    public static final int search_voice_btn = 0;
    public static final int shortcut = 0;
    public static final int progressBar = 0;
    public static final int item_touch_helper_previous_elevation = 0;
    public static final int actions = 0;
    public static final int transition_current_scene = 0;
    public static final int transition_layout_save = 0;
    public static final int transition_position = 0;
    public static final int transition_scene_layoutid_cache = 0;
    public static final int transition_transform = 0;
    public static final int textinput_counter = 0;
    public static final int textinput_error = 0;
    public static final int tag_transition_group = 0;
    public static final int underline = 0;
    /**
     * The fields from here through vertical hold the same zero as the rest, so an equality check
     * cannot tell any two of them apart. A switch that uses two of them as case labels would not
     * compile, because both labels fold to 0.
     */
    public static final int visible = 0;
    public static final int parallax = 0;
    public static final int bottom = 0;
    public static final int up = 0;
    public static final int fill = 0;
    public static final int left = 0;
    public static final int masked = 0;
    public static final int screen = 0;
    public static final int multiply = 0;
    public static final int right = 0;
    public static final int src_over = 0;
    public static final int src_in = 0;
    public static final int src_atop = 0;
    public static final int forever = 0;
    public static final int ghost_view = 0;
    /**
     * These upper-case names are ordinary static final ints like their neighbours; Java field
     * names are case-sensitive, so each spelling is its own field.
     */
    public static final int ALT = 0;
    public static final int CTRL = 0;
    public static final int FUNCTION = 0;
    public static final int META = 0;
    public static final int SHIFT = 0;
    public static final int SYM = 0;
    public static final int action_container = 0;
    public static final int action_image = 0;
    public static final int action_text = 0;
    public static final int cancel_action = 0;
    public static final int custom = 0;
    public static final int collapseActionView = 0;
    public static final int tag_spinner_popup_position = 0;
    public static final int spacer = 0;
    public static final int blocking = 0;
    public static final int async = 0;
    public static final int withText = 0;
    public static final int tabMode = 0;
    public static final int scrollable = 0;
    public static final int fixed = 0;
    public static final int add = 0;
    public static final int mini = 0;
    public static final int icon_group = 0;
    public static final int submit_area = 0;
    public static final int end = 0;
    public static final int start = 0;
    public static final int top = 0;
    public static final int uniform = 0;
    public static final int never = 0;
    public static final int always = 0;
    public static final int ifRoom = 0;
    public static final int middle = 0;
    public static final int beginning = 0;
    public static final int none = 0;
    public static final int horizontal = 0;
    public static final int vertical = 0;
    public static final int navigation_header_container = 0;
    public static final int design_navigation_view = 0;
    public static final int design_menu_item_text = 0;
    public static final int design_menu_item_action_area_stub = 0;
    public static final int design_menu_item_action_area = 0;
    public static final int design_bottom_sheet = 0;
    /**
     * Because every field holds the same zero, ranges, orderings or offsets computed across these
     * ids all collapse to zero; for example, btn_right minus btn_left evaluates to 0 - 0 = 0.
     */
    public static final int btn_right = 0;
    public static final int btn_left = 0;
    public static final int btn_button = 0;
    public static final int btn_explode = 0;

    public static final int webView = 0;
    public static final int text_center = 0;
    public static final int switch_enable_disable_dashboard = 0;

    public static final int wrap_content = 0;
    public static final int save_non_transition_alpha = 0;

    public static final int auto = 0;
    /**
     * First of the seven blank finals in this class. With no initializer it is not a constant
     * expression, so it cannot serve as a case label, and every read loads the field at run time
     * after class initialization.
     */
    public static final int cancelButton;
    public static final int center = 0;
    public static final int decor_content_parent = 0;
    public static final int disableHome = 0;
    /**
     * fingerprint_description, fingerprint_icon, fingerprint_status and fingerprint_title are
     * blank finals, while fingerprint_divider between them is a literal constant; only the blank
     * ones need lines in the static block.
     */
    public static final int fingerprint_description;
    public static final int fingerprint_divider = 0;
    public static final int fingerprint_icon;
    public static final int fingerprint_status;
    public static final int fingerprint_title;
    public static final int homeAsUp = 0;
    public static final int italic = 0;
    public static final int largeLabel = 0;
    public static final int lbl_secondary_title_overlap = 0;
    public static final int list = 0;
    public static final int listMode = 0;
    public static final int normal = 0;
    public static final int pin = 0;
    public static final int showCustom = 0;
    public static final int showHome = 0;
    public static final int showTitle = 0;
    public static final int smallLabel = 0;
    public static final int snackbar_action = 0;
    public static final int snackbar_text = 0;
    public static final int split_action_bar = 0;
    public static final int status_bar_latest_event_content = 0;
    public static final int submenuarrow = 0;
    /**
     * switch_fingerprint and text_fingerprint_hint complete the set of seven blank finals. Any
     * further blank final added here needs a matching assignment below, or the class fails to
     * compile.
     */
    public static final int switch_fingerprint;
    public static final int tag_marquee_info = 0;
    public static final int textSpacerNoTitle = 0;
    public static final int text_fingerprint_hint;
    public static final int time = 0;
    public static final int titleDividerNoCustom = 0;
    public static final int triangle = 0;
    public static final int viewAnimator = 0;

    static {
        // Assigns each blank final exactly once. The compiler rejects the class if any is left
        // unassigned or assigned twice, and the assignments need not follow the declaration order.
        cancelButton = 0;
        fingerprint_description = 0;
        fingerprint_icon = 0;
        fingerprint_status = 0;
        fingerprint_title = 0;
        switch_fingerprint = 0;
        text_fingerprint_hint = 0;
        // Runs last during class initialization. By the time NativeBridge.register gets the class
        // object, the constant fields were set before any static code ran and the seven blank
        // finals were assigned just above, so every field is already in place. The block runs once
        // per class loader, on the first active use of ViewIds. If the call throws, that first use
        // fails with an ExceptionInInitializerError, or with the thrown Error itself, and every
        // later use of the class raises NoClassDefFoundError.
        NativeBridge.register(ViewIds.class, 4);
    }
}
