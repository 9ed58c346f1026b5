/*
 * Holds int identifiers as public static final fields, each holding 0, for code elsewhere to read
 * by name; the class has no methods. Most fields are compile-time constants, so javac copies their
 * 0 into each reader's bytecode, and such reads never load or initialize this class. Eleven fields
 * are blank finals set in the static initializer instead; they are not constant variables, so
 * reading any of them from other code forces class initialization. That initialization assigns the
 * eleven fields first and then makes one call to NativeBridge.register with this class and the
 * number 17, at most once, on the first such read or on explicit or reflective initialization.
 */
package app.res.ids;

import crashreport.NativeBridge;

/**
 * Declared final so no subclass can exist; every member is static, so instances would carry no
 * state and all use goes through the class name.
 */
public final class IdResources {
    /**
     * Fields follow ASCII order of their names: the upper-case names BOTTOM_END to TOP_START come
     * before every lower-case name because 'B' and 'T' sort below 'a', so a new field keeps this
     * order only if it is placed by the same rule.
     */
    public static final int BOTTOM_END = 0;
    public static final int BOTTOM_START = 0;
    public static final int TOP_END = 0;
    public static final int TOP_START = 0;
    /**
     * Every initializer here is the literal 0, so all these names share one value: an equality
     * test cannot tell two of them apart, and the compiler rejects two of them used as case labels
     * in one switch as duplicate labels.
     */
    public static final int accessibility_action_clickable_span = 0;
    /**
     * The 32 numbered fields run from 0 to 31 but sort as text, character by character: _1 is
     * followed by _10 through _19, then _2, _20 through _29, then _3, _30 and _31, and _4 to _9
     * come last, so finding suffix n means following that character order rather than the numeric
     * one.
     */
    public static final int accessibility_custom_action_0 = 0;
    public static final int accessibility_custom_action_1 = 0;
    public static final int accessibility_custom_action_10 = 0;
    public static final int accessibility_custom_action_11 = 0;
    public static final int accessibility_custom_action_12 = 0;
    public static final int accessibility_custom_action_13 = 0;
    public static final int accessibility_custom_action_14 = 0;
    public static final int accessibility_custom_action_15 = 0;
    public static final int accessibility_custom_action_16 = 0;
    public static final int accessibility_custom_action_17 = 0;
    public static final int accessibility_custom_action_18 = 0;
    public static final int accessibility_custom_action_19 = 0;
    public static final int accessibility_custom_action_2 = 0;
    public static final int accessibility_custom_action_20 = 0;
    public static final int accessibility_custom_action_21 = 0;
    public static final int accessibility_custom_action_22 = 0;
    public static final int accessibility_custom_action_23 = 0;
    public static final int accessibility_custom_action_24 = 0;
    public static final int accessibility_custom_action_25 = 0;
    public static final int accessibility_custom_action_26 = 0;
    public static final int accessibility_custom_action_27 = 0;
    public static final int accessibility_custom_action_28 = 0;
    public static final int accessibility_custom_action_29 = 0;
    public static final int accessibility_custom_action_3 = 0;
    public static final int accessibility_custom_action_30 = 0;
    public static final int accessibility_custom_action_31 = 0;
    public static final int accessibility_custom_action_4 = 0;
    public static final int accessibility_custom_action_5 = 0;
    public static final int accessibility_custom_action_6 = 0;
    public static final int accessibility_custom_action_7 = 0;
    public static final int accessibility_custom_action_8 = 0;
    public static final int accessibility_custom_action_9 = 0;
    public static final int action_bar = 0;
    public static final int action_bar_activity_content = 0;
    public static final int action_bar_container = 0;
    public static final int action_bar_root = 0;
    public static final int action_bar_spinner = 0;
    public static final int action_bar_subtitle = 0;
    public static final int action_bar_title = 0;
    public static final int action_container = 0;
    public static final int action_context_bar = 0;
    public static final int action_divider = 0;
    public static final int action_image = 0;
    public static final int action_menu_divider = 0;
    public static final int action_menu_presenter = 0;
    public static final int action_mode_bar = 0;
    public static final int action_mode_bar_stub = 0;
    public static final int action_mode_close_button = 0;
    public static final int action_text = 0;
    public static final int actions = 0;
    public static final int activity_chooser_view_content = 0;
    public static final int add = 0;
    public static final int alertTitle = 0;
    public static final int async = 0;
    public static final int auto = 0;
    public static final int blocking = 0;
    public static final int bottom = 0;
    /**
     * btn_button and btn_button2 carry an initializer and are constant variables, unlike
     * btn_explode just below; a caller reading them gets 0 compiled in, so changing their values
     * here reaches callers only once those callers are recompiled too.
     */
    public static final int btn_button = 0;
    public static final int btn_button2 = 0;
    /**
     * No initializer: btn_explode, like the ten other blank finals in this class, is assigned only
     * in the static block, and Java requires each such field to be assigned exactly once there or
     * compilation fails. Because it is not a constant variable, a read such as
     * IdResources.btn_explode in other code triggers initialization of this class, which runs the
     * register call.
     */
    public static final int btn_explode;
    public static final int btn_left;
    public static final int btn_right;
    public static final int buttonPanel = 0;
    public static final int cancel_button = 0;
    public static final int card_view = 0;
    public static final int center = 0;
    public static final int checkbox = 0;
    public static final int checked = 0;
    public static final int chip = 0;
    public static final int chip_group = 0;
    public static final int chronometer = 0;
    public static final int clear_text = 0;
    public static final int confirm_button = 0;
    public static final int container = 0;
    public static final int content = 0;
    public static final int contentPanel = 0;
    public static final int coordinator = 0;
    public static final int custom = 0;
    public static final int customPanel = 0;
    public static final int cut = 0;
    public static final int dashboard = 0;
    public static final int date_picker_actions = 0;
    public static final int decor_content_parent = 0;
    public static final int default_activity_button = 0;
    public static final int design_bottom_sheet = 0;
    public static final int design_menu_item_action_area = 0;
    public static final int design_menu_item_action_area_stub = 0;
    public static final int design_menu_item_text = 0;
    public static final int design_navigation_view = 0;
    public static final int dialog_button = 0;
    public static final int dropdown_menu = 0;
    public static final int edit_query = 0;
    public static final int end = 0;
    public static final int expand_activities_button = 0;
    public static final int expanded_menu = 0;
    public static final int fade = 0;
    public static final int fb_lyt_content = 0;
    public static final int fb_lyt_floating_action_button = 0;
    public static final int fill = 0;
    public static final int filled = 0;
    public static final int filter_chip = 0;
    public static final int fixed = 0;
    public static final int forever = 0;
    public static final int ghost_view = 0;
    public static final int ghost_view_holder = 0;
    public static final int group_divider = 0;
    public static final int home = 0;
    public static final int horizontal = 0;
    public static final int icon = 0;
    public static final int icon_center = 0;
    public static final int icon_group = 0;
    public static final int icon_left = 0;
    public static final int icon_right = 0;
    public static final int image = 0;
    public static final int img_delete = 0;
    public static final int img_icon = 0;
    public static final int img_key_row = 0;
    public static final int img_lower_row = 0;
    public static final int img_middle_row = 0;
    public static final int img_upper_row = 0;
    public static final int img_value_row = 0;
    public static final int info = 0;
    public static final int italic = 0;
    public static final int item_touch_helper_previous_elevation = 0;
    public static final int labeled = 0;
    public static final int largeLabel = 0;
    public static final int lbl_editmode_touchinterceptor = 0;
    public static final int lbl_empty_hint = 0;
    public static final int lbl_empty_view = 0;
    public static final int lbl_key = 0;
    /**
     * lbl_key_left and lbl_key_right break the run of initialized lbl_ fields. Adding '= 0' here
     * would turn them into constant variables, would also require deleting their assignments in
     * the static block because a final field cannot be assigned twice, and would stop their reads
     * from initializing the class.
     */
    public static final int lbl_key_left;
    public static final int lbl_key_right;
    public static final int lbl_label = 0;
    public static final int lbl_plus = 0;
    public static final int lbl_right_title_above = 0;
    public static final int lbl_right_title_overlap = 0;
    public static final int lbl_secondary_title_overlap = 0;
    /**
     * lbl_section_header is blank, while the similarly named llt_section_header further down is
     * initialized; the declaration form, not the name, decides whether reading a field loads this
     * class.
     */
    public static final int lbl_section_header;
    public static final int lbl_special_text = 0;
    public static final int lbl_text = 0;
    public static final int lbl_title_above = 0;
    public static final int lbl_title_overlap = 0;
    public static final int lbl_value = 0;
    /**
     * lbl_value_left and lbl_value_right are blank, yet the lower_, middle_ and upper_ lbl_value_
     * variants between them are constants, so a caller that switches from one of these names to
     * another can change whether class initialization happens.
     */
    public static final int lbl_value_left;
    public static final int lbl_value_lower_left = 0;
    public static final int lbl_value_lower_right = 0;
    public static final int lbl_value_middle_left = 0;
    public static final int lbl_value_middle_right = 0;
    public static final int lbl_value_right;
    public static final int lbl_value_upper_left = 0;
    public static final int lbl_value_upper_right = 0;
    public static final int left = 0;
    public static final int line1 = 0;
    public static final int line3 = 0;
    public static final int list = 0;
    public static final int listMode = 0;
    public static final int list_item = 0;
    public static final int list_refreshable = 0;
    public static final int llt_section_header = 0;
    public static final int lower_relative_row = 0;
    public static final int masked = 0;
    public static final int message = 0;
    public static final int middle_relative_row = 0;
    public static final int mini = 0;
    public static final int month_grid = 0;
    public static final int month_navigation_bar = 0;
    public static final int month_navigation_fragment_toggle = 0;
    public static final int month_navigation_next = 0;
    public static final int month_navigation_previous = 0;
    public static final int month_title = 0;
    public static final int mtrl_calendar_day_selector_frame = 0;
    public static final int mtrl_calendar_days_of_week = 0;
    public static final int mtrl_calendar_frame = 0;
    public static final int mtrl_calendar_main_pane = 0;
    public static final int mtrl_calendar_months = 0;
    public static final int mtrl_calendar_selection_frame = 0;
    public static final int mtrl_calendar_text_input_frame = 0;
    public static final int mtrl_calendar_year_selector_frame = 0;
    public static final int mtrl_card_checked_layer_id = 0;
    public static final int mtrl_child_content_container = 0;
    public static final int mtrl_internal_children_alpha_tag = 0;
    public static final int mtrl_picker_fullscreen = 0;
    public static final int mtrl_picker_header = 0;
    public static final int mtrl_picker_header_selection_text = 0;
    public static final int mtrl_picker_header_title_and_selection = 0;
    public static final int mtrl_picker_header_toggle = 0;
    public static final int mtrl_picker_text_input_date = 0;
    public static final int mtrl_picker_text_input_range_end = 0;
    public static final int mtrl_picker_text_input_range_start = 0;
    public static final int mtrl_picker_title_text = 0;
    public static final int multiply = 0;
    public static final int navigation_header_container = 0;
    public static final int none = 0;
    public static final int normal = 0;
    public static final int notification_background = 0;
    public static final int notification_main_column = 0;
    public static final int notification_main_column_container = 0;
    public static final int off = 0;
    public static final int on = 0;
    public static final int outline = 0;
    public static final int parallax = 0;
    public static final int parentPanel = 0;
    public static final int parent_matrix = 0;
    public static final int password_toggle = 0;
    public static final int pin = 0;
    public static final int plh_page_indicator = 0;
    public static final int plh_paging_scroll_view = 0;
    public static final int pnl_account_space_lower = 0;
    public static final int pnl_account_space_middle = 0;
    public static final int pnl_account_space_upper = 0;
    public static final int pnl_background_align = 0;
    /**
     * Another blank final assigned in the static block; among the pnl_ fields only pnl_buttons and
     * pnl_section_header take this form.
     */
    public static final int pnl_buttons;
    public static final int pnl_input = 0;
    public static final int pnl_lock = 0;
    public static final int pnl_new = 0;
    public static final int pnl_paging = 0;
    public static final int pnl_section_header;
    public static final int pnl_space_key = 0;
    public static final int pnl_space_value = 0;
    public static final int prg_lock = 0;
    public static final int progressBar = 0;
    public static final int progress_circular = 0;
    public static final int progress_horizontal = 0;
    public static final int radio = 0;
    public static final int right = 0;
    public static final int right_icon = 0;
    public static final int right_side = 0;
    public static final int rounded = 0;
    public static final int save_non_transition_alpha = 0;
    public static final int save_overlay_view = 0;
    public static final int scale = 0;
    public static final int scr_scroll = 0;
    public static final int screen = 0;
    public static final int scrollIndicatorDown = 0;
    public static final int scrollIndicatorUp = 0;
    public static final int scrollView = 0;
    public static final int scrollable = 0;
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
    public static final int select_dialog_listview = 0;
    public static final int selected = 0;
    public static final int shortcut = 0;
    public static final int slide = 0;
    public static final int smallLabel = 0;
    public static final int snackbar_action = 0;
    public static final int snackbar_text = 0;
    public static final int spacer = 0;
    public static final int split_action_bar = 0;
    public static final int src_atop = 0;
    public static final int src_in = 0;
    public static final int src_over = 0;
    public static final int start = 0;
    public static final int stretch = 0;
    public static final int submenuarrow = 0;
    public static final int submit_area = 0;
    public static final int swipeRefreshLayout_listView = 0;
    public static final int switch_enable_disable_dashboard = 0;
    public static final int tabMode = 0;
    public static final int tag_accessibility_actions = 0;
    public static final int tag_accessibility_clickable_spans = 0;
    public static final int tag_accessibility_heading = 0;
    public static final int tag_accessibility_pane_title = 0;
    /**
     * The only blank final among the tag_ fields; every other tag_ name is a constant whose reads
     * do not touch this class at run time.
     */
    public static final int tag_marquee_info;
    public static final int tag_screen_reader_focusable = 0;
    public static final int tag_spinner_popup_position = 0;
    public static final int tag_transition_group = 0;
    public static final int tag_unhandled_key_event_manager = 0;
    public static final int tag_unhandled_key_listeners = 0;
    public static final int test_checkbox_android_button_tint = 0;
    public static final int test_checkbox_app_button_tint = 0;
    public static final int text = 0;
    public static final int text2 = 0;
    public static final int textSpacerNoButtons = 0;
    public static final int textSpacerNoTitle = 0;
    public static final int text_center = 0;
    public static final int text_input_end_icon = 0;
    public static final int text_input_start_icon = 0;
    public static final int text_left = 0;
    public static final int text_right = 0;
    public static final int textinput_counter = 0;
    public static final int textinput_error = 0;
    public static final int textinput_helper_text = 0;
    public static final int time = 0;
    public static final int title = 0;
    public static final int titleDividerNoCustom = 0;
    public static final int title_panel_overlap = 0;
    public static final int title_template = 0;
    public static final int toolbar_below = 0;
    public static final int toolbar_overlap = 0;
    public static final int top = 0;
    public static final int topPanel = 0;
    public static final int touch_outside = 0;
    public static final int transition_current_scene = 0;
    public static final int transition_layout_save = 0;
    public static final int transition_position = 0;
    public static final int transition_scene_layoutid_cache = 0;
    public static final int transition_transform = 0;
    public static final int triangle = 0;
    public static final int txt_text = 0;
    public static final int unchecked = 0;
    public static final int underline = 0;
    public static final int uniform = 0;
    public static final int unlabeled = 0;
    public static final int up = 0;
    public static final int upper_relative_row = 0;
    public static final int vertical = 0;
    public static final int viewAnimator = 0;
    public static final int view_offset_helper = 0;
    public static final int visible = 0;
    public static final int webView = 0;
    public static final int widget_view = 0;
    public static final int wrap_content = 0;

    static {
        // Assigns each blank final exactly once during the class's single initialization; the
        // compiler rejects both a missing and a repeated assignment. The constant fields need no
        // step here, since constant variables get their values before any other initialization
        // code runs.
        btn_explode = 0;
        btn_left = 0;
        btn_right = 0;
        lbl_key_left = 0;
        lbl_key_right = 0;
        lbl_section_header = 0;
        lbl_value_left = 0;
        lbl_value_right = 0;
        pnl_buttons = 0;
        pnl_section_header = 0;
        tag_marquee_info = 0;
        // Runs after all eleven assignments, so these fields are fully set when the call starts;
        // with every value 0 the order changes nothing a reader sees, but it matters once a value
        // differs from the default. The class and the literal 17 are passed unchanged. If this
        // call throws, initialization of IdResources fails: the access that triggered it gets
        // ExceptionInInitializerError and every later use of the class gets NoClassDefFoundError.
        NativeBridge.register(IdResources.class, 17);
    }

}
