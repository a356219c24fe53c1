/*
 * Maps resource names to fixed int values, grouped by resource kind into nested classes for views,
 * drawables, strings, layouts and styles, so other code can pass a named constant wherever an int
 * identifier is expected. Nothing here is computed or holds state: every member is a static final
 * int set from a literal, which Java treats as a compile-time constant and copies into each class
 * that reads it. A changed value therefore reaches a caller only after that caller is recompiled.
 * Each kind occupies its own numeric band, and no two constants in this file share a value.
 */
package com.zenletia.sdk.base;

public final class Resources {
    /**
     * View identifiers. Some names, such as zenletia_cancel and zenletia_loading, also appear in
     * other nested classes with different values, so callers must qualify them by class:
     * Resources.id.zenletia_loading is 2131231023 while Resources.string.zenletia_loading is
     * 2131624118.
     */
    public static final class id {
        public static final int action_container=2131230767;
        public static final int action_divider=2131230769;
        public static final int action_image=2131230770;
        public static final int action_text=2131230776;
        public static final int actions=2131230777;
        public static final int async=2131230792;
        public static final int blocking=2131230797;
        public static final int bottom=2131230798;
        public static final int chronometer=2131230821;
        public static final int end=2131230848;
        public static final int forever=2131230884;
        public static final int icon=2131230897;
        public static final int icon_group=2131230898;
        public static final int info=2131230902;
        public static final int italic=2131230904;
        public static final int left=2131230907;
        public static final int line1=2131230909;
        public static final int line3=2131230910;
        public static final int none=2131230926;
        public static final int normal=2131230927;
        public static final int notification_background=2131230928;
        public static final int notification_main_column=2131230929;
        public static final int notification_main_column_container=2131230930;
        public static final int right=2131230948;
        public static final int right_icon=2131230949;
        public static final int right_side=2131230950;
        public static final int start=2131230979;
        public static final int tag_transition_group=2131230993;
        public static final int tag_unhandled_key_event_manager=2131230994;
        public static final int tag_unhandled_key_listeners=2131230995;
        public static final int text=2131230996;
        public static final int text2=2131230997;
        public static final int time=2131231002;
        public static final int title=2131231047;
        public static final int top=2131231054;

        /**
         * The zenletia_ identifiers are kept in their own block, but their values interleave with
         * the general ones, lying between time (2131231002) and title (2131231047). Position in
         * this list therefore says nothing about numeric order.
         */
        public static final int zenletia_back=2131231009;
        public static final int zenletia_cancel=2131231012;
        public static final int zenletia_close=2131231013;
        public static final int zenletia_confirm=2131231014;
        public static final int zenletia_icon=2131231021;
        public static final int zenletia_loading=2131231023;
        public static final int zenletia_msg=2131231026;
        public static final int zenletia_ok=2131231035;
        public static final int zenletia_stars=2131231039;
        public static final int zenletia_text=2131231041;
        public static final int zenletia_title=2131231042;
        public static final int zenletia_web=2131231046;
    }

    /**
     * Drawable identifiers, all in the 2131165387 to 2131165426 band. Unlike its siblings this
     * class name is capitalised, so references read Resources.Drawables.name.
     */
    public static final class Drawables {
        public static final int notification_action_background=2131165387;
        public static final int notification_bg=2131165388;
        public static final int notification_bg_low=2131165389;
        public static final int notification_bg_low_normal=2131165390;
        public static final int notification_bg_low_pressed=2131165391;
        public static final int notification_bg_normal=2131165392;
        public static final int notification_bg_normal_pressed=2131165393;
        public static final int notification_icon_background=2131165394;
        public static final int notification_template_icon_bg=2131165395;
        public static final int notification_template_icon_low_bg=2131165396;
        public static final int notification_tile_bg=2131165397;
        public static final int notify_panel_notification_icon_bg=2131165398;

