/*
 * Holds Android resource identifiers as int constants in two nested classes, layout ids and view
 * ids, so code can refer to each one by name. Every constant is a compile-time constant, and no
 * code runs here.
 */
package me.zalvarix.flexadapter;

/**
 * Turns off every compiler and IDE warning for this class and both of its nested classes.
 */
@SuppressWarnings("ALL")
public final class ResourceIds {
    
    /**
     * Layout resource identifiers. Each value is a compile-time constant, so javac copies it into
     * every class that reads it. After a value changes, those classes must be recompiled to see
     * the new value. The values rise strictly down the list, so no two layout constants share a
     * value.
     */
    public static final class LayoutIds{
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int design_bottom_navigation_item = 2131427389;
        public static final int design_bottom_sheet_dialog = 2131427390;
        public static final int design_layout_snackbar = 2131427391;
        public static final int design_layout_snackbar_include = 2131427392;
        public static final int design_layout_tab_icon = 2131427393;
        public static final int design_layout_tab_text = 2131427394;
        /**
         * The same name is also declared in ViewIds with a different value. The nested classes are
         * separate namespaces, so the qualifier written at the use site decides which id is read.
         */
        public static final int design_menu_item_action_area = 2131427395;
        public static final int design_navigation_item = 2131427396;
        public static final int design_navigation_item_header = 2131427397;
        public static final int design_navigation_item_separator = 2131427398;
        public static final int design_navigation_item_subheader = 2131427399;
        public static final int design_navigation_menu = 2131427400;
        public static final int design_navigation_menu_item = 2131427401;
        public static final int design_text_input_password_icon = 2131427402;
        public static final int layout_for_generate_variable_id = 2131427439;
        public static final int notification_action = 2131427477;
        public static final int notification_action_tombstone = 2131427478;
        public static final int notification_media_action = 2131427479;
        public static final int notification_media_cancel_action = 2131427480;
        public static final int notification_template_big_media = 2131427481;
        public static final int notification_template_big_media_custom = 2131427482;
        public static final int notification_template_big_media_narrow = 2131427483;
        public static final int notification_template_big_media_narrow_custom = 2131427484;
        public static final int notification_template_custom_big = 2131427485;
        public static final int notification_template_icon_group = 2131427486;
        public static final int notification_template_lines_media = 2131427487;
        public static final int notification_template_media = 2131427488;
        public static final int notification_template_media_custom = 2131427489;
        public static final int notification_template_part_chronometer = 2131427490;
        public static final int notification_template_part_time = 2131427491;
        public static final int select_dialog_item_material = 2131427493;
        public static final int select_dialog_multichoice_material = 2131427494;
        public static final int select_dialog_singlechoice_material = 2131427495;
        public static final int support_simple_spinner_dropdown_item = 2131427497;
        public static final int tooltip = 2131427499;
        public static final int view_list_load_more = 2131427534;
    }


