/*
 * Defines a flat table of int ids as public static final fields on a nested holder class, with no
 * behavior of its own. Names run in ASCII order, and the values rise strictly along with them, so
 * every value in the table is distinct. Every field but custom_toast_msg has a constant
 * initializer, which the compiler copies into any class that reads it. custom_toast_msg alone is
 * assigned in the static block, so it is read from this class at runtime. No value here equals an
 * id declared in BindingIds or ListenerIds.
 */
package com.b.resources.ids;

/**
 * Silences warnings for members that nothing in this class reads.
 */
@SuppressWarnings("unused")
public final class ViewIds
{
    /**
     * The first access to custom_toast_msg initializes this class and runs its static block. Reads
     * of the other fields are compile-time constants, so they neither need that initialization nor
     * trigger it.
     */
    public static final class ViewIdValues
    {
        /**
         * Lowest value in the table, 0x7f090008; each later field is larger than the one declared
         * before it.
         */
        public static final int action0                 = 0x7f090008;
        public static final int action_bar              = 0x7f090009;
        public static final int action_bar_activity_content      = 0x7f09000a;
        public static final int action_bar_container             = 0x7f09000b;
        public static final int action_bar_root                  = 0x7f09000c;
        public static final int action_bar_spinner               = 0x7f09000d;
        public static final int action_bar_subtitle              = 0x7f09000e;
        public static final int action_bar_title                 = 0x7f09000f;
        public static final int action_container                 = 0x7f090010;
        public static final int action_context_bar               = 0x7f090011;
        public static final int action_divider           = 0x7f090012;
        public static final int action_image             = 0x7f090013;
        public static final int action_menu_divider              = 0x7f090014;
        public static final int action_menu_presenter            = 0x7f090015;
        public static final int action_mode_bar          = 0x7f090016;
        public static final int action_mode_bar_stub             = 0x7f090017;
        public static final int action_mode_close_button         = 0x7f090018;
        public static final int action_text              = 0x7f090019;
        public static final int actions          = 0x7f09001a;
        public static final int activity_chooser_view_content            = 0x7f09001b;
        /**
         * activity_chooser_view_content is 0x7f09001b and add is 0x7f09001d, so 0x7f09001c is
         * skipped; the table has many such single gaps.
         */
        public static final int add                      = 0x7f09001d;
        public static final int alertTitle               = 0x7f09001f;
        public static final int all                      = 0x7f090020;
        public static final int always           = 0x7f090021;
        public static final int auto                     = 0x7f090023;
        public static final int beginning                        = 0x7f090026;
        public static final int bottom           = 0x7f090029;
        /**
         * Jumps from bottom at 0x7f090029 to 0x7f090049, a gap of 32, wider than any gap before
         * it.
         */
        public static final int buttonPanel              = 0x7f090049;
        public static final int cancel_action            = 0x7f09004a;
        public static final int center           = 0x7f09004c;
        public static final int center_horizontal                = 0x7f09004f;
        public static final int center_vertical          = 0x7f090050;
        public static final int checkbox         = 0x7f090052;
        public static final int chronometer              = 0x7f090054;
        public static final int clip_horizontal          = 0x7f090057;
        public static final int clip_vertical            = 0x7f090058;
        public static final int collapseActionView               = 0x7f09005a;
        public static final int contentPanel             = 0x7f09005c;
        public static final int custom                   = 0x7f09005e;
        /**
         * custom, customPanel and custom_toast_msg follow ASCII order, where uppercase P (0x50)
         * sorts before underscore (0x5f); the same rule puts listMode before list_item.
         */
        public static final int customPanel              = 0x7f09005f;
        /**
         * Declared blank and assigned in the static block below. As a blank final it is not a
         * constant variable, so unlike its neighbors it cannot serve as a switch case label or
         * annotation value.
         */
        public static final int custom_toast_msg;
        /**
         * Resumes at 0x7f090062 after custom_toast_msg at 0x7f090060. The value between them,
         * 0x7f090061, is dataBinding in BindingIds and ListenerIds, so nothing here collides with
         * it.
         */
        public static final int decor_content_parent             = 0x7f090062;
        public static final int default_activity_button          = 0x7f090063;
        public static final int design_bottom_sheet              = 0x7f090064;
        public static final int design_menu_item_action_area             = 0x7f090065;
        public static final int design_menu_item_action_area_stub                = 0x7f090066;
        public static final int design_menu_item_text            = 0x7f090067;
        public static final int design_navigation_view           = 0x7f090068;
        public static final int disableHome              = 0x7f09006f;
        public static final int edit_query               = 0x7f090075;
        public static final int end              = 0x7f090076;
        public static final int end_padder               = 0x7f090077;
        public static final int enterAlways              = 0x7f090078;
        public static final int enterAlwaysCollapsed             = 0x7f090079;
        public static final int exitUntilCollapsed               = 0x7f090087;
        public static final int expand_activities_button         = 0x7f090088;
        public static final int expanded_menu            = 0x7f090089;
        public static final int fill                     = 0x7f09008b;
        public static final int fill_horizontal          = 0x7f09008c;
        public static final int fill_vertical            = 0x7f09008d;
        public static final int fixed            = 0x7f090093;
        /**
         * fixed is 0x7f090093 and home is 0x7f0900b2, a gap of 31.
         */
        public static final int home             = 0x7f0900b2;
        public static final int homeAsUp                 = 0x7f0900b3;
        public static final int icon             = 0x7f0900b6;
        public static final int icon_group              = 0x7f0900b7;
        public static final int ifRoom           = 0x7f0900b8;
        public static final int image            = 0x7f0900b9;
        public static final int info             = 0x7f0900c5;
        public static final int item_touch_helper_previous_elevation             = 0x7f0900c8;
        /**
         * Follows 0x7f0900c8 with 0x7f0900ec, a gap of 36.
         */
        public static final int largeLabel               = 0x7f0900ec;
        public static final int left             = 0x7f0900f0;
        public static final int line1            = 0x7f0900f2;
        public static final int line3            = 0x7f0900f3;
        public static final int listMode         = 0x7f0900f4;
        public static final int list_item                = 0x7f0900f5;
        public static final int masked           = 0x7f090105;
        /**
         * masked is 0x7f090105 and media_actions is 0x7f090134, a gap of 47.
         */
        public static final int media_actions            = 0x7f090134;
        public static final int middle           = 0x7f090138;
        public static final int mini             = 0x7f090139;
        public static final int multiply         = 0x7f09013b;
        public static final int navigation_header_container              = 0x7f09013c;
        public static final int never            = 0x7f09013d;
        public static final int none             = 0x7f09013e;
        public static final int normal           = 0x7f09013f;
        public static final int notification_background          = 0x7f090140;
        public static final int notification_main_column                 = 0x7f090141;
        public static final int notification_main_column_container               = 0x7f090142;
        /**
         * Follows 0x7f090142 with 0x7f090147. Within that gap, 0x7f090144 and 0x7f090145 are
         * onAttachStateChangeListener and onDateChanged in ListenerIds, while 0x7f090143 and
         * 0x7f090146 appear in none of these classes.
         */
        public static final int parallax         = 0x7f090147;
        public static final int parentPanel              = 0x7f090149;
        public static final int pin              = 0x7f09014e;
        public static final int progress_circular                = 0x7f090151;
        public static final int progress_horizontal              = 0x7f090152;
        public static final int radio            = 0x7f090153;
        public static final int right            = 0x7f09015a;
        public static final int right_icon               = 0x7f09015b;
        public static final int right_side               = 0x7f09015c;
        public static final int screen           = 0x7f09016f;
        public static final int scroll           = 0x7f090170;
        public static final int scrollIndicatorDown              = 0x7f090171;
        public static final int scrollIndicatorUp                = 0x7f090172;
        /**
         * Uppercase letters sort before lowercase in ASCII, so scrollView precedes scrollable.
         * 0x7f090174 between them is skipped.
         */
        public static final int scrollView               = 0x7f090173;
        public static final int scrollable               = 0x7f090175;
        public static final int search_badge             = 0x7f090176;
        public static final int search_bar               = 0x7f090177;
        public static final int search_button            = 0x7f090178;
        public static final int search_close_btn         = 0x7f090179;
        public static final int search_edit_frame                = 0x7f09017a;
        public static final int search_go_btn            = 0x7f09017b;
        public static final int search_mag_icon          = 0x7f09017c;
        public static final int search_plate             = 0x7f09017d;
        public static final int search_src_text          = 0x7f09017e;
        public static final int search_voice_btn         = 0x7f09017f;
        public static final int select_dialog_listview           = 0x7f090180;
        public static final int shortcut         = 0x7f090184;
        public static final int showCustom               = 0x7f090185;
        public static final int showHome                 = 0x7f090186;
        public static final int showTitle                = 0x7f090187;
        public static final int smallLabel               = 0x7f090189;
        public static final int snackbar_action          = 0x7f09018a;
        public static final int snackbar_text            = 0x7f09018b;
        public static final int snap             = 0x7f09018c;
        public static final int spacer           = 0x7f090196;
        public static final int split_action_bar         = 0x7f090197;
        public static final int src_atop         = 0x7f09019a;
        public static final int src_in           = 0x7f09019b;
        public static final int src_over         = 0x7f09019c;
        public static final int start            = 0x7f09019d;
        public static final int status_bar_latest_event_content          = 0x7f0901a1;
        public static final int submenuarrow             = 0x7f0901a3;
        public static final int submit_area              = 0x7f0901a4;
        public static final int tabMode          = 0x7f0901a7;
        public static final int text             = 0x7f0901a9;
        public static final int text2            = 0x7f0901aa;
        public static final int textSpacerNoButtons              = 0x7f0901ab;
        public static final int textSpacerNoTitle                = 0x7f0901ac;
        /**
         * The text group orders digit, then uppercase, then underscore, then lowercase: text2,
         * textSpacer…, text_input…, textinput…. After textSpacerNoTitle at 0x7f0901ac, both
         * 0x7f0901ad and 0x7f0901ae are skipped, and the latter is textWatcher in ListenerIds.
         */
        public static final int text_input_password_toggle               = 0x7f0901af;
        public static final int textinput_counter                = 0x7f0901b2;
        public static final int textinput_error          = 0x7f0901b3;
        public static final int time             = 0x7f0901b4;
        public static final int title            = 0x7f0901b5;
        public static final int titleDividerNoCustom             = 0x7f0901b6;
        public static final int title_template           = 0x7f0901b7;
        public static final int top              = 0x7f0901bb;
        public static final int topPanel                 = 0x7f0901bc;
        public static final int touch_outside            = 0x7f0901be;
        public static final int transition_current_scene         = 0x7f0901bf;
        public static final int transition_scene_layoutid_cache          = 0x7f0901c2;
        /**
         * Jumps from 0x7f0901c2 to 0x7f090220, a gap of 94, the widest in the table.
         */
        public static final int up               = 0x7f090220;
        public static final int useLogo          = 0x7f090222;
        public static final int view_offset_helper               = 0x7f090239;
        public static final int visible          = 0x7f090249;
        public static final int withText         = 0x7f09024d;
        /**
         * Highest value, 0x7f09024f, and the last field before the static block.
         */
        public static final int wrap_content             = 0x7f09024f;

        /**
         * Runs once, when ViewIdValues initializes, and sets the table's only blank final. Java
         * requires that field to be assigned exactly once here, so dropping the assignment is a
         * compile error.
         */
        static
        {
            custom_toast_msg = 0x7f090060;
        }
    }
}
