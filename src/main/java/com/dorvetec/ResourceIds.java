/*
 * Holds named int constants in the nested StringIds class, with no methods or state.
 */
package com.dorvetec;

public final class ResourceIds {
	/**
	 * Each field is a static final int set from a literal, so it is a compile-time constant that
	 * Java copies into every class that reads it. A changed value reaches those classes only when
	 * they are recompiled too.
	 */
	public static final class StringIds {
		/**
		 * The abc_ entries run without gaps from 2131689478 to 2131689506, each one above the
		 * last.
		 */
		public static final int abc_action_bar_home_description = 2131689478;
		public static final int abc_action_bar_up_description = 2131689479;
		public static final int abc_action_menu_overflow_description = 2131689480;
		public static final int abc_action_mode_done = 2131689481;
		public static final int abc_activity_chooser_view_see_all = 2131689482;
		public static final int abc_activitychooserview_choose_application = 2131689483;
		public static final int abc_capital_off = 2131689484;
		public static final int abc_capital_on = 2131689485;
		public static final int abc_font_family_body_1_material = 2131689486;
		public static final int abc_font_family_body_2_material = 2131689487;
		public static final int abc_font_family_button_material = 2131689488;
		public static final int abc_font_family_caption_material = 2131689489;
		public static final int abc_font_family_display_1_material = 2131689490;
		public static final int abc_font_family_display_2_material = 2131689491;
		public static final int abc_font_family_display_3_material = 2131689492;
		public static final int abc_font_family_display_4_material = 2131689493;
		public static final int abc_font_family_headline_material = 2131689494;
		public static final int abc_font_family_menu_material = 2131689495;
		public static final int abc_font_family_subhead_material = 2131689496;
		public static final int abc_font_family_title_material = 2131689497;
		public static final int abc_search_hint = 2131689498;
		public static final int abc_searchview_description_clear = 2131689499;
		public static final int abc_searchview_description_query = 2131689500;
		public static final int abc_searchview_description_search = 2131689501;
		public static final int abc_searchview_description_submit = 2131689502;
		public static final int abc_searchview_description_voice = 2131689503;
		public static final int abc_shareactionprovider_share_with = 2131689504;
		public static final int abc_shareactionprovider_share_with_application = 2131689505;
		public static final int abc_toolbar_collapse_description = 2131689506;
        /**
         * The entries from here on do not continue that run. app_name is 17 past
         * abc_toolbar_collapse_description, and the last four jump further, so no value can be
         * worked out from its neighbours.
         */
        public static final int app_name=2131689523;

		public static final int juvotext_andphrase_and=2131689682;
		public static final int juvotext_andphrase_seperator=2131689683;
		public static final int search_menu_title = 2131689800;
		public static final int status_bar_notification_info_overflow = 2131689810;
	}
}