        /**
         * The zenletia_ drawables start at 2131165402, after a gap following
         * notify_panel_notification_icon_bg (2131165398), and zenletia_selector_blue jumps again
         * to 2131165426. zenletia_loading here is a drawable, separate from the id and the string
         * with the same name.
         */
        public static final int zenletia_bg_grey=2131165402;
        public static final int zenletia_bg_icon=2131165403;
        public static final int zenletia_dialog_bg=2131165404;
        public static final int zenletia_dialog_bg_bottom=2131165405;
        public static final int zenletia_dialog_bg_dialog=2131165406;
        public static final int zenletia_dialog_bg_like=2131165407;
        public static final int zenletia_dialog_bg_top=2131165408;
        public static final int zenletia_dialog_btn_blue=2131165409;
        public static final int zenletia_dialog_btn_grey=2131165410;
        public static final int zenletia_ic_back=2131165411;
        public static final int zenletia_ic_logo=2131165412;
        public static final int zenletia_ic_star_d=2131165413;
        public static final int zenletia_ic_star_l=2131165414;
        public static final int zenletia_loading=2131165415;
        public static final int zenletia_selector_blue=2131165426;
    }

    /**
     * String identifiers. The unprefixed entries sit at scattered values, while the first
     * zenletia_ block continues directly from status_bar_notification_info_overflow, going from
     * 2131624112 to 2131624113.
     */
    public static final class string {
        public static final int app_name=2131623977;
        public static final int common_google_play_services_unknown_issue=2131624010;
        public static final int facebook_app_id=2131624062;
        public static final int status_bar_notification_info_overflow=2131624112;

        public static final int zenletia_btn_cancel=2131624113;
        public static final int zenletia_btn_close=2131624114;
        public static final int zenletia_btn_ok=2131624115;
        public static final int zenletia_cancel=2131624116;
        public static final int zenletia_confirm=2131624117;
        public static final int zenletia_loading=2131624118;

        /**
         * Second zenletia_ string block, numbered from 2131624148 after a gap following
         * zenletia_loading (2131624118); it runs without gaps up to zenletia_title_share at
         * 2131624156.
         */
        public static final int zenletia_noThanks=2131624148;
        public static final int zenletia_policy=2131624149;
        public static final int zenletia_policy1=2131624150;
        public static final int zenletia_policy2=2131624151;
        public static final int zenletia_rate=2131624152;
        public static final int zenletia_rate2=2131624153;
        public static final int zenletia_rate3=2131624154;
        public static final int zenletia_restart=2131624155;
        public static final int zenletia_title_share=2131624156;
    }

    /**
     * Layout identifiers, listed here in ascending value order from 2131427377 to 2131427405, with
     * the zenletia_ layouts at the top of that range.
     */
    public static final class layout {
        public static final int notification_action=2131427377;
        public static final int notification_action_tombstone=2131427378;
        public static final int notification_template_custom_big=2131427385;
        public static final int notification_template_icon_group=2131427386;
        public static final int notification_template_part_chronometer=2131427390;
        public static final int notification_template_part_time=2131427391;
        public static final int zenletia_activity_policy=2131427399;
        public static final int zenletia_dialog_like=2131427401;
        public static final int zenletia_dialog_loading=2131427402;
        public static final int zenletia_dialog_policy=2131427403;
        public static final int zenletia_dialog_policy2=2131427404;
        public static final int zenletia_dialog_tips=2131427405;
    }

    /**
     * Style identifiers, whose names keep uppercase, underscore-separated segments unlike the
     * other kinds. The two Zenletia_ styles, 2131689792 and 2131689793, fall between the
     * TextAppearance and Widget entries both in value and in position.
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification=2131689744;
        public static final int TextAppearance_Compat_Notification_Info=2131689745;
        public static final int TextAppearance_Compat_Notification_Line2=2131689747;
        public static final int TextAppearance_Compat_Notification_Time=2131689750;
        public static final int TextAppearance_Compat_Notification_Title=2131689752;
        public static final int Zenletia_ActivityStyle=2131689792;
        public static final int Zenletia_DialogStyle=2131689793;
        public static final int Widget_Compat_NotificationActionContainer=2131689872;
        public static final int Widget_Compat_NotificationActionText=2131689873;
        public static final int Widget_Support_CoordinatorLayout=2131689874;
    }
}
