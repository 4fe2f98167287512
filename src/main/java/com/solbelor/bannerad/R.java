package com.solbelor.bannerad;

public final class R {
    public static final class drawable {
        public static final int banner_ad_button_bg = 2130837504;
        public static final int banner_ad_dialog_bg = 2130837505;
        public static final int banner_ad_item_bg = 2130837507;
        public static final int banner_ad_msg_dialog = 2130837508;
        public static final int banner_enable_dialog = 2130837513;
        public static final int banner_notification = 2130837527;
        public static final int banner_theapps_logo = 2130837531;
        public static final int banner_weibo = 2130837533;
        public static final int banner_ad_icon = 2130837506;
        public static final int banner_ad_title = 2130837509;
        public static final int banner_enable_accept_btn = 2130837510;
        public static final int banner_enable_accept_n = 2130837511;
        public static final int banner_enable_accept_p = 2130837512;
        public static final int banner_enable_no_btn = 2130837514;
        public static final int banner_enable_no_n = 2130837515;
        public static final int banner_enable_no_p = 2130837516;
        public static final int banner_facebook = 2130837517;
        public static final int banner_first_page_word_1 = 2130837519;
        public static final int banner_first_page_word_slot = 2130837520;
        public static final int banner_firstpage_close_btn = 2130837521;
        public static final int banner_firstpage_close_btn_normal = 2130837522;
        public static final int banner_firstpage_close_btn_pressed = 2130837523;
        public static final int banner_first_page_word = 2130837518;
        public static final int banner_firstpage_download_btn = 2130837524;
        public static final int banner_firstpage_download_btn_normal = 2130837525;
        public static final int banner_firstpage_download_btn_pressed = 2130837526;
        public static final int banner_sign_up_btn = 2130837528;
        public static final int banner_sign_up_normal = 2130837529;
        public static final int banner_sign_up_pressed = 2130837530;
        public static final int banner_twitter = 2130837532;
        public static final int fill_box = 2130837558;
    }

    public static final class layout {
        public static final int banner_dialog = 2130903040;
        public static final int banner_enable_dialog = 2130903041;
        public static final int banner_exit_dialog = 2130903042;
        public static final int banner_list_item = 2130903046;
        public static final int banner_exit_list_item = 2130903043;
        public static final int banner_first_page = 2130903044;
        public static final int banner_game_show_dialog = 2130903045;
        public static final int banner_signup = 2130903047;
        public static final int msg_dialog = 2130903050;
        public static final int notification = 2130903051;
        public static final int slide_ad = 2130903052;
        public static final int moregames = 2130903049;
    }

