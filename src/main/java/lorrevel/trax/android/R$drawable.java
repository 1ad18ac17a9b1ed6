package lorrevel.trax.android;

/**
 * Integer handles for drawable resources, one constant per drawable, used where the Android
 * platform expects a drawable resource id. Each value must match the resource table packaged with
 * the same build. An edited number would still compile but would load the wrong image or fail to
 * resolve at run time. Every field is a static final int set from a literal, so it is a
 * compile-time constant. The Java compiler copies its value into any class that uses it. If a
 * value here changes, classes compiled against the old value keep the old number until they are
 * rebuilt.
 */
public final class R$drawable {
  /**
   * Numbering starts here and rises by exactly one per field in declaration order, with no gaps.
   * The names run alphabetically, so the last field holds 2131165335, which is 151 above this
   * first value. Because the sequence is dense and follows the names, adding or removing a
   * drawable in the middle would shift the number of every later entry. A number saved outside the
   * process or written as a bare literal elsewhere would then point at a different drawable.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
  
  public static final int abc_action_bar_item_background_material = 2131165185;
  
  public static final int abc_btn_borderless_material = 2131165186;
  
  public static final int abc_btn_check_material = 2131165187;
  
  public static final int abc_btn_check_material_anim = 2131165188;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165189;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165190;
  
  public static final int abc_btn_colored_material = 2131165191;
  
  public static final int abc_btn_default_mtrl_shape = 2131165192;
  
  public static final int abc_btn_radio_material = 2131165193;
  
  public static final int abc_btn_radio_material_anim = 2131165194;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
  
  public static final int abc_cab_background_internal_bg = 2131165199;
  
  public static final int abc_cab_background_top_material = 2131165200;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131165201;
  
  public static final int abc_control_background_material = 2131165202;
  
  public static final int abc_dialog_material_background = 2131165203;
  
  public static final int abc_edit_text_material = 2131165204;
  
  public static final int abc_ic_ab_back_material = 2131165205;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;
  
  public static final int abc_ic_clear_material = 2131165207;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165208;
  
  public static final int abc_ic_go_search_api_material = 2131165209;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165211;
  
  public static final int abc_ic_menu_overflow_material = 2131165212;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165214;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165215;
  
  public static final int abc_ic_search_api_material = 2131165216;
  
  public static final int abc_ic_voice_search_api_material = 2131165217;
  
  public static final int abc_item_background_holo_dark = 2131165218;
  
  public static final int abc_item_background_holo_light = 2131165219;
  
  public static final int abc_list_divider_material = 2131165220;
  
  public static final int abc_list_divider_mtrl_alpha = 2131165221;
  
  public static final int abc_list_focused_holo = 2131165222;
  
  public static final int abc_list_longpressed_holo = 2131165223;
  
  public static final int abc_list_pressed_holo_dark = 2131165224;
  
  public static final int abc_list_pressed_holo_light = 2131165225;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131165226;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131165227;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131165228;
  
  public static final int abc_list_selector_disabled_holo_light = 2131165229;
  
  public static final int abc_list_selector_holo_dark = 2131165230;
  
  public static final int abc_list_selector_holo_light = 2131165231;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165232;
  
  public static final int abc_popup_background_mtrl_mult = 2131165233;
  
  public static final int abc_ratingbar_indicator_material = 2131165234;
  
  public static final int abc_ratingbar_material = 2131165235;
  
  public static final int abc_ratingbar_small_material = 2131165236;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165237;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165238;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165239;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165240;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131165241;
  
  public static final int abc_seekbar_thumb_material = 2131165242;
  
  public static final int abc_seekbar_tick_mark_material = 2131165243;
  
  public static final int abc_seekbar_track_material = 2131165244;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131165245;
  
  public static final int abc_spinner_textfield_background_material = 2131165246;
  
  public static final int abc_star_black_48dp = 2131165247;
  
  public static final int abc_star_half_black_48dp = 2131165248;
  
  public static final int abc_switch_thumb_material = 2131165249;
  
  public static final int abc_switch_track_mtrl_alpha = 2131165250;
  
  public static final int abc_tab_indicator_material = 2131165251;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131165252;
  
  public static final int abc_text_cursor_material = 2131165253;
  
  public static final int abc_text_select_handle_left_mtrl = 2131165254;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131165255;
  
  public static final int abc_text_select_handle_right_mtrl = 2131165256;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131165257;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131165258;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165259;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165260;
  
  public static final int abc_textfield_search_material = 2131165261;
  
  public static final int abc_vector_test = 2131165262;
  
  /**
   * The entries from here on drop the abc_ prefix, but they continue the same sequence without a
   * gap. Both groups share one numbering, so a change in either group can shift numbers in the
   * other.
   */
  public static final int background_dark = 2131165263;
  
