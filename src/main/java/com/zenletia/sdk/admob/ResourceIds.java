/*
 * Holds Android resource id integers in two nested holders: Layout for layouts and Id for view
 * ids. Each field with a literal in its declaration is a compile-time constant, and javac copies
 * its value into any class that reads it. Fields assigned in a static block are not constants, so
 * their values are read at run time once the nested class has initialized. Changing an inline
 * value therefore needs every reader recompiled, while changing a block-assigned value does not.
 */
package com.zenletia.sdk.admob;

/**
 * Declared final so it cannot be subclassed. It carries no state and only groups the two holders.
 */
public final class ResourceIds {

	/**
	 * Layout resource ids. Each value in this class is distinct from the others.
	 */
	public static final class Layout {
		public static final int browser_actions_context_menu_page = 2131427356;
		public static final int browser_actions_context_menu_row = 2131427357;
		public static final int custom_dialog = 2131427363;
		public static final int notification_action = 2131427377;
		public static final int notification_action_tombstone = 2131427378;
		public static final int notification_template_custom_big = 2131427385;
		public static final int notification_template_icon_group = 2131427386;
		public static final int notification_template_part_chronometer = 2131427390;
		public static final int notification_template_part_time = 2131427391;
		public static final int zenletia_activity_policy = 2131427399;
		/**
		 * A blank final with no initializer, so the static block must assign it exactly once or
		 * the class fails to compile. Because it is not a constant expression, it cannot be used
		 * as a switch case label.
		 */
		public static final int zenletia_admob_nad_pyp2;
		public static final int zenletia_dialog_like = 2131427401;
		public static final int zenletia_dialog_loading = 2131427402;
		public static final int zenletia_dialog_policy = 2131427403;
		public static final int zenletia_dialog_policy2 = 2131427404;
		public static final int zenletia_dialog_tips = 2131427405;

		static {
			// Runs once, when Layout is first initialized. The first read of any non-constant
			// field here triggers that initialization.
			zenletia_admob_nad_pyp2 = 2131427400;
		}
	}

