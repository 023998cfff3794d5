package com.example.myapplication;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_out = 2130771996;
        public static int slide_up_fade_in = 2130772013;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int ios_bg = 2131099752;
        public static int ios_bg_elevated = 2131099753;
        public static int ios_bg_grouped = 2131099754;
        public static int ios_blue = 2131099755;
        public static int ios_card_bg = 2131099756;
        public static int ios_card_bg_alpha = 2131099757;
        public static int ios_cyan = 2131099758;
        public static int ios_fill = 2131099759;
        public static int ios_fill_secondary = 2131099760;
        public static int ios_fill_tertiary = 2131099761;
        public static int ios_glass_bg = 2131099762;
        public static int ios_glass_border = 2131099763;
        public static int ios_green = 2131099764;
        public static int ios_indigo = 2131099765;
        public static int ios_label = 2131099766;
        public static int ios_label_secondary = 2131099767;
        public static int ios_label_tertiary = 2131099768;
        public static int ios_mint = 2131099769;
        public static int ios_orange = 2131099770;
        public static int ios_purple = 2131099771;
        public static int ios_red = 2131099772;
        public static int ios_separator = 2131099773;
        public static int ios_separator_opaque = 2131099774;
        public static int ios_teal = 2131099775;
        public static int ios_yellow = 2131099776;
        public static int white = 2131100428;

        private color() {
        }
    }

    public static final class drawable {
        public static int ba_char = 2131230842;
        public static int bg_comic_button = 2131230843;
        public static int bg_comic_card = 2131230844;
        public static int bg_comic_dialog = 2131230845;
        public static int bg_comic_feature = 2131230846;
        public static int bg_comic_input = 2131230847;
        public static int bg_comic_panel = 2131230848;
        public static int bg_dark_gradient = 2131230849;
        public static int bg_fuzzy_glass = 2131230850;
        public static int bg_glass_card = 2131230851;
        public static int bg_glass_dialog = 2131230852;
        public static int bg_glass_input = 2131230853;
        public static int bg_glass_panel = 2131230854;
        public static int bg_ios_button = 2131230855;
        public static int bg_ios_button_secondary = 2131230856;
        public static int bg_ios_game_card = 2131230857;
        public static int bg_ios_group = 2131230858;
        public static int bg_ios_image_round = 2131230859;
        public static int bg_ios_input = 2131230860;
        public static int bg_ios_profile_card = 2131230861;
        public static int bg_ios_sheet = 2131230862;
        public static int bg_ios_splash_card = 2131230863;
        public static int bg_ios_stat_card = 2131230864;
        public static int bg_login_button = 2131230865;
        public static int bg_nav_circle = 2131230866;
        public static int bg_nav_circle_white = 2131230867;
        public static int bg_neu_btn_login = 2131230868;
        public static int bg_neu_card = 2131230869;
        public static int bg_neu_dot = 2131230870;
        public static int bg_neu_fab_cyan = 2131230871;
        public static int bg_neu_fab_purple = 2131230872;
        public static int bg_neu_input = 2131230873;
        public static int bg_panel_bottom = 2131230874;
        public static int bg_paper = 2131230875;
        public static int bg_sb1 = 2131230876;
        public static int btn_gradient = 2131230881;
        public static int cardround = 2131230886;
        public static int cb_remember_selector = 2131230887;
        public static int clock_time_four_outline = 2131230888;
        public static int custom_app_icon = 2131230889;
        public static int file_outline = 2131230974;
        public static int home_bg = 2131230975;
        public static int ic_bow = 2131230977;
        public static int ic_chip = 2131230984;
        public static int ic_cpu_kernel = 2131230987;
        public static int ic_flower = 2131230988;
        public static int ic_install = 2131230989;
        public static int ic_launcher_background = 2131230991;
        public static int ic_launcher_foreground = 2131230992;
        public static int ic_nav_about = 2131231000;
        public static int ic_nav_account = 2131231001;
        public static int ic_nav_games = 2131231002;
        public static int ic_nav_home = 2131231003;
        public static int ic_nav_settings = 2131231004;
        public static int ic_radar = 2131231005;
        public static int ic_shield_root = 2131231007;
        public static int ic_sparkle = 2131231008;
        public static int ic_telegram = 2131231009;
        public static int ic_terminal = 2131231010;
        public static int ic_tip_error = 2131231011;
        public static int ic_tip_success = 2131231012;
        public static int p1_dpi300 = 2131231086;
        public static int progress_gradient = 2131231087;
        public static int start = 2131231088;
        public static int switch_thumb = 2131231089;
        public static int switch_track = 2131231090;
        public static int wuweiqiyue = 2131231094;

        private drawable() {
        }
    }

    public static final class font {
        public static int zt = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int btn_changepw = 2131361899;
        public static int btn_cpw_to_login = 2131361900;
        public static int btn_login = 2131361901;
        public static int btn_next = 2131361902;
        public static int btn_rc_to_login = 2131361903;
        public static int btn_recharge = 2131361904;
        public static int btn_register = 2131361905;
        public static int btn_skip = 2131361906;
        public static int btn_to_changepw = 2131361907;
        public static int btn_to_login = 2131361908;
        public static int btn_to_recharge = 2131361909;
        public static int btn_to_register = 2131361910;
        public static int btn_to_unbind = 2131361911;
        public static int btn_ub_to_login = 2131361912;
        public static int btn_unbind = 2131361913;
        public static int card_desc = 2131361919;
        public static int card_icon = 2131361920;
        public static int card_title = 2131361921;
        public static int cb_agreement = 2131361923;
        public static int cb_remember = 2131361924;
        public static int changepw_form = 2131361933;
        public static int detail_close = 2131361975;
        public static int detail_features = 2131361976;
        public static int detail_icon = 2131361977;
        public static int detail_title = 2131361978;
        public static int dialog_btn = 2131361979;
        public static int dialog_icon = 2131361981;
        public static int dialog_message = 2131361982;
        public static int dialog_title = 2131361983;
        public static int dialog_top_bar = 2131361984;
        public static int et_cpw_newpass = 2131362018;
        public static int et_cpw_oldpass = 2131362019;
        public static int et_cpw_username = 2131362020;
        public static int et_password = 2131362021;
        public static int et_rc_card = 2131362022;
        public static int et_rc_username = 2131362023;
        public static int et_reg_card = 2131362024;
        public static int et_reg_email = 2131362025;
        public static int et_reg_password = 2131362026;
        public static int et_reg_username = 2131362027;
        public static int et_ub_password = 2131362028;
        public static int et_ub_username = 2131362029;
        public static int et_username = 2131362030;
        public static int glass_overlay = 2131362105;
        public static int halo_container = 2131362112;
        public static int halo_glow = 2131362113;
        public static int home_root = 2131362122;
        public static int intro_root = 2131362136;
        public static int ios_nav_bar = 2131362139;
        public static int liquid_swipe = 2131362154;
        public static int login_form = 2131362158;
        public static int main = 2131362162;
        public static int page_features = 2131362264;
        public static int page_features_card = 2131362265;
        public static int page_icon = 2131362266;
        public static int page_image = 2131362267;
        public static int page_image_card = 2131362268;
        public static int page_subtitle = 2131362269;
        public static int page_title = 2131362270;
        public static int particle_container = 2131362276;
        public static int recharge_form = 2131362291;
        public static int register_form = 2131362293;
        public static int sheet_subtitle = 2131362330;
        public static int sheet_title = 2131362331;
        public static int splash_copyright = 2131362349;
        public static int splash_icon = 2131362350;
        public static int splash_root = 2131362351;
        public static int splash_subtitle = 2131362352;
        public static int splash_title = 2131362353;
        public static int title_line = 2131362414;
        public static int tree_webview = 2131362431;
        public static int unbind_form = 2131362433;
        public static int view_pager = 2131362442;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_home = 2131558428;
        public static int activity_intro = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_splash = 2131558431;
        public static int dialog_game_detail = 2131558448;
        public static int dialog_login_result = 2131558449;
        public static int item_intro_card = 2131558463;
        public static int item_intro_page = 2131558464;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int snow = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131886110;
        public static int application_for_suspension_window = 2131886112;
        public static int apply_for_android_12_to_lift_the_touch = 2131886113;
        public static int apply_for_root_permission = 2131886114;
        public static int apply_for_storage_permission = 2131886115;
        public static int click_when_drawing_has_no_effect = 2131886133;
        public static int misa_2023_2024 = 2131886240;
        public static int permission_application = 2131886310;
        public static int s_t_a_r_t = 2131886313;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_MyApplication = 2131951736;
        public static int Theme_MyApplication = 2131952281;

        private style() {
        }
    }

    public static final class xml {
        public static int accessibility_config = 2132082688;
        public static int backup_rules = 2132082689;
        public static int data_extraction_rules = 2132082690;
        public static int file_paths = 2132082691;

        private xml() {
        }
    }
}