  public static final int background_left = 2131165264;
  
  public static final int background_left_border = 2131165265;
  
  public static final int background_playlist_left_border = 2131165266;
  
  public static final int banner = 2131165267;
  
  public static final int btn_checkbox_checked_mtrl = 2131165268;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165269;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131165270;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165271;
  
  public static final int btn_radio_off_mtrl = 2131165272;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165273;
  
  public static final int btn_radio_on_mtrl = 2131165274;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165275;
  
  public static final int button_bar = 2131165276;
  
  public static final int button_bar_disabled = 2131165277;
  
  public static final int button_bar_focused = 2131165278;
  
  public static final int button_bar_normal = 2131165279;
  
  public static final int button_bar_selected = 2131165280;
  
  public static final int button_bar_selected_focused = 2131165281;
  
  public static final int edit_text_background = 2131165282;
  
  public static final int ic_artists = 2131165283;
  
  public static final int ic_favorite_off = 2131165284;
  
  public static final int ic_favorite_on = 2131165285;
  
  public static final int ic_featured = 2131165286;
  
  public static final int ic_featured_artists = 2131165287;
  
  public static final int ic_label_outline_white_36dp = 2131165288;
  
  public static final int ic_library = 2131165289;
  
  public static final int ic_navigate_before_white_36dp = 2131165290;
  
  public static final int ic_next = 2131165291;
  
  public static final int ic_pause = 2131165292;
  
  public static final int ic_play = 2131165293;
  
  public static final int ic_play_circle = 2131165294;
  
  public static final int ic_playlist_add = 2131165295;
  
  public static final int ic_prev = 2131165296;
  
  public static final int ic_song_web = 2131165297;
  
  public static final int ic_sort = 2131165298;
  
  public static final int ic_view = 2131165299;
  
  public static final int icon_rounded = 2131165300;
  
  public static final int icon_rounded_selector = 2131165301;
  
  public static final int listitem_focused = 2131165302;
  
  public static final int listitem_normal = 2131165303;
  
  public static final int listitem_selector = 2131165304;
  
  public static final int menu_item_background = 2131165305;
  
  public static final int notification_action_background = 2131165306;
  
  public static final int notification_bg = 2131165307;
  
  public static final int notification_bg_low = 2131165308;
  
  public static final int notification_bg_low_normal = 2131165309;
  
  public static final int notification_bg_low_pressed = 2131165310;
  
  public static final int notification_bg_normal = 2131165311;
  
  public static final int notification_bg_normal_pressed = 2131165312;
  
  public static final int notification_icon_background = 2131165313;
  
  public static final int notification_template_icon_bg = 2131165314;
  
  public static final int notification_template_icon_low_bg = 2131165315;
  
  public static final int notification_tile_bg = 2131165316;
  
  public static final int notify_panel_notification_icon_bg = 2131165317;
  
  public static final int now_playing_button_background = 2131165318;
  
  public static final int playlist_item_background = 2131165319;
  
  public static final int playlist_item_selector = 2131165320;
  
  public static final int progressbar = 2131165321;
  
  public static final int progressbar_white = 2131165322;
  
  public static final int rect_button_bar = 2131165323;
  
  public static final int song_action_button_background = 2131165324;
  
  public static final int speaker = 2131165325;
  
  /**
   * This id behaves like every other entry and can be looked up the same way, whatever its name
   * suggests.
   */
  public static final int test_level_drawable = 2131165326;
  
  public static final int tooltip_frame_dark = 2131165327;
  
  public static final int tooltip_frame_light = 2131165328;
  
  public static final int wave_background = 2131165329;
  
  public static final int wave_banner = 2131165330;
  
  public static final int wave_icon_squared = 2131165331;
  
  public static final int wave_icon_squared_inverted_transparent = 2131165332;
  
  public static final int wave_muted_background = 2131165333;
  
  public static final int wave_transparent = 2131165334;
  
  public static final int wave_transparent_nopadding = 2131165335;
  
  /**
   * The private constructor blocks instantiation, since the class only carries constants. Code
   * reads the fields statically and never needs an instance.
   */
  private R$drawable() {}
}