    public static final class id {
        public static final int enable_accept_btn = 2131034132;
        public static final int enable_no_btn = 2131034131;
        public static final int game_icon = 2131034139;
        public static final int game_name = 2131034140;
        public static final int game_desc = 2131034142;
        public static final int download = 2131034141;
        public static final int ok = 2131034120;
        public static final int notice_title = 2131034119;
        public static final int game_list = 2131034121;
        public static final int yes = 2131034136;
        public static final int ads_loading = 2131034122;
        public static final int no = 2131034137;
        public static final int layout = 2131034138;
        public static final int quit_question = 2131034135;
        public static final int banner_first_page_image = 2131034144;
        public static final int mail_title = 2131034154;
        public static final int mail_game_icon = 2131034153;
        public static final int game_show_download = 2131034152;
        public static final int game_show_close = 2131034151;
        public static final int banner_first_page = 2131034143;
        public static final int title_layout = 2131034118;
        public static final int layout_root = 2131034117;
        public static final int banner_korea_age = 2131034145;
        public static final int banner_korea_level = 2131034146;
        public static final int banner_facebook = 2131034147;
        public static final int banner_twitter = 2131034148;
        public static final int game_show_root = 2131034150;
        public static final int enable_title = 2131034124;
        public static final int enable_text_head = 2131034125;
        public static final int enable_text_body1 = 2131034126;
        public static final int enable_text_body2 = 2131034127;
        public static final int enable_text_body3 = 2131034128;
        public static final int enable_text_body4 = 2131034129;
        public static final int enable_text_tail = 2131034130;
        public static final int button_layout = 2131034134;
        public static final int wrapper = 2131034133;
        public static final int layout_enable_root = 2131034123;
        public static final int mail_signup_desc = 2131034156;
        public static final int mail_info = 2131034157;
        public static final int mail_firstName = 2131034158;
        public static final int mail_edit_firstName = 2131034159;
        public static final int mail_lastName = 2131034160;
        public static final int mail_edit_lastName = 2131034161;
        public static final int mail_email = 2131034162;
        public static final int mail_edit_email = 2131034163;
        public static final int mail_convenience = 2131034164;
        public static final int mail_info_secure = 2131034165;
        public static final int mail_privacy_policy = 2131034166;
        public static final int mail_bottom = 2131034167;
        public static final int mail_no_thanks = 2131034168;
        public static final int mail_sign_up = 2131034169;
        public static final int mail_pay_content = 2131034155;
        public static final int banner_sign_up = 2131034149;
        public static final int webview = 2131034175;
        public static final int start = 2131034176;
        public static final int layout_msg_root = 2131034177;
        public static final int msgtitle_layout = 2131034178;
        public static final int msg_notice_title = 2131034179;
        public static final int msg_title = 2131034180;
        public static final int msg_text = 2131034181;
        public static final int msg_action = 2131034182;
        public static final int notification_icon = 2131034183;
        public static final int notification_title = 2131034184;
        public static final int notification_desc = 2131034185;
    }

    public static final class string {
        public static final int shortcut_title = 2131099709;
        public static final int banner_ok = 2131099680;
        public static final int banner_message = 2131099681;
        public static final int banner_upgrade = 2131099682;
        public static final int banner_msg_ok = 2131099683;
        public static final int banner_quit_question = 2131099684;
        public static final int banner_yes = 2131099685;
        public static final int banner_no = 2131099686;
        public static final int banner_app_name = 2131099675;
        public static final int banner_download = 2131099676;
        public static final int banner_install = 2131099677;
        public static final int banner_open = 2131099678;
        public static final int banner_title = 2131099679;
        public static final int mail_convenience = 2131099689;
        public static final int mail_info_secure = 2131099695;
        public static final int mail_privacy_policy = 2131099696;
        public static final int mail_signup_desc = 2131099688;
        public static final int mail_welcome = 2131099687;
        public static final int mail_no_thanks = 2131099693;
        public static final int mail_sign_up = 2131099694;
        public static final int mail_lname_empty_title = 2131099701;
        public static final int mail_lname_empty_content = 2131099702;
        public static final int mail_fname_empty_title = 2131099699;
        public static final int mail_fname_empty_content = 2131099700;
        public static final int mail_email = 2131099692;
        public static final int mail_firstName = 2131099690;
        public static final int mail_lastName = 2131099691;
        public static final int invalid_mail_title = 2131099697;
        public static final int invalid_mail_content = 2131099698;
        public static final int mail_sign_up_fail = 2131099708;
        public static final int mail_sign_up_success_title = 2131099703;
        public static final int mail_sign_up_success_content = 2131099704;
        public static final int mail_ok_button = 2131099705;
        public static final int mail_progress_title = 2131099706;
        public static final int mail_progress_content = 2131099707;
        public static final int enable_title = 2131099710;
        public static final int enable_text_head = 2131099711;
        public static final int enable_text_body1 = 2131099712;
        public static final int enable_text_body2 = 2131099713;
        public static final int enable_text_body3 = 2131099714;
        public static final int enable_text_body4 = 2131099715;
        public static final int enable_text_tail = 2131099716;
        public static final int force_upgrade_message = 2131099718;
        public static final int force_upgrade_title = 2131099717;
    }

    public static final class style {
        public static final int full_screen_dialog = 2131230721;
        public static final int customized_dialog = 2131230720;
    }
}
