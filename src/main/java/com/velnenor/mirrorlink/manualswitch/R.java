package com.velnenor.mirrorlink.manualswitch;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        /**
         * Corresponds to Connectivity action bar
         *instruction text view.
         */
        public static final int actionbar_contentInsetStart=0x7f060000;
        /**
         * Corresponds to Connectivity dialog parent layout height.
         */
        public static final int dialog_body_height=0x7f060002;
        /**
         * Corresponds to Connectivity parent view's end margin.
         */
        public static final int dialog_body_marginEnd=0x7f060003;
        /**
         * Corresponds to Connectivity parent view's start margin.
         */
        public static final int dialog_body_marginStart=0x7f060004;
        /**
         * Corresponds to Connectivity setting content margin top
         */
        public static final int dialog_message_marginTop=0x7f060005;
        /**
         * Corresponds to Connectivity parent view's end margin.
         */
        public static final int list_body_marginEnd=0x7f060006;
        /**
         * Corresponds to Connectivity parent view's start margin.
         */
        public static final int list_body_marginStart=0x7f060007;
        /**
         * Corresponds to Connectivity list body's top margin.
         */
        public static final int list_body_marginTop=0x7f060008;
        /**
         * Corresponds to Connectivity settings screen start and end margins.
         */
        public static final int settings_screen_marginSize=0x7f060001;
    }
    public static final class drawable {
        /**
         * Connectivity icon
         */
        public static final int ml_car_connectivity_settings_icn=0x7f020000;
    }
    public static final class id {
        public static final int first_picker=0x7f080000;
        public static final int fourth_picker=0x7f080003;
        public static final int second_picker=0x7f080001;
        public static final int third_picker=0x7f080002;
    }
    public static final class layout {
        public static final int cta_settings=0x7f030000;
        public static final int select_ip_dialog=0x7f030001;
    }
    public static final class string {
        /**
         * Localized strings for the app name.
         */
        public static final int mil_strings_app_name_mirrorlink_settings_sub_txt=0x7f050000;
        public static final int mil_strings_app_name_mirrorlink_settings_txt=0x7f050013;
        /**
         * Cta settings screen app version content.
         */
        public static final int mil_strings_app_version_first_row_txt=0x7f050001;
        /**
         * Cta settings screen change ip subnet content text.
         */
        public static final int mil_strings_change_ip_subnet_txt=0x7f050002;
        /**
         * Cta settings screen content
         */
        public static final int mil_strings_check_applications_sub_txt=0x7f050003;
        /**
         * Cta settings screen apps will be displayed.
         */
        public static final int mil_strings_check_applications_toast_txt=0x7f050004;
        public static final int mil_strings_check_applications_txt=0x7f050005;
        public static final int mil_strings_cta_access_setup_description_txt=0x7f050006;
        public static final int mil_strings_cta_access_setup_second_description_txt=0x7f050007;
        public static final int mil_strings_cta_access_setup_title_txt=0x7f050008;
        public static final int mil_strings_cta_access_setup_wifi_mobile_txt=0x7f050009;
        /**
         * Dialog box change ip subnet option content message.
         */
        public static final int mil_strings_dialog_change_ip_subnet_desc_txt=0x7f05000a;
        /**
         * Cta setting screen dialog not owner error message.
         */
        public static final int mil_strings_dialog_error_multiuser_not_owner_txt=0x7f05000b;
        /**
         * Dialog box invalid ip and subnet content text.
         */
        public static final int mil_strings_dialog_ip_subnet_error_desc_txt=0x7f05000c;
        public static final int mil_strings_dialog_ip_subnet_error_title_txt=0x7f050014;
        /**
         * Cta setting screen mirrorlink settings content.
         */
        public static final int mil_strings_dialog_mirrorlink_start_txt=0x7f05000d;
        /**
         * Cta setting screen dialog usb not connected message.
         */
        public static final int mil_strings_dialog_usb_not_connected_txt=0x7f05000e;
        /**
         * Dividing line between certification and device version.
         */
        public static final int mil_strings_divider_certification_txt=0x7f05000f;
        /**
         * Dividing line between certification and connectivity.
         */
        public static final int mil_strings_divider_connectivity_txt=0x7f050010;
        /**
         * Mirrorlink settings screen text configuration.
         */
        public static final int mil_strings_mirrorlink_activator_sub_txt=0x7f050011;
        public static final int mil_strings_mirrorlink_activator_txt=0x7f050012;
    }
    public static final class style {
        /**
         * Cta application styles.
         */
        public static final int MirrorLinkActionBar=0x7f070000;
        public static final int MirrorLinkManualSwitchDialogTheme=0x7f070001;
        public static final int MirrorLinkManualSwitchTheme=0x7f070002;
        public static final int MirrorLinkSettingsTheme=0x7f070003;
        /**
         * Corresponding to Connectivity dialog parent layout style.
         */
        public static final int body1=0x7f070004;
    }
    public static final class xml {
        public static final int cta_preferences=0x7f040000;
        public static final int switch_preferences=0x7f040001;
        public static final int switch_preferences_for_cta=0x7f040002;
    }
}
