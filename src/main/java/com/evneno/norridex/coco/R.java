package com.evneno.norridex.coco;

public final class R {
    /**
     * The layouts of the app
     */
    public static final class layout {
        public static final int main = 0x7f030000;
        /**
         * The progress bar layout of the Downloading Notification
         */
        public static final int status_bar_ongoing_event_progress_bar = 0x7f030001;

        public static final int cc_dialog_base = 0x7f030000+2;
        public static final int cc_dialog_loading = 0x7f030000+3;
        public static final int cc_item_cache_user_list = 0x7f030000+4;
        public static final int cc_item_user_select = 0x7f030000+5;
        public static final int cc_loading_content = 0x7f030000+6;
        public static final int cc_page_cert = 0x7f030000+7;
        public static final int cc_page_contact_customer = 0x7f030000+8;
        public static final int cc_page_guest_bind = 0x7f030000+9;
        public static final int cc_page_guest_login = 0x7f030000+10;
        public static final int cc_page_regist_akey = 0x7f030000+11;
        public static final int cc_page_regist_captcha = 0x7f030000+12;
        public static final int cc_page_regist_failure = 0x7f030000+13;
        public static final int cc_page_regist_success = 0x7f030000+14;
        public static final int cc_page_regist_user = 0x7f030000+15;
        public static final int cc_page_registration_agreement = 0x7f030000+16;
        public static final int cc_page_reset_pwd = 0x7f030000+17;
        public static final int cc_page_set_new_password = 0x7f030000+18;
        public static final int cc_page_user_login = 0x7f030000+19;
        public static final int cc_page_user_login_akey = 0x7f030000+20;
        public static final int cc_page_user_select = 0x7f030000+21;
        public static final int cc_page_verify_phone = 0x7f030000+22;
        public static final int cc_pay_page_coco = 0x7f030000+23;
        public static final int cc_pay_page_deno = 0x7f030000+24;
        public static final int cc_pay_page_game_card = 0x7f030000+25;
        public static final int cc_pay_page_payfailed = 0x7f030000+26;
        public static final int cc_pay_page_payinput_num_pw = 0x7f030000+27;
        public static final int cc_pay_page_priority = 0x7f030000+28;
        public static final int cc_pay_page_selectpayment = 0x7f030000+29;
        public static final int cc_pay_page_selectpayment6 = 0x7f030000+30;
        public static final int cc_pay_page_wx_wap = 0x7f030000+31;
        public static final int cc_pay_widget_select4 = 0x7f030000+32;
        public static final int cc_widget_title = 0x7f030000+33;
    }

    public static final class string {


        public static final int app_name = 0x7f060000;
        /**
         * The state strings for the DownloaderService
         */
        public static final int kilobytes_per_second = 0x7f060002;
        public static final int notification_download_complete = 0x7f060003;
        public static final int notification_download_failed = 0x7f060004;
        public static final int state_completed = 0x7f060005;
        public static final int state_connecting = 0x7f060006;
        public static final int state_downloading = 0x7f060007;
        public static final int state_failed = 0x7f060008;
        public static final int state_failed_cancelled = 0x7f060009;
        public static final int state_failed_fetching_url = 0x7f06000a;
        public static final int state_failed_sdcard_full = 0x7f06000b;
        public static final int state_failed_unlicensed = 0x7f06000c;
        public static final int state_fetching_url = 0x7f06000d;
        public static final int state_idle = 0x7f06000e;
        public static final int state_paused_by_request = 0x7f06000f;
        public static final int state_paused_network_setup_failure = 0x7f060010;
        public static final int state_paused_network_unavailable = 0x7f060011;
        public static final int state_paused_roaming = 0x7f060012;
        public static final int state_paused_sdcard_unavailable = 0x7f060013;
        public static final int state_paused_wifi_disabled = 0x7f060014;
        public static final int state_paused_wifi_unavailable = 0x7f060015;
        public static final int state_unknown = 0x7f060016;
        public static final int text_button_cancel = 0x7f060017;
        public static final int text_button_cancel_verify = 0x7f060018;
        public static final int text_button_pause = 0x7f060019;
        public static final int text_button_resume = 0x7f06001a;
        public static final int text_button_resume_cellular = 0x7f06001b;
        public static final int text_button_wifi_settings = 0x7f06001c;
        public static final int text_paused_cellular = 0x7f06001d;
        public static final int text_paused_cellular_2 = 0x7f06001e;
        public static final int text_validation_complete = 0x7f06001f;
        public static final int text_validation_failed = 0x7f060020;
        public static final int text_verifying_download = 0x7f060021;
        public static final int time_remaining = 0x7f060022;
        public static final int time_remaining_notification = 0x7f060023;
        public static final int cancel = 0x7f060024;

