package com.syvitix.AndroidNewCore;

public final class R {
    public static final class anim {
        public static final int animation=0x7f04000a;
        public static final int phonetopbaranim=0x7f040017;
        public static final int pophidden_anim=0x7f040018;
        public static final int popshow_anim=0x7f040019;
    }
    public static final class attr {
        public static final int ErrorDefaultBackground=0x7f0100bc;
        public static final int ErrorDefaultBackgroundAbove=0x7f0100bb;
        public static final int ErrorDefaultIcon=0x7f0100ba;
        public static final int ErrorTextColor=0x7f0100bd;
        public static final int bmHeight=0x7f0100f1;
        public static final int bmWidth=0x7f0100f0;
        public static final int roundHeight=0x7f0100e2;
        public static final int roundWidth=0x7f0100e1;
    }
    public static final class drawable {
        public static final int arrowhead_down=0x7f02004b;
        public static final int arrowhead_up=0x7f02004c;
        public static final int bkg_listsel=0x7f02005b;
        public static final int filled_box=0x7f02008b;
        public static final int icon=0x7f02008e;
        public static final int jymenuselector=0x7f020093;
        public static final int msg_indication=0x7f020096;
        public static final int scan_light=0x7f0200a6;
        public static final int selector_main_button=0x7f0200a9;
        public static final int shape_main_button=0x7f0200aa;
        public static final int shape_main_edit=0x7f0200ab;
        public static final int shape_main_imageview=0x7f0200ac;
        public static final int shape_main_title=0x7f0200ad;
        public static final int switch_btn_bg_red=0x7f0200af;
        public static final int switch_btn_normal=0x7f0200b0;
        public static final int switch_btn_pressed=0x7f0200b1;
        public static final int white_bkg=0x7f0200bc;
    }
    public static final class id {
        public static final int decode=0x7f0d0007;
        public static final int decode_failed=0x7f0d0008;
        public static final int decode_succeeded=0x7f0d0009;
        public static final int launch_product_query=0x7f0d0010;
        public static final int quit=0x7f0d0015;
        public static final int restart_preview=0x7f0d0016;
        public static final int return_scan_result=0x7f0d0017;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f06001d;
        public static final int app_picker_name=0x7f06001e;
        public static final int bookmark_picker_name=0x7f06001f;
        public static final int button_add_calendar=0x7f060020;
        public static final int button_add_contact=0x7f060021;
        public static final int button_book_search=0x7f060022;
        public static final int button_cancel=0x7f060023;
        public static final int button_custom_product_search=0x7f060024;
        public static final int button_dial=0x7f060025;
        public static final int button_email=0x7f060026;
        public static final int button_get_directions=0x7f060027;
        public static final int button_mms=0x7f060028;
        public static final int button_ok=0x7f060029;
        public static final int button_open_browser=0x7f06002a;
        public static final int button_product_search=0x7f06002b;
        public static final int button_search_book_contents=0x7f06002c;
        public static final int button_share_app=0x7f06002d;
        public static final int button_share_bookmark=0x7f06002e;
        public static final int button_share_by_email=0x7f06002f;
        public static final int button_share_by_sms=0x7f060030;
        public static final int button_share_clipboard=0x7f060031;
        public static final int button_share_contact=0x7f060032;
        public static final int button_show_map=0x7f060033;
        public static final int button_sms=0x7f060034;
        public static final int button_web_search=0x7f060035;
        public static final int button_wifi=0x7f060036;
        public static final int contents_contact=0x7f060039;
        public static final int contents_email=0x7f06003a;
        public static final int contents_location=0x7f06003b;
        public static final int contents_phone=0x7f06003c;
        public static final int contents_sms=0x7f06003d;
        public static final int contents_text=0x7f06003e;
        public static final int history_clear_one_history_text=0x7f060044;
        public static final int history_clear_text=0x7f060045;
        public static final int history_email_title=0x7f060046;
        public static final int history_empty=0x7f060047;
        public static final int history_empty_detail=0x7f060048;
        public static final int history_send=0x7f060049;
        public static final int history_title=0x7f06004a;
        public static final int menu_encode_mecard=0x7f06004b;
        public static final int menu_encode_vcard=0x7f06004c;
        public static final int menu_help=0x7f06004d;
        public static final int menu_history=0x7f06004e;
        public static final int menu_settings=0x7f06004f;
        public static final int menu_share=0x7f060050;
        public static final int msg_bulk_mode_scanned=0x7f060051;
        public static final int msg_camera_framework_bug=0x7f060052;
        public static final int msg_default_format=0x7f060053;
        public static final int msg_default_meta=0x7f060054;
        public static final int msg_default_mms_subject=0x7f060055;
        public static final int msg_default_status=0x7f060056;
        public static final int msg_default_time=0x7f060057;
        public static final int msg_default_type=0x7f060058;
        public static final int msg_encode_contents_failed=0x7f060059;
        public static final int msg_error=0x7f06005a;
        public static final int msg_google_books=0x7f06005b;
        public static final int msg_google_product=0x7f06005c;
        public static final int msg_intent_failed=0x7f06005d;
        public static final int msg_invalid_value=0x7f06005e;
        public static final int msg_redirect=0x7f06005f;
        public static final int msg_sbc_book_not_searchable=0x7f060060;
        public static final int msg_sbc_failed=0x7f060061;
        public static final int msg_sbc_no_page_returned=0x7f060062;
        public static final int msg_sbc_page=0x7f060063;
        public static final int msg_sbc_results=0x7f060064;
        public static final int msg_sbc_searching_book=0x7f060065;
        public static final int msg_sbc_snippet_unavailable=0x7f060066;
        public static final int msg_share_explanation=0x7f060067;
        public static final int msg_share_text=0x7f060068;
        public static final int msg_sure=0x7f060069;
        public static final int msg_unmount_usb=0x7f06006a;
        public static final int preferences_actions_title=0x7f06006e;
        public static final int preferences_auto_focus_title=0x7f06006f;
        public static final int preferences_auto_open_web_title=0x7f060070;
        public static final int preferences_bulk_mode_summary=0x7f060071;
        public static final int preferences_bulk_mode_title=0x7f060072;
        public static final int preferences_copy_to_clipboard_title=0x7f060073;
        public static final int preferences_custom_product_search_summary=0x7f060074;
        public static final int preferences_custom_product_search_title=0x7f060075;
        public static final int preferences_decode_1D_industrial_title=0x7f060076;
        public static final int preferences_decode_1D_product_title=0x7f060077;
        public static final int preferences_decode_Aztec_title=0x7f060078;
        public static final int preferences_decode_Data_Matrix_title=0x7f060079;
        public static final int preferences_decode_PDF417_title=0x7f06007a;
        public static final int preferences_decode_QR_title=0x7f06007b;
        public static final int preferences_device_bug_workarounds_title=0x7f06007c;
        public static final int preferences_disable_barcode_scene_mode_title=0x7f06007d;
        public static final int preferences_disable_continuous_focus_summary=0x7f06007e;
        public static final int preferences_disable_continuous_focus_title=0x7f06007f;
        public static final int preferences_disable_exposure_title=0x7f060080;
        public static final int preferences_disable_metering_title=0x7f060081;
        public static final int preferences_front_light_auto=0x7f060082;
        public static final int preferences_front_light_off=0x7f060083;
        public static final int preferences_front_light_on=0x7f060084;
        public static final int preferences_front_light_summary=0x7f060085;
        public static final int preferences_front_light_title=0x7f060086;
        public static final int preferences_general_title=0x7f060087;
        public static final int preferences_invert_scan_summary=0x7f060088;
        public static final int preferences_invert_scan_title=0x7f060089;
        public static final int preferences_name=0x7f06008a;
        public static final int preferences_orientation_title=0x7f06008b;
        public static final int preferences_play_beep_title=0x7f06008c;
        public static final int preferences_remember_duplicates_summary=0x7f06008d;
        public static final int preferences_remember_duplicates_title=0x7f06008e;
        public static final int preferences_result_title=0x7f06008f;
        public static final int preferences_scanning_title=0x7f060090;
        public static final int preferences_search_country=0x7f060091;
        public static final int preferences_supplemental_summary=0x7f060092;
        public static final int preferences_supplemental_title=0x7f060093;
        public static final int preferences_vibrate_title=0x7f060094;
        public static final int result_address_book=0x7f060095;
        public static final int result_calendar=0x7f060096;
        public static final int result_email_address=0x7f060097;
        public static final int result_geo=0x7f060098;
        public static final int result_isbn=0x7f060099;
        public static final int result_product=0x7f06009a;
        public static final int result_sms=0x7f06009b;
        public static final int result_tel=0x7f06009c;
        public static final int result_text=0x7f06009d;
        public static final int result_uri=0x7f06009e;
        public static final int result_wifi=0x7f06009f;
        public static final int sbc_name=0x7f0600a0;
        public static final int viewfinderview_status_text1=0x7f0600b3;
        public static final int viewfinderview_status_text2=0x7f0600b4;
        public static final int wifi_changing_network=0x7f0600b5;
    }
    public static final class styleable {
        /** Attributes that can be used with a EditTextWithCustomError.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #EditTextWithCustomError_ErrorDefaultBackground com.syvitix.AndroidNewCore:ErrorDefaultBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #EditTextWithCustomError_ErrorDefaultBackgroundAbove com.syvitix.AndroidNewCore:ErrorDefaultBackgroundAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #EditTextWithCustomError_ErrorDefaultIcon com.syvitix.AndroidNewCore:ErrorDefaultIcon}</code></td><td></td></tr>
           <tr><td><code>{@link #EditTextWithCustomError_ErrorTextColor com.syvitix.AndroidNewCore:ErrorTextColor}</code></td><td></td></tr>
           </table>
           @see #EditTextWithCustomError_ErrorDefaultBackground
           @see #EditTextWithCustomError_ErrorDefaultBackgroundAbove
           @see #EditTextWithCustomError_ErrorDefaultIcon
           @see #EditTextWithCustomError_ErrorTextColor
         */
        public static final int[] EditTextWithCustomError = {
            0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd
        };
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#ErrorDefaultBackground}
          attribute's value can be found in the {@link #EditTextWithCustomError} array.
          @attr name com.syvitix.AndroidNewCore:ErrorDefaultBackground
        */
        public static final int EditTextWithCustomError_ErrorDefaultBackground = 2;
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#ErrorDefaultBackgroundAbove}
          attribute's value can be found in the {@link #EditTextWithCustomError} array.
          @attr name com.syvitix.AndroidNewCore:ErrorDefaultBackgroundAbove
        */
        public static final int EditTextWithCustomError_ErrorDefaultBackgroundAbove = 1;
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#ErrorDefaultIcon}
          attribute's value can be found in the {@link #EditTextWithCustomError} array.
          @attr name com.syvitix.AndroidNewCore:ErrorDefaultIcon
        */
        public static final int EditTextWithCustomError_ErrorDefaultIcon = 0;
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#ErrorTextColor}
          attribute's value can be found in the {@link #EditTextWithCustomError} array.
          @attr name com.syvitix.AndroidNewCore:ErrorTextColor
        */
        public static final int EditTextWithCustomError_ErrorTextColor = 3;
        /** Attributes that can be used with a RoundAngleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundHeight com.syvitix.AndroidNewCore:roundHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundWidth com.syvitix.AndroidNewCore:roundWidth}</code></td><td></td></tr>
           </table>
           @see #RoundAngleImageView_roundHeight
           @see #RoundAngleImageView_roundWidth
         */
        public static final int[] RoundAngleImageView = {
            0x7f0100e1, 0x7f0100e2
        };
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#roundHeight}
          attribute's value can be found in the {@link #RoundAngleImageView} array.
          @attr name com.syvitix.AndroidNewCore:roundHeight
        */
        public static final int RoundAngleImageView_roundHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundAngleImageView} array.
          @attr name com.syvitix.AndroidNewCore:roundWidth
        */
        public static final int RoundAngleImageView_roundWidth = 0;
        /** Attributes that can be used with a SwitchButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SwitchButton_bmHeight com.syvitix.AndroidNewCore:bmHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #SwitchButton_bmWidth com.syvitix.AndroidNewCore:bmWidth}</code></td><td></td></tr>
           </table>
           @see #SwitchButton_bmHeight
           @see #SwitchButton_bmWidth
         */
        public static final int[] SwitchButton = {
            0x7f0100f0, 0x7f0100f1
        };
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#bmHeight}
          attribute's value can be found in the {@link #SwitchButton} array.
          @attr name com.syvitix.AndroidNewCore:bmHeight
        */
        public static final int SwitchButton_bmHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.syvitix.AndroidNewCore.R.attr#bmWidth}
          attribute's value can be found in the {@link #SwitchButton} array.
          @attr name com.syvitix.AndroidNewCore:bmWidth
        */
        public static final int SwitchButton_bmWidth = 0;
    };
}