    /**
     * View identifiers, inlined by javac in the same way as LayoutIds. The values here also rise
     * strictly down the list, and each one is lower than every LayoutIds value, so no view id
     * equals a layout id.
     */
    public static final class ViewIds{
        public static final int action0 = 2131296264;
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_menu_divider = 2131296276;
        public static final int action_menu_presenter = 2131296277;
        public static final int action_mode_bar = 2131296278;
        public static final int action_mode_bar_stub = 2131296279;
        public static final int action_mode_close_button = 2131296280;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int activity_chooser_view_content = 2131296283;
        public static final int add = 2131296285;
        public static final int alertTitle = 2131296287;
        public static final int async = 2131296290;
        public static final int auto = 2131296291;
        public static final int blocking = 2131296296;
        public static final int bottom = 2131296297;
        public static final int buttonPanel = 2131296329;
        public static final int cancel_action = 2131296330;
        public static final int center = 2131296332;
        public static final int checkbox = 2131296338;
        public static final int chronometer = 2131296340;
        public static final int container = 2131296347;
        public static final int contentPanel = 2131296348;
        public static final int coordinator = 2131296349;
        public static final int custom = 2131296350;
        public static final int customPanel = 2131296351;
        public static final int dataBinding = 2131296353;
        public static final int decor_content_parent = 2131296354;
        public static final int default_activity_button = 2131296355;
        public static final int design_bottom_sheet = 2131296356;
        /**
         * Shares its name with LayoutIds.design_menu_item_action_area. Qualify it with ViewIds
         * wherever a view id is wanted.
         */
        public static final int design_menu_item_action_area = 2131296357;
        public static final int design_menu_item_action_area_stub = 2131296358;
        public static final int design_menu_item_text = 2131296359;
        public static final int design_navigation_view = 2131296360;
        public static final int edit_query = 2131296373;
        public static final int end = 2131296374;
        public static final int end_padder = 2131296375;
        public static final int expand_activities_button = 2131296392;
        public static final int expanded_menu = 2131296393;
        public static final int fill = 2131296395;
        public static final int fixed = 2131296403;
        public static final int flex_adapter_item_view_id = 2131296405;
        public static final int forever = 2131296412;
        public static final int ghost_view = 2131296416;
        public static final int home = 2131296434;
        public static final int icon = 2131296438;
        public static final int icon_group = 2131296439;
        public static final int image = 2131296441;
        public static final int info = 2131296453;
        public static final int italic = 2131296455;
        public static final int item_touch_helper_previous_elevation = 2131296456;
        public static final int largeLabel = 2131296492;
        public static final int left = 2131296496;
        public static final int line1 = 2131296498;
        public static final int line3 = 2131296499;
        public static final int listMode = 2131296500;
        public static final int list_item = 2131296501;
        public static final int masked = 2131296517;
        public static final int media_actions = 2131296564;
        public static final int message = 2131296567;
        public static final int mini = 2131296569;
        public static final int multiply = 2131296571;
        public static final int navigation_header_container = 2131296572;
        public static final int none = 2131296574;
        public static final int normal = 2131296575;
        public static final int notification_background = 2131296576;
        public static final int notification_main_column = 2131296577;
        public static final int notification_main_column_container = 2131296578;
        public static final int onAttachStateChangeListener = 2131296580;
        public static final int onDateChanged = 2131296581;
        public static final int parallax = 2131296583;
        public static final int parentPanel = 2131296585;
        public static final int parent_matrix = 2131296586;
        public static final int pin = 2131296590;
        public static final int progress_circular = 2131296593;
        public static final int progress_horizontal = 2131296594;
        public static final int radio = 2131296595;
        public static final int right = 2131296602;
        public static final int right_icon = 2131296603;
        public static final int right_side = 2131296604;
        public static final int save_image_matrix = 2131296619;
        public static final int save_non_transition_alpha = 2131296620;
        public static final int save_scale_type = 2131296621;
        public static final int screen = 2131296623;
        public static final int scrollIndicatorDown = 2131296625;
        public static final int scrollIndicatorUp = 2131296626;
        public static final int scrollView = 2131296627;
        public static final int scrollable = 2131296629;
        public static final int search_badge = 2131296630;
        public static final int search_bar = 2131296631;
        public static final int search_button = 2131296632;
        public static final int search_close_btn = 2131296633;
        public static final int search_edit_frame = 2131296634;
        public static final int search_go_btn = 2131296635;
        public static final int search_mag_icon = 2131296636;
        public static final int search_plate = 2131296637;
        public static final int search_src_text = 2131296638;
        public static final int search_voice_btn = 2131296639;
        public static final int select_dialog_listview = 2131296640;
        public static final int shortcut = 2131296644;
        public static final int smallLabel = 2131296649;
        public static final int snackbar_action = 2131296650;
        public static final int snackbar_text = 2131296651;
        public static final int spacer = 2131296662;
        public static final int split_action_bar = 2131296663;
        public static final int src_atop = 2131296666;
        public static final int src_in = 2131296667;
        public static final int src_over = 2131296668;
        public static final int start = 2131296669;
        public static final int status_bar_latest_event_content = 2131296673;
        public static final int submenuarrow = 2131296675;
        public static final int submit_area = 2131296676;
        public static final int tabMode = 2131296679;
        public static final int tag_transition_group = 2131296680;
        public static final int text = 2131296681;
        public static final int text2 = 2131296682;
        public static final int textSpacerNoButtons = 2131296683;
        public static final int textSpacerNoTitle = 2131296684;
        public static final int textWatcher = 2131296686;
        public static final int text_input_password_toggle = 2131296687;
        public static final int textinput_counter = 2131296690;
        public static final int textinput_error = 2131296691;
        public static final int time = 2131296692;
        public static final int title = 2131296693;
        public static final int titleDividerNoCustom = 2131296694;
        public static final int title_template = 2131296695;
        public static final int top = 2131296699;
        public static final int topPanel = 2131296700;
        public static final int touch_outside = 2131296702;
        public static final int transition_current_scene = 2131296703;
        public static final int transition_layout_save = 2131296704;
        public static final int transition_position = 2131296705;
        public static final int transition_scene_layoutid_cache = 2131296706;
        public static final int transition_transform = 2131296707;
        public static final int uniform = 2131296799;
        public static final int up = 2131296800;
        public static final int view_offset_helper = 2131296825;
        public static final int visible = 2131296841;
        public static final int wrap_content = 2131296847;
    }
}