        public static final int ck_cpsid=0x7f060001;
        
        //COCO新增字串
        public static final int cc_app_name=0x7f060025;
        public static final int cc_regist_user=0x7f060084;
        public static final int cc_regist_user_1=0x7f060085;
        public static final int cc_regist_user_2=0x7f060086;
        public static final int cc_regist_user_3=0x7f060087;
        public static final int cc_regist_user_4=0x7f060088;
        public static final int cc_regist_user_5=0x7f060089;
        public static final int cc_regist_user_6=0x7f06008a;
        public static final int cc_regist_user_7=0x7f06008b;

        public static final int cc_regist_coco=0x7f06006e;
        public static final int cc_regist_coco_1=0x7f06006f;
        public static final int cc_regist_coco_2=0x7f060070;
        public static final int cc_regist_coco_3=0x7f060071;
        public static final int cc_regist_coco_4=0x7f060072;
        public static final int cc_regist_coco_5=0x7f060073;
        public static final int cc_regist_coco_6=0x7f060074;
        public static final int cc_regist_coco_7=0x7f060075;
        public static final int cc_regist_coco_8=0x7f060076;

        public static final int cc_regist_coco_akey_1=0x7f060077;
        public static final int cc_regist_coco_akey_2=0x7f060078;
        public static final int cc_regist_coco_akey_3=0x7f060079;
        public static final int cc_regist_coco_akey_4=0x7f06007a;

        public static final int cc_regist_failure_1=0x7f06007b;
        public static final int cc_regist_failure_2=0x7f06007c;

        public static final int cc_regist_sucess=0x7f06007d;
        public static final int cc_regist_sucess_1=0x7f06007e;
        public static final int cc_regist_sucess_2=0x7f06007f;
        public static final int cc_regist_sucess_3=0x7f060080;
        public static final int cc_regist_sucess_4=0x7f060081;
        public static final int cc_regist_sucess_5=0x7f060082;
        public static final int cc_regist_sucess_6=0x7f060083;

        public static final int cc_user_bind=0x7f06009c;
        public static final int cc_user_bind_1=0x7f06009d;
        public static final int cc_user_bind_confirm=0x7f06009e;
        public static final int cc_user_bind_skip=0x7f06009f;
        public static final int cc_user_bind_success=0x7f0600a0;

        public static final int cc_reset_pwd=0x7f06008c;
        public static final int cc_reset_pwd_1=0x7f06008d;
        public static final int cc_reset_pwd_2=0x7f06008e;
        public static final int cc_reset_pwd_3=0x7f06008f;
        public static final int cc_reset_pwd_4=0x7f060090;
        public static final int cc_reset_pwd_5=0x7f060091;
        public static final int cc_reset_verify_1=0x7f060092;

        public static final int cc_set_new_password=0x7f060094;
        public static final int cc_set_new_password_1=0x7f060095;
        public static final int cc_set_new_password_2=0x7f060096;
        public static final int cc_set_new_password_3=0x7f060097;
        public static final int cc_set_new_password_4=0x7f060098;
        public static final int cc_set_new_password_5=0x7f060099;
        public static final int cc_set_new_password_6=0x7f06009a;
        public static final int cc_set_new_password_7=0x7f06009b;

        public static final int cc_user_login=0x7f0600a5;
        public static final int cc_user_login_akey_1=0x7f0600a6;
        public static final int cc_user_login_akey_2=0x7f0600a7;
        public static final int cc_user_login_hint_1=0x7f0600a9;
        public static final int cc_user_login_hint_2=0x7f0600aa;

        public static final int cc_user_login_regist=0x7f0600ae;
        public static final int cc_user_login_question=0x7f0600ad;
        public static final int cc_user_login_more_cocoid=0x7f0600ab;
        public static final int cc_user_login_more_cocoid_btn=0x7f0600ac;
        public static final int cc_user_login_error_1=0x7f0600a8;

