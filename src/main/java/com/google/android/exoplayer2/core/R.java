package com.google.android.exoplayer2.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968626;
        public static int font = 2130969105;
        public static int fontProviderAuthority = 2130969107;
        public static int fontProviderCerts = 2130969108;
        public static int fontProviderFetchStrategy = 2130969110;
        public static int fontProviderFetchTimeout = 2130969111;
        public static int fontProviderPackage = 2130969112;
        public static int fontProviderQuery = 2130969113;
        public static int fontProviderSystemFontFamily = 2130969114;
        public static int fontStyle = 2130969115;
        public static int fontVariationSettings = 2130969116;
        public static int fontWeight = 2130969117;
        public static int lStar = 2130969214;
        public static int nestedScrollViewStyle = 2130969475;
        public static int queryPatterns = 2130969540;
        public static int shortcutMatchRequired = 2130969596;
        public static int ttcIndex = 2130969872;

        private attr() {
        }
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099675;
        public static int androidx_core_secondary_text_default_material_light = 2131099676;
        public static int notification_action_color_filter = 2131100401;
        public static int notification_icon_bg_color = 2131100402;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165270;
        public static int compat_button_inset_vertical_material = 2131165271;
        public static int compat_button_padding_horizontal_material = 2131165272;
        public static int compat_button_padding_vertical_material = 2131165273;
        public static int compat_control_corner_material = 2131165274;
        public static int compat_notification_large_icon_max_height = 2131165275;
        public static int compat_notification_large_icon_max_width = 2131165276;
        public static int notification_action_icon_size = 2131165991;
        public static int notification_action_text_size = 2131165992;
        public static int notification_big_circle_margin = 2131165993;
        public static int notification_content_margin_start = 2131165994;
        public static int notification_large_icon_height = 2131165995;
        public static int notification_large_icon_width = 2131165996;
        public static int notification_main_column_padding_top = 2131165997;
        public static int notification_media_narrow_margin = 2131165998;
        public static int notification_right_icon_size = 2131165999;
        public static int notification_right_side_padding_top = 2131166000;
        public static int notification_small_icon_background_padding = 2131166001;
        public static int notification_small_icon_size_as_large = 2131166002;
        public static int notification_subtext_size = 2131166003;
        public static int notification_top_pad = 2131166004;
        public static int notification_top_pad_large_text = 2131166005;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231073;
        public static int notification_bg = 2131231074;
        public static int notification_bg_low = 2131231075;
        public static int notification_bg_low_normal = 2131231076;
        public static int notification_bg_low_pressed = 2131231077;
        public static int notification_bg_normal = 2131231078;
        public static int notification_bg_normal_pressed = 2131231079;
        public static int notification_icon_background = 2131231080;
        public static int notification_template_icon_bg = 2131231082;
        public static int notification_template_icon_low_bg = 2131231083;
        public static int notification_tile_bg = 2131231084;
        public static int notify_panel_notification_icon_bg = 2131231085;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361807;
        public static int accessibility_custom_action_0 = 2131361808;
        public static int accessibility_custom_action_1 = 2131361809;
        public static int accessibility_custom_action_10 = 2131361810;
        public static int accessibility_custom_action_11 = 2131361811;
        public static int accessibility_custom_action_12 = 2131361812;
        public static int accessibility_custom_action_13 = 2131361813;
        public static int accessibility_custom_action_14 = 2131361814;
        public static int accessibility_custom_action_15 = 2131361815;
        public static int accessibility_custom_action_16 = 2131361816;
        public static int accessibility_custom_action_17 = 2131361817;
        public static int accessibility_custom_action_18 = 2131361818;
        public static int accessibility_custom_action_19 = 2131361819;
        public static int accessibility_custom_action_2 = 2131361820;
        public static int accessibility_custom_action_20 = 2131361821;
        public static int accessibility_custom_action_21 = 2131361822;
        public static int accessibility_custom_action_22 = 2131361823;
        public static int accessibility_custom_action_23 = 2131361824;
        public static int accessibility_custom_action_24 = 2131361825;
        public static int accessibility_custom_action_25 = 2131361826;
        public static int accessibility_custom_action_26 = 2131361827;
        public static int accessibility_custom_action_27 = 2131361828;
        public static int accessibility_custom_action_28 = 2131361829;
        public static int accessibility_custom_action_29 = 2131361830;
        public static int accessibility_custom_action_3 = 2131361831;
        public static int accessibility_custom_action_30 = 2131361832;
        public static int accessibility_custom_action_31 = 2131361833;
        public static int accessibility_custom_action_4 = 2131361834;
        public static int accessibility_custom_action_5 = 2131361835;
        public static int accessibility_custom_action_6 = 2131361836;
        public static int accessibility_custom_action_7 = 2131361837;
        public static int accessibility_custom_action_8 = 2131361838;
        public static int accessibility_custom_action_9 = 2131361839;
        public static int action_container = 2131361851;
        public static int action_divider = 2131361853;
        public static int action_image = 2131361854;
        public static int action_text = 2131361860;
        public static int actions = 2131361861;
        public static int async = 2131361880;
        public static int blocking = 2131361892;
        public static int chronometer = 2131361936;
        public static int dialog_button = 2131361980;
        public static int forever = 2131362099;
        public static int icon = 2131362125;
        public static int icon_group = 2131362126;
        public static int info = 2131362134;
        public static int italic = 2131362141;
        public static int line1 = 2131362151;
        public static int line3 = 2131362152;
        public static int normal = 2131362237;
        public static int notification_background = 2131362239;
        public static int notification_main_column = 2131362240;
        public static int notification_main_column_container = 2131362241;
        public static int right_icon = 2131362300;
        public static int right_side = 2131362301;
        public static int tag_accessibility_actions = 2131362379;
        public static int tag_accessibility_clickable_spans = 2131362380;
        public static int tag_accessibility_heading = 2131362381;
        public static int tag_accessibility_pane_title = 2131362382;
        public static int tag_on_apply_window_listener = 2131362384;
        public static int tag_on_receive_content_listener = 2131362385;
        public static int tag_on_receive_content_mime_types = 2131362386;
        public static int tag_screen_reader_focusable = 2131362387;
        public static int tag_state_description = 2131362388;
        public static int tag_transition_group = 2131362390;
        public static int tag_unhandled_key_event_manager = 2131362391;
        public static int tag_unhandled_key_listeners = 2131362392;
        public static int tag_window_insets_animation_callback = 2131362393;
        public static int text = 2131362394;
        public static int text2 = 2131362395;
        public static int time = 2131362411;
        public static int title = 2131362412;
        public static int view_tree_lifecycle_owner = 2131362445;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427397;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558432;
        public static int notification_action = 2131558516;
        public static int notification_action_tombstone = 2131558517;
        public static int notification_template_custom_big = 2131558524;
        public static int notification_template_icon_group = 2131558525;
        public static int notification_template_part_chronometer = 2131558529;
        public static int notification_template_part_time = 2131558530;

        private layout() {
        }
    }

    public static final class string {
        public static int exo_download_completed = 2131886167;
        public static int exo_download_description = 2131886168;
        public static int exo_download_downloading = 2131886169;
        public static int exo_download_failed = 2131886170;
        public static int exo_download_notification_channel_name = 2131886171;
        public static int exo_download_paused = 2131886172;
        public static int exo_download_paused_for_network = 2131886173;
        public static int exo_download_paused_for_wifi = 2131886174;
        public static int exo_download_removing = 2131886175;
        public static int status_bar_notification_info_overflow = 2131886325;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952102;
        public static int TextAppearance_Compat_Notification_Info = 2131952103;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952105;
        public static int TextAppearance_Compat_Notification_Time = 2131952108;
        public static int TextAppearance_Compat_Notification_Title = 2131952110;
        public static int Widget_Compat_NotificationActionContainer = 2131952469;
        public static int Widget_Compat_NotificationActionText = 2131952470;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] Capability = {2130969540, 2130969596};
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, R.attr.lStar};
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130969109, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;

        private styleable() {
        }
    }
}
