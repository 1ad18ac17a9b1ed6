package lorrevel.trax.android;

/**
 * Each constant is an Android string resource ID for use with getString or setText. IDs run one
 * apart from 2131558400 in alphabetical name order, so adding or removing a string shifts every
 * later value.
 */
public final class R$string {
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_menu_overflow_description = 2131558402;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_activitychooserview_choose_application = 2131558405;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    public static final int abc_menu_alt_shortcut_label = 2131558408;
    public static final int abc_menu_ctrl_shortcut_label = 2131558409;
    public static final int abc_menu_delete_shortcut_label = 2131558410;
    public static final int abc_menu_enter_shortcut_label = 2131558411;
    public static final int abc_menu_function_shortcut_label = 2131558412;
    public static final int abc_menu_meta_shortcut_label = 2131558413;
    public static final int abc_menu_shift_shortcut_label = 2131558414;
    public static final int abc_menu_space_shortcut_label = 2131558415;
    public static final int abc_menu_sym_shortcut_label = 2131558416;
    public static final int abc_prepend_shortcut_label = 2131558417;
    public static final int abc_search_hint = 2131558418;
    public static final int abc_searchview_description_clear = 2131558419;
    public static final int abc_searchview_description_query = 2131558420;
    public static final int abc_searchview_description_search = 2131558421;
    public static final int abc_searchview_description_submit = 2131558422;
    public static final int abc_searchview_description_voice = 2131558423;
    public static final int abc_shareactionprovider_share_with = 2131558424;
    public static final int abc_shareactionprovider_share_with_application = 2131558425;
    public static final int abc_toolbar_collapse_description = 2131558426;

    /**  App name  */
    public static final int app_name;

    /**  Categories  */
    public static final int cat_artists = 2131558429;
    public static final int cat_featured = 2131558430;
    public static final int cat_featured_artists = 2131558431;
    public static final int cat_library = 2131558432;
    public static final int cat_search = 2131558433;
    public static final int cat_settings = 2131558434;

    public static final int device_info_author;
    public static final int device_info_screen;
    public static final int device_info_user;
    public static final int dialog_cancel = 2131558438;
    public static final int dialog_ok = 2131558439;
    /**
     * Three forms of the element count, for zero, one and more than one items; the caller picks
     * among them by count.
     */
    public static final int folder_elements_0 = 2131558440;
    public static final int folder_elements_1 = 2131558441;
    public static final int folder_elements_n = 2131558442;
    public static final int folder_free = 2131558443;
    public static final int folder_loading = 2131558444;
    public static final int folder_parent = 2131558445;
    public static final int folder_select = 2131558446;
    /**
     * This ID tags an image load rather than naming display text.
     */
    public static final int image_loading_id = 2131558447;
    public static final int login_grant_permissions_no = 2131558448;
    public static final int login_grant_permissions_yes = 2131558449;
    public static final int login_required;
    public static final int login_select_account = 2131558451;
    public static final int login_select_account_no = 2131558452;
    public static final int login_select_account_yes = 2131558453;
    public static final int no_user_accounts_on_this_device = 2131558454;
    public static final int search_menu_title = 2131558455;
    public static final int status_bar_notification_info_overflow = 2131558456;
    public static final int update_available_info = 2131558457;
    public static final int update_download_info = 2131558458;
    public static final int update_installer_cancel = 2131558459;
    public static final int update_installer_ok = 2131558460;

    public static final int wave_type_line;
    public static final int wave_type_solid;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$string() {
    }

    static {
        // These IDs are assigned here rather than at declaration, so they are not compile-time
        // constants and cannot be used as switch case labels. All the others are inlined into
        // callers when compiled.
        app_name = 2131558428;
        device_info_author = 2131558435;
        device_info_screen = 2131558436;
        device_info_user = 2131558437;
        login_required = 2131558450;
        wave_type_line = 2131558461;
        wave_type_solid = 2131558462;
    }
}