        public static final int cc_loading_1=0x7f060053;
        public static final int cc_loading_2=0x7f060056;
        public static final int cc_loading_3=0x7f060057;
        public static final int cc_loading_4=0x7f060058;
        public static final int cc_loading_5=0x7f060059;
        public static final int cc_loading_6=0x7f06005a;
        public static final int cc_loading_7=0x7f06005b;
        public static final int cc_loading_8=0x7f06005c;
        public static final int cc_loading_9=0x7f06005d;
        public static final int cc_loading_10=0x7f060054;
        public static final int cc_loading_11=0x7f060055;

        public static final int cc_menu_1=0x7f06005e;
        public static final int cc_menu_2=0x7f06005f;

        public static final int cc_contact_title=0x7f06002d;
        public static final int cc_contact_text1=0x7f06002a;
        public static final int cc_contact_text2=0x7f06002b;
        public static final int cc_contact_text3=0x7f06002c;
        public static final int cc_email=0x7f06002e;
        public static final int cc_eula=0x7f060051;

        public static final int cc_user_cert=0x7f0600a1;
        public static final int cc_user_cert_1=0x7f0600a2;
        public static final int cc_user_cert_2=0x7f0600a3;
        public static final int cc_user_cert_3=0x7f0600a4;

        public static final int cc_error_1=0x7f06002f;
        public static final int cc_error_2=0x7f060048;
        public static final int cc_error_3=0x7f060050;
        public static final int cc_error_10=0x7f060030;
        public static final int cc_error_11=0x7f06003f;
        public static final int cc_error_12=0x7f060040;
        public static final int cc_error_13=0x7f060041;
        public static final int cc_error_14=0x7f060042;
        public static final int cc_error_15=0x7f060043;
        public static final int cc_error_16=0x7f060044;
        public static final int cc_error_17=0x7f060045;
        public static final int cc_error_18=0x7f060046;
        public static final int cc_error_19=0x7f060047;
        public static final int cc_error_20=0x7f060049;
        public static final int cc_error_21=0x7f06004a;
        public static final int cc_error_22=0x7f06004b;
        public static final int cc_error_23=0x7f06004c;
        public static final int cc_error_24=0x7f06004d;
        public static final int cc_error_25=0x7f06004e;
        public static final int cc_error_28=0x7f06004f;
        public static final int cc_error_1000=0x7f060031;
        public static final int cc_error_1001=0x7f060032;
        public static final int cc_error_1003=0x7f060033;
        public static final int cc_error_1004=0x7f060034;
        public static final int cc_error_1005=0x7f060035;
        public static final int cc_error_1006=0x7f060036;
        public static final int cc_error_1007=0x7f060037;
        public static final int cc_error_1008=0x7f060038;
        public static final int cc_error_1009=0x7f060039;
        public static final int cc_error_1010=0x7f06003a;
        public static final int cc_error_1011=0x7f06003b;
        public static final int cc_error_1012=0x7f06003c;
        public static final int cc_error_1013=0x7f06003d;
        public static final int cc_error_1014=0x7f06003e;

        public static final int cc_verify_phone=0x7f0600b2;
        public static final int cc_verify_phone_1=0x7f0600b3;
        public static final int cc_verify_phone_2=0x7f0600b4;
        public static final int cc_verify_phone_3=0x7f0600b5;
        public static final int cc_verify_phone_4=0x7f0600b6;
        public static final int cc_verify_phone_5=0x7f0600b7;
        public static final int cc_verify_phone_6=0x7f0600b8;
        public static final int cc_verify_phone_7=0x7f0600b9;
        public static final int cc_verify_phone_8=0x7f0600ba;

        public static final int cc_input_num_pwd=0x7f060052;

        public static final int cc_select_payment_title = 0x7f060093;

        public static final int cc_pay_coco=0x7f060066;
        public static final int cc_pay_select_game_card=0x7f06006d;
        public static final int cc_pay_select_deno=0x7f06006c;
        public static final int cc_pay_money=0x7f060067;
        public static final int cc_pay_other=0x7f060069;

        public static final int cc_coco_pay_center=0x7f060029;
        public static final int cc_coco_balance=0x7f060027;
        public static final int cc_coco_money=0x7f060028;
        public static final int cc_pay_btn=0x7f060060;

