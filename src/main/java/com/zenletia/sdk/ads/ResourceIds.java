/*
 * Groups fixed int constants, named after layouts and view ids, into Layout and Id. The values are
 * literals, not generated, so they stay right only while the packaged resources keep exactly these
 * numbers. As static final ints they are compile-time constants copied into every class that reads
 * them, so a changed value takes effect there only after those classes are recompiled too.
 */
package com.zenletia.sdk.ads;

public final class ResourceIds {


    /**
     * Entries are listed in ascending value, with gaps, so a new value cannot be derived from its
     * neighbours and must be looked up.
     */
    public final static class Layout {

        public static final int notification_action = 2131427377;
        public static final int notification_action_tombstone = 2131427378;
        public static final int notification_template_custom_big = 2131427385;
        public static final int notification_template_icon_group = 2131427386;
        public static final int notification_template_part_chronometer = 2131427390;
        public static final int notification_template_part_time = 2131427391;


        /**
         * Dialog and policy-screen layouts share the zenletia_ prefix; zenletia_dialog_policy and
         * zenletia_dialog_policy2 are separate values, 2131427403 and 2131427404.
         */
        public static final int zenletia_activity_policy = 2131427399;
        public static final int zenletia_dialog_like = 2131427401;
        public static final int zenletia_dialog_loading = 2131427402;
        public static final int zenletia_dialog_policy = 2131427403;
        public static final int zenletia_dialog_policy2 = 2131427404;
        public static final int zenletia_dialog_tips = 2131427405;

        /**
         * Named for the Facebook native ad layout, and the highest value in this group.
         */
        public static final int zenletia_facebook_nad_pyp2 = 2131427406;

    }

    /**
     * Ids are all distinct and ascending, and every one lies below every Layout value, so the two
     * groups never collide.
     */
    public final static class Id {

        /**
         * The step from action_container at 2131230767 to action_divider at 2131230769 shows that
         * ids are not consecutive, so none can be computed as a base plus an offset.
         */
        public static final int action_container = 2131230767;

        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 2131230792;
        public static final int blocking = 2131230797;
        public static final int bottom = 2131230798;
        public static final int chronometer = 2131230821;
        public static final int end = 2131230848;
        public static final int forever = 2131230884;
        public static final int icon = 2131230897;
        public static final int icon_group = 2131230898;
        public static final int info = 2131230902;
        public static final int italic = 2131230904;
        public static final int left = 2131230907;
        public static final int line1 = 2131230909;
        public static final int line3 = 2131230910;
        public static final int none = 2131230926;
        public static final int normal = 2131230927;
        public static final int notification_background = 2131230928;
        public static final int notification_main_column = 2131230929;
        public static final int notification_main_column_container = 2131230930;
        public static final int right = 2131230948;
        public static final int right_icon = 2131230949;
        public static final int right_side = 2131230950;
        public static final int start = 2131230979;
        public static final int tag_transition_group = 2131230993;
        public static final int tag_unhandled_key_event_manager = 2131230994;
        public static final int tag_unhandled_key_listeners = 2131230995;
        public static final int text = 2131230996;
        public static final int text2 = 2131230997;
        public static final int time = 2131231002;
        /**
         * From here to zenletia_web the names carry the zenletia_ prefix; title and top follow
         * them because the list is ordered by value, not by name.
         */
        public static final int zenletia_admob_app = 2131231006;

        public static final int zenletia_back = 2131231009;
        public static final int zenletia_body = 2131231010;
        public static final int zenletia_bottom = 2131231011;

        public static final int zenletia_cancel = 2131231012;
        public static final int zenletia_close = 2131231013;
        public static final int zenletia_confirm = 2131231014;
        public static final int zenletia_desc = 2131231015;
        public static final int zenletia_icon = 2131231021;
        public static final int zenletia_install = 2131231022;
        public static final int zenletia_loading = 2131231023;
        public static final int zenletia_media = 2131231025;
        public static final int zenletia_msg = 2131231026;
        public static final int zenletia_ok = 2131231035;
        public static final int zenletia_stars = 2131231039;
        public static final int zenletia_store = 2131231040;
        public static final int zenletia_text = 2131231041;
        public static final int zenletia_title = 2131231042;
        public static final int zenletia_top = 2131231043;
        public static final int zenletia_web = 2131231046;

        public static final int title = 2131231047;

        public static final int top = 2131231054;
    }
	
}