	/**
	 * View id values. Most are assigned inline, and eight are blank finals set in the static block
	 * at the end. Values increase strictly from each field to the next, so no two fields share a
	 * value.
	 */
	public static final class Id {
		/**
		 * The accessibility_custom_action entries run in text order of their names, so _10 through
		 * _19 sit between _1 and _2, and their values rise in that same order.
		 */
		public static final int accessibility_action_clickable_span = 2131230726;
		public static final int accessibility_custom_action_0 = 2131230727;
		public static final int accessibility_custom_action_1 = 2131230728;
		public static final int accessibility_custom_action_10 = 2131230729;
		public static final int accessibility_custom_action_11 = 2131230730;
		public static final int accessibility_custom_action_12 = 2131230731;
		public static final int accessibility_custom_action_13 = 2131230732;
		public static final int accessibility_custom_action_14 = 2131230733;
		public static final int accessibility_custom_action_15 = 2131230734;
		public static final int accessibility_custom_action_16 = 2131230735;
		public static final int accessibility_custom_action_17 = 2131230736;
		public static final int accessibility_custom_action_18 = 2131230737;
		public static final int accessibility_custom_action_19 = 2131230738;
		public static final int accessibility_custom_action_2 = 2131230739;
		public static final int accessibility_custom_action_20 = 2131230740;
		public static final int accessibility_custom_action_21 = 2131230741;
		public static final int accessibility_custom_action_22 = 2131230742;
		public static final int accessibility_custom_action_23 = 2131230743;
		public static final int accessibility_custom_action_24 = 2131230744;
		public static final int accessibility_custom_action_25 = 2131230745;
		public static final int accessibility_custom_action_26 = 2131230746;
		public static final int accessibility_custom_action_27 = 2131230747;
		public static final int accessibility_custom_action_28 = 2131230748;
		public static final int accessibility_custom_action_29 = 2131230749;
		public static final int accessibility_custom_action_3 = 2131230750;
		public static final int accessibility_custom_action_30 = 2131230751;
		public static final int accessibility_custom_action_31 = 2131230752;
		public static final int accessibility_custom_action_4 = 2131230753;
		public static final int accessibility_custom_action_5 = 2131230754;
		public static final int accessibility_custom_action_6 = 2131230755;
		public static final int accessibility_custom_action_7 = 2131230756;
		public static final int accessibility_custom_action_8 = 2131230757;
		public static final int accessibility_custom_action_9 = 2131230758;
		/**
		 * From here on the gaps between values vary. For example, action_container and
		 * action_divider skip one value, so unlisted ids fall between neighbours.
		 */
		public static final int action_container = 2131230767;
		public static final int action_divider = 2131230769;
		public static final int action_image = 2131230770;
		public static final int action_text = 2131230776;
		public static final int actions = 2131230777;
		public static final int async = 2131230792;
		public static final int blocking = 2131230797;
		public static final int bottom = 2131230798;
		public static final int browser_actions_header_text = 2131230803;
		public static final int browser_actions_menu_item_icon = 2131230804;
		public static final int browser_actions_menu_item_text = 2131230805;
		public static final int browser_actions_menu_items = 2131230806;
		public static final int browser_actions_menu_view = 2131230807;
		public static final int chronometer = 2131230821;
		public static final int dialog_button = 2131230843;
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
		public static final int tag_accessibility_actions = 2131230988;
		public static final int tag_accessibility_clickable_spans = 2131230989;
		public static final int tag_accessibility_heading = 2131230990;
		public static final int tag_accessibility_pane_title = 2131230991;
		public static final int tag_screen_reader_focusable = 2131230992;
		public static final int tag_transition_group = 2131230993;
		public static final int tag_unhandled_key_event_manager = 2131230994;
		public static final int tag_unhandled_key_listeners = 2131230995;
		public static final int text = 2131230996;
		public static final int text2 = 2131230997;
		public static final int time = 2131231002;
		public static final int zenletia_app = 2131231007;
		public static final int zenletia_back = 2131231009;
		/**
		 * Like zenletia_admob_nad_pyp2 in Layout, this field is set only in the static block
		 * below, so readers fetch it at run time rather than inlining it.
		 */
		public static final int zenletia_body;
		public static final int zenletia_bottom;
		public static final int zenletia_cancel = 2131231012;
		public static final int zenletia_close = 2131231013;
		public static final int zenletia_confirm = 2131231014;
		public static final int zenletia_desc = 2131231015;
		/**
		 * Another blank final, again without a switch-usable constant value.
		 */
		public static final int zenletia_icon;
		public static final int zenletia_install;
		public static final int zenletia_loading = 2131231023;
		public static final int zenletia_media;
		public static final int zenletia_msg = 2131231026;
		public static final int zenletia_ok = 2131231035;
		/**
		 * Blank final assigned in the static block, in the same way as zenletia_body.
		 */
		public static final int zenletia_stars;
		public static final int zenletia_store;
		public static final int zenletia_text = 2131231041;
		public static final int zenletia_title;
		public static final int zenletia_top = 2131231043;
		public static final int zenletia_web = 2131231046;
		/**
		 * title and top come after the zenletia_ entries because the list follows value order, not
		 * name order. They are separate fields from zenletia_title and zenletia_top.
		 */
		public static final int title = 2131231047;
		public static final int top = 2131231054;

		static {
			// Assigns the eight blank finals in Id. Each value fits the ascending order of the
			// list; for example, zenletia_body's 2131231010 lies between zenletia_back's
			// 2131231009 and zenletia_cancel's 2131231012.
			zenletia_body = 2131231010;
			zenletia_bottom = 2131231011;
			zenletia_icon = 2131231021;
			zenletia_install = 2131231022;
			zenletia_media = 2131231025;
			// zenletia_stars and zenletia_store take consecutive values that lie between
			// zenletia_ok and zenletia_text.
			zenletia_stars = 2131231039;
			zenletia_store = 2131231040;
			// zenletia_title comes just before zenletia_top, one value apart, keeping the whole
			// sequence strictly increasing.
			zenletia_title = 2131231042;
		}
	}
}