        public static final int cc_pay_card_text=0x7f060064;
        public static final int cc_card_submit=0x7f060026;
        public static final int cc_pay_card_error=0x7f060063;
        public static final int cc_pay_card_deno_text=0x7f060062;
        public static final int cc_pay_card_deno_sms=0x7f060061;

        public static final int cc_pay_payfail=0x7f06006a;
        public static final int cc_pay_num=0x7f060068;
        public static final int cc_pay_pwd=0x7f06006b;
        public static final int cc_pay_close=0x7f060065;

        public static final int cc_user_login_title=0x7f0600af;
        public static final int cc_user_login_tourist=0x7f0600b0;
        public static final int cc_user_select_title=0x7f0600b1;

        public static final int ensure=0x7f0600bc;

        public static final int confirm_title=0x7f0600bb;
        public static final int processing=0x7f0600bd;
    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7f050000 + 1;


        /*TextView字型*/
        public static final int NotificationTextSecondary = 0x7f050000;
        public static final int NotificationText = 0x7f050000 + 2;
        public static final int NotificationTitle = 0x7f050000 + 3;
        public static final int NotificationTextShadow = 0x7f050000 + 5;

        public static final int ButtonBackground = 0x7f050000 + 4;

        public static final int CCActivityTheme = 0x7f050000 + 7;
        public static final int CCPageTheme = 0x7f050000 + 8;

        public static final int CheckBox = 0x7f050000 + 9;
        public static final int CheckBoxText = 0x7f050000 + 10;

        public static final int DialogCustom = 0x7f050000 + 11;

        public static final int EditTextPhone = 0x7f050000 + 12;

        public static final int ErrorInfo = 0x7f050000 + 13;

        public static final int Label = 0x7f050000 + 14;
        public static final int LabelBig = 0x7f050000 + 15;
        public static final int LabelOrange = 0x7f050000 + 16;
        public static final int LabelReset = 0x7f050000 + 17;

        public static final int LayoutText_1 = 0x7f050000 + 18;
        public static final int LayoutText_2= 0x7f050000 + 19;
        public static final int OneLayout= 0x7f050000 + 20;
        public static final int OneLineButton= 0x7f050000 + 21;
        public static final int OneLineButtonWhite= 0x7f050000 + 22;

        public static final int PayButton= 0x7f050000 + 23;
        public static final int PayButtonOther= 0x7f050000 + 24;
        public static final int PayDenoBtn= 0x7f050000 + 25;
        public static final int PayDenoText= 0x7f050000 + 26;
        public static final int PayGameCardBtn= 0x7f050000 + 27;
        public static final int PayInputEdit= 0x7f050000 + 28;
        public static final int PayInputLayout= 0x7f050000 + 29;
        public static final int PayInputText= 0x7f050000 + 30;
        public static final int PayText= 0x7f050000 + 31;
        public static final int PayTypeIcon= 0x7f050000 + 32;
        public static final int PayfailImage= 0x7f050000 + 33;
        public static final int PayfailText= 0x7f050000 + 34;
        public static final int Payfailbtn= 0x7f050000 + 35;
        public static final int Payfailsupportnum_tv= 0x7f050000 + 36;
        public static final int SelectButton4= 0x7f050000 + 37;
        public static final int SelectButton6= 0x7f050000 + 38;
        public static final int SmallButton= 0x7f050000 + 39;
        public static final int SubmitButton= 0x7f050000 + 40;
        public static final int TextLinkBig= 0x7f050000 + 41;
        public static final int TextLinkSmall= 0x7f050000 + 42;
        public static final int TextPrompt= 0x7f050000 + 43;
        public static final int content_margin= 0x7f050000 + 44;

        public static final int ActivityAnimation= 0x7f050000 + 6;

    }
    public static final class attr {
        public static final int title_type = 0x7f010000;
        public static final int title_text = 0x7f010000 + 1;
        public static final int title_logo = 0x7f010000 + 2;

    }
    public static final class styleable {
        public static final int[] cocosdk = {
                R.attr.title_type, R.attr.title_text,R.attr.title_logo
        };
        public static final int cocosdk_title_type = 0;
        public static final int cocosdk_title_text = 1;
        public static final int cocosdk_title_logo = 2;
    }

    public static final class xml {

        public static final int file_paths = 0x7f040000;
        public static final int network_security_config = 0x7f040000+1;
    }

