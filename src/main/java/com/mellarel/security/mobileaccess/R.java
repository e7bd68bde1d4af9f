package com.mellarel.security.mobileaccess;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int ggl_apdu_service = 0x7f150007;

        private xml() {
        }
    }

    public static final class string {
        public static final int ggl_aperio_2fa_description = 0x7f120118;
        public static final int ggl_aperio_2fa_title = 0x7f120119;
        public static final int ggl_fingerprint_authentication_status = 0x7f12011a;
        public static final int ggl_fingerprint_success = 0x7f12011b;
        public static final int ggl_fingerprint_try_again = 0x7f12011c;
        public static final int ggl_foreground_notification_title = 0x7f12011d;
        public static final int ggl_legacy_nnl_silent_authenticator_description = 0x7f12011e;
        public static final int ggl_legacy_nnl_silent_authenticator_title = 0x7f12011f;
        public static final int ggl_mobilecredential_authenticate_message = 0x7f120120;
        public static final int ggl_mobilecredential_authenticate_title = 0x7f120121;
        public static final int ggl_mobilecredential_register_message = 0x7f120122;
        public static final int ggl_mobilecredential_register_title = 0x7f120123;
        public static final int ggl_nfc_aid_description = 0x7f120124;
        public static final int ggl_nfc_service_description = 0x7f120125;
        public static final int ggl_open_notification_message = 0x7f120126;
        public static final int ggl_open_notification_title = 0x7f120127;
        public static final int ggl_pin_back = 0x7f120128;
        public static final int ggl_pin_create = 0x7f120129;
        public static final int ggl_pin_enter = 0x7f12012a;
        public static final int ggl_pin_verify = 0x7f12012b;
        public static final int ggl_unlock_notification_message = 0x7f12012c;
        public static final int ggl_unlock_notification_title = 0x7f12012d;

        private string() {
        }
    }

    public static final class layout {
        public static final int ggl_activity_translucent = 0x7f0c0044;
        public static final int ggl_fingerprint_dialog = 0x7f0c0045;
        public static final int ggl_pin_keypad = 0x7f0c0046;
        public static final int ggl_pin_keypad_code_item = 0x7f0c0047;
        public static final int ggl_pin_screen = 0x7f0c0048;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int ic_ggl_fingerprint_error = 0x7f0800dd;
        public static final int ic_ggl_fingerprint_success = 0x7f0800de;
        public static final int ic_ggl_mobile_access_scanning_icon = 0x7f0800df;
        public static final int ic_ggl_pin_backspace = 0x7f0800e0;
        public static final int ic_ggl_pin_cancel = 0x7f0800e1;
        public static final int ic_ggl_pin_circle = 0x7f0800e2;
        public static final int ic_ggl_pin_circle_fill = 0x7f0800e3;
        public static final int ic_ggl_pin_ripple = 0x7f0800e4;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fingerprint_dialog_cancel = 0x7f090137;
        public static final int fingerprint_dialog_description = 0x7f090138;
        public static final int fingerprint_dialog_icon = 0x7f090139;
        public static final int fingerprint_dialog_status = 0x7f09013a;
        public static final int ggl_host_activity_fragment_container = 0x7f09014f;
        public static final int ggl_pin_backspace = 0x7f090150;
        public static final int ggl_pin_cancel = 0x7f090151;
        public static final int ggl_pin_description = 0x7f090152;
        public static final int ggl_pin_feedback = 0x7f090153;
        public static final int ggl_pin_keypad = 0x7f090154;
        public static final int ggl_pin_keypad_code = 0x7f090155;
        public static final int ggl_pin_title = 0x7f090156;

        private id() {
        }
    }

    public static final class raw {
        public static final int asmdescriptors = 0x7f110000;
        public static final int mfac_config = 0x7f110003;

        private raw() {
        }
    }

    public static final class mipmap {
        public static final int ic_ggl_fingerprint = 0x7f0f0003;
        public static final int ic_ggl_mobile_access_sdk = 0x7f0f0004;

        private mipmap() {
        }
    }

    public static final class color {
        public static final int ggl_foreground_notification_color = 0x7f0600a6;
        public static final int ggl_pin_keypad_background = 0x7f0600a7;
        public static final int ggl_pin_keypad_foreground = 0x7f0600a8;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ggl_dimens_pin_cancel = 0x7f070099;
        public static final int ggl_dimens_pin_description = 0x7f07009a;
        public static final int ggl_dimens_pin_keypad_number = 0x7f07009b;
        public static final int ggl_dimens_pin_title = 0x7f07009c;

        private dimen() {
        }
    }

    public static final class style {
        public static final int GGL_Keypad_Buttons = 0x7f130139;
        public static final int GGL_Theme_Transparent = 0x7f13013a;

        private style() {
        }
    }
}