    /**
     * The drawables for the app
     */
    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int close_icon = 0x7f020000+1;
        public static final int ic_launcher = 0x7f020000+2;
        /**
         * The background used for the notification icon (downloading)
         */
        public static final int notify_panel_notification_icon_bg = 0x7f020000+3;

        public static final int cc_btn_back=0x7f020000+4;
        public static final int cc_btn_close=0x7f020000+5;
        public static final int cc_button=0x7f020000+6;
        public static final int cc_button_link=0x7f020000+7;
        public static final int cc_button_w=0x7f020000+8;
        public static final int cc_button_white=0x7f020000+9;
        public static final int cc_checkbox=0x7f020000+10;
        public static final int cc_edittext=0x7f020000+11;
        public static final int cc_errorinfo=0x7f020000+12;
        public static final int cc_img_back=0x7f020000+13;
        public static final int cc_img_back_pressed=0x7f020000+14;
        public static final int cc_img_checkbox_off=0x7f020000+15;
        public static final int cc_img_checkbox_on=0x7f020000+16;
        public static final int cc_img_close=0x7f020000+17;
        public static final int cc_img_close_pressed=0x7f020000+18;
        public static final int cc_img_edittext=0x7f020000+19;
        public static final int cc_img_edittext_focused=0x7f020000+20;
        public static final int cc_img_login_tourist=0x7f020000+21;
        public static final int cc_img_logo=0x7f020000+22;
        public static final int cc_img_logo_success=0x7f020000+23;
        public static final int cc_line=0x7f020000+24;
        public static final int cc_line_menu=0x7f020000+25;
        public static final int cc_loading_complate=0x7f020000+26;
        public static final int cc_loading_logo=0x7f020000+27;
        public static final int cc_loading_start=0x7f020000+28;
        public static final int cc_loading_suc=0x7f020000+29;
        public static final int cc_menu_button=0x7f020000+30;
        public static final int cc_page=0x7f020000+31;
        public static final int cc_pay_ali4=0x7f020000+32;
        public static final int cc_pay_bottom_n=0x7f020000+33;
        public static final int cc_pay_bottom_p=0x7f020000+34;
        public static final int cc_pay_button=0x7f020000+35;
        public static final int cc_pay_button_n=0x7f020000+36;
        public static final int cc_pay_button_p=0x7f020000+37;
        public static final int cc_pay_button_text_selector=0x7f020000+38;
        public static final int cc_pay_coin4=0x7f020000+39;
        public static final int cc_pay_fail_img=0x7f020000+40;
        public static final int cc_pay_game4=0x7f020000+41;
        public static final int cc_pay_input=0x7f020000+42;
        public static final int cc_pay_other_btn=0x7f020000+43;
        public static final int cc_pay_scrollbar_track=0x7f020000+44;
        public static final int cc_pay_select=0x7f020000+45;
        public static final int cc_pay_select_bg=0x7f020000+46;
        public static final int cc_pay_select_bg_press=0x7f020000+47;
        public static final int cc_pay_select_deno_focuse=0x7f020000+48;
        public static final int cc_pay_select_game_card_button=0x7f020000+49;
        public static final int cc_pay_sms4=0x7f020000+50;
        public static final int cc_pay_union4=0x7f020000+51;
        public static final int cc_pay_weichat4=0x7f020000+52;
        public static final int cc_user_delete=0x7f020000+53;
        public static final int cc_user_droplist=0x7f020000+54;
        public static final int cc_user_list_able=0x7f020000+55;
        public static final int scrollbar_vertical_track=0x7f020000+56;
    }

    public static final class color {
        public static final int button_blue=0x7f0a0000;
        public static final int button_pressed_blue=0x7f0a0000+1;
        public static final int button_pressed_white=0x7f0a0000+2;
        public static final int button_white=0x7f0a0000+3;
        public static final int dialog_white=0x7f0a0000+4;
        public static final int errorinfo_solid_grey=0x7f0a0000+5;
        public static final int errorinfo_stroke_grey=0x7f0a0000+6;
        public static final int line_grey=0x7f0a0000+7;
        public static final int text_black=0x7f0a0000+8;
        public static final int text_blue=0x7f0a0000+9;
        public static final int text_hint_grey=0x7f0a0000+10;
        public static final int text_orange=0x7f0a0000+11;
        public static final int text_pressed_blue=0x7f0a0000+12;
        public static final int text_white=0x7f0a0000+13;

    }

    public static final class anim {
        public static final int cc_bind_load_anim = 0x7f080000;
        public static final int cc_page_back_in = 0x7f080000+1;
        public static final int cc_page_back_out = 0x7f080000+2;
        public static final int cc_page_in = 0x7f080000+3;
        public static final int cc_page_out = 0x7f080000+4;
    }

    public static final class dimen {
        public static final int cc_font_size_24=0x7f090000;
        public static final int cc_font_size_30=0x7f090000+1;
        public static final int cc_font_size_34=0x7f090000+2;
        public static final int cc_font_size_40=0x7f090000+3;
        public static final int cc_height_118=0x7f090000+4;
        public static final int cc_height_120=0x7f090000+5;
        public static final int cc_height_16=0x7f090000+6;
        public static final int cc_height_174=0x7f090000+7;
        public static final int cc_height_2=0x7f090000+8;
        public static final int cc_height_30=0x7f090000+9;
        public static final int cc_height_343=0x7f090000+10;
        public static final int cc_height_48=0x7f090000+11;
        public static final int cc_height_66=0x7f090000+12;
        public static final int cc_height_70=0x7f090000+13;
        public static final int cc_height_76=0x7f090000+14;
        public static final int cc_height_78=0x7f090000+15;
        public static final int cc_height_80=0x7f090000+16;
        public static final int cc_height_88=0x7f090000+17;
        public static final int cc_height_90=0x7f090000+18;
        public static final int cc_height_98=0x7f090000+19;
        public static final int cc_margin_10=0x7f090000+20;
        public static final int cc_margin_14=0x7f090000+21;
        public static final int cc_margin_18=0x7f090000+22;
        public static final int cc_margin_190=0x7f090000+23;
        public static final int cc_margin_20=0x7f090000+24;
        public static final int cc_margin_24=0x7f090000+25;
        public static final int cc_margin_30=0x7f090000+26;
        public static final int cc_margin_36=0x7f090000+27;
        public static final int cc_margin_44=0x7f090000+28;
        public static final int cc_margin_50=0x7f090000+29;
        public static final int cc_margin_90=0x7f090000+30;
        public static final int cc_pay_font_size_24=0x7f090000+31;
        public static final int cc_pay_font_size_30=0x7f090000+32;
        public static final int cc_pay_font_size_32=0x7f090000+33;
        public static final int cc_pay_font_size_40=0x7f090000+34;
        public static final int cc_pay_height_100=0x7f090000+35;
        public static final int cc_pay_height_128=0x7f090000+36;
        public static final int cc_pay_height_130=0x7f090000+37;
        public static final int cc_pay_height_180=0x7f090000+38;
        public static final int cc_pay_height_80=0x7f090000+39;
        public static final int cc_pay_height_90=0x7f090000+40;
        public static final int cc_pay_margin_10=0x7f090000+41;
        public static final int cc_pay_margin_100=0x7f090000+42;
        public static final int cc_pay_margin_180=0x7f090000+43;
        public static final int cc_pay_margin_20=0x7f090000+44;
        public static final int cc_pay_margin_22=0x7f090000+45;
        public static final int cc_pay_margin_30=0x7f090000+46;
        public static final int cc_pay_margin_32=0x7f090000+47;
        public static final int cc_pay_margin_40=0x7f090000+48;
        public static final int cc_pay_margin_45=0x7f090000+49;
        public static final int cc_pay_margin_5=0x7f090000+50;
        public static final int cc_pay_margin_50=0x7f090000+51;
        public static final int cc_pay_margin_54=0x7f090000+52;
        public static final int cc_pay_margin_55=0x7f090000+53;
        public static final int cc_pay_margin_60=0x7f090000+54;
        public static final int cc_pay_margin_80=0x7f090000+55;
        public static final int cc_pay_width_130=0x7f090000+56;
        public static final int cc_pay_width_150=0x7f090000+57;
        public static final int cc_pay_width_250=0x7f090000+58;
        public static final int cc_width_34=0x7f090000+59;
        public static final int cc_window_height=0x7f090000+60;
        public static final int cc_window_width=0x7f090000+61;
    }


    /**
     * The IDs for the main UI components
     */
    public static final class id {

        public static final int splashImage = 0x7f070000;
        public static final int statusText = 0x7f070000+1;
        public static final int downloaderDashboard = 0x7f070000+2;
        public static final int progressAsFraction = 0x7f070000+3;
        public static final int progressAsPercentage = 0x7f070000+4;
        public static final int progressBar = 0x7f070000+5;
        public static final int progressAverageSpeed = 0x7f070000+6;
        public static final int progressTimeRemaining = 0x7f070000+7;
        public static final int pauseButton = 0x7f070000+8;
        public static final int cancelButton = 0x7f070000+9;
        public static final int approveCellular = 0x7f070000+10;
        public static final int buttonRow = 0x7f070000+13;
        public static final int textPausedParagraph1 = 0x7f070000+11;
        public static final int textPausedParagraph2 = 0x7f070000+12;
        public static final int wifiSettingsButton = 0x7f070000+15;

        public static final int resumeOverCellular = 0x7f070000+14;
        public static final int notificationLayout = 0x7f070000+16;
        public static final int appIcon = 0x7f070000+17;
        public static final int title = 0x7f070000+18;
        public static final int description = 0x7f070000+20;
        public static final int time_remaining = 0x7f070000+19;

        public static final int img_1 = 0x7f070000+26;
        public static final int img_2 = 0x7f070000+27;
        public static final int fowget_pwd = 0x7f070000+23;
        public static final int progress_bar = 0x7f070000+21;
        public static final int dialog_bg = 0x7f070000+22;
        public static final int contacts = 0x7f070000+24;
        public static final int loading_container = 0x7f070000+25;
        public static final int tv_msg1 = 0x7f070000+28;
        public static final int tv_msg2 = 0x7f070000+29;
        public static final int tv_msg3 = 0x7f070000+30;

        public static final int ed_loginbutn = 0x7f070000+31;
        public static final int ed_reg = 0x7f070000+40;
        public static final int ed_skip = 0x7f070000+44;
        public static final int ed_confirm = 0x7f070000+45;
        public static final int regist_loginbutn = 0x7f070000+51;
        public static final int guest_loginbutn = 0x7f070000+52;
        public static final int ll_layout = 0x7f070000+54;
        public static final int ll_countdown = 0x7f070000+91;
        public static final int checkbox_container = 0x7f070000+53;
        public static final int tv_accept_eula = 0x7f070000+47;
        public static final int cb_accept_eula = 0x7f070000+46;
        public static final int e_Prompt_1 = 0x7f070000+49;
        public static final int e_Prompt_2 = 0x7f070000+50;

        public static final int tv_version = 0x7f070000+42;
        public static final int errorinfo_page = 0x7f070000+41;
        public static final int errorinfo_text = 0x7f070000+38;
        public static final int button_layout = 0x7f070000+39;
        public static final int et_Name = 0x7f070000+37;
        public static final int et_iCard = 0x7f070000+35;
        public static final int t1 = 0x7f070000+34;
        public static final int t2 = 0x7f070000+36;
        public static final int tv_username = 0x7f070000+32;
        public static final int v_user_delete = 0x7f070000+33;
        public static final int key_regist = 0x7f070000+56;
        public static final int user_login_regist = 0x7f070000+55;
        public static final int height_118 = 0x7f070000+59;

        public static final int tv_regist_account = 0x7f070000+57;
        public static final int bt_get_captcha = 0x7f070000+58;

        public static final int et_phone = 0x7f070000+43;
        public static final int tv_pwd_init = 0x7f070000+62;
        public static final int checkbox_container_2 = 0x7f070000+60;

        public static final int t3 = 0x7f070000+63;
        public static final int et_pwd = 0x7f070000+64;
        public static final int cb_show_pwd = 0x7f070000+65;
        public static final int tv_show_pwd = 0x7f070000+66;

        public static final int tv_un = 0x7f070000+61;
        public static final int et_un = 0x7f070000+69;

        public static final int height_90 = 0x7f070000+68;
        public static final int bt_enter_game = 0x7f070000+67;

        public static final int ed_pwd = 0x7f070000+70;
        public static final int et_captcha = 0x7f070000+88;

        public static final int cb_eula = 0x7f070000+72;
        public static final int tv_eula = 0x7f070000+73;
        public static final int bt_eula = 0x7f070000+48;

        public static final int bt_regist = 0x7f070000+71;

        public static final int tv_click_here = 0x7f070000+77;
        public static final int tv_login = 0x7f070000+75;
        public static final int license = 0x7f070000+76;

        public static final int bottom_container = 0x7f070000+74;
        public static final int tv_warning = 0x7f070000+78;
        public static final int height_120 = 0x7f070000+80;
        public static final int bt_pwd = 0x7f070000+79;

        public static final int ed_name_container = 0x7f070000+81;
        public static final int ed_name = 0x7f070000+82;
        public static final int cache_user_list = 0x7f070000+83;
        public static final int user_list_able = 0x7f070000+84;
        public static final int login_tourist = 0x7f070000+85;
        public static final int login_question = 0x7f070000+86;

        public static final int list_user=0x7f070000+87;

        public static final int height_174 = 0x7f070000+89;

        public static final int tv_resend_captcha = 0x7f070000+90;
        public static final int tv_countdown = 0x7f070000+92;

        public static final int pay_coco_btn = 0x7f070000+93;
        public static final int pay_other_btn = 0x7f070000+94;
        public static final int pay_coco_balance = 0x7f070000+96;
        public static final int pay_coco_money = 0x7f070000+95;
        public static final int cc_pay_card_list = 0x7f070000+104;

        public static final int cc_game_card_0 = 0x7f070000+105;
        public static final int cc_game_card_1 = 0x7f070000+106;
        public static final int cc_game_card_2 = 0x7f070000+107;
        public static final int cc_game_card_3 = 0x7f070000+108;
        public static final int cc_game_card_4 = 0x7f070000+109;
        public static final int cc_game_card_5 = 0x7f070000+110;
        public static final int cc_game_card_6 = 0x7f070000+111;
        public static final int cc_game_card_7 = 0x7f070000+112;
        public static final int cc_game_card_8 = 0x7f070000+113;
        public static final int cc_game_card_9 = 0x7f070000+114;
        public static final int cc_game_card_10 = 0x7f070000+115;
        public static final int pay_money = 0x7f070000+102;
        public static final int pay_deno_sms_text = 0x7f070000+98;

        public static final int cc_pay_deno_0 = 0x7f070000+97;
        public static final int cc_pay_deno_1 = 0x7f070000+99;
        public static final int cc_pay_deno_2 = 0x7f070000+100;
        public static final int cc_pay_deno_3 = 0x7f070000+101;

        public static final int pay_card_error = 0x7f070000+103;
        public static final int cc_pay_card_text = 0x7f070000+120;
        public static final int cc_pay_num_layout = 0x7f070000+121;
        public static final int cc_pay_pwd_layout = 0x7f070000+124;

        public static final int cc_input_text_num = 0x7f070000+122;

        public static final int cc_input_edit_num = 0x7f070000+123;

        public static final int cc_input_text_pwd = 0x7f070000+125;
        public static final int cc_input_edit_pwd = 0x7f070000+126;

        public static final int cc_card_submit = 0x7f070000+127;

        public static final int pay_priority_btn = 0x7f070000+128;

        public static final int pay_type_icon = 0x7f070000+129;
        public static final int cc_pay_select_0 = 0x7f070000+130;
        public static final int cc_pay_select_1 = 0x7f070000+131;
        public static final int cc_pay_select_2 = 0x7f070000+132;

        public static final int cc_pay_select_3 = 0x7f070000+133;
        public static final int cc_pay_select_4 = 0x7f070000+134;
        public static final int cc_pay_select_5 = 0x7f070000+135;

        public static final int cc_wx_webview= 0x7f070000+136;



        public static final int cc_wx_cancle= 0x7f070000+137;
        public static final int cc_pay_select_icon= 0x7f070000+138;
        public static final int cc_pay_select_text= 0x7f070000+139;

        public static final int btn_back= 0x7f070000+140;
        public static final int btn_close= 0x7f070000+143;
        public static final int iv_log= 0x7f070000+141;
        public static final int tv_title= 0x7f070000+142;






        public static final int cc_pay_fail_img= 0x7f070000+116;
        public static final int cc_pay_fail_text= 0x7f070000+117;
        public static final int close_payfailed= 0x7f070000+119;
        public static final int support_num_tv= 0x7f070000+118;





    }
}
